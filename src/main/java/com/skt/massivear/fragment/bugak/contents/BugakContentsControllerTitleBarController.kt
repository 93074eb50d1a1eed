/*
 * One lazy value is shared by every BugakContentsController and is fetched from the base fragment
 * on first access.
 */
package com.skt.massivear.fragment.bugak.contents

import com.skt.massivear.fragment.FragmentHelper
import com.skt.massivear.fragment.bugak.titlebar.BugakTitleBarController

private val BugakContentsController.titleBarController: BugakTitleBarController by lazy {
    FragmentHelper.getBaseFragment().bugakController.titleBarController
}
