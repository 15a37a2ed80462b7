package cn.com.cylavan.commons.dao;

/**
 * <p>Description: ThrowException when find the finder method is not exist</p>
 */
public class MethodNotFoundException extends Exception {

    /**
     * Checked exception; the no-argument form leaves the message null.
     */
    public MethodNotFoundException() {}

    public MethodNotFoundException(String message) {
        super(message);
    }

}
