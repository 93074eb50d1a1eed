/*
 * Room entity for one game result; while id is 0, Room assigns a key on insert.
 */
package com.skt.massivear.fragment.bugak.contents.database

import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "GameData")
data class GameData(
    var date: Long,
    var gameType: String,
    var score : Int
) {
    @PrimaryKey(autoGenerate = true)
    var id = 0
}
