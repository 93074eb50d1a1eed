package com.skt.massivear.fragment.bugak.splash

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.google.firebase.MessagingUnityPlayerActivity
import com.skt.massivear.api.JumpServerHelper
import com.skt.massivear.api.model.receive.MenuTree
import com.skt.massivear.fragment.bugak.service.BugakTRADownloadService
import com.skt.massivear.util.GlobalTextHelper
import com.skt.massivear.util.LocaleUtils
import com.skt.massivear.util.MenuTreeManager
import java.io.File

/**
 * The splash steps' helpers (BugakSplashFragment names them).
 */

/** Hides the faded-out step, then fades the next one in. */
class ConcatFadeListener(private val fadeOut: View, private val fadeIn: View,
                         private val fragment: BugakSplashFragment) : AnimatorListenerAdapter() {
    override fun onAnimationEnd(animation: Animator) {
        fadeOut.visibility = View.GONE
        fadeIn.alpha = 0f
        fadeIn.visibility = View.VISIBLE
        fadeIn.animate().alpha(1f).setDuration(fragment.animationDurationMs).setListener(null)
    }
}

/** Hides the faded-out view at the end of a cross fade. */
class CrossFadeListener(private val fadeOut: View) : AnimatorListenerAdapter() {
    override fun onAnimationEnd(animation: Animator) {
        fadeOut.visibility = View.GONE
    }
}

/** The menu tree in the chosen language is loaded: the caution step follows. */
class CautionMenuTreeCallback(private val fragment: BugakSplashFragment) : MenuTreeManager.OnGetMenuTreeCallback {
    override fun onSuccess() {
        fragment.setPostCautionLayout()
    }

    override fun onFail() {
        fragment.setPostCautionLayout()
    }
}

/** Texts of the chosen language: stored with their version, then the caution step. */
class DownloadGlobalTextListener(private val fragment: BugakSplashFragment, private val lang: String,
                                 private val serverVersion: String?) : JumpServerHelper.OnGlobalTextDownloadListener {
    override fun onSuccess(globalTextFile: File) {
        LocaleUtils.setLocalingVersion(fragment.context, lang, serverVersion)
        GlobalTextHelper.getInstance().init(globalTextFile)
        fragment.setCautionLayout()
    }

    override fun onFail() {
        fragment.setCautionLayout()
    }
}

/** Space on both sides of a character page. */
class CharacterItemDecoration(private val margin: Int) : RecyclerView.ItemDecoration() {
    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        outRect.left = margin
        outRect.right = margin
    }
}

/** Pulls the neighbouring pages in so their edges show beside the current one. */
class CharacterPageTransformer(private val fullPageWidth: Int) : ViewPager2.PageTransformer {
    override fun transformPage(page: View, position: Float) {
        page.translationX = -fullPageWidth * position
    }
}

/** The tour's content download: progress, then the map node, or back out on failure. */
class DownloadServiceCallback(private val fragment: BugakSplashFragment) : BugakTRADownloadService.Callback {
    override fun downloadComplete(node: MenuTree.Node) {
        MessagingUnityPlayerActivity.getInstance().runOnUiThread { fragment.startMapNode(node, false) }
    }

    override fun downloadFail() {
        MessagingUnityPlayerActivity.getInstance().runOnUiThread { fragment.backPressAction() }
    }

    override fun updateProgress(p: Int) {
        MessagingUnityPlayerActivity.getInstance().runOnUiThread {
            fragment.downloadProgress.pivotX = 0f
            fragment.downloadProgress.scaleX = p / 100f
        }
    }
}
