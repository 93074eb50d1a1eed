/*
 * Room data-access interface for stamp_database, where each stamp row is keyed by type; callers
 * insert, look up by type, list, count and delete rows.
 */
package com.skt.massivear.fragment.bugak.stamp.database

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query

@Dao
interface StampDAO {
    /**
     * A row whose type already exists is replaced rather than duplicated.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insert(stamp: StampData)

    @Query("SELECT * FROM stamp_database where type = :type")
    fun getFromType(type: String): StampData

    @Query("SELECT * FROM stamp_database where type = :type")
    fun getIsReward(type: String): StampData?

    @Query("SELECT * FROM stamp_database")
    fun getAll(): List<StampData>

    @Query("SELECT COUNT(*) FROM stamp_database")
    fun getCount(): Int

    @Query("DELETE FROM stamp_database where type = :type")
    fun delete(type: String)

    /**
     * Yields 1 when at least one row's title matches the LIKE pattern, otherwise 0.
     */
    @Query("SELECT case when exists (SELECT * FROM stamp_database where title like '%B-%') then 1 else 0 END AS ISEXIST")
    fun isComplete(): Int
}
