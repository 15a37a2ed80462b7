/*
 * Holds DAO-wide settings as static fields: model-type and relation-type names, query and batch
 * row limits, log level numbers, the DBMS name and the paging type. A static block overwrites the
 * defaults from the dao-config resource bundle when the class is first used. Any failure while
 * reading is caught and printed, and the DBMS name and paging type go back to their defaults.
 */
package cn.com.cylavan.commons.dao.util;

import java.util.ResourceBundle;

/**
 * Utility 常量类
 */
public class Constant {
    public static String MODEL_TYPE_SIM = "simple";
    public static String MODEL_TYPE_COM = "complex";
    public static String AUTH_FIELDS_RELATIONTYPE_AND = "and";
    public static String AUTH_FIELDS_RELATIONTYPE_OR = "or";
    /**
     * Stays null if the bundle cannot be loaded, because the list is only created after the bundle
     * and the xmlpaths key have been read.
     */
    public static java.util.ArrayList XML_PATHS = null;
    /**
     * Not read from the bundle, so it always keeps this default.
     */
    public static int DEFAULT_QRY_FETCH_SIZES = 100;
    public static int DEFAULT_QRY_MAX_ROWS = 1000;
    public static int DEFAULT_BATCH_COMMINT_MAX_ROWS = 100;
    public static final int FATAL_INT = 50000;
    public static final int ERROR_INT = 40000;
    public static final int WARN_INT = 30000;
    public static final int INFO_INT = 20000;
    public static final int DEBUG_INT = 10000;
    public static String DBMS_NAME = "oracle";
    public static String PAGETYPE = "db";

    private static ResourceBundle resourceBundle;
    static {
        try {
            resourceBundle = ResourceBundle.getBundle("dao-config");

            String xmlpaths = resourceBundle.getString("xmlpaths");

            // The value is split on ';', and StringTokenizer skips empty tokens, so "a.xml;;b.xml"
            // yields the two paths "a.xml" and "b.xml".
            java.util.StringTokenizer st = new java.util.StringTokenizer(
                    xmlpaths, ";");

            XML_PATHS = new java.util.ArrayList();
            while (st.hasMoreTokens()) {
                XML_PATHS.add(st.nextToken());
            }

            // Values are trimmed before parsing, but a non-numeric value throws
            // NumberFormatException. That exception lands in the catch block, so the settings
            // after it keep their defaults.
            DEFAULT_QRY_MAX_ROWS = Integer.parseInt(resourceBundle.getString(
                    "qrymaxrows").trim());
            DEFAULT_BATCH_COMMINT_MAX_ROWS = Integer.parseInt(resourceBundle
                    .getString("batchcommitrows").trim());
            // The literal text "null" counts as unset and selects "oracle". A missing key makes
            // ResourceBundle.getString throw MissingResourceException, which also ends in the
            // catch block.
            DBMS_NAME = (resourceBundle.getString("dbmsname") != null && !resourceBundle
                    .getString("dbmsname").trim().equals("null")) ? resourceBundle
                    .getString("dbmsname").trim().toLowerCase()
                    : "oracle";

            PAGETYPE = (resourceBundle.getString("pagetype") != null && !resourceBundle
                    .getString("pagetype").trim().equals("null")) ? resourceBundle
                    .getString("pagetype").trim().toLowerCase()
                    : "db";

        } catch (Exception mre) {
            // Only these two fields are reset here. Fields assigned earlier in the try block keep
            // the values already read.
            DBMS_NAME = "oracle";
            PAGETYPE = "db";
            mre.printStackTrace();
        }
    }
}
