/*
 * Builds Logger instances for the DAO layer, either a default logger or one per statement kind
 * (select, insert, update, delete, call). Each public getter delegates to one private factory. The
 * factory picks an implementation class from the running Java version, creates a new instance on
 * every call and names it with the channel string.
 */
package cn.com.cylavan.commons.dao.util;

public class LoggerManager {
    static String class_name_logger = "cn.com.cylavan.commons.dao.logger.LoggerInfoWrap";
    static String class_name_system = "cn.com.cylavan.commons.dao.logger.SystemOutPrintWrap";
    static String log_name_insert = "cn.com.pansky.frame.log.system.database.insert";
    static String log_name_update = "cn.com.pansky.frame.log.system.database.update";
    static String log_name_delete = "cn.com.pansky.frame.log.system.database.delete";
    static String log_name_select = "cn.com.pansky.frame.log.system.database.select";
    static String log_name_call = "cn.com.pansky.frame.log.system.database.call";
    /**
     * Read once when the class is loaded. All later logger choices depend on this value.
     */
    static String jdk_version = System.getProperty("java.version");

    public static Logger getLogger() {
        // The null name reaches setLogger unchanged, so the implementation decides what an unnamed
        // logger means.
        return getLogger(null);
    }

    public static Logger getSelectLogger() {
        return getLogger(log_name_select);
    }

    public static Logger getInsertLogger() {
        return getLogger(log_name_insert);
    }

    public static Logger getUpdateLogger() {
        return getLogger(log_name_update);
    }

    public static Logger getDeleteLogger() {
        return getLogger(log_name_delete);
    }

    public static Logger getCallLogger() {
        return getLogger(log_name_call);
    }

    private static Logger getLogger(String name) {

        String className = "";
        Logger logger = null;

        // This is a substring test. A version such as "1.4.2" or "1.5.0" selects the logger
        // wrapper class, while "1.8.0" contains neither string and selects the System.out wrapper.
        if (jdk_version.indexOf("1.4") == -1
                && jdk_version.indexOf("1.5") == -1) {
            className = class_name_system;
        } else {
            className = class_name_logger;
        }

        try {
            // The class is loaded by name at runtime. If it is missing, cannot be instantiated or
            // does not implement Logger, the exception is printed and the method returns null, so
            // callers can receive null.
            logger = (Logger) Class.forName(className).newInstance();
            logger.setLogger(name);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return logger;
    }
}
