package cn.com.cylavan.commons.dao.sql;

import cn.com.cylavan.commons.dao.CommDao;
import cn.com.cylavan.commons.dao.MethodNotFoundException;
import cn.com.cylavan.commons.dao.ValueObject;
import cn.com.cylavan.commons.dao.tablemodel.TableModel;
import cn.com.cylavan.commons.dao.tablemodel.TableQuery;
import cn.com.cylavan.commons.dao.util.TableModelUtil;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Looks up the queries configured for a table model.
 */
public class SqlConfig
{

	/**
	 * Returns the SQL of the named query of a model.
	 * 
	 * @param  modelName
	 *            model name
	 * @param  queryMethodName
	 *            query method name
	 * @return String
	 * @throws MethodNotFoundException
	 */
	public static String getQuerySQL(String modelName, String queryMethodName) throws MethodNotFoundException
	{
		// Throws MethodNotFoundException when the model has no query with this name.
		TableQuery tableQuery = getQuery(modelName, queryMethodName);
		String sql = tableQuery.getSql();
		// A blank or "null" SQL falls back to the model's select SQL.
		if (TableModelUtil.isEmpty(sql))
			return CommDao.getTableModel(modelName).getSelectSql();
		return sql.trim();
	}

	/**
	 * Returns the values of the named query's parameter keys taken from the value object.
	 * 
	 * @param modelName model name
	 * @param methodName query method name
	 * @param value source of the parameter values
	 * @return ArrayList 
	 * @throws MethodNotFoundException
	 */
	
	public static ArrayList getQueryParameter(String modelName, String methodName, ValueObject value) throws MethodNotFoundException
	{
		// Values come in parameter-key order, matching the placeholder order. With no keys, the
		// list is empty.
		ArrayList pvalue = new ArrayList();
		TableQuery tableQuery = getQuery(modelName, methodName);
		List parameter = tableQuery.getParameterKey();
		if (parameter != null)
		{
			Iterator iter = parameter.iterator();
			while (iter.hasNext())
			{
				String key = (String) iter.next();
				pvalue.add(value.getString(key));
			}
			return pvalue;
		}
		else
		{
			return pvalue;
		}
	}
	
	/**
	 * Returns the first query whose method name matches. methodName must not be null.
	 */
	public static TableQuery getQuery(String modelName, String methodName) throws MethodNotFoundException{
		TableModel tableModel = CommDao.getTableModel(modelName);
		TableQuery tableQuery = null;
		TableQuery[] querys = tableModel.getQuerys();

		String sql = tableModel.getSelectSql();
		boolean methodDef = false;
		if (querys != null)
		{
			// The scan stops at the first null entry, so later queries are never matched.
			for (int i = 0; querys != null && i < querys.length && querys[i] != null; i++)
			{
				if (methodName.equals(querys[i].getMethodName()))
				{
					String querySql = querys[i].getSql();

					if (querySql != null
							&& !querySql.trim().equals("")
							&& !querySql.trim().equals("null"))
						sql = querySql.trim();

					methodDef = true;
					tableQuery = querys[i];
					break;
				}
			}
		}

		// Reached when no query entry matched methodName.
		if (!methodDef){
			throw new MethodNotFoundException("\u8be5\u65b9\u6cd5:" + (methodName) + 
					" , \u6ca1\u6709\u5b9a\u4e49\u5728dao-config.xml\u4e2d\u6216\u76f8\u5e94\u7684xml\u4e2d\u6216\u5b9a\u4e49\u4e0d\u6b63\u786e");
		}
		return tableQuery;
	}
}
