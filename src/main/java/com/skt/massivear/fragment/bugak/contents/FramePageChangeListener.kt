/*
 * A page change listener for the view pager layout manager, whose selection and scroll-state
 * callbacks take no action.
 */
package com.skt.massivear.fragment.bugak.contents

import com.skt.massivear.view.custom.vplm.ViewPagerLayoutManager

class FramePageChangeListener : ViewPagerLayoutManager.OnPageChangeListener {

    override fun onPageSelected(position: Int) { }

    override fun onPageScrollStateChanged(state: Int) { }

}
