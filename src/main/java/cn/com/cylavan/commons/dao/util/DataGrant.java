/*
 * Interface for data authorization: it exposes the user id, the data group ids, the grant types,
 * and checks on whether one group or a list of groups is granted.
 */
package cn.com.cylavan.commons.dao.util;

/**
 * 数据授权专用的接口
 * 
 */
public interface DataGrant {
    public String getUserid();

    public java.util.ArrayList getDataGroupids();

    public boolean hasGranted(String dataGroupId);

    public boolean hasGranted(java.util.ArrayList dataGroupIds);

    public java.util.ArrayList getDataGrantType();
}
