/*
 * Room database holding the GameData table, which getInstance builds once on first call and then
 * reuses; gameDao gives access to its queries.
 */
package com.skt.massivear.fragment.bugak.contents.database

import android.content.Context
import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase

@Database(entities = [GameData::class], version = 1)
abstract class GameDatabase : RoomDatabase() {
    abstract fun gameDao(): GameDAO

    companion object {
        private var instance: GameDatabase? = null

        @Synchronized
        fun getInstance(context: Context): GameDatabase? {
            if (instance == null) {
                synchronized(GameDatabase::class) {
                    // Built on the application context, so the cached instance keeps no Activity
                    // or Fragment alive.
                    instance = Room.databaseBuilder(
                        context.applicationContext,
                        GameDatabase::class.java, "game-database"
                    ).build()
                }
            }
            return instance
        }
    }
}
