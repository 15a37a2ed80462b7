/*
 * Base class for the reader and writer: it holds the one JDBC Connection that a caller passes to
 * setConnection, and gives subclasses close helpers that accept null. The reader and writer made
 * by the factory methods are created without a connection, so setConnection must be called on them
 * before they run any SQL.
 */
package cn.com.cylavan.commons.dao.db;

import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

public class DBAccessor {
	// 当前数据库连接
	protected Connection conn;

    public Connection getConnection() {
        return conn;
    }

    public void setConnection(Connection conn) {
        this.conn = conn;
    }

    public DBReader createDBReader() {
        return new DBReader();
    }

    public DBWriter createDBWriter() {
        return new DBWriter();
    }

    /**
     * 关闭ResultSet对象
     *
     * @param rs ResultSet对象
     * @throws SQLException 当发生SQL错误时抛出此异常
     */
    protected void closeResultSet(ResultSet rs) throws SQLException {
        // 关闭ResultSet
        if (rs != null) {
            // Null is allowed so that callers can pass references that were never assigned when a
            // query failed early; the CallableStatement variant relies on CallableStatement being
            // a Statement.
            rs.close();
        }
    }

    /**
     * 关闭Statement对象
     *
     * @param st Statement对象
     * @throws SQLException 当发生SQL错误时抛出此异常
     */
    protected void closeStatement(Statement st) throws SQLException {
        // 关闭Statement
        if (st != null) {
            st.close();
        }
    }

    /**
     * 关闭CallableStatement对象
     *
     * @param cst CallableStatement对象
     * @throws SQLException 当发生SQL错误时抛出此异常
     */
    protected void closeCallableStatement(CallableStatement cst)
            throws SQLException {
        // 关闭CallableStatement
        closeStatement(cst);
    }
}
