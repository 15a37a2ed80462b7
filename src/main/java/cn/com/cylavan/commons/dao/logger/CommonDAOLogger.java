/*
 * Builds one multi-line log message for each DAO statement and sends it to one of five category
 * loggers from LoggerManager, chosen by the statement's leading keyword. The message holds the
 * calling code's file, line and method (found from a stack trace), the model name, the SQL with
 * its bound values written in, and the elapsed time or an error marker. getExecuteSql produces the
 * display SQL, which is used both in the text and for choosing the logger. The seven-argument
 * debug does the work; the six-argument form passes an empty method name, which is not read.
 * Exceptions raised while logging are caught and not rethrown to the DAO caller.
 */
package cn.com.cylavan.commons.dao.logger;

import cn.com.cylavan.commons.dao.CommDao;
import cn.com.cylavan.commons.dao.util.DateUtils;
import cn.com.cylavan.commons.dao.util.LocationInfo;
import cn.com.cylavan.commons.dao.util.LoggerManager;
import cn.com.cylavan.commons.dao.util.StringUtils;
import cn.com.pansky.frame.log.LogMessage;
import cn.com.pansky.frame.log.thread.LogMessageImpl;

import java.sql.Timestamp;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * Writes DAO execution messages (model, SQL with bound values, time cost and
 * caller location) to the matching SQL logger.
 */
public class CommonDAOLogger
{

	public static void debug(
		String modelName,
		long begtime,
		String sql,
		List values,
		boolean executeSuccess,
		boolean isOneGroupValues)
	{
		debug(modelName, begtime, sql, values, executeSuccess, isOneGroupValues, "");
	}

	public static void debug(
		String modelName,
		long begtime,
		String sql,
		List values,
		boolean executeSuccess,
		boolean isOneGroupValues,
		String methodName)
	{
		try
		{
			// The Throwable is never thrown; it is created only so that the current call stack is
			// captured at this point.
			Throwable throwable = new Throwable();
			// Find the code that called CommDao from the current stack trace
			LocationInfo locationInfo = new LocationInfo(throwable, CommDao.class.getName());
			// Example: "select * from t where id=?" with values [5] becomes "select * from t where
			// id='5'".
			String executeSql = getExecuteSql(sql, values, isOneGroupValues);
			String debugmsg ="";
			debugmsg =new StringBuffer("\n                           execute model name is : ").append(modelName).toString();
			debugmsg =new StringBuffer(debugmsg).append(" ; \n                           execute sql is : ").append(executeSql).toString();

			// begtime must be a System.currentTimeMillis() reading taken before the statement ran.
			// The cost is measured from then until now, so it also includes the time spent
			// formatting the SQL above.
			long cost = System.currentTimeMillis() - begtime;
			if (executeSuccess)
			{
				debugmsg =new StringBuffer(debugmsg).append(" ; \n                           execute time cost is : ").append(cost).append("ms").toString();
				// Statements taking a second or more are flagged as slow
				if (cost >= 1000L)
					debugmsg =new StringBuffer(debugmsg).append("\n                           WARN : sql need optimize ! ").toString();
			}
			else
				debugmsg =new StringBuffer(debugmsg).append("\n                           ERROR : sql execute error ! ").toString();
			String callDaoClassLocation = new StringBuffer("call dao location is : ").append(locationInfo.getFileName()).append(":").append(
					locationInfo.getLineNumber()).append(":").append(locationInfo.getMethodName()).append("() ; ").toString();
			// The caller location, such as "Foo.java:42:load() ; ", is put before the model and
			// SQL text.
			debugmsg = new StringBuffer(" dao message is : \n                           ").append(callDaoClassLocation).append(debugmsg).toString();
			try
			{
				LogMessage logMessage = new LogMessageImpl();
				logMessage.setMessage(debugmsg);
				// The cast to int wraps around for costs above Integer.MAX_VALUE milliseconds.
				logMessage.setTakeTime((int) cost);
				// Uppercasing and trimming make the keyword match ignore case and leading spaces;
				// indexOf(...) == 0 means the SQL starts with that keyword.
				executeSql = executeSql.toUpperCase().trim();

				if (executeSql.indexOf("SELECT") == 0)
				{
					logMessage.setApplicationType("SELECT");
					if (executeSuccess)
					{
						LoggerManager.getSelectLogger().info(logMessage);
					}
					else
					{
						LoggerManager.getSelectLogger().error(logMessage);
					}
				}
				else
					if (executeSql.indexOf("DELETE") == 0)
					{
						logMessage.setApplicationType("DELETE");
						if (executeSuccess)
						{
							LoggerManager.getDeleteLogger().info(logMessage);
						}
						else
						{
							LoggerManager.getDeleteLogger().error(logMessage);
						}
					}
					else
						if (executeSql.indexOf("INSERT") == 0)
						{
							logMessage.setApplicationType("INSERT");
							if (executeSuccess)
							{
								LoggerManager.getInsertLogger().info(logMessage);
							}
							else
							{
								LoggerManager.getInsertLogger().error(logMessage);
							}
						}
						else
							if (executeSql.indexOf("UPDATE") == 0)
							{
								logMessage.setApplicationType("UPDATE");
								if (executeSuccess)
								{
									LoggerManager.getUpdateLogger().info(logMessage);
								}
								else
								{
									LoggerManager.getUpdateLogger().error(logMessage);
								}
							}
							else
							{
								// Any statement not starting with SELECT, DELETE, INSERT or
								// UPDATE, for example "{call p(?)}" or a WITH query, is tagged
								// PROC and goes to the call logger.
								logMessage.setApplicationType("PROC");
								if (executeSuccess)
								{
									LoggerManager.getCallLogger().info(logMessage);
								}
								else
								{
									LoggerManager.getCallLogger().error(logMessage);
								}

							}
			}
			catch (Exception ex)
			{
				// This fallback writes the raw SQL and the values list to the general logger, not
				// the formatted message.
				if (executeSuccess)
				{
					LoggerManager.getLogger().debug(sql, values);
				}
				else
				{
					LoggerManager.getLogger().error(sql, values, ex);
				}
			}

		}
		catch (Exception ex)
		{
			ex.printStackTrace();
		}

	}

	/**
	 * Substitutes the bound values into the placeholders of the SQL for display.
	 */
	private static String getExecuteSql(String sql, List values, boolean isOneGroupValues)
	{
		// A null values list leaves the placeholders as they are.
		if (values == null)
			return sql;

		// When the values are not a single group, the list holds one list per row, and only the
		// first row is shown.
		if (!isOneGroupValues)
			values = (List) values.get(0);

		// Values are applied in list order, and each one fills one "?".
		for (int i = 0; i < values.size(); i++)
		{
			Object ob = values.get(i);
			// A null value is shown as ''.
			if (ob == null)
				ob = "";

			// Timestamp is a subclass of Date, and a Calendar is converted through getTime().
			// These values are written as a to_date(...) expression in yyyy-MM-dd HH:mm:ss form
			// instead of being quoted.
			if (ob instanceof Date || ob instanceof Timestamp || ob instanceof Calendar)
			{
				Date date = ob instanceof Calendar ? ((Calendar) ob).getTime() : (Date) ob;
				sql = StringUtils.replaceOnce(
						sql,
						"?",
						new StringBuffer("to_date('").append(DateUtils.format(date, "yyyy-MM-dd HH:mm:ss")).append(
								"' , 'yyyy-MM-dd hh24:mi:ss') ").toString());
			}
			else
				sql = StringUtils.replaceOnce(
						sql,
						"?",
						new StringBuffer("'").append(ob).append("'").toString());

		}
		return sql;
	}

}
