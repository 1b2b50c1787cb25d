package com.selvovan.parkingappandroid.main.utils;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class JudgeTypeTest {

    @Test
    public void mobile() {
        assertTrue(JudgeType.isMobile("13912345678"));
        assertTrue(JudgeType.isMobile("19912345678"));
        assertFalse(JudgeType.isMobile("12912345678"));
        assertFalse(JudgeType.isMobile("1391234567"));
        assertFalse(JudgeType.isMobile("139123456789"));
        assertFalse(JudgeType.isMobile("1391234567a"));
        assertFalse(JudgeType.isMobile(null));
    }

    @Test
    public void passwordRule() {
        assertTrue(JudgeType.judgePwd("abc123"));
        assertTrue(JudgeType.judgePwd("abc_!"));
        assertFalse(JudgeType.judgePwd("123456"));
        assertFalse(JudgeType.judgePwd("abcDEF"));
        assertFalse(JudgeType.judgePwd(null));
    }

    @Test
    public void email() {
        assertTrue(JudgeType.isEmail("li.si+car@mail.example.com"));
        assertFalse(JudgeType.isEmail("li.example.com"));
        assertFalse(JudgeType.isEmail("li@example"));
        assertFalse(JudgeType.isEmail("li@@example.com"));
        assertFalse(JudgeType.isEmail(null));
    }

    @Test
    public void plate() {
        assertTrue(JudgeType.isPlateNo("沪A12345"));
        assertTrue(JudgeType.isPlateNo("粤b1234d"));
        assertTrue(JudgeType.isPlateNo("京AD12345"));
        assertFalse(JudgeType.isPlateNo("沪A1234"));
        assertFalse(JudgeType.isPlateNo("沪A1234567"));
        assertFalse(JudgeType.isPlateNo("AB12345"));
        assertFalse(JudgeType.isPlateNo("沪112345"));
        assertFalse(JudgeType.isPlateNo(null));
    }
}
