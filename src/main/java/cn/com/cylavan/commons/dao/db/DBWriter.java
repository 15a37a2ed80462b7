/*
 * Runs data-changing SQL over the inherited connection, either once with a list of bind values or
 * as JDBC batches. executeUpdate and the value-based batch methods read the sql and values fields
 * set beforehand; for batches, values is a list of rows, and each row is a list of bind values.
 * The List overload instead sends raw SQL strings through a plain Statement. updateClobs runs the
 * set SQL as a query and writes text into Oracle CLOB columns of each returned row. Each method
 * closes its statement in finally, and SQL errors are logged and rethrown.
 */
package cn.com.cylavan.commons.dao.db;

import cn.com.cylavan.commons.dao.util.Logger;
import cn.com.cylavan.commons.dao.util.LoggerManager;

import cn.com.cylavan.commons.dao.util.TableModelUtil;

import java.io.IOException;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Types;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import oracle.sql.CLOB;

public class DBWriter extends DBAccessor{

	// SQL语句
	private String sql;
	// 条件的值数组
	private List values;

    protected static Logger logger = LoggerManager.getLogger();

	public DBWriter() {
		super();
	}

	public void setSql(String sql) {
		this.sql = sql;
	}

	public void setUpdateValues(List values) {
		this.values = values;
	}

	/*
		parameter	: 无
		return		: 受影响的行数
		brief		: 执行更新
	*/
	public int executeUpdate() throws SQLException {
		Object o;

		int iRet = 0;

		PreparedStatement pst = null;

		try {
			// Binding follows DBReader.getData: null binds as a VARCHAR null, Strings over 1000
			// characters go as a character stream, and anything else goes through setObject.
			pst = conn.prepareStatement(sql, ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_READ_ONLY);
			for (int i = 0; values != null && i < values.size(); i++) {
				o = values.get(i);

				if (o == null) {
					pst.setNull(i + 1, Types.VARCHAR);
				}else if (o instanceof String) {
                    String value = (String)o;
                    if (value.length() > 1000) {
                        java.io.StringReader reader = new java.io.StringReader(value);
                        pst.setCharacterStream(i+1, reader, value.length());
                    } else {
                    	pst.setString(i + 1, value);
                    }
                }  else {
					pst.setObject(i + 1, o);
				}
			}

			// The driver's affected-row count for this single statement is returned.
			iRet = pst.executeUpdate();

		} catch (SQLException se) {
			logger.error(sql, values, se);
			throw se;
		}
		finally {
			closeStatement(pst);
		}

		return iRet;
	}

	public int[] executeBatchUpdate() throws SQLException {
		int  i,j;
	      
        PreparedStatement pst = null;

        int[] iaRet;
        
		try {
        	// Each row binds from position 1 again on the same prepared statement, so every row
        	// must supply a value for each placeholder; all rows are then sent in one
        	// executeBatch.
        	pst = conn.prepareStatement(sql);
			for ( i=0;values != null && i < values.size(); i++) {
        		List lRow = (List) values.get(i);
            	for ( j=0;lRow != null && j < lRow.size(); j++){
            		Object o = lRow.get(j);
            		if (o == null) {
            			pst.setNull(j + 1, Types.VARCHAR);
            		}
            		else if (o instanceof java.lang.String){
            			// Unlike in executeUpdate, long Strings are not switched to a character
            			// stream here.
            			pst.setString(j + 1, (String) o);
            		}
            		else {
            			pst.setObject(j + 1, o);
            		}
            	}
            	
     			//Add the preparedStatement to the batch
      			pst.addBatch();
            }

         	//Submit the batch for execution 
 			iaRet = pst.executeBatch();
		} catch (SQLException se) {
			logger.error(sql, values,se);
			throw se;
		} finally {
			closeStatement(pst);
		}

		return iaRet;
	}
	
    /**
     * 高效批量更新
     * @param batchSql List
     *
     * @return int[]
     * @throws SQLException
     */
    public int[] executeBatchUpdate(List batchSql,int batchcommitrows) throws SQLException {
        // This local sql shadows the field, and this overload never reads the set SQL or values.
        String sql = null;
        Statement st = null;
        int[] iaRet = null;
        try {
            st = conn.createStatement();

            for ( int i = 0; batchSql != null && i < batchSql.size(); i++) {

                sql = (String) batchSql.get(i);

                //Add the SQL statement to the batch
                st.addBatch(sql);
                // Sent every batchcommitrows statements, as executeBatchUpdate(int) sends rows.
                if ((i + 1) % batchcommitrows == 0) {
                    // A batchcommitrows of 0 makes the modulo throw ArithmeticException. With 25
                    // statements at 10 per send, sends happen after statements 10 and 20, and the
                    // executeBatch after the loop sends the last 5.
                    iaRet = TableModelUtil.ArrayAdded(iaRet, st.executeBatch());
                }
            }

            //Submit the batch for execution
            iaRet = TableModelUtil.ArrayAdded(iaRet, st.executeBatch());
        } catch (SQLException se) {

            // Every statement in the list is logged, not only the one that failed, with no values
            // and no exception attached.
            if (batchSql != null) {
                java.util.Iterator iter = batchSql.iterator();

                while (iter.hasNext()) {
                    String element = (String) iter.next();
                    logger.error(element, null,null);
                }
            }

            throw se;
        } finally {
            closeStatement(st);
        }

        return iaRet;
    }

	/*
		parameter	:每批提交的行数
		return		:各语句受影响的行数
		brief		:执行批量更新
	*/
	public int[] executeBatchUpdate(int batchcommitrows) throws SQLException {
		int  i,j;
        int[] iaRet = null;
        int count = 0;

		PreparedStatement pst = null;
        int[] tempArray;
         
		try {
        	pst = conn.prepareStatement(sql);
			for ( i=0;values != null && i < values.size(); i++) {
        		List lRow = (List) values.get(i);
            	for ( j=0;lRow != null && j < lRow.size(); j++){
            		Object o = lRow.get(j);
            		if (o == null) {
						pst.setNull(j + 1, Types.VARCHAR);
					} else {
						pst.setObject(j + 1, o);
					}
            	}
     			//Add the preparedStatement to the batch
      			pst.addBatch();
            	// count is the position within the current chunk. For 25 rows at 10 per chunk it
            	// is 0 after rows 10 and 20, which triggers a send, and it ends at 5, which the
            	// block after the loop sends.
            	count = (i+1) % batchcommitrows;
            	    		
            	if (count == 0) {
            		//Submit the batch for execution 
            		tempArray = pst.executeBatch();
            		// The first chunk's counts become iaRet directly; later chunks are merged in
            		// through TableModelUtil.ArrayAdded.
            		if (iaRet == null){
            			iaRet = tempArray;
            		}
            		else{
              			iaRet = TableModelUtil.ArrayAdded(iaRet,tempArray);
            		}
            		pst.clearBatch();
            	}
        	}
			// When the row count is an exact multiple of batchcommitrows, count ends at 0 and
			// nothing is left to send; with no rows at all, iaRet stays null.
			if (count > 0) {
				tempArray = pst.executeBatch();
				iaRet = TableModelUtil.ArrayAdded(iaRet,tempArray);
				pst.clearBatch();
			}
		} catch (SQLException se) {
			logger.error(sql, values,se);
			throw se;
		} finally {
			closeStatement(pst);
		}
		return iaRet;
	}

    /**
     * 将Map中的文本写入查询结果中与键同名的CLOB列
     *
     * @param clobValues Map
     * @return boolean
     * @throws SQLException
     */
    public boolean updateClobs(Map clobValues)
                    throws SQLException {
    	
        boolean success = true;
        Statement st = null;
        try {
        	// The set SQL must select the CLOB columns named by the map keys, because each key is
        	// looked up as a column label on every returned row.
        	st=getConnection().createStatement();
        	ResultSet rs;
        	rs=st.executeQuery(sql);
        	while(rs.next()){
        		Iterator it = clobValues.keySet().iterator();
            	while(it.hasNext()){
            		String key = (String)it.next();
                    CLOB c = (CLOB)rs.getClob(key);
                    // A null CLOB column is skipped for that row.
                    if(c==null) continue;

                    java.io.Writer wr = c.getCharacterOutputStream();
                    String clobString = (String) clobValues.get(key);
                    
                    try {
                    	// A null text leaves the CLOB unwritten, although its writer is still
                    	// opened and closed.
                    	if(clobString !=null ){
                        	wr.write(clobString);
                        	wr.flush();
                    	}
                    } catch(IOException e) {
                        e.printStackTrace();
                        // A write failure becomes a SQLException, the only checked exception this
                        // method declares.
                        throw new SQLException("更新大文本失败");
                    }
                    finally{
                    	try{
                    		if(wr !=null){ 
                    			wr.close();
                    		}
                    	}catch(IOException e){
                    		e.printStackTrace();
                    	}
                    }
            	}
        	}
        }
        catch (SQLException se) {
        	// The SQL and the map of texts are logged at debug level and the exception is
        	// rethrown, so whenever the method returns normally it returns true.
        	logger.debug(sql, clobValues);
        	success = false;
            throw se;
        } finally {
            closeStatement(st);
        }

        return success;
    }

    public Connection getConnection() {
      return conn;
    }

    public void setConnection(Connection conn) {
      this.conn = conn;
    }
}
