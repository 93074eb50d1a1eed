/*
 * Reads the current stamp count and whether a completion entry exists, labels the last stamp text
 * view as complete on the main thread, and records the completion entry once every stamp is
 * collected. Each UI launch is joined, so refresh returns only after the label is set.
 */
package com.skt.massivear.fragment.bugak.stamp

import android.widget.TextView
import com.skt.massivear.fragment.bugak.stamp.database.StampData
import com.skt.massivear.util.GlobalTextHelper
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

internal class BugakStampFragmentRefresh(private val fragment: BugakStampFragment) {

    suspend fun refresh() {
        val count: Int = BugakResourceUtil.getCurrentStampCount(fragment.db)
        val isComplete = fragment.db.stampDao().isComplete() != 0

        // Joining here waits for the label update before the insert check runs.
        CoroutineScope(Dispatchers.Main).launch {
            if (isComplete) {
                (fragment.stampTextViewList[fragment.stampTextViewList.size - 1] as TextView)
                    .text = GlobalTextHelper.getInstance().getText("stamp_tour_complete")
            }
        }.join()

        // All stamps collected but not yet marked: record the completion entry
        if (count == BugakResourceUtil.stampCount && !isComplete) {
            // Example: with stampCount 5, five stamps and no entry, a COMPLETE row is inserted and
            // saved, and the label is set.
            val completeText = GlobalTextHelper.getInstance().getText("stamp_tour_complete")
            val data = StampData("COMPLETE", completeText, System.currentTimeMillis())
            fragment.db.stampDao().insert(data)
            BugakResourceUtil.saveStamp(data)
            CoroutineScope(Dispatchers.Main).launch {
                (fragment.stampTextViewList[fragment.stampTextViewList.size - 1] as TextView)
                    .text = GlobalTextHelper.getInstance().getText("stamp_tour_complete")
            }.join()
        }
    }
}
