/*
 * Declares the Room queries for GameData rows: read every row, insert, update and delete by
 * entity.
 */
package com.skt.massivear.fragment.bugak.contents.database

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Update

@Dao
interface GameDAO {
    @Query("SELECT * FROM GameData")
    fun getAll() : List<GameData>

    /**
     * With REPLACE, inserting a row whose id already exists overwrites that row instead of
     * failing.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insert(gameData : GameData)

    @Update
    fun update(gameData : GameData)

    @Delete
    fun delete(gameData : GameData)
}
