/*
 * Reloads the cached gallery item list for one UGC type and index from the server, keeping the
 * same items. It reads the cached file IDs from UgcManager under the key `ugcType.name() +
 * typeIndex`. It joins the IDs into comma-separated batches of up to 50 and sends one detail
 * request per batch, zipping them into one result. Only when every batch succeeds does it rebuild
 * that cache entry and restore the old total count and last ID. `refresh()` fills `totalCount`,
 * `idList` and `observableList`, which the success path then reads. Set the callback before
 * calling `refresh()`, or the outcome is not reported.
 */
package com.skt.massivear.fragment.opengallery.detail;

import android.content.Context;

import com.skt.massivear.api.ServerApiClient;
import com.skt.massivear.api.model.receive.SocialUgcDetail;
import com.skt.massivear.api.model.receive.SocialUgcDetailFileItem;
import com.skt.massivear.ugc.UgcManager;
import com.skt.massivear.ugc.UgcType;
import com.skt.massivear.util.PreferenceManager;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

import retrofit2.Response;

public class DetailRefreshHelper {
    private final String TAG = "!!!DetailRefreshHelper!!!";
    Context mContext;
    int typeIndex;
    UgcType ugcType;

    String typeKey;
    int loopCount = 0;
    int totalCount = 0;
    List<String> idList = new ArrayList<>();
    List<Observable<Response<SocialUgcDetail>>> observableList = new ArrayList<>();

    private DetailRefreshCallBack listener;

    public DetailRefreshHelper(Context context, UgcType type, int index, String key) {
        mContext = context;
        ugcType = type;
        typeIndex = index;
        typeKey = key;
    }

    /**
     * Splits the IDs into comma-joined strings of at most 50 IDs, with no trailing comma. For 120
     * IDs, indexes 49 and 99 close the first two groups of 50, and index 119 closes a final group
     * of 20, giving 3 strings. An empty list gives an empty result.
     */
    private List<String> parseFileId(List<String> list) {
        List<String> result = new ArrayList<>();
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < list.size(); i++) {
            sb.append(list.get(i));
            if (i == list.size() - 1) {
                result.add(sb.toString());
                sb.setLength(0);
                break;
            } else {
                if (i != 0 && i % 50 == 49) {
                    result.add(sb.toString());
                    sb.setLength(0);
                } else {
                    sb.append(",");
                }
            }
        }
        return result;
    }
    public void refresh() {
        //타입과 인덱스에 해당하는 전체 리스트를 얻어와서 down 출력
        totalCount = UgcManager.getInstance().getUgcMap(ugcType.name()+ typeIndex).getTotalCount();
        List<SocialUgcDetailFileItem> upLists = UgcManager.getInstance().getUgcMap(ugcType.name()+ typeIndex).getUgcList();
        idList = (List<String>) upLists.stream().map(MapRefreshItem.INSTANCE).collect(Collectors.toList());
        // Computes the batch count as size / 50 rounded up, which matches the number of strings
        // `parseFileId` returns. For example, 120 items give 2 + 1 = 3, and 100 items give exactly
        // 2.
        if (upLists.size()%50 == 0){
            loopCount = upLists.size()/50;
        }
        else{
            loopCount = upLists.size()/50 + 1;
        }
        // An empty cache has nothing to refresh, so it reports success at once without any
        // request.
        if (loopCount == 0) {
            if(listener != null){
                listener.onSuccess();
            }
            return;
        }
        List<String> sendStrList = parseFileId(idList);
        for (int index = 0; index < loopCount; index++) {
            observableList.add(ServerApiClient.getInstance(mContext).getApiInterface().getRxSocialUgcDetail(PreferenceManager.getSessionKey(), sendStrList.get(index), null));
        }
        // Casts each zipped result back to a response and keeps the order of `observableList`, so
        // batch results stay in the original item order.
        Function<Object[], List<Response<SocialUgcDetail>>> function = new Function<Object[], List<Response<SocialUgcDetail>>>() {
            @Override
            public List<Response<SocialUgcDetail>> apply(Object[] objects) throws Exception {
                List<Response<SocialUgcDetail>> responseList = new ArrayList<>();
                for (Object obj : objects) {
                    Response<SocialUgcDetail> response = (Response<SocialUgcDetail>) obj;
                    responseList.add(response);
                }
                return responseList;
            }
        };

        // Zip emits only after every batch request has produced a response. An error in any
        // request goes to the error handler instead. Requests run on the io scheduler, and results
        // arrive on the Android main thread.
        Observable.zip(observableList, function)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(new OnRefreshSuccess(this), new OnRefreshError(this));
    }

    static String mapRefreshItem(SocialUgcDetailFileItem item) {
        return item.getFileId();
    }

    /**
     * Checks every batch before touching the cache, so a missing body or a non-IFH_0000 code in
     * any batch reports failure and leaves the old cached list intact.
     */
    void onRefreshSuccess(List<Response<SocialUgcDetail>> response) {
        for(Response<SocialUgcDetail> res : response){
            if(res.body() == null || !res.body().getResult().getCode().equals("IFH_0000")) {
                if(listener != null){
                    listener.onFail();
                }
                return;
            }
        }
        // Replaces the cache entry with a fresh one and then appends each batch's file list in
        // order.
        UgcManager.getInstance().removeUgcMap(ugcType,typeIndex);
        UgcManager.getInstance().addUgcMap(ugcType,typeKey,typeIndex,null);
        for(Response<SocialUgcDetail> res : response){
            if(((Response<SocialUgcDetail>) res).body().getResult().getCode().equals("IFH_0000")) {
                List<SocialUgcDetailFileItem> itemList = ((Response<SocialUgcDetail>) res).body().getdataSet().getfileList();
                UgcManager.getInstance().getUgcMap(ugcType.name()+ typeIndex).addUgcList(itemList);
            }else {
                if(listener != null){
                    listener.onFail();
                }
                return;
            }
        }
        // The total count and last ID come from the list as it was before the refresh. `idList` is
        // non-empty here, because an empty list returned early.
        UgcManager.getInstance().getUgcMap(ugcType.name()+ typeIndex).setTotalCount(totalCount);
        UgcManager.getInstance().getUgcMap(ugcType.name()+ typeIndex).setLastId(idList.get(idList.size()-1));

        if(listener != null){
            listener.onSuccess();
        }
    }

    void onRefreshError(Throwable e) {
        if(listener != null){
            listener.onFail();
        }
    }

    public void setDetailRefreshCallBack(DetailRefreshCallBack l) {
        listener = l;
    }

    /**
     * Reports the refresh outcome. `onFail` covers both server rejection and request errors.
     */
    interface DetailRefreshCallBack{
        void onSuccess();
        void onFail();
    }
}
