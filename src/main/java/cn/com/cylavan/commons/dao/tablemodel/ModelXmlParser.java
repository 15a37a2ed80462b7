/*
 * Builds an in-memory registry of DAO table models from XML resources on the classpath; it runs
 * once in the static initializer and again on each call to reloadTableModels. parseXml parses each
 * resource with DOM. It turns every model element into a TableModel through constructModel, which
 * reads the table, keys, sync field, fields and SQL statements, and checks it with validateXml.
 * Models without an extends attribute go straight into tableModels. Models with one are held until
 * every file is read, and then parseExtendedModel merges fields from the models they name and
 * registers the result. getTableModel serves lookups from the shared table and refuses them while
 * parseOk is false.
 */
package cn.com.cylavan.commons.dao.tablemodel;

import cn.com.cylavan.commons.dao.dataset.ConfigFieldImpl;
import cn.com.cylavan.commons.dao.util.Constant;
import cn.com.cylavan.commons.dao.util.LoggerManager;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Map;
import java.util.StringTokenizer;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * 
 * 功能描述：xml file 解析类 
 */
public class ModelXmlParser {
	/**
	 * Shared registry from model name to TableModel, filled by parseXml and parseExtendedModel.
	 * reloadTableModels swaps in an empty table before re-parsing, so a model is absent from
	 * lookups until its file has been read again.
	 */
	private static Hashtable tableModels = new Hashtable();

	/**
	 * Set to true only when a whole parseXml run finishes. It is set to false by any unexpected
	 * failure in parsing, validation or lookup, and getTableModel rejects every request while it
	 * is false.
	 */
	private static boolean parseOk = true;
	
	static {
		// A failure here is printed and swallowed so the class still loads. parseXml has already
		// set parseOk to false by then, so later lookups fail with a clear message instead of a
		// class initialization error.
		try {
			parseXml();
		} catch (Throwable t) { 
			t.printStackTrace();
		}
	}

	
	/**
	 * 
	 * 功能描述： 解析配置的DAO xml文件
	 */
	private static void parseXml() {
		// Two phases: first every file is read and each model is routed to either tableModels or
		// extendsModels; then each deferred extending model is resolved. Base models from any file
		// are therefore registered before any extension is merged, whatever order the files are
		// listed in.
		try {
			DocumentBuilderFactory oFactory = DocumentBuilderFactory.newInstance();
			// 禁止加载外部实体和外部DTD
			oFactory.setFeature("http://xml.org/sax/features/external-general-entities", false);
			oFactory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			oFactory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
			DocumentBuilder oBuilder = oFactory.newDocumentBuilder();
			// Resources are read in list order. The duplicate checks span all of them, so the same
			// base model name in two files stops the whole load.
			ArrayList xmlPaths = Constant.XML_PATHS;
			InputStream in;
			Document oDoc;
			// Holds the models whose extends attribute is non-blank, keyed by model name, until
			// every file is read. parseExtendedModel removes entries as it resolves them.
			Hashtable extendsModels = new Hashtable();
			for (int i = 0; i < xmlPaths.size(); i++) {
				String xmlFileName = (String) xmlPaths.get(i);
				LoggerManager.getLogger().println("begin load " + xmlFileName);
				in = null;
				try {
					// 通过本类加载classpath下的XML文件
					// getResourceAsStream resolves a name without a leading "/" against this class's
					// package, and one with a leading "/" against the classpath root.
					in = ModelXmlParser.class.getResourceAsStream(xmlFileName);
				} catch (Exception e) {
					// A lookup error is rewrapped here, and the outer catch in turn replaces it
					// with its generic message after printing it.
					throw new RuntimeException("Load " + xmlPaths.get(i) + " file failed, please make sure the file exists and valid."
							+ e.getMessage());
				}

				// getResourceAsStream returns null for a name it cannot find, which is reported as
				// a missing file.
				if (in == null) {
					throw new RuntimeException("Load " + xmlPaths.get(i) + " file failed, please check if exists ");
				}

				oDoc = oBuilder.parse(in);
				// getElementsByTagName finds model elements at any depth, in document order.
				NodeList oNodeList = oDoc.getElementsByTagName("model");
				int iSize = oNodeList.getLength();

				for (int k = 0; k < iSize; k++) {
					Node node = oNodeList.item(k);
					TableModel model= constructModel(node);
					
					// Validation runs before registration, so a model that lacks a remark aborts
					// the entire load, not just that model.
					validateXml(model);
					if (model.getExtendsModels() != null && !model.getExtendsModels().trim().equals("")) {
						// Only extending models are checked against each other here. An extending
						// model may share its name with a base model in tableModels, which is how
						// parseExtendedModel merges extra fields into that base.
						if (extendsModels.get(model.getModelName()) != null) {
							throw new RuntimeException(" config err , duplicate define model , the model name is " + model.getModelName()
									+ " and extends is " + model.getExtendsModels());
						}
						extendsModels.put(model.getModelName(), model);
					} else {
						if (tableModels.get(model.getModelName()) != null) {
							throw new RuntimeException(" config err , duplicate define model , the model name is " + model.getModelName());
						}

						tableModels.put(model.getModelName(), model);
					}
				}
				// The stream is closed after parsing; a failure to close is only printed and does
				// not stop the load.
				try {
					in.close();
				} catch (Exception ex) {
					ex.printStackTrace();
				}
				in = null;
			}
			
			// parseExtendedModel removes entries from extendsModels while this enumeration is
			// running. The Enumeration from Hashtable.keys does not throw on such changes.
			Enumeration en = extendsModels.keys();
			while (en.hasMoreElements()) {
				
				Object key = en.nextElement();
				// A key whose model a recursive parseExtendedModel call has already resolved and
				// removed reads back as null here and is skipped.
				TableModel parseExtendsModel = (TableModel) extendsModels.get(key);
				if (parseExtendsModel == null) {
					continue;
				}
				// Registration happens inside parseExtendedModel.
				parseExtendedModel(parseExtendsModel,extendsModels);
			}
			parseOk = true;
		} catch (Throwable t) {
			// Any failure, including the configuration errors thrown above, is printed and
			// replaced by a generic RuntimeException. Models registered before the failure stay in
			// tableModels.
			t.printStackTrace();
			parseOk = false;
			throw new RuntimeException("DAO parseXml() : parse xml failed!");
		}
	}
	
	/**
	 * 
	 * 功能描述： 解析扩展模型
	 *
	 * @param parseExtendsModel
	 * @param extendsModels
	 * @return TableModel
	 */
	private static TableModel parseExtendedModel(TableModel parseExtendsModel, Hashtable extendsModels) {
		// Resolves one extending model. Its extends list is split on ";" and each name is trimmed,
		// so " A ; C " yields A and C, and StringTokenizer drops empty pieces such as the gap in
		// "A;;C". The fields of every named model are appended to the model's own fields through
		// TableModel.composeArray, and the result is registered in tableModels and removed from
		// extendsModels.
		ArrayList extendedModelNames = new ArrayList();
		String strExtendedModelNames = parseExtendsModel.getExtendsModels();
		// Guard for a blank extends value: the model is returned untouched and nothing is
		// registered.
		if (strExtendedModelNames == null || "".equalsIgnoreCase(strExtendedModelNames.trim())) {
			return parseExtendsModel;
		}
		StringTokenizer stkline = new StringTokenizer(strExtendedModelNames, ";");
		while (stkline.hasMoreTokens()) {
			extendedModelNames.add(stkline.nextToken().trim());
		}
		ModelField[] allFields = parseExtendsModel.getFields();
		
		TableModel sameNameTableModel = null;
		for (int i = 0; i < extendedModelNames.size(); i++) {
			// 从原始tableModels HASHTABLE获取
			TableModel  tm = (TableModel) tableModels.get(extendedModelNames.get(i));
			if(tm==null){
				//在原始tableModels HASHTABLE没有获取到，则从扩展extendsModel获取
				tm = (TableModel) extendsModels.get(extendedModelNames.get(i));
				// 可能为空，即扩展模型表对应的模型没有定义
				if (tm == null) {
					throw new RuntimeException("DAO parseXml() : model name is " + parseExtendsModel + " , but its extended model "
							+ extendedModelNames.get(i) + " dosen't exists ! ");
				}
				// Self-reference can only be detected here. When a base model of the same name
				// exists, the lookup above finds that base instead, which is the same-name merge
				// case.
				if(tm.equals(parseExtendsModel)){
					//不允许扩展自身
					throw new RuntimeException("DAO parseXml() : model name is " + parseExtendsModel + " , but its extended model "
							+ extendedModelNames.get(i) + " equal it's self! ");
				}
				//扩展的模型还是扩展模型，继续解析
				if(tm.getExtendsModels() != null && !"".equals(tm.getExtendsModels().trim())){
					// The nested call registers tm, removes it from extendsModels and returns it
					// with its merged fields, so this model inherits fields through chains such as
					// A extends B, B extends C.
					tm  = parseExtendedModel(tm,extendsModels);
				}
				
				allFields = TableModel.composeArray(allFields, tm.getFields());
			}else{
				// 从原始tableModels HASHTABLE获取
				allFields = TableModel.composeArray(allFields, tm.getFields());
			}
			// 该扩展模型与源模型名称一致，做为源模型进行扩展
			if(tm.getModelName().equals(parseExtendsModel.getModelName())) {
				sameNameTableModel = tm;
			}
		}
		// The merged fields are set before any composeModel call so that the composed model sees
		// them.
		parseExtendsModel.setFields(allFields);
		if(sameNameTableModel != null) {
			//如果存在同名的基础模型则不单独存储扩展模型，扩展字段合并到基础模型
			TableModel composedModel = TableModel.composeModel(sameNameTableModel, parseExtendsModel);
			tableModels.put(composedModel.getModelName(), composedModel);
			//合并后移除扩展模型
			extendsModels.remove(composedModel.getModelName());
		} else {
			tableModels.put(parseExtendsModel.getModelName(), parseExtendsModel);
			//移除扩展模型
			extendsModels.remove(parseExtendsModel.getModelName());
		}
		
		// The extending model itself is returned even when a composed model was registered
		// instead. The recursive caller only reads its fields.
		return parseExtendsModel;
	}
	/**
	 * 
	 * 功能描述： 遍历文档中的model节点，返回最后一个
	 *
	 * @param modelName
	 * @param oDoc
	 * @return
	 * @throws Throwable Node
	 */
	private static Node getModel(String modelName, Document oDoc) throws Throwable {
		NodeList oNodeList = oDoc.getElementsByTagName("model");
		Node oRet = null;
		// Each pass overwrites oRet, so the method returns the last model element in document
		// order, or null if the document has none.
		for (int i = 0; i < oNodeList.getLength(); i++) {
			oRet = oNodeList.item(i);
			Element el = (Element) oNodeList.item(i);
			el.getAttribute("name");
		}
		return oRet;
	}
	
	/**
	 * 
	 * 功能描述： 构建TableModel（数据表模型）
	 *
	 * @param node
	 * @return TableModel
	 * @throws Throwable
	 */
	private static TableModel constructModel(Node node) throws Throwable {
		// Most parts stay null when their child element is missing. tableName starts as an empty
		// string, so a model without a table element gets an empty table name.
		TableModel oRet = null;
		ModelField[] fields = null;
		TableQuery[] querys = null;
		TableUpdate[] updates = null;
		TableDelete[] deletes = null;
		TableInsert[] inserts = null;
		TableProcedure[] procedures = null;
		
		String modelName = null;
		String modelType = null;
		String modelRemark = null;
		String tableName = "";
		String tableAlias = null;
		String[] primaryKeys = null;
		String[] uniqueKeys = null;
		String syncField = null;
		String syncFieldDataType = null;
		String extendsModels = null;

		// Only direct children are scanned. Whitespace text nodes are named "#text" and match no
		// branch, so they are skipped.
		NodeList oNodeList1 = node.getChildNodes();
		// DOM getAttribute returns an empty string for an absent attribute. A model without
		// extends therefore gets "", which parseXml treats as no extension.
		modelName = ((Element) node).getAttribute("name");
		modelType = ((Element) node).getAttribute("type");
		modelRemark = ((Element) node).getAttribute("remark");
		extendsModels = ((Element) node).getAttribute("extends");
		for (int i = 0; i < oNodeList1.getLength(); i++) {
			Node node1 = oNodeList1.item(i);
			String tagName = node1.getNodeName();
			if (tagName.equals("table")) {
				// The first child's value is the table name. For example, <table>T_USER</table>
				// sets both tableName and tableAlias to T_USER.
				tableName = node1.getChildNodes().item(0).getNodeValue();
				// The alias defaults to the table name. Children are read in order, so a
				// table-alias element placed before table is overwritten by this line.
				tableAlias = tableName;
			}else if (tagName.equals("table-alias")) {
				tableAlias = node1.getChildNodes().item(0).getNodeValue();
			} else if (tagName.equals("primaryKeys")) {
				// Key columns come from the tabField attribute of each primaryKey child, in
				// document order. A second primaryKeys element replaces the first.
				NodeList pList = node1.getChildNodes();
				ArrayList list = new ArrayList();
				for (int j = 0; j < pList.getLength(); j++) {
					Node pn = pList.item(j);
					if (pn.getNodeName().equals("primaryKey")) {
						Element el = (Element) pn;
						String pTabField = el.getAttribute("tabField");
						list.add(pTabField);
					}
				}
				primaryKeys = new String[list.size()];
				for (int k = 0; k < primaryKeys.length; k++) {
					primaryKeys[k] = (String) list.get(k);
				}
			}else if (tagName.equals("uniques")) {
				NodeList pList = node1.getChildNodes();
				ArrayList list = new ArrayList();
				for (int j = 0; j < pList.getLength(); j++) {
					Node pn = pList.item(j);
					if (pn.getNodeName().equals("unique")) {
						Element el = (Element) pn;
						String pTabField = el.getAttribute("tabField");
						list.add(pTabField);
					}
				}
				uniqueKeys = new String[list.size()];
				for (int k = 0; k < uniqueKeys.length; k++) {
					uniqueKeys[k] = (String) list.get(k);
				}
			}else if (tagName.equals("sync")) {
				// tableAlias is still null only if neither a table nor a table-alias element came
				// before sync. Otherwise the column is qualified: alias u with tabField ID gives
				// u.ID.
				if(tableAlias == null) {
					syncField = ((Element) node1).getAttribute("tabField");
					syncFieldDataType = ((Element) node1).getAttribute("dataType");
				} else {
					syncField = tableAlias + "." + ((Element) node1).getAttribute("tabField");
					syncFieldDataType = ((Element) node1).getAttribute("dataType");
				}
			}else if (tagName.equals("fields")) {
				NodeList fList = node1.getChildNodes();
				ArrayList list = new ArrayList();
				for (int j = 0; j < fList.getLength(); j++) {
					Node fn = fList.item(j);
					if (fn.getNodeName().equals("field")) {
						Element el = (Element) fn;
						// The type defaults to 0 when the type attribute is absent or empty.
						int iType = 0;
						String name = el.getAttribute("name");
						String tabFieldName = el.getAttribute("tabField");
						String type = el.getAttribute("type");
						String defaultValue = el.getAttribute("defaultValue");
						String dataType = el.getAttribute("dataType");
						String remark = el.getAttribute("remark");

						// A field without tabField is mapped to a column of the same name as the
						// field.
						if (tabFieldName == null || "".equals(tabFieldName))
							tabFieldName = name;

						if (type != null && !"".equals(type)) {
							// A non-numeric type makes parseInt throw NumberFormatException, which
							// aborts the whole load through parseXml.
							iType = Integer.parseInt(type);
						}
						ModelField field =null;
						// Any Throwable from ConfigFieldImpl, including a linkage error, is
						// printed and answered with a plain ModelField, so parsing continues.
						try{
						 field = new ConfigFieldImpl(name, tabFieldName, iType);	
						}catch(Throwable e){
							System.err.println("DAO未找到OTP相关接口，请确认！，此异常不影响DAO使用，但OTP Ajax相关DAO功能无法使用。");
							e.printStackTrace();
							field = new ModelField(name, tabFieldName, iType);
						}
						field.setDataType(dataType);
						field.setDefaultValue(defaultValue);
						field.setRemark(remark);
						// Nested property elements become the field's property map; see
						// getFieldProerty.
						field.setProperty(getFieldProerty(fn));
						list.add(field);
					}
				}
				fields = new ModelField[list.size()];
				for (int k = 0; k < fields.length; k++) {
					fields[k] = (ModelField) list.get(k);
				}
				list.clear();
			}else if (tagName.equals("querys")) {
				// Only the last sql child of each query is kept, and methodSql stays null if there
				// is none. A second querys element replaces the queries from the first.
				NodeList queryList = node1.getChildNodes();
				ArrayList list = new ArrayList();
				for (int j = 0; j < queryList.getLength(); j++) {
					Node queryNode = queryList.item(j);
					if (queryNode.getNodeName().equals("query")) {
						Element el = (Element) queryNode;
						String methodName = null;
						String methodSql = null;
						String remark = null;
						String authRType = null;
						methodName = el.getAttribute("methodName");
						remark = el.getAttribute("remark");
						authRType = el.getAttribute("authFieldsRelationType");

						NodeList queryChildNodeList = queryNode.getChildNodes();
						for (int k = 0; k < queryChildNodeList.getLength(); k++) {
							Node queryChildNode = queryChildNodeList.item(k);
							if (queryChildNode.getNodeName().equals("sql")) {
								methodSql = getNodeText(queryChildNode);
							}
						}
						TableQuery model = new TableQuery(methodName, methodSql, remark,authRType);
						list.add(model);
					}
				}
				querys = new TableQuery[list.size()];
				for (int k = 0; k < querys.length; k++) {
					querys[k] = (TableQuery) list.get(k);
				}
				list.clear();
			}else if (tagName.equals("updates")) {
				// Same pattern as queries, with an optional appendsql child. When sql or appendsql
				// repeats, the last one wins.
				NodeList updateList = node1.getChildNodes();
				ArrayList list = new ArrayList();
				for (int j = 0; j < updateList.getLength(); j++) {
					Node updateNode = updateList.item(j);
					if (updateNode.getNodeName().equals("update")) {
						Element el = (Element) updateNode;
						String methodName = null;
						String methodSql = null;
						String appendSql = null;
						String remark = null;
						String authRType = null;
						methodName = el.getAttribute("methodName");
						remark = el.getAttribute("remark");
						authRType = el.getAttribute("authFieldsRelationType");

						NodeList updateChildNodeList = updateNode.getChildNodes();

						for (int k = 0; k < updateChildNodeList.getLength(); k++) {
							Node updateChildNode = updateChildNodeList.item(k);
							if (updateChildNode.getNodeName().equals("sql")) {
								methodSql = getNodeText(updateChildNode);
							} else if (updateChildNode.getNodeName().equals("appendsql")) {
								appendSql = getNodeText(updateChildNode);
							}
						}
						TableUpdate model = new TableUpdate(methodName, methodSql,
								appendSql, remark,authRType);
						list.add(model);
					}
				}
				updates = new TableUpdate[list.size()];
				for (int k = 0; k < updates.length; k++) {
					updates[k] = (TableUpdate) list.get(k);
				}
				list.clear();
			}else if (tagName.equals("inserts")) {
				// Same pattern as updates: the method name, remark and relation type come from
				// attributes, and the sql and appendsql text comes from children.
				NodeList insertList = node1.getChildNodes();
				ArrayList list = new ArrayList();
				for (int j = 0; j < insertList.getLength(); j++) {
					Node insertNode = insertList.item(j);
					if (insertNode.getNodeName().equals("insert")) {
						Element el = (Element) insertNode;
						String methodName = null;
						String methodSql = null;
						String appendSql = null;
						String remark = null;
						String authRType = null;
						methodName = el.getAttribute("methodName");
						remark = el.getAttribute("remark");
						authRType = el.getAttribute("authFieldsRelationType");

						NodeList insertChildNodeList = insertNode.getChildNodes();
						for (int k = 0; k < insertChildNodeList.getLength(); k++) {
							Node insertChildNode = insertChildNodeList.item(k);
							if (insertChildNode.getNodeName().equals("sql")) {
								methodSql = getNodeText(insertChildNode);
							} else if (insertChildNode.getNodeName().equals("appendsql")) {
								appendSql = getNodeText(insertChildNode);
							}
						}
						TableInsert model = new TableInsert(methodName, methodSql,
								appendSql, remark,authRType);
						list.add(model);
					}
				}
				inserts = new TableInsert[list.size()];
				for (int k = 0; k < inserts.length; k++) {
					inserts[k] = (TableInsert) list.get(k);
				}
				list.clear();
			}else if (tagName.equals("deletes")) {
				// Same pattern as updates; a later deletes element replaces the earlier list.
				NodeList deleteList = node1.getChildNodes();
				ArrayList list = new ArrayList();
				for (int j = 0; j < deleteList.getLength(); j++) {
					Node deleteNode = deleteList.item(j);
					if (deleteNode.getNodeName().equals("delete")) {
						Element el = (Element) deleteNode;
						String methodName = null;
						String methodSql = null;
						String appendSql = null;
						String remark = null;
						String authRType = null;
						methodName = el.getAttribute("methodName");
						remark = el.getAttribute("remark");
						authRType = el.getAttribute("authFieldsRelationType");

						NodeList deleteChildNodeList = deleteNode.getChildNodes();

						for (int k = 0; k < deleteChildNodeList.getLength(); k++) {
							Node deleteChildNode = deleteChildNodeList.item(k);
							if (deleteChildNode.getNodeName().equals("sql")) {
								methodSql = getNodeText(deleteChildNode);
							} else if (deleteChildNode.getNodeName().equals("appendsql")) {
								appendSql = getNodeText(deleteChildNode);
							}
						}
						TableDelete model = new TableDelete(methodName, methodSql,
								appendSql, remark,authRType);
						list.add(model);
					}
				}
				deletes = new TableDelete[list.size()];
				for (int k = 0; k < deletes.length; k++) {
					deletes[k] = (TableDelete) list.get(k);
				}
				list.clear();
			} else if (tagName.equals("procedures")) {
				// Same pattern as updates, producing TableProcedure entries.
				NodeList procedureList = node1.getChildNodes();
				ArrayList list = new ArrayList();
				for (int j = 0; j < procedureList.getLength(); j++) {
					Node procedureNode = procedureList.item(j);
					if (procedureNode.getNodeName().equals("procedure")) {
						Element el = (Element) procedureNode;
						String methodName = null;
						String methodSql = null;
						String appendSql = null;
						String remark = null;
						String authRType = null;
						methodName = el.getAttribute("methodName");
						remark = el.getAttribute("remark");
						authRType = el.getAttribute("authFieldsRelationType");

						NodeList procedureChildNodeList = procedureNode.getChildNodes();

						for (int k = 0; k < procedureChildNodeList.getLength(); k++) {
							Node procedureChildNode = procedureChildNodeList.item(k);
							if (procedureChildNode.getNodeName().equals("sql")) {
								methodSql = getNodeText(procedureChildNode);
							} else if (procedureChildNode.getNodeName().equals("appendsql")) {
								appendSql = getNodeText(procedureChildNode);
							}
						}

						TableProcedure model = new TableProcedure(methodName, methodSql,
								appendSql, remark,authRType);
						list.add(model);
					}
				}
				procedures = new TableProcedure[list.size()];
				for (int k = 0; k < procedures.length; k++) {
					procedures[k] = (TableProcedure) list.get(k);
				}
				list.clear();
			} 
		}
		// The model is built once every child node is read; an element with no child nodes gives a
		// model of its attributes alone.
		oRet = new TableModel(modelName, modelType, modelRemark, fields, tableName,
				tableAlias, primaryKeys, uniqueKeys,  syncField, syncFieldDataType, querys,
				updates, deletes, inserts, procedures,extendsModels);
		return oRet;
	}
	
	/**
	 * 
	 * 功能描述： 检验表模型信息
	 *
	 * @param model
	 * @throws Throwable void
	 */
	private static void validateXml(TableModel model) throws Throwable {

		try {
			// A model with a null or empty name is not validated at all.
			if (model == null || (model.getModelName() == null) ||(model.getModelName().equals(""))) {
				return;
			}
			// Every named model must carry a non-empty remark attribute.
			if (model.getModelRemark() == null || model.getModelRemark().equals("")) {
				throw new RuntimeException(" config err , the mode remark doesn't exists , the model name is " + model.getModelName());
			}
			TableQuery[] querys = model.getQuerys();
			TableUpdate[] updates = model.getUpdates();
			TableDelete[] deletes = model.getDeletes();
			TableInsert[] inserts = model.getInserts();
			TableProcedure[] procedures = model.getProcedures();
			// Each statement that has a method name must also have a remark. Statements without a
			// method name are not checked.
			if (querys != null) {
				TableQuery tableQuery = null;
				for (int i = 0; i < querys.length; i++) {
					// constructModel fills its arrays without gaps, so for its models this break
					// is never reached early.
					if (querys[i] == null) {// 查询方法个数不确定，为空直接跳出
						break;
					}
					tableQuery = querys[i];
					if (tableQuery.getMethodName() != null && !tableQuery.getMethodName().equals("")) {
						// 校验查询方法描述是否存在
						if (tableQuery.getRemark() == null || tableQuery.getRemark().equals("")) {
							throw new RuntimeException(" config err , the mode query method remark doesn't exists , the model name is "
									+ model.getModelName() + " , the query method is " + tableQuery.getMethodName());
						}
					}
				}
			}
			if (updates != null) {
				TableUpdate tableUpdate = null;
				for (int i = 0; i < updates.length; i++) {
					if (updates[i] == null) {// 修改方法个数不确定，为空直接跳出
						break;
					}
					tableUpdate = updates[i];
					if (tableUpdate.getMethodName() != null && !tableUpdate.getMethodName().equals("")) {
						// 校验修改方法描述是否存在
						if (tableUpdate.getRemark() == null || tableUpdate.getRemark().equals("")) {
							throw new RuntimeException(" config err , the mode update method remark doesn't exists , the model name is "
									+ model.getModelName() + " , the update method is " + tableUpdate.getMethodName());
						}
					}
				}
			}
			if (deletes != null) {
				TableDelete tableDelete = null;
				for (int i = 0; i < deletes.length; i++) {
					if (deletes[i] == null) {// 删除方法个数不确定，为空直接跳出
						break;
					}
					tableDelete = deletes[i];
					if (tableDelete.getMethodName() != null && !tableDelete.getMethodName().equals("")) {
						// 校验删除方法描述是否存在
						if (tableDelete.getRemark() == null || tableDelete.getRemark().equals("")) {
							throw new RuntimeException(" config err , the mode delete method remark doesn't exists , the model name is "
									+ model.getModelName() + " , the delete method is " + tableDelete.getMethodName());
						}
					}
				}
			}
			if (inserts != null) {
				TableInsert tableInsert = null;
				for (int i = 0; i < inserts.length; i++) {
					if (inserts[i] == null) {// 新增方法个数不确定，为空直接跳出
						break;
					}
					tableInsert = inserts[i];
					if (tableInsert.getMethodName() != null && !tableInsert.getMethodName().equals("")) {
						// 校验新增方法描述是否存在
						if (tableInsert.getRemark() == null || tableInsert.getRemark().equals("")) {
							throw new RuntimeException(" config err , the mode insert method remark doesn't exists , the model name is "
									+ model.getModelName() + " , the insert method is " + tableInsert.getMethodName());
						}
					}
				}
			}
			
			if (procedures != null) {
				TableProcedure tableProcedure = null;
				for (int i = 0; i < procedures.length; i++) {
					if (procedures[i] == null) {// 存储过程方法个数不确定，为空直接跳出
						break;
					}
					tableProcedure = procedures[i];
					if (tableProcedure.getMethodName() != null && !tableProcedure.getMethodName().equals("")) {
						// 校验存储过程方法描述是否存在
						if (tableProcedure.getRemark() == null || tableProcedure.getRemark().equals("")) {
							throw new RuntimeException(" config err , the mode procedure method remark doesn't exists , the model name is "
									+ model.getModelName() + " , the procedure method is " + tableProcedure.getMethodName());
						}
					}
				}
			}

		}catch (RuntimeException ex) {
			// Configuration errors keep their specific message here. parseXml prints them before
			// replacing them with its generic one.
			throw ex;
		} catch (Throwable t) {
			t.printStackTrace();
			parseOk = false;
			throw new RuntimeException("DAO parseXml() : parse xml failed!");
		}
	}
	
	/**
	 * 
	 * 功能描述： 清空表模型集合
	 *
	 * void
	 */
	private void extendXml() {
		// The field is static, so this replaces the registry for every caller, not just this
		// instance.
		tableModels = new Hashtable();
	}
	
	/**
	 * 
	 * 功能描述：  根据model名称获取TableModel
	 *
	 * @param modelName
	 * @return TableModel
	 */
	public static TableModel getTableModel(String modelName) {
		try {
			TableModel tableModel = null;
			// No lookup succeeds after a failed parse, even for models that were registered before
			// the failure.
			if (parseOk == false)
				throw new RuntimeException(" get model named " + modelName + " failed , perhaps due to parse xml failed!");
			
			// A null modelName makes Hashtable.get throw NullPointerException, which the
			// RuntimeException branch below prints and rethrows.
			tableModel =(TableModel) tableModels.get(modelName);
			
			if (tableModel == null) {
				throw new RuntimeException("No xml definition for this model whose name is:" + modelName);
			}

			return tableModel;
		} catch (RuntimeException ex) {
			// Lookup errors, including an unknown model name, are printed and rethrown unchanged
			// without touching parseOk.
			ex.printStackTrace();
			throw ex;
		}catch (Throwable t) {
			t.printStackTrace();
			// Only non-RuntimeException throwables reach this branch, and they disable all later
			// lookups by clearing parseOk.
			parseOk = false;
			throw new RuntimeException(" get model named " + modelName + " failed , perhaps due to parse xml failed!");
		}
	}
	
	/**
	 * 
	 * 功能描述： 获取表模型集合
	 *
	 * @return Hashtable
	 * @exception Throwable
	 */
	public static Hashtable getTableModels() throws Throwable {
		Hashtable oRet = null;
		try { 
		// The shared table itself is returned, not a copy. Changes a caller makes to it affect
		// getTableModel, and after a reload the returned table is no longer the live one.
		oRet = tableModels;
		}catch (RuntimeException ex) {
			throw ex;
		} catch (Throwable t) {
			t.printStackTrace();
			parseOk = false;
			throw new RuntimeException("DAO parseXml() : parse xml failed!");
		}
		return oRet;
	}


	
	

	/**
	 * Builds a map from the property children of a field node. <property name="len" value="10"/>
	 * gives len mapped to "10". When value is absent or empty, the element text is used instead. A
	 * repeated name keeps its last value, and a null node gives null instead of an empty map.
	 */
	public static Map getFieldProerty(Node node) {
		if (node == null)
			return null;
		NodeList fields = node.getChildNodes();

		Map property = new HashMap();
		for (int j = 0; j < fields.getLength(); j++) {
			Node pn = fields.item(j);
			if (pn.getNodeName().equals("property")) {
				Element el = (Element) pn;
				String name = el.getAttribute("name");
				String value = el.getAttribute("value");
				if (value == null || "".equals(value)){
					value = getNodeText(pn);
				}
				property.put(name, value);
			}
		}
		return property;
	}

	/**
	 * @param field
	 * @return
	 */
	private static String getNodeText(Node field) {
		// Stays null for a null node or a node without children, which leaves the statement's SQL
		// unset.
		String methodSql = null;
		// Returns null when the node has no children; otherwise returns the trimmed text of all its
		// text and CDATA children, so "<sql>a <![CDATA[>=]]> b</sql>" gives "a >= b".
		if (field != null && field.getChildNodes() != null && field.getChildNodes().getLength() >= 1) {
			methodSql = field.getTextContent();
			methodSql = methodSql.trim();
			// When all text trims to empty and there are at least two children, the second child's
			// value, trimmed, replaces the result. With a single blank child the method returns an
			// empty string, not null.
			if("".equals(methodSql)){
				/**支持<value><![CDATA[xxxx]]></value>格式读取*/
				if(field.getChildNodes().getLength() >= 2  ){
					methodSql = field.getChildNodes().item(1).getNodeValue();
					methodSql = methodSql.trim();
				}
			}
		}
		return methodSql;
	}

	/**
	 * 重新装载表模型集合
	 * @throws Throwable
	 */
	public static void reloadTableModels() throws Throwable {
		// The registry is emptied before re-parsing. Unlike the static initializer, a failure here
		// reaches the caller, leaves parseOk false and keeps whatever models were registered
		// before the error.
		tableModels = new Hashtable();
		parseXml();
	}
	public static void main(String[] args) {
		TableModel tm = null;
		try {
			// Creating an instance triggers the static initializer if it has not yet run. The
			// lookup then throws if that model is not registered, and any error is ignored here.
			new ModelXmlParser();
			tm = ModelXmlParser.getTableModel("XT_CSDY");
		} catch (Throwable e) {
		}
	}
}
