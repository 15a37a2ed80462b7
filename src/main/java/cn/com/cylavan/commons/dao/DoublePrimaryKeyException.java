/*
 * Checked exception that can be raised with no detail message or with a given one.
 */
package cn.com.cylavan.commons.dao;

public class DoublePrimaryKeyException extends Exception {
    public DoublePrimaryKeyException() {
    }

    public DoublePrimaryKeyException(String message) {
        super(message);
    }


}
