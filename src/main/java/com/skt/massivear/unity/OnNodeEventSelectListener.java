/*
 * Callback contract whose one method receives the id of a node.
 */
package com.skt.massivear.unity;

public interface OnNodeEventSelectListener {
    public void onNodeEventSelect(String nodeId);
}
