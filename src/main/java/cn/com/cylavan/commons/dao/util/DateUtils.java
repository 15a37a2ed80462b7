package cn.com.cylavan.commons.dao.util;

import java.sql.Timestamp;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 日期工具类
 */
public class DateUtils {

    /**
     * 按格式输出日期文本
     *
     * @param date 日期
     * @param pattern 格式，如 yyyy-MM-dd HH:mm:ss
     * @return String
     */
    public static String format(Date date, String pattern) {
        return new SimpleDateFormat(pattern).format(date);
    }

    /**
     * 按格式截取日期后转为Timestamp，格式中没有的部分（如毫秒）被舍去；date为null时返回null
     *
     * @param date 日期
     * @param pattern 格式
     * @return Timestamp
     */
    public static Timestamp getTimestamp(Date date, String pattern) {
        if (date == null) {
            return null;
        }
        SimpleDateFormat format = new SimpleDateFormat(pattern);
        try {
            return new Timestamp(format.parse(format.format(date)).getTime());
        } catch (ParseException e) {
            throw new IllegalArgumentException(e.getMessage());
        }
    }
}
