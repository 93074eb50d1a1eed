/*
 * Single-method callback for a duplicate-session event.
 */
package com.skt.massivear.api.tid;

public interface IDuplicateInterface {
    void OnDuplicateSession();
}
