/*
 * Checked exception created with no detail message or with a given one.
 */
package cn.com.cylavan.commons.dao;

public class NoGrantException extends Exception {
    public NoGrantException() {
    }

    public NoGrantException(String message) {
        super(message);
    }

}
