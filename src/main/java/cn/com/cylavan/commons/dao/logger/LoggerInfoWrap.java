/*
 * Implements Logger by forwarding to a Commons Logging Log. Plain messages get a "DAO DEBUG:"
 * prefix and are logged at info level, and the SQL forms are formatted as "sql=... -- param=...".
 * setLogger must be called first, because the log field starts out null.
 */
package cn.com.cylavan.commons.dao.logger;

import cn.com.cylavan.commons.dao.util.Logger;
import cn.com.pansky.frame.log.LogMessage;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class LoggerInfoWrap implements Logger
{

	/**
	 * The field is transient, so it is null again after deserialization until setLogger is called.
	 */
	private transient Log logger = null;

	public final static boolean debuggingOn = true;

	public LoggerInfoWrap()
	{
		super();
	}

	/**
	 * When the condition is false, this logs "Assert Failed: " and then throws
	 * IllegalArgumentException with no message.
	 */
	public void Assert(boolean condition)
	{
		if (!condition)
		{
			println("Assert Failed: ");
			throw new IllegalArgumentException();
		} else return;
	}

	/**
	 * Every print and println overload logs at info level, whatever the prefix says.
	 */
	public void println(boolean msg)
	{
		logger.info(new StringBuffer("DAO DEBUG:").append(msg).toString());
	}
	public void print(String msg)
	{
		logger.info(new StringBuffer("DAO DEBUG:").append(msg).toString());
	}
	public void println(String msg)
	{
		logger.info(new StringBuffer("DAO DEBUG:").append(msg).toString());
	}
	public void println(double msg)
	{
		logger.info(new StringBuffer("DAO DEBUG:").append(msg).toString());
	}
	public void println(Object msg)
	{
		logger.info(new StringBuffer("DAO DEBUG:").append(msg).toString());
	}
	public void print(Exception e, String msg)
	{
		print((Throwable) e, msg);
	}
	public void print(Exception e)
	{
		print(e, null);
	}
	/**
	 * When msg is null the text becomes "DAO DEBUG:null", and the throwable is still attached.
	 */
	public void print(Throwable t, String msg)
	{
		logger.info(new StringBuffer("DAO DEBUG:").append(msg).toString(), t);
	}

	public void print(Throwable t)
	{
		print(t, null);
	}

	/**
	 * Example: sql "select 1" and parameter [5] give "sql=select 1 -- param=[5]", followed by
	 * ",error=" and the exception message when ex is not null.
	 */
	protected String getMessage(String sql, Object parameter, Exception ex)
	{
		StringBuffer buffer = new StringBuffer();
		buffer.append(new StringBuffer("sql=").append(sql).append(" -- param=").append(parameter).toString());
		if (ex != null)
		{
			buffer.append(new StringBuffer(",error=").append(ex.getMessage()).toString());
		}
		return buffer.toString();
	}

	public void debug(String sql, Object parameter, Exception ex)
	{
		logger.debug(getMessage(sql, parameter, ex));
	}
	public void debug(String sql, Object parameter)
	{
		logger.debug(getMessage(sql, parameter, null));
	}

	/**
	 * The LogMessage object is passed to Log as it is, so how it prints depends on the logging
	 * backend.
	 */
	public void debug(LogMessage logMessage)
	{
		logger.debug(logMessage);
	}

	public void error(LogMessage logMessage)
	{
		logger.error(logMessage);
	}
	public void info(LogMessage logMessage)
	{
		logger.info(logMessage);
	}

	public void warn(LogMessage logMessage)
	{
		logger.warn(logMessage);
	}

	/**
	 * Here the exception is passed to Log as the attached throwable rather than written into the
	 * text.
	 */
	public void error(String sql, Object parameter, Exception ex)
	{
		logger.error(getMessage(sql, parameter, null), ex);
	}
	/**
	 * A null or empty name falls back to this class's name as the logger category.
	 */
	public void setLogger(String name)
	{
		if (name == null || "".equals(name))
		{
			name = LoggerInfoWrap.class.getName();
		}
		logger = LogFactory.getLog(name);
	}
	public void warn(String sql, Object parameter, Exception ex)
	{
		logger.warn(getMessage(sql, parameter, ex));
	}

}
