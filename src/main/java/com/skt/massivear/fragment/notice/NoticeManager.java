/*
 * Lazily created singleton that fetches notice popup banners when init is called and keeps them
 * for NoticeFragment. The request runs on the IO scheduler and its result arrives on the main
 * thread, where the banner list and success flag are set together. Until then getBannerList
 * returns null and both checks return false.
 */
package com.skt.massivear.fragment.notice;

import android.content.Context;

import com.skt.massivear.api.ServerApiClient;
import com.skt.massivear.api.model.receive.EventBanner;
import com.skt.massivear.api.model.receive.EventBannerList;
import com.skt.massivear.util.LocaleUtils;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

import retrofit2.Response;

public class NoticeManager {

    private static final String TAG = "NoticeManager";
    private static NoticeManager instance;
    /**
     * Fixed banner type, sent as the first argument of getNoticePopup.
     */
    private static final String bannerType = "B02";
    private NoticeManager(){ };
    private List<EventBannerList> bannerList;
    private boolean initSuccess = false;


    public static NoticeManager getInstance(){
        if(instance == null){
            instance = new NoticeManager();
        }
        return instance;
    }

    public boolean didInitSuccess(){
        return initSuccess;
    }
    public boolean doesBannerExist(){
        // Returns false both for a null list, before or without a successful load, and for an
        // empty one.
        return (bannerList != null && bannerList.size() > 0);
    }
    public List<EventBannerList> getBannerList(){
        return bannerList;
    }

    public void init(Context context){
        ServerApiClient
                .getInstance(context)
                .getApiInterface()
                .getNoticePopup(bannerType, LocaleUtils.getLocale(context))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Response<EventBanner>>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(Response<EventBanner> eventBanner) {
                        if (eventBanner.body() != null) {

                            // Any other result code leaves bannerList and initSuccess as they
                            // were, so a rejected reply after an earlier success keeps the old
                            // banners.
                            if (eventBanner.body().getResult().getCode().equals("IFH_0000") == false) {
                                return;
                            }
                            EventBanner.DataSet dataset = eventBanner.body().getDataSet();
                            bannerList = dataset.getBannerList();
                            initSuccess = true;

                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // The error is only formatted into a local string, so a failed request
                        // leaves the previous state untouched.
                        String msg = "Error : " + e.toString();
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }
}
