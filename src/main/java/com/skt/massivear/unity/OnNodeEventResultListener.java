/*
 * Callback contract with separate methods for a node id and an error message.
 */
package com.skt.massivear.unity;

public interface OnNodeEventResultListener {
    public void onNodeEventSuccess(String nodeId);
    public void onNodeEventFail(String errorMessage);
}
