/*
 * Covers edge cases of JudgeType's checks: a mobile number with a 129 prefix, a letters-only
 * password, an email with no dot after the @, an eight-character plate accepted, a plate with a
 * digit where a letter belongs, and null refused by each check.
 */
package com.selvovan.parkingappandroid.main.utils;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class JudgeTypeTest {

    @Test
    public void casesOfTheInputRulesThatNoScreenTestTakes() {
        assertFalse(JudgeType.isMobile("12912345678"));
        assertFalse(JudgeType.judgePwd("abcDEF"));
        assertFalse(JudgeType.isEmail("li@example"));
        assertTrue(JudgeType.isPlateNo("京AD12345"));
        assertFalse(JudgeType.isPlateNo("沪112345"));
        assertFalse(JudgeType.isMobile(null) || JudgeType.judgePwd(null) || JudgeType.isEmail(null) || JudgeType.isPlateNo(null));
    }
}
