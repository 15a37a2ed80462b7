/*
 * Implements Logger with output limited to stack traces. Most methods have empty bodies. Only the
 * print overloads that take an exception produce anything, and they do so only when a message is
 * supplied. Assert throws IllegalArgumentException when its condition is false.
 */
package cn.com.cylavan.commons.dao.util;

import cn.com.pansky.frame.log.LogMessage;

/**
 * 该类为中间类用于输出调试信息 异常信息 各种警告 错误信息等
 */
public class Debug implements Logger {
    /**
     * A compile-time constant, so the check in print(Throwable, String) always passes and only the
     * message test decides.
     */
    public static final boolean debuggingOn = true;

    public void Assert(boolean condition) {
        if (!condition) {
            // println(String) has an empty body, so the failure is reported only by the exception
            // that follows.
            this.println("Assert Failed: ");
            throw new IllegalArgumentException();
        }
    }

    public void println(boolean msg) {
    }

    public void print(String msg) {
    }

    public void println(String msg) {
    }

    public void println(double msg) {
    }

    public void println(Object msg) {
    }

    public void print(Exception e, String msg) {
        // The cast selects the static Throwable overload instead of calling this method again.
        print((Throwable) e, msg);
    }

    public void print(Exception e) {
        // Passing a null message means the static print skips the stack trace, so this call prints
        // nothing.
        print(e, null);
    }

    public static void print(Throwable t, String msg) {
        // Both conditions must hold: print(t, "x") prints the stack trace of t, while print(t,
        // null) prints nothing.
        if (debuggingOn && msg != null) {
            t.printStackTrace();
        }
    }

    public void print(Throwable t) {
        print(t, null);
    }

    /**
     * Formats a statement and its parameter for logging. For example, ("select 1", 5, null) gives
     * "sql=select 1 -- param=5", and a non-null exception appends ",error=" followed by its
     * message.
     */
    protected String getMessage(String sql, Object parameter, Exception ex) {
        StringBuffer buffer = new StringBuffer();
        buffer.append("sql=" + sql + " -- param=" + parameter);
        if (ex != null) {
            buffer.append(",error=" + ex.getMessage());
        }
        return buffer.toString();
    }

    public void debug(String sql, Object parameter, Exception ex) {
    }

    public void debug(String sql, Object parameter) {
    }

    public void info(LogMessage logMessage) {
    }

    public void warn(LogMessage logMessage) {
    }

    public void debug(LogMessage logMessage) {
    }

    public void error(LogMessage logMessage) {
    }

    public void error(String sql, Object parameter, Exception ex) {
    }

    public void setLogger(String name) {
    }

    public void warn(String sql, Object parameter, Exception ex) {
    }

}
