/*
 * Binds a menu node to node event selection, forwarding that node and the nullable selected string
 * to the controller.
 */
package com.skt.massivear.fragment.bugak.contents

import com.skt.massivear.api.model.receive.MenuTree
import com.skt.massivear.unity.OnNodeEventSelectListener

class NodeEventSelectListener(private val node: MenuTree.Node) : OnNodeEventSelectListener {
    override fun onNodeEventSelect(str: String?) {
        BugakContentsController.onShowTextNodeEventSelect(node, str)
    }
}
