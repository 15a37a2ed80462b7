package cn.com.cylavan.commons.dao.tablemodel;

import java.math.BigDecimal;
import java.util.Arrays;

import junit.framework.TestCase;

public class ContentModelTest extends TestCase {

    /**
     * Values come in field order, whatever order they were set in; blank and unset values are
     * left out, since getSelectSql writes no "?" for them.
     */
    public void testGetNotNullValues() {
        ContentModel model = new ContentModel("QRYCLS");
        model.setString("CLSNME", "name");
        model.setString("CLSNUM", "  ");
        model.setString("CLSID", "1");
        assertEquals(Arrays.asList(new Object[] {"1", "name"}), model.getNotNullValues());
        assertEquals(model.getNotNullValues(), model.getRealValues());
    }

    public void testGetStringOfNotString() {
        ContentModel model = new ContentModel("QRYCLS");
        model.setObject("CLSNUM", new BigDecimal("12.50"));
        assertEquals("12.50", model.getString("CLSNUM"));
        assertNull(model.getString("CLSNME"));
    }

    /**
     * The extending model holds its own fields and those of the model it extends, a field that
     * both define only once.
     */
    public void testGetModelAttrsOfExtendedModel() {
        ContentModel model = new ContentModel("SYS_DEPARTMENT_MAPPING_2");
        assertEquals(3, model.getModelAttrs().size());
        assertTrue(model.getModelAttrs().containsAll(Arrays.asList(new String[] {"MAPPING_CODE", "DEPT_NAME", "DEPT_ID"})));
    }

    public void testUnknownModel() {
        try {
            new ContentModel("NO_SUCH_MODEL");
            fail("an unknown model must be refused");
        } catch (RuntimeException e) {
            assertTrue(e.getMessage().indexOf("NO_SUCH_MODEL") >= 0);
        }
    }
}
