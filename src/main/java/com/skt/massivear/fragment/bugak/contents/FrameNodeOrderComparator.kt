/*
 * Sorts menu tree nodes in ascending order of their order field, and nodes with equal order
 * compare as equal.
 */
package com.skt.massivear.fragment.bugak.contents

import com.skt.massivear.api.model.receive.MenuTree

class FrameNodeOrderComparator<T> : Comparator<MenuTree.Node> {
    override fun compare(node1: MenuTree.Node, node2: MenuTree.Node): Int {
        return node1.order.compareTo(node2.order)
    }
}
