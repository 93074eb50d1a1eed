/*
 * Room type converters: ProductInfoData is stored as a Gson JSON string, and Date is stored as
 * epoch milliseconds, with null passing through the Date pair unchanged.
 */
package com.skt.treal.browser.core.db;

import androidx.room.TypeConverter;

import com.google.gson.Gson;
import com.skt.treal.browser.model.ProductInfoData;

import java.util.Date;

public class DataConverter {

    @TypeConverter
    public static ProductInfoData fromProductInfoDataJson(String pdInfoJson) {
    	return new Gson().fromJson(pdInfoJson, ProductInfoData.class);
    }

    @TypeConverter
    public static String productInfoDataToJson(ProductInfoData pdInfo) {
        // Gson writes a null object as the text null.
        return new Gson().toJson(pdInfo);
    }
    
    @TypeConverter
    public static Date fromTimestamp(Long value) {
        return value == null ? null : new Date(value);
    }

    @TypeConverter
    public static Long dateToTimestamp(Date date) {
        return date == null ? null : date.getTime();
    }    
}
