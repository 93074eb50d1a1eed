/*
 * A pause listener that holds one PopupFragment. When onPause fires, it passes that fragment to
 * the static DownloadUrlFiles.onPopupPause.
 */
package com.skt.massivear.util;

import com.skt.massivear.popup.PopupFragment;

public final class DownloadUrlFilesPauseListener implements OnApplicationPauseListener {
    public final PopupFragment fragment;

    public DownloadUrlFilesPauseListener(PopupFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onPause() {
        DownloadUrlFiles.onPopupPause(fragment);
    }
}
