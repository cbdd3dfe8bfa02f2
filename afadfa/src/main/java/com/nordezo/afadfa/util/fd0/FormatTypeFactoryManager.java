/*
 * A process-wide holder: the last registered factory wins, and lookups return null until register
 * has been called.
 */
package com.nordezo.afadfa.util.fd0;

/**
 * Guarda la FormatTypeFactory registrada.
 */
public class FormatTypeFactoryManager {
	private static FormatTypeFactory factory;

	public static void register(FormatTypeFactory formatTypeFactory) {
		factory = formatTypeFactory;
	}

	public static FormatTypeFactory getFormatTypeFactory() {
		return factory;
	}
}
