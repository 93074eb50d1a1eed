/*
 * Lazily fetches the base fragment's bugakController once, then reuses that first instance on
 * every later access.
 */
package com.skt.massivear.fragment.bugak.contents

import com.skt.massivear.fragment.FragmentHelper
import com.skt.massivear.fragment.bugak.BugakController

private val bugakController: BugakController by lazy {
    FragmentHelper.getBaseFragment().bugakController
}
