/*
 * Logs SQL statements and their bind values before execution, and throws SQLException for inserts,
 * updates, deletes and attribute finds when the number of values does not fit the statement.
 * Placeholders are counted by splitting the text on '?' with StringTokenizer, while inserts
 * compare the comma-separated column list with the '?' list and the values list. The batch
 * variants run the single-row check on each row list in turn.
 */
package cn.com.cylavan.commons.dao;

import cn.com.cylavan.commons.dao.util.LoggerManager;
import cn.com.cylavan.commons.dao.util.StringUtils;

import java.sql.SQLException;
import java.util.List;
import java.util.StringTokenizer;

public class DAODebug {

	/**
	 * logs an insert statement with its field values and checks that the
	 * counts of fields, '?' and values match.
	 *
	 * @param 	s
	 * 			insert sql
	 * @param	value
	 * 			values bound to the sql
	 */
	public static void debugInsert(String s,List value) throws SQLException {
		LoggerManager.getLogger().println(s);
		String psSql = s ;
		// The columns are the text between the first '(' and the first ')', and the placeholders
		// are between the last pair; "insert into T (A,B) values (?,?)" gives two tokens on each
		// side.
		String fieldNameStr = psSql.substring(psSql.indexOf("(")+1,psSql.indexOf(")")).trim();
		StringTokenizer fieldNameToken = new StringTokenizer(fieldNameStr,",");
		String valueStr = psSql.substring(psSql.lastIndexOf("(")+1,psSql.lastIndexOf(")")).trim();
		StringTokenizer valueToken = new StringTokenizer(valueStr,",");
		String fieldName,sValue ;
		LoggerManager.getLogger().println(s);

		if(fieldNameToken.countTokens()!=valueToken.countTokens())
		{
			LoggerManager.getLogger().println("the count of the field is not equal to the count of \'?\',pls check your sql");

			throw new SQLException("0000001_check your sql.(?)");
		}

		if(fieldNameToken.countTokens()!=value.size())
		{
			LoggerManager.getLogger().println("the count of the field is not equal to the count of value(List),pls check your sql");

			throw new SQLException("0000002_check your sql.(List.size())");
		}

		for(int i = 0 ;i < value.size() ;i++)
		{
			// Column names are paired with values by position for the log line.
			fieldName = ((String)fieldNameToken.nextElement()).trim();
			sValue = "";
			if(value.get(i)!=null)
				sValue = value.get(i).toString();

			LoggerManager.getLogger().println(new StringBuffer("ps.setObject() -> ").append(fieldName).append(" = ").append(sValue).toString());

		}
	}
	
	
	public static void debugBatchInsert(String s,List value) throws SQLException {
		for(int i = 0 ;i < value.size() ;i ++)
		{
			List item = (List)value.get(i);
			debugInsert(s,item);
		}
	}

	/**
	 * logs an update or delete statement with its values and checks that the
	 * count of '?' matches the count of values.
	 *
	 * @param 	s
	 * 			update sql
	 * @param	value
	 * 			values bound to the sql
	 */
	public static void debugUpdate(String s,List value) throws SQLException {
		LoggerManager.getLogger().println(s);
		String psSql = s ;
		// Appending " 0" leaves text after the last '?', so the token count is always the
		// placeholder count plus one; "update T set A=? where ID=?" splits into three tokens,
		// giving count 2.
		psSql += " 0" ;
		StringTokenizer fieldNameToken = new StringTokenizer(psSql,"?");
	
		String fieldName,sValue ;
		int count = fieldNameToken.countTokens() - 1 ;
		if(count!=value.size())
		{
			LoggerManager.getLogger().println("the count of the field is not equal to the count of value(List),pls check your sql");

			throw new SQLException("0000002_check your sql.(List.size())");
		}

		for(int i = 0 ;i < count ;i++)
		{
			// The logged name is the statement fragment that precedes each '?'.
			fieldName = ((String)fieldNameToken.nextElement()).trim();
			sValue = "";
			if(value.get(i)!=null)
				sValue = value.get(i).toString();

			LoggerManager.getLogger().println(new StringBuffer("ps.setObject() -> ").append(fieldName).append(" ").append(sValue).toString());
		}
	}
    
    public static void debugBatchUpdate(String s,List value) throws SQLException {
		for(int i = 0 ;i < value.size() ;i ++)
		{
			List item = (List)value.get(i);
			debugUpdate(s,item);
		}
	}
    
    public static void debugFind(String s,List value) throws SQLException {
    	LoggerManager.getLogger().println(s);
		String psSql = s ;
		psSql += " 0" ;
		StringTokenizer fieldNameToken = new StringTokenizer(psSql,"?");
	
		String fieldName,sValue ;
		int count = fieldNameToken.countTokens() - 1 ;
		if(count!=value.size())
		{
			LoggerManager.getLogger().println("the count of the field is not equal to the count of value(List),pls check your sql");

			throw new SQLException("0000002_check your sql.(List.size())");
		}

		for(int i = 0 ;i < count ;i++)
		{
			fieldName = ((String)fieldNameToken.nextElement()).trim();
			if(i==0)
			{
				// The first fragment holds the whole select text up to the first '?', so it is
				// narrowed with StringUtils.getNestedString between "where " and "=", and the '='
				// is put back.
				fieldName = StringUtils.getNestedString(fieldName,"where ","=")+"=" ;
			}
			
			sValue = "";
			if(value.get(i)!=null)
				sValue = value.get(i).toString();

			LoggerManager.getLogger().println(new StringBuffer("ps.setObject() -> ").append(fieldName).append(sValue).toString());
		}
    }
    
	public static void debugFindInConfig(String s,List value) throws SQLException {
		LoggerManager.getLogger().println(new StringBuffer("find sql = ").append(s).toString());
		// Only logs the statement and values; no count check is made for configured queries.
		LoggerManager.getLogger().println(new StringBuffer("parameter values = ").append(value.toString()).toString());
	}
}
