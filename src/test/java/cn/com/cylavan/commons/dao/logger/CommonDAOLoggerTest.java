/*
 * Captures standard output while CommonDAOLogger.debug logs one query. It then looks for the info
 * prefix, the model name and the statement with its two values written in place of the
 * placeholders. System.out is swapped for a buffer and restored in the finally, so a failing debug
 * call still leaves the JVM's output as it was.
 */
package cn.com.cylavan.commons.dao.logger;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.Arrays;

import junit.framework.TestCase;

public class CommonDAOLoggerTest extends TestCase {

    /**
     * The statement is logged with its values in place of "?", strings quoted, through the
     * logger that LoggerManager chooses for this JVM.
     */
    public void testDebugShowsValues() {
        PrintStream out = System.out;
        ByteArrayOutputStream buffer = new ByteArrayOutputStream();
        System.setOut(new PrintStream(buffer, true));
        try {
            CommonDAOLogger.debug("QRYCLS", System.currentTimeMillis(), "select * from QRYCLS where CLSID=? and CLSNUM=?",
                    Arrays.asList(new Object[] {"1", new Integer(2)}), true, true, "");
        } finally {
            System.setOut(out);
        }
        String log = buffer.toString();
        assertTrue(log, log.indexOf("DAO INFO:") >= 0);
        assertTrue(log, log.indexOf("execute model name is : QRYCLS") >= 0);
        // The Integer 2 is quoted too, so strings and numbers alike are written between single
        // quotes.
        assertTrue(log, log.indexOf("execute sql is : select * from QRYCLS where CLSID='1' and CLSNUM='2'") >= 0);
    }
}
