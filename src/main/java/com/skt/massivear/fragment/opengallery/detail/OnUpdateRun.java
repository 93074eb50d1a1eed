/*
 * Runnable that calls onUpdateRun on the UpdateFragment captured at construction whenever it is
 * run.
 */
package com.skt.massivear.fragment.opengallery.detail;

public final class OnUpdateRun implements java.lang.Runnable {
    public final com.skt.massivear.fragment.opengallery.detail.UpdateFragment fragment;

    public OnUpdateRun(com.skt.massivear.fragment.opengallery.detail.UpdateFragment fragment) {
        this.fragment = fragment;
    }

    @java.lang.Override
    public void run() {
        fragment.onUpdateRun();
    }
}
