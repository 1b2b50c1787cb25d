/*
 * Holds one personal-info list entry's text, exposed read-only through its getter.
 */
package com.selvovan.parkingappandroid.main.model;

/**
 * 个人信息列表项
 */
public class ItemBean {

    private String ItemContent;

    public String getItemContent() {
        return ItemContent;
    }
}
