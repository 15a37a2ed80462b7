package cn.com.pansky.frame.service.data;

import java.util.List;

/**
 * Stand-in for the host UI frame (cn.com.pansky.frame), which cannot be had here: only what the
 * DAO calls or implements for the frame.
 */
public interface DataSet {
    public List getData();

    public void setData(List data);

    public List getStates();

    public void setStates(List states);

    public DataSetPage getPage();

    public void setPage(DataSetPage page);

    public List getFields();

    public void setFields(List fields);

    public String getName();

    public void setName(String name);
}
