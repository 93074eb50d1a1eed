/*
 * Callback contract whose one method receives a node id as a String.
 */
package com.skt.massivear.unity;

public interface OnToggleNodeCancelListener {
    public void onToggleNodeCancel(String nodeId);
}
