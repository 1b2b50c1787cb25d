package com.selvovan.parkingappandroid.main.model;

/**
 * 测试获取数据bean
 */
public class TestBean extends BaseResponseBean {

}
