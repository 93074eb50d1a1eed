package com.skt.massivear.fragment.bugak.splash

import android.view.View
import com.skt.massivear.util.OnAvoidMultiClickListener

/**
 * Applies "KO" through setGlobalText, then swaps both buttons so a later tap cannot change it.
 */
class KoLangListener(private val fragment: BugakSplashFragment) : OnAvoidMultiClickListener(){

    override fun onAvoidMultiClick(v: View) {
        fragment.setGlobalText("KO")

        // Both language buttons become no-ops once a language is chosen
        fragment.korLangBtn.setOnClickListener(KoLangKorClickListener)
        fragment.engLangBtn.setOnClickListener(KoLangEngClickListener)
    }
}
