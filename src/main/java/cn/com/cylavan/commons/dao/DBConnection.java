/*
 * Opens JDBC connections from the dao-config resource bundle through one shared instance, and
 * offers static helpers that close or roll back a connection. Those helpers ignore null and print,
 * rather than throw, any SQLException. The bundle is read again on every openConnection, and each
 * call returns a new connection that the caller must close.
 */
package cn.com.cylavan.commons.dao;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;
import java.util.ResourceBundle;

/**
 * 按dao-config中的driver、url、user、password打开数据库连接
 */
public class DBConnection {

    private static DBConnection instance = new DBConnection();

    private DBConnection() {
    }

    public static DBConnection getInstance() {
        return instance;
    }

    /**
     * 打开一个新的连接
     *
     * @return Connection
     * @throws SQLException
     */
    public Connection openConnection() throws SQLException {
        ResourceBundle bundle = ResourceBundle.getBundle("dao-config");
        if (bundle.containsKey("driver")) {
            try {
                // The driver key is optional, so without it DriverManager must find a driver
                // itself; a missing class is turned into a SQLException so callers handle one
                // exception type.
                Class.forName(bundle.getString("driver").trim());
            } catch (ClassNotFoundException e) {
                throw new SQLException("load driver failed: " + e.getMessage());
            }
        }
        // url, user and password are required: a missing key makes ResourceBundle throw
        // MissingResourceException, and every value is trimmed first.
        return DriverManager.getConnection(bundle.getString("url").trim(), bundle.getString("user").trim(),
                bundle.getString("password").trim());
    }

    public static void closeConnection(Connection conn) {
        if (conn == null) {
            return;
        }
        try {
            conn.close();
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    public static void rollback(Connection conn) {
        if (conn == null) {
            return;
        }
        try {
            conn.rollback();
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }
}
