/*
 * Checked exception built either without a detail message or with a given message.
 */
package cn.com.cylavan.commons.dao;

public class FinderException extends Exception {
	public FinderException() {
	}

	public FinderException(String message) {
		super(message);
	}
}
