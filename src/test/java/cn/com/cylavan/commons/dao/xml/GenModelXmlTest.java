package cn.com.cylavan.commons.dao.xml;

import cn.com.cylavan.commons.dao.DBConnection;

import java.io.File;
import java.nio.charset.Charset;
import java.nio.file.Files;
import java.sql.Connection;

import junit.framework.TestCase;

public class GenModelXmlTest extends TestCase {

    /**
     * Reads two tables of the stand-in's H2, whose dictionary views the oracle comment lookups
     * don't find: the file, in the GB2312 it declares, still holds every field and key, with the
     * placeholder comments.
     */
    public void testGenDAOConifgXML() throws Exception {
        File out = File.createTempFile("model", ".xml");
        out.deleteOnExit();
        Connection conn = DBConnection.getInstance().openConnection();
        try {
            Constant.CATALOG = conn.getCatalog();
            Constant.SCHEMA = "PUBLIC";
            Constant.DBMS_NAME = "oracle";
            Constant.OUT_FILE = out.getPath();
            new GenModelXml().genDAOConifgXML(conn, new String[] {"QRYCLS", "WH_ZXT_CXFZ"});
        } finally {
            DBConnection.closeConnection(conn);
        }
        String xml = new String(Files.readAllBytes(out.toPath()), Charset.forName("GB2312"));
        String[] expected = {"<model name=\"QRYCLS\"", "tabField=\"CLSID\"/>", "tabField=\"CLSNUM\"/>", "tabField=\"CLSNME\"/>",
                "<primaryKey tabField=\"CLSID\"/>", "<model name=\"WH_ZXT_CXFZ\"", "tabField=\"MC_FZ\"/>",
                "<primaryKey tabField=\"DM_ZXT\"/>", "<primaryKey tabField=\"DM_FZ\"/>", "<!--系统没有定义注释，请补充!-->"};
        for (int i = 0; i < expected.length; i++) {
            assertTrue(expected[i] + " in\n" + xml, xml.indexOf(expected[i]) >= 0);
        }
    }
}
