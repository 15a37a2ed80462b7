package cn.com.pansky.frame.log.thread;

import cn.com.pansky.frame.log.LogMessage;

/**
 * Stand-in for the host UI frame (cn.com.pansky.frame), which cannot be had here: only what the
 * DAO calls or implements for the frame.
 */
public class LogMessageImpl implements LogMessage {
    private String message;

    private int takeTime;

    private String applicationType;

    public void setMessage(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }

    public void setTakeTime(int takeTime) {
        this.takeTime = takeTime;
    }

    public void setApplicationType(String applicationType) {
        this.applicationType = applicationType;
    }

    public String toString() {
        return message;
    }
}
