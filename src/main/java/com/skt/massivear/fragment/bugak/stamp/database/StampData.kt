/*
 * Room entity for one stamp row: type is the primary key, with a title and a Long timestamp.
 */
package com.skt.massivear.fragment.bugak.stamp.database

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "stamp_database")
data class StampData (
    @PrimaryKey var type: String,
    @ColumnInfo(name = "title") var title : String,
    @ColumnInfo(name = "timestamp") var timeStamp : Long
)
