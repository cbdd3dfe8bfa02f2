/*
 * Unchecked exception that carries a message about a failed update step.
 */
package com.nordezo.cwebx.updater.tools;

public class UpdateException extends RuntimeException{
	public UpdateException(String message){
		super(message);
	}
}
