/*
 * Records a stamp for the given node type in the database and through BugakResourceUtil. When the
 * collected count reaches the full stamp total, it adds a single COMPLETE stamp.
 */
package com.skt.massivear.fragment.bugak.contents

import com.skt.massivear.fragment.bugak.stamp.BugakResourceUtil
import com.skt.massivear.fragment.bugak.stamp.database.StampData
import com.skt.massivear.fragment.bugak.stamp.database.StampDatabase
import com.skt.massivear.placear.PlaceArManager
import com.skt.massivear.util.GlobalTextHelper

private suspend fun showStampComplete(type : String, db: StampDatabase) {

    val currentNode = PlaceArManager.getInstance().getContentNode("BKM", type)
    // A missing node still gets a stamp, with an empty title.
    val currentNodeTitle = currentNode?.title ?: ""
    val currentNodeStamp = StampData(type, currentNodeTitle, System.currentTimeMillis())
    db.stampDao().insert(currentNodeStamp)
    BugakResourceUtil.saveStamp(currentNodeStamp)

    val traceCount = BugakResourceUtil.getCurrentStampCount(db)
    // A nonzero isComplete result means the completion stamp already exists, which keeps it from
    // being inserted again here.
    val isDone = db.stampDao().isComplete() != 0

    // 모든 스탬프를 모았고 완료 스탬프가 아직 없으면 완료 스탬프 추가
    if (traceCount == BugakResourceUtil.stampCount && !isDone) {
        val stampData = StampData("COMPLETE", GlobalTextHelper.getInstance().getText("stamp_tour_complete"), System.currentTimeMillis())
        db.stampDao().insert(stampData)
        BugakResourceUtil.saveStamp(stampData)
    }
}
