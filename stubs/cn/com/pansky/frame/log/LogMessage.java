package cn.com.pansky.frame.log;

/**
 * Stand-in for the host UI frame (cn.com.pansky.frame), which cannot be had here: only what the
 * DAO calls or implements for the frame.
 */
public interface LogMessage {
    public void setMessage(String message);

    public String getMessage();

    public void setTakeTime(int takeTime);

    public void setApplicationType(String applicationType);
}
