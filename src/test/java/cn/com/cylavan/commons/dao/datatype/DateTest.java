/*
 * Checks that a date column of table TEST_DATE can be written and read back through CommDao. Each
 * test opens its own connection and closes it in a finally block, so a call that throws still
 * reaches closeConnection.
 */
package cn.com.cylavan.commons.dao.datatype;

import cn.com.cylavan.commons.dao.CommDao;
import cn.com.cylavan.commons.dao.DBConnection;
import cn.com.cylavan.commons.dao.DoublePrimaryKeyException;
import cn.com.cylavan.commons.dao.NotUniqueException;
import cn.com.cylavan.commons.dao.OverQryRowsException;
import cn.com.cylavan.commons.dao.SynchronizationException;
import cn.com.cylavan.commons.dao.ValueObject;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.Date;
import java.util.List;

import junit.framework.TestCase;

/**
 * @Document: 主要测试数据类型为date的,存取数据是否成功;
 */
public class DateTest extends TestCase {
    /**
     * Looks up rows with T_ID "11" and checks that T_DATE comes back as a java.util.Date;
     * subclasses such as java.sql.Timestamp also pass the instanceof check.
     */
    public void testRead() throws SQLException, OverQryRowsException {
        Connection conn = null;
        ValueObject vo = new ValueObject("TEST_DATE");
        vo.setObject("T_ID", "11");
        try {
            conn = DBConnection.getInstance().openConnection();
            CommDao dao = new CommDao(conn);
            List rs = dao.find(vo);
            if (rs.size() > 0) {
                vo = (ValueObject) rs.get(0);
                Object date = vo.getDateObject("T_DATE");
                assertTrue((date instanceof Date));
            } else {
                System.err.println("no matched data has been find, please check it ");
            }
        } finally {
            DBConnection.closeConnection(conn);
        }
    }

    /**
     * Inserts the fixed key "2222" with the current time, so the test depends on no row with that
     * T_ID already existing.
     */
    public void testWrite() throws SQLException, DoublePrimaryKeyException, NotUniqueException {
        Connection conn = null;
        ValueObject vo = new ValueObject("TEST_DATE");
        vo.setObject("T_ID", "2222");
        vo.setObject("T_DATE", new Date());
        try {
            conn = DBConnection.getInstance().openConnection();
            CommDao dao = new CommDao(conn);
            dao.insert(vo);
        } finally {
            DBConnection.closeConnection(conn);
        }
    }

    /**
     * Sets T_DATE to the current time on row "11", the same row that testRead checks.
     */
    public void testUpdate() throws SQLException, DoublePrimaryKeyException,
            NotUniqueException, SynchronizationException {
        Connection conn = null;
        ValueObject vo = new ValueObject("TEST_DATE");
        vo.setObject("T_ID", "11");
        vo.setObject("T_DATE", new Date());
        try {
            conn = DBConnection.getInstance().openConnection();
            CommDao dao = new CommDao(conn);
            dao.updateByPk(vo, true);
        } finally {
            DBConnection.closeConnection(conn);
        }
    }
}
