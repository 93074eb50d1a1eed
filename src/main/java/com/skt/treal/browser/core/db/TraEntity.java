/*
 * One row of tra_table, keyed by product id together with server key, holding that product's info
 * and its last access time.
 */
package com.skt.treal.browser.core.db;

import androidx.annotation.NonNull;
import androidx.room.ColumnInfo;
import androidx.room.Entity;

import com.skt.treal.browser.model.ProductInfoData;

import java.util.Date;

@Entity(tableName = "tra_table", primaryKeys = {"product_id", "server_key"})
public class TraEntity {
    @NonNull
    @ColumnInfo(name = "product_id")
    public String pdId = "";

    @ColumnInfo(name = "product_info_data")
    public ProductInfoData pdInfo;

    @NonNull
    @ColumnInfo(name = "server_key")
    public String serverKey = "";

    @ColumnInfo(name = "access_time")
    public Date accessTime = new Date();
}
