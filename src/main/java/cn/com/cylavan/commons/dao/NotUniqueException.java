/*
 * Checked exception that takes either no detail message or a supplied message.
 */
package cn.com.cylavan.commons.dao;

public class NotUniqueException extends Exception {

	public NotUniqueException() {
	}

	public NotUniqueException(String message) {
		super(message);
	}

}
