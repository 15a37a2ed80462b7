/*
 * Holds the mapping of one database table (its model fields, keys, sync column and lists of custom
 * statements) and builds SQL text from that mapping. The insert, update, delete and select
 * builders walk the fields array in order and emit one ? per bound value. Callers must therefore
 * bind parameters in field order, followed by the primary keys in primaryKeys order wherever a key
 * where clause is added. Field type codes steer every builder: only type 0 columns are inserted,
 * updated or used as filters, and type 2 columns are also left out of select lists. composeModel
 * merges two models into a new one, with the second model overriding or preceding the first.
 */
package cn.com.cylavan.commons.dao.tablemodel;

import cn.com.cylavan.commons.dao.util.DateUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

/**
 * 表示一个表模型
 */
public class TableModel implements Serializable {

    /** 模型名称 */
    private String modelName;

    /** 模型业务类型 */
    private String modeType;

    /** 模型说明 */
    private String modelRemark;

    /** 所从属的模型列表名称 */
    private String extendsModels;

    /** 表模型对应的表名称 */
    private String tableName;

    /** 表模型对应的表别名 */
    private String tableAlias;

    /** 模型字段数组 */
    private ModelField[] fields;

    /** 表之间关联关系数组 */
    private TableRelation[] relations;

    /** 表模型主键字段数组 */
    private String[] primaryKeys;

    /** 表模型唯一索引字段数组 */
    private String[] uniqueKeys;

    /** 表同步字段 */
    private String syncField;

    // 同步字段类型
    private String syncFieldDataType;

    /** 自定义查询数组 */
    private TableQuery[] querys;

    /** 自定义更新数组 */
    private TableUpdate[] updates;

    /** 自定义删除数组 */
    private TableDelete[] deletes;

    /** 自定义插入数组 */
    private TableInsert[] inserts;

    /** 自定义存储过程数组 */
    private TableProcedure[] procedures;

    /** 查询语句 */
    private String selectSql;

    /**
     * 构造一个模型对象
     *
     * @param modelName 模型名称
     * @param modelRemark 模型说明
     * @param tableName 表名称
     * @param tableAlias 表名称别名
     * @param fields 模型字段数组
     * @param querys 自定义查询数组
     * @param primaryKeys 表模型主键字段数组
     * @param uniqueKeys 表模型唯一索引字段数组
     * @param syncField 表同步字段
     */
    public TableModel(String modelName, String modeType, String modelRemark, ModelField[] fields, String tableName, String tableAlias,
            String[] primaryKeys, String[] uniqueKeys, String syncField, String syncFieldDataType, TableQuery[] querys, TableUpdate[] updates,
            TableDelete[] deletes, TableInsert[] inserts, TableProcedure[] procedures, String extendsModels) {
        // Every argument is stored as given and arrays are not copied; relations stays null in
        // this form, so a model built here, including every result of composeModel, has no
        // relations.
        super();
        this.modelName = modelName;
        this.modeType = modeType;
        this.modelRemark = modelRemark;
        this.fields = fields;
        this.tableName = tableName;
        this.tableAlias = tableAlias;
        this.primaryKeys = primaryKeys;
        this.uniqueKeys = uniqueKeys;
        this.syncField = syncField;
        this.syncFieldDataType = syncFieldDataType;
        this.querys = querys;
        this.updates = updates;
        this.deletes = deletes;
        this.inserts = inserts;
        this.procedures = procedures;
        this.extendsModels = extendsModels;
    }

    public TableModel(String modelName, String tableName, String tableAlias, ModelField[] fields, TableRelation[] relations, TableQuery[] querys,
            String[] primaryKeys, String[] uniqueKeys, String syncField, String syncFieldDataType) {
        // This shorter form leaves modeType, modelRemark, updates, deletes, inserts, procedures
        // and extendsModels null; toString then prints the text null for the strings and nothing
        // for the arrays.
        super();
        this.modelName = modelName;
        this.tableName = tableName;
        this.tableAlias = tableAlias;
        this.fields = fields;
        this.relations = relations;
        this.querys = querys;
        this.primaryKeys = primaryKeys;
        this.uniqueKeys = uniqueKeys;
        this.syncField = syncField;
        this.syncFieldDataType = syncFieldDataType;
    }

    /**
     * 获得模型名称.
     *
     * @return String
     */
    public String getModelName() {
        return this.modelName;
    }

    /**
     * 获得表名称.
     *
     * @return String
     */
    public String getTableName() {
        return this.tableName;
    }

    /**
     * 获得表别名.
     *
     * @return String
     */
    public String getTableAlias() {
        return this.tableAlias;
    }

    /**
     * 获得模型字段数组.
     *
     * @return ModelField[]
     */
    public ModelField[] getFields() {
        return this.fields;
    }

    /**
     * 获得模型表关联关系数组.
     *
     * @return TableRelation[]
     */
    public TableRelation[] getRelations() {
        return this.relations;
    }

    /**
     * 获得自定义查询数组.
     *
     * @return TableQuery[]
     */
    public TableQuery[] getQuerys() {
        return this.querys;
    }

    /**
     * The stored array itself is returned, so a caller that changes its elements changes the keys
     * every delete and update builder uses.
     */
    public String[] getPrimaryKeys() {
        return primaryKeys;
    }

    public String[] getUniqueKeys() {
        return uniqueKeys;
    }

    /**
     * The value may carry a table qualifier such as T.UPD_TIME; getSyncAttribute strips it before
     * matching fields.
     */
    public String getSyncField() {
        return syncField;
    }

    public String getSyncFieldDataType() {
        return syncFieldDataType;
    }

    /**
     * 根据传入的属性名称获得对应的表字段名称
     *
     * @param name 属性名称
     * @return String 表字段名称
     */
    public String getTableField(String name) {
        // Fields are scanned in order and the first attribute equal to name ignoring case wins,
        // e.g. name userName matches attribute USERNAME; a null name matches nothing because
        // equalsIgnoreCase(null) is false.
        String sRet = null;
        for (int i = 0; i < fields.length; i++) {
            if (fields[i].getAttribute().equalsIgnoreCase(name)) {
                sRet = fields[i].getTableField();
                break;
            }
        }
        // An unknown attribute raises a RuntimeException naming it, so a null column never reaches
        // the SQL text.
        if (sRet == null) {
            throw new RuntimeException(new StringBuffer("the attribute of Model is not exist!->").append(name).toString());
        }
        return sRet;
    }

    /**
     * 获得同步字段对应的属性名称，同步字段不是模型字段时为其表字段名称
     *
     * @return String 属性名称
     */
    public String getSyncAttribute() {
        // Everything up to the first dot is dropped: T.UPD_TIME gives UPD_TIME, while UPD_TIME
        // with no dot gives indexOf -1 + 1 = 0 and keeps the whole string. syncField must be
        // non-null here.
        String tabField = syncField.substring(syncField.indexOf(".") + 1);
        for (int i = 0; i < fields.length; i++) {
            if (fields[i].getTableField().equalsIgnoreCase(tabField)) {
                return fields[i].getAttribute();
            }
        }
        // When no field maps to that column, the bare column name is returned in place of an
        // attribute.
        return tabField;
    }

    /**
     * 根据值对象获得插入SQL
     *
     * @param content
     * @return String
     */
    public String getInsertSql(ContentModel content) {
        String sRet = "";
        String sQuotes = "";
        String sFields = "";
        String temp = "";
        Map values = content.getValues();
        // Only type 0 fields whose attribute is a key of the values map are inserted; a key mapped
        // to null still counts, since containsKey is tested rather than the value.
        for (int i = 0; i < fields.length; i++) {
            if (fields[i].getFieldType() == 0) {
                if (values.containsKey(fields[i].getAttribute())) {
                    temp = fields[i].getTableField();
                    sFields = new StringBuffer(sFields).append(",").append(temp).toString();
                    // LOB columns get the literal empty_clob() instead of a placeholder, so
                    // callers bind parameters only for the non-LOB columns, in field order.
                    if (fields[i].isLob()) {
                        sQuotes = new StringBuffer(sQuotes).append(",empty_clob()").toString();
                    } else {
                        sQuotes = new StringBuffer(sQuotes).append(",?").toString();
                    }
                }
            }
        }
        // Each piece was built with a leading comma that substring(1) drops, e.g. plain field A
        // and LOB field B present in values give "insert into T (A,B) values(?,empty_clob()) ". If
        // no field qualifies, both strings are empty and substring(1) throws
        // StringIndexOutOfBoundsException.
        sRet = new StringBuffer("insert into ").append(tableName).append(" (").append(sFields.substring(1)).append(") values(").append(
                sQuotes.substring(1)).append(") ").toString();

        return sRet;
    }

    /**
     * 获得包含全部表字段的批量插入SQL
     *
     * @param content
     * @return String
     */
    public String getBatchInsertSql(ContentModel content) {
        // Unlike getInsertSql, content is not consulted: every type 0 field is listed, so one
        // statement text serves every row of a batch and each row must bind every non-LOB type 0
        // field.
        String sRet = "";
        String sQuotes = "";
        String sFields = "";
        String temp = "";
        for (int i = 0; i < fields.length; i++) {
            if (fields[i].getFieldType() == 0) {
                temp = fields[i].getTableField();
                sFields = new StringBuffer(sFields).append(",").append(temp).toString();
                if (fields[i].isLob()) {
                    sQuotes = new StringBuffer(sQuotes).append(",empty_clob()").toString();
                } else {
                    sQuotes = new StringBuffer(sQuotes).append(",?").toString();
                }
            }
        }
        sRet = new StringBuffer("insert into ").append(tableName).append(" (").append(sFields.substring(1)).append(") values(").append(
                sQuotes.substring(1)).append(") ").toString();

        return sRet;
    }

    /**
     * 根据标示列删除
     *
     * @param content
     * @return
     */
    public String getBatchDeleteSql(ContentModel content) {
        // content is not read; the text depends only on the table name, alias and primary keys.
        String sRet = new StringBuffer("delete from ").append(tableName).toString();
        // The alias follows the table name only when it differs from it, so text such as delete
        // from T T is not produced.
        if (tableAlias != null && !tableName.equals(tableAlias)) {
            sRet = new StringBuffer(sRet).append(" ").append(tableAlias).toString();
        }
        sRet = new StringBuffer(sRet).append(" where ").toString();
        // 首先组织好PK
        String sPrimaryKeys = "";
        // Each key adds "and KEY= ? "; cutting three characters removes the first and but keeps
        // its trailing space, e.g. keys ID and VER give "delete from T where  ID= ? and VER= ? ".
        // An empty primaryKeys array makes substring(3) throw StringIndexOutOfBoundsException.
        for (int i = 0; i < primaryKeys.length; i++) {
            sPrimaryKeys = new StringBuffer(sPrimaryKeys).append("and ").append(primaryKeys[i]).append("= ? ").toString();
        }
        // 截掉第一个and
        sRet = new StringBuffer(sRet).append(sPrimaryKeys.substring(3)).toString();

        return sRet;
    }

    /**
     * 根据值对象和主键，组织全是？的更新语句，并入到批量更新语句中
     *
     * @param content
     * @return String
     */
    public String getBatchUpdateSql(ContentModel content) {
        // The key where clause is always added; placeholders come in set-field order, then in
        // primaryKeys order.
        return getUpdateSql(content, true);
    }

    /**
     * 根据值对象和主键的设置情况，使用是否使用用？赋值的更新语句
     *
     * @param content
     * @param needPK
     *            是否使用主键作为更新条件 true：按主键更新 false：不带where条件
     * @return String
     */
    public String getUpdateSql(ContentModel content, boolean needPK) {
        String sRet = "";
        String sFields = "";
        String sPrimaryKeys = "";
        Map values = content.getValues();
        // The set list holds type 0 fields present as keys in values, each qualified with alias or
        // table name through getFieldWholeName, e.g. T.NAME= ?.
        for (int i = 0; i < fields.length; i++) {
            if (fields[i].getFieldType() == 0) {
                if (values.containsKey(fields[i].getAttribute())) {
                    sFields = new StringBuffer(sFields).append(",").append(getFieldWholeName(fields[i])).append("= ?").toString();
                }
            }
        }
        // A value object with no assignable field would produce an update with an empty set list,
        // so it is rejected before any text is built.
        if (sFields.equals("")) {
            throw new RuntimeException("The value object not assigned");
        }
        // Key columns are appended unqualified, exactly as stored in primaryKeys; with needPK
        // false the loop does not run and sPrimaryKeys stays empty.
        for (int i = 0; needPK && i < primaryKeys.length; i++) {
            sPrimaryKeys = new StringBuffer(sPrimaryKeys).append("and ").append(primaryKeys[i]).append("= ? ").toString();
        }
        sRet = new StringBuffer("update ").append(tableName).toString();
        if (tableAlias != null && !tableName.equals(tableAlias)) {
            sRet = new StringBuffer(sRet).append(" ").append(tableAlias).toString();
        }
        sRet = new StringBuffer(sRet).append(" set ").append(sFields.substring(1)).append(" ").toString();
        // For key ID and values holding only NAME, the result is "update T set T.NAME= ?  where
        // ID= ? ". With needPK true and no primary keys, substring(3) throws.
        if (needPK) {
            sRet = new StringBuffer(sRet).append(" where ").append(sPrimaryKeys.substring(3)).toString();
        }

        return sRet;
    }

    /**
     * 获得表模型对应的删除语句
     *
     * @param needPK
     *            是否使用主键作为删除条件 true：按主键删除 false：不带where条件
     * @return String
     */
    public String getDeleteSql(boolean needPK) {
        // With needPK true the text equals getBatchDeleteSql's; with needPK false the bare delete
        // is returned early and has no condition, so it applies to every row.
        String sRet = new StringBuffer("delete from ").append(tableName).toString();
        if (tableAlias != null && !tableName.equals(tableAlias)) {
            sRet = new StringBuffer(sRet).append(" ").append(tableAlias).toString();
        }
        if (!needPK) {
            return sRet;
        }
        sRet = new StringBuffer(sRet).append(" where ").toString();
        // 首先组织好PK
        String sPrimaryKeys = "";
        for (int i = 0; i < primaryKeys.length; i++) {
            sPrimaryKeys = new StringBuffer(sPrimaryKeys).append("and ").append(primaryKeys[i]).append("= ? ").toString();
        }
        // 截掉第一个and
        sRet = new StringBuffer(sRet).append(sPrimaryKeys.substring(3)).toString();
        return sRet;
    }

    // 获得查询sql
    public String getSelectSql() {
        String sRet = "";
        String sJoin = "";
        String sFrom = "";
        String sFields = "";
        // Every field except type 2 is selected in array order; type 0 columns get the alias or
        // table prefix, and other types are written verbatim, so an expression such as count(*) AS
        // total passes through unchanged.
        for (int i = 0; i < fields.length; i++) {
            if (fields[i].getFieldType() != 2) {
                sFields = new StringBuffer(sFields).append(",").append(getFieldWholeName(fields[i])).toString();
            }
        }
        // FROM
        if (tableAlias == null || tableName.equals(tableAlias)) {
            sFrom = new StringBuffer(" from ").append(tableName).toString();
        } else {
            sFrom = new StringBuffer(" from ").append(tableName).append(" ").append(tableAlias).toString();
        }
        // The result ends with a space so further clauses can be appended directly; with no
        // selectable field, substring(1) throws.
        sRet = new StringBuffer("select ").append(sFields.substring(1)).append(sFrom).append(sJoin).append(" ").toString();

        return sRet;
    }

    // 获得查询sql
    public String getSelectSql(ContentModel content) {
        // The column list matches getSelectSql(), and an equality test is added for each type 0
        // field whose value is present.
        String sRet = "";
        String sFrom = "";
        String sFields = "";
        sFrom = new StringBuffer(" from ").append(tableName).toString();
        // 字段带别名前缀时，FROM中也需要声明别名
        if (tableAlias != null && !tableAlias.equals("") && !tableName.equals(tableAlias)) {
            sFrom = new StringBuffer(sFrom).append(" ").append(tableAlias).toString();
        }
        for (int i = 0; i < fields.length; i++) {
            if (fields[i].getFieldType() != 2) {
                sFields = new StringBuffer(sFields).append(",").append(getFieldWholeName(fields[i])).toString();
            }
        }

        // where
        Map values = content.getValues();
        String where = "";
        for (int i = 0; i < fields.length; i++) {
            if (fields[i].getFieldType() == 0) {
                if (values.containsKey(fields[i].getAttribute())) {
                    Object value = values.get(fields[i].getAttribute());
                    // Unlike the insert and update builders, the value itself is checked: a key
                    // mapped to null or to blank text adds no placeholder, and callers must skip
                    // the same values when binding.
                    if (value != null && !value.toString().trim().equals("")) {
                        where = new StringBuffer(where).append(" AND ").append(getFieldWholeName(fields[i])).append("= ?").toString();
                    }
                }
            }
        }
        where = new StringBuffer(" where 1=1 ").append(where).toString();

        // where 1=1 lets each condition start with AND and keeps the SQL valid when none is added,
        // e.g. "select T.ID,T.NAME from T  where 1=1  AND T.NAME= ?".
        sRet = new StringBuffer("select ").append(sFields.substring(1)).append(sFrom).append(" ").append(where).toString();

        return sRet;
    }

    /**
     * The model is rendered as XML-like text with names and nested items appended as they are;
     * null strings print as null, null arrays contribute nothing, and relations and selectSql are
     * not included.
     */
    public String toString() {
        StringBuffer buffer = new StringBuffer();
        buffer.append("<model name=\"");
        buffer.append(modelName);
        buffer.append("\"  extendsModel=\"");
        buffer.append(extendsModels);
        buffer.append("\"  remark=\"");
        buffer.append(modelRemark);
        buffer.append("\">");
        buffer.append("\n<table>");
        buffer.append(tableName);
        buffer.append("</table>");
        buffer.append("\n<primaryKeys>");
        buffer.append(keysToString(primaryKeys, 0));
        buffer.append("\n</primaryKeys>");
        buffer.append("\n<uniques>");
        buffer.append(keysToString(uniqueKeys, 1));
        buffer.append("\n</uniques>");
        buffer.append("\n<sync tabField=\"");
        buffer.append(syncField);
        buffer.append("\" dataType=\"");
        buffer.append(syncFieldDataType);
        buffer.append("\"/>");
        buffer.append("\n<fields>");
        buffer.append(arrayToString(fields));
        buffer.append("\n</fields>");
        buffer.append("\n<querys>");
        buffer.append(arrayToString(querys));
        buffer.append("\n</querys>");
        buffer.append("\n<updates>");
        buffer.append(arrayToString(updates));
        buffer.append("\n</updates>");
        buffer.append("\n<inserts>");
        buffer.append(arrayToString(inserts));
        buffer.append("\n</inserts>");
        buffer.append("\n<deletes>");
        buffer.append(arrayToString(deletes));
        buffer.append("\n</deletes>");
        buffer.append("\n<procedures>");
        buffer.append(arrayToString(procedures));
        buffer.append("\n</procedures>");
        buffer.append("\n</model>");
        return buffer.toString();
    }

    /**
     * Each element goes on its own line indented by two spaces, via its toString; a null array
     * gives an empty string, while a null element throws NullPointerException.
     */
    public static String arrayToString(Object[] array) {
        StringBuffer buffer = new StringBuffer();
        for (int i = 0; array != null && i < array.length; i++) {
            buffer.append("\n  ");
            buffer.append(array[i].toString());
        }
        return buffer.toString();
    }

    /**
     * type 0 writes primaryKey elements and any other value writes unique elements, e.g. key ID
     * with type 0 gives a line <primaryKey tabField="ID"/>; a null array gives an empty string.
     */
    private String keysToString(String[] array, int type) {
        String prefix = "";
        if (type == 0) {
            prefix = "<primaryKey tabField=\"";
        } else {
            prefix = "<unique tabField=\"";
        }
        StringBuffer buffer = new StringBuffer();
        for (int i = 0; array != null && i < array.length; i++) {
            buffer.append("\n  ");
            buffer.append(prefix);
            buffer.append(array[i]);
            buffer.append("\"/>");
        }
        return buffer.toString();
    }

    /**
     * Returns the column for type 0, and for type 1 the trimmed text after the first " AS " found
     * case-insensitively, e.g. "sum(AMT) as TOTAL" gives TOTAL. Text starting with " AS " is
     * rejected, and any other type gives an empty string.
     */
    private String getFieldName(ModelField field) {
        String sRet = "";
        int iType = field.getFieldType();
        if (iType == 0) {
            sRet = field.getTableField();
        } else if (iType == 1) {
            String tempField = field.getTableField();
            if (tempField.toUpperCase().indexOf(" AS ") == 0) {
                throw new RuntimeException("The table field is wrong.");
            }
            tempField = tempField.substring(tempField.toUpperCase().indexOf(" AS ") + 4).trim();
            sRet = tempField;
        }
        return sRet;
    }

    /**
     * Type 0 columns are qualified with the alias, or with the table name when the alias is null
     * or empty, e.g. alias U gives U.NAME; any other type is returned exactly as stored.
     */
    private String getFieldWholeName(ModelField field) {
        String sRet = "";
        int iType = field.getFieldType();
        if (iType == 0) {
            if (tableAlias == null || tableAlias.equals("")) {
                sRet = new StringBuffer(tableName).append(".").append(field.getTableField()).toString();
            } else {
                sRet = new StringBuffer(tableAlias).append(".").append(field.getTableField()).toString();
            }
        } else {
            sRet = field.getTableField();
        }
        return sRet;
    }

    public TableDelete[] getDeletes() {
        return deletes;
    }

    public TableInsert[] getInserts() {
        return inserts;
    }

    public String getModelRemark() {
        return modelRemark;
    }

    public String getModeType() {
        return modeType;
    }

    public TableUpdate[] getUpdates() {
        return updates;
    }

    public TableProcedure[] getProcedures() {
        return procedures;
    }

    public String getExtendsModels() {
        return extendsModels;
    }

    /**
     * tableModel2 overrides tableModel1: name, type and remark always come from model 2, even when
     * null, while table, alias, sync field and sync type come from model 2 only when non-blank,
     * falling back to model 1.
     */
    public static TableModel composeModel(TableModel tableModel1, TableModel tableModel2) {
        String modelName = null;
        String modeType = null;
        String modelRemark = null;
        ModelField[] fields = null;
        String tableName = null;
        String tableAlias = null;
        String[] primaryKeys = null;
        String[] uniqueKeys = null;
        String syncField = null;
        String syncFieldDataType = null;
        TableQuery[] querys = null;
        TableUpdate[] updates = null;
        TableDelete[] deletes = null;
        TableInsert[] inserts = null;
        TableProcedure[] procedures = null;
        String extendsModels = null;
        modelName = tableModel2.getModelName();
        modeType = tableModel2.getModeType();
        modelRemark = tableModel2.getModelRemark();
        // Fields are merged by attribute with model 2's definitions winning; the statement arrays
        // below are concatenated with model 2's entries first.
        fields = composeArray(tableModel1.getFields(), tableModel2.getFields());
        tableName = ((tableModel2.getTableName() != null) && !tableModel2.getTableName().trim().equals("")) ? tableModel2.getTableName() : tableModel1
                .getTableName();
        tableAlias = ((tableModel2.getTableAlias() != null) && !tableModel2.getTableAlias().trim().equals("")) ? tableModel2.getTableAlias() : tableModel1
                .getTableAlias();
        // Primary and unique keys are taken only from model 1, so keys defined on model 2 have no
        // effect on the merged model.
        primaryKeys = tableModel1.getPrimaryKeys();
        uniqueKeys = tableModel1.getUniqueKeys();
        syncField = ((tableModel2.getSyncField() != null) && !tableModel2.getSyncField().trim().equals("")) ? tableModel2.getSyncField() : tableModel1
                .getSyncField();
        syncFieldDataType = ((tableModel2.getSyncFieldDataType() != null) && !tableModel2.getSyncFieldDataType().trim().equals("")) ? tableModel2
                .getSyncFieldDataType() : tableModel1.getSyncFieldDataType();
        querys = composeArray(tableModel1.getQuerys(), tableModel2.getQuerys());
        updates = composeArray(tableModel1.getUpdates(), tableModel2.getUpdates());
        deletes = composeArray(tableModel1.getDeletes(), tableModel2.getDeletes());
        inserts = composeArray(tableModel1.getInserts(), tableModel2.getInserts());
        procedures = composeArray(tableModel1.getProcedures(), tableModel2.getProcedures());
        extendsModels = null;
        TableModel ret = new TableModel(modelName, modeType, modelRemark, fields, tableName, tableAlias, primaryKeys, uniqueKeys, syncField,
                syncFieldDataType, querys, updates, deletes, inserts, procedures, extendsModels);
        return ret;
    }

    /**
     * Each array is copied up to its first null element, then object2's items are returned
     * followed by object1's; duplicates are kept and a null array counts as empty.
     */
    public static TableQuery[] composeArray(TableQuery[] object1, TableQuery[] object2) {
        java.util.ArrayList object1List = new java.util.ArrayList();
        java.util.ArrayList object2List = new java.util.ArrayList();
        if (object1 != null) {
            for (int i = 0; i < object1.length && object1[i] != null; i++) {
                object1List.add(object1[i]);
            }
        }
        if (object2 != null) {
            for (int i = 0; i < object2.length && object2[i] != null; i++) {
                object2List.add(object2[i]);
            }
        }
        object2List.addAll(object1List);
        return (TableQuery[]) object2List.toArray(new TableQuery[object2List.size()]);
    }

    /**
     * Unlike the other overloads, an object1 field is added only when no collected field has the
     * same attribute (case-sensitive equals), e.g. object1 [id,name] and object2 [name,age] give
     * [name,age,id], with object2's name kept.
     */
    public static ModelField[] composeArray(ModelField[] object1, ModelField[] object2) {
        java.util.ArrayList object1List = new java.util.ArrayList();
        java.util.ArrayList object2List = new java.util.ArrayList();
        if (object1 != null) {
            for (int i = 0; i < object1.length && object1[i] != null; i++) {
                if (object1[i] != null) {
                    object1List.add(object1[i]);
                }
            }
        }
        if (object2 != null) {
            for (int i = 0; i < object2.length && object2[i] != null; i++) {
                if (object2[i] != null) {
                    object2List.add(object2[i]);
                }
            }
        }
        // Each check runs against object2List as it grows, so an attribute repeated inside object1
        // is also added only once.
        for (java.util.Iterator iter = object1List.iterator(); iter.hasNext();) {
            ModelField elementnew = (ModelField) iter.next();
            boolean exist = false;
            for (java.util.Iterator iterator = object2List.iterator(); iterator.hasNext();) {
                ModelField element = (ModelField) iterator.next();
                if (elementnew.getAttribute().equals(element.getAttribute())) {
                    exist = true;
                    break;
                }
            }
            if (!exist) {
                object2List.add(elementnew);
            }
        }
        return (ModelField[]) object2List.toArray(new ModelField[object2List.size()]);
    }

    /**
     * This overload and the three after it concatenate exactly as the TableQuery overload does,
     * with object2 first and no removal of duplicates.
     */
    public static TableUpdate[] composeArray(TableUpdate[] object1, TableUpdate[] object2) {
        java.util.ArrayList object1List = new java.util.ArrayList();
        java.util.ArrayList object2List = new java.util.ArrayList();
        if (object1 != null) {
            for (int i = 0; i < object1.length && object1[i] != null; i++) {
                object1List.add(object1[i]);
            }
        }
        if (object2 != null) {
            for (int i = 0; i < object2.length && object2[i] != null; i++) {
                object2List.add(object2[i]);
            }
        }
        object2List.addAll(object1List);
        return (TableUpdate[]) object2List.toArray(new TableUpdate[object2List.size()]);
    }

    public static TableDelete[] composeArray(TableDelete[] object1, TableDelete[] object2) {
        java.util.ArrayList object1List = new java.util.ArrayList();
        java.util.ArrayList object2List = new java.util.ArrayList();
        if (object1 != null) {
            for (int i = 0; i < object1.length && object1[i] != null; i++) {
                object1List.add(object1[i]);
            }
        }
        if (object2 != null) {
            for (int i = 0; i < object2.length && object2[i] != null; i++) {
                object2List.add(object2[i]);
            }
        }
        object2List.addAll(object1List);
        return (TableDelete[]) object2List.toArray(new TableDelete[object2List.size()]);
    }

    public static TableInsert[] composeArray(TableInsert[] object1, TableInsert[] object2) {
        java.util.ArrayList object1List = new java.util.ArrayList();
        java.util.ArrayList object2List = new java.util.ArrayList();
        if (object1 != null) {
            for (int i = 0; i < object1.length && object1[i] != null; i++) {
                object1List.add(object1[i]);
            }
        }
        if (object2 != null) {
            for (int i = 0; i < object2.length && object2[i] != null; i++) {
                object2List.add(object2[i]);
            }
        }
        object2List.addAll(object1List);
        return (TableInsert[]) object2List.toArray(new TableInsert[object2List.size()]);
    }

    public static TableProcedure[] composeArray(TableProcedure[] object1, TableProcedure[] object2) {
        java.util.ArrayList object1List = new java.util.ArrayList();
        java.util.ArrayList object2List = new java.util.ArrayList();
        if (object1 != null) {
            for (int i = 0; i < object1.length && object1[i] != null; i++) {
                object1List.add(object1[i]);
            }
        }
        if (object2 != null) {
            for (int i = 0; i < object2.length && object2[i] != null; i++) {
                object2List.add(object2[i]);
            }
        }
        object2List.addAll(object1List);
        return (TableProcedure[]) object2List.toArray(new TableProcedure[object2List.size()]);
    }

    public void setDeletes(TableDelete[] deletes) {
        this.deletes = deletes;
    }

    public void setExtendsModels(String extendsModels) {
        this.extendsModels = extendsModels;
    }

    public void setFields(ModelField[] fields) {
        this.fields = fields;
    }

    public void setInserts(TableInsert[] inserts) {
        this.inserts = inserts;
    }

    public void setModelName(String modelName) {
        this.modelName = modelName;
    }

    public void setModelRemark(String modelRemark) {
        this.modelRemark = modelRemark;
    }

    public void setModeType(String modeType) {
        this.modeType = modeType;
    }

    public void setPrimaryKeys(String[] primaryKeys) {
        this.primaryKeys = primaryKeys;
    }

    public void setProcedures(TableProcedure[] procedures) {
        this.procedures = procedures;
    }

    public void setQuerys(TableQuery[] querys) {
        this.querys = querys;
    }

    public void setRelations(TableRelation[] relations) {
        this.relations = relations;
    }

    public void setSelectSql(String selectSql) {
        this.selectSql = selectSql;
    }

    public void setSyncField(String syncField) {
        this.syncField = syncField;
    }

    public void setSyncFieldDataType(String syncFieldDataType) {
        this.syncFieldDataType = syncFieldDataType;
    }

    public void setTableAlias(String tableAlias) {
        this.tableAlias = tableAlias;
    }

    public void setTableName(String tableName) {
        this.tableName = tableName;
    }

    public void setUniqueKeys(String[] uniqueKeys) {
        this.uniqueKeys = uniqueKeys;
    }

    public void setUpdates(TableUpdate[] updates) {
        this.updates = updates;
    }

    /**
     * LOB fields are returned in field order whatever their type code; when there are none, the
     * result is an empty array.
     */
    public ModelField[] getClobFields() {
        ModelField[] fields = getFields();
        List clobs = new ArrayList();
        for (int i = 0; i < fields.length; i++) {
            if (fields[i].isLob()) {
                clobs.add(fields[i]);
            }
        }
        return (ModelField[]) clobs.toArray(new ModelField[clobs.size()]);
    }

    /**
     * 根据值对象中的非大字段值作为条件，获得锁定大字段的查询语句
     *
     * @param content
     * @return String
     */
    public String getUpdateSqlForClob(ContentModel content) {
        // Builds a select that reads and locks the LOB columns of the rows matched by the non-LOB
        // values of content; values are written as literals rather than placeholders, so nothing
        // needs binding.
        String sRet = "";
        String sWheres = "";
        String sFields = "";
        String temp = "";
        Map values = content.getValues();
        // Fields of every type are considered here, conditions use the bare column without alias,
        // and fields whose value is null or absent add no condition.
        for (int i = 0; i < fields.length; i++) {
            temp = fields[i].getTableField();
            if (!fields[i].isLob()) {
                if (values.get(fields[i].getAttribute()) != null) {
                    Object v = values.get(fields[i].getAttribute());
                    StringBuffer tmp = new StringBuffer();
                    // The Java pattern and the to_date mask describe the same 24-hour layout, so
                    // the date literal keeps its value to the second.
                    if (v instanceof Date) {
                        tmp.append("to_date('").append(DateUtils.format((Date) v, "yyyy-MM-dd HH:mm:ss")).append("','yyyy-MM-dd hh24:mi:ss')");
                    } else {
                        // 转义单引号，避免值破坏SQL字符串字面量
                        tmp.append("'").append(String.valueOf(v).replace("'", "''")).append("'");
                    }
                    // Each non-null value adds an equality test, e.g. the text it's gives " AND
                    // NAME='it''s'" because single quotes are doubled.
                    sWheres = new StringBuffer(sWheres).append(" AND ").append(temp).append("=").append(tmp.toString()).toString();
                }
            } else {
                sFields = new StringBuffer(sFields).append(",").append(temp).toString();
            }
        }
        // for update locks the matched rows until the transaction ends; with no LOB fields,
        // sFields is empty and substring(1) throws StringIndexOutOfBoundsException.
        sRet = new StringBuffer("select ").append(sFields.substring(1)).append(" from ").append(this.tableName).append(" where 1=1 ").append(sWheres)
                .append(" for update").toString();
        return sRet;
    }

}
