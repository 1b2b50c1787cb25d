/*
 * Gson deserializer that turns a server date string into a Date by passing the element's string to
 * StringSmallUtils.SpecialStringToDate; a null or JSON-null element yields null without calling
 * the helper.
 */
package com.selvovan.parkingappandroid.main.adapter;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.selvovan.parkingappandroid.main.utils.StringSmallUtils;

import java.lang.reflect.Type;
import java.util.Date;

/**
 * Gson 日期转换：服务端格式 /Date(1542816000000+0800)/
 */
public class GsonCustomerDateJsonSerializer implements JsonDeserializer<Date> {

    @Override
    public Date deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
        if (json == null || json.isJsonNull()) {
            return null;
        }
        return StringSmallUtils.SpecialStringToDate(json.getAsString());
    }
}
