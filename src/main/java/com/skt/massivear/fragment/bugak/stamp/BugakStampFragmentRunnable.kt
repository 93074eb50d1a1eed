/*
 * Runnable that passes the flag and file fixed at construction to the fragment's lambdaRun when
 * run.
 */
package com.skt.massivear.fragment.bugak.stamp

import java.io.File

class BugakStampFragmentRunnable(private val flag: Boolean,
                                 private val fragment: BugakStampFragment,
                                 private val file: File) : Runnable {

    override fun run() {
        fragment.lambdaRun(flag, file)
    }

}
