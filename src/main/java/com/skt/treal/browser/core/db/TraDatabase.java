/*
 * Room database at schema version 2 holding TraEntity rows; DataConverter handles the stored
 * object and date fields.
 */
package com.skt.treal.browser.core.db;

import androidx.room.Database;
import androidx.room.RoomDatabase;
import androidx.room.TypeConverters;

@Database(version = 2, entities = {TraEntity.class})
@TypeConverters(DataConverter.class)
public abstract class TraDatabase extends RoomDatabase {
    public abstract TraDao traDao();
}
