/*
 * Gives an image-backed button visual press feedback and attaches its click listener, all at
 * construction time. On touch down, the image gets a translucent dark tint, and the image, its
 * label, an optional second label and an optional icon all shrink to 95% over 200 ms. On release
 * or cancel, the tint clears and everything scales back to full size. The caller only needs to
 * construct it, since the views keep the listeners.
 */
package com.skt.massivear.fragment.bugak

import android.graphics.Color
import android.view.MotionEvent
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.skt.massivear.util.OnAvoidMultiClickListener

class BugakButtonSetter(
    private val imageView: ImageView,
    private val textView: TextView,
    private val textView2: TextView? = null,
    private var icon: ImageView? = null,
    private val listener: OnAvoidMultiClickListener
) {

    init {
        imageView.setOnTouchListener(object: View.OnTouchListener {
            override fun onTouch(v: View?, event: MotionEvent?): Boolean {
                // The event is nullable here, so a null event matches neither branch and changes
                // nothing.
                if (event?.action == MotionEvent.ACTION_DOWN) {
                    imageView.setColorFilter(Color.parseColor("#30000000"))
                    imageView.animate().setDuration(200).scaleX(0.95f).scaleY(0.95f)
                    textView.animate().setDuration(200).scaleX(0.95f).scaleY(0.95f)
                    textView2?.animate()?.setDuration(200)?.scaleX(0.95f)?.scaleY(0.95f)
                    icon?.animate()?.setDuration(200)?.scaleX(0.95f)?.scaleY(0.95f)
                } else if (event?.action == MotionEvent.ACTION_UP || event?.action == MotionEvent.ACTION_CANCEL) {
                    imageView.setColorFilter(null)
                    imageView.animate().setDuration(200).scaleX(1f).scaleY(1f)
                    textView.animate().setDuration(200).scaleX(1f).scaleY(1f)
                    textView2?.animate()?.setDuration(200)?.scaleX(1f)?.scaleY(1f)
                    icon?.animate()?.setDuration(200)?.scaleX(1f)?.scaleY(1f)
                }
                // Returning false leaves the event unconsumed, so the view's own click handling
                // still runs and can reach the listener set below.
                return false
            }
        })
        imageView.setOnClickListener(listener)
    }

}
