/*
 * Exercises CommDao's write paths against a live connection. Each test writes rows through single,
 * batch, configured-method or procedure calls, then reads them back through findByPk to check what
 * was stored. setUp must run before each test: it opens the connection the DAO wraps and clears
 * DAO_USER and DAO_LOG, so every test can reuse keys U1 to U4 and the same logins without hitting
 * the unique LOGIN. tearDown closes that connection. Rows built by the user helper carry VERSION
 * 1, which is the value the sync checks compare against.
 */
package cn.com.cylavan.commons.dao;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Arrays;

import junit.framework.TestCase;

/**
 * CommDao's inserts, updates, deletes and configured methods over DBConnection's connection (the
 * Oracle stand-in), on the DAO_USER model: key USER_ID, unique LOGIN, sync field VERSION, clob
 * NOTE.
 */
public class CommDaoWriteTest extends TestCase {

    /**
     * Opened in setUp for each test and closed in tearDown; the DAO created in setUp wraps this
     * same connection.
     */
    private Connection conn;

    private CommDao dao;

    /**
     * The Java procedure ADD_LOG of schema.sql: writes a DAO_LOG row.
     */
    public static void addLog(Connection conn, String id, String msg) throws SQLException {
        // Runs a plain parameterised insert on the caller's connection. The finally closes the
        // statement even when executeUpdate throws, and the connection itself is left open for the
        // caller.
        PreparedStatement pst = conn.prepareStatement("insert into DAO_LOG (LOG_ID, MSG) values (?, ?)");
        try {
            pst.setString(1, id);
            pst.setString(2, msg);
            pst.executeUpdate();
        } finally {
            pst.close();
        }
    }

    protected void setUp() throws Exception {
        conn = DBConnection.getInstance().openConnection();
        dao = new CommDao(conn);
        // Emptying both tables first keeps the fixed keys and logins of one test from colliding
        // with rows left by another. The parameter list is null because the statement has no
        // placeholders.
        dao.commUpdate("delete from DAO_USER", null);
        dao.commUpdate("delete from DAO_LOG", null);
    }

    protected void tearDown() {
        DBConnection.closeConnection(conn);
    }

    /**
     * Builds a full DAO_USER row. NAME is derived from the id, so U1 gives "name U1", and VERSION
     * is always "1". NOTE is set only when a note is given, so a null note leaves the field unset
     * rather than set to null.
     */
    private static ValueObject user(String id, String login, String note) {
        ValueObject vo = new ValueObject("DAO_USER");
        vo.setString("USER_ID", id);
        vo.setString("LOGIN", login);
        vo.setString("NAME", "name " + id);
        vo.setString("VERSION", "1");
        if (note != null) {
            vo.setString("NOTE", note);
        }
        return vo;
    }

    /**
     * Looks a user up by USER_ID alone. When no row matches, the tests read the result as an
     * object with empty values rather than null, as the delete test checks.
     */
    private ValueObject find(String id) throws Exception {
        ValueObject vo = new ValueObject("DAO_USER");
        vo.setString("USER_ID", id);
        return dao.findByPk(vo);
    }

    public void testInsertAndUniqueKey() throws Exception {
        assertTrue(dao.insert(user("U1", "one", "note")));
        assertEquals("one", find("U1").getString("LOGIN"));
        assertEquals("note", find("U1").getString("NOTE"));
        try {
            // A new USER_ID with the existing LOGIN "one" must be refused with NotUniqueException,
            // so the unique key is checked and not only the primary key.
            dao.insert(user("U2", "one", null));
            fail("LOGIN one is there already");
        } catch (NotUniqueException expected) {
        }
    }

    public void testInsertBatch() throws Exception {
        ArrayList list = new ArrayList(Arrays.asList(new Object[] {user("U1", "one", "long note"), user("U2", "two", null)}));
        assertTrue(dao.insertBatch(list));
        assertEquals("long note", find("U1").getString("NOTE"));

        list = new ArrayList(Arrays.asList(new Object[] {user("U3", "three", "batch note"), user("U4", "four", null)}));
        // With 1 as the second argument, the call returns an array of length 2 for these two rows,
        // and the clob NOTE of U3 is still written.
        assertEquals(2, dao.insertBatch(list, 1).length);
        assertEquals("batch note", find("U3").getString("NOTE"));
        assertEquals("four", find("U4").getString("LOGIN"));
    }

    public void testUpdateByPk() throws Exception {
        dao.insert(user("U1", "one", "note"));
        ValueObject vo = new ValueObject("DAO_USER");
        vo.setString("USER_ID", "U1");
        vo.setString("NAME", "renamed");
        vo.setString("VERSION", "1");
        // With true, fields left unset in vo (here LOGIN and NOTE) keep their stored values, so
        // LOGIN is still "one" after the rename.
        assertTrue(dao.updateByPk(vo, true));
        assertEquals("one", find("U1").getString("LOGIN"));
        assertEquals("renamed", find("U1").getString("NAME"));

        // With false, the unset LOGIN is written as well and ends up null, while NAME stays
        // "renamed".
        assertTrue(dao.updateByPk(vo, false));
        assertNull(find("U1").getString("LOGIN"));
        assertEquals("renamed", find("U1").getString("NAME"));

        // Without a key value no row can be addressed, and the update fails with a SQLException.
        vo.setString("USER_ID", null);
        try {
            dao.updateByPk(vo, true);
            fail("no key value");
        } catch (SQLException expected) {
        }
    }

    /**
     * The row as read passes the check of its VERSION; a VERSION other than the row's stops the
     * update.
     */
    public void testUpdateByPkChecksSyncField() throws Exception {
        dao.insert(user("U1", "one", null));
        ValueObject vo = find("U1");
        vo.setString("LOGIN", "read");
        assertTrue(dao.updateByPk(vo, true));
        vo.setString("LOGIN", "stale");
        // VERSION 2 disagrees with the stored 1, so the update is refused and LOGIN keeps the
        // value "read" written by the first update.
        vo.setString("VERSION", "2");
        try {
            dao.updateByPk(vo, true);
            fail("the row's version is 1");
        } catch (SynchronizationException expected) {
        }
        assertEquals("read", find("U1").getString("LOGIN"));
    }

    public void testUpdateBatchByPk() throws Exception {
        dao.insertBatch(new ArrayList(Arrays.asList(new Object[] {user("U1", "one", "a"), user("U2", "two", "b")})));
        ArrayList list = new ArrayList(Arrays.asList(new Object[] {user("U1", "one", "new a"), user("U2", "two", "new b")}));
        // Each object carries the same VERSION 1 as its stored row and a new NOTE, so both rows
        // are overwritten by key.
        assertTrue(dao.updateBatchByPk(list, true));
        assertEquals("new a", find("U1").getString("NOTE"));

        ((ValueObject) list.get(1)).setString("NOTE", "newer b");
        // The same list is sent again with 1 as the second argument. Only U2's NOTE changed, and
        // U1 is written with its current values.
        dao.updateBatchByPk(list, 1, true);
        assertEquals("newer b", find("U2").getString("NOTE"));
    }

    /**
     * A VERSION other than the row's stops the delete; the row as read passes.
     */
    public void testDeleteByPkChecksSyncField() throws Exception {
        dao.insert(user("U1", "one", null));
        ValueObject vo = new ValueObject("DAO_USER");
        vo.setString("USER_ID", "U1");
        vo.setString("VERSION", "2");
        try {
            dao.deleteByPk(vo);
            fail("the row's version is 1");
        } catch (SynchronizationException expected) {
        }
        assertEquals("one", find("U1").getString("LOGIN"));
        // find returns the stored row with VERSION 1, so this delete passes. Afterwards find gives
        // an object with no values, not null.
        assertTrue(dao.deleteByPk(find("U1")));
        assertTrue(find("U1").getValues().isEmpty());
    }

    public void testDeleteBatchByPk() throws Exception {
        dao.insertBatch(new ArrayList(Arrays.asList(new Object[] {user("U1", "one", null), user("U2", "two", null), user("U3", "three", null)})));
        // The objects hold only USER_ID, NAME and VERSION 1, with LOGIN and NOTE left unset, and
        // the matching rows are still removed.
        assertTrue(dao.deleteBatchByPk(new ArrayList(Arrays.asList(new Object[] {user("U1", null, null)}))));
        assertEquals(2, dao.deleteBatchByPk(new ArrayList(Arrays.asList(new Object[] {user("U2", null, null), user("U3", null, null)})), 1).length);
        // An empty DAO_USER example sets no conditions, so find returns every row; zero means all
        // three deletes took effect.
        assertEquals(0, dao.find(new ValueObject("DAO_USER")).size());
    }

    /**
     * The method names refer to statements configured for the DAO_USER model. Each list gives the
     * values for that statement's placeholders in order, and each call returns a count of 1 here.
     */
    public void testConfiguredMethods() throws Exception {
        assertEquals(1, dao.insertByMethod("DAO_USER", "addUser", Arrays.asList(new Object[] {"U1", "one", "first"})));
        assertEquals(1, dao.updateByMethod("DAO_USER", "rename", Arrays.asList(new Object[] {"second", "U1"})));
        assertEquals("second", find("U1").getString("NAME"));
        assertEquals(1, dao.deleteByMethod("DAO_USER", "removeByLogin", Arrays.asList(new Object[] {"one"})));
        assertTrue(find("U1").getValues().isEmpty());
    }

    public void testProcedures() throws Exception {
        // Both procedures write a DAO_LOG row, as the findByPk calls below show.
        // procedureOfResultByMethod returns a list, which is empty for this procedure.
        dao.procedureNoOutByMethod("DAO_USER", "logNoOut", Arrays.asList(new Object[] {"L1", "no out"}));
        assertEquals(0, dao.procedureOfResultByMethod("DAO_USER", "logOfResult", Arrays.asList(new Object[] {"L2", "of result"})).size());
        ValueObject log = new ValueObject("DAO_LOG");
        log.setString("LOG_ID", "L1");
        assertEquals("no out", dao.findByPk(log).getString("MSG"));
        log.setString("LOG_ID", "L2");
        assertEquals("of result", dao.findByPk(log).getString("MSG"));
    }
}
