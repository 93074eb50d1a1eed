/*
 * Loads the stamp list by suspending on the stamp DAO's getAll, reached through the fragment's
 * database.
 */
package com.skt.massivear.fragment.bugak.stamp

import com.skt.massivear.fragment.bugak.stamp.database.StampData

internal class BugakStampFragmentStampLoader(private val fragment: BugakStampFragment) {

    suspend fun load(): List<StampData> {
        return fragment.db.stampDao().getAll()
    }
}
