/*
 * Logging contract used by the DAO layer. One set of methods takes an SQL string, a parameter and
 * an optional exception. Another takes a LogMessage. The last group prints plain values.
 * LoggerManager creates implementations reflectively and then calls setLogger with a channel name.
 */
package cn.com.cylavan.commons.dao.util;

import cn.com.pansky.frame.log.LogMessage;

public interface Logger {

    /**
     * LoggerManager calls this right after creating the instance. It passes null for the default
     * logger and a fixed channel name for each statement kind.
     */
    public void setLogger(String name);

    public void debug(String sql, Object parameter);

    public void debug(String sql, Object parameter, Exception ex);

    public void warn(String sql, Object parameter, Exception ex);

    public void error(String sql, Object parameter, Exception ex);

    public void debug(LogMessage logMessage);

    public void error(LogMessage logMessage);

    public void info(LogMessage logMessage);

    public void warn(LogMessage logMessage);

    public void print(String msg);

    public void println(String msg);

    public void println(boolean msg);

    public void println(Object msg);
}
