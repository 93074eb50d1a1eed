/*
 * Login callback pair: a success hook and a failure hook that takes error text.
 */
package com.skt.massivear.api.tid;

public interface ITIDCallback {
    // login
    public void OnSuccessCallback();
    public void OnFailCallback(String error);
}
