/*
 * Stateless resume listener, shared through INSTANCE, that calls the static
 * TotalMenuFullPhotoFragment.onApplicationResumeAfterBack whenever onResume fires; it keeps no
 * fragment reference.
 */
package com.skt.massivear.fragment.totalmenu;

import com.skt.massivear.util.OnApplicationResumeListener;

public final /* synthetic */ class TotalMenuFullPhotoBasicResumeListener implements OnApplicationResumeListener {
    public static final /* synthetic */ TotalMenuFullPhotoBasicResumeListener INSTANCE = new TotalMenuFullPhotoBasicResumeListener();

    private /* synthetic */ TotalMenuFullPhotoBasicResumeListener() {
    }

    @Override // com.skt.massivear.util.OnApplicationResumeListener
    public final void onResume() {
        TotalMenuFullPhotoFragment.onApplicationResumeAfterBack();
    }
}
