/*
 * Command-line entry point that opens a database connection, hands it to a TestDao, and runs
 * testExtends and then testFindByPk. The connection is closed in a finally block, so it is
 * released even when a test throws.
 */
package cn.com.cylavan.commons.dao.test;

import cn.com.cylavan.commons.dao.DBConnection;
import cn.com.cylavan.commons.dao.FinderException;
import cn.com.cylavan.commons.dao.SynchronizationException;

import java.sql.Connection;
import java.sql.SQLException;

public class TestMain {
    public static void main(String[] args) throws SQLException,
            FinderException, SynchronizationException {
        Connection conn = null;
        try {
            conn = getConnection();
            TestDao dao = new TestDao();
            // TestDao has no constructor argument for the connection, so the field must be set
            // here before either test is called.
            dao.conn = conn;
            dao.testExtends();
            dao.testFindByPk();
        } finally {
            // Close only a connection that was actually obtained.
            if (conn != null) {
                conn.close();
            }
        }
    }

    /**
     * Sets WEB_HOME and opens a connection with the settings of dao-config.
     */
    public static Connection getConnection() throws SQLException {
        // The system property is set before openConnection runs, so the DBConnection singleton can
        // already read it when it opens the connection.
        System.setProperty("WEB_HOME", "D:\\bea81\\user_projects\\domains\\mydomain\\");
        return DBConnection.getInstance().openConnection();
    }
}
