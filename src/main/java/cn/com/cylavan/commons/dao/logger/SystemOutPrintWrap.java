/*
 * Meets the same Logger contract by writing to the console, with no logging framework. Messages go
 * to System.out with a level prefix, and the SQL error and warn forms go to System.err. No state
 * is kept and setLogger has no effect, so the class can be used without any setup. For LogMessage
 * arguments only the getMessage() text is printed.
 */
package cn.com.cylavan.commons.dao.logger;

import cn.com.cylavan.commons.dao.util.Logger;
import cn.com.pansky.frame.log.LogMessage;

public class SystemOutPrintWrap implements Logger
{
	public final static boolean debuggingOn = true;

	public SystemOutPrintWrap()
	{
		super();
	}

	public void setLogger(String name)
	{

	}
	/**
	 * When the condition is false, this prints "Assert Failed: " and then throws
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
	 * print and println behave the same here: both write one line with the "DAO DEBUG:" prefix.
	 */
	public void println(boolean msg)
	{
		System.out.println(new StringBuffer("DAO DEBUG:").append(msg).toString());
	}
	public void print(String msg)
	{
		System.out.println(new StringBuffer("DAO DEBUG:").append(msg).toString());
	}
	public void println(String msg)
	{
		System.out.println(new StringBuffer("DAO DEBUG:").append(msg).toString());
	}
	public void println(double msg)
	{
		System.out.println(new StringBuffer("DAO DEBUG:").append(msg).toString());
	}
	public void println(Object msg)
	{
		System.out.println(new StringBuffer("DAO DEBUG:").append(msg).toString());
	}

	/**
	 * The prefix names the level that was called, such as DAO INFO: or DAO ERROR:.
	 */
	public void debug(LogMessage logMessage)
	{
		System.out.println(new StringBuffer("DAO DEBUG:").append(logMessage.getMessage()).toString());
	}
	public void info(LogMessage logMessage)
	{
		System.out.println(new StringBuffer("DAO INFO:").append(logMessage.getMessage()).toString());
	}
	public void warn(LogMessage logMessage)
	{
		System.out.println(new StringBuffer("DAO WARN:").append(logMessage.getMessage()).toString());
	}
	public void error(LogMessage logMessage)
	{
		System.out.println(new StringBuffer("DAO ERROR:").append(logMessage.getMessage()).toString());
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
	 * This method is static, and the instance overloads forward to it. It prints the throwable's
	 * message, then msg if it is not null, and then the stack trace, which printStackTrace writes
	 * to System.err.
	 */
	public static void print(Throwable t, String msg)
	{
		System.out.println(new StringBuffer("Received throwable with Message: ").append(t.getMessage()).toString());
		if (msg != null)
			System.out.println(new StringBuffer("DAO DEBUG:").append(msg).toString());
		t.printStackTrace();
	}

	public void print(Throwable t)
	{
		print(t, null);
	}

	/**
	 * Builds the same "sql=... -- param=..." text as LoggerInfoWrap, adding ",error=" and the
	 * exception message when ex is not null.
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

	/**
	 * Writes to System.out and includes the exception message when ex is not null.
	 */
	public void debug(String sql, Object parameter, Exception ex)
	{
		System.out.println(getMessage(sql, parameter, ex));
	}
	public void debug(String sql, Object parameter)
	{

		System.out.println(getMessage(sql, parameter, null));
	}
	/**
	 * Writes to System.err. Only the SQL and the parameter are printed; ex does not appear in the
	 * output.
	 */
	public void error(String sql, Object parameter, Exception ex)
	{
		System.err.println(getMessage(sql, parameter, null));
	}

	public void warn(String sql, Object parameter, Exception ex)
	{
		// Like error, this writes only the SQL and the parameter to System.err.
		System.err.println(getMessage(sql, parameter, null));
	}

}
