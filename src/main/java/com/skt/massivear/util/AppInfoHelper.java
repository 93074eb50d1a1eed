/*
 * Keeps app settings from one AppInfo.DataSet in a lazily created single instance. init must be
 * called first. It keeps the data and Context, copies the server version and profile, and fills a
 * map from webview id to url. It then walks the app parameters by id, storing values, splitting
 * some at '|' or at line breaks, starting the watermark download, and turning block tags into true
 * or false flags. Until init has run, the getters return their field defaults, such as "data
 * empty" or "N". The watermark file is fetched asynchronously, and failures show a popup whose OK
 * button retries.
 */
package com.skt.massivear.util;

import android.content.Context;
import android.text.TextUtils;

import com.skt.massivear.api.ServerApiClient;
import com.skt.massivear.api.model.receive.AppInfo;
import com.skt.massivear.popup.PopupFragment;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class AppInfoHelper {
    private static AppInfoHelper instance;

    /**
     * Kept by init and read later by getAgreementPage and getRegion; null until init runs.
     */
    private AppInfo.DataSet appInfoData;
    /**
     * Webview id to url; init only adds to this map, so a repeated id keeps the last url and
     * earlier entries survive another init call.
     */
    private HashMap<String, String> webViewList = new HashMap<>();
    private String devKey;

    /**
     * Context from init, used by downloadContentsWatermark for the API client and the cache
     * directory.
     */
    private Context context;
    /**
     * Tag to flag; only the ids listed in blockContentsTag and blockLoginTag are stored here and
     * in blockLoginList.
     */
    private HashMap<String, Boolean> blockContentsList = new HashMap<>();
    private HashMap<String, Boolean> blockLoginList = new HashMap<>();
    /**
     * Param ids that init records as content blocks: the value "Y" gives true, and any other
     * value, null included, gives false.
     */
    private String[] blockContentsTag = { "BLOCK_VCOLORING" , "BLOCK_UGCUPLOAD" , "BLOCK_BATTLECOMMENT"};
    private String[] blockLoginTag = { "BLOCK_LOGIN_TID" , "BLOCK_LOGIN_GOOGLE" , "BLOCK_LOGIN_FACEBOOK" , "BLOCK_LOGIN_APPLE"};

    /**
     * Empty until init sees the matching param.
     */
    private String instagramToken = "";
    private String instagramUrl = "";

    /**
     * init replaces this with a fixed-size list from Arrays.asList, so adding or removing items on
     * it throws UnsupportedOperationException.
     */
    private List<String> youtubeUrlId = new ArrayList<>();

    /**
     * Absolute cache path, set by a successful response; null before any download and null after a
     * write failure.
     */
    private String contentsWatermarkPath;
    private String contentsWatermarkUrl;
    private String WATERMARK_FILE_NAME = "contents_watermark.jpg";

    private String contentsWarning;

    /**
     * Placeholders kept until init finds a non-empty server version or profile.
     */
    private String serverVersion = "data empty";
    private String serverProfile = "data empty";

    private String purchaseInfoText;
    private String contentsId;

    /**
     * Both stay "N" unless init finds the matching param, which then stores its raw value.
     */
    private String blockLoginAll = "N";
    private String blockOpenGallery = "N";

    /**
     * Creates the instance on first call and returns that same instance afterwards.
     */
    public static AppInfoHelper getInstance(){
        if(instance == null){
            instance = new AppInfoHelper();
        }
        return instance;
    }

    /**
     * Returns null when the data, its appInfo or the page itself is missing, so callers must check
     * for null.
     */
    public String getAgreementPage() {
        if(appInfoData == null) return null;
        if(appInfoData.appInfo == null) return null;
        if(appInfoData.appInfo.agreementPage == null) return null;
        return appInfoData.appInfo.agreementPage;
    }

    public String getBlockLoginAll() {
        return blockLoginAll;
    }

    public String getBlockOpenGallery() {
        return blockOpenGallery;
    }

    public String getContentsId() {
        return contentsId;
    }

    public String getContentsWarning() {
        return contentsWarning;
    }

    public String getContentsWatermarkPath() {
        return contentsWatermarkPath;
    }

    public String getDevKey() {
        return devKey;
    }

    public String getInstagramToken() {
        return instagramToken;
    }

    public String getInstagramUrl() {
        return instagramUrl;
    }

    public String getPurchaseInfoText() {
        return purchaseInfoText;
    }

    /**
     * Falls back to a fixed placeholder text whenever the data, its appInfo or the region is null.
     */
    public String getRegion() {
        String region = "지역정보 없음";

        if(appInfoData != null) {
            if(appInfoData.appInfo != null) {
                if(appInfoData.appInfo.region != null) {
                    region = appInfoData.appInfo.region;
                }
            }
        }
        return region;
    }

    public String getServerProfile() {
        return serverProfile;
    }

    public String getServerVersion() {
        return serverVersion;
    }

    /**
     * AppInfoEnum does not override toString, so the key is the constant name: OSS looks up "OSS",
     * and a missing id gives null.
     */
    public String getWebViewURL(AppInfoEnum id){
        return webViewList.get(id.toString());
    }

    public String getWebViewURL(String id){
        return webViewList.get(id);
    }

    public List<String> getYoutubeUrlId() {
        return youtubeUrlId;
    }

    /**
     * data must not be null, since serverInfo is read from it straight away.
     */
    public void init(AppInfo.DataSet data, Context targetContext){
        appInfoData = data;
        context = targetContext;

        if(appInfoData.serverInfo != null){

            // A null or empty version keeps the placeholder; e.g. ver "" leaves "data empty".
            if(appInfoData.serverInfo.ver != null && !TextUtils.isEmpty(appInfoData.serverInfo.ver)){
                serverVersion = appInfoData.serverInfo.ver;
            }

            if(appInfoData.serverInfo.profile != null && !TextUtils.isEmpty(appInfoData.serverInfo.profile)){
                serverProfile = appInfoData.serverInfo.profile;
            }

        }

        if(appInfoData.webviewList != null){
            for(AppInfo.Webview webview : appInfoData.webviewList){
                webViewList.put(webview.id, webview.url);
            }
        }

        if(appInfoData.appParams != null){
            for(AppInfo.AppParam appParam : appInfoData.appParams) {
                // A String switch throws NullPointerException on a null id, so each param id must
                // be set. Unknown ids match no case but still reach the block-tag loops below.
                switch (appParam.id) {
                    case "DEV_KEY":
                        devKey = appParam.value;
                        break;
                    case "INSTAGRAM_FEED_TOKEN":
                        instagramToken = appParam.value;
                        break;
                    case "SNS_INSTAGRAM":
                        instagramUrl = appParam.value;
                        break;
                    case "SNS_YOUTUBE":
                        // Splits at line breaks: "a\nb" becomes ["a", "b"].
                        youtubeUrlId = Arrays.asList(appParam.value.split("\n"));
                        break;
                    case "PURCHASE_TEXT":
                        purchaseInfoText = appParam.value;
                        break;
                    case "WATERMARK_LIST":
                        // Expects "X|Y": contentsId becomes X and Y is the watermark url. A value
                        // with no "|" has no index 1 and throws ArrayIndexOutOfBoundsException.
                        contentsId = appParam.value.split("\\|")[0];
                        contentsWatermarkUrl = appParam.value.split("\\|")[1];
                        downloadContentsWatermark(contentsWatermarkUrl);
                        break;
                    case "WARNNING_TEXT":
                        // Keeps only the second '|' segment: "A|B|C" gives "B".
                        contentsWarning = appParam.value.split("\\|")[1];
                        break;
                    case "BLOCK_LOGIN_ALL":
                        blockLoginAll = appParam.value;
                        break;
                    case "BLOCK_OPENGALLEY":
                        blockOpenGallery = appParam.value;
                        break;
                }
                //block content
                for(String tag : blockContentsTag) {
                    if(appParam.id.equals(tag)) {
                        if("Y".equals(appParam.value)) {
                            blockContentsList.put(tag, true);
                        } else {
                            blockContentsList.put(tag, false);
                        }
                        break;
                    }
                }
                //block login
                for(String tag : blockLoginTag) {
                    if(appParam.id.equals(tag)) {
                        // Same rule as the content tags, written as one expression: "Y" gives
                        // true, and any other value gives false.
                        blockLoginList.put(tag, "Y".equals(appParam.value));
                        break;
                    }

                }

            }
        }
    }

    /**
     * Returns false before init, or when the tag was never sent; otherwise it returns the stored
     * flag.
     */
    public boolean isAppleLoginBlock() {
        boolean result = false;
        if(blockLoginList.isEmpty()) return result;
        // Checked for null first because unboxing a missing Boolean would throw
        // NullPointerException.
        if(blockLoginList.get("BLOCK_LOGIN_APPLE") != null) {
            result = blockLoginList.get("BLOCK_LOGIN_APPLE");
        }
        return result;
    }

    /**
     * Same lookup on blockContentsList, with the BLOCK_BATTLECOMMENT tag.
     */
    public boolean isBattleCommentBlock() {
        boolean result = false;
        if(blockContentsList.isEmpty()) return result;
        if(blockContentsList.get("BLOCK_BATTLECOMMENT") != null) {
            result = blockContentsList.get("BLOCK_BATTLECOMMENT");
        }
        return result;
    }

    /**
     * Same lookup on blockLoginList, with the BLOCK_LOGIN_FACEBOOK tag.
     */
    public boolean isFacebookLoginBlock() {
        boolean result = false;
        if(blockLoginList.isEmpty()) return result;
        if(blockLoginList.get("BLOCK_LOGIN_FACEBOOK") != null) {
            result = blockLoginList.get("BLOCK_LOGIN_FACEBOOK");
        }
        return result;
    }

    /**
     * Same lookup on blockLoginList, with the BLOCK_LOGIN_GOOGLE tag.
     */
    public boolean isGoogleLoginBlock() {
        boolean result = false;
        if(blockLoginList.isEmpty()) return result;
        if(blockLoginList.get("BLOCK_LOGIN_GOOGLE") != null) {
            result = blockLoginList.get("BLOCK_LOGIN_GOOGLE");
        }
        return result;
    }

    /**
     * Same lookup on blockLoginList, with the BLOCK_LOGIN_TID tag.
     */
    public boolean isTidLoginBlock() {
        boolean result = false;
        if(blockLoginList.isEmpty()) return result;
        if(blockLoginList.get("BLOCK_LOGIN_TID") != null) {
            result = blockLoginList.get("BLOCK_LOGIN_TID");
        }
        return result;
    }

    /**
     * Same lookup on blockContentsList, with the BLOCK_UGCUPLOAD tag.
     */
    public boolean isUploadBlock() {
        boolean result = false;
        if(blockContentsList.isEmpty()) return result;
        if(blockContentsList.get("BLOCK_UGCUPLOAD") != null) {
            result = blockContentsList.get("BLOCK_UGCUPLOAD");
        }
        return result;
    }

    /**
     * Same lookup on blockContentsList, with the BLOCK_VCOLORING tag.
     */
    public boolean isVColoringBlock() {
        boolean result = false;
        if(blockContentsList.isEmpty()) return result;
        if(blockContentsList.get("BLOCK_VCOLORING") != null) {
            result = blockContentsList.get("BLOCK_VCOLORING");
        }
        return result;
    }

    /**
     * Queues an asynchronous request through the API client; the result arrives later in one of
     * the two callbacks, not before this method returns.
     */
    private void downloadContentsWatermark(String url) {
        ServerApiClient.getInstance(context).getApiInterface().downloadFileWithUrl(url).enqueue((new Callback<ResponseBody>() {
                @Override
                public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                    // A status outside 200 to 299 does nothing: no file, no popup, and the path is
                    // left unchanged.
                    if(response.isSuccessful()) {
                        File downloadYouTubeFile = new File(context.getCacheDir()+"/"+WATERMARK_FILE_NAME);
                        // The path is set before the existence check, so an already cached file is
                        // reused as is and this response body is left unread.
                        contentsWatermarkPath = downloadYouTubeFile.getAbsolutePath();

                        try {
                            if(downloadYouTubeFile.exists()) {
                                return;
                            }
                            if(response.body() != null) {
                                // bytes() reads the whole body into memory; try-with-resources
                                // closes the stream even when write throws.
                                try (FileOutputStream fos = new FileOutputStream(contentsWatermarkPath)) {
                                    fos.write(response.body().bytes());
                                }
                            } else {
                                // A successful response with no body shows a popup whose OK calls
                                // this method again with the same url.
                                PopupFragment.Builder builder = new PopupFragment.Builder().setContentText(GlobalTextHelper.getInstance().getText("popup_error_general"))
                                        .setOkText(GlobalTextHelper.getInstance().getText("common_ok"));

                                builder.setOkFun((v) ->{
                                    downloadContentsWatermark(url);
                                }).build().show();
                            }
                        } catch (Exception e) {
                            // Any failure while writing removes the partial file and clears the
                            // path, so getContentsWatermarkPath returns null.
                            downloadYouTubeFile.delete();
                            contentsWatermarkPath = null;
                        }
                    }
                }

                @Override
                public void onFailure(Call<ResponseBody> call, Throwable t) {
                    // Network-level failures get the same retry popup, and a failed retry shows
                    // another one.
                    PopupFragment.Builder builder = new PopupFragment.Builder().setContentText(GlobalTextHelper.getInstance().getText("popup_error_general"))
                            .setOkText(GlobalTextHelper.getInstance().getText("common_ok"));
                    builder.setOkFun((v) ->{
                        downloadContentsWatermark(url);
                    }).build().show();
                }
            })
        );
    }
}
