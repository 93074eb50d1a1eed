/*
 * An RxJava Action bound to one DownloadUrlFiles. Each run calls setIsCancel(true) on it; nothing
 * here ever sets the flag back to false.
 */
package com.skt.massivear.util;

import io.reactivex.functions.Action;

public final class DownloadUrlFilesAction implements Action {
    public final DownloadUrlFiles files;

    public DownloadUrlFilesAction(DownloadUrlFiles files) {
        this.files = files;
    }

    @Override
    public final void run() throws Exception {
        files.setIsCancel(true);
    }
}
