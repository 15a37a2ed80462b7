/*
 * Marks a configured insert method; it adds nothing to TableMethod, and its toString tag comes out
 * as insert.
 */
package cn.com.cylavan.commons.dao.tablemodel;

/**
 * 自定义插入
 */
public class TableInsert extends TableMethod {

    public TableInsert(String methodName, String sql, String appendSql, String remark, String authFieldsRelationType) {
        super(methodName, sql, appendSql, remark, authFieldsRelationType);
    }
}
