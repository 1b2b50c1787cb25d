/*
 * Converts between Date and the "/Date(millis+0800)/" text form used in JSON, with null-safe
 * contains and blank checks that the parser relies on.
 */
package com.selvovan.parkingappandroid.main.utils;

import java.util.Date;

public class StringSmallUtils {


    /**
     * "/Date(" +"+0800)/";
     * 封装成 一小段 数据源
     */
    public static String DateToSpecialString(Date date) {
        if(date==null)
            return null;
        // The format string writes escaped slashes and the raw millisecond count, e.g.
        // \/Date(1542816000000+0800)\/.
        return String.format("\\/Date(%s+0800)\\/",date.getTime());
    }

    /**
     * 解析
     * /Date(1542816000000+0800)/
     */
    public static Date SpecialStringToDate(String dataformat) {
        if(StringSmallUtils.isEmpty(dataformat)){
            return null;
        }

        if (StringSmallUtils.contains(dataformat,"Date")) {
            // Only the exact "/Date(" prefix and "+0800)/" suffix are stripped, and the offset is
            // not applied. "/Date(1542816000000+0800)/" leaves 1542816000000 ms; any other
            // leftover text makes parseLong throw NumberFormatException.
            String replace = dataformat.replace("/Date(", "").replace("+0800)/", "").trim();
            return new Date(Long.parseLong(replace));
        }
        else {
            return null;
        }
    }

    public static boolean contains(String source, String searchStr) {
        if (source == null || searchStr == null) {
            return false;
        }
        else{
            return source.contains(searchStr);
        }
    }
    /**
     * 字符串是否为空
     */
    public static boolean isEmpty(String source){
        // Whitespace-only text counts as empty.
        return source == null || source.trim().isEmpty();

    }
}
