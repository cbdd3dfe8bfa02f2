package com.nordezo.afadfa.util.fd0;

import java.text.Format;
import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.Locale;

/**
 * Da el Format de cada tipo de campo: N numérico (1.234,56), F fecha (dd/MM/yyyy), A texto.
 */
public class FormatTypeFactory {
	private static final Locale SPAIN = new Locale("es", "ES");

	/**
	 * @return El Format del tipo, o null si es texto.
	 */
	public Format getFormat(String type) {
		if ("N".equals(type))
			return NumberFormat.getNumberInstance(SPAIN);
		if ("F".equals(type)) {
			SimpleDateFormat format = new SimpleDateFormat("dd/MM/yyyy", SPAIN);
			format.setLenient(false);
			return format;
		}
		return null;
	}
}
