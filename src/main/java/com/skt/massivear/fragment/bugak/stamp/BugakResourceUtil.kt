package com.skt.massivear.fragment.bugak.stamp

import com.google.firebase.MessagingUnityPlayerActivity
import com.skt.massivear.fragment.bugak.stamp.database.StampData
import com.skt.massivear.fragment.bugak.stamp.database.StampDatabase

object BugakResourceUtil {
    private val context: MessagingUnityPlayerActivity = MessagingUnityPlayerActivity.getInstance()
    /**
     * Several codes share an index (SEF and NA2 are 2, ANI and SEC are 6), and mapOf keeps
     * insertion order, so getType(2) returns "SEF".
     */
    private val stampTypeMap = mapOf(
        "DOG" to 0,
        "NA1" to 1,
        "SEF" to 2,
        "NA2" to 2,
        "VID" to 3,
        "UFO" to 4,
        "NA3" to 5,
        "ANI" to 6,
        "SEC" to 6,
        "4DP" to 7,
        "COMPLETE" to 8,
        "HEL" to 9
    )
    private val stampCompleteList = ArrayList<StampData>()
    val stampCount = 8

    var stampOnImages = listOf<String>()
    var mainTutorialImages = listOf<String>()
    var contentsTutorialImages = listOf<String>()
    var stampOffImages = listOf<String>()
    var lastStampType: String? = null

    fun setStampOffImages(paths: Array<String>) {
        // Paths containing "stamp_03" are dropped before sorting, and getStampOffImage and
        // getStampOnImage index into this sorted list by type index.
        stampOffImages = paths.toList().remove360().sorted()
    }

    fun setStampOnImages(paths: Array<String>) {
        stampOnImages = paths.toList().remove360().sorted()
    }

    fun setMainTutorialImages(paths: Array<String>) {
        mainTutorialImages = paths.toList()
    }

    fun setContentsTutorialImages(paths: Array<String>) {
        contentsTutorialImages = paths.toList()
    }

    fun getStampOnImage(type: String) =
        stampOnImages[getTypeIndex(type)]

    fun getStampOffImage(type: String) =
        stampOffImages[getTypeIndex(type)]

    /**
     * An index that no code maps to leaves the filtered keys empty, and first() then throws
     * NoSuchElementException.
     */
    fun getType(index: Int) = stampTypeMap.filter { it.value == index }.keys.first()
    fun getTypeIndex(type: String): Int {
        // Unknown codes and indices past the end of stampOnImages fall back to 0. For example,
        // "HEL" gives 9, so with only nine on-images it returns 0. Off-image lookups use this same
        // bound.
        val index = stampTypeMap[type] ?: 0
        return if (index in stampOnImages.indices) index else 0
    }

    fun getCompleteIndexList() = stampCompleteList.map {
        getTypeIndex(it.type)
    }

    suspend fun getCurrentStampCount(db: StampDatabase) = db.stampDao().getAll().map{
        // Codes missing from the map become null and all count together as one distinct value,
        // while COMPLETE (8) is left out.
        stampTypeMap[it.type]
    }.filterNot {
        it == stampTypeMap["COMPLETE"]
    }.distinct().size

    private fun List<String>.remove360(): List<String> {
        val clearList = mutableListOf<String>()
        for (image in this)
            if (!image.contains("stamp_03"))
                clearList.add(image)
        return clearList.toList()
    }

    fun loadStampList(): ArrayList<StampData> {
        // Returns the backing list itself, so changes a caller makes alter the saved stamps.
        return stampCompleteList
    }

    fun saveStamp(stamp: StampData) {
        stampCompleteList.add(stamp)
        // distinct keeps each element at its first position, so saving a stamp that is already
        // present leaves the order unchanged, yet lastStampType still updates.
        val distinctList = stampCompleteList.distinct()
        stampCompleteList.clear()
        stampCompleteList.addAll(distinctList)
        lastStampType = stamp.type
    }

    fun saveStampList(typeList: List<StampData>) {
        stampCompleteList.addAll(typeList)
        val distinctList = stampCompleteList.distinct()
        stampCompleteList.clear()
        stampCompleteList.addAll(distinctList)
    }
}
