package cn.com.cylavan.commons.dao.sql;

import java.util.List;

/**
 * SQL and the values (or parameter names) that go with its "?" placeholders.
 */
public class SqlData
{
    private String sql;

    private List value;

    public String getSql() {
        return sql;
    }

    public void setSql(String sql) {
        this.sql = sql;
    }

    public List getValue() {
        return value;
    }

    public void setValue(List value) {
        this.value = value;
    }
}
