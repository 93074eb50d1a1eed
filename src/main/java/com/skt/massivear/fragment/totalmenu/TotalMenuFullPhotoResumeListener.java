/*
 * Resume listener bound to one TotalMenuFullPhotoFragment. Each onResume call runs that fragment's
 * onApplicationResume, unlike the INSTANCE-based resume listeners, which call static methods.
 */
package com.skt.massivear.fragment.totalmenu;

import com.skt.massivear.util.OnApplicationResumeListener;

public final /* synthetic */ class TotalMenuFullPhotoResumeListener implements OnApplicationResumeListener {
    public final /* synthetic */ TotalMenuFullPhotoFragment fragment;

    public /* synthetic */ TotalMenuFullPhotoResumeListener(TotalMenuFullPhotoFragment totalMenuFullPhotoFragment) {
        this.fragment = totalMenuFullPhotoFragment;
    }

    @Override // com.skt.massivear.util.OnApplicationResumeListener
    public final void onResume() {
        this.fragment.onApplicationResume();
    }
}
