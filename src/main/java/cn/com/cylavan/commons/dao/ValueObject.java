package cn.com.cylavan.commons.dao;

import cn.com.cylavan.commons.dao.tablemodel.ContentModel;
import cn.com.cylavan.commons.dao.tablemodel.ModelXmlParser;
import cn.com.cylavan.commons.dao.tablemodel.TableModel;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

public class ValueObject extends ContentModel implements Comparable {
  private transient int m_hashcode = -1;
  
  private String isChecked;
  private String temp;
    
  /**
   * 重载Object的复制方法
   * 
   * @return Object
   */
  public Object clone() {
    // The map is copied entry by entry into a new synchronized map, but the values themselves are
    // shared with the original. temp is not copied. Any exception is rethrown unchecked.
    try {
      ValueObject vo = new ValueObject(modelName);
      Map values = Collections.synchronizedMap(new HashMap());
      Set keys = this.values.keySet();
      Iterator it = keys.iterator();
      while (it.hasNext()) {
        String key = (String) it.next();
        values.put(key, this.values.get(key));
      }
      vo.values = values;
      vo.modelAttrs = (ArrayList) modelAttrs.clone();      
      vo.year = year;
      vo.month = month;
      vo.day = day;
      vo.defaultDouble = defaultDouble;
      vo.defaultInt = defaultInt;
      
      vo.isChecked = isChecked;
      
      return vo;

    }
    catch (Exception e) {
      throw new RuntimeException(e);
    }
  }

  /**
   * 清空数据
   */
  public void clear() {
    try {
      // Replaces the map instead of emptying it, so anyone still holding the old map keeps its
      // entries.
      values = Collections.synchronizedMap(new HashMap());
    }
    catch (Exception e) {

    }
  }

  /**
   * 创建特定ValueObject类型构造函数
   * 
   * @param valueObjectName
   *          String ValueObject名称
   */
  public ValueObject(String valueObjectName) {
    super(valueObjectName);
  }

  /**
   * 判断值是否全部为空,如果是返回true
   * 
   * @return boolean
   */
  public boolean isNull() {
    // A value counts as empty when it is null or its toString() is blank. Returns false at the
    // first non-empty value; an empty map gives true.
    boolean ifNull = true;
    if (this == null || values == null || values.isEmpty()) {
      return true;
    }
    Iterator vs = values.values().iterator();
    while (vs.hasNext()) {
      Object v = vs.next();
      if (v == null || v.toString().trim().equals("")) {
        continue;
      }
      else {
        return false;
      }
    }
    return ifNull;

  }

  /**
   * 重载比较方法
   * 
   * @param o
   *          Object
   * @return boolean
   */
  public boolean equals(Object o) {
    // Equality follows compareTo: same model name and equal primary-key values. Other columns are
    // ignored.
    if (compareTo(o) == 0) {
      return true;
    }
    else {
      return false;
    }
  }

  /**
   * 重载Object的比较方法 先检查modelName是否相同，若不同直接返回-1，
   * 相同则依次拼接主键值后比较
   * 
   * @param o
   *          Object
   * @return int
   */
  public int compareTo(Object o) {
    // Returns -1 for a non-ValueObject argument or a model without primary keys, whichever object
    // is compared first. Value objects of different models are ordered by model name.
    int iRet = -1;
    if (this == o) {
      return 0;
    }

    if (o instanceof ValueObject) {
      ValueObject valueObject = (ValueObject) o;
      if (this.getModelName().equals(valueObject.getModelName())) {
        // 开始比较
        TableModel tableModel = ModelXmlParser.getTableModel(
            this.getModelName());
        String[] primaryKey = tableModel.getPrimaryKeys();
        String thisKey = "";
        String otherKey = "";
        if (primaryKey == null || primaryKey.length == 0) {
          return -1;
        }
        for (int i = 0; i < primaryKey.length; i++) {
          String primarykey = primaryKey[i];
          // Only the text after the first dot is kept, so "T.ID" becomes "ID" and "ID" stays
          // whole.
          String keyName = primarykey.substring(primarykey.indexOf(".") + 1);
          thisKey += this.getString(keyName);
          thisKey += ".";
          otherKey += valueObject.getString(keyName);
          otherKey += ".";
        }
        // Key values are joined with "." and compared as strings, so values "sid1","1" give
        // "sid1.1.". The comparison is lexical, so "10." sorts before "9.".
        iRet = thisKey.compareTo(otherKey);
      }
      else {
        iRet = this.getModelName().compareTo(valueObject.getModelName());
      }
    }
    return iRet;

  }

  /**
   * 将一个VO转换为另一个VO
   * 
   * @param convertToVO
   *          ValueObject
   * @param egnoreAttrs
   *          ArrayList
   * @return ValueObject
   */
  public ValueObject ConvertAnotherVO(ValueObject convertToVO, ArrayList egnoreAttrs) {
    // Copies only attributes declared by the target model and not listed in egnoreAttrs. The
    // target is changed in place and returned. Any exception is rethrown unchecked.
    try {
      if (egnoreAttrs == null) {
        egnoreAttrs = new ArrayList();
      }

      Map convertToVOValues = convertToVO.getValues();
      ArrayList convertToVOModelAttrs = convertToVO.getModelAttrs();
      // A target without a value map gets a new synchronized map before copying.
      if (convertToVOValues == null) {
        convertToVOValues = Collections.synchronizedMap(new HashMap());
      }
      Set keys = values.keySet();
      Iterator it = keys.iterator();
      while (it.hasNext()) {
        String key = (String) it.next();
        for (int i = 0; i < convertToVOModelAttrs.size(); i++) {
          if (egnoreAttrs.contains(key)) {
            continue;
          }
          if (convertToVOModelAttrs.get(i).equals(key)) {
            convertToVOValues.put(key, values.get(key));
          }
        }
      }
      convertToVO.values = convertToVOValues;
      convertToVO.year = year;
      convertToVO.month = month;
      convertToVO.day = day;

      convertToVO.defaultDouble = defaultDouble;
      convertToVO.defaultInt = defaultInt;

      return convertToVO;
    }
    catch (Exception e) {
      throw new RuntimeException(e);
    }
  }

  /**
   * static method, 将ArrayList里的一种VO转换为另一种VO并将其封装在ArrayList里返回 注意：convertToVO必须是一个已知ModelName的VO
   * 
   * @param convertFromVOList
   *          ArrayList
   * @param convertToVO
   *          ValueObject
   * @param egnoreAttrs
   *          ArrayList
   * @return ArrayList
   */
  public static ArrayList ConvertAnotherVOList(ArrayList convertFromVOList, ValueObject convertToVO,
      ArrayList egnoreAttrs) {
    // Each element converts into a fresh clone of convertToVO, so the template itself is not
    // changed. A null or empty list returns null rather than an empty list.
    try {
      if (egnoreAttrs == null) {
        egnoreAttrs = new ArrayList();
      }
      if (convertFromVOList == null || convertFromVOList.size() == 0) {
        return null;
      }
      ArrayList convertedVOList = new ArrayList();
      ValueObject convertFromVO = null;
      ValueObject convertToVOTem = null;
      for (int i = 0; i < convertFromVOList.size(); i++) {
        convertFromVO = (ValueObject) convertFromVOList.get(i);
        convertToVOTem = convertFromVO.ConvertAnotherVO(
            (ValueObject) convertToVO.clone(), egnoreAttrs);
        convertedVOList.add(convertToVOTem);
      }
      return convertedVOList;
    }
    catch (Exception e) {
      throw new RuntimeException(e);
    }
  }

	public String getIsChecked() {
		return isChecked;
	}

	public String getTemp() {
		return temp;
	}

	public void setIsChecked(String isChecked) {
		this.isChecked = isChecked;
	}

	public void setTemp(String temp) {
		this.temp = temp;
	}
  
  
}
