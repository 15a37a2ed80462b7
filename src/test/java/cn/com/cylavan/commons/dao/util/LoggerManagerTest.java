/*
 * Checks that CommonDAOLogger routes a DELETE statement to the delete logger. A handler added to
 * the java.util.logging logger of that name collects each message. jdk_version is forced to "1.5"
 * for the call and restored in the finally along with the handler, so other tests see the shared
 * static state unchanged. Exactly one message containing the statement must arrive.
 */
package cn.com.cylavan.commons.dao.util;

import cn.com.cylavan.commons.dao.logger.CommonDAOLogger;

import java.util.ArrayList;
import java.util.List;
import java.util.logging.Handler;
import java.util.logging.LogRecord;

import junit.framework.TestCase;

public class LoggerManagerTest extends TestCase {

    /**
     * On the JDKs that log through commons-logging, each kind of statement goes to its own
     * logger: a DELETE to the delete logger.
     */
    public void testDeleteGoesToDeleteLogger() {
        final List messages = new ArrayList();
        Handler handler = new Handler() {
            public void publish(LogRecord record) {
                messages.add(record.getMessage());
            }

            public void flush() {
            }

            public void close() {
            }
        };
        java.util.logging.Logger delete = java.util.logging.Logger.getLogger(LoggerManager.log_name_delete);
        delete.addHandler(handler);
        String version = LoggerManager.jdk_version;
        LoggerManager.jdk_version = "1.5";
        try {
            CommonDAOLogger.debug("QRYCLS", System.currentTimeMillis(), "delete from QRYCLS where CLSID = ?", null, true, true);
        } finally {
            LoggerManager.jdk_version = version;
            delete.removeHandler(handler);
        }
        assertEquals(1, messages.size());
        assertTrue((String) messages.get(0), ((String) messages.get(0)).indexOf("delete from QRYCLS") >= 0);
    }
}
