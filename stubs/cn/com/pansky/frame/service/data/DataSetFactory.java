package cn.com.pansky.frame.service.data;

import java.util.Map;

/**
 * Stand-in for the host UI frame (cn.com.pansky.frame), which cannot be had here: only what the
 * DAO calls or implements for the frame.
 */
public interface DataSetFactory {
    public DataSet create(String name);

    public Object createRecord(String name, Map value);
}
