package cn.com.cylavan.commons.dao.tablemodel;

import java.io.Serializable;

/**
 * 表之间的关联关系
 */
public class TableRelation implements Serializable {
}
