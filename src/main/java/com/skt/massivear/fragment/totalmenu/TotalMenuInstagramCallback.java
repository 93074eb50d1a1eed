/*
 * Facebook Graph API callback that passes the completed GraphResponse to onInstagramResponse on
 * the TotalMenuFragment given at construction.
 */
package com.skt.massivear.fragment.totalmenu;

import com.facebook.GraphRequest;
import com.facebook.GraphResponse;

public final /* synthetic */ class TotalMenuInstagramCallback implements GraphRequest.Callback {
    public final /* synthetic */ TotalMenuFragment fragment;

    public /* synthetic */ TotalMenuInstagramCallback(TotalMenuFragment totalMenuFragment) {
        this.fragment = totalMenuFragment;
    }

    @Override // com.facebook.GraphRequest.Callback
    public final void onCompleted(GraphResponse graphResponse) {
        this.fragment.onInstagramResponse(graphResponse);
    }
}
