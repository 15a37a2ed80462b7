/*
 * Small static helpers for table models: an int-array concatenation and a test for blank strings.
 * getDebugSql always returns an empty string. main concatenates a null array with {4, 2} and
 * prints each element through the default logger.
 */
package cn.com.cylavan.commons.dao.util;

import cn.com.cylavan.commons.dao.tablemodel.TableModel;

/**
 * 表模型类
 */
public class TableModelUtil {
    public TableModelUtil() {

    }

    public String getDebugSql(TableModel tableModel) {

        return "";
    }

    /**
     * Treats a null argument as an empty array and copies the original elements first, then the
     * added ones. For example, null and {4, 2} give {4, 2}, and {1} and {4, 2} give {1, 4, 2}.
     */
    public static int[] ArrayAdded(int origArray[], int addedArray[]) {
        if (origArray == null) {
            origArray = new int[0];
        }

        if (addedArray == null) {
            addedArray = new int[0];
        }
        int returnArray[] = new int[origArray.length + addedArray.length];
        for (int i = 0; i < origArray.length; i++) {
            returnArray[i] = origArray[i];
        }

        for (int j = 0; j < addedArray.length; j++) {
            returnArray[j + origArray.length] = addedArray[j];
        }
        return returnArray;
    }

    /**
     * Returns true for null, for whitespace-only text and for the word "null" after trimming, so "
     * null " counts as empty. The comparison is case-sensitive, so "NULL" does not.
     */
    public static boolean isEmpty(String str) {
        if (str == null) {
            return true;
        }
        if (str.trim().equals("")) {
            return true;
        }
        if (str.trim().equals("null")) {
            return true;
        }
        return false;
    }

    public static void main(String[] args) {

        TableModelUtil tmu = new TableModelUtil();
        DataGrantImp dtg = new DataGrantImp();

        int[] aa = null;
        int[] b = { 4, 2 };
        // ArrayAdded is static, so this call through an instance does not depend on tmu.
        int[] c = tmu.ArrayAdded(aa, b);
        

        for (int i = 0; i < c.length; i++) {
            // getLogger can return null when the implementation class cannot be created, and this
            // call would then throw.
            LoggerManager.getLogger().println(" i is : " + i + " c is : " + c[i]);
        }

    }
}
