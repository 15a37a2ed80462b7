/*
 * Checks ContentDAO's finders, paging, add, update and delete jobs. setUp opens a connection,
 * empties DAO_STAMP and inserts S1 and S2 with NAME "same" and S3 with NAME "other", all stamped
 * with STAMP, so every test starts from these three rows; tearDown closes the connection. Other
 * tests also use QRYCLS, TEST, DAO_USER and DJ_QYFRJBXX; QRYCLS and DJ_QYFRJBXX are read as they
 * already stand. The sync tests rely on STAMP being the UPDATED value of every row.
 */
package cn.com.cylavan.commons.dao;

import cn.com.cylavan.commons.dao.db.DBReader;
import cn.com.cylavan.commons.dao.test.TestMain;

import java.sql.Connection;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.sql.RowSet;

import junit.framework.TestCase;

/**
 * ContentDAO's jobs over DBConnection's connection (the Oracle stand-in), mostly on DAO_STAMP:
 * key ID, NAME written without tabField, timestamp sync field UPDATED.
 */
public class ContentDAOTest extends TestCase {

    /** an afternoon time, where "hh" and "HH" differ */
    private static final Timestamp STAMP = Timestamp.valueOf("2020-01-01 15:30:00");

    private Connection conn;

    private ContentDAO dao;

    protected void setUp() throws Exception {
        conn = DBConnection.getInstance().openConnection();
        dao = new ContentDAO(conn);
        // An empty list is passed because the statement has no placeholders. The loop then gives
        // S3 a different NAME, so findByName and the "NAME = ?" delete each match only part of the
        // rows.
        dao.delete("delete from DAO_STAMP", new ArrayList());
        for (int i = 1; i <= 3; i++) {
            dao.insert("insert into DAO_STAMP (ID, NAME, UPDATED) values (?, ?, ?)",
                    Arrays.asList(new Object[] {"S" + i, i == 3 ? "other" : "same", STAMP}));
        }
    }

    protected void tearDown() {
        DBConnection.closeConnection(conn);
    }

    private static ValueObject stamp(String id) {
        ValueObject vo = new ValueObject("DAO_STAMP");
        vo.setString("ID", id);
        return vo;
    }

    /**
     * Renders the ID of each object in list order, for example "[S1, S2]", so one string
     * comparison checks both which rows came back and their order.
     */
    private static String ids(List valueObjects) {
        ArrayList ids = new ArrayList();
        for (int i = 0; i < valueObjects.size(); i++) {
            ids.add(((ValueObject) valueObjects.get(i)).getString("ID"));
        }
        return ids.toString();
    }

    public void testFindByPrimaryKey() throws Exception {
        ValueObject found = dao.findByPrimaryKey(stamp("S1"));
        assertEquals("same", found.getString("NAME"));
        assertEquals(STAMP, found.getObject("UPDATED"));
        try {
            // A null key matches no row, and findByPrimaryKey reports that with FinderException
            // rather than an empty object.
            dao.findByPrimaryKey(stamp(null));
            fail("no row has a null key");
        } catch (FinderException expected) {
        }
    }

    /**
     * The configured query is a where clause added to the model's select, which a query without SQL
     * leaves as it is; DAO_LOG has no &lt;querys&gt;.
     */
    public void testFindByMethod() throws Exception {
        // stamp(null) only names the model, and "same" fills the configured where clause, giving
        // S1 and S2 in that order. findEvery on QRYCLS returns all 12 rows.
        assertEquals("[S1, S2]", ids(dao.find("findByName", Arrays.asList(new Object[] {"same"}), stamp(null))));
        assertEquals(12, dao.find("findEvery", new ArrayList(), new ValueObject("QRYCLS")).size());
        try {
            // Asking a model that has no configured queries for a method name raises
            // MethodNotFoundException.
            dao.find("findByName", new ArrayList(), new ValueObject("DAO_LOG"));
            fail("DAO_LOG has no methods");
        } catch (MethodNotFoundException expected) {
        }
    }

    public void testFindByExample() throws Exception {
        ValueObject vo = new ValueObject("DAO_STAMP");
        vo.setString("NAME", "same");
        assertEquals(2, dao.find(vo).size());
        // The string is appended to the example's where clause, narrowing the two "same" rows down
        // to S2.
        assertEquals("[S2]", ids(dao.find(vo, "and ID = 'S2'")));
    }

    private static String clsids(RowSet rs) throws SQLException {
        ArrayList keys = new ArrayList();
        while (rs.next()) {
            keys.add(rs.getString("CLSID"));
        }
        return keys.toString();
    }

    /**
     * QRYCLS holds the 12 rows C01 to C12 of schema.sql. A reader pages its own SQL again.
     */
    public void testSearchPage() throws Exception {
        // At 5 rows a page, page 2 holds the sixth to tenth rows of the ordered query, C06 to C10.
        assertEquals("[C06, C07, C08, C09, C10]", clsids(dao.search("select CLSID from QRYCLS order by CLSID", new ArrayList(), 5, 2)));
        DBReader reader = dao.createDBReader();
        reader.setConnection(conn);
        reader.setSql("select CLSID from QRYCLS order by CLSID");
        reader.setRowCountPerPage(5);
        // Page 1 is fetched first; the reader then serves page 3 from the same SQL, which is the
        // last two of 12 rows, C11 and C12.
        reader.getOraclePageData(1);
        assertEquals("[C11, C12]", clsids(reader.getOraclePageData(3)));
    }

    /**
     * TEST has no unique keys, DAO_USER a unique LOGIN.
     */
    public void testAddValueObject() throws Exception {
        dao.delete("delete from TEST where GRSBH like 'CD%'", new ArrayList());
        dao.delete("delete from DAO_USER", new ArrayList());
        ValueObject vo = new ValueObject("TEST");
        vo.setString("GRSBH", "CD1");
        vo.setString("DLRXM", "content");
        // TEST has no unique keys to check, and the insert reports one row.
        assertEquals(1, dao.addValueObject(vo));
        ValueObject user = new ValueObject("DAO_USER");
        user.setString("USER_ID", "CU1");
        user.setString("LOGIN", "content");
        // The clone keeps LOGIN "content" and gets only a new USER_ID, so once user is stored the
        // twin collides on the unique LOGIN.
        ValueObject twin = (ValueObject) user.clone();
        twin.setString("USER_ID", "CU2");
        // The list form stores user. The single-object form is then tried with twin below.
        dao.addValueObject(new ArrayList(Arrays.asList(new Object[] {user})));
        assertEquals("content", dao.findByPrimaryKey(vo).getString("DLRXM"));
        try {
            dao.addValueObject(twin);
            fail("LOGIN content is there already");
        } catch (NotUniqueException expected) {
        }
    }

    /**
     * A sync value read in the afternoon still equals the row's; a stale one stops the update.
     */
    public void testUpdateValueObject() throws Exception {
        // The object read back carries the stored UPDATED, the afternoon STAMP, so its sync value
        // equals the row's and the update counts one row.
        ValueObject vo = dao.findByPrimaryKey(stamp("S1"));
        vo.setString("NAME", "renamed");
        assertEquals(1, dao.updateValueObject(vo));
        assertEquals("renamed", dao.findByPrimaryKey(stamp("S1")).getString("NAME"));
        // The list form of the same update must not throw for this object.
        dao.updateValueObject(new ArrayList(Arrays.asList(new Object[] {vo})));

        // Half an hour before the stored time, this value differs from the row's, so the update is
        // refused with SynchronizationException.
        vo.setObject("UPDATED", Timestamp.valueOf("2020-01-01 15:00:00"));
        try {
            dao.updateValueObject(vo);
            fail("the row was written at 15:30");
        } catch (SynchronizationException expected) {
        }
    }

    public void testDeleteValueObject() throws Exception {
        assertEquals(1, dao.deleteValueObject(dao.findByPrimaryKey(stamp("S1"))));
        ValueObject second = stamp("S2");
        // stamp gives only the ID, so UPDATED is set by hand to the stored value for the sync
        // check.
        second.setObject("UPDATED", STAMP);
        dao.deleteValueObject(new ArrayList(Arrays.asList(new Object[] {second})));
        // The condition and its value pick S3 by NAME, and stamp(null) only names the model; one
        // row is reported deleted.
        assertEquals(1, dao.deleteValueObject(stamp(null), "NAME = ?", Arrays.asList(new Object[] {"other"})));
        assertEquals(0, dao.find(new ValueObject("DAO_STAMP")).size());
    }

    public void testToSortAndTableField() {
        ArrayList list = new ArrayList(Arrays.asList(new Object[] {stamp("S3"), stamp("S1"), stamp("S2")}));
        // The three objects come back in ID order, S1 to S3.
        assertEquals("[S1, S2, S3]", ids(dao.toSort(list)));
        // NAME is written without a tabField, and its column name comes back as the field name
        // itself.
        assertEquals("NAME", ContentDAO.getTableField("DAO_STAMP", "NAME"));
    }

    /**
     * DAODebug refuses a statement whose "?" and values differ in count.
     */
    public void testDebugChecksValueCount() throws Exception {
        try {
            // The statement has two placeholders but the list holds one value, so the call fails
            // with the message checked below.
            dao.update("update DAO_STAMP set NAME = ? where ID = ?", Arrays.asList(new Object[] {"x"}));
            fail("two ? and one value");
        } catch (SQLException e) {
            assertEquals("0000002_check your sql.(List.size())", e.getMessage());
        }
    }

    /**
     * The author's harness prints SYS_DEPARTMENT_MAPPING_2's attributes and appends "test" to the
     * NSR_MC of DJ_QYFRJBXX 5000008363.
     */
    public void testHarness() throws Exception {
        ValueObject vo = new ValueObject("DJ_QYFRJBXX");
        vo.setString("DWSBH", "5000008363");
        // NSR_MC is read before and after TestMain.main, so the check holds whatever the column
        // held at the start, as long as main appends "test" exactly once.
        String before = dao.findByPrimaryKey(vo).getString("NSR_MC");
        TestMain.main(new String[0]);
        assertEquals(before + "test", dao.findByPrimaryKey(vo).getString("NSR_MC"));
    }
}
