/*
 * Finds where a given class was called from, using a Throwable created inside that class. It scans
 * the stack from the outermost frame inward and stops at the first frame of that class, which is
 * the class's outermost frame. It then records that frame's caller's file, line and method, and
 * anything not found stays "?".
 */
package cn.com.cylavan.commons.dao.util;

/**
 * 调用位置信息：从异常的堆栈中找出调用指定类的代码所在的文件、行号和方法
 */
public class LocationInfo {
    /** 无法取得时的值 */
    public static final String NA = "?";

    private String fileName = NA;

    private String lineNumber = NA;

    private String methodName = NA;

    /**
     * @param t 在被调用类中创建的异常
     * @param fqnOfCallingClass 被调用类的全名，取其最外层帧的下一帧
     */
    public LocationInfo(Throwable t, String fqnOfCallingClass) {
        StackTraceElement[] elements = t.getStackTrace();
        // Starting at length - 2 keeps i + 1 inside the array. For the stack [Logger.log,
        // Dao.find, Dao.run, Test.testX] and class Dao, i = 2 matches Dao.run first, so the caller
        // is Test.testX.
        for (int i = elements.length - 2; i >= 0; i--) {
            if (elements[i].getClassName().equals(fqnOfCallingClass)) {
                StackTraceElement caller = elements[i + 1];
                if (caller.getFileName() != null) {
                    fileName = caller.getFileName();
                }
                // A negative line number, as for native or unknown lines, leaves NA in place, just
                // as a missing file name does.
                if (caller.getLineNumber() >= 0) {
                    lineNumber = String.valueOf(caller.getLineNumber());
                }
                methodName = caller.getMethodName();
                break;
            }
        }
    }

    public String getFileName() {
        return fileName;
    }

    public String getLineNumber() {
        return lineNumber;
    }

    public String getMethodName() {
        return methodName;
    }
}
