/*
 * A Runnable that, when run, shows the given text through the bound controller.
 */
package com.skt.massivear.fragment.bugak.contents

class ShowTextRunnable(private val controller: BugakContentsController, private val text: String) : Runnable {
    override fun run() {
        BugakContentsController.runShowText(controller, text)
    }
}
