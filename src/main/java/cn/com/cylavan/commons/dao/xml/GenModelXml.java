/*
 * Builds an XML listing of data-access models from live database metadata, for later hand editing.
 * getTableMetaData reads each table's primary keys and columns through JDBC metadata and records
 * the longest column name per table in maxColumn. format then fetches table and column comments
 * with DBMS-specific SQL, selected by Constant.DBMS_NAME, and writes one model element per table
 * to Constant.OUT_FILE in GB2312. format reads maxColumn, so it must run after getTableMetaData on
 * the same instance; genDAOConifgXML keeps that order, and main opens the connection and chooses
 * the tables.
 */
package cn.com.cylavan.commons.dao.xml;

import cn.com.cylavan.commons.dao.tablemodel.ModelField;
import cn.com.cylavan.commons.dao.tablemodel.TableModel;
import cn.com.cylavan.commons.dao.util.LoggerManager;

import java.io.BufferedWriter;
import java.io.FileOutputStream;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;

/**
 * 这是一个数据库访问对像映射生成XML的工具; 通过传入的TABLE NAME 等参数,数据库连接自动的生成配置清单，
 * 后续再人工进行干预改正
 *
 */

public class GenModelXml {
	
	



	/**
	 * Longest column-name length per table, keyed by table name; format uses it to pad field lines
	 * so their tabField attributes line up.
	 */
	private Hashtable maxColumn = new Hashtable();
	/**
	 * Every TableModel built by getTableMetaData, keyed by model name; it accumulates across calls
	 * on one instance.
	 */
	public Hashtable allTableModels = new Hashtable();
	
	
	/**
	 * 这是 主入口
	 * @param conn
	 * @param tableNames
	 */
	public void genDAOConifgXML(Connection  conn ,String[] tableNames) {
		// The metadata pass must come first, because format looks up the padding widths it stores
		// in maxColumn.
		ArrayList tableModels = getTableMetaData(  conn ,  tableNames);
		format( conn ,tableModels,tableNames);

	}
	
	
	/**
	 * Builds one TableModel per name, in input order, from JDBC metadata filtered by
	 * Constant.CATALOG and Constant.SCHEMA. Both name arguments of the model are the table name,
	 * which is why maxColumn, keyed by table name, can later be read back by model name. A name
	 * the database does not know yields empty field and key arrays. Any failure is printed and
	 * rethrown as a RuntimeException, so no partial list is returned.
	 */
	public ArrayList getTableMetaData(Connection  conn , String[] tableNames ) {
		
		ResultSet rs = null;
		int maxColumnLen = 0;

		ArrayList fields = null;
		ArrayList primaryKeys = null;
		ArrayList tableModels = new ArrayList();
		int completed = 0;
		int completedBefore = 0;
	    try {
	       DatabaseMetaData databaseMeta = conn.getMetaData();
		   for (int i = 0; i < tableNames.length; i++) {
		   	// Reset per table; a table with no columns keeps width 0.
		   	maxColumnLen = 0;
		   	
		      rs = databaseMeta.getPrimaryKeys(Constant.CATALOG,Constant.SCHEMA,
		       															 tableNames[i]);
		      primaryKeys = new ArrayList();
		      while (rs.next()) {
		         primaryKeys.add(rs.getString("COLUMN_NAME"));
		      }
		      // Each result set is closed before rs is reassigned; the finally block closes the one a
		      // failure leaves open.
		      rs.close();
		      
		      rs = databaseMeta.getColumns(Constant.CATALOG , Constant.SCHEMA ,tableNames[i] ,
		      													null);
		      
		      fields = new ArrayList();
		      while (rs.next()) {
		      	String tempColumn = rs.getString("COLUMN_NAME");
		      	ModelField field = 
		      		new ModelField(rs.getString("REMARKS") , tempColumn,0); 
		        fields.add(field);
		        if(maxColumnLen < tempColumn.length())
		           maxColumnLen = tempColumn.length();
		     }
		     rs.close();
		     TableModel tableModel =  
		     	new TableModel(tableNames[i],tableNames[i],null,
		     								(ModelField[]) fields.toArray(new ModelField[fields.size()]),
		     								null,null,(String[]) primaryKeys.toArray(new String[primaryKeys.size()]),
		     								null,null,null);
		      tableModels.add(tableModel);
		      allTableModels.put(tableModel.getModelName(),tableModel);
		      maxColumn.put(tableNames[i],new Integer(maxColumnLen));
		      
		      completedBefore = completed;
		      // Integer percentage of tables done. With 3 tables this gives 33, 66, 100; only 100
		      // is a multiple of 10 and ends the progress line.
		      completed = ((i + 1) * 100) / tableNames.length;
		      // With many tables the percentage can stall; with 200 tables the first gives
		      // (1*100)/200 = 0, equal to the previous 0, so "..." is printed instead.
		      if(completed == completedBefore)
		      	LoggerManager.getLogger().print("...");
		      else if(completed % 10 == 0)	
		      	LoggerManager.getLogger().println( 
		      		new	StringBuffer(String.valueOf(completed)).append( "%").toString());
		      else
		      	LoggerManager.getLogger().print( 
		      			new	StringBuffer(String.valueOf(completed)).append("%").toString());
		   }
		   return tableModels;
		} catch (Exception e) {
		   e.printStackTrace();
		   throw new RuntimeException("init tableModels error");
		} finally {
			try {
				closeResultSet(rs);
			} catch (SQLException e) {
				e.printStackTrace();
			}
		}
			
		
	}


	/**
	 * Lists the names of every table and view in the configured catalog and schema; the null name
	 * pattern matches all names. main matches these names against its arguments.
	 */
	public String[] getAllTables(Connection conn) {
		
		ResultSet rs = null;
		ArrayList tableNames = new ArrayList();
		
		try {
		      DatabaseMetaData databaseMeta = conn.getMetaData();
		      rs = databaseMeta.getTables(Constant.CATALOG,
		                                  Constant.SCHEMA,null,
		                                  new String[] {"TABLE","VIEW"});
		      while (rs.next()) {
		         tableNames.add(rs.getString("TABLE_NAME"));
		      }
		}catch (Exception e) {
			e.printStackTrace();
			throw new RuntimeException("get all table name error");		
		}finally {
			try {
				closeResultSet(rs);
			} catch (SQLException e) {
				e.printStackTrace();
			}
		}
		return (String[]) tableNames.toArray(new String[tableNames.size()]);
	}

	/**
	 * 提取字段的注释，键为表名+字段名
	 */
	public HashMap getDbColbDictionary(Connection conn,String[] tableNames) throws SQLException, Exception {
		ResultSet rs=null;
		Statement  statement = null ;
		HashMap modelFieldList=new HashMap();
		// Returns before any SQL is built, so no query runs for an empty request.
		if (tableNames == null || tableNames.length == 0) {
			return modelFieldList;
		}
		try{
		// Builds a quoted IN list. Single quotes are doubled, and the closing empty literal
		// absorbs the trailing comma: names A and B give " in ( 'A' , 'B' ,  '' ) ".
		StringBuffer inSql = new  StringBuffer ( " in ( " );
		for (int i=0;i<tableNames.length;i++) {
			if (Constant.DBMS_NAME.equals("oracle")) {
			  inSql.append(new   StringBuffer("'").append(tableNames[i].replace("'", "''")).append("' , ").toString());
			}else if (Constant.DBMS_NAME.equals("sybase")) {
			  // Sybase names are lowercased before comparison.
			  inSql.append(new   StringBuffer("'").append(tableNames[i].toLowerCase().replace("'", "''")).append("' , ").toString());
			}else if (Constant.DBMS_NAME.equals("mysql")) {
				  inSql.append(new   StringBuffer("'").append(tableNames[i].replace("'", "''")).append("' , ").toString());
		    }	
		}
		inSql.append(" '' ) ");		

	    String querySql	= "";
		      if (Constant.DBMS_NAME.equals("oracle")) {
	    querySql = new StringBuffer("select table_name , column_name,comments from sys.ALL_col_comments where table_name ").append(inSql.toString()).toString();
		 }else if (Constant.DBMS_NAME.equals("sybase")) {
			querySql = new StringBuffer(" select dbo.pbcattbl.pbt_tnam as table_name , dbo.pbcatcol.pbc_cnam as  column_name , dbo.pbcatcol.pbc_hdr  as  comments  FROM dbo.pbcatcol ,     dbo.pbcattbl    WHERE ( dbo.pbcatcol.pbc_tid = dbo.pbcattbl.pbt_tid ) and    ( dbo.pbcatcol.pbc_tnam   ").append(inSql.toString()).append("  )  ").toString();
		}
		      else if (Constant.DBMS_NAME.equalsIgnoreCase("mysql")) {
		    	  querySql = new StringBuffer("select table_name,column_name,column_comment as comments ").append( 
		    	            " from information_schema.COLUMNS where table_name ").append(inSql.toString()).toString();
		      }		
		      
		// A failure to create the statement propagates as SQLException, while a failure of the
		// query itself is only printed below.
		statement = conn.createStatement();
		
		try{
		   rs = statement.executeQuery(querySql);
		   while(rs.next()){
		   	
			   // Key is table name and column name joined with no separator, both trimmed; format
			   // rebuilds the same key from the model name and field name.
			   modelFieldList.put( new StringBuffer(rs.getString("table_name").trim()).append(rs.getString("column_name").trim()).toString() , 
			   						 rs.getString("comments") );
  	    
			   }   
		 }catch(Exception ex){
		  	ex.printStackTrace();
		  	}

		}catch(SQLException se){
			throw se;
		}finally{
			try{
				closeResultSet(rs);
			}catch(SQLException e){
			    e.printStackTrace();
			}
			try{	  
				closeStatement(statement);
			}catch(SQLException e){
			  e.printStackTrace();
			} 		  
		}
		// After a failed query this is whatever was collected, possibly empty, and format then
		// writes placeholder remarks.
		return modelFieldList;
	}	
	
   /**
    * 提取表名的注释 
    */
public HashMap getDbTabDictionary(Connection conn,String[] tableNames) throws SQLException, Exception {
	ResultSet rs=null;
	Statement  statement = null ;
	HashMap tableModelList=new HashMap();
	if (tableNames == null || tableNames.length == 0) {
		return tableModelList;
	}
	try{
	StringBuffer inSql = new  StringBuffer ( " in ( " );
	for (int i=0;i<tableNames.length;i++) {
		if (Constant.DBMS_NAME.equals("oracle")) {
		  inSql.append(new   StringBuffer("'").append(tableNames[i].replace("'", "''")).append("' , ").toString());
		}else if (Constant.DBMS_NAME.equals("sybase")) {
		  inSql.append(new   StringBuffer("'").append(tableNames[i].toLowerCase().replace("'", "''")).append("' , ").toString());
		}else if (Constant.DBMS_NAME.equals("mysql")) {
			  inSql.append(new   StringBuffer("'").append(tableNames[i].replace("'", "''")).append("' , ").toString());
	    }		
	}
	inSql.append(" '' ) ");		
    String querySql	= "";
    if (Constant.DBMS_NAME.equals("oracle")) {
      querySql = new StringBuffer("SELECT TABLE_NAME,COMMENTS FROM USER_TAB_COMMENTS where TABLE_NAME  ").append(inSql.toString()).toString();
	}else if (Constant.DBMS_NAME.equals("sybase")) {
	  querySql = new StringBuffer("SELECT dbo.pbcattbl.pbt_tnam as table_name , dbo.pbcattbl.pbt_cmnt as comments FROM dbo.pbcattbl where dbo.pbcattbl.pbt_tnam ").append(inSql.toString()).toString();
	}else if (Constant.DBMS_NAME.equals("mysql")) {
	  querySql = new StringBuffer("SELECT table_name,table_comment as comments FROM INFORMATION_SCHEMA.TABLES where table_name ").append(inSql.toString()).toString();
      }
    System.out.println(Constant.DBMS_NAME );
    System.out.println(new StringBuffer("DbTable query Sql = ").append(querySql).toString());      
    
	statement = conn.createStatement();
	try{
	   rs = statement.executeQuery(querySql);
	   while(rs.next()){
	   	if (Constant.DBMS_NAME.equalsIgnoreCase("mysql")) {
	   		// For MySQL a null comment becomes "", and the comment is cut at its first semicolon,
	   		// so "Users;extra" becomes "Users". A semicolon at position 0 is left in place.
	   		String comments =  rs.getString("comments")==null?"":rs.getString("comments");
	    	if (comments.indexOf(";")>0) { 
	    		comments =comments.substring(0,comments.indexOf(";"));
	    	}
		    tableModelList.put( rs.getString("table_name").trim() , comments );
	    }else{
		  tableModelList.put( rs.getString("table_name").trim() , rs.getString("comments") );
	    }
	   }   
	 }catch(Exception ex){
	  	ex.printStackTrace();
	  	}

	}catch(SQLException se){
		throw se;
	}finally{
		try{
			closeResultSet(rs);
		}catch(SQLException e){
		    e.printStackTrace();
		}
		try{	  
			closeStatement(statement);
		}catch(SQLException e){
		  e.printStackTrace();
		} 		  
	}
	return tableModelList;
   }	
	
	/**
	 * Assembles the whole document in memory. Each model element gets a remark attribute and an
	 * XML comment holding the table comment, one field line per column, the primary keys, and an
	 * empty uniques element. Any exception is printed and rethrown naming the output file.
	 */
	private void format(Connection conn, ArrayList tableModels,String[] tableNames) {
		StringBuffer sb  = new StringBuffer();
		int maxColumnLen = 0;
		PrintWriter out = null;
		
		try {
		    HashMap tabmap    = this.getDbTabDictionary   (conn,tableNames);
		    HashMap tabColMap = this.getDbColbDictionary(conn,tableNames);
		    
			sb.append("<?xml version=\"1.0\" encoding=\"GB2312\" ?>\n");
			sb.append("<daoModels    remark="+ "\""+"这是  "+"模块的数据访问集合" +"\">\n\n");	    
	        
		    int size = tableModels.size();
			for (int i=0;i < size;i++) {
				TableModel tableModel = (TableModel) tableModels.get(i);
			sb.append("  <model name="+"\"");
			sb.append(tableModel.getTableName());
			sb.append("\"  remark="+"\""+"这是表：");
			// The table comment goes into an attribute, so "--" becomes ":", newlines become
			// spaces, and &, " and < are escaped. A table without a comment gets a request to
			// supply one.
			sb.append(
			tabmap.get(tableModel.getTableName())==null? "(系统没有定义表注释，请补充!)":new StringBuffer().append(tabmap.get(tableModel.getTableName())).toString().replaceAll("--", ":").replaceAll("\n"," ")
					.replaceAll("&", "&amp;").replaceAll("\"", "&quot;").replaceAll("<", "&lt;") );
			sb.append(" 的访问集合" +"\">\n");
			sb.append("  ");
			sb.append("  <table>");
			sb.append(tableModel.getTableName());
			sb.append("</table>");
			sb.append("<!--");
			sb.append(
			tabmap.get(tableModel.getTableName())==null? "系统没有定义注释，请补充!"  :new StringBuffer().append(tabmap.get(tableModel.getTableName())).toString().replaceAll("--", ":").replaceAll("\n"," ") );
			sb.append("-->\n");
			sb.append("    <fields>\n");
			
			ModelField[] fields = tableModel.getFields();
			for (int j = 0; j < fields.length; j++) {
				sb.append("      <field name=\"");
				sb.append(fields[j].getTableField());
				sb.append("\"");
				// Padding is width minus name length plus one. With width 10, a field named ID
				// gets 9 spaces, so every tabField attribute starts in the same column. The same
				// count pads before the comment.
				maxColumnLen = ((Integer)maxColumn.get(
				      											tableModel.getModelName())).intValue();
				for (int m = 0; m < maxColumnLen - fields[j].
				       			getTableField().length() + 1; m++)
				       			sb.append(" ");
				sb.append("tabField=\"");
				sb.append(fields[j].getTableField());
				sb.append("\"/> ");
				for (int m = 0; m < maxColumnLen - fields[j].
				       			getTableField().length() + 1; m++)
				       			sb.append(" ");
				sb.append("<!--");
				// A column missing from the comment map, or mapped to null, gets a placeholder
				// asking for a comment.
				sb.append(
						tabColMap.get(new StringBuffer(String.valueOf(tableModel.getModelName())).append(fields[j].getTableField()).toString())==null? "系统没有定义注释，请补充!" : 
							new	StringBuffer().append(tabColMap.get(new StringBuffer(String.valueOf(tableModel.getModelName())).append(fields[j].getTableField()).toString())).toString().replaceAll("--", ":").replaceAll("\n"," ")
						);
				sb.append("-->");
				
				sb.append("\n");
			
			}
			sb.append("    </fields>\n");
			sb.append("    <primaryKeys>\n");
			String[] primaryKeys = tableModel.getPrimaryKeys();
			for (int j = 0; j < primaryKeys.length; j++) {
				sb.append("      <primaryKey tabField=\"");
				sb.append(primaryKeys[j]);
				sb.append("\"/>\n");
		
			}
			sb.append("    </primaryKeys>\n");
			sb.append("    <uniques>\n");
			sb.append("    </uniques>\n");
			sb.append("  </model>\n\n");
			}   
			sb.append("</daoModels>\n");
			// The file is opened only after the text is complete, so an earlier failure leaves any
			// existing file untouched; its content is replaced, in the GB2312 the text declares.
			out = new PrintWriter(new BufferedWriter(new OutputStreamWriter(
										new FileOutputStream(Constant.OUT_FILE), "GB2312")));
			out.println(sb);
			// The logged total is the number of names requested, not the number of models written.
			LoggerManager.getLogger().println(
			new StringBuffer().append(sb).append("\n\n 本次生成表共计："). append(tableNames.length).toString());
		} catch (Exception e) {
			e.printStackTrace();
			throw new RuntimeException(
				new StringBuffer("format ").append(Constant.OUT_FILE).append(" error").toString());
		} finally {
			// Closing flushes the buffered writer, so the text reaches the file only here.
			if (out != null)
				out.close();
		}
		   
	}
	
	/**
	 * A null connection is ignored, so main can call this even when opening the connection failed.
	 */
	private void closeConn(Connection c) throws SQLException {
		if(c != null)
			c.close();
	}
	
	/**
	 * Loads the driver class by name so it can register with DriverManager, then connects with the
	 * configured URL and credentials. Any failure becomes a RuntimeException.
	 */
	private Connection getConn() throws SQLException{
		Connection c = null;
		try{
			
			Class.forName(Constant.DRIVER_NAME); 
			 
			 
			c = DriverManager.getConnection(Constant.DB_URL, Constant.USER, Constant.PASSWORD);
			return c;
		}catch(Exception e){
			e.printStackTrace();	
			throw new RuntimeException("get Connection error");
		}
	}
	
	/**
	 * 关闭result    
	 *
	 * @param result the result
	 * @throws SQLException the SQL exception
	 */
	 private void closeResultSet(ResultSet result) throws SQLException {
			// Null is accepted, because callers close whatever the last assignment left, which may
			// be nothing.
			if (result != null)
				result.close();
	  }
	
		/**
	     * 关闭statement
	     *
	     * @param st
	     *            the st
	     * @throws SQLException
	     *             the SQL exception
	     */
	    protected void closeStatement(Statement st) throws SQLException {
			// Null is accepted for a statement that was never created.
			if (st != null)
				st.close();
	    }
	 /**
	  * Opens a connection before looking at the arguments and closes it in the finally block on
	  * every path. With no arguments it only prints usage. A first argument of all, in any case,
	  * processes a fixed pair of tables. Otherwise each argument is a regular expression tested
	  * against every table and view name.
	  */
	 public static void main(String args[]) {
		GenModelXml genxml = new GenModelXml();
		Connection conn = null;
		try {
			
			conn = genxml.getConn();
			if(args != null && args.length > 0) {
				if(!args[0].equalsIgnoreCase("All")) {
					ArrayList list = new ArrayList();
					String[] allTabs = genxml.getAllTables(conn);
					for(int i = 0;i < allTabs.length;i++) {
						for(int j = 0;j < args.length;j++){
		          // matches needs the whole name to fit the pattern. A table that fits several
		          // patterns is added once.
		          if(allTabs[i].matches(args[j])) {
		            list.add(allTabs[i]);
		            break;
		          }
            }
						
					}
					genxml.genDAOConifgXML(conn,(String[])
						list.toArray(new String[list.size()]));
				} else {
		            // These fixed names replace any table list in the arguments.
		            String[] tableNames = new String[] {
		            		"tab_user_info","tab_org_info"
		            };  
		            genxml.genDAOConifgXML(conn,tableNames);
				}
			} else {
	      StringBuffer strbuffer = new StringBuffer();
	      strbuffer.append("Usage: java -classpath \"jconn2.jar;commons-dao.jar\""); 
				strbuffer.append(" cn.com.cylavan.commons.dao.xml.GenModelXml [all|All]");
			  strbuffer.append(" table1,table2......");
			  LoggerManager.getLogger().println( strbuffer);
			} 
		} catch (Exception ex) {
		   ex.printStackTrace();
		} finally {
			try {
				genxml.closeConn(conn);
			} catch (SQLException e) {
				e.printStackTrace();
			}
		}
	 }
	 

}
