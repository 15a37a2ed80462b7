/*
 * Runs SQL over the connection inherited from DBAccessor. Each public method builds a new DBReader
 * (queries, paging, procedures) or DBWriter (inserts, updates, deletes, batches, CLOBs) through
 * getReader or getWriter, hands it this DAO's conn, the sql and the values, and returns what that
 * one call produces. No reader or writer is kept between calls, so conn is the only state they
 * share. insert, update and delete all run the same executeUpdate and differ only in name.
 */
package cn.com.cylavan.commons.dao;

import cn.com.cylavan.commons.dao.db.DBAccessor;
import cn.com.cylavan.commons.dao.db.DBReader;
import cn.com.cylavan.commons.dao.db.DBWriter;

import java.sql.SQLException;
import java.util.List;
import java.util.Map;

import javax.sql.RowSet;

/**
 * DAO的基类：每次调用取一个新的DBReader或DBWriter，交给它本DAO的连接、sql和值后执行
 */
public class BaseDAO extends DBAccessor {

    /**
     * The values are handed to the reader as condition values, while getWriter passes them as
     * update values; both builders take the same conn, so every call on one DAO runs on one
     * connection.
     */
    private DBReader getReader(String sql, List values) {
        DBReader reader = createDBReader();
        reader.setConnection(conn);
        reader.setSql(sql);
        reader.setConditionValues(values);
        return reader;
    }

    private DBWriter getWriter(String sql, List values) {
        DBWriter writer = createDBWriter();
        writer.setConnection(conn);
        writer.setSql(sql);
        writer.setUpdateValues(values);
        return writer;
    }

    public RowSet search(String sql, List values) throws SQLException {
        return getReader(sql, values).getData();
    }

    /**
     * @param maxRows 最大记录数，超过时抛出OverQryRowsException
     */
    public RowSet search(String sql, List values, int maxRows) throws SQLException, OverQryRowsException {
        // The cap is applied by the reader while it fetches; the exception is thrown instead of
        // returning a truncated RowSet.
        return getReader(sql, values).getData(maxRows);
    }

    /**
     * @param page 页码，从1开始
     */
    public RowSet searchOraclePage(String sql, List values, int rowsPerPage, int page) throws SQLException {
        DBReader reader = getReader(sql, values);
        // getOraclePageData takes only the page number, so the page size has to be set on the
        // reader before the page is fetched.
        reader.setRowCountPerPage(rowsPerPage);
        return reader.getOraclePageData(page);
    }

    public void procedureNoOut(String sql, List values) throws SQLException {
        // Runs through a reader and returns nothing, so the statement's output is discarded.
        getReader(sql, values).executeProcedureNoOut();
    }

    public int insert(String sql, List values) throws SQLException {
        return getWriter(sql, values).executeUpdate();
    }

    public int update(String sql, List values) throws SQLException {
        return getWriter(sql, values).executeUpdate();
    }

    public int delete(String sql, List values) throws SQLException {
        return getWriter(sql, values).executeUpdate();
    }

    /**
     * @param values 每行一个值列表
     */
    public int[] batchInsert(String sql, List values) throws SQLException {
        return getWriter(sql, values).executeBatchUpdate();
    }

    public int[] batchInsert(String sql, List values, int batchcommitrows) throws SQLException {
        return getWriter(sql, values).executeBatchUpdate(batchcommitrows);
    }

    public int[] batchUpdate(String sql, List values) throws SQLException {
        return getWriter(sql, values).executeBatchUpdate();
    }

    /**
     * @param batchSql 完整sql语句的列表
     */
    public int[] batchUpdate(List batchSql, int batchcommitrows) throws SQLException {
        // Each entry of batchSql is a complete statement, so the writer gets neither sql nor
        // values and the list goes straight to executeBatchUpdate.
        return getWriter(null, null).executeBatchUpdate(batchSql, batchcommitrows);
    }

    public int[] batchDelete(String sql, List values, int batchcommitrows) throws SQLException {
        return getWriter(sql, values).executeBatchUpdate(batchcommitrows);
    }

    /**
     * @param forUpdateSql 锁定大字段的查询语句
     * @param clobValues 大字段名与文本
     */
    public boolean updateClobs(String forUpdateSql, Map clobValues) throws SQLException {
        // The locking select becomes the writer's sql and no update values are passed; the
        // column-to-text map is the only payload.
        return getWriter(forUpdateSql, null).updateClobs(clobValues);
    }
}
