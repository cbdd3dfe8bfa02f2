package com.nordezo.afadfa.exception;

/**
 * Error detectado durante la importacion generica.
 */
public class CheckImportGenericException extends RuntimeException {

      private  int line;
	/**
	 * Constructor
	 */
	public CheckImportGenericException(String msg) {
		// Unchecked; the servlet also wraps its completion notice in one.
		super(msg);
		
	}

}
