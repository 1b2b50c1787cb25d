package com.selvovan.parkingappandroid.main.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import org.junit.Test;

import java.util.Date;

public class GsonCustomerDateJsonSerializerTest {

    static class Record {
        Date ParkingTime;
    }

    @Test
    public void readsServerDatesAndNull() {
        Gson gson = new GsonBuilder().registerTypeAdapter(Date.class, new GsonCustomerDateJsonSerializer()).create();
        assertEquals(new Date(1542816000000L),
                gson.fromJson("{\"ParkingTime\":\"/Date(1542816000000+0800)/\"}", Record.class).ParkingTime);
        assertNull(gson.fromJson("{\"ParkingTime\":null}", Record.class).ParkingTime);
    }
}
