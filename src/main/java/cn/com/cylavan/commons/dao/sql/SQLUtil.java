package cn.com.cylavan.commons.dao.sql;

import cn.com.cylavan.commons.dao.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Helpers for turning configured SQL into executable SQL.
 */
public class SQLUtil
{
    /**
     * A named placeholder opens with "?{" and ends at the next "}".
     */
    static String BEGIN_CHAR = "?{";

    static String END_CHAR = "}";

    /**
     * Replaces named placeholders (?{name}) with plain "?" placeholders and
     * collects the names in order.
     * <p>
     * Input: "select * from table where key=?{key1} and key2=?{key2} "
     * <p>
     * Output SQL: "select * from table where key=? and key2=? "
     * 
     * @param sql
     *            SQL with named placeholders
     * @return SqlData with the converted SQL and the placeholder names
     */
    public SqlData parserSql(String sql) {
        SqlData data = new SqlData();

        // A null SQL gives a SqlData with nothing set.
        if(sql == null) {
            return data;
        }
        ArrayList keyvalue = new ArrayList();

        StringBuffer buffer = new StringBuffer();

        int begin = 0, end = 0, start = 0;

        while (true) {

            begin = sql.indexOf(BEGIN_CHAR, end);

            if (begin < 0) {
                buffer.append(sql.substring(start));
                break;
            }

            // Every "?{" must be closed by a "}". Otherwise end is -1 and substring throws.
            end = sql.indexOf(END_CHAR, begin);

            String key = sql.substring(begin + BEGIN_CHAR.length(), end);

            keyvalue.add(key);

            buffer.append(sql.substring(start, begin));
            buffer.append("?");

            // Text after the "}" is copied on the next placeholder or at the tail.
            start = end + END_CHAR.length();
        }

        data.setSql(buffer.toString());

        data.setValue(keyvalue);

        return data;
    }
    
    /**
     * Resolves optional conditions written as &lt;&lt;...&gt;&gt;: a condition is kept when
     * its value is present, otherwise it becomes " 1 = 1 " and its value is
     * removed from the list.
     * 
     * @param sql SQL with optional conditions
     * @param values bound values, left unchanged
     * @return SqlData 
     */
    public static SqlData getDdynamicSql(String sql,List values){
        int dynamicIndex = sql.indexOf("<<");
        
        String returnSql=null;
        ArrayList returnValueList =null;
        
        returnSql=sql;
        // A copy is returned, so the caller's list keeps its values.
        returnValueList= new ArrayList(values);
        
        if(dynamicIndex >= 0){
            while( dynamicIndex >= 0 ){
            	// The block's value is taken to be the one at this index: the number of "?" before
            	// "<<". Each optional block should hold exactly one "?", since only one value is
            	// removed.
            	int valueIndex = StringUtils.countMatches(returnSql.substring(0,dynamicIndex), "?");
            	// This gets the first block, which is the same one dynamicIndex points at.
            	String dynamicTokenSql = StringUtils.substringBetween(returnSql,"<<",">>");
            	// A "<<" with no ">>" after it is no condition and stays in the SQL.
            	if (dynamicTokenSql == null) {
            		break;
            	}
                // Example: "a=? and <<b=?>>" with ["x", ""] becomes "a=? and  1 = 1 " with ["x"].
                // With ["x","y"] it becomes "a=? and b=?".
                if( returnValueList.get(valueIndex) == null || returnValueList.get(valueIndex).equals("") ){
                    returnSql = StringUtils.replaceOnce(returnSql,new StringBuffer("<<").append(dynamicTokenSql).append(">>").toString()," 1 = 1 ");
                    returnValueList.remove(valueIndex);
                }else{
                	returnSql = StringUtils.replaceOnce(returnSql,new StringBuffer("<<").append(dynamicTokenSql).append(">>").toString(),dynamicTokenSql);
                }
                // The search starts again on the rewritten SQL, so the indexes stay in line with
                // the shrunken list.
                dynamicIndex = returnSql.indexOf( "<<" );
            }
        }
        
        SqlData data =new SqlData();
		data.setSql(returnSql);
		data.setValue(returnValueList);
        
        
        return data;
    }
}
