/*
 * Adapts a ModelField to the DataSetField interface, giving the field's attribute as its name and
 * its data type as its type.
 */
package cn.com.cylavan.commons.dao.dataset;

import cn.com.cylavan.commons.dao.tablemodel.ModelField;
import cn.com.pansky.frame.service.data.DataSetField;

/**
 * @Document: DataSet的每一个Field
 */
public class DataSetFieldImpl extends ModelField implements DataSetField {

    public DataSetFieldImpl(String attr, String field, int type) {
        super(attr, field, type);
    }

    public String getName() {
        return getAttribute();
    }

    public String getType() {
        return getDataType();
    }

}
