/*
 * Holds the common part of the methods a model configures: name, raw SQL, appended SQL, remark and
 * how authorization fields combine. All of these are fixed at construction and read through
 * getters. toString writes the method back as an XML element named after the subclass, with the
 * SQL inside CDATA.
 */
package cn.com.cylavan.commons.dao.tablemodel;

import java.io.Serializable;

/**
 * 模型中配置的方法（查询、更新、插入、删除、存储过程）的公共部分
 */
public abstract class TableMethod implements Serializable {

    /** 方法名称 */
    private String methodName;

    /** 配置的sql */
    private String sql;

    /** 附加sql */
    private String appendSql;

    /** 方法说明 */
    private String remark;

    /** 权限字段关系类型 and/or */
    private String authFieldsRelationType;

    public TableMethod(String methodName, String sql, String appendSql, String remark, String authFieldsRelationType) {
        this.methodName = methodName;
        this.sql = sql;
        this.appendSql = appendSql;
        this.remark = remark;
        this.authFieldsRelationType = authFieldsRelationType;
    }

    public String getMethodName() {
        return methodName;
    }

    public String getSql() {
        return sql;
    }

    public String getRemark() {
        return remark;
    }

    /**
     * 元素名称，如 TableQuery 为 query
     */
    private String getTagName() {
        // Skips the package and the five letters of "Table" after the last dot, so
        // cn.com.cylavan.commons.dao.tablemodel.TableProcedure gives procedure; the tag depends on
        // each subclass name starting with Table.
        return getClass().getName().substring(getClass().getName().lastIndexOf(".") + 6).toLowerCase();
    }

    public String toString() {
        StringBuffer buffer = new StringBuffer("<").append(getTagName());
        buffer.append(" methodName=\"").append(methodName);
        buffer.append("\" remark=\"").append(remark);
        buffer.append("\" authFieldsRelationType=\"").append(authFieldsRelationType).append("\">");
        // Reads the field directly, so a subclass overriding getSql still prints the configured
        // text here.
        buffer.append("<sql><![CDATA[").append(sql).append("]]></sql>");
        // The appendsql element is left out when appendSql is null, whereas a null sql is still
        // written, as the text null.
        if (appendSql != null) {
            buffer.append("<appendsql><![CDATA[").append(appendSql).append("]]></appendsql>");
        }
        return buffer.append("</").append(getTagName()).append(">").toString();
    }
}
