/*
 * Adapts RxJava error delivery for a decoration file-set request by handing each Throwable, with
 * the stored callback, to the helper instance's handleFileSetError.
 */
package com.skt.massivear.fragment.decoration.utill;

import io.reactivex.functions.Consumer;

public final class DecorationFileSetErrorConsumer implements Consumer<Throwable> {

    public final DecorationFileSetHelper helper;
    public final DecorationFileSetHelper.OnFileSetCallBack callback;

    public DecorationFileSetErrorConsumer(DecorationFileSetHelper helper, DecorationFileSetHelper.OnFileSetCallBack callBack) {
        this.helper = helper;
        this.callback = callBack;
    }

    @Override
    public final void accept(Throwable throwable) throws Exception {
        helper.handleFileSetError(callback, throwable);
    }
}
