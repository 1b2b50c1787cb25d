/*
 * Static format checks for user input; each returns false on null and uses String.matches, which
 * must match the whole string, not just a part of it.
 */
package com.selvovan.parkingappandroid.main.utils;

/**
 * 输入格式校验
 */
public class JudgeType {

    /**
     * 手机号：11位，1开头，第二位3-9
     */
    public static boolean isMobile(String str) {
        return str != null && str.matches("1[3-9]\\d{9}");
    }

    /**
     * 密码不能为纯数字或纯字母
     */
    public static boolean judgePwd(String str) {
        return str != null && !str.matches("\\d+") && !str.matches("[a-zA-Z]+");
    }

    /**
     * 邮箱
     */
    public static boolean isEmail(String str) {
        return str != null && str.matches("[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+");
    }

    /**
     * 车牌号：省份简称 + 字母 + 5或6位字母数字（小写按大写算，显示时已转大写）
     */
    public static boolean isPlateNo(String str) {
        // Uppercasing first lets lowercase input such as "京a12345" pass.
        return str != null && str.toUpperCase().matches(
                "[京津沪渝冀豫云辽黑湘皖鲁新苏浙赣鄂桂甘晋蒙陕吉闽贵粤青藏川宁琼][A-Z][A-Z0-9]{5,6}");
    }
}
