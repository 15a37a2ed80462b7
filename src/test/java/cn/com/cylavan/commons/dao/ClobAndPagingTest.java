package cn.com.cylavan.commons.dao;

import cn.com.cylavan.commons.dao.taglib.Pagination;

import java.sql.Connection;
import java.util.ArrayList;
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
        dao.commUpdate("delete from TEST where GRSBH like 'CP%'", null);
    }

    protected void tearDown() {
        DBConnection.closeConnection(conn);
    }

    private static String text(char c, int length) {
        StringBuffer buffer = new StringBuffer();
        for (int i = 0; i < length; i++) {
            buffer.append(c);
        }
        return buffer.toString();
    }

    private String readClob(String key) throws Exception {
        ValueObject vo = new ValueObject("TEST");
        vo.setString("GRSBH", key);
        return dao.findByPk(vo).getString("SW_CS");
    }

    public void testInsertWritesClob() throws Exception {
        ValueObject vo = new ValueObject("TEST");
        vo.setString("GRSBH", "CP1");
        vo.setString("DLRXM", "clob");
        vo.setString("SW_CS", text('a', 5000));
        assertTrue(dao.insert(vo));
        assertEquals(text('a', 5000), readClob("CP1"));
    }

    public void testUpdateByPkRewritesClob() throws Exception {
        ValueObject vo = new ValueObject("TEST");
        vo.setString("GRSBH", "CP2");
        vo.setString("SW_CS", text('a', 5000));
        dao.insert(vo);
        vo.setString("SW_CS", "啊啊啊啊啊");
        assertTrue(dao.updateByPk(vo, true));
        assertEquals("啊啊啊啊啊", readClob("CP2"));
    }

    /**
     * QRYCLS holds the 12 rows C01 to C12 of schema.sql.
     */
    public void testOraclePageProcedure() throws Exception {
        Pagination page = new Pagination();
        page.setPageSize(5);
        page.setCurrent(2);
        List list = dao.findBySqlAndPagation(new ValueObject("QRYCLS"), "select * from QRYCLS order by CLSID", null, page);
        ArrayList keys = new ArrayList();
        for (int i = 0; i < list.size(); i++) {
            keys.add(((ValueObject) list.get(i)).getString("CLSID"));
        }
        assertEquals("[C06, C07, C08, C09, C10]", keys.toString());
        assertEquals(12, page.getCount());
        assertEquals(5, page.getStart());
        assertEquals(9, page.getEnd());
    }
}
