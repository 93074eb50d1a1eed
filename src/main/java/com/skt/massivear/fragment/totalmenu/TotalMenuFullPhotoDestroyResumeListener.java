/*
 * Stateless resume listener, shared through INSTANCE, whose onResume calls the static
 * TotalMenuFullPhotoFragment.onApplicationResumeAfterDestroy. Because it holds no fragment, it
 * does not keep any fragment instance reachable.
 */
package com.skt.massivear.fragment.totalmenu;

import com.skt.massivear.util.OnApplicationResumeListener;

public final /* synthetic */ class TotalMenuFullPhotoDestroyResumeListener implements OnApplicationResumeListener {
    public static final /* synthetic */ TotalMenuFullPhotoDestroyResumeListener INSTANCE = new TotalMenuFullPhotoDestroyResumeListener();

    private /* synthetic */ TotalMenuFullPhotoDestroyResumeListener() {
    }

    @Override // com.skt.massivear.util.OnApplicationResumeListener
    public final void onResume() {
        TotalMenuFullPhotoFragment.onApplicationResumeAfterDestroy();
    }
}
