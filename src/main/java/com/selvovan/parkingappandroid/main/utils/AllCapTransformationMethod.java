/*
 * Display-only transformation: the framework swaps each character found in getOriginal for the
 * character at the same index in getReplacement, so "b" (index 1) shows as "B" when allUpper is
 * true, while false maps every letter to itself and changes nothing.
 */
package com.selvovan.parkingappandroid.main.utils;

import android.text.method.ReplacementTransformationMethod;

/**
 * 输入框小写字母显示为大写（只改显示，不改内容）
 */
public class AllCapTransformationMethod extends ReplacementTransformationMethod {

    private static final char[] LOWER = "abcdefghijklmnopqrstuvwxyz".toCharArray();
    private static final char[] UPPER = "ABCDEFGHIJKLMNOPQRSTUVWXYZ".toCharArray();
    private boolean allUpper;

    public AllCapTransformationMethod(boolean allUpper) {
        this.allUpper = allUpper;
    }

    @Override
    protected char[] getOriginal() {
        return LOWER;
    }

    @Override
    protected char[] getReplacement() {
        return allUpper ? UPPER : LOWER;
    }
}
