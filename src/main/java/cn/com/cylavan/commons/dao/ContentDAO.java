/*
 * Maps value objects onto database tables using table models looked up by model name, and runs the
 * resulting statements through the inherited BaseDAO methods on the connection supplied by the
 * caller. Each value-object operation fetches the TableModel, asks it for the SQL text, and builds
 * the bind values from the value map in the order of the model's fields and keys. Before an
 * insert, a count query over the unique keys runs. Before an update or delete, the stored sync
 * field is read and compared. Inserts, updates and deletes pass through DAODebug, which logs the
 * statement and throws SQLException when placeholder and value counts differ. Query rows are
 * copied field by field into a map and wrapped in new ValueObject instances of the same model
 * name.
 */
package cn.com.cylavan.commons.dao;

import cn.com.cylavan.commons.dao.tablemodel.ContentModel;
import cn.com.cylavan.commons.dao.tablemodel.ModelField;
import cn.com.cylavan.commons.dao.tablemodel.ModelXmlParser;
import cn.com.cylavan.commons.dao.tablemodel.TableModel;
import cn.com.cylavan.commons.dao.tablemodel.TableQuery;
import cn.com.cylavan.commons.dao.util.DateUtils;
import cn.com.cylavan.commons.dao.util.LoggerManager;
import cn.com.cylavan.commons.dao.util.TableModelUtil;

import java.sql.Connection;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.sql.RowSet;

/**
 * all COMMONS database operations within content tables should extend <code>ContentDAO</code>. 
 */
public class ContentDAO extends BaseDAO
{
    /**
     * Public paging settings, initialised to -1; the paged search takes its own rowsPerPage and
     * page arguments, and those arguments shadow these fields inside it.
     */
    public int rowsPerPage = -1 ;
    public int page = -1;
    
    /**
     * the dao which has a sigle connection from outside.
     * @param con  datasource connection.
     */
    public ContentDAO(Connection con)
    {
        // The connection is handed to BaseDAO, whose insert, update, delete and search methods
        // this class calls for every statement.
        super.setConnection(con);
    }

    /** 
     * @see BaseDAO#insert
     */
    public int insert(String sql,List values)  throws java.sql.SQLException
    {
        int iRet = 0 ;
        // debugInsert throws SQLException before anything reaches the database when the column
        // list, the '?' list and the value count disagree.
        DAODebug.debugInsert(sql,values);
        iRet = super.insert(sql,values);
        return iRet;
    }
    
    /** 
     * @see BaseDAO#batchInsert
     */
    public int[] batchInsert(String sql,List values)  throws java.sql.SQLException
    {
        int[] iRet = null ;
        // Each element of values must itself be a List holding one row's values, because
        // debugBatchInsert casts and checks every row before the batch runs.
        DAODebug.debugBatchInsert(sql,values);
        iRet = super.batchInsert(sql,values);
        return iRet;
    }

    
    /** 
     * @see BaseDAO#update
     */
    public int update(String sql,List values)  throws java.sql.SQLException
    {
        int iRet = 0 ;
        // debugUpdate counts the '?' marks and requires exactly one value per mark.
        DAODebug.debugUpdate(sql,values);
        iRet = super.update(sql,values);
        return iRet;
    }   

    /** 
     * @see BaseDAO#batchUpdate
     */
    public int[] batchUpdate(String sql,List values)  throws java.sql.SQLException
    {
        int[] iRet = null ;
        DAODebug.debugBatchUpdate(sql,values);
        iRet = super.batchUpdate(sql,values);
        return iRet;
    } 
    
    /** 
     * @see BaseDAO#delete
     */
    public int delete(String sql,List values)  throws java.sql.SQLException
    {
        int iRet = 0 ;
        // Deletes reuse debugUpdate, since its check only counts '?' marks and does not depend on
        // the statement kind.
        DAODebug.debugUpdate(sql,values);
        iRet = super.delete(sql,values);
        return iRet;
    }  

    /** 
     * @see BaseDAO#searchOraclePage
     */
    public javax.sql.RowSet search(String sql,List values,int  rowsPerPage,int page) throws java.sql.SQLException
    {
        String condition = "" ;
        for(int i = 0 ;i < values.size() ;i ++)
        {
            condition += values.get(i)+",";
        }
        
        // Paged searches go straight to BaseDAO with no DAODebug count check.
        RowSet oRet = super.searchOraclePage(sql,values,rowsPerPage,page);
        return oRet ;
    }
    
    /** 
     * @see BaseDAO#search
     */
    public javax.sql.RowSet search(String sql,List values) throws java.sql.SQLException
    {
        String condition = "" ;
        for(int i = 0 ;i < values.size() ;i ++)
        {
            condition += values.get(i)+",";
        }
        // Plain searches also skip the DAODebug check that the write methods apply.
        RowSet oRet = super.search(sql,values);
        return oRet ;
    }
    
    /** 
     * inserts the value object into its model table after checking the unique keys.
     */
    public int addValueObject(ValueObject valueObject) throws java.sql.SQLException,DoublePrimaryKeyException,NotUniqueException
    {
        int iRet=-1;
        TableModel tableModel=getTableModel(valueObject.getModelName());
        String sql=tableModel.getInsertSql(valueObject);
        LoggerManager.getLogger().println(new StringBuffer("ContentDAO sql is:").append(sql).toString());
        // Only fields of type 0 whose attribute is a key of the value map contribute, in field
        // order; a key mapped to null still adds a null value.
        ArrayList values=getInsertValues(valueObject,tableModel);
        // The unique check is a separate count query run before the insert, so a conflicting row
        // is reported as NotUniqueException instead of a driver error.
        if(tableModel.getUniqueKeys() != null && tableModel.getUniqueKeys().length>0)
            checkUnique(valueObject,tableModel);
        try
        {    
            // Calling this.insert rather than super.insert routes the statement through the
            // DAODebug count check.
            iRet=this.insert(sql,values);
        }
        catch (SQLException se)
        {
            // duplicate key: sybase 2601, oracle 1, mysql 1062
            if(se.getErrorCode()==2601 || se.getErrorCode()==1 || se.getErrorCode()==1062)
                throw new DoublePrimaryKeyException("数据库主键重复");
            else
                throw se;
        }
        return iRet;
    }
    
    /** 
     * inserts every value object of the list.
     */
    public void addValueObject(List valueObjectList) throws java.sql.SQLException,DoublePrimaryKeyException
    ,NotUniqueException
    {
        // Objects are inserted one at a time; the first exception stops the loop, and rows already
        // inserted are not undone here.
        for(int i=0;i<valueObjectList.size();i++)
            this.addValueObject((ValueObject)valueObjectList.get(i));
    }
    
    /** 
     * updates the value object by its primary keys after checking the sync field.
     */
    public int updateValueObject(ValueObject valueObject) throws java.sql.SQLException,SynchronizationException
    {
        TableModel tableModel=getTableModel(valueObject.getModelName());
        String sql=tableModel.getUpdateSql(valueObject,true);
        LoggerManager.getLogger().println(new StringBuffer("ContentDAO sql is:").append(sql).toString());
        // Bind order is the type-0 field values first and then the primary key values, matching
        // the set part and then the key part of the statement.
        ArrayList values=getUpdateValues(valueObject,tableModel);
        // checkVersion throws SynchronizationException when the stored sync value differs from the
        // one carried by the value object, so the update is never issued.
        if(tableModel.getSyncField()!=null)
            checkVersion(valueObject,tableModel);
        // Returns the driver's update count, which is 0 when no row has these key values.
        return this.update(sql,values);
    }
    
    /** 
     * updates every value object of the list.
     */
    public void updateValueObject(List valueObjectList) throws java.sql.SQLException,SynchronizationException
    {
        // Stops at the first failing object; earlier updates stay applied.
        for(int i=0;i<valueObjectList.size();i++)
            updateValueObject((ValueObject)valueObjectList.get(i));
    }
    
    /** 
     * deletes the value object by its primary keys after checking the sync field.
     */
    public int deleteValueObject(ValueObject valueObject) throws java.sql.SQLException,SynchronizationException
    {
        TableModel tableModel=getTableModel(valueObject.getModelName());
        String sql=tableModel.getDeleteSql(true);
        LoggerManager.getLogger().println(new StringBuffer("ContentDAO sql is:").append(sql).toString());
        // The bind values are only the primary key values, in key order.
        ArrayList values=getDeleteValues(valueObject,tableModel);
        String syncField = tableModel.getSyncField();
        if(syncField != null)
            checkVersion(valueObject,tableModel);
        return this.delete(sql,values);
    }
    
    /** 
     * deletes every value object of the list.
     */
    public void deleteValueObject(List valueObjectList) throws java.sql.SQLException,SynchronizationException
    {
        for (int i = 0; i < valueObjectList.size(); i++)
        {
            deleteValueObject((ValueObject)valueObjectList.get(i));
        }
            
    }
    
    /** 
     * deletes the rows of the model table matching the given where clause.
     */
    public int deleteValueObject(ValueObject valueObject,String where,List whereValues) throws java.sql.SQLException
    {
        TableModel tableModel = getTableModel(valueObject.getModelName());
        // With false, the model's delete SQL carries no key condition; the caller's where text
        // supplies the row filter instead.
        String sql = tableModel.getDeleteSql(false);
        
        // A null where appends nothing, so whereValues must then match only the placeholders
        // already in the model SQL.
        if(where != null)
        {
            sql += " where " + where.trim();
        }
        // whereValues must hold exactly one value per '?' in the final SQL, or debugUpdate throws
        // SQLException.
        return this.delete(sql,whereValues);
    }
    
    /** 
     * loads the record matching the primary keys of the given value object.
     */
    public ValueObject findByPrimaryKey(ValueObject valueObject) throws java.sql.SQLException,FinderException
    {
        ValueObject ret = null ;
        
        TableModel tableModel = getTableModel(valueObject.getModelName());
        String sql = tableModel.getSelectSql();
        String[] primaryKey=tableModel.getPrimaryKeys();
        String where=" " ;
        // When the model has relations, the key conditions are joined with AND, relying on the
        // related-model select to contain its own WHERE.
        if(tableModel.getRelations() != null && tableModel.getRelations().length >0)
            where=" AND ";
        else
            where=" WHERE ";
        ArrayList values=new ArrayList();
        // Every key except the last adds "key=? AND " and the last adds "key=?"; keys t.ID and
        // t.VER give " WHERE t.ID=? AND t.VER=?". The attribute is the part after the dot, so
        // "t.ID" reads ID, and a name without a dot is used whole because indexOf returns -1.
        for(int i = 0 ; i < primaryKey.length - 1 ; i ++ )
        {
            where = where + primaryKey[i] + "=? AND ";
            values.add(valueObject.getString(primaryKey[i].substring(primaryKey[i].indexOf(".")+1)));
        }
        
        // The model must declare at least one primary key, since the last one is read by index
        // length-1.
        String temp=primaryKey[primaryKey.length-1].substring(primaryKey[primaryKey.length-1].indexOf(".")+1);
        String value=valueObject.getString(temp);
        where = where + primaryKey[primaryKey.length-1] + "=?";
        values.add(value);
        RowSet oSet = this.search(sql + where,values) ;
        ModelField[] fields = tableModel.getFields();

        // Only the first matching row is used.
        if(!oSet.next())
        {
            throw new FinderException("没有该数据");
        }
        HashMap oMap = new HashMap();
        // Type-0 fields are read by table column name and type-1 fields by attribute name; fields
        // of any other type are left out of the map.
        for(int i = 0 ; i < fields.length ; i++)
        {
            if(fields[i].getFieldType() == 0)
                oMap.put(fields[i].getAttribute(),oSet.getObject(fields[i].getTableField()));
            else if(fields[i].getFieldType() == 1)
                oMap.put(fields[i].getAttribute(),oSet.getObject(fields[i].getAttribute()));
        }
        
        try
        {
            // A fresh ValueObject of the same model receives the values; any construction failure
            // is logged and rethrown as SQLException.
            ret = new ValueObject(valueObject.getModelName());
        }
        catch (Exception e)
        {
            LoggerManager.getLogger().println(new StringBuffer("ContentDAO get() instantiate model class[").append(valueObject.getModelName()).append("] failed ").append(e.getMessage()).toString());
            throw new SQLException(new StringBuffer("instantiate model class[").append(valueObject.getModelName()).append("] failed").toString());
        }
        
        ret.setValues(oMap);
        return ret;
    }
    
    /** 
     * runs the query method configured for the model.
     */
    public ArrayList find(String methodName, List values, ValueObject valueObject) 
    throws java.sql.SQLException, MethodNotFoundException
    {
        ArrayList oRet=new ArrayList();
        TableModel tableModel=getTableModel(valueObject.getModelName());
        // getQuerySQL throws MethodNotFoundException when no query of this method name is
        // configured for the model.
        String sql=getQuerySQL(methodName,valueObject);
        // debugFindInConfig only logs, so a mismatch between values and '?' marks surfaces as a
        // driver error rather than a DAODebug exception.
        DAODebug.debugFindInConfig(sql,values);
        RowSet oSet=this.search(sql,values);
        ModelField[] fields = tableModel.getFields();
        
        // One ValueObject is built per row; no rows yield an empty list.
        while(oSet.next())
        {
            HashMap oMap = new HashMap();
            for(int i = 0 ; i < fields.length ; i++)
            {
                if(fields[i].getFieldType() == 0)
                    oMap.put(fields[i].getAttribute(),oSet.getObject(fields[i].getTableField()));
                else if(fields[i].getFieldType() == 1)
                    oMap.put(fields[i].getAttribute(),oSet.getObject(fields[i].getAttribute()));
            }
            ContentModel ob = null ;
            try
            {
                ob = new ValueObject(valueObject.getModelName());
            }
            catch (Exception e)
            {
                LoggerManager.getLogger().println(new StringBuffer("ContentDAO get() instantiate model class[").append(valueObject.getModelName()).append("] failed ").append(e.getMessage()).toString());
                throw new SQLException(new StringBuffer("instantiate model class[").append(valueObject.getModelName()).append("] failed").toString());
            }
            ob.setValues(oMap);
            oRet.add(ob);
        }
        return oRet;
    }
    
    /** 
     * finds the records matching the values set in the value object.
     */
    public ArrayList find(ValueObject valueObject) 
    throws java.sql.SQLException, MethodNotFoundException
    {
    	// An empty subjoin adds only a trailing space to the generated select.
    	return this.find(valueObject, "");
    }
    
    /** 
     * finds the records matching the values set in the value object,
     * appending subjoin to the generated sql.
     */
    public ArrayList find(ValueObject valueObject, String subjoin) 
    throws java.sql.SQLException, MethodNotFoundException
    {
    	ArrayList oRet = new ArrayList();
    	TableModel tableModel = getTableModel(valueObject.getModelName());
    	// The where part comes from the values set on the object, and getRealValues supplies the
    	// bind values for it.
    	String sql = tableModel.getSelectSql(valueObject);
    	// subjoin is appended after a space, for example an "order by NAME" clause.
    	sql = new StringBuffer().append(sql).append(" ").append(subjoin).toString();
    	ArrayList params = valueObject.getRealValues();
    	// Any '?' in subjoin has no matching entry in params, so debugFind would count one
    	// placeholder too many and throw SQLException.
    	DAODebug.debugFind(sql, params);
    	RowSet oSet = this.search(sql, params);
    	ModelField[] fields = tableModel.getFields();
    	while(oSet.next())
    	{
    		HashMap oMap = new HashMap();
    		for(int i = 0 ; i < fields.length ; i++)
    		{
    			if(fields[i].getFieldType() == 0)
    				oMap.put(fields[i].getAttribute(), oSet.getObject(fields[i].getTableField()));
    			else if(fields[i].getFieldType() == 1)
    				oMap.put(fields[i].getAttribute(), oSet.getObject(fields[i].getAttribute()));
    		}
    		ContentModel ob = null ;
    		try
    		{
    			ob = new ValueObject(valueObject.getModelName());
    		}
    		catch(Exception e)
    		{
    			LoggerManager.getLogger().println(new StringBuffer("ContentDAO get() instantiate model class[").append(valueObject.getModelName()).append("] failed ").append(e.getMessage()).toString());
    			throw new SQLException(new StringBuffer("instantiate model class[").append(valueObject.getModelName()).append("] failed").toString());
    		}
    		ob.setValues(oMap);
    		oRet.add(ob);
    	}
    	return oRet;
    }
    
    /** 
     * @see BaseDAO#setConnection
     */
    public void setConnection(Connection conn)
    {
        // Delegates unchanged to BaseDAO.
        super.setConnection(conn);
    }
    
    /**
    * private method getInsertValues
    * parse the valueObject get insertValues,output a List
    *
    * @param 	model
    * 			get values from the ValueObject
    * @param	tableModel
    * 			get model fields
    * @return 	ArrayList 
    *			inserted values
    */    
    private ArrayList getInsertValues(ContentModel model,TableModel  tableModel)
    {
        ModelField[] fields=tableModel.getFields();
        Map values=model.getValues();
        ArrayList oRet=new ArrayList();
        String attrName="";
        for(int i=0;i< fields.length;i++)
        {
            
            // Type-1 fields are only read by attribute name in selects and are never written.
            if(fields[i].getFieldType()==0)
            {    
                attrName=fields[i].getAttribute();
                if(values.containsKey(attrName))
                    oRet.add(values.get(attrName));
            }
        }    
        return oRet;
    }
    
    /**
    * private method getUpdateValues
    * parse the valueObject get updateValues,output a List
    *
    * @param 	model
    * 			get values from the ValueObject
    * @param	tableModel
    * 			get model fields
    * @return 	ArrayList 
    *			updated values
    */
    private ArrayList getUpdateValues(ContentModel model,TableModel  tableModel)
    {
        ModelField[] fields=tableModel.getFields();
        Map values=model.getValues();
        ArrayList oRet=new ArrayList();
        String attrName="";
        for(int i=0;i< fields.length;i++)
        {
            
            if(fields[i].getFieldType()==0)
            {    
                attrName=fields[i].getAttribute();
                if(values.containsKey(attrName))
                    oRet.add(values.get(attrName));
            }
        }    
        String[] primaryKeys=tableModel.getPrimaryKeys();
        for(int i=0;i<primaryKeys.length;i++)
        {
            // Each key is stripped of its alias prefix before lookup, so "c.ID" reads attribute
            // ID; a key missing from the map adds null.
            oRet.add(values.get(primaryKeys[i].substring(primaryKeys[i].indexOf(".")+1)));
        }
        return oRet;
    }
    
    /**
     * Builds the same field values as the two-argument overload, but appends the caller's
     * whereValues in place of the primary key values; a null whereValues yields the field values
     * alone.
     */
    private ArrayList getUpdateValues(ContentModel model,TableModel  tableModel,List  whereValues)
    {
        ModelField[] fields=tableModel.getFields();
        Map values=model.getValues();
        ArrayList oRet=new ArrayList();
        String attrName="";
        for(int i=0;i< fields.length;i++)
        {
            
            if(fields[i].getFieldType()==0)
            {    
                attrName=fields[i].getAttribute();
                if(values.containsKey(attrName))
                {
                    if(values.get(attrName)==null)
                        oRet.add(null);
                    else
                        oRet.add(values.get(attrName));
                }    
            }
        }
        if(whereValues!=null)
        {
            for(int k=0;k<whereValues.size();k++)
            {
                if(whereValues.get(k)==null)
                    oRet.add(null);
                else
                    oRet.add(whereValues.get(k));
            }
            return oRet;
        }    
        else
            return oRet;
    }
    
    /**
    * private method getDeleteValues
    * parse the valueObject get deleteValues,output a List
    *
    * @param 	model
    * 			get values from the ValueObject
    * @param	tableModel
    * 			get model fields
    * @return 	ArrayList
    *			deleted values 
    */
    private ArrayList getDeleteValues(ContentModel model,TableModel  tableModel)
    {
        // Only primary key values in key order, the same list checkVersion binds to its key
        // lookup.
        ArrayList oRet=new ArrayList();
        Map values=model.getValues();
        String[] primaryKeys=tableModel.getPrimaryKeys();
        for(int i=0;i<primaryKeys.length;i++)
        {
            oRet.add(values.get(primaryKeys[i].substring(primaryKeys[i].indexOf(".")+1)));
        }
        return oRet;
    }

    /**
    * private method checkVersion
    * check whether the record has been changed by otheruser
    *
    * @param 	aModel
    * 			get values from the ValueObject
    * @param	tableModel
    * 			get model fields
    * @exception	SynchronizationException
    *			throws the exception whenever the record has been changed
    */
    private void checkVersion(ContentModel  aModel,TableModel  tableModel) throws java.sql.SQLException,SynchronizationException
    {
        boolean changed = false;
        String syncField = tableModel.getSyncField();

        // Models without a sync field, or with an empty one, skip the check entirely.
        if(syncField == null || syncField.equals(""))
            return;

        String syncFieldDataType = tableModel.getSyncFieldDataType() ;
        String sql = new StringBuffer("select ").append(syncField).append(" from ").append(tableModel.getTableName()).toString();
        // The alias is appended only when it differs from the table name, so key names qualified
        // with the alias resolve.
        if(tableModel.getTableAlias() != null && !tableModel.getTableName().equals(tableModel.getTableAlias()))
            sql = new StringBuffer(sql).append(" ").append(tableModel.getTableAlias()).toString();
            
        sql += " where ";
        String[] primaryKeys=tableModel.getPrimaryKeys();
        String whereClause="";
        for(int i=0;i<primaryKeys.length;i++)
            whereClause += " and " + primaryKeys[i]+" =?";
        // Each key adds " and key =?" and substring(4) removes the leading " and"; keys A and B
        // give " A =? and B =?".
        sql += whereClause.substring(4);
        ArrayList values=getDeleteValues(aModel,tableModel);
        RowSet oSet=search(sql,values);
        // the record no longer exists: nothing to compare
        if(!oSet.next())
            return;

        if(syncFieldDataType.equals("timestamp"))
        {
            Timestamp oldValue = oSet.getTimestamp(1);
            Timestamp modelValue = DateUtils.getTimestamp(aModel.getDate(tableModel.getSyncAttribute()),"yyyy-MM-dd HH:mm:ss");
            LoggerManager.getLogger().println(new StringBuffer("ContentDAO CheckVersion() oldValue is:").append(oldValue).toString());
            LoggerManager.getLogger().println(new StringBuffer("ContentDAO CheckVersion() modelValue is:").append(modelValue).toString());

            // A null stored value counts as unchanged, so the write goes ahead.
            if((oldValue != null) && (!oldValue.equals(modelValue)))
            {
                changed = true;
            }
        }
        else
        {
            // Any sync type other than "timestamp" is compared as strings.
            String oldValue = oSet.getString(1);
            String modelValue = aModel.getString(tableModel.getSyncAttribute());
            LoggerManager.getLogger().println(new StringBuffer("ContentDAO CheckVersion() oldValue is:").append(oldValue).toString());
            LoggerManager.getLogger().println(new StringBuffer("ContentDAO CheckVersion() modelValue is:").append(modelValue).toString());

            if((oldValue != null) && (!oldValue.equals(modelValue)))
                changed = true;
        }

        if(changed)
        {
            LoggerManager.getLogger().println("ContentDAO checkVersion record already changed!");
            throw new SynchronizationException("该数据已被别人修改过");
        }
    }
    
    /**
    * private method check Unique
    * check whether a record with the same unique key values already exists
    *
    * @param 	aModel
    * 			get values from the ValueObject
    * @param	tableModel
    * 			get model fields
    * @exception	NotUniqueException
    *			throws the exception whenever such a record exists
    */
    private void checkUnique(ContentModel aModel,TableModel  tableModel) throws java.sql.SQLException,NotUniqueException
    {
        // Guard repeated here because the method can run without the caller's check.
        String[] uniqueKeys=tableModel.getUniqueKeys();
        if(uniqueKeys==null || uniqueKeys.length==0)
            return;
        String sql = new StringBuffer("select count(*) from ").append(tableModel.getTableName()).toString();
        if(tableModel.getTableAlias() != null && !tableModel.getTableName().equals(tableModel.getTableAlias()))
            sql = new StringBuffer(sql).append(" ").append(tableModel.getTableAlias()).toString();

        String where="";
        Map modelValues=aModel.getValues();
        ModelField[] fields=tableModel.getFields();
        ArrayList uniqueValues=new ArrayList();
        for(int i=0;i<uniqueKeys.length;i++)
        {
            where+=" and "+uniqueKeys[i]+"=?";
            for(int j=0;j<fields.length;j++)
            {
                // A unique key must equal some field's table field name exactly, otherwise its '?'
                // gets no value in uniqueValues.
                if(uniqueKeys[i].equals(fields[j].getTableField()))
                {
                    uniqueValues.add(modelValues.get(fields[j].getAttribute()));
                    break;
                }
            }
        }
        // substring(4) drops the leading " and", the same way as in checkVersion.
        sql += " where "+where.substring(4);
        RowSet oSet=search(sql,uniqueValues);
        // A count(*) query always returns one row, so next() is not tested.
        oSet.next();
        int cnt=oSet.getInt(1);
        if(cnt > 0)
        {
            LoggerManager.getLogger().println("ContentDAO checkUnique record already existed!");
            throw new NotUniqueException("唯一键值重复");
        }
    }
    
    /**
    * private method get 
    * parse the model dateils get query sql
    *
    * @param 	methodName
    * 			query method configured for the model
    * @param	aModel
    * 			model whose table is queried
    * @return 	String 
    *			 query sql  
    * @exception	MethodNotFoundException
     *				method is not found in the config file	 
    */    
    private String getQuerySQL(String methodName,ContentModel  aModel) throws MethodNotFoundException
    {
        TableModel tableModel=getTableModel(aModel.getModelName());
        TableQuery[] querys=tableModel.getQuerys();
        String sql=tableModel.getSelectSql();
        String where="";        
           
        boolean methodDef = false;
        // A null query array is allowed by the loop condition, and the first query whose method
        // name matches is used.
        for(int i=0;querys != null && i<querys.length;i++)
        {
            if(methodName.equals(querys[i].getMethodName()))
            {
                methodDef=true;
                // An empty configured query leaves where empty, so the bare model select is
                // returned.
                if(!TableModelUtil.isEmpty(querys[i].getSql()))
                    where = querys[i].getSql();
                if(tableModel.getRelations() != null)
                {
                	// With relations, the text after the first WHERE (matched case-insensitively)
                	// is kept and prefixed with AND; "where NAME=?" becomes " AND  NAME=? ".
                	if(tableModel.getRelations().length != 0)
                	{
                		where = " AND " + where.substring(where.toUpperCase().indexOf("WHERE") + 5) + " ";
                	}
                }
                break;
            }
        }
        if(!methodDef)
            throw new MethodNotFoundException("该方法没有定义在dao-config.xml中");
        // The configured text is appended as is, so without relations it supplies its own WHERE
        // keyword.
        sql += where;
        return sql;
    }
    
    /**
    * private method get Tablemodel by model name.
    *
    * @param 	name
    * 			get model name
    * @return 	TableModel 
    *			 table model of the model  
     	 
    */ 
    private static TableModel getTableModel(String name)
    {
        // Every operation resolves its table model through ModelXmlParser by the value object's
        // model name.
        return ModelXmlParser.getTableModel(name);  
    }
    
    /**
    * static public method get Tablefield by model name
    * and attribute,return is a table field.
    *
    * @param 	modelName
    * 			name of the model
    * @param	modelAttrName
    * 			attribute of the model
    * @return 	String 
    *			 table field  
     	 
    */     
    static public String getTableField(String modelName,String modelAttrName)
    {
        return getTableModel(modelName).getTableField(modelAttrName);
    }

    /**
    * public ArrayList toSort(ArrayList aList)
    * sort the list in place
    * @param aList
    * @return   sorted ArrayList
    */
    public ArrayList  toSort(ArrayList aList)
    {
        // Elements must be mutually Comparable, or Arrays.sort throws ClassCastException; the same
        // list instance is cleared, refilled in sorted order and returned.
        Object[] tmp=aList.toArray();
        Arrays.sort(tmp);
        aList.clear();
        for(int i=0;i<tmp.length;i++)
            aList.add(tmp[i]);
        return aList;
    }
}
