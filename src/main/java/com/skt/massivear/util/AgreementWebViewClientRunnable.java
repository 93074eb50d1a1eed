/*
 * A runnable that holds one AgreementWebViewClient. Each run calls handlePageStartedDelayed on
 * that client and on nothing else.
 */
package com.skt.massivear.util;

public final class AgreementWebViewClientRunnable implements Runnable {
    public final AgreementWebViewClient client;

    public AgreementWebViewClientRunnable(AgreementWebViewClient client) {
        this.client = client;
    }

    @Override
    public final void run() {
        client.handlePageStartedDelayed();
    }
}
