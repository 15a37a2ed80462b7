/*
 * Marks a configured delete method; it adds nothing to TableMethod, and its toString tag comes out
 * as delete.
 */
package cn.com.cylavan.commons.dao.tablemodel;

/**
 * 自定义删除
 */
public class TableDelete extends TableMethod {

    public TableDelete(String methodName, String sql, String appendSql, String remark, String authFieldsRelationType) {
        super(methodName, sql, appendSql, remark, authFieldsRelationType);
    }
}
