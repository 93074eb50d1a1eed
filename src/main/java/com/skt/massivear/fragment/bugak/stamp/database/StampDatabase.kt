/*
 * Room database holding the stamp table, reached through one lazily built shared instance whose
 * stampDao() exposes the queries.
 */
package com.skt.massivear.fragment.bugak.stamp.database

import android.content.Context
import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase

@Database(entities = [StampData::class], version = 1)
abstract class StampDatabase : RoomDatabase() {
    abstract fun stampDao(): StampDAO

    companion object {
        private var instance: StampDatabase? = null

        @Synchronized
        fun getInstance(context: Context): StampDatabase? {
            if (instance == null) {
                synchronized(StampDatabase::class) {
                    instance = Room.databaseBuilder(
                        context.applicationContext,
                        StampDatabase::class.java,
                        "stamp-database").build()
                }
            }
            return instance
        }
    }
}
