/*
 * Checks the SQL helpers. Parsing turns ?{name} markers into plain placeholders plus a list of
 * names, and optional << >> conditions whose value is empty are dropped. The query SQL and
 * parameter values configured for a model method can be looked up. The lookup tests depend on the
 * TEST and QRYCLS queries in the model configuration, and an unknown method must raise
 * MethodNotFoundException naming that method.
 */
package cn.com.cylavan.commons.dao.sql;

import cn.com.cylavan.commons.dao.CommDao;
import cn.com.cylavan.commons.dao.MethodNotFoundException;
import cn.com.cylavan.commons.dao.ValueObject;

import java.util.ArrayList;
import java.util.Arrays;

import junit.framework.TestCase;

public class SqlConfigTest extends TestCase {

    public void testParserSql() {
        // Each ?{name} becomes a plain ? and its name joins the list in order of appearance, so
        // key1 comes before key2.
        SqlData data = new SQLUtil().parserSql("select * from t where a=?{key1} and b=?{key2} order by a");
        assertEquals("select * from t where a=? and b=? order by a", data.getSql());
        assertEquals(Arrays.asList(new String[] {"key1", "key2"}), data.getValue());
    }

    /**
     * A condition whose value is empty drops out with its value; one with a value stays. A "<<"
     * with no "&gt;&gt;" is no condition.
     */
    public void testGetDdynamicSql() {
        ArrayList values = new ArrayList(Arrays.asList(new String[] {"x", "", "z"}));
        SqlData data = SQLUtil.getDdynamicSql("select * from t where a=? and <<b=?>> and <<c=?>>", values);
        // The empty second value removes <<b=?>> along with that value, and " 1 = 1 " takes its
        // place so the surrounding "and" still joins valid SQL. <<c=?>> keeps its text without the
        // brackets.
        assertEquals("select * from t where a=? and  1 = 1  and c=?", data.getSql());
        assertEquals(Arrays.asList(new String[] {"x", "z"}), data.getValue());
        assertEquals("select * from t where a << ?", SQLUtil.getDdynamicSql("select * from t where a << ?", values).getSql());
    }

    /**
     * The configured ?{name} parameters become "?" and their values come from the value object,
     * in the order they stand in the SQL.
     */
    public void testQueryWithNamedParameters() throws MethodNotFoundException {
        assertEquals("select GRSBH, DLRXM from TEST where DLRXM = ? and <<GRSBH = ?>>",
                SqlConfig.getQuerySQL("TEST", "findByName"));
        ValueObject vo = new ValueObject("TEST");
        vo.setString("GRSBH", "007");
        vo.setString("DLRXM", "name");
        assertEquals(Arrays.asList(new String[] {"name", "007"}), SqlConfig.getQueryParameter("TEST", "findByName", vo));
        assertEquals(new ArrayList(), SqlConfig.getQueryParameter("TEST", "testFindByMethod", vo));
        // findEvery has no SQL of its own, so its query is the model's plain select.
        assertEquals(CommDao.getTableModel("QRYCLS").getSelectSql(), SqlConfig.getQuerySQL("QRYCLS", "findEvery"));
    }

    public void testMethodNotFound() {
        try {
            SqlConfig.getQuerySQL("TEST", "noSuchMethod");
            fail("an unknown method must be refused");
        } catch (MethodNotFoundException e) {
            assertTrue(e.getMessage().indexOf("noSuchMethod") >= 0);
        }
    }
}
