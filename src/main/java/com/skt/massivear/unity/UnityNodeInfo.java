/*
 * Plain holder exposing one public, directly assigned list of MenuTree.Node values.
 */
package com.skt.massivear.unity;

import com.skt.massivear.api.model.receive.MenuTree;

import java.util.List;

public class UnityNodeInfo {
    public List<MenuTree.Node> NodeDataset;
}
