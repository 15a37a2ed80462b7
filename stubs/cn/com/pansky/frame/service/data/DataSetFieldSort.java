package cn.com.pansky.frame.service.data;

/**
 * Stand-in for the host UI frame (cn.com.pansky.frame), which cannot be had here: only what the
 * DAO calls or implements for the frame.
 */
public interface DataSetFieldSort {
    public String getName();

    public String getSortType();
}
