/*
 * Supplies a fixed list of three data group ids.
 */
package cn.com.cylavan.commons.dao.util;

public class DataGrantImp {
    public java.util.ArrayList getDataGroupids()
    {
        // A new list is built on each call, so a caller that changes the returned list does not
        // affect later calls.
        java.util.ArrayList list = new java.util.ArrayList();
        list.add("120000");
        list.add("131200");
        list.add("154500");
        return list;
    }

}
