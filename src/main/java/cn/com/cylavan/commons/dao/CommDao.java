/*
 * Generic data access over one JDBC connection, driven by table models that ModelXmlParser loads
 * by model name. Read methods run SQL taken from the model, from SqlConfig or from the caller,
 * then turn each row into a ValueObject whose map is keyed by the model's attribute names. Write
 * methods build SQL from the model, optionally check a sync column or unique keys first, and write
 * LOB columns in a second step through updateClobs. When the connection starts in auto-commit
 * mode, those write methods run their steps in one transaction and restore the mode afterwards.
 * Every public operation records its model, SQL, values, elapsed time and success through debug in
 * a finally block.
 */
package cn.com.cylavan.commons.dao;

import cn.com.cylavan.commons.dao.logger.CommonDAOLogger;
import cn.com.cylavan.commons.dao.sql.SqlConfig;
import cn.com.cylavan.commons.dao.tablemodel.ContentModel;
import cn.com.cylavan.commons.dao.tablemodel.ModelField;
import cn.com.cylavan.commons.dao.tablemodel.ModelXmlParser;
import cn.com.cylavan.commons.dao.tablemodel.TableDelete;
import cn.com.cylavan.commons.dao.tablemodel.TableInsert;
import cn.com.cylavan.commons.dao.tablemodel.TableModel;
import cn.com.cylavan.commons.dao.tablemodel.TableProcedure;
import cn.com.cylavan.commons.dao.tablemodel.TableQuery;
import cn.com.cylavan.commons.dao.tablemodel.TableUpdate;
import cn.com.cylavan.commons.dao.taglib.Pagination;
import cn.com.cylavan.commons.dao.util.Constant;
import cn.com.cylavan.commons.dao.util.DataGrant;
import cn.com.cylavan.commons.dao.util.DateUtils;
import cn.com.cylavan.commons.dao.util.StringUtils;
import cn.com.cylavan.commons.dao.util.TableModelUtil;
import cn.com.pansky.frame.service.data.DataSetFieldSort;

import java.sql.CallableStatement;
import java.sql.Clob;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.sql.Types;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.sql.RowSet;

import oracle.jdbc.OracleTypes;

/**
 * <p>Title: CommonDao </p>
 * <p>Description: 提供通用的数据库增、删、改、查方法,减免大部分dao实现类中的相同代码</p>
 */
public class CommDao extends BaseDAO {

    /**
     * JDBC escape call with five placeholders: a cursor out-parameter, an integer total-count
     * out-parameter, the SQL text, the page number and the page size, all bound in
     * findBySqlAndPagation.
     */
    public static final String SQL_ORACLE_CUTPAGE_PROCUDE_NAME = "{CALL PageListPackages.pro_GetListResult(?,?,?,?,?)}";

    /**
     * 以给定的数据库连接构造通用DAO。
     * @param con java.sql.Connection
     */
    public CommDao(Connection con) {
        // Every method in this DAO uses this one connection, so auto-commit changes made by the
        // write methods apply to whatever else shares it.
        super.setConnection(con);
    }

    /**
     * 通用查询。该方法不涉及表映射中的sql，运行那些在项目开发过程中特殊的需求sql。
     * 注意：别名问题,请尽量避免属性返回值重名问题。
     * @param sql java.lang.String
     * @param values java.util.List
     * @return javax.sql.RowSet
     */
    public RowSet commSearch(String sql, List values) throws SQLException {
        // Starts true and turns false only in a catch, so the finally block can log whether the
        // statement failed without swallowing the exception; most public methods here follow the
        // same pattern.
        boolean executeSuccess = true;
        long begtime = System.currentTimeMillis();
        RowSet oRet = null;
        try {
            // A null list becomes an empty one so the base search and the logger both get a list
            // and the SQL can run with no placeholders.
            if (values == null) {
                values = new ArrayList();
            }
            oRet = super.search(sql, values);
        }
        catch (SQLException ex) {
            executeSuccess = false;
            throw ex;
        }
        finally {
            // No table model is involved, so the log entry uses a fixed "no model " label in place
            // of a model name.
            debug("no model ", begtime, sql, values, executeSuccess, true);
        }

        return oRet;
    }

    /**
     * 通用更新或删除操作。该方法不涉及表映射中的sql，运行那些在项目开发过程中特殊的需求sql。
     * 注意：别名问题,请尽量避免属性返回值重名问题。
     * @param sql java.lang.String
     * @param values java.util.List
     * @return int
     */
    public int commUpdate(String sql, List values) throws SQLException {
        boolean executeSuccess = true;
        long begtime = System.currentTimeMillis();
        int iRet = 0;
        try {
            if (values == null) {
                values = new ArrayList();
            }
            // Returns the row count from the inherited update; an empty list means the SQL is run
            // with no bound values.
            iRet = update(sql, values);
        }
        catch (SQLException ex) {
            executeSuccess = false;
            throw ex;
        }
        finally {
            debug("no model ", begtime, sql, values, executeSuccess, true);
        }
        return iRet;
    }

    /**
     * 根据主键获得Value Object，如果无相应记录返回不含值的Value Object
     * @param valueObject ValueObject
     * @exception SQLException 数据库操作出错
     * @exception FinderException 未找到对应的表记录
     * @return ValueObject
     */

    public ValueObject findByPk(ValueObject valueObject) throws SQLException,
            FinderException {
        boolean executeSuccess = true;
        long begtime = System.currentTimeMillis();
        ValueObject ret = null;
        // The model supplies both the base select and the primary-key column names that the WHERE
        // clause is built from.
        TableModel tableModel = getTableModel(valueObject.getModelName());
        String sql = tableModel.getSelectSql();
        String[] primaryKey = tableModel.getPrimaryKeys();
        String where = " WHERE ";
        ArrayList values = new ArrayList();
        Map oMap = new HashMap();
        try {
            // A model with no primary key fails before any query is run; the catch below still
            // marks the call as failed for the log.
            if (primaryKey == null || primaryKey.length == 0) {
                throw new SQLException("not found primary key." + "model=" +
                                       tableModel.getModelName());
            }
            // Every key but the last gets "=? AND ". The value is read from the part of the key
            // after the first dot, so keys "t.ID" and "t.SEQ" give " WHERE t.ID=? AND t.SEQ=?"
            // with values getString("ID") and getString("SEQ").
            for (int i = 0; i < primaryKey.length - 1; i++) {
                where += primaryKey[i] + "=? AND ";
                values.add(valueObject.getString(primaryKey[i].substring
                        (primaryKey[i].indexOf(".") + 1)));
            }
            // The last key is handled on its own so that the clause ends without a trailing AND; a
            // key with no dot is used whole because indexOf returns -1.
            String temp = primaryKey[primaryKey.length - 1].substring(primaryKey[
                    primaryKey.length - 1].indexOf(".") + 1);

            String value = valueObject.getString(temp);
            where +=
                    (primaryKey[primaryKey.length - 1] +
                     "=?");
            values.add(value);

            // The base select may hold <<...>> optional conditions, so it goes through the same
            // dynamic-SQL step as the named queries before it is run.
            Hashtable hs = getDdynamicSql(sql + where, values);
            sql = (String) hs.get("sql");
            values = (ArrayList) hs.get("values");

            RowSet oSet = search(sql, values);

            ModelField[] fields = tableModel.getFields();
            // Only the first matching row is read; any further rows are ignored.
            if (oSet.next()) {
                for (int i = 0; i < fields.length; i++) {
                    String columnName = null;
                    // Field type 0 is read by its table column name, type 1 by its attribute name,
                    // and type 2 fields are not read at all.
                    if (fields[i].getFieldType() == 0) {
                        columnName = fields[i].getTableField();
                    }
                    else if (fields[i].getFieldType() == 1) {
                        columnName = fields[i].getAttribute();
                    }

                    if (fields[i].getFieldType() != 2) {
                        Object ob = getColumnValueFromRowSet(oSet,
                                columnName);
                        // Unlike the list queries, NULL column values are stored here as null
                        // entries under the attribute name.
                        oMap.put(fields[i].getAttribute(), ob);
                    }
                }
                ret = new ValueObject(valueObject.getModelName());
            }
            else {
                // A missing row raises FinderException. The catch below turns it into an empty
                // ValueObject for the same model, so callers do not get the exception but the call
                // is still logged as failed.
                throw new FinderException("没有该数据");
            }
        }
        catch (FinderException ex) {
            executeSuccess = false;
            ret = new ValueObject(valueObject.getModelName());
            ret.setValues(oMap);
            return ret;
        }
        catch (SQLException ex) {
            executeSuccess = false;
            throw ex;
        }
        catch (Exception e) {
            // Any other failure, such as a model that cannot be built, is reported as a
            // SQLException that names the model.
            e.printStackTrace();
            executeSuccess = false;
            throw new SQLException("instantiate model class[" +
                                   valueObject.getModelName() + "] failed");
        }
        finally {
            debug(valueObject.getModelName(), begtime, sql, values,
                  executeSuccess, true);
        }
        // The values are attached after the finally block has logged, so a found row returns an
        // object filled with every non-type-2 field.
        ret.setValues(oMap);
        return ret;
    }

    /**
     * 根据输入的条件查询并返回ValueObject列表，如果无相应记录返回空列表
     * @param valueObject ValueObject
     * @exception SQLException 数据库操作出错
     * @exception OverQryRowsException 超过最大查询记录数
     * @return ArrayList
     */
    public ArrayList find(ValueObject valueObject) throws SQLException, OverQryRowsException {
        // An empty subjoin is blank, so the other overload adds nothing to the generated select.
        return find(valueObject, "");
    }

    /**
     * 根据输入的条件查询并返回ValueObject列表，如果无相应记录返回空列表
     * @param valueObject ValueObject
     * @param subjoin String SQL语句的一部分
     * @exception SQLException 数据库操作出错
     * @exception OverQryRowsException 超过最大查询记录数
     * @return ArrayList
     */
    public ArrayList find(ValueObject valueObject, String subjoin) throws SQLException, OverQryRowsException {
        boolean executeSuccess = true;
        long begtime = System.currentTimeMillis();
        ArrayList oRet = new ArrayList();
        TableModel tableModel = getTableModel(valueObject.getModelName());
        // The select is built from the value object itself, and its bind values come from
        // getNotNullValues in the order that method returns them.
        String sql = tableModel.getSelectSql(valueObject);
        if (!StringUtils.isBlank(subjoin)) {
            // When isNull() is true the extra text is joined with " and "; otherwise it is added
            // after two spaces, so the caller's text must then carry its own connective.
            if (valueObject.isNull()) {
                sql += " and " + subjoin;
            }
            else {
                sql += "  " + subjoin;
            }
        }
        ArrayList params = valueObject.getNotNullValues();
        try {
            // The result is limited to Constant.DEFAULT_QRY_MAX_ROWS through the row-limited
            // overload of search.
            RowSet oSet = search(sql, params, Constant.DEFAULT_QRY_MAX_ROWS);
            ModelField[] fields = tableModel.getFields();
            // Each row becomes its own map, so rows never share values; a column missing from the
            // result set is read as null and so left out.
            while (oSet.next()) {
                Map oMap = new HashMap();
                for (int i = 0; i < fields.length; i++) {
                    Object ob = getColumnValueFromRowSet(oSet,
                            fields[i].getTableField());
                    // NULL值不存入Map
                    if (ob != null) {
                        oMap.put(fields[i].getAttribute(), ob);
                    }
                }
                ContentModel ob = null;
                ob = new ValueObject(valueObject.getModelName());
                ob.setValues(oMap);
                // The result list keeps the row order of the result set and stays empty when no
                // row matches.
                oRet.add(ob);
            }
        }
        catch (OverQryRowsException ex) {
            executeSuccess = false;
            throw ex;
        }
        catch (SQLException ex) {
            executeSuccess = false;
            throw ex;
        }
        catch (Exception e) {
            e.printStackTrace();
            executeSuccess = false;
            throw new SQLException("instantiate model class[" + valueObject.getModelName() +
                                   "] failed");
        }
        finally {
            debug(valueObject.getModelName(), begtime, sql, params, executeSuccess,
                  true);
        }

        return oRet;
    }

    /**
     * 根据方法名查询并返回EntityBeanList
     * @param valueObject ValueObject
     * @param queryMethodName String
     * @exception SQLException 数据库操作出错
     * @exception MethodNotFoundException 查询方法未找到
     * @exception OverQryRowsException 超过最大查询记录数
     * @return ArrayList
     */
    public ArrayList findByMethod(ValueObject valueObject, String queryMethodName, List paramentValue) throws SQLException,
            MethodNotFoundException, OverQryRowsException {
        // Same as the row-limited variant, using the default row cap.
        return findByMethodAndRows(valueObject,
                                   queryMethodName, paramentValue, Constant.DEFAULT_QRY_MAX_ROWS);
    }

    /**
     * 根据方法名查询并返回EntityBeanList
     * @param valueObject ValueObject
     * @param queryMethodName String
     * @param paramentValue 输入参数
     * @param maxRows 要取的最大记录数
     * @exception SQLException 数据库操作出错
     * @exception MethodNotFoundException 查询方法未找到
     * @exception OverQryRowsException 超过最大查询记录数
     * @return ArrayList
     */

    public ArrayList findByMethodAndRows(ValueObject valueObject,
                                         String queryMethodName, List paramentValue, int maxRows) throws
            SQLException, MethodNotFoundException, OverQryRowsException {
        // A null list becomes empty so the dynamic-SQL step and the search can treat it as a list.
        if (paramentValue == null) {
            paramentValue = new ArrayList();
        }
        boolean executeSuccess = true;
        long begtime = System.currentTimeMillis();
        String sql = "";
        ArrayList oRet = new ArrayList();
        try {
            // The model is used only to map columns to attributes; the SQL itself comes from
            // SqlConfig under the model and method names.
            TableModel tableModel = getTableModel(valueObject.getModelName());
            sql = SqlConfig.getQuerySQL(valueObject.getModelName(), queryMethodName);

            // Optional <<...>> conditions whose value is null or "" are replaced and their values
            // removed, so the SQL and the list that are run both differ from the input.
            Hashtable hs = getDdynamicSql(sql, paramentValue);
            sql = (String) hs.get("sql");
            paramentValue = (ArrayList) hs.get("values");

            // maxRows is passed on to search, which applies the row cap.
            RowSet oSet = search(sql, paramentValue, maxRows);
            ModelField[] fields = tableModel.getFields();
            while (oSet.next()) {
                Map oMap = new HashMap();
                for (int i = 0; i < fields.length; i++) {

                    Object ob = getColumnValueFromRowSet(oSet,
                            fields[i].getTableField());
                    // NULL值不存入Map
                    if (ob != null) {
                        oMap.put(fields[i].getAttribute(), ob);
                    }
                }
                ContentModel ob = null;
                // A ValueObject that cannot be built for the model aborts the whole query as a
                // SQLException.
                try {
                    ob = new ValueObject(valueObject.getModelName());
                }
                catch (Exception e) {
                    throw new SQLException("instantiate model class[" +
                                           valueObject.getModelName() + "] failed");
                }
                ob.setValues(oMap);
                oRet.add(ob);
            }
        }
        catch (SQLException ex) {
            executeSuccess = false;
            throw ex;
        }
        catch (MethodNotFoundException ex) {
            executeSuccess = false;
            throw ex;
        }
        catch (OverQryRowsException ex) {
            executeSuccess = false;
            throw ex;
        }
        finally {
            // The logged SQL and values are those after dynamic processing, together with the
            // query method name.
            debug(valueObject.getModelName(), begtime, sql, paramentValue,
                  executeSuccess, true,
                  queryMethodName);
        }
        return oRet;
    }

    /**
     * 根据sql语句查询并返回EntityBeanList
     * @param valueObject ValueObject
     * @param sql String
     * @exception SQLException 数据库操作出错
     * @exception OverQryRowsException 超过最大查询记录数
     * @return ArrayList
     */
    public ArrayList findBySql(ValueObject valueObject, String sql, List paramentValue) throws
            SQLException, OverQryRowsException {
        // Same as findBySqlAndRows with the default row cap.
        return findBySqlAndRows(valueObject, sql, paramentValue,
                                Constant.DEFAULT_QRY_MAX_ROWS);
    }

    /**
     * 根据sql语句查询并返回EntityBeanList
     *增加取行数的限制
     * @param valueObject ValueObject
     * @param sql String
     * @param paramentValue 输入参数
     * @param maxRows 要取的最大记录数
     * @exception SQLException 数据库操作出错
     * @exception OverQryRowsException 超过最大查询记录数
     * @return ArrayList
     */

    public ArrayList findBySqlAndRows(ValueObject valueObject, String sql,
                                      List paramentValue, int maxRows) throws
            SQLException, OverQryRowsException {
        // A null list becomes empty so the dynamic-SQL step can copy it.
        if (paramentValue == null) {
            paramentValue = new ArrayList();
        }
        boolean executeSuccess = true;
        long begtime = System.currentTimeMillis();
        ArrayList oRet = new ArrayList();
        try {
            // The caller's SQL is run as given apart from <<...>> conditions; the model only
            // decides which columns become which attributes.
            TableModel tableModel = getTableModel(valueObject.getModelName());

            Hashtable hs = getDdynamicSql(sql, paramentValue);
            sql = (String) hs.get("sql");
            paramentValue = (ArrayList) hs.get("values");

            // Runs the rewritten SQL with the values left after dynamic processing.
            RowSet oSet = search(sql, paramentValue, maxRows);
            ModelField[] fields = tableModel.getFields();
            while (oSet.next()) {
                Map oMap = new HashMap();
                for (int i = 0; i < fields.length; i++) {
                    Object ob = getColumnValueFromRowSet(oSet,
                            fields[i].getTableField());
                    // NULL值不存入Map
                    if (ob != null) {
                        oMap.put(fields[i].getAttribute(), ob);
                    }
                }
                ContentModel ob = null;
                try {
                    ob = new ValueObject(valueObject.getModelName());
                }
                catch (Exception e) {
                    throw new SQLException("instantiate model class[" +
                                           valueObject.getModelName() + "] failed");
                }
                ob.setValues(oMap);
                oRet.add(ob);
            }
        }
        catch (SQLException ex) {
            executeSuccess = false;
            throw ex;
        }
        catch (OverQryRowsException ex) {
            executeSuccess = false;
            throw ex;
        }
        finally {
            debug(valueObject.getModelName(), begtime, sql, paramentValue,
                  executeSuccess, true);
        }
        return oRet;
    }

    /**
     * 根据输入的条件及数据授权查询并返回ValueObject列表
     * @param valueObject ValueObject
     * @exception SQLException 数据库操作出错
     * @exception NoGrantException 无数据权限
     * @exception FinderException 未找到记录
     * @exception OverQryRowsException 超过最大查询记录数
     * @return ArrayList
     */
    public ArrayList grantedFind(ValueObject valueObject, String subjoin,
                                 String grantedColname, DataGrant dataGrant) throws SQLException, NoGrantException,
            FinderException, OverQryRowsException {
        boolean executeSuccess = true;
        long begtime = System.currentTimeMillis();
        ArrayList oRet = new ArrayList();

        TableModel tableModel = getTableModel(valueObject.getModelName());

        // The caller's subjoin is appended after a single space, so it must carry its own
        // connective.
        String noGrantedSql = tableModel.getSelectSql(valueObject) + " " +
                              subjoin;

        // The grant condition is added as a {{ ... }} segment; getGrantedSql then rewrites that
        // segment and fills in the user id.
        String grantedSql = getGrantedSql(dataGrant,
                                          noGrantedSql +
                                          " and {{ " + grantedColname + "}}");

        ArrayList params = valueObject.getNotNullValues();
        try {

            // Both the plain and the granted query run with the same bind values; comparing them
            // tells "no data" apart from "data but not granted".
            RowSet oSet = search(noGrantedSql, params, Constant.DEFAULT_QRY_MAX_ROWS);
            RowSet grantedRs = search(grantedSql, params,
                                      Constant.DEFAULT_QRY_MAX_ROWS);

            // No rows at all raises FinderException; rows that exist but none in the granted query
            // raise NoGrantException; only when both have rows are results built.
            if (oSet != null && oSet.next()) {
                if (grantedRs != null && grantedRs.next()) {
                    // The granted query is run again because next() has already moved grantedRs
                    // past its first row, and the row loop below must start before the first row.
                    oSet = search(grantedSql, params, Constant.DEFAULT_QRY_MAX_ROWS);
                }
                else {
                    throw new NoGrantException("no grant!");
                }
            }
            else {
                throw new FinderException("query no recode!");
            }

            // Rows come from the granted query only; NULL column values are left out of each map.
            ModelField[] fields = tableModel.getFields();
            while (oSet.next()) {
                Map oMap = new HashMap();
                for (int i = 0; i < fields.length; i++) {
                    Object ob = getColumnValueFromRowSet(oSet,
                            fields[i].getTableField());
                    // NULL值不存入Map
                    if (ob != null) {
                        oMap.put(fields[i].getAttribute(), ob);
                    }
                }
                ContentModel ob = null;
                ob = new ValueObject(valueObject.getModelName());
                ob.setValues(oMap);
                oRet.add(ob);
            }
        }
        catch (OverQryRowsException ex) {
            executeSuccess = false;
            throw ex;
        }
        catch (FinderException ex) {
            executeSuccess = false;
            throw ex;
        }
        catch (SQLException ex) {
            executeSuccess = false;
            throw ex;
        }
        catch (NoGrantException ex) {
            executeSuccess = false;
            throw ex;
        }
        catch (Exception e) {
            e.printStackTrace();
            executeSuccess = false;
            throw new SQLException("instantiate model class[" +
                                   valueObject.getModelName() + "] failed");
        }
        finally {
            // The log shows the granted SQL, not the plain query that was also run.
            debug(valueObject.getModelName(), begtime, grantedSql, params,
                  executeSuccess, true);
        }

        return oRet;
    }

    /**
     * 根据方法名查询并返回EntityBeanList
     * @param valueObject ValueObject
     * @param queryMethodName String
     * @exception SQLException 数据库操作出错
     * @exception MethodNotFoundException 查询方法未找到
     * @exception OverQryRowsException 超过最大查询记录数
     * @return ArrayList
     */

    public ArrayList grantedFindByMethod(ValueObject valueObject,
                                         String queryMethodName,
                                         List paramentValue, DataGrant dataGrant) throws
            SQLException,
            MethodNotFoundException, OverQryRowsException {
        // Same as the row-limited variant, using the default row cap.
        return grantedFindByMethodAndRows(valueObject,
                                          queryMethodName, paramentValue, Constant.DEFAULT_QRY_MAX_ROWS,
                                          dataGrant);
    }

    /**
     * 根据方法名查询并返回EntityBeanList
     * @param valueObject ValueObject
     * @param queryMethodName String
     * @param paramentValue 输入参数
     * @param maxRows 要取的最大记录数
     * @exception SQLException 数据库操作出错
     * @exception MethodNotFoundException 查询方法未找到
     * @exception OverQryRowsException 超过最大查询记录数
     * @return ArrayList
     */
    public ArrayList grantedFindByMethodAndRows(ValueObject valueObject,
                                                String queryMethodName,
                                                List paramentValue, int maxRows,
                                                DataGrant dataGrant) throws
            SQLException,
            MethodNotFoundException, OverQryRowsException {
        if (paramentValue == null) {
            paramentValue = new ArrayList();
        }
        else {
            // Any non-null list is cast to ArrayList, so callers must pass an ArrayList; the clone
            // keeps the caller's list apart from what follows.
            paramentValue = (ArrayList) ((ArrayList) paramentValue).clone();
        }

        boolean executeSuccess = true;
        long begtime = System.currentTimeMillis();
        ArrayList oRet = new ArrayList();

        TableModel tableModel = getTableModel(valueObject.getModelName());
        // The named query comes from SqlConfig, and the grant rewrite runs before dynamic
        // processing so the {{ }} segment is gone before placeholders are counted.
        String sql = SqlConfig.getQuerySQL(valueObject.getModelName(), queryMethodName);
        sql = getGrantedSql(dataGrant, sql);

        // These steps run before the try, so a failure here is not logged by the finally block
        // below.
        Hashtable hs = getDdynamicSql(sql, paramentValue);
        sql = (String) hs.get("sql");
        paramentValue = (ArrayList) hs.get("values");

        try {
            // Runs the rewritten query with the adjusted values and the requested row cap.
            RowSet oSet = search(sql, paramentValue, maxRows);
            ModelField[] fields = tableModel.getFields();
            while (oSet.next()) {
                Map oMap = new HashMap();
                for (int i = 0; i < fields.length; i++) {
                    Object ob = getColumnValueFromRowSet(oSet,
                            fields[i].getTableField());
                    // NULL值不存入Map
                    if (ob != null) {
                        oMap.put(fields[i].getAttribute(), ob);
                    }
                }
                ContentModel ob = null;
                try {
                    ob = new ValueObject(valueObject.getModelName());
                }
                catch (Exception e) {
                    throw new SQLException("instantiate model class[" +
                                           valueObject.getModelName() + "] failed");
                }
                ob.setValues(oMap);
                oRet.add(ob);
            }
        }
        catch (OverQryRowsException ex) {
            executeSuccess = false;
            throw ex;
        }
        catch (SQLException ex) {
            executeSuccess = false;
            throw ex;
        }
        finally {
            debug(valueObject.getModelName(), begtime, sql, paramentValue,
                  executeSuccess, true,
                  queryMethodName);
        }
        return oRet;
    }

    /**
     * @param valueObject ValueObject
     * @param updateIgnoreNull boolean 是否忽略空值
     * @throws SQLException 数据库操作出错
     * @throws SynchronizationException 同步错误
     * @return boolean
     */
    public boolean updateByPk(ValueObject valueObject, boolean updateIgnoreNull) throws
            SQLException, SynchronizationException {

        // Returns true only when the primary-key update touches exactly one row and any LOB
        // columns are written too.
        boolean executeSuccess = true;
        long begtime = System.currentTimeMillis();

        TableModel tableModel = getTableModel(valueObject.getModelName());
        String sql = null;
        // The original mode is kept so the method only manages a transaction when the connection
        // was in auto-commit, and can put the mode back in finally.
        boolean auto = getConnection().getAutoCommit();
        try {
            // The optimistic check runs before auto-commit is turned off, so a
            // SynchronizationException leaves nothing to roll back.
            checkVersion(valueObject, tableModel);

            ArrayList valueObjectList = new ArrayList();
            valueObjectList.add(valueObject);
            // The SQL builder works on lists, so the single object is wrapped and the only
            // statement taken out.
            sql = (String) (getBatchUpdateSql(valueObjectList, tableModel,
                                              updateIgnoreNull).get(0));

            // Turning auto-commit off lets the row update and the LOB update commit or roll back
            // together; a connection already in manual mode is left to the caller's transaction.
            if (auto) {
                getConnection().setAutoCommit(false);
            }
            // Values are written into the SQL text, so no bind list is needed; any count other
            // than 1 returns false at once.
            executeSuccess = update(sql, new ArrayList()) == 1;
            if (!executeSuccess) {
                return false;
            }

            // LOB columns are left as empty_clob() by the update SQL and filled here in the same
            // transaction.
            executeSuccess = updateClobs(valueObject);
            if (!executeSuccess) {
                throw new SQLException("大文本更新失败");
            }
            // Commit only when this method switched auto-commit off; otherwise the caller's
            // transaction decides.
            if (auto) {
                getConnection().commit();
            }
        }
        catch (SynchronizationException ex) {
            executeSuccess = false;
            throw ex;
        }
        catch (SQLException se) {
            // Rollback only in the mode this method owns, so a caller's transaction is left to the
            // caller.
            if (auto) {
                getConnection().rollback();
            }
            executeSuccess = false;
            throw se;
        }
        catch (Exception e) {
            // Anything else is rolled back in the same way and reported as a generic SQLException.
            if (auto) {
                getConnection().rollback();
            }
            e.printStackTrace();
            throw new SQLException("出现未知的错误，请联系开发人员！");
        }
        finally {
            // Restores the caller's mode on every path, including the early return false.
            getConnection().setAutoCommit(auto);
            // The SQL carries its own values, so null is logged as the value list.
            debug(valueObject.getModelName(), begtime, sql, null,
                  executeSuccess, false);
        }
        return executeSuccess;
    }

    /**
     * 批量更新方法
     * @param valueObjectList ArrayList
     * @param onceCommitSizes int
     * @throws SQLException 数据库操作出错
     * @return int[]
     */
    public int[] updateBatchByPk(ArrayList valueObjectList,
                                 int onceCommitSizes, boolean updateIgnoreNull) throws SQLException {

        // Returns the counts from the inherited batchUpdate, one statement per object.
        ValueObject valueObject = null;
        String sql = "";
        boolean executeSuccess = true;
        boolean auto = getConnection().getAutoCommit();
        long begtime = System.currentTimeMillis();
        try {
            // The first object's model is used for the whole list, so the list must be non-empty
            // and every object must belong to that model.
            valueObject = (ValueObject) valueObjectList.get(0);
            TableModel tableModel = getTableModel(valueObject.getModelName());

            // One literal UPDATE is built per object; an object with a null primary-key value
            // stops the whole batch before anything runs.
            ArrayList batchSql = getBatchUpdateSql(valueObjectList, tableModel,
                    updateIgnoreNull);
            // Only the first statement is kept for the log.
            sql = (String) batchSql.get(0);

            if (auto) {
                getConnection().setAutoCommit(false);
            }
            // The batch runs with auto-commit off when this method owns the transaction, so the
            // row updates and the LOB updates below commit together.
            int[] iRet = batchUpdate(batchSql, onceCommitSizes);

            Iterator iter = valueObjectList.iterator();
            while (iter.hasNext()) {
                ValueObject vo = (ValueObject) iter.next();
                // updateClobs is called before the && test, so every object's LOBs are written
                // even after an earlier one has failed; the combined flag decides whether the
                // batch commits.
                executeSuccess = updateClobs(vo) && executeSuccess;
            }

            if (!executeSuccess) {
                throw new SQLException("大文本更新失败");
            }
            if (auto) {
                getConnection().commit();
            }
            return iRet;
        }
        catch (SQLException se) {
            if (auto) {
                getConnection().rollback();
            }
            executeSuccess = false;
            throw se;
        }
        catch (Exception e) {
            if (auto) {
                getConnection().rollback();
            }
            e.printStackTrace();
            throw new SQLException("出现未知的错误，请联系开发人员 developer@mail.example");
        }

        finally {
            getConnection().setAutoCommit(auto);
            debug(valueObject.getModelName(), begtime, sql, null,
                  executeSuccess, false);
        }
    }

    /**
     * 批量根据主键更新ValueObject对应的表记录
     * @param valueObjectList java.util.ArrayList
     * @throws SQLException 数据库操作出错
     * @return boolean
     */
    public boolean updateBatchByPk(ArrayList valueObjectList,
                                   boolean updateValuesIgnoreNull) throws
            SQLException {
        // A null or empty list updates nothing and returns false.
        if (valueObjectList == null || valueObjectList.isEmpty()) {
            return false;
        }

        int count = 0;
        boolean success = false;
        try {
            // Each object goes through updateByPk, which commits on its own when the connection is
            // in auto-commit.
            for (int i = 0; i < valueObjectList.size(); i++) {
                success = updateByPk( (ValueObject) valueObjectList.get(i),
                                     updateValuesIgnoreNull);
                if (success) {
                    count++;
                }
            }
        }
        catch (SynchronizationException e) {
        }
        catch (SQLException ex) {
            throw ex;
        }

        // A SynchronizationException ends the loop early without a rethrow, leaving count short,
        // so the method returns false; updates already made for earlier objects are not undone
        // here.
        if (count == valueObjectList.size()) {
            return true;
        }
        else {
            return false;
        }
    }

    /**
     * 根据方法名更新表记录
     * @param modelName String
     * @param updateMethodName String
     * @param paramentValue List
     * @return int
     * @throws SQLException 数据库操作出错
     * @throws MethodNotFoundException 更新方法未找到
     */
    public int updateByMethod(String modelName, String updateMethodName,
                              List paramentValue) throws SQLException,
            MethodNotFoundException {

        // A null list becomes empty so update can run a statement that has no placeholders.
        if (paramentValue == null) {
            paramentValue = new ArrayList();
        }
        int updateRows = 0;
        boolean executeSuccess = true;
        long begtime = System.currentTimeMillis();
        String sql = "";
        try {
            TableModel tableModel = getTableModel(modelName);
            // The SQL is the update defined under this method name in the table model, not from
            // SqlConfig.
            sql = getUpdateMethodSQL(updateMethodName, tableModel);
            // Values are bound in the given order with no <<...>> processing, unlike the query
            // methods.
            updateRows = update(sql, paramentValue);
        }
        catch (SQLException ex) {
            executeSuccess = false;
            throw ex;
        }
        catch (MethodNotFoundException ex) {
            executeSuccess = false;
            throw ex;
        }
        finally {
            debug(modelName, begtime, sql, paramentValue, executeSuccess, true,
                  updateMethodName);
        }

        return updateRows;
    }

    /**
     * @param valueObject ValueObject
     * @throws DoublePrimaryKeyException
     * @throws SQLException
     * @throws NotUniqueException
     * @return boolean
     */
    public boolean insert(ValueObject valueObject) throws SQLException,
                                                                                    DoublePrimaryKeyException,
                NotUniqueException {
        // Returns true when one row is inserted and its LOB columns are written; duplicate keys
        // surface as DoublePrimaryKeyException.
        boolean executeSuccess = true;
        long begtime = System.currentTimeMillis();
        TableModel tableModel = getTableModel(valueObject.getModelName());
        // The insert SQL is built from the value object, and getInsertValues supplies its non-LOB
        // values in field order.
        String sql = tableModel.getInsertSql(valueObject);
        ArrayList values = getInsertValues(valueObject, tableModel);
        // The uniqueness check runs as its own query before the transaction starts; a
        // NotUniqueException leaves the call with nothing written and no log entry.
        if (tableModel.getUniqueKeys() != null &&
            tableModel.getUniqueKeys().length > 0) {
            this.checkUnique(valueObject, tableModel);
        }

        // The mode is kept so a transaction is opened and closed here only when the connection was
        // in auto-commit.
        boolean auto = getConnection().getAutoCommit();
        try {
            if (auto) {
                getConnection().setAutoCommit(false);
            }
            // Any count other than 1 returns false; the finally block still restores auto-commit.
            executeSuccess = insert(sql, values) == 1;
            if (!executeSuccess) {
                return false;
            }

            // LOB columns are written after the row exists and in the same transaction, so a
            // failure here rolls back the insert too.
            if (!updateClobs(valueObject)) {
                throw new SQLException("大文本更新失败");
            }
            if (auto) {
                getConnection().commit();
            }
            return executeSuccess;
        }
        catch (SQLException se) {
            if (auto) {
                getConnection().rollback();
            }
            executeSuccess = false;
            //主键重复的错误码: sybase 2601, oracle 1, mysql 1062
            if (se.getErrorCode() == 2601 || se.getErrorCode() == 1 || se.getErrorCode() == 1062) {
                throw new DoublePrimaryKeyException("数据库主键重复");
            }
            else {
                throw se;
            }
        }
        catch (Exception e) {
            // Errors other than SQLException are rolled back and reported as a generic
            // SQLException.
            if (auto) {
                getConnection().rollback();
            }
            e.printStackTrace();
            throw new SQLException("出现未知的错误，请联系开发人员 developer@mail.example");
        }
        finally {
            getConnection().setAutoCommit(auto);
            // The log shows the bound values because this insert uses placeholders.
            debug(tableModel.getModelName(), begtime, sql, values,
                  executeSuccess, true);
        }
    }

    /**
     *
     * @param valueObjectList ArrayList
     * @throws SQLException
     * @throws DoublePrimaryKeyException
     * @throws MethodNotFoundException
     * @return boolean
     */
    public boolean insertBatch(ArrayList valueObjectList) throws SQLException,
            DoublePrimaryKeyException, MethodNotFoundException {
        // A null or empty list inserts nothing and returns false.
        if (valueObjectList == null || valueObjectList.isEmpty()) {
            return false;
        }

        int count = 0;
        boolean success = false;
        try {
            for (int i = 0; i < valueObjectList.size(); i++) {
                // Each object goes through the single-row insert, including its unique-key check
                // and its own commit in auto-commit mode.
                success = insert( (ValueObject) valueObjectList.get(i));
                if (success) {
                    count++;
                }

            }
        }
        catch (NotUniqueException e) {
        }
        catch (SQLException ex) {
            throw ex;
        }

        // A NotUniqueException ends the loop early without a rethrow, so fewer inserts than
        // objects give false; rows inserted before it stay.
        if (count == valueObjectList.size()) {
            return true;

        }
        else {
            return false;
        }
    }

    /**
     * 批量插入方法
     * @param valueObjectList ArrayList
     * @param onceCommitSizes int
     * @throws SQLException
     * @throws DoublePrimaryKeyException
     * @return int[]
     */
    public int[] insertBatch(ArrayList valueObjectList, int onceCommitSizes) throws
            SQLException,
            DoublePrimaryKeyException {

        // Returns the counts from the inherited batchInsert for the whole list.
        int[] iRet = null;

        ValueObject valueObject = null;
        String sql = "";
        ArrayList values = null;
        boolean executeSuccess = true;
        boolean auto = getConnection().getAutoCommit();
        long begtime = System.currentTimeMillis();
        try {
            // The first object decides the model and the batch SQL for every row, so the list must
            // be non-empty and of one model.
            valueObject = (ValueObject) valueObjectList.get(0);
            TableModel tableModel = getTableModel(valueObject.getModelName());

            sql = tableModel.getBatchInsertSql(valueObject);
            // Builds one value list per object, matching the single batch statement.
            values = getBatchInsertValues(valueObjectList, tableModel);

            if (auto) {
                getConnection().setAutoCommit(false);
            }
            // onceCommitSizes is passed through to the inherited batchInsert.
            iRet = batchInsert(sql, values, onceCommitSizes);
            Iterator iter = valueObjectList.iterator();
            while (iter.hasNext()) {
                ValueObject vo = (ValueObject) iter.next();
                // Evaluated before the flag, so every object's LOBs are written even after a
                // failure; the combined result decides the commit.
                executeSuccess = updateClobs(vo) && executeSuccess;

            }
            if (!executeSuccess) {
                throw new SQLException("大文本更新失败");
            }

            if (auto) {
                getConnection().commit();
            }

            return iRet;
        }
        catch (SQLException ex) {
            if (auto) {
                getConnection().rollback();
            }
            // Duplicate-key codes are checked after the rollback, so the whole batch is undone
            // before the exception is raised.
            executeSuccess = false;
            //主键重复的错误码: sybase 2601, oracle 1, mysql 1062
            if (ex.getErrorCode() == 2601 || ex.getErrorCode() == 1 || ex.getErrorCode() == 1062) {
                throw new DoublePrimaryKeyException("数据库主键重复");
            }
            else {
                throw ex;
            }
        }
        catch (Exception e) {
            if (auto) {
                getConnection().rollback();
            }
            e.printStackTrace();
            throw new SQLException("出现未知的错误，请联系开发人员 developer@mail.example");
        }
        finally {
            getConnection().setAutoCommit(auto);
            // The value list holds one list per row, so the log is told the values are not a
            // single group.
            debug(valueObject.getModelName(), begtime, sql, values,
                  executeSuccess, false);
        }
    }

    /**
     * 根据方法名插入表记录
     * @param modelName String
     * @param insertMethodName String
     * @param paramentValue List
     * @return int
     * @throws SQLException 数据库操作出错
     * @throws MethodNotFoundException 插入方法未找到
     */
    public int insertByMethod(String modelName, String insertMethodName,
                              List paramentValue) throws SQLException,
            MethodNotFoundException {
        // A null list becomes empty so insert can run a statement without placeholders.
        if (paramentValue == null) {
            paramentValue = new ArrayList();
        }
        int insertRows = 0;
        boolean executeSuccess = true;
        long begtime = System.currentTimeMillis();
        String sql = "";
        try {
            TableModel tableModel = getTableModel(modelName);
            // The SQL is the insert defined under this method name in the table model.
            sql = getInsertMethodSQL(insertMethodName, tableModel);
            // Values are bound as given; no unique-key check and no LOB step apply here.
            insertRows = insert(sql, paramentValue);
        }
        catch (SQLException ex) {
            executeSuccess = false;
            throw ex;
        }
        catch (MethodNotFoundException ex) {
            executeSuccess = false;
            throw ex;
        }
        finally {
            debug(modelName, begtime, sql, paramentValue, executeSuccess, true,
                  insertMethodName);
        }

        return insertRows;
    }

    /**
     * @param valueObject ValueObject
     * @throws SQLException
     * @throws SynchronizationException
     * @throws MethodNotFoundException
     * @return boolean
     */
    public boolean deleteByPk(ValueObject valueObject) throws SQLException,
            SynchronizationException, MethodNotFoundException {
        // Returns true only when exactly one row is deleted.
        boolean executeSuccess = true;
        long begtime = System.currentTimeMillis();
        String sql = "";
        ArrayList values = new ArrayList();
        try {
            TableModel tableModel = getTableModel(valueObject.getModelName());
            // The table model builds the primary-key delete; getDeleteValues supplies the key
            // values in the same key order.
            sql = tableModel.getDeleteSql(true);
            values = getDeleteValues(valueObject, tableModel);
            String syncField = tableModel.getSyncField();
            // The version check runs only when a sync field is set; checkVersion also skips an
            // empty one.
            if (syncField != null) {
                checkVersion(valueObject, tableModel);
            }
            // The delete runs in the connection's current mode; this method opens no transaction
            // of its own.
            return delete(sql, values) == 1;
        }
        catch (SynchronizationException ex) {
            executeSuccess = false;
            throw ex;
        }
        catch (SQLException ex) {
            executeSuccess = false;
            throw ex;
        }
        finally {
            debug(valueObject.getModelName(), begtime, sql, values,
                  executeSuccess, true);
        }
    }

    /**
     * 批量删除方法
     * @param valueObjectList ArrayList
     * @param onceCommitSizes int
     * @throws SQLException
     * @return int[]
     */
    public int[] deleteBatchByPk(ArrayList valueObjectList,
                                 int onceCommitSizes) throws SQLException {

        // Unlike the insert and update batches, this one leaves the connection's auto-commit mode
        // alone.
        int[] iRet = null;

        ValueObject valueObject = null;
        String sql = "";
        ArrayList values = null;
        boolean executeSuccess = true;
        long begtime = System.currentTimeMillis();
        try {
            // The first object decides the model and the SQL, so the list must be non-empty and
            // hold one model only.
            valueObject = (ValueObject) valueObjectList.get(0);
            TableModel tableModel = getTableModel(valueObject.getModelName());
            sql = tableModel.getBatchDeleteSql(valueObject);
            // One primary-key value list per object, in the model's key order.
            values = getBatchDeleteValues(valueObjectList, tableModel);
            // onceCommitSizes is passed through to the inherited batchDelete.
            iRet = batchDelete(sql, values, onceCommitSizes);
            return iRet;
        }
        catch (SQLException ex) {
            executeSuccess = false;
            throw ex;
        }
        finally {
            debug(valueObject.getModelName(), begtime, sql, values,
                  executeSuccess, false);
        }
    }

    /**
     * 批量删除表记录
     * @param valueObjectList java.util.ArrayList
     * @throws SQLException 数据库操作出错
     * @return boolean
     */
    public boolean deleteBatchByPk(ArrayList valueObjectList) throws
            SQLException {
        // A null or empty list deletes nothing and returns false.
        if (valueObjectList == null || valueObjectList.isEmpty()) {
            return false;
        }

        int count = 0;
        boolean success = false;
        try {
            for (int i = 0; i < valueObjectList.size(); i++) {
                // Each object goes through deleteByPk, including its version check.
                success = deleteByPk( (ValueObject) valueObjectList.get(i));
                if (success) {
                    count++;
                }
            }
        }
        catch (SynchronizationException ex) {
            // Unlike the update and insert loops, a sync conflict here is raised as a SQLException
            // instead of ending the loop quietly.
            throw new SQLException(ex.toString());
        }
        catch (MethodNotFoundException ex) {
            throw new SQLException(ex.toString());
        }
        catch (SQLException ex) {
            throw ex;
        }

        // True only when every object deleted exactly one row.
        if (count == valueObjectList.size()) {
            return true;
        }
        else {
            return false;
        }
    }

    /**
     * 根据方法名删除表记录
     * @param modelName String
     * @param deleteMethodName String
     * @param paramentValue List
     * @return int
     * @throws SQLException 数据库操作出错
     * @throws MethodNotFoundException 删除方法未找到
     */
    public int deleteByMethod(String modelName, String deleteMethodName,
                              List paramentValue) throws SQLException,
            MethodNotFoundException {
        // A null list becomes empty so delete can run a statement without placeholders.
        if (paramentValue == null) {
            paramentValue = new ArrayList();
        }
        int deleteRows = 0;
        boolean executeSuccess = true;
        long begtime = System.currentTimeMillis();
        String sql = "";
        try {
            TableModel tableModel = getTableModel(modelName);
            // The SQL is the delete defined under this method name in the table model.
            sql = getDeleteMethodSQL(deleteMethodName, tableModel);
            deleteRows = delete(sql, paramentValue);
        }
        catch (SQLException ex) {
            executeSuccess = false;
            throw ex;
        }
        catch (MethodNotFoundException ex) {
            executeSuccess = false;
            throw ex;
        }
        finally {
            debug(modelName, begtime, sql, paramentValue, executeSuccess, true,
                  deleteMethodName);
        }
        return deleteRows;
    }

    /**
     * 根据方法名调用存储过程，且存储过程不返回值
     * @param modelName String
     * @param procedureMethodName String
     * @param paramentValue List
     * @throws SQLException 数据库操作出错
     * @throws MethodNotFoundException 存储过程方法未找到
     */
    public void procedureNoOutByMethod(String modelName,
                                       String procedureMethodName,
                                       List paramentValue) throws SQLException,
            MethodNotFoundException {
        // A null list becomes empty so the procedure call can run without bound values.
        if (paramentValue == null) {
            paramentValue = new ArrayList();
        }
        boolean executeSuccess = true;
        long begtime = System.currentTimeMillis();
        String sql = "";
        try {
            TableModel tableModel = getTableModel(modelName);
            // The call text is the procedure defined under this method name in the table model.
            sql = getProcedureMethodSQL(procedureMethodName, tableModel);
            // The inherited procedureNoOut runs the call with the values bound as given.
            procedureNoOut(sql, paramentValue);
        }
        catch (SQLException ex) {
            executeSuccess = false;
            throw ex;
        }
        catch (MethodNotFoundException ex) {
            executeSuccess = false;
            throw ex;
        }
        finally {
            debug(modelName, begtime, sql, paramentValue, executeSuccess, true,
                  procedureMethodName);
        }
    }

    /**
     * 根据方法名调用存储过程，返回空列表
     * @param modelName String
     * @param procedureMethodName String
     * @param paramentValue List
     * @throws SQLException 数据库操作出错
     * @throws MethodNotFoundException 存储过程方法未找到
     */
    public ArrayList procedureOfResultByMethod(String modelName,
                                               String procedureMethodName,
                                               List paramentValue) throws
            SQLException, MethodNotFoundException {
        if (paramentValue == null) {
            paramentValue = new ArrayList();
        }
        boolean executeSuccess = true;
        long begtime = System.currentTimeMillis();
        String sql = "";
        ArrayList valueObjectList = new ArrayList();

        try {
            TableModel tableModel = getTableModel(modelName);
            sql = getProcedureMethodSQL(procedureMethodName, tableModel);
            // The procedure text is run through the inherited update, and its row count is not
            // used.
            update(sql, paramentValue);
        }
        catch (SQLException ex) {
            executeSuccess = false;
            throw ex;
        }
        catch (MethodNotFoundException ex) {
            executeSuccess = false;
            throw ex;
        }
        finally {
            debug(modelName, begtime, sql, paramentValue, executeSuccess, true,
                  procedureMethodName);
        }
        return valueObjectList;
    }

    /*
     * 获取插入的参数
     */
    private ArrayList getInsertValues(ContentModel contentModel,
                                      TableModel tableModel) {
        // Type 0 fields are looked up by attribute name and the rest by table column name; only
        // keys present in the map are taken and LOB fields are skipped. Example: with fields id
        // and name and a map holding only id, the result is just the id value.
        ModelField[] fields = tableModel.getFields();
        Map values = contentModel.getValues();
        ArrayList oRet = new ArrayList();
        String attrName = "";
        for (int i = 0; i < fields.length; i++) {
            if (fields[i].getFieldType() == 0) {
                attrName = fields[i].getAttribute();
            }
            else {
                attrName = fields[i].getTableField();
            }

            // LOB values are left out because their columns are filled later by updateClobs.
            if (values.containsKey(attrName) && !fields[i].isLob()) {
                oRet.add(values.get(attrName));
            }
        }
        return oRet;
    }

    /*
     * 获取批量插入的参数
     */
    private ArrayList getBatchInsertValues(ArrayList valueObjectList,
                                           TableModel tableModel) {
        // Unlike getInsertValues, every non-LOB field adds one entry per row, null when the object
        // has no value, so every row matches the one batch statement.
        ModelField[] fields = tableModel.getFields();
        ValueObject valueObject = null;
        String attrName = "";
        ArrayList returnList = new ArrayList();
        for (int j = 0; j < valueObjectList.size(); j++) {
            ArrayList oRet = new ArrayList();
            valueObject = (ValueObject) valueObjectList.get(j);
            for (int i = 0; i < fields.length; i++) {
                if (fields[i].getFieldType() == 0) {
                    attrName = fields[i].getAttribute();
                }
                else {
                    attrName = fields[i].getTableField();
                }

                if (!fields[i].isLob()) {
                    // getObject is used instead of checking the map, so an absent attribute
                    // becomes a null value.
                    oRet.add(valueObject.getObject(attrName));
                }
            }
            returnList.add(oRet);
        }
        return returnList;
    }

    /*
     * 获取批量更新的sql
     */
    private ArrayList getBatchUpdateSql(ArrayList valueObjectList,
                                        TableModel tableModel,
                                        boolean updateIgnoreNull) throws
            SQLException {
        // Builds one literal UPDATE per object, with values written into the text through
        // getSqlFormat instead of bound.
        ModelField[] fields = tableModel.getFields();
        String[] primaryKeys = tableModel.getPrimaryKeys();
        ValueObject valueObject = null;
        // Without an alias the table name serves as the column qualifier.
        String tableAlias = tableModel.getTableAlias() == null ? tableModel.getTableName() : tableModel.getTableAlias();
        String attrName = "";
        String tableField = "";
        ArrayList returnList = new ArrayList();
        // Shared prefix, for example " update T t set " for table T with alias t.
        String commSql = " update " + tableModel.getTableName() + " " +
                         tableAlias + " set ";
        for (int j = 0;
             valueObjectList != null && j < valueObjectList.size(); j++) {
            // Counts the key columns that have a value, so the check after the field loop can
            // demand one for every key.
            int pkvalueCounts = 0;
            String sql = commSql;
            String whereSql = " where ";
            valueObject = (ValueObject) valueObjectList.get(j);
            for (int i = 0; i < fields.length; i++) {

                // Only type 0 fields take part, both as keys and as set columns.
                if (fields[i].getFieldType() == 0) {
                    attrName = fields[i].getAttribute();
                    tableField = fields[i].getTableField();

                    Object o = valueObject.getObject(attrName);
                    // A model without primary keys cannot be updated by key at all.
                    if (primaryKeys == null) {
                        throw new SQLException("model " +
                                               tableModel.getModelName() +
                                               " primary key is null.");
                    }
                    boolean isPrimaryKey = false;
                    for (int k = 0; k < primaryKeys.length; k++) {
                        // Keys are matched against the plain table column name, so a field is a
                        // key only when its column text equals a key entry exactly.
                        if (tableField.equals(primaryKeys[k])) {
                            isPrimaryKey = true;
                            if (o != null) {
                                pkvalueCounts++;
                            }
                            break;
                        }
                    }
                    if (isPrimaryKey) {
                        // Key columns go into the WHERE clause, each followed by " and " that is
                        // trimmed after the loop.
                        whereSql += " " + tableAlias + "." + tableField +
                                " = " + getSqlFormat(o) + " and ";
                    }
                    else {
                        // LOB columns are set to empty_clob() here and given their content later
                        // by updateClobs.
                        boolean isClob = fields[i].isLob();
                        // With updateIgnoreNull a null value leaves the column unchanged; without
                        // it the column is set to SQL null.
                        if (updateIgnoreNull) {
                            if (o != null) {
                                sql += tableAlias + "." + tableField + " = " +
                                        getSqlFormat(o, isClob) + ", ";
                            }
                            else {
                                continue;
                            }
                        }
                        else {
                            sql += tableAlias + "." + tableField + " = " +
                                    getSqlFormat(o, isClob) + ", ";
                        }
                    }
                }
            }
            // Every key must have a value, so a partly filled key fails the whole batch.
            if (pkvalueCounts != primaryKeys.length) {
                throw new SQLException(" the primaryKeys not allow to null ! ");
            }
            // Trims the last ", " and " and ". Example: id 7 as key and name "A" give " update T t
            // set t.name = 'A' where  t.id = 7".
            if (sql.indexOf(",") > 0) { //有可更新的字段
                sql = sql.substring(0, sql.lastIndexOf(","));
                whereSql = whereSql.substring(0, whereSql.lastIndexOf(" and "));
                sql = sql + whereSql;
                returnList.add(sql);
            }
            else {
                // An object with no column to set fails; the exception type tells whether nulls
                // were being ignored.
                if (!updateIgnoreNull) {
                    throw new SQLException(" 没有任何可更新的字段，对象可能为空 ! " +
                                           "对象值为：" + valueObject);
                }
                else {
                    throw new UpdateIgnoreNullException(" 忽略空值更新,对象值为：" +
                        valueObject);
                }
            }
        }

        return returnList;
    }

    /*
     * 获取批量删除的参数
     */
    private ArrayList getBatchDeleteValues(ArrayList valueObjectList,
                                           TableModel tableModel) {
        // One list of key values per object, in the model's key order.
        String[] primaryKeys = tableModel.getPrimaryKeys();
        ValueObject valueObject = null;
        String tableAlias = tableModel.getTableAlias();
        ArrayList returnList = new ArrayList();
        for (int j = 0; j < valueObjectList.size(); j++) {
            ArrayList oRet = new ArrayList();
            valueObject = (ValueObject) valueObjectList.get(j);
            for (int i = 0; i < primaryKeys.length; i++) {
                // Without an alias the key name is used whole; with one, only the part after the
                // first dot, so "t.ID" reads attribute "ID".
                if (TableModelUtil.isEmpty(tableAlias)) {
                    oRet.add(valueObject.getObject(primaryKeys[i]));
                }
                else {
                    oRet.add(valueObject.getObject(primaryKeys[i].substring(
                            primaryKeys[i].indexOf(".") + 1)));
                }
            }
            returnList.add(oRet);
        }
        return returnList;
    }

    /*
     * 获取更新方法的参数
     */
    private ArrayList getUpdateValues(ContentModel contentModel,
                                      TableModel tableModel) {
        ModelField[] fields = tableModel.getFields();
        Map values = contentModel.getValues();
        ArrayList oRet = new ArrayList();

        String attrName = "";
        for (int i = 0; i < fields.length; i++) {
            if (fields[i].getFieldType() == 0) {
                attrName = fields[i].getAttribute();
                if (values.containsKey(attrName)) {
                    oRet.add(values.get(attrName));
                }
            }
        }
        String[] primaryKeys = tableModel.getPrimaryKeys();
        for (int i = 0; i < primaryKeys.length; i++) {
            oRet.add(values.get(primaryKeys[i].substring(primaryKeys[i].
                    indexOf(".") + 1)));
        }

        return oRet;
    }

    /*
     * 获取删除方法的参数
     */
    private ArrayList getDeleteValues(ContentModel contentModel,
                                      TableModel tableModel) {

        // Reads key values from the map by the part of each key after the first dot, so keys
        // "t.ID" and "t.SEQ" give the values under "ID" and "SEQ"; an absent key adds null.
        ArrayList oRet = new ArrayList();
        Map values = contentModel.getValues();
        String[] primaryKeys = tableModel.getPrimaryKeys();

        for (int i = 0; i < primaryKeys.length; i++) {
            oRet.add(values.get(primaryKeys[i].substring(primaryKeys[i].
                                               indexOf(".") + 1)));
        }

        return oRet;
    }

    /*
     * <p> 描述: 主要从数据库重新取出同步字段的值,和模型中取出的该同步字段的值进行比较,如果不一致抛出SynchronizationException </p>
     *   <p> 描述: 如果同步字段未定义则不进行判断 </p>
     * @param aModel
     * @param tableModel
     * @throws SQLException
     * @throws SynchronizationException
     */
    private void checkVersion(ContentModel aModel, TableModel tableModel) throws
            SQLException, SynchronizationException {
        // Compares the sync column now stored in the database with the value carried by the model
        // and raises SynchronizationException when they differ.
        boolean changed = false;
        String syncField = tableModel.getSyncField();
        if (syncField == null || syncField.equals("")) {
            return;
        } //未定义同步字段则不作判断
        String syncFieldDataType = tableModel.getSyncFieldDataType();
        // Selects only the sync column; the alias is added only when it differs from the table
        // name so key names with a prefix still resolve.
        String sql = "select " + syncField + " from " + tableModel.getTableName();
        if (tableModel.getTableAlias() != null && !tableModel.getTableName().equals(tableModel.getTableAlias())) {
            sql += " " + tableModel.getTableAlias();
        }
        sql += " where ";

        String[] primaryKeys = tableModel.getPrimaryKeys();
        String whereClause = "";
        // Each key adds " and KEY =?"; cutting the first four characters drops the leading " and",
        // so one key "ID" gives " ID =?".
        for (int i = 0; i < primaryKeys.length; i++) {
            whereClause += " and " + primaryKeys[i] + " =?";
        }
        sql += whereClause.substring(4);
        // Key values are read the same way as for a delete, in the same key order as the
        // placeholders.
        ArrayList values = getDeleteValues(aModel, tableModel);

        RowSet oSet = search(sql, values);
        // A row that no longer exists is not treated as a conflict; the update or delete that
        // follows simply affects no row.
        if (!oSet.next()) {
            return;
        } //记录已不存在则不作判断
        // Timestamp sync columns are compared after the model's date is turned into a Timestamp
        // with the "yyyy-MM-dd HH:mm:ss" pattern.
        if (syncFieldDataType.equals("timestamp")) {
            Timestamp oldValue = oSet.getTimestamp(1);
            Timestamp modelValue = DateUtils.getTimestamp(aModel.
                    getDate(tableModel.getSyncAttribute()), "yyyy-MM-dd HH:mm:ss");
            // A NULL value in the database never counts as a change; a null model value against a
            // non-null one does.
            if (oldValue != null) {
                if (!oldValue.equals(modelValue)) {
                    changed = true;
                }
            }
        }
        else {
            // Other sync columns are compared as strings read by the sync attribute name.
            String oldValue = oSet.getString(1);
            String modelValue = aModel.getString(tableModel.getSyncAttribute());
            if (oldValue != null) {
                if (!oldValue.equals(modelValue)) {
                    changed = true;
                }
            }
        }
        if (changed) {
            throw new SynchronizationException("该数据已被别人修改过");
        }
    }

    /*
     * <p> 描述: 主要根据tableModel中的uniquekey查询该数据库是否存在同样的数据,如果执行出错直接抛出SQLException。如果有同样的数据,那就直接抛出NotUniqueException </p>
     * @param aModel
     * @param tableModel
     * @throws SQLException
     * @throws NotUniqueException
     */
    private void checkUnique(ContentModel aModel, TableModel tableModel) throws
            SQLException, NotUniqueException {
        // Counts existing rows with the same unique-key values and raises NotUniqueException when
        // there is at least one.
        String[] uniqueKeys = tableModel.getUniqueKeys();
        if (uniqueKeys == null || uniqueKeys.length == 0) {
            return;
        } //未定义唯一键,不作判断
        String sql = "select count(*) from " + tableModel.getTableName();
        if (!TableModelUtil.isEmpty(tableModel.getTableAlias())) {
            if (!tableModel.getTableName().equals(tableModel.getTableAlias())) {
                sql += " " + tableModel.getTableAlias();
            }
        }
        String where = "";
        Map modelValues = aModel.getValues();
        ModelField[] fields = tableModel.getFields();
        ArrayList uniqueValues = new ArrayList();
        // Each unique key adds " and KEY=?"; the value comes from the attribute of the field whose
        // column name equals the key.
        for (int i = 0; i < uniqueKeys.length; i++) {
            where += " and " + uniqueKeys[i] + "=?";
            //提取uniqueKeys[i]对应Field的Attribute名
            for (int j = 0; j < fields.length; j++) {
                if (uniqueKeys[i].equals(fields[j].getTableField())) {
                    uniqueValues.add(modelValues.get(fields[j].getAttribute()));
                    break;
                }
            }
        }
        // Dropping the first four characters removes the leading " and" so the WHERE clause starts
        // with the first key.
        sql += " where " + where.substring(4);
        RowSet oSet = search(sql, uniqueValues);
        // A count(*) query returns one row, so the single next() places the cursor on it.
        oSet.next();
        int cnt = oSet.getInt(1);
        if (cnt > 0) {
            throw new NotUniqueException("唯一键值重复");
        }
    }

    /**
     * 获取查询的定义。
     * @param methodName
     * @param aModel
     * @throws MethodNotFoundException
     * @return TableQuery
     */
    public TableQuery getQuerySQL(String methodName, ContentModel aModel) throws
            MethodNotFoundException {
        // Looks up the named query definition in the table model and returns it; an unknown name
        // raises MethodNotFoundException.
        TableModel tableModel = getTableModel(aModel.getModelName());
        TableQuery tableQuery = null;
        TableQuery[] querys = tableModel.getQuerys();
        String sql = tableModel.getSelectSql();
        boolean methodDef = false;
        if (querys != null) {
            // The search stops at the first null entry, so definitions after a null slot are never
            // matched.
            for (int i = 0; querys != null && i < querys.length && querys[i] != null; i++) {
                if (methodName.equals(querys[i].getMethodName())) {
                    String querySql = querys[i].getSql();
                    if (querySql != null && !querySql.trim().equals("") &&
                        !querySql.trim().equals("null")) {
                        sql = querySql.trim();
                    }
                    methodDef = true;
                    tableQuery = querys[i];
                    break;
                }
            }
        }
        // The exception text points to the XML configuration where the named methods are defined.
        if (!methodDef) {
            throw new MethodNotFoundException("该方法:" + methodName +
                                              " , 没有定义在dao-config.xml中或相应的xml中或定义不正确");
        }

        return tableQuery;
    }

    /**
     * 获取INSERT方法的Sql。
     * @param methodName
     * @param tableModel
     * @throws MethodNotFoundException
     * @return String
     */
    public String getInsertMethodSQL(String methodName, TableModel tableModel) throws
            MethodNotFoundException {
        // Returns the trimmed SQL of the insert defined under this name, or "" when that
        // definition's SQL is blank or the text "null".
        TableInsert[] inserts = tableModel.getInserts();
        String sql = "";
        String appendSql = "";
        boolean methodDef = false;
        int i = 0;

        // The search stops at the first null entry in the array.
        for (; inserts != null && i < inserts.length && inserts[i] != null; i++) {
            if (methodName.equals(inserts[i].getMethodName())) {
                String insertSql = inserts[i].getSql();
                if (insertSql != null && !insertSql.trim().equals("") &&
                    !insertSql.trim().equals("null")) {
                    sql = insertSql.trim();
                }
                methodDef = true;
                break;
            }
        }

        if (!methodDef) {
            throw new MethodNotFoundException("该方法:" + methodName +
                                              " , 没有定义在dao-config.xml中或相应的xml中或定义不正确");
        }

        sql += appendSql;
        return sql;
    }

    /**
     * 获取Delete方法的Sql。
     * @param methodName
     * @param tableModel
     * @throws MethodNotFoundException
     * @return String
     */
    public String getDeleteMethodSQL(String methodName, TableModel tableModel) throws
            MethodNotFoundException {
        // Same lookup as the insert variant, over the model's delete definitions.
        TableDelete[] deletes = tableModel.getDeletes();

        String sql = "";
        String appendSql = "";
        boolean methodDef = false;
        int i = 0;

        // Stops at the first null entry; a blank or "null" SQL still counts as found and yields
        // "".
        for (; deletes != null && i < deletes.length && deletes[i] != null; i++) {
            if (methodName.equals(deletes[i].getMethodName())) {
                String deleteSql = deletes[i].getSql();
                if (deleteSql != null && !deleteSql.trim().equals("") &&
                    !deleteSql.trim().equals("null")) {
                    sql = deleteSql.trim();
                }
                methodDef = true;
                break;
            }
        }

        if (!methodDef) {
            throw new MethodNotFoundException("该方法:" + methodName +
                                              " , 没有定义在dao-config.xml中或相应的xml中或定义不正确");
        }

        sql += appendSql;
        return sql;
    }

    /**
     * 获取Update方法的Sql。
     * @param methodName
     * @param tableModel
     * @throws MethodNotFoundException
     * @return String
     */
    public String getUpdateMethodSQL(String methodName, TableModel tableModel) throws
            MethodNotFoundException {
        // Same lookup as the insert variant, over the model's update definitions.
        TableUpdate[] updates = tableModel.getUpdates();

        String sql = "";
        String appendSql = "";
        boolean methodDef = false;
        int i = 0;

        // Stops at the first null entry; a blank or "null" SQL still counts as found and yields
        // "".
        for (; updates != null && i < updates.length && updates[i] != null; i++) {
            if (methodName.equals(updates[i].getMethodName())) {
                String updateSql = updates[i].getSql();
                if (updateSql != null && !updateSql.trim().equals("") &&
                    !updateSql.trim().equals("null")) {
                    sql = updateSql.trim();
                }
                methodDef = true;
                break;
            }
        }

        if (!methodDef) {
            throw new MethodNotFoundException("该方法:" + methodName +
                                              " , 没有定义在dao-config.xml中或相应的xml中或定义不正确");
        }

        sql += appendSql;
        return sql;
    }

    /**
     * 获取存储过程方法的Sql。
     * @param methodName
     * @param tableModel
     * @throws MethodNotFoundException
     * @return String
     */
    public String getProcedureMethodSQL(String methodName, TableModel tableModel) throws
            MethodNotFoundException {
        // Same lookup as the insert variant, over the model's procedure definitions.
        TableProcedure[] procedures = tableModel.getProcedures();

        String sql = "";
        String appendSql = "";
        boolean methodDef = false;
        int i = 0;

        // Stops at the first null entry; a blank or "null" SQL still counts as found and yields
        // "".
        for (; procedures != null && i < procedures.length &&
             procedures[i] != null; i++) {
            if (methodName.equals(procedures[i].getMethodName())) {
                String procedureSql = procedures[i].getSql();
                if (procedureSql != null && !procedureSql.trim().equals("") &&
                    !procedureSql.trim().equals("null")) {
                    sql = procedureSql.trim();
                }
                methodDef = true;
                break;
            }
        }

        if (!methodDef) {
            throw new MethodNotFoundException("该方法:" + methodName +
                                              " , 没有定义在dao-config.xml中或相应的xml中或定义不正确");
        }

        sql += appendSql;
        return sql;
    }

    /**
     * getTableModel
     *
     * @param modelName String
     * @return TableModel
     */
    public static TableModel getTableModel(String modelName) {
        // Static, so models come from ModelXmlParser by name and are not tied to this DAO's
        // connection.
        return ModelXmlParser.getTableModel(modelName);
    }

    /**
     * getGrantedSql
     *
     * @param dataGrant DataGrant
     * @param sql String
     * @return String
     */
    private String getGrantedSql(DataGrant dataGrant, String sql) {
        //替换sql中的登录用户标识
        if (sql != null && dataGrant != null) {
            // \Q...\E makes the pattern match the literal text ${LOGONID}; the method then returns
            // the SQL with the first {{...}} span replaced by "( 1 = 1 )".
            sql = sql.replaceAll("\\Q${LOGONID}\\E", dataGrant.getUserid());
        }

        try {
            throw new RuntimeException("此功能尚未实现。");
        }
        catch (Exception ex) {
            //授权条件尚未实现,以恒真条件替换{{ }}部分
            return StringUtils.replace(sql,
                                       "{{" + StringUtils.substringBetween(sql, "{{", "}}") + "}}",
                                       "( 1 = 1 )");
        }
    }


    /**
     * 动态SQL查询处理
     *
     * @param sql String
     * @param values List
     * @return Hashtable 含处理后的sql和values
     */
    private Hashtable getDdynamicSql(String sql, List values) {
        // Rewrites <<...>> optional conditions: a condition whose value is null or "" becomes " 1
        // = 1 " and its value is dropped; otherwise only the markers are removed. Returns the SQL
        // and values under the keys "sql" and "values".
        Hashtable returnHs = new Hashtable();
        int dynamicIndex = sql.indexOf("<<");
        String returnSql = null;
        ArrayList returnValueList = null;
        returnSql = sql;
        // The values are copied so removing entries never changes the caller's list.
        returnValueList = new ArrayList(values);

        if (dynamicIndex >= 0) { //动态SQL判断
            while (dynamicIndex >= 0) {
                // The number of ? before the marker is the index of the value that belongs to this
                // condition; values removed earlier also lost their ?, so the count stays aligned.
                // The list must hold a value at that index.
                int valueIndex = StringUtils.countMatches(returnSql.substring(0, dynamicIndex),
                        "?");
                // Takes the text of the first <<...>> pair; each condition is expected to hold
                // exactly one placeholder.
                String dynamicTokenSql = StringUtils.substringBetween(returnSql,
                        "<<", ">>");
                // A << with no closing >> ends processing and leaves the rest of the SQL as it is.
                if (dynamicTokenSql == null) {
                    break;
                } //"<<"后没有">>"则不是动态条件
                // 考虑数字问题,会有values.get(valueIndex).equals(new Integer(0))的可能,因此不能直接==""
                if (returnValueList.get(valueIndex) == null ||
                    returnValueList.get(valueIndex).equals("")) {
                    // Example: "a=? and <<b=?>>" with ["x", ""] gives "a=? and  1 = 1 " with
                    // ["x"]; a value of 0 is kept, because only null and "" count as empty.
                    returnSql = StringUtils.replaceOnce(returnSql,
                            "<<" + dynamicTokenSql + ">>", " 1 = 1 ");
                    // 条件被去掉后同时移除对应的参数值,避免参数偏移
                    returnValueList.remove(valueIndex);
                }
                else {
                    // A condition with a value keeps its text and its value, without the markers.
                    returnSql = StringUtils.replaceOnce(returnSql,
                            "<<" + dynamicTokenSql + ">>", dynamicTokenSql);
                }

                // Searches again from the start, since the text before the next marker has
                // changed.
                dynamicIndex = returnSql.indexOf("<<");
            }
        }

        returnHs.put("sql", returnSql);
        returnHs.put("values", returnValueList);

        return returnHs;
    }


    /*
     * <p> 描述: 按配置的分页方式返回分页结果</p>
     * @param valueObject
     * @param queryMethodName
     * @param paramentValue
     * @param pagination
     * @param maxRows
     * @return ArrayList
     * @throws SQLException
     * @throws MethodNotFoundException
     * @throws OverQryRowsException
     */
    public ArrayList findByMethodAndRowsAndPagination(ValueObject valueObject,
            String queryMethodName, List paramentValue, Pagination pagination,
            int maxRows) throws SQLException, MethodNotFoundException,
            OverQryRowsException {

        // Chooses the paging method from Constant.PAGETYPE: null, "" or "db" use the database;
        // "session" pages an in-memory scrollable result; any other value returns null.
        ArrayList theDataSet = null;

        if ((Constant.PAGETYPE != null) && !Constant.PAGETYPE.equals("") &&
            !Constant.PAGETYPE.equals("db")) {

            // The session method reads the whole capped result and moves to the page inside it.
            if (Constant.PAGETYPE.equals("session")) {
                // session
                theDataSet = findByMethodAndRowsAndPaginationBySessionPage(valueObject,
                        queryMethodName, paramentValue, pagination, maxRows);
            }
        } else {
            // db

            // 默认都是用db方式
            theDataSet = findByMethodAndRowsAndPaginationByDbPage(valueObject,
                    queryMethodName, paramentValue, pagination, maxRows);
        }

        return theDataSet;
    }

    /*
     * <p> 描述: 通过数据库分页技术来完成分页</p>
     * @param valueObject
     * @param queryMethodName
     * @param paramentValue
     * @param pagination
     * @param maxRows
     * @return ArrayList
     * @throws SQLException
     * @throws MethodNotFoundException
     * @throws OverQryRowsException
     */
    public ArrayList findByMethodAndRowsAndPaginationByDbPage(ValueObject
            valueObject, String queryMethodName,
            List paramentValue, Pagination pagination,
            int maxRows) throws SQLException, MethodNotFoundException,
            OverQryRowsException {
        // The named query comes from SqlConfig; dynamic conditions, sorting and paging are all
        // applied in findBySqlAndPagation, which takes no row cap.
        String sql = SqlConfig.getQuerySQL(valueObject.getModelName(), queryMethodName);
        ArrayList oRet = this.findBySqlAndPagation(valueObject, sql,
                paramentValue, pagination);
        return oRet;
    }

    /*
     * <p> 描述: 通过session分页技术来完成分页</p>
     * @param valueObject
     * @param queryMethodName
     * @param paramentValue
     * @param pagination
     * @param maxRows
     * @return ArrayList
     * @throws SQLException
     * @throws MethodNotFoundException
     * @throws OverQryRowsException
     */
    public ArrayList findByMethodAndRowsAndPaginationBySessionPage(ValueObject
            valueObject, String queryMethodName,
            List paramentValue, Pagination pagination,
            int maxRows) throws SQLException, MethodNotFoundException,
            OverQryRowsException {
        // Passes the method name on, since the session method fetches the SQL itself.
        ArrayList oRet =
                this.findBySqlAndPagationBySession(valueObject, queryMethodName,
                paramentValue, pagination, maxRows);
        return oRet;
    }

    /*
   * <p> 描述: 在查询结果集中按分页信息取出当前页的记录</p>
   * @param valueObject
   * @param queryMethodName
   * @param paramentValue
   * @param pagination
   * @param maxRows
   * @return ArrayList
   * @throws SQLException
   * @throws MethodNotFoundException
   * @throws OverQryRowsException
   */

    public ArrayList findBySqlAndPagationBySession(ValueObject valueObject,
            String queryMethodName, List paramentValue,
            Pagination pagination, int maxRows) throws SQLException,
            MethodNotFoundException,
            OverQryRowsException {
        // A null list becomes empty so the dynamic-SQL step can copy it.
        if (paramentValue == null) {
            paramentValue = new ArrayList();
        }
        boolean executeSuccess = true;
        long begtime = System.currentTimeMillis();
        String sql = "";
        ArrayList oRet = new ArrayList();
        try {
            try {
                TableModel tableModel = getTableModel(valueObject.
                        getModelName());
                sql = SqlConfig.getQuerySQL(valueObject.getModelName(),
                        queryMethodName);

                // Optional conditions are resolved before the query runs, as in the other named
                // queries.
                Hashtable hs = getDdynamicSql(sql, paramentValue);
                sql = (String) hs.get("sql");
                paramentValue = (ArrayList) hs.get("values");

                // The whole result up to maxRows is fetched, and paging then moves through it.
                RowSet oSet = search(sql, paramentValue, maxRows);
                ModelField[] fields = tableModel.getFields();
                // Without pagination every row is returned, and unlike the other list queries,
                // absent or NULL columns are stored as null entries.
                if (pagination == null) {
                    while (oSet.next()) {
                        Map oMap = new HashMap();
                        for (int i = 0; i < fields.length; i++) {
                            Object ob = null;
                            // 遍历结果集的列名,忽略大小写找到对应字段后取值
                            int counts = oSet.getMetaData().getColumnCount();
                            // Column names are compared ignoring case, so a field is read only
                            // when the result has a matching column.
                            for (int j = 1; j <= counts; j++) {
                                String fieldName = fields[i].getTableField();
                                String columnName = oSet.getMetaData().getColumnName(j);
                                if (columnName != null) {
                                    //忽略大小写进行比较
                                    if (columnName.equalsIgnoreCase(fieldName)) {
                                        ob = oSet.getObject(fields[i].
                                                getTableField());
                                        break;
                                    }
                                }
                            }

                            oMap.put(fields[i].getAttribute(), ob);
                        }
                        ContentModel ob = null;
                        try {
                            ob = new ValueObject(valueObject.getModelName());
                        }
                        catch (Exception e) {
                            throw new SQLException("instantiate model class[" +
                                    valueObject.getModelName() + "] failed");
                        }
                        ob.setValues(oMap);
                        oRet.add(ob);
                    }
                    return oRet;
                }

                // A null result gives an empty list when pagination is set.
                if (oSet == null) {
                    return oRet;
                }
                // Moving to the last row makes getRow the total row count; an empty result gives 0
                // and an empty list.
                oSet.last();
                int count = oSet.getRow();
                if (count > 0) {
                    oSet.first();
                    boolean scroll = false;
                    // isShowAll() turns paging off, and every row from the first one is returned.
                    if (pagination != null && !pagination.isShowAll()) {
                        scroll = true;
                    }
                    if (scroll) {
                        //计算分页信息,放入Pagination中
                        oSet.last();
                        // Pagination works out its page bounds from the total row count.
                        pagination.init(count);
                        // absolute(start + 1) then previous() leaves the cursor just before row
                        // start + 1, so the first next() reads that row.
                        oSet.absolute(pagination.getStart() + 1);
                        // This changes the caller's Pagination object: getStart() 10 and getEnd()
                        // 19 become an end of 20, and rows 11 to 20 are read.
                        pagination.setEnd(pagination.getEnd() + 1);
                        oSet.previous();
                    }
                    // With scrolling on, the loop stops after the row numbered getEnd(); otherwise
                    // it runs to the last row.
                    while (oSet.next() &&
                           (!scroll || oSet.getRow() <= pagination.getEnd())) {
                        Map oMap = new HashMap();
                        for (int i = 0; i < fields.length; i++) {
                            Object ob = null;
                            // 遍历结果集的列名,忽略大小写找到对应字段后取值
                            int counts = oSet.getMetaData().getColumnCount();
                            for (int j = 1; j <= counts; j++) {
                                String fieldName = fields[i].getTableField();
                                String columnName = oSet.getMetaData().getColumnName(j);
                                if (columnName != null) {
                                    //忽略大小写进行比较
                                    if (columnName.equalsIgnoreCase(fieldName)) {
                                        ob = oSet.getObject(fields[i].
                                                getTableField());
                                        break;
                                    }
                                }
                            }

                            oMap.put(fields[i].getAttribute(), ob);
                        }
                        ContentModel ob = null;
                        try {
                            ob = new ValueObject(valueObject.getModelName());
                        }
                        catch (Exception e) {
                            throw new SQLException("instantiate model class[" +
                                    valueObject.getModelName() + "] failed");
                        }
                        ob.setValues(oMap);
                        oRet.add(ob);
                    }
                }

            }
            catch (SQLException ex) {
                executeSuccess = false;
                throw ex;
            }
            catch (MethodNotFoundException ex) {
                executeSuccess = false;
                throw ex;
            }
            catch (OverQryRowsException ex) {
                executeSuccess = false;
                throw ex;
            }
        }
        finally {
            // The SQL and values logged are those after dynamic processing.
            debug(valueObject.getModelName(), begtime, sql, paramentValue,
                  executeSuccess,
                  true);
        }
        return oRet;
    }


    /**
     * 根据SQL分页信息查询并返回EntityBeanList
     * @param valueObject ValueObject
     * @param sql String
     * @param paramentValue 输入参数
     * @param pagination 分页信息
     * @exception SQLException 数据库操作出错
     * @return ArrayList
     */
    public ArrayList findBySqlAndPagation(ValueObject valueObject,
                                          String sql,
                                          List paramentValue,
                                          Pagination pagination) throws
            SQLException {
        long begtime = System.currentTimeMillis();
        // Starts false and is set true only after all rows are read, so the finally block logs any
        // exception as a failure without a catch clause.
        boolean executeSuccess = false;
        if (paramentValue == null) {
            paramentValue = new ArrayList();
        }
        if (pagination == null) {
            // A default Pagination is made so the paging calls below always have an object.
            pagination = new Pagination(); //本方法中pagination不可以为空
        }
        TableModel tableModel = getTableModel(valueObject.getModelName());
        ModelField[] fields = tableModel.getFields();
        ArrayList oRet = new ArrayList();
        CallableStatement proc = null;
        PreparedStatement stmt = null;
        ResultSet rs = null;
        try {
            // Optional conditions are resolved before the sort wrapper, so the placeholder count
            // is that of the final SQL.
            Hashtable hs = getDdynamicSql(sql, paramentValue);
            sql = (String) hs.get("sql");
            paramentValue = (ArrayList) hs.get("values");
            //排序字段
            if (pagination.getSort() != null && !pagination.getSort().isEmpty()) {
                // Sorting wraps the query as a subquery, so sort names must be columns of the
                // inner result.
                sql = "select * from (" + sql + ") t order by ";
                int l = pagination.getSort().size();
                for (int i = 0; i < l; i++) {
                    DataSetFieldSort sort = (DataSetFieldSort) pagination.
                                            getSort().get(i);
                    // Only names matching a model field's column or attribute ignoring case, and
                    // directions "", "asc" or "desc", are accepted; anything else aborts with
                    // SQLException.
                    String sortName = getSortColumn(sort.getName(), fields);
                    String sortType = getSortDirection(sort.getSortType());
                    if (sortName == null || sortType == null) {
                        throw new SQLException("invalid sort field: " +
                                               sort.getName() + " " +
                                               sort.getSortType());
                    }
                    sql += sortName + " " + sortType + ",";
                }
                // Removes the trailing comma, for example "order by NAME asc,AGE desc".
                sql = sql.substring(0, sql.length() - 1);
            }

            // A null or empty Constant.DBMS_NAME is handled like "oracle" and uses the paging
            // procedure.
            if(!(Constant.DBMS_NAME !=null&& !"".equals(Constant.DBMS_NAME))||Constant.DBMS_NAME.equals("oracle")){
                //分页存储过程只接受sql文本,参数值须写入sql
                sql=this.replaceParameter(sql,paramentValue);
                proc = getConnection().prepareCall(SQL_ORACLE_CUTPAGE_PROCUDE_NAME);
                //做参数设置
                int parameterCount = 1;
                proc.registerOutParameter(parameterCount++, OracleTypes.CURSOR); //1:结果集游标
                proc.registerOutParameter(parameterCount++, Types.INTEGER); //2:记录总数
                proc.setString(parameterCount++, sql);
                // The page number and the page size come from Pagination.
                proc.setInt(parameterCount++, pagination.getCurrent());
                proc.setInt(parameterCount++, pagination.getCountOfPage());

                proc.execute();
                // The cursor out-parameter is read as a ResultSet, and the total count from the
                // second out-parameter is passed to pagination.init.
                rs = (ResultSet) proc.getObject(1);
                int count = proc.getInt(2);
                pagination.init(count);
            }
            else if(Constant.DBMS_NAME.equals("mysql")){
                // The count query wraps the paged SQL so the total ignores the page limit.
                String countSql = "select count(*) as num from ( ";
                //截取点击列头排序列的sql,为统计总数减少时间
                if(sql.lastIndexOf("order by")>0){
                   // The outer ORDER BY added for sorting is cut off the count query, since it
                   // does not change the count.
                   countSql += sql.substring(0,sql.lastIndexOf("order by"));
                }else{
                    countSql += sql;
                }
                countSql +=" ) as count_a";

                // MySQL offset = (page - 1) * page size; page 3 of 20 gives " limit 40, 20".
                sql += " limit " + (pagination.getCurrent() - 1) * pagination.getCountOfPage() + ", " +
                       pagination.getCountOfPage();

                //mysql数量统计,参数值按绑定变量传入
                stmt = getConnection().prepareStatement(countSql);
                // Both MySQL queries bind the same values, because the limit and the count wrapper
                // add no placeholders.
                this.setParameter(stmt,paramentValue);
                rs = stmt.executeQuery();
                while(rs.next()){
                   int count = rs.getInt("num");
                   pagination.init(count);
                }
                // Closing the count statement also closes its result set before rs is reused for
                // the page query.
                stmt.close();

                stmt = getConnection().prepareStatement(sql);
                this.setParameter(stmt,paramentValue);
                rs = stmt.executeQuery();
            }
            // With a DBMS name other than oracle or mysql no query runs, rs stays null and an
            // empty list is returned.
            if(rs!=null){

                while (rs.next()) {
                    Map oMap = new HashMap();
                    for (int i = 0; i < fields.length; i++) {
                        Object ob = this.getColumnValueFromRowSet(rs,fields[i].getTableField());

                        // NULL值不存入Map
                        if (ob != null) {
                            oMap.put(fields[i].getAttribute(), ob);
                        }
                    }
                    ContentModel ob = null;
                    try {
                        ob = new ValueObject(valueObject.getModelName());
                    }
                    catch (Exception e) {
                        throw new SQLException("instantiate model class[" +
                                valueObject.getModelName() + "] failed");
                    }
                    ob.setValues(oMap);
                    oRet.add(ob);
                }
            }

            executeSuccess = true;
        }
        finally {
            // Resources are closed in the finally block so they are released when reading fails as
            // well.
            if (rs != null) {
                rs.close();
            }
            if (stmt != null) {
                stmt.close();
            }
            if (proc != null) {
                proc.close();
            }

            debug(valueObject.getModelName(), begtime, sql, paramentValue,
                  executeSuccess, true);
        }
        return oRet;
    }

    /**
     * Writes values into the SQL in place of its ? in order. Example: "a=? and b=?" with
     * ["O'Neil", 5] gives "a='O''Neil' and b=5".
     */
    private String replaceParameter(String sql, List parameter) throws SQLException{
       // With no value list the SQL is returned unchanged.
       if(parameter==null) return sql;
        //已写入的值不再查找问号,值中的问号不当作参数
        StringBuffer done = new StringBuffer();
        for(int i=0;i<parameter.size();i++){
            Object ob = parameter.get(i);
            // A null value is written as an empty quoted string.
            if(ob==null) ob="";
            String value;
            // Dates, timestamps and calendars become Oracle to_date calls using the "yyyy-MM-dd
            // HH:mm:ss" pattern.
            if( ob instanceof Date || ob instanceof Timestamp || ob instanceof Calendar){
                Date date = ob instanceof Calendar ? ((Calendar) ob).getTime() : (Date) ob;
                value = "to_date('"+DateUtils.format(date,"yyyy-MM-dd HH:mm:ss")+"' , 'yyyy-MM-dd hh24:mi:ss') ";
            }else if(ob instanceof Number){
                // Numbers are written as they are, without quotes.
                value = String.valueOf(ob);
            }else{
                //单引号转义为两个单引号
                value = "'"+String.valueOf(ob).replaceAll("'","''")+"'";
            }
            int at = sql.indexOf("?");
            // When the SQL runs out of placeholders, the remaining values are ignored.
            if(at<0) break;
            done.append(sql.substring(0,at)).append(value);
            sql = sql.substring(at+1);
        }
        return done.append(sql).toString();
    }

    /**
     * Binds values to the statement by position starting at 1; a null becomes "" and a Calendar
     * becomes its Date.
     */
    private void setParameter(PreparedStatement pst, List parameter) throws SQLException{
        for(int i=0;i<parameter.size();i++){
            Object ob = parameter.get(i);
            if(ob==null) ob="";
            pst.setObject(i+1, ob instanceof Calendar ? ((Calendar) ob).getTime() : ob);
        }
    }

    /**
     * Returns the caller's trimmed sort name when it matches a field's column or attribute
     * ignoring case, otherwise null.
     */
    private String getSortColumn(Object name, ModelField[] fields) {
        if (name == null || fields == null) {
            return null;
        }
        String sortName = String.valueOf(name).trim();
        for (int i = 0; i < fields.length; i++) {
            if (sortName.equalsIgnoreCase(fields[i].getTableField()) ||
                sortName.equalsIgnoreCase(fields[i].getAttribute())) {
                // The caller's text is returned, not the field's own name, so it must also work as
                // a column name of the wrapped query.
                return sortName;
            }
        }
        return null;
    }

    /**
     * Returns "" for a null or blank direction, the given text for asc or desc in any case, and
     * null for anything else.
     */
    private String getSortDirection(Object sortType) {
        if (sortType == null) {
            return "";
        }
        String type = String.valueOf(sortType).trim();
        if (type.equals("") || type.equalsIgnoreCase("asc") ||
            type.equalsIgnoreCase("desc")) {
            return type;
        }
        return null;
    }

    private String getSqlFormat(Object o){
        return getSqlFormat(o,false);
    }
    /**
     * Turns a value into SQL literal text for the UPDATE statements built by getBatchUpdateSql.
     */
    private String getSqlFormat(Object o,boolean isClob){
        StringBuffer format = new StringBuffer();
        if(isClob){
            // LOB columns get an empty LOB whatever their value, since their content is written
            // later by updateClobs.
            return "empty_clob()";
        }
        // A null value becomes the SQL keyword null.
        if(o == null){
            return "null";
        }
        if( o instanceof Number){
           format.append(o);
        }else if(o instanceof String){
           // Strings are quoted with each ' doubled, so "O'Neil" becomes 'O''Neil'.
           format.append("'");
           //o.toString()替换'为''
           format.append(o.toString().replaceAll("'","''"));
           format.append("'");
        }else if(o instanceof Date){
           // Dates become to_date calls with the "yyyy-MM-dd HH:mm:ss" pattern.
           format.append("to_date('");
           format.append(DateUtils.format((Date)o,"yyyy-MM-dd HH:mm:ss"));
           format.append("','yyyy-MM-dd hh24:mi:ss')");
        }
        // Types other than Number, String and Date give an empty string.
        return format.toString();
    }

    private Object getColumnValueFromRowSet(ResultSet rs, String columnName) throws
            SQLException {
        int col = -1;

        try {
            // findColumn throws when no column has this name, which leaves col at -1 so the method
            // returns null instead of failing.
            col = rs.findColumn(columnName);
        }
        catch (SQLException e) {
            //列不存在时返回null
        }

        Object value = null;
        if (col != -1) {
            value = rs.getObject(col);
            // CLOB values are read whole into a String, so callers never hold a live Clob.
            if (value instanceof Clob) {
                Clob tmpClob = (Clob) value;
                return tmpClob.getSubString(1,
                                            (int) tmpClob.length());
            }
            else {
                return value;
            }
        }
        else {
            return null;
        }

    }

    /**
     * Writes the LOB columns of one object with the inherited updateClobs; returns true when the
     * model has no LOB fields.
     */
    private boolean updateClobs(ValueObject valueObject) throws SQLException {
        boolean executeSuccess = true;
        TableModel tableModel = getTableModel(valueObject.getModelName());
        ModelField[] clobs = tableModel.getClobFields();
        // The model's LOB field array must not be null.
        if (clobs.length > 0) {
            Map clobValues = new HashMap();
            Map tmpValues = valueObject.getValues();
            for (int i = 0; i < clobs.length; i++) {
                String tmpName = clobs[i].getAttribute();
                // Only LOB attributes present in the map are written, keyed by table column name.
                if (tmpValues.containsKey(tmpName)) {
                    clobValues.put(clobs[i].getTableField(), tmpValues.get(tmpName));
                }
            }
            // The model builds the statement that selects this object's LOB columns, and the
            // inherited updateClobs writes the collected values through it.
            String forUpdate = tableModel.getUpdateSqlForClob(valueObject);
            executeSuccess = updateClobs(forUpdate, clobValues);
        }
        return executeSuccess;
    }

    /**
     * isOneGroupValues is true when values is one bound list and false when it holds one list per
     * row or is null.
     */
    private static void debug(String modelName, long begtime, String sql,
                              List values, boolean executeSuccess, boolean isOneGroupValues) {
        debug(modelName, begtime, sql, values, executeSuccess, isOneGroupValues, "");
    }

    private static void debug(String modelName, long begtime, String sql,
                              List values, boolean executeSuccess, boolean isOneGroupValues, String methodName) {

        // Both overloads end here, so all logging from this DAO goes through CommonDAOLogger.
        CommonDAOLogger.debug(modelName, begtime, sql, values, executeSuccess, isOneGroupValues, methodName);
    }
}
