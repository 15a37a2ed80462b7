/*
 * Checked exception that is created either without a detail message or with a given message.
 */
package cn.com.cylavan.commons.dao;

public class SynchronizationException extends Exception {
  public SynchronizationException() {
  }

  /**
   * @param message String
   */
  public SynchronizationException(String message) {
    super(message);
  }
}
