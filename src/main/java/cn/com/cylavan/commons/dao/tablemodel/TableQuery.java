/*
 * A configured query whose SQL SQLUtil parses once, at construction. getSql returns the parsed SQL
 * with "?" placeholders, while toString still prints the configured text. Queries never carry
 * appended SQL.
 */
package cn.com.cylavan.commons.dao.tablemodel;

import cn.com.cylavan.commons.dao.sql.SQLUtil;
import cn.com.cylavan.commons.dao.sql.SqlData;

import java.util.List;

/**
 * 自定义查询。配置的sql中的 ?{name} 参数被换成 "?"，参数名按顺序保存
 */
public class TableQuery extends TableMethod {

    /** 参数替换后的sql */
    private String parsedSql;

    /** 参数名列表 */
    private List parameterKey;

    public TableQuery(String methodName, String sql, String remark, String authFieldsRelationType) {
        super(methodName, sql, null, remark, authFieldsRelationType);
        // parameterKey lines up with the "?" marks in parsedSql, so a caller binds values by
        // walking the names in order.
        SqlData data = new SQLUtil().parserSql(sql);
        this.parsedSql = data.getSql();
        this.parameterKey = data.getValue();
    }

    public String getSql() {
        return parsedSql;
    }

    public List getParameterKey() {
        return parameterKey;
    }
}
