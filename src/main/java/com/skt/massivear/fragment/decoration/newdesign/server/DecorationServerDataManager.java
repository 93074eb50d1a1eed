/*
 * Fetches decoration file-set lists by request type and keeps each successful result in memory in
 * one shared instance. getServerData answers from this cache when the type is already present.
 * Otherwise it asks DecorationFileSetHelper with the current activity and its locale, and stores
 * the list before passing it on. Failures are not cached, so a later call for the same type tries
 * the request again. resetSelected clears the selected flag on every cached item, and these are
 * the same FileSet objects handed to callers.
 */
package com.skt.massivear.fragment.decoration.newdesign.server;

import com.google.firebase.MessagingUnityPlayerActivity;
import com.skt.massivear.api.model.receive.FileSet;
import com.skt.massivear.fragment.decoration.utill.DecorationFileSetHelper;
import com.skt.massivear.util.LocaleUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class DecorationServerDataManager {
    public static final String TYPE_SOUND = "BGM";
    public static final String TYPE_FILTER = "FILTER";
    public static final String TYPE_STICKER = "UE_STICKER";
    public static final String TYPE_FRAME = "VIDEOEDIT";

    private static DecorationServerDataManager instance;
    /**
     * Keyed by request type, such as TYPE_SOUND; a key exists only after a successful fetch, and
     * its list is the one object returned to every later caller of that type.
     */
    private HashMap<String, List<FileSet>> serverDataHashMap = new HashMap<>();

    private DecorationServerDataManager() {
    }

    public static DecorationServerDataManager getInstance() {
        if (instance == null) {
            instance = new DecorationServerDataManager();
        }

        return instance;
    }

    /**
     * On a cache hit the callback runs before this method returns; on a miss it runs whenever the
     * helper reports back.
     */
    public void getServerData(final String requestType, final DecorationServerCallback callback) {
        if (serverDataHashMap.containsKey(requestType)) {
            callback.onSuccess(serverDataHashMap.get(requestType));
        }
        else {
            MessagingUnityPlayerActivity activity = MessagingUnityPlayerActivity.getInstance();
            DecorationFileSetHelper.getInstance().apiFileSet(activity, requestType, LocaleUtils.getLocale(activity), new DecorationFileSetHelper.OnFileSetCallBack() {
                @Override
                public void onSuccess(List<FileSet> fileSetList) {
                    serverDataHashMap.put(requestType, fileSetList);
                    callback.onSuccess(fileSetList);
                }

                @Override
                public void onError(String error) {
                    callback.onFail();
                }

                @Override
                public void onFail() {
                    callback.onFail();
                }
            });
        }
    }

    //서버데이터 목록중 선택값 초기화
    public void resetSelected() {
        Set<Map.Entry<String, List<FileSet>>> entrySet = serverDataHashMap.entrySet();
        for(Map.Entry<String, List<FileSet>> entry : entrySet) {
            if (entry == null) { continue; }

            List<FileSet> fileSetList = entry.getValue();
            // A null list, stored when the helper reports success with null, is skipped here.
            if (fileSetList == null) { continue; }

            for(FileSet fileSet : fileSetList) {
                fileSet.setSelected(false);
            }
        }
    }
}
