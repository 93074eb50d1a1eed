package com.skt.massivear.fragment.bugak.contents

import android.util.Log

/**
 * Log lines of the tour's contents screen.
 */
object FLog {
    fun e(message: String) {
        Log.e("Bugak", message)
    }
}

fun String.FLog() {
    Log.d("Bugak", this)
}
