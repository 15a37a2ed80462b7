package cn.com.cylavan.commons.dao.tablemodel;

import cn.com.cylavan.commons.dao.sql.SqlConfig;
import cn.com.cylavan.commons.dao.util.Constant;

import java.util.ArrayList;

import junit.framework.TestCase;

public class ModelXmlParserTest extends TestCase {

    /**
     * Parses the given file in place of those dao-config names; the parse must fail, and every
     * lookup with it. The models of dao-config are loaded again afterwards.
     */
    private void assertRefused(String xmlPath) throws Throwable {
        ArrayList paths = Constant.XML_PATHS;
        Constant.XML_PATHS = new ArrayList();
        Constant.XML_PATHS.add(xmlPath);
        try {
            ModelXmlParser.reloadTableModels();
            fail(xmlPath + " must be refused");
        } catch (RuntimeException e) {
            try {
                ModelXmlParser.getTableModel("QRYCLS");
                fail("no model is served after a failed parse");
            } catch (RuntimeException expected) {
            }
        } finally {
            Constant.XML_PATHS = paths;
            ModelXmlParser.reloadTableModels();
        }
    }

    public void testRefusedModels() throws Throwable {
        assertRefused("/model-no-remark.xml");
        assertRefused("/model-twice.xml");
        assertRefused("/no-such-file.xml");
    }

    /**
     * QRYCLS's findFrom writes its SQL as text around a CDATA section.
     */
    public void testReloadTableModels() throws Throwable {
        TableModel before = ModelXmlParser.getTableModel("QRYCLS");
        ModelXmlParser.reloadTableModels();
        TableModel after = ModelXmlParser.getTableModel("QRYCLS");
        assertNotSame(before, after);
        assertEquals("CLSID", after.getPrimaryKeys()[0]);
        assertEquals("select * from QRYCLS where CLSID >= ? order by CLSID", SqlConfig.getQuerySQL("QRYCLS", "findFrom"));
        assertEquals("render property", "nameRender",
                ((cn.com.cylavan.commons.dao.dataset.ConfigFieldImpl) ModelXmlParser.getTableModel("TEST_PROPERTY").getFields()[1]).getRender());
    }
}
