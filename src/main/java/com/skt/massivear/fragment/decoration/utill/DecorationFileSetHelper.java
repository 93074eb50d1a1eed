/*
 * Fetches a file set list for a type and a category from the server API and reports the outcome
 * through an OnFileSetCallBack. The request runs on an I/O thread, and its result or error is
 * delivered on the main thread to two consumers that get the caller's callback. The helper is a
 * single lazily created instance with no state of its own.
 */
package com.skt.massivear.fragment.decoration.utill;

import android.content.Context;

import com.skt.massivear.api.ServerApiClient;
import com.skt.massivear.api.model.receive.FileSet;
import com.skt.massivear.api.model.receive.FileSetList;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

import retrofit2.Response;

public class DecorationFileSetHelper {

    private static DecorationFileSetHelper instance;
    private final String TAG = "!!!DecorationNetworkHelper";

    private DecorationFileSetHelper() {
    }

    public static DecorationFileSetHelper getInstance() {
        if (instance == null) {
            instance = new DecorationFileSetHelper();
        }
        return instance;
    }

    /**
     * Returns at once; the callback fires later on the main thread.
     */
    public void apiFileSet(Context context, String type, String category, OnFileSetCallBack callBack) {
        ServerApiClient.getInstance(context).getApiInterface()
                .getFileSetList(type, category)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DecorationFileSetSuccessConsumer(callBack), new DecorationFileSetErrorConsumer(this, callBack));
    }


    /**
     * A 404 status, or a body or result that cannot be read, gives onFail. Only the result code
     * IFH_0000 gives onSuccess with the data set's file list, and any other code is passed to
     * onError.
     */
    static void handleFileSetResponse(final OnFileSetCallBack callback, Response<FileSetList> response) throws Exception {
        if (response.code() == 404) {
            callback.onFail();
            return;
        }

        String code, message;
        try {
            code = response.body().getResult().getCode();
            message = response.body().getResult().getMessage();
        } catch (Exception e) {
            e.printStackTrace();
            callback.onFail();
            return;
        }

        if (code.equals("IFH_0000")) { // 성공
            callback.onSuccess(response.body().getDataSet().getFileSet());
        } else {
            callback.onError(code);
        }
    }

    /**
     * Ignores the error's details and reports every request error as onFail.
     */
    public void handleFileSetError(OnFileSetCallBack callback, Throwable error) throws Exception {
        error.getMessage();
        callback.onFail();
    }


    public interface OnFileSetCallBack {
        void onSuccess(List<FileSet> fileSetList);

        void onError(String code);

        void onFail();
    }
}
