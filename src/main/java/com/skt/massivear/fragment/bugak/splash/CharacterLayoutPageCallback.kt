/*
 * Animates two character images in a ViewPager2 during a swipe between its first two pages. As the
 * scroll offset goes from 0 to 1, the first image slides left and shrinks, and the second slides
 * in from the right and grows to full size. Each helper writes position, pivot and scale straight
 * onto the item's image view.
 */
package com.skt.massivear.fragment.bugak.splash

import androidx.core.view.get
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2

class CharacterLayoutPageCallback() : ViewPager2.OnPageChangeCallback(){

    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {

    }

    // Slides the first page's character out to the left and shrinks it toward its bottom-left corner
    private fun leftCharacterAnimation(fragment: BugakSplashFragment, positionOffset: Float, positionOffsetPixels: Int,
                                       animationRate: Float) {
        // The ViewPager2's child at index 0 is its internal RecyclerView, and position 0 must
        // already have a bound holder, because a null result fails the non-null cast.
        val leftImageView = (fragment.characterViewpager.get(0) as RecyclerView)
                .findViewHolderForAdapterPosition(0) as CharacterSelectAdapter.CharacterHolder
        // With 200 offset pixels at offset 0.5, left becomes -(200 * 0.5) = -100.
        leftImageView.image.left = -(positionOffsetPixels * positionOffset).toInt()
        leftImageView.image.pivotX = 0f
        leftImageView.image.pivotY = leftImageView.image.measuredHeight.toFloat()
        // A rate of 0.4 at offset 0.5 gives scale 0.8, falling to 0.6 at offset 1.
        val leftScaleRate = 1 - animationRate * positionOffset
        leftImageView.image.scaleX = leftScaleRate
        leftImageView.image.scaleY = leftScaleRate
    }

    // Slides the second page's character in from the right and scales it around its bottom-right corner
    private fun rightCharacterAnimation(fragment: BugakSplashFragment, positionOffset: Float, positionOffsetPixels: Int,
                                        animationRate: Float) {
        val rightImageView = (fragment.characterViewpager.get(0) as RecyclerView)
                .findViewHolderForAdapterPosition(1) as CharacterSelectAdapter.CharacterHolder
        rightImageView.image.left = ((1 - positionOffset) * positionOffsetPixels).toInt()
        rightImageView.image.pivotX = rightImageView.image.measuredWidth.toFloat()
        rightImageView.image.pivotY = rightImageView.image.measuredHeight.toFloat()
        // This mirrors the left scale: a rate of 0.4 gives 0.6 at offset 0 and full size 1 at
        // offset 1.
        val rightScaleRate = 1 - (1 - positionOffset) * animationRate
        rightImageView.image.scaleX = rightScaleRate
        rightImageView.image.scaleY = rightScaleRate
    }
}
