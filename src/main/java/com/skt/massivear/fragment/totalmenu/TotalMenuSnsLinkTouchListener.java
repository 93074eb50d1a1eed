package com.skt.massivear.fragment.totalmenu;

import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import com.skt.massivear.api.model.receive.FileSNS;

/**
 * Touch handler for one SNS link icon; it needs no fragment, only the image and FileSNS captured
 * at creation, which stay fixed until the listener is replaced.
 */
public final /* synthetic */ class TotalMenuSnsLinkTouchListener implements View.OnTouchListener {
    public final /* synthetic */ ImageView f$0;
    public final /* synthetic */ FileSNS f$1;

    public /* synthetic */ TotalMenuSnsLinkTouchListener(ImageView imageView, FileSNS fileSNS) {
        this.f$0 = imageView;
        this.f$1 = fileSNS;
    }

    @Override // android.view.View.OnTouchListener
    public final boolean onTouch(View view, MotionEvent motionEvent) {
        return TotalMenuFragment._lambda$setSNSLinkTouchEvent$16(this.f$0, this.f$1, view, motionEvent);
    }
}
