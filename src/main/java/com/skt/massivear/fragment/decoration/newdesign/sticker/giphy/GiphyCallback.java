package com.skt.massivear.fragment.decoration.newdesign.sticker.giphy;

/**
 * Result of one GiphyManager request. Delivered on the main thread.
 */
public interface GiphyCallback {
    public void onSuccess(GiphyData data);
    public void onFail();
}
