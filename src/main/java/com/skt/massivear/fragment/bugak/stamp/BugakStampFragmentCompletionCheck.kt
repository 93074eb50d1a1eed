/*
 * Reads the completion count from the stamp database on the IO dispatcher, then either shows an
 * OK-only dialog saying the stamp tour is incomplete or hands off to the fragment's saveStamp.
 */
package com.skt.massivear.fragment.bugak.stamp

import com.skt.massivear.fragment.FragmentHelper
import com.skt.massivear.fragment.bugak.BugakDialog
import com.skt.massivear.util.GlobalTextHelper
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal class BugakStampFragmentCompletionCheck(private val fragment: BugakStampFragment) {

    suspend fun check() {
        val count = withContext(CoroutineScope(Dispatchers.IO).coroutineContext) {
            fragment.db.stampDao().isComplete()
        }

        // A count of zero or less means no completion entry was found, so nothing is saved and
        // only the dialog appears.
        if (count < 1) {
            BugakDialog(GlobalTextHelper.getInstance().getText("stamp_tour_incomplete"), null,
                            GlobalTextHelper.getInstance().getText("common_ok"))
                .show(FragmentHelper.getSupportFragmentManager(), "BugakDialog")
        } else {
            fragment.saveStamp()
        }
    }

}
