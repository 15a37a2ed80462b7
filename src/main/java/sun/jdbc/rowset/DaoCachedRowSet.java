/*
 * A cached row set that DBReader fills; populate(rs, maxRows) caps the rows cached and detects a
 * source with more rows than the cap.
 */
package sun.jdbc.rowset;

import cn.com.cylavan.commons.dao.OverQryRowsException;

import java.sql.ResultSet;
import java.sql.SQLException;

import oracle.jdbc.rowset.OracleCachedRowSet;

/**
 * DBReader的结果集缓存，populate(rs, maxRows)限制缓存的记录数
 */
public class DaoCachedRowSet extends OracleCachedRowSet {

    public DaoCachedRowSet() throws SQLException {
        super();
    }

    /**
     * 缓存rs中至多maxRows行(0或负数不限)，rs中的记录更多时抛出OverQryRowsException
     *
     * @param rs 结果集
     * @param maxRows 最大记录数
     */
    public void populate(ResultSet rs, int maxRows) throws SQLException {
        if (maxRows > 0) {
            // With the cap set, populate stops reading at maxRows, so a following rs.next() that
            // succeeds means the result had more rows.
            setMaxRows(maxRows);
        }
        populate(rs);
        if (maxRows > 0 && rs.next()) {
            // rethrow casts to an unchecked type, so OverQryRowsException leaves populate without
            // appearing in its throws clause.
            DaoCachedRowSet.<RuntimeException>rethrow(new OverQryRowsException("超过最大查询记录数"));
        }
    }

    private static <E extends Exception> void rethrow(Exception e) throws E {
        throw (E) e;
    }
}
