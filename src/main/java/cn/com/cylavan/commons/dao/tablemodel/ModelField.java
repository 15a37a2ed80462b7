/*
 * Describes one attribute of a table model: the column or expression it maps to, its field type,
 * data type, default, remark and extra properties. Only attribute, tableField and fieldType are
 * fixed at construction; the rest are set afterwards. toString renders the field back as a field
 * element, with nested property elements when there are properties.
 */
package cn.com.cylavan.commons.dao.tablemodel;

import java.io.Serializable;
import java.util.Iterator;
import java.util.Map;

/**
 * 表模型字段
 */
public class ModelField implements Serializable {

    /** 属性名称 */
    private String attribute;

    /** 表字段名称，类型为1时为 "... AS 属性名" 表达式 */
    private String tableField;

    /** 字段类型 0：表字段 1：表达式 2：不参与查询 */
    private int fieldType;

    /** 数据类型，如 clob */
    private String dataType;

    /** 缺省值 */
    private String defaultValue;

    /** 字段说明 */
    private String remark;

    /** 字段的扩展属性 */
    protected Map property;

    public ModelField(String attribute, String tableField, int fieldType) {
        this.attribute = attribute;
        this.tableField = tableField;
        this.fieldType = fieldType;
    }

    public String getAttribute() {
        return attribute;
    }

    public String getTableField() {
        return tableField;
    }

    public int getFieldType() {
        return fieldType;
    }

    public String getDataType() {
        return dataType;
    }

    public void setDataType(String dataType) {
        this.dataType = dataType;
    }

    public void setDefaultValue(String defaultValue) {
        this.defaultValue = defaultValue;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public void setProperty(Map property) {
        this.property = property;
    }

    /**
     * 是否大字段(clob)
     *
     * @return boolean
     */
    public boolean isLob() {
        // The comparison ignores case and is null-safe on dataType, so CLOB and clob both count
        // and an unset data type gives false.
        return "clob".equalsIgnoreCase(dataType);
    }

    public String toString() {
        // Values are appended unescaped, and unset ones print as the text null.
        StringBuffer buffer = new StringBuffer("<field name=\"");
        buffer.append(attribute).append("\" tabField=\"").append(tableField);
        buffer.append("\" type=\"").append(fieldType);
        buffer.append("\" dataType=\"").append(dataType);
        buffer.append("\" defaultValue=\"").append(defaultValue);
        buffer.append("\" remark=\"").append(remark).append("\"");
        // Absent or empty properties give a self-closing element. Otherwise each entry becomes a
        // property child, in the map's iteration order, for example <field ...><property name="k"
        // value="v"/></field>.
        if (property == null || property.isEmpty()) {
            return buffer.append("/>").toString();
        }
        buffer.append(">");
        for (Iterator it = property.keySet().iterator(); it.hasNext();) {
            Object name = it.next();
            buffer.append("<property name=\"").append(name).append("\" value=\"").append(property.get(name)).append("\"/>");
        }
        return buffer.append("</field>").toString();
    }
}
