/*
 * Checks that DataProxyImpl turns a model name into a DataSet and a map of values into a
 * ValueObject. create gives the QRYCLS data set its name, a Pagination page, the model's three
 * fields in order and no data rows. createRecord wraps the given map itself, as assertSame shows,
 * so later changes to the map show up in the record.
 */
package cn.com.cylavan.commons.dao.dataset;

import cn.com.cylavan.commons.dao.ValueObject;
import cn.com.cylavan.commons.dao.taglib.Pagination;
import cn.com.pansky.frame.service.data.DataSet;
import cn.com.pansky.frame.service.data.DataSetField;

import java.util.HashMap;
import java.util.Map;

import junit.framework.TestCase;

public class DataProxyImplTest extends TestCase {

    public void testCreate() {
        DataSet dataSet = new DataProxyImpl().create("QRYCLS");
        assertEquals("QRYCLS", dataSet.getName());
        assertTrue(dataSet.getPage() instanceof Pagination);
        assertEquals(3, dataSet.getFields().size());
        assertEquals("CLSNUM", ((DataSetField) dataSet.getFields().get(1)).getName());
        assertTrue(dataSet.getData().isEmpty());
    }

    public void testCreateRecord() {
        Map values = new HashMap();
        values.put("CLSID", "1");
        ValueObject vo = (ValueObject) new DataProxyImpl().createRecord("QRYCLS", values);
        assertEquals("QRYCLS", vo.getModelName());
        assertSame(values, vo.getValues());
        assertEquals("1", vo.getString("CLSID"));
    }
}
