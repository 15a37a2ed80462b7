/*
 * Marks a configured update method; it adds nothing to TableMethod, and its toString tag comes out
 * as update.
 */
package cn.com.cylavan.commons.dao.tablemodel;

/**
 * 自定义更新
 */
public class TableUpdate extends TableMethod {

    public TableUpdate(String methodName, String sql, String appendSql, String remark, String authFieldsRelationType) {
        super(methodName, sql, appendSql, remark, authFieldsRelationType);
    }
}
