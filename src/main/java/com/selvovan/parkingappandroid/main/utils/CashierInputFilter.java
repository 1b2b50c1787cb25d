/*
 * Restricts what can be typed into an amount field to a non-negative decimal with at most two
 * digits after the point and a value no larger than Integer.MAX_VALUE. The single filter method
 * checks each edit against the current field text. A regex first admits only digits and one point,
 * then the point and leading-zero rules apply, and last the combined value is range-checked.
 * Returning "" or the replaced slice of the old text refuses the edit; otherwise the inserted text
 * is kept.
 */
package com.selvovan.parkingappandroid.main.utils;

import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * @描述: 输入金额的过滤
 */

public class CashierInputFilter implements InputFilter {

    /**
     * Matches digits, an optional single point, then digits, so a pasted "1.2.3" or any letter
     * fails as a whole.
     */
    Pattern mPattern;

    private static final int MAX_VALUE = Integer.MAX_VALUE;
    private static final int POINTER_LENGTH = 2;

    private static final String POINTER = ".";
    private static final String ZERO = "0";

    public CashierInputFilter() {
        mPattern = Pattern.compile("[0-9]*\\.?[0-9]*");
    }

    /**
     * @param source 新输入的字符串
     * @param start  新输入的字符串起始下标，一般为0
     * @param end    新输入的字符串终点下标，一般为source长度
     * @param dest   输入之前文本框内容
     * @param dstart 被替换内容在原内容中的起始坐标
     * @param dend   被替换内容在原内容中的终点坐标
     * @return 输入内容
     */



    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {

        String sourceText = source.toString();
        String destText = dest.toString();
        //验证删除等按键
        if (TextUtils.isEmpty(sourceText)) {
            return "";
        } else {
            Matcher matcher = mPattern.matcher(source);
            // 已经输入小数点的情况下，只能输入数字
            if (destText.contains(POINTER)) {
                if (!matcher.matches()) {
                    return "";
                } else {
                    if (sourceText.contains(POINTER)) { // 只能输入一个小数点
                        return "";
                    }
                }
                // 验证小数位精度是否正确
                int index = destText.indexOf(POINTER);
                // Distance from the existing point to the end of the edit. With "12.34" and the
                // cursor at the end, dend 5 minus index 2 gives 3, which is over the limit, so the
                // edit is refused; "12.3" gives 2 and is allowed.
                int length = dend - index;
                if (length > POINTER_LENGTH) {//超过小数点后两位的情况，这一步可以监测到
                    return dest.subSequence(dstart, dend);
                }
            } else {
                if (!matcher.matches()) {
                    return "";
                } else {
                    if (POINTER.equals(source.toString()) && TextUtils.isEmpty(destText)) { //第一个字符不能为“.”
                        return "";
                    } else if (!POINTER.equals(source.toString()) && ZERO.equals(destText)) {//只能输入点，其它情况均return
                        // A field holding just "0" accepts only a point next, so "05" cannot be
                        // formed but "0.5" can.
                        return "";
                    }
                }
            }
            // The value is checked as if the new text were appended at the end, whatever the
            // cursor position.
            double sumText = Double.parseDouble(destText + sourceText);//String to double
            if (sumText > MAX_VALUE) {//MAX_VALUE（int：2147483647）处理
                return dest.subSequence(dstart, dend);
            }

            return dest.subSequence(dstart, dend) + sourceText;
        }
    }




}
