/*
 * Success-side counterpart of DecorationFileSetErrorConsumer that holds only the callback, because
 * the response handler it calls is static and needs no helper instance.
 */
package com.skt.massivear.fragment.decoration.utill;

import io.reactivex.functions.Consumer;

import retrofit2.Response;

/**
 * Forwards each response, with the stored callback, to the static
 * DecorationFileSetHelper.handleFileSetResponse.
 */
public final class DecorationFileSetSuccessConsumer implements Consumer<Response> {

    public final DecorationFileSetHelper.OnFileSetCallBack callback;

    public DecorationFileSetSuccessConsumer(DecorationFileSetHelper.OnFileSetCallBack callBack) {
        this.callback = callBack;
    }

    @Override
    public final void accept(Response responseBody) throws Exception {
        // The Response is raw, so its body type is not checked here and handleFileSetResponse
        // receives it as given.
        DecorationFileSetHelper.handleFileSetResponse(callback, responseBody);
    }
}
