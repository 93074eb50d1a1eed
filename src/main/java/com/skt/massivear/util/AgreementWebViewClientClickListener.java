/*
 * A single shared, stateless click listener. Each click on any view passes that view to the static
 * AgreementWebViewClient.handlePageStartedClick.
 */
package com.skt.massivear.util;

import android.view.View;

public final class AgreementWebViewClientClickListener implements View.OnClickListener {
    public static final AgreementWebViewClientClickListener INSTANCE = new AgreementWebViewClientClickListener();
    private AgreementWebViewClientClickListener() {}

    @Override
    public final void onClick(View v) {
        AgreementWebViewClient.handlePageStartedClick(v);
    }
}
