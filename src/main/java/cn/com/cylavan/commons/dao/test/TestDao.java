/*
 * Exercises the DAO layer against a live database through a connection that the caller must put in
 * the conn field before any test runs. testFindByPk reads one row by primary key, appends to a
 * column and writes the row back; testExtends prints the model attributes of a table's value
 * object.
 */
package cn.com.cylavan.commons.dao.test;

import cn.com.cylavan.commons.dao.CommDao;
import cn.com.cylavan.commons.dao.FinderException;
import cn.com.cylavan.commons.dao.SynchronizationException;
import cn.com.cylavan.commons.dao.ValueObject;

import java.sql.Connection;
import java.sql.SQLException;

/**
 * 操作表测试类
 */
public class TestDao {
    /**
     * Package-private so that TestMain can assign it directly; it stays null until the caller sets
     * it.
     */
    Connection conn;

    public void testFindByPk() throws SQLException, FinderException,
            SynchronizationException {
        ValueObject vo1 = new ValueObject("DJ_QYFRJBXX");
        vo1.setString("DWSBH", "5000008363");
        CommDao dao = new CommDao(conn);
        // findByPk uses the key column already set on vo1 and returns the loaded object, which
        // replaces the local reference.
        vo1 = dao.findByPk(vo1);
        // The column value is read from the freshly loaded object, so each run appends "test" once
        // more to whatever is stored.
        vo1.setString("NSR_MC", vo1.getString("NSR_MC") + "test");
        dao.updateByPk(vo1, true);
    }

    public void testExtends() throws SQLException, FinderException {
        ValueObject vo1 = new ValueObject("SYS_DEPARTMENT_MAPPING_2");
        System.out.println("attributes=" + vo1.getModelAttrs());
    }
}
