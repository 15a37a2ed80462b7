package cn.com.cylavan.commons.dao.util;

/**
 * 字符串工具类，沿用commons-lang的StringUtils
 */
public class StringUtils extends org.apache.commons.lang.StringUtils {
}
