/*
 * Checked exception whose no-argument constructor supplies a fixed not-authenticated message.
 */
package com.valdano.tve.Exception;

public class UserNotAuthenticatedException extends Exception {
	
	public UserNotAuthenticatedException() {
		super("User is not authenticated!");
	}
	
	public UserNotAuthenticatedException(String aMessage) {
		super(aMessage);
	}
}
