/*
 * Exercises a CLOB column of table TEST through CommDao, with rows keyed by GRSBH and the large
 * text stored in SW_CS. The tests delete, insert, read, update, batch insert, batch update and
 * query these rows. All tests share one connection opened in the static block, and a shutdown hook
 * rolls it back and closes it when the JVM exits. The tests reuse the keys 007, 001 and 002, so
 * what each one finds depends on which tests ran before it.
 */
package cn.com.cylavan.commons.dao.datatype;

import cn.com.cylavan.commons.dao.CommDao;
import cn.com.cylavan.commons.dao.DBConnection;
import cn.com.cylavan.commons.dao.DoublePrimaryKeyException;
import cn.com.cylavan.commons.dao.FinderException;
import cn.com.cylavan.commons.dao.MethodNotFoundException;
import cn.com.cylavan.commons.dao.NotUniqueException;
import cn.com.cylavan.commons.dao.OverQryRowsException;
import cn.com.cylavan.commons.dao.SynchronizationException;
import cn.com.cylavan.commons.dao.ValueObject;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import junit.framework.TestCase;

public class ClobTest extends TestCase {

    /**
     * Shared by every test; it stays null if opening fails, because the exception is only printed.
     */
    private static Connection conn = null;

    private static int CLOB_SIZE_INT = 5000; // 5K的字符宽度;

    /**
     * Filled once with 5000 'a' characters, which are written to SW_CS as the long value.
     */
    private static StringBuffer clobText = new StringBuffer();

    static {
        try {
            conn = DBConnection.getInstance().openConnection();
            for (int i = 0; i < CLOB_SIZE_INT; i++) {
                clobText.append("a");
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        // The hook runs at JVM shutdown, after the tests, so this class ends its work with a
        // rollback rather than a commit.
        Runtime.getRuntime().addShutdownHook(new Thread() {
            public void run() {
                DBConnection.rollback(conn);
                DBConnection.closeConnection(conn);
            }
        });
    }

    /**
     * Removes the three keys that the other tests write, so testWriteClob and testClobInsertBatch
     * can insert them again.
     */
    public void testClear() throws SQLException, SynchronizationException {
        ArrayList vList = new ArrayList();
        ValueObject vo1 = new ValueObject("TEST");
        vo1.setString("GRSBH", "007");
        vList.add(vo1);

        ValueObject vo2 = new ValueObject("TEST");
        vo2.setString("GRSBH", "001");
        vList.add(vo2);

        ValueObject vo3 = new ValueObject("TEST");
        vo3.setString("GRSBH", "002");
        vList.add(vo3);
        CommDao dao = new CommDao(conn);
        dao.deleteBatchByPk(vList);
    }

    /**
     * Inserts key 007 with the full 5000-character text; testReadClob and testUpdateClobByPk look
     * up this key.
     */
    public void testWriteClob() throws SQLException, DoublePrimaryKeyException, NotUniqueException {
        ValueObject vo1 = new ValueObject("TEST");
        vo1.setString("GRSBH", "007");
        vo1.setString("DLRXM", "aaa");
        vo1.setString("SW_CS", clobText.toString());
        CommDao dao = new CommDao(conn);
        dao.insert(vo1);
    }

    public void testReadClob() throws SQLException, FinderException {
        ValueObject vo1 = new ValueObject("TEST");
        vo1.setString("GRSBH", "007");
        CommDao dao = new CommDao(conn);
        // The loaded record replaces the key-only object before its values are printed.
        vo1 = dao.findByPk(vo1);
        System.out.println("----------select---------------------");
        System.out.println(vo1.getValues());
    }

    public void testUpdateClobByPk() throws SQLException, FinderException, SynchronizationException {
        ValueObject vo1 = new ValueObject("TEST");
        vo1.setString("GRSBH", "007");
        // Replaces the long text with five Chinese characters, a short non-ASCII value.
        vo1.setString("SW_CS", "啊啊啊啊啊");
        CommDao dao = new CommDao(conn);
        dao.updateByPk(vo1, true);
    }

    /**
     * Puts a row that carries the CLOB text and a row that leaves SW_CS unset in one batch.
     */
    public void testClobInsertBatch() throws SQLException, DoublePrimaryKeyException {
        ArrayList vList = new ArrayList();
        ValueObject vo1 = new ValueObject("TEST");
        vo1.setString("GRSBH", "001");
        vo1.setString("DLRXM", "aaa");
        vo1.setString("SW_CS", clobText.toString());

        vList.add(vo1);

        ValueObject vo2 = new ValueObject("TEST");
        vo2.setString("GRSBH", "002");
        vo2.setString("DLRXM", "dd");
        vList.add(vo2);

        CommDao dao = new CommDao(conn);
        dao.insertBatch(vList, 1000);
    }

    /**
     * Updates the two rows inserted by testClobInsertBatch, giving each a new DLRXM and SW_CS.
     */
    public void testClobUpdateBatch() throws SQLException, DoublePrimaryKeyException {
        ArrayList vList = new ArrayList();
        ValueObject vo1 = new ValueObject("TEST");
        vo1.setString("GRSBH", "001");
        vo1.setString("DLRXM", "aaa1");
        vo1.setString("SW_CS", "ccccccccccccc");
        vList.add(vo1);

        ValueObject vo2 = new ValueObject("TEST");
        vo2.setString("GRSBH", "002");
        vo2.setString("DLRXM", "dd1");
        vo2.setString("SW_CS", "bbbb");
        vList.add(vo2);

        CommDao dao = new CommDao(conn);
        dao.updateBatchByPk(vList, 1000, true);
    }

    @SuppressWarnings("unchecked")
    public void testFind() throws SQLException, OverQryRowsException {
        // A ValueObject with no values set is passed as the query, and each returned record's
        // values are printed with its index.
        ValueObject vo1 = new ValueObject("TEST");
        CommDao dao = new CommDao(conn);
        List rsList = dao.find(vo1);
        for (int i = 0; i < rsList.size(); i++) {
            ValueObject vo = (ValueObject) rsList.get(i);
            System.out.println("----------记录" + i + ":---------------------");
            System.out.println(vo.getValues());
        }
    }

    @SuppressWarnings("unchecked")
    public void testFindByMethod() throws SQLException, MethodNotFoundException, OverQryRowsException {
        ValueObject vo1 = new ValueObject("TEST");
        CommDao dao = new CommDao(conn);
        List paramentValue = new ArrayList();
        paramentValue.add("d");
        // Runs the named method testFindByMethod on table TEST with "d" as its only parameter
        // value.
        List rsList = dao.findByMethod(vo1, "testFindByMethod", paramentValue);
        for (int i = 0; i < rsList.size(); i++) {
            ValueObject vo = (ValueObject) rsList.get(i);
            System.out.println("----------记录" + i + ":---------------------");
            System.out.println(vo.getValues());
        }
    }
}
