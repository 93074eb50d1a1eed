/*
 * Looks up the stored stamp for a type and returns null when the DAO finds none.
 */
package com.skt.massivear.fragment.bugak.contents

import com.skt.massivear.fragment.bugak.stamp.database.StampData
import com.skt.massivear.fragment.bugak.stamp.database.StampDatabase

internal suspend fun isStampChecked(db: StampDatabase, type: String) : StampData? {

    return db.stampDao().getFromType(type)
}
