/*
 * Marks a configured stored-procedure method; it adds nothing to TableMethod, and its toString tag
 * comes out as procedure.
 */
package cn.com.cylavan.commons.dao.tablemodel;

/**
 * 自定义存储过程
 */
public class TableProcedure extends TableMethod {

    public TableProcedure(String methodName, String sql, String appendSql, String remark, String authFieldsRelationType) {
        super(methodName, sql, appendSql, remark, authFieldsRelationType);
    }
}
