/*
 * Runs SELECT queries and stored procedure calls for a caller that has set the connection, the SQL
 * text and an ordered list of bind values, and returns rows in a DaoCachedRowSet. getData binds
 * and runs the SQL unchanged. getOraclePageData first runs a COUNT(*) over the same SQL, then
 * wraps it in an Oracle ROWNUM window for the requested page. The statement and result set live in
 * fields shared by these methods and are closed in finally blocks before each method returns.
 */
package cn.com.cylavan.commons.dao.db;

import cn.com.cylavan.commons.dao.OverQryRowsException;
import cn.com.cylavan.commons.dao.util.Logger;
import cn.com.cylavan.commons.dao.util.LoggerManager;

import java.sql.CallableStatement;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Types;
import java.util.List;

import javax.sql.RowSet;

import sun.jdbc.rowset.DaoCachedRowSet;

public class DBReader extends DBAccessor{
	// SQL语句
    private String sql = null;
    // 原始SQL语句
    private String originSql = null;
    // PreparedStatement对象
    private PreparedStatement pst = null;
    // CallableStatement对象
    private CallableStatement cst;
    // ResultSet对象
    private ResultSet rs = null;
    // 条件的值数组
    private List values = null;
    // 数据表的总行数
    private int totalRows = 0;
    // 当前页码
    private int page = -1;
    // 总页数
    private int pageCount = -1;
    // 每页的行数
    private int rowCountPerPage = -1;
    // 分页类型
    private int pageType = 0;
    // columnCount of the data, when do page search
    private int columnCount = 0;
	// boolean whether the first next is called
	private boolean first = true;

    protected static Logger logger = LoggerManager.getSelectLogger();

    public DBReader() {
        super();
    }

    public void setSql(String sql) {
    	this.sql = sql;
    	// originSql keeps the unwrapped query, so each paged call builds its window from it rather
    	// than wrapping a statement that is already paged.
    	this.originSql = sql;
    }

    /*
	return		: 1 成功 | 0 失败 | -1 无数据或页码超出范围
	brief		: 分析SQL语句和分页信息
	*/
    private int parseSQL() {
    	int i = 0;
        int iBegin = 0; 
        int iEnd = 0;

        ResultSet countRs = null;
        PreparedStatement countPst = null;

        // iRet stays 0 unless the paged statement is prepared and bound, which sets it to 1; an
        // early return of -1 means there are no rows or the page is past the end.
        int iRet = 0;
        // 每次分页都从原始SQL语句开始
        this.sql = this.originSql;

        // The count query wraps the original SQL as a subquery and binds the same values at the
        // same positions, so both statements rely on the same placeholders.
        try {
            // 执行查询总记录数的SQL语句
            countPst = conn.prepareStatement(new StringBuffer("SELECT COUNT(*) FROM (").append(this.sql).append(")").toString());

            // 绑定查询条件的值
            for (i = 0; values != null && i < values.size(); i++) {
            	countPst.setObject(i + 1, values.get(i));
            }

            countRs = countPst.executeQuery();

            // 读取查询的结果集
            while (countRs.next()) {
            	// COUNT(*) yields one row, and the last value read is kept.
            	totalRows = countRs.getInt(1);
            }

            if (totalRows == 0) {
                return -1;
            } else {
                // Paging applies only when the page size is positive and smaller than the row
                // count; otherwise the unchanged SQL is prepared and all rows are fetched.
                if (rowCountPerPage > 0 && totalRows > rowCountPerPage) {
                	// For example, 25 rows at 10 per page gives 25 / 10 + 1 = 3 pages.
                	pageCount = totalRows / rowCountPerPage + 1;
                    // A page number below 1 is treated as the first page.
                    if (page < 1) {
                    	page = 1;
                    }

                    if (page > pageCount) {
                        return -1;
                    }

                    // Page 2 at 10 per page gives iBegin 11 and iEnd 21, which selects rn 11 to
                    // 20.
                    iBegin = (page - 1) * rowCountPerPage + 1;
                    iEnd = iBegin + rowCountPerPage;
                    this.sql = new StringBuffer("SELECT * FROM (SELECT originTable.*, ROWNUM rn FROM (").append(this.sql).append(")").append(" originTable) WHERE rn >=").append(iBegin).toString();

                    // On the last page iEnd can exceed totalRows: page 3 of 25 rows gives iEnd 31,
                    // so no upper bound is added and every row from rn 21 on is returned.
                    if (iEnd <= totalRows) {
                    	this.sql = new StringBuffer(sql).append(" and rn <").append(iEnd).toString();
                    }
                }

                // 生成指定条件的预先编译语句
                pst = conn.prepareStatement(this.sql);
                // 绑定指定条件的值 进行分页处理
                for (i = 0; values != null && i < values.size(); i++) {
                	pst.setObject(i + 1, values.get(i));
                }
                // pst is left open for getOraclePageData, which executes it and then closes it.
                iRet = 1;
            }
        } catch (SQLException se) {
            // Any SQL error is logged and gives 0, and the caller reports a generic parse failure.
            logger.error(this.sql, values, se);
            iRet = 0;
        } finally {
        	// Close errors are swallowed so they cannot replace the returned status.
        	try {
                closeResultSet(countRs);
                closeStatement(countPst);
            } catch (SQLException e) {
            }
        }
        return iRet;
    }

	/*
	parameter	: 每页的记录数
	return		: 无
	brief		: 设置每页的记录数
	*/
    public void setRowCountPerPage(int rowCount) {
        this.rowCountPerPage = rowCount;
    }

	/*
	parameter	: 条件列表
	return		: 无
	brief		: 设置条件列表
	*/
    public void setConditionValues(List values) {
        this.values = values;
    }

	/*
	parameter	: 要获取的页数(从 1开始)
	return		: RowSet对象
	brief		: 获取指定页码的RowSet对象
	*/
    public RowSet getOraclePageData(int page) throws SQLException {
    	DaoCachedRowSet rset = new DaoCachedRowSet();
        // The page goes into a field because parseSQL reads it from there and may reset it to 1.
        this.page = page;

    	int iParseStatus = parseSQL();
        // When there are no rows or the page is out of range, the caller gets an empty row set
        // rather than an exception.
        if (iParseStatus == -1) {
        	return rset;
        }
        if (iParseStatus == 0) {
            closeStatement(pst);
            throw new SQLException("Sql parsing failed");
        }

        try {
        	rs = pst.executeQuery();
            // The rows are read into rset before the finally block closes the result set and the
            // statement.
            rset.populate(rs);
        } catch (SQLException e) {
        	logger.error(sql, values, e);
            throw e;
        } finally {
        	try {
                closeResultSet(rs);
                closeStatement(pst);
            } catch (SQLException e) {
            }
        }

        return rset;
    }

    /**
     * 获取RowSet对象
     *
     * @return RowSet对象
     * @throws SQLException 当发生SQL错误时抛出此异常
     */
    public RowSet getData()
        throws SQLException {
    	DaoCachedRowSet rset = new DaoCachedRowSet();

        try {
        	// Each value binds to the placeholder at its index plus one. Null binds as a VARCHAR
        	// null, and a String longer than 1000 characters is sent as a character stream instead
        	// of through setString.
        	pst = conn.prepareStatement(sql, ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_READ_ONLY);
            for (int i = 0; values != null && i < values.size(); i++) {
            	Object o = values.get(i);
                if (o == null) {
                    pst.setNull(i+1, Types.VARCHAR);
                }else if (o instanceof String) {
                    String value = (String)o;
                    if (value!=null && value.length() > 1000) {
                        java.io.StringReader reader = new java.io.StringReader(value);
                        pst.setCharacterStream(i+1, reader, value.length());
                    } else {
                    	pst.setString(i+1, value);
                    }
                } else {
                	pst.setObject(i+1, o);
                }
            }
            rs = pst.executeQuery();
            rset.populate(rs);
        } catch (SQLException e) {
        	logger.error(sql, values, e);
        	throw e;
        }
        finally {
            try {
                closeResultSet(rs);
                closeStatement(pst);
            } catch (SQLException e) {
            }
        }
        return rset;
    }

    public void executeProcedureNoOut() throws SQLException {
		try {
			// The text is wrapped in the JDBC call escape, so sql should hold only the procedure
			// name and its placeholders, for example pkg.proc(?, ?).
			cst = conn.prepareCall(new StringBuffer("{ call ").append(sql).append(" }").toString());

			for (int i = 0; values != null && i < values.size(); i++) {
				Object o = values.get(i);

				if (o == null) {
					// Null arguments are bound with type DECIMAL here, unlike the VARCHAR nulls
					// used by the query methods.
					cst.setNull(i + 1, Types.DECIMAL);
				} else {
					cst.setObject(i + 1, o);
				}
			}

			cst.execute();
		} catch (SQLException se) {
			logger.error(sql, values, se);
			throw se;
		} finally {
			// Unlike in the query methods, a failure while closing here is not caught and reaches
			// the caller.
			closeStatement(cst);
		}
	}

    /**
     * Binds values the same way as getData(), but also passes maxRows to populate along with the
     * result set.
     */
    public RowSet getData(int maxRows)
        throws SQLException, OverQryRowsException {
    	DaoCachedRowSet rset = new DaoCachedRowSet();

        try {
        	pst = conn.prepareStatement(sql, ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_READ_ONLY);
            for (int i = 0; values != null && i < values.size(); i++) {
            	Object o = values.get(i);
                if (o == null) {
                    pst.setNull(i+1, Types.VARCHAR);
                } else if (o instanceof String) {
                    String value = (String)o;
                    if (value!=null && value.length() > 1000) {
                        java.io.StringReader reader = new java.io.StringReader(value);
                        pst.setCharacterStream(i+1, reader, value.length());
                    } else {
                    	pst.setString(i + 1, value);
                    }
                } else {
                	pst.setObject(i+1, o);
                }
            }
            rs = pst.executeQuery();
            rset.populate(rs, maxRows);
        } catch (SQLException e) {
        	logger.error(sql, values, e);
        	throw e;
        } finally {
            try {
                closeResultSet(rs);
                closeStatement(pst);
            } catch (SQLException e) {
            }
        }
        return rset;
    }

    /**
     * 获取某个表的序列号，当前固定返回1
     *
     * @param tableName 表名
     * @return 序列号
     * @throws SQLException 当发生SQL错误时抛出此异常
     */
    public int getSequence(String tableName) throws SQLException {
    	return 1;
    }
}
