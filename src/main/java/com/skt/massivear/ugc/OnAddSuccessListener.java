/*
 * Callback contract with a single no-argument method, onSuccess, for implementers to supply.
 */
package com.skt.massivear.ugc;

public interface OnAddSuccessListener {
    public void onSuccess();
}
