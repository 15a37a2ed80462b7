/*
 * Checks the SQL that the TEST model generates for select, insert, batch insert, update and
 * delete, compared character for character, spacing included. The model is read through
 * ModelXmlParser when each test instance is built, so these expectations follow TEST's fields
 * GRSBH, DLRXM and the clob SW_CS, and its key GRSBH. The last test checks that toString writes
 * the model back as XML.
 */
package cn.com.cylavan.commons.dao.tablemodel;

import cn.com.cylavan.commons.dao.ValueObject;

import junit.framework.TestCase;

public class TableModelTest extends TestCase {

    private TableModel model = ModelXmlParser.getTableModel("TEST");

    /**
     * Only the fields set and not blank become conditions.
     */
    public void testGetSelectSql() {
        ValueObject vo = new ValueObject("TEST");
        vo.setString("GRSBH", "007");
        vo.setString("DLRXM", "");
        // GRSBH is set, DLRXM is empty and SW_CS is unset, so only GRSBH adds a condition after
        // "where 1=1".
        assertEquals("select TEST.GRSBH,TEST.DLRXM,TEST.SW_CS from TEST  where 1=1  AND TEST.GRSBH= ?",
                model.getSelectSql(vo));
    }

    /**
     * A clob is inserted as empty_clob() and written afterwards; the other fields set get a "?".
     */
    public void testGetInsertSql() {
        ValueObject vo = new ValueObject("TEST");
        vo.setString("GRSBH", "007");
        vo.setString("SW_CS", "text");
        assertEquals("insert into TEST (GRSBH,SW_CS) values(?,empty_clob()) ", model.getInsertSql(vo));
        // The batch form lists every field, including the unset DLRXM, so its statement does not
        // depend on which fields this object sets.
        assertEquals("insert into TEST (GRSBH,DLRXM,SW_CS) values(?,?,empty_clob()) ", model.getBatchInsertSql(vo));
    }

    public void testGetUpdateAndDeleteSql() {
        ValueObject vo = new ValueObject("TEST");
        vo.setString("GRSBH", "007");
        vo.setString("DLRXM", "name");
        // With true only the set fields enter the set list, and the key condition uses the bare
        // column GRSBH without the table prefix.
        assertEquals("update TEST set TEST.GRSBH= ?,TEST.DLRXM= ?  where  GRSBH= ? ", model.getUpdateSql(vo, true));
        assertEquals("delete from TEST where  GRSBH= ? ", model.getDeleteSql(true));
        // false gives a delete with no where clause at all.
        assertEquals("delete from TEST", model.getDeleteSql(false));
    }

    /**
     * A model built with a null alias, as GenModelXml builds them, has no alias in its SQL.
     */
    public void testModelWithoutAlias() {
        // Fields and primary keys are taken from the loaded TEST model; the alias and the
        // remaining arguments are null.
        TableModel noAlias = new TableModel("TEST", "TEST", null, model.getFields(), null, null, model.getPrimaryKeys(), null, null, null);
        assertEquals("select TEST.GRSBH,TEST.DLRXM,TEST.SW_CS from TEST ", noAlias.getSelectSql());
        assertEquals("delete from TEST where  GRSBH= ? ", noAlias.getDeleteSql(true));
    }

    public void testToString() {
        String xml = model.toString();
        assertTrue(xml, xml.indexOf("<field name=\"SW_CS\" tabField=\"SW_CS\" type=\"0\" dataType=\"clob\"") >= 0);
        assertTrue(xml, xml.indexOf("<primaryKey tabField=\"GRSBH\"/>") >= 0);
        assertTrue(xml, xml.indexOf("<query methodName=\"testFindByMethod\"") >= 0);
    }
}
