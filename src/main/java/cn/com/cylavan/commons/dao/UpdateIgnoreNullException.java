/*
 * Extends SQLException, so existing SQLException handlers also catch it.
 */
package cn.com.cylavan.commons.dao;

public class UpdateIgnoreNullException extends java.sql.SQLException {
  public UpdateIgnoreNullException() {
  }
  public UpdateIgnoreNullException(String message) {
    super(message);
  }
}
