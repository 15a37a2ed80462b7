/*
 * Checked exception with an optional message, whose main method constructs one and a CommDao on a
 * null connection, ignoring any exception thrown.
 */
package cn.com.cylavan.commons.dao;

import java.sql.Connection;

public class OverQryRowsException extends Exception {

	public OverQryRowsException() {
	}

	/**
	 * @param message
	 *            String
	 */
	public OverQryRowsException(String message) {
		super(message);
	}

	/**
	 * @param args
	 *            String[]
	 */
	public static void main(String[] args) {
		try {
			new OverQryRowsException();
			Connection con = null;
			new CommDao(con);
		} catch (Exception ex) {

		}
	}
}
