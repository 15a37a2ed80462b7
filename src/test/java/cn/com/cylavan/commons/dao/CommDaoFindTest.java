/*
 * Exercises CommDao's query methods on DAO_USER. setUp empties that table and refills it with U1
 * and U2 (login boss) and U3 (login other), named name1 to name3. The tests cover raw SQL search
 * and update, lookup by key, finds with extra clauses, model methods with optional conditions and
 * named parameters, and row caps raising OverQryRowsException. They also cover granted finds and
 * the SQL log written to System.out. Static Constant values changed by a test are restored in
 * finally.
 */
package cn.com.cylavan.commons.dao;

import cn.com.cylavan.commons.dao.sql.SqlConfig;
import cn.com.cylavan.commons.dao.util.Constant;
import cn.com.cylavan.commons.dao.util.DataGrant;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.sql.Connection;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.sql.RowSet;

import junit.framework.TestCase;

/**
 * CommDao's queries over DBConnection's connection (the Oracle stand-in), on DAO_USER rows U1 to
 * U3 that setUp writes.
 */
public class CommDaoFindTest extends TestCase {

    private Connection conn;

    private CommDao dao;

    protected void setUp() throws Exception {
        conn = DBConnection.getInstance().openConnection();
        dao = new CommDao(conn);
        dao.commUpdate("delete from DAO_USER", null);
        for (int i = 1; i <= 3; i++) {
            // Only i == 3 gets login other, so boss matches exactly U1 and U2.
            dao.commUpdate("insert into DAO_USER (USER_ID, LOGIN, NAME, VERSION) values (?, ?, ?, '1')",
                    Arrays.asList(new Object[] {"U" + i, i == 3 ? "other" : "boss", "name" + i}));
        }
    }

    protected void tearDown() {
        DBConnection.closeConnection(conn);
    }

    private static String ids(List valueObjects) {
        ArrayList ids = new ArrayList();
        for (int i = 0; i < valueObjects.size(); i++) {
            ids.add(((ValueObject) valueObjects.get(i)).getString("USER_ID"));
        }
        return ids.toString();
    }

    private static ValueObject user(String login) {
        ValueObject vo = new ValueObject("DAO_USER");
        vo.setString("LOGIN", login);
        return vo;
    }

    public void testCommSearchAndUpdate() throws Exception {
        assertEquals(1, dao.commUpdate("update DAO_USER set NAME = ? where USER_ID = ?", Arrays.asList(new Object[] {"new", "U1"})));
        // The null bind is accepted and NAME = null matches nothing, so only U1 comes back, with
        // its new name.
        RowSet rs = dao.commSearch("select NAME from DAO_USER where USER_ID = ? or NAME = ?", Arrays.asList(new Object[] {"U1", null}));
        assertTrue(rs.next());
        assertEquals("new", rs.getString("NAME"));
    }

    public void testFindByPk() throws Exception {
        ValueObject vo = new ValueObject("DAO_USER");
        vo.setString("USER_ID", "U2");
        ValueObject found = dao.findByPk(vo);
        assertEquals("boss", found.getString("LOGIN"));
        assertEquals("name2", found.getString("NAME"));

        // An unknown key yields an empty value object, not null or an exception.
        vo.setString("USER_ID", "none");
        assertTrue(dao.findByPk(vo).getValues().isEmpty());
    }

    /**
     * With values set, the extra clause is appended as it is; without, it is joined with "and".
     */
    public void testFind() throws Exception {
        assertEquals("[U1, U2]", ids(dao.find(user("boss"), "order by USER_ID")));
        assertEquals("[U2]", ids(dao.find(user("boss"), "and NAME = 'name2'")));
        assertEquals("[U3]", ids(dao.find(new ValueObject("DAO_USER"), "LOGIN = 'other'")));
    }

    public void testOverQryRows() throws Exception {
        try {
            // For boss, the empty second value leaves U1 and U2, two rows against a cap of 1.
            dao.findByMethodAndRows(user(null), "findByLogin", new ArrayList(Arrays.asList(new Object[] {"boss", ""})), 1);
            fail("2 rows past a limit of 1");
        } catch (OverQryRowsException expected) {
        }
        int maxRows = Constant.DEFAULT_QRY_MAX_ROWS;
        // find without an explicit cap uses DEFAULT_QRY_MAX_ROWS, and DAO_USER holds 3 rows.
        Constant.DEFAULT_QRY_MAX_ROWS = 2;
        try {
            dao.find(new ValueObject("DAO_USER"));
            fail("3 rows past a limit of 2");
        } catch (OverQryRowsException expected) {
        } finally {
            Constant.DEFAULT_QRY_MAX_ROWS = maxRows;
        }
    }

    /**
     * The <<...>> condition holds with its value and drops out, with its value, when it is empty.
     * QRYCLS's findEvery has no SQL and runs the model's select.
     */
    public void testFindByMethod() throws Exception {
        ValueObject vo = user(null);
        // name2 narrows the match to U2, while an empty string drops the name condition and leaves
        // both boss rows.
        assertEquals("[U2]", ids(dao.findByMethod(vo, "findByLogin", new ArrayList(Arrays.asList(new Object[] {"boss", "name2"})))));
        assertEquals("[U1, U2]", ids(dao.findByMethod(vo, "findByLogin", new ArrayList(Arrays.asList(new Object[] {"boss", ""})))));
        assertEquals(12, dao.findByMethod(new ValueObject("QRYCLS"), "findEvery", null).size());
        try {
            // An unknown method name throws MethodNotFoundException rather than returning an empty
            // list.
            dao.findByMethod(vo, "noSuchMethod", null);
            fail("an unknown method must be refused");
        } catch (MethodNotFoundException expected) {
        }
    }

    /**
     * The TEST query findByName names its parameters ?{DLRXM} and ?{GRSBH}; their values come from
     * the value object.
     */
    public void testFindByMethodWithNamedParameters() throws Exception {
        dao.commUpdate("delete from TEST where GRSBH like 'NP%'", null);
        dao.commUpdate("insert into TEST (GRSBH, DLRXM) values ('NP1', 'named')", null);
        dao.commUpdate("insert into TEST (GRSBH, DLRXM) values ('NP2', 'named')", null);
        ValueObject vo = new ValueObject("TEST");
        vo.setString("DLRXM", "named");
        vo.setString("GRSBH", "NP2");
        // getQueryParameter takes the values from vo when the list is built, so it is built again
        // after GRSBH changes.
        List found = dao.findByMethod(vo, "findByName", SqlConfig.getQueryParameter("TEST", "findByName", vo));
        assertEquals(1, found.size());
        assertEquals("NP2", ((ValueObject) found.get(0)).getString("GRSBH"));
        // A blank GRSBH drops that condition, so both NP rows match on DLRXM alone.
        vo.setString("GRSBH", "");
        assertEquals(2, dao.findByMethod(vo, "findByName", SqlConfig.getQueryParameter("TEST", "findByName", vo)).size());
    }

    public void testFindBySql() throws Exception {
        String sql = "select * from DAO_USER where LOGIN = ? order by USER_ID";
        assertEquals("[U1, U2]", ids(dao.findBySql(user(null), sql, new ArrayList(Arrays.asList(new Object[] {"boss"})))));
        try {
            // The same SQL under a 1-row cap, where the two matches exceed it.
            dao.findBySqlAndRows(user(null), sql, new ArrayList(Arrays.asList(new Object[] {"boss"})), 1);
            fail("2 rows past a limit of 1");
        } catch (OverQryRowsException expected) {
        }
    }

    /**
     * A grant that reports every data group as granted and carries only a user id, so the results
     * turn on that id alone.
     */
    private static DataGrant grant(final String userid) {
        return new DataGrant() {
            public String getUserid() {
                return userid;
            }

            public ArrayList getDataGroupids() {
                return new ArrayList();
            }

            public boolean hasGranted(String dataGroupId) {
                return true;
            }

            public boolean hasGranted(ArrayList dataGroupIds) {
                return true;
            }

            public ArrayList getDataGrantType() {
                return new ArrayList();
            }
        };
    }

    /**
     * ${LOGONID} becomes the grant's user id and the {{...}} part ( 1 = 1 ).
     */
    public void testGrantedFind() throws Exception {
        // findMine for user other returns only U3.
        assertEquals("[U3]", ids(dao.grantedFindByMethod(user(null), "findMine", null, grant("other"))));
        assertEquals(2, dao.grantedFind(user("boss"), "", "NAME", grant("boss")).size());
        try {
            // When no row matches, grantedFind throws FinderException instead of returning an
            // empty list.
            dao.grantedFind(user("nobody"), "", "NAME", grant("boss"));
            fail("no row");
        } catch (FinderException expected) {
        }
    }

    public void testSqlLogShowsValuesAndCaller() throws Exception {
        // System.out is swapped for a buffer and restored in finally, so the log is captured even
        // when find fails.
        PrintStream out = System.out;
        ByteArrayOutputStream buffer = new ByteArrayOutputStream();
        System.setOut(new PrintStream(buffer, true));
        try {
            dao.find(user("boss"));
        } finally {
            System.setOut(out);
        }
        String log = buffer.toString();
        // The log shows the bound value inline after its column, and the caller location names
        // this test's file, a line number and this method.
        assertTrue(log, log.indexOf("DAO_USER.LOGIN= 'boss'") >= 0);
        assertTrue(log, log.matches("(?s).*call dao location is : CommDaoFindTest\\.java:\\d+:testSqlLogShowsValuesAndCaller\\(\\).*"));
    }
}
