package com.skt.massivear.fragment.bugak.splash

import android.view.View
import com.skt.massivear.util.OnAvoidMultiClickListener

/**
 * Shows the download layout once, then replaces itself with an empty listener.
 */
class PostCautionListener(private val fragment: BugakSplashFragment) : OnAvoidMultiClickListener() {
    override fun onAvoidMultiClick(v: View) {
        fragment.setDownloadLayout()

        // The caution button does nothing once the download layout is shown
        fragment.cautionBtn.setOnClickListener(PostCautionClickListener)
    }
}
