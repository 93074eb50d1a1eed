package com.skt.massivear.fragment.bugak.splash

import android.view.View
import com.skt.massivear.util.OnAvoidMultiClickListener

/**
 * Applies "EN" through setGlobalText, then swaps both buttons so a later tap cannot change it.
 */
class EnLangListener(private val fragment: BugakSplashFragment) : OnAvoidMultiClickListener(){

    override fun onAvoidMultiClick(v: View) {
        fragment.setGlobalText("EN")

        // Both language buttons become no-ops once a language is chosen
        fragment.korLangBtn.setOnClickListener(EnLangKorClickListener)
        fragment.engLangBtn.setOnClickListener(EnLangEngClickListener)
    }
}
