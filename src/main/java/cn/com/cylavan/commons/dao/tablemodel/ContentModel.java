/*
 * Value object for a named table model, keyed by attribute name. The constructor looks the model
 * up through ModelXmlParser and records its field attributes in order, while the values live in a
 * map that the getters and setters read and write directly. getNotNullValues walks the model's
 * fields again and collects, in field order, the non-blank values of the table fields: the values
 * for the placeholders of the model's select.
 */
package cn.com.cylavan.commons.dao.tablemodel;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

/**
 * 值对象的基类：按模型名称保存属性值
 */
public class ContentModel implements Serializable {

    /** 模型名称 */
    protected String modelName;

    /** 属性值 */
    protected Map values;

    /** 模型的属性名称，按字段顺序 */
    protected ArrayList modelAttrs;

    protected int year;

    protected int month;

    protected int day;

    protected double defaultDouble;

    protected int defaultInt;

    /**
     * @param modelName 模型名称，未定义的模型抛出RuntimeException
     */
    public ContentModel(String modelName) {
        this.modelName = modelName;
        // The synchronized wrapper covers only this initial map; setValues replaces it with
        // whatever map the caller passes.
        this.values = Collections.synchronizedMap(new HashMap());
        this.modelAttrs = new ArrayList();
        ModelField[] fields = ModelXmlParser.getTableModel(modelName).getFields();
        // fields may be null, in which case modelAttrs stays empty.
        for (int i = 0; fields != null && i < fields.length; i++) {
            modelAttrs.add(fields[i].getAttribute());
        }
    }

    public String getModelName() {
        return modelName;
    }

    public Map getValues() {
        return values;
    }

    public void setValues(Map values) {
        this.values = values;
    }

    public ArrayList getModelAttrs() {
        return modelAttrs;
    }

    /**
     * 取属性值的文本，未设置或为null时返回null
     */
    public String getString(String name) {
        Object o = values.get(name);
        return o == null ? null : o.toString();
    }

    public void setString(String name, String value) {
        values.put(name, value);
    }

    public Object getObject(String name) {
        return values.get(name);
    }

    public void setObject(String name, Object value) {
        values.put(name, value);
    }

    /**
     * 取日期类型的属性值，不是日期时返回null
     */
    public Object getDateObject(String name) {
        Object o = values.get(name);
        return o instanceof Date ? o : null;
    }

    public Date getDate(String name) {
        return (Date) getDateObject(name);
    }

    /**
     * 按字段顺序取出已设置且非空的表字段(类型0)的值，即 TableModel.getSelectSql(content) 中 "?" 对应的值
     *
     * @return ArrayList
     */
    public ArrayList getNotNullValues() {
        ArrayList oRet = new ArrayList();
        ModelField[] fields = ModelXmlParser.getTableModel(modelName).getFields();
        for (int i = 0; i < fields.length; i++) {
            if (fields[i].getFieldType() == 0) {
                Object value = values.get(fields[i].getAttribute());
                // Blank counts as unset. For fields A (type 0, "x"), B (type 1, "y") and C (type
                // 0, "  "), the result is [x]. Kept values stay the original objects, not their
                // text.
                if (value != null && !value.toString().trim().equals("")) {
                    oRet.add(value);
                }
            }
        }
        return oRet;
    }

    public ArrayList getRealValues() {
        return getNotNullValues();
    }

    public String toString() {
        // Prints the model name followed by the map's own text, for example TEST{GRSBH=CP1}.
        return modelName + values;
    }
}
