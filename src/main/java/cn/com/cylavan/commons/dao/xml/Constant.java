/*
 * Holds the database connection settings and output file used for model XML generation, all taken
 * from the genModelXml resource bundle when the class is loaded. Unlike the util Constant, any
 * error while reading is logged and turned into a RuntimeException. The class therefore fails to
 * initialize and cannot be used without a complete bundle.
 */
package cn.com.cylavan.commons.dao.xml;

import cn.com.cylavan.commons.dao.util.LoggerManager;

import java.util.ResourceBundle;

/**
 * Utility 常量类
 */
public class Constant {
    public static String DBMS_NAME = "oracle";
    public static String DRIVER_NAME = "oracle.jdbc.OracleDriver";
    public static String DB_URL = "jdbc:oracle:thin:@203.0.113.10:1521:demodb";
    public static String USER = "demo_user";
    public static String PASSWORD = "YOUR_PASSWORD";
    public static String CATALOG = "demo_user";
    public static String SCHEMA = "demo_user";
    public static String OUT_FILE = "d:\\model.xml";

    private static ResourceBundle resourceBundle;
    static {
        try {
            resourceBundle = ResourceBundle.getBundle("genModelXml");

            DRIVER_NAME = resourceBundle.getString("DRIVER_NAME");
            DB_URL = resourceBundle.getString("DB_URL");
            USER = resourceBundle.getString("USER");
            PASSWORD = resourceBundle.getString("PASSWORD");

            CATALOG = resourceBundle.getString("CATALOG");
            SCHEMA = resourceBundle.getString("SCHEMA");
            OUT_FILE = resourceBundle.getString("OUT_FILE");

            // The literal text "null" counts as unset and falls back to "oracle"; any other value
            // is trimmed and lowercased.
            DBMS_NAME = (resourceBundle.getString("DBMS_NAME") != null && !resourceBundle
                    .getString("DBMS_NAME").trim().equals("null")) ? resourceBundle
                    .getString("DBMS_NAME").trim().toLowerCase()
                    : "oracle";

        } catch (Exception mre) {
            DBMS_NAME = "oracle";
            LoggerManager.getLogger().println(mre.getMessage());
            mre.printStackTrace();
            // Because this is thrown from a static initializer, the first use of the class fails
            // with ExceptionInInitializerError, and later uses fail too.
            throw new RuntimeException("read properties file failed");
        }
    }
}
