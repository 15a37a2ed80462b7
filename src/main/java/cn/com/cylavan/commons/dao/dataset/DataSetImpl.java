/*
 * Holds one data set: its name, field list, data rows, row states and paging. Each setter stores
 * the reference it is given, with no copying, so later changes to the passed list show through the
 * getters.
 */
package cn.com.cylavan.commons.dao.dataset;

import cn.com.pansky.frame.service.data.DataSet;
import cn.com.pansky.frame.service.data.DataSetPage;

import java.util.ArrayList;
import java.util.List;

/**
 * @Document: DataSet model
 */
public class DataSetImpl implements DataSet {
    /**
     * 分页
     */
    private DataSetPage page;

    /**
     * 记录状态
     */
    private List states;

    /** 
     * 表结构
     */
    private List fields;

    /**
     * 数据
     */
    private List voList;
    
    /**
     * dataset name
     */
    private String name;

    /**
     * Fields and data start as empty lists, but states and page stay null until set;
     * DataProxyImpl.create sets the page right away.
     */
    public DataSetImpl(String name) {
        this.name = name;
        this.fields = new ArrayList();
        this.voList = new ArrayList();
    }

    public List getData() {
        return voList;
    }

    /**
     * Passing null here makes getData return null instead of an empty list.
     */
    public void setData(List data) {
        voList = data;
    }

    public void setStates(List states) {
        this.states = states;
    }

    public List getStates() {
        return states;
    }

    public DataSetPage getPage() {
        return page;
    }

    public void setPage(DataSetPage page) {
        this.page = page;
    }
    
    public List getFields() {
        return fields;
    }
    
    public String getName() {
        return name;
    }
    
    public void setFields(List fields) {
        this.fields = fields;
    }
    
    public void setName(String name) {
        this.name = name;
    }
}
