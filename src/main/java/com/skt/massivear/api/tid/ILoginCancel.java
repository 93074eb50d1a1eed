/*
 * Single-method callback run when a login is cancelled.
 */
package com.skt.massivear.api.tid;

public interface ILoginCancel {
    // Login Cancel
    public void OnLoginCancel();
}
