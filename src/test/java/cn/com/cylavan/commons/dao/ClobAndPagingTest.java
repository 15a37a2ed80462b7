/*
 * Exercises CommDao on the connection DBConnection opens. It writes CLOB values through insert and
 * updateByPk and reads them back through findByPk, and it pages the 12-row QRYCLS table through
 * findBySqlAndPagation and findByMethodAndRowsAndPagination. The paging tests check the page keys
 * and the Pagination's count, start and end. Tests that switch the static Constant.PAGETYPE or
 * Constant.DBMS_NAME restore it in finally, so later tests see the old value.
 */
package cn.com.cylavan.commons.dao;

import cn.com.cylavan.commons.dao.taglib.Pagination;
import cn.com.cylavan.commons.dao.util.Constant;
import cn.com.cylavan.commons.dao.util.StringUtils;
import cn.com.pansky.frame.service.data.DataSetFieldSort;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import junit.framework.TestCase;

/**
 * CLOBs written through the driver's locator and pages cut by the paging procedure, over
 * DBConnection's connection (the Oracle stand-in).
 */
public class ClobAndPagingTest extends TestCase {

    private Connection conn;

    private CommDao dao;

    protected void setUp() throws Exception {
        conn = DBConnection.getInstance().openConnection();
        dao = new CommDao(conn);
        // Removes CP rows left by earlier runs so each insert starts from an absent key.
        dao.commUpdate("delete from TEST where GRSBH like 'CP%'", null);
    }

    protected void tearDown() {
        // closeConnection ignores null and swallows close errors, so tearDown itself never fails.
        DBConnection.closeConnection(conn);
    }

    /**
     * A fresh lookup by GRSBH, so the assertion sees what the table holds rather than the object
     * that was written.
     */
    private String readClob(String key) throws Exception {
        ValueObject vo = new ValueObject("TEST");
        vo.setString("GRSBH", key);
        return dao.findByPk(vo).getString("SW_CS");
    }

    public void testInsertWritesClob() throws Exception {
        ValueObject vo = new ValueObject("TEST");
        vo.setString("GRSBH", "CP1");
        vo.setString("DLRXM", "clob");
        // A 5000-character text, compared whole on read-back, so any cut in the stored CLOB shows.
        vo.setString("SW_CS", StringUtils.repeat("a", 5000));
        assertTrue(dao.insert(vo));
        assertEquals(StringUtils.repeat("a", 5000), readClob("CP1"));
    }

    public void testUpdateByPkRewritesClob() throws Exception {
        ValueObject vo = new ValueObject("TEST");
        vo.setString("GRSBH", "CP2");
        vo.setString("SW_CS", StringUtils.repeat("a", 5000));
        dao.insert(vo);
        // Replacing a long text with a short multibyte one checks both that the old content is
        // gone and that the characters survive the round trip.
        vo.setString("SW_CS", "啊啊啊啊啊");
        assertTrue(dao.updateByPk(vo, true));
        assertEquals("啊啊啊啊啊", readClob("CP2"));
    }

    /**
     * TEST_TEXT names DLRXM and SW_CS "name" and "text": the CLOB goes to its own row alone, also
     * when a value is null.
     */
    public void testClobOfFieldNamedOtherThanColumn() throws Exception {
        ValueObject vo = new ValueObject("TEST");
        vo.setString("GRSBH", "CP3");
        vo.setString("SW_CS", "kept");
        // CP3 is written first so the later checks show the TEST_TEXT write touched only CP4's
        // CLOB.
        dao.insert(vo);
        // TEST_TEXT writes the same table that readClob reads through TEST; its attributes differ
        // from the column names.
        ValueObject text = new ValueObject("TEST_TEXT");
        text.setString("GRSBH", "CP4");
        text.setString("name", "named");
        text.setString("text", "own text");
        assertTrue(dao.insert(text));
        assertEquals("own text", readClob("CP4"));
        assertEquals("kept", readClob("CP3"));
        // Even with name null, the update must still rewrite the CLOB.
        text.setString("name", null);
        text.setString("text", "new text");
        assertTrue(dao.updateByPk(text, false));
        assertEquals("new text", readClob("CP4"));
    }

    /**
     * Page 2 of 5 rows, that is rows 5 to 9; each call returns a new object because init
     * overwrites count, start and end.
     */
    private static Pagination secondPage() {
        Pagination page = new Pagination();
        page.setPageSize(5);
        page.setCurrent(2);
        return page;
    }

    /**
     * Joins each row's CLSID into list text such as [C06, C07], which the tests compare as a
     * whole.
     */
    private static String keys(List valueObjects) {
        ArrayList keys = new ArrayList();
        for (int i = 0; i < valueObjects.size(); i++) {
            keys.add(((ValueObject) valueObjects.get(i)).getString("CLSID"));
        }
        return keys.toString();
    }

    /**
     * QRYCLS holds the 12 rows C01 to C12 of schema.sql. A "?" inside a value is no placeholder.
     */
    public void testOraclePageProcedure() throws Exception {
        Pagination page = secondPage();
        List list = dao.findBySqlAndPagation(new ValueObject("QRYCLS"), "select * from QRYCLS order by CLSID", null, page);
        // Rows 5 to 9 of C01 to C12 in order are C06 to C10, and Pagination.init gives start 5 and
        // end 9 from count 12.
        assertEquals("[C06, C07, C08, C09, C10]", keys(list));
        assertEquals(12, page.getCount());
        assertEquals(5, page.getStart());
        assertEquals(9, page.getEnd());
        // The "?" inside the bound value "why?" must not be counted as a placeholder. The expected
        // page shows that C06 to C12, seven rows, pass, so page 2 holds only the last two.
        list = dao.findBySqlAndPagation(new ValueObject("QRYCLS"), "select * from QRYCLS where CLSNME <> ? and CLSID > ? order by CLSID",
                new ArrayList(Arrays.asList(new Object[] {"why?", "C05"})), secondPage());
        assertEquals("[C11, C12]", keys(list));
    }

    /**
     * pagetype db pages through the procedure, session by scrolling the whole result.
     */
    public void testPaginationByPageType() throws Exception {
        // PAGETYPE is static, so it is saved here and put back in finally to keep it from leaking
        // into other tests.
        String pageType = Constant.PAGETYPE;
        try {
            Constant.PAGETYPE = "db";
            // findAll with a 100-row cap must give the same page in both modes.
            assertEquals("[C06, C07, C08, C09, C10]",
                    keys(dao.findByMethodAndRowsAndPagination(new ValueObject("QRYCLS"), "findAll", null, secondPage(), 100)));
            Constant.PAGETYPE = "session";
            assertEquals("[C06, C07, C08, C09, C10]",
                    keys(dao.findByMethodAndRowsAndPagination(new ValueObject("QRYCLS"), "findAll", null, secondPage(), 100)));
        } finally {
            Constant.PAGETYPE = pageType;
        }
    }

    /**
     * A minimal sort entry carrying only a field name and a direction.
     */
    private static DataSetFieldSort sort(final String name, final String type) {
        return new DataSetFieldSort() {
            public String getName() {
                return name;
            }

            public String getSortType() {
                return type;
            }
        };
    }

    public void testPageSorted() throws Exception {
        Pagination page = secondPage();
        page.getSort().add(sort("CLSID", "desc"));
        // Descending order runs C12 to C01, so rows 5 to 9 are C07 down to C03.
        assertEquals("[C07, C06, C05, C04, C03]", keys(dao.findBySqlAndPagation(new ValueObject("QRYCLS"), "select * from QRYCLS", null, page)));

        // This sort name is no attribute of QRYCLS, and the test expects a SQLException instead of
        // the text being run.
        page.getSort().set(0, sort("CLSID; drop table QRYCLS", "desc"));
        try {
            dao.findBySqlAndPagation(new ValueObject("QRYCLS"), "select * from QRYCLS", null, page);
            fail("not a field of the model");
        } catch (SQLException expected) {
        }
    }

    /**
     * dbmsname mysql pages with limit, here on H2 in MySQL mode.
     */
    public void testMysqlPage() throws Exception {
        // H2 in-memory database in MySQL mode; the table is created here because this connection
        // does not come from DBConnection.
        Connection mysql = DriverManager.getConnection("jdbc:h2:mem:mysqlpage;MODE=MySQL");
        String dbms = Constant.DBMS_NAME;
        try {
            Statement st = mysql.createStatement();
            st.execute("create table QRYCLS (CLSID varchar(20), CLSNUM varchar(20), CLSNME varchar(60))");
            for (int i = 1; i <= 12; i++) {
                // Keys are padded to two digits (M01 to M12) so string order matches numeric
                // order.
                st.execute("insert into QRYCLS values ('M" + (i < 10 ? "0" : "") + i + "', null, null)");
            }
            st.close();
            // With mysql set, CommDao pages with limit; the old name and the connection are
            // restored or closed in finally.
            Constant.DBMS_NAME = "mysql";
            Pagination page = secondPage();
            List list = new CommDao(mysql).findBySqlAndPagation(new ValueObject("QRYCLS"), "select * from QRYCLS order by CLSID", null, page);
            assertEquals("[M06, M07, M08, M09, M10]", keys(list));
            assertEquals(12, page.getCount());
            page = secondPage();
            page.getSort().add(sort("CLSID", "desc"));
            // The Pagination's sort takes over from the sql's own order by, so descending gives
            // M07 down to M03.
            list = new CommDao(mysql).findBySqlAndPagation(new ValueObject("QRYCLS"), "select * from QRYCLS order by CLSID", null, page);
            assertEquals("[M07, M06, M05, M04, M03]", keys(list));
            assertEquals(12, page.getCount());
            // As on the Oracle path, the "?" in "why?" is data; M06 to M12 pass, and page 2 holds
            // M11 and M12.
            list = new CommDao(mysql).findBySqlAndPagation(new ValueObject("QRYCLS"), "select * from QRYCLS where CLSID <> ? and CLSID > ? order by CLSID",
                    new ArrayList(Arrays.asList(new Object[] {"why?", "M05"})), secondPage());
            assertEquals("[M11, M12]", keys(list));
        } finally {
            Constant.DBMS_NAME = dbms;
            mysql.close();
        }
    }
}
