/*
 * Creates data sets and records by name. create builds a DataSetImpl with a fresh Pagination and
 * the named table model's fields. createRecord wraps a map of values in a ValueObject with the
 * given name.
 */
package cn.com.cylavan.commons.dao.dataset;

import cn.com.cylavan.commons.dao.ValueObject;
import cn.com.cylavan.commons.dao.tablemodel.ModelField;
import cn.com.cylavan.commons.dao.tablemodel.ModelXmlParser;
import cn.com.cylavan.commons.dao.tablemodel.TableModel;
import cn.com.cylavan.commons.dao.taglib.Pagination;
import cn.com.pansky.frame.service.data.DataSet;
import cn.com.pansky.frame.service.data.DataSetFactory;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

public class DataProxyImpl implements DataSetFactory {

    /**
     * 新建一个结果集
     * @param name 配置的name
     */
    public DataSet create(String name) {
        DataSet dataset = new DataSetImpl(name);
        dataset.setPage(new Pagination());
        TableModel model = ModelXmlParser.getTableModel(name);
        ModelField[] modelFields = model.getFields();
        // Arrays.asList gives a fixed-size view backed by the model's array, so adding or removing
        // fields through the data set throws UnsupportedOperationException.
        List fields = Arrays.asList(modelFields);
        dataset.setFields(fields);
        return dataset;
    }

    /**
     * 新建一条记录
     */
    public Object createRecord(String name, Map value) {
        ValueObject vo = new ValueObject(name);
        vo.setValues(value);
        return vo;
    }

}
