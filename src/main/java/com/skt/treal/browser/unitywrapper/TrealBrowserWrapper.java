/*
 * Bridges a Unity game to the browser core by parsing string and JSON arguments, handing them to a
 * ServerClient and returning the answers. Local queries return a JSON string directly, while
 * server and download requests answer later through UnityCallback.SendCallback. init must run
 * first because it alone creates serverClient; until it succeeds, most other methods return at
 * once, sending no callback and returning null where a value is expected. Each asynchronous result
 * is wrapped in a TrealBrowserCallback holding the caller's uId, an API tag and a payload, then
 * sent to the OnSuccess, OnProgress or OnError handler. Package records are read and written
 * through the PackageManager singleton, using the config held by serverClient.
 */
package com.skt.treal.browser.unitywrapper;

import com.google.gson.FieldNamingPolicy;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.skt.treal.browser.core.BrowserCoreConfig;
import com.skt.treal.browser.core.db.PackageManager;
import com.skt.treal.browser.core.db.TraEntity;
import com.skt.treal.browser.error.TrealErrorCode;
import com.skt.treal.browser.listener.TraDownloadListener;
import com.skt.treal.browser.listener.TraGetInfoListener;
import com.skt.treal.browser.listener.TraGetInfosListener;
import com.skt.treal.browser.listener.TraGetListListener;
import com.skt.treal.browser.model.ProductInfoData;
import com.skt.treal.browser.model.ProductInfosJson;
import com.skt.treal.browser.model.ProductsForm;
import com.skt.treal.browser.model.ProductsJson;
import com.skt.treal.browser.model.Tra;
import com.skt.treal.browser.model.UniversalProductInfoDataList;
import com.skt.treal.browser.model.UniversalStringArray;
import com.skt.treal.browser.model.UniversalStringList;
import com.skt.treal.browser.server.ServerClient;
import com.unity3d.player.UnityPlayer;

import java.util.ArrayList;
import java.util.List;

public class TrealBrowserWrapper {
    /**
     * Set only by init; null means not initialized, and the guard at the top of most methods turns
     * a call into a no-op in that state. A later init whose JSON parses to null leaves the
     * existing client in place.
     */
    private ServerClient serverClient;

    /**
     * Handler names passed as the first argument of UnityCallback.SendCallback; every asynchronous
     * reply in this class goes to one of these three.
     */
    private static final String CALLBACK_SUCCESS  = "OnSuccess";
    private static final String CALLBACK_PROGRESS = "OnProgress";
    private static final String CALLBACK_ERROR = "OnError";

    /**
     * Tags placed in each callback envelope so the receiver knows which kind of request answered.
     * Every TRA or TRO fetch and download reports as download_tra, and all four single-product
     * lookups report as get_product.
     */
    private static final String API_DOWNLOAD_TRA = "download_tra";
    private static final String API_GET_PRODUCT = "get_product";
    private static final String API_GET_PRODUCTS = "get_products";
    private static final String API_GET_PRODUCT_LIST = "get_product_list";

    /**
     * Shared default Gson for parsing call arguments and building replies; unlike the parser in
     * init, it uses the Java field names as they are for JSON keys.
     */
    private static final Gson gson = new Gson();

    /**
     * Parses the core config with UPPER_CAMEL_CASE naming, so a Java field such as unityVersion is
     * read from the JSON key UnityVersion. If parsing yields null, it returns without creating a
     * client. engineVersion always overwrites any unityVersion the JSON held, before the config is
     * passed with the current Unity activity to a new ServerClient.
     */
    private void init(String browserCoreConfigJson, String engineVersion) {
        Gson tmpGson = new GsonBuilder().setFieldNamingPolicy(FieldNamingPolicy.UPPER_CAMEL_CASE).create();
        BrowserCoreConfig config = tmpGson.fromJson(browserCoreConfigJson, BrowserCoreConfig.class);

        if( config == null) {
            return;
        }
        config.unityVersion = engineVersion;

        serverClient = new ServerClient(UnityPlayer.currentActivity, config);
    }

    /**
     * Writes device, OS and service strings onto the config object returned by
     * serverClient.getConfig(). It must run after a successful init; otherwise it does nothing and
     * the values are dropped.
     */
    private void initPlatformInfo(String deviceInfo, String osInfo, String serviceInfo) {
        if(serverClient == null) {
            return;
        }
        BrowserCoreConfig config = serverClient.getConfig();

        config.deviceInfo = deviceInfo;
        config.osInfo = osInfo;
        config.serviceInfo = serviceInfo;
    }

    /**
     * Asks the server for one product's info. The listener captures uId so both possible replies
     * carry it back, letting the caller match the reply to this request. Success serializes the
     * ProductInfoData as the payload for OnSuccess, and failure goes to OnError, both tagged
     * get_product.
     */
    private void getServerTraInfo(final String uId, String pdId) {
        if(serverClient == null) {
            return;
        }

        serverClient.getServerTraInfo(pdId, new TraGetInfoListener() {
            @Override
            public void onSuccess(ProductInfoData pdData) {
                // The payload is itself JSON, carried as a string inside the envelope that is
                // serialized again on the send line.
                String pdDataJson = TrealBrowserWrapper.gson.toJson(pdData);
                TrealBrowserCallback callbackData = new TrealBrowserCallback(uId, API_GET_PRODUCT, pdDataJson);

                UnityCallback.SendCallback(CALLBACK_SUCCESS, TrealBrowserWrapper.gson.toJson(callbackData));
            }

            @Override
            public void onFail(int errCode, String errMsg) {
                // Errors use the same envelope as successes, with a TrealBrowserErrorCallback of
                // code and message as the payload, so the receiver picks its decoder by the
                // handler name.
                String ErrJson = TrealBrowserWrapper.gson.toJson(new TrealBrowserErrorCallback(errCode, errMsg));
                TrealBrowserCallback callbackData = new TrealBrowserCallback(uId, API_GET_PRODUCT, ErrJson);

                UnityCallback.SendCallback(CALLBACK_ERROR, TrealBrowserWrapper.gson.toJson(callbackData));
            }
        });
    }

    /**
     * Same reply flow as getServerTraInfo, but the request is pinned to traVer. The tag stays
     * get_product, so the receiver can only tell the two apart by uId.
     */
    private void getServerTraInfoSpecificVersion(final String uId, String pdId, String traVer) {
        if(serverClient == null) {
            return;
        }

        serverClient.getServerTraInfoSpecificVersion(pdId, traVer, new TraGetInfoListener() {
            @Override
            public void onSuccess(ProductInfoData pdData) {
                String pdDataJson = TrealBrowserWrapper.gson.toJson(pdData);
                TrealBrowserCallback callbackData = new TrealBrowserCallback(uId, API_GET_PRODUCT, pdDataJson);

                UnityCallback.SendCallback(CALLBACK_SUCCESS, TrealBrowserWrapper.gson.toJson(callbackData));
            }

            @Override
            public void onFail(int errCode, String errMsg) {
                String ErrJson = TrealBrowserWrapper.gson.toJson(new TrealBrowserErrorCallback(errCode, errMsg));
                TrealBrowserCallback callbackData = new TrealBrowserCallback(uId, API_GET_PRODUCT, ErrJson);

                UnityCallback.SendCallback(CALLBACK_ERROR, TrealBrowserWrapper.gson.toJson(callbackData));
            }
        });
    }

    /**
     * Decodes json into a UniversalStringList and forwards its stringList together with pdId. If
     * the JSON parses to null, the method returns with no callback at all, so a caller waiting on
     * uId gets no reply.
     */
    private void getServerTraInfoMultiOS(final String uId, String pdId, String json) {
        if(serverClient == null) {
            return;
        }
        UniversalStringList universalStringList = TrealBrowserWrapper.gson.fromJson(json, UniversalStringList.class);
        if(universalStringList == null) {
            return;
        }

        serverClient.getServerTraInfoMultiOS(pdId, universalStringList.stringList, new TraGetInfoListener() {
            @Override
            public void onSuccess(ProductInfoData pdData) {
                String pdDataJson = TrealBrowserWrapper.gson.toJson(pdData);
                TrealBrowserCallback callbackData = new TrealBrowserCallback(uId, API_GET_PRODUCT, pdDataJson);

                UnityCallback.SendCallback(CALLBACK_SUCCESS, TrealBrowserWrapper.gson.toJson(callbackData));
            }

            @Override
            public void onFail(int errCode, String errMsg) {
                String ErrJson = TrealBrowserWrapper.gson.toJson(new TrealBrowserErrorCallback(errCode, errMsg));
                TrealBrowserCallback callbackData = new TrealBrowserCallback(uId, API_GET_PRODUCT, ErrJson);

                UnityCallback.SendCallback(CALLBACK_ERROR, TrealBrowserWrapper.gson.toJson(callbackData));
            }
        });
    }

    /**
     * Combines the version pin of getServerTraInfoSpecificVersion with the string list of
     * getServerTraInfoMultiOS. A null parse again ends the call without any callback.
     */
    private void getServerTraInfoMultiOSWithVersion(final String uId, String pdId, String traVer,  String json) {
        if(serverClient == null) {
            return;
        }

        UniversalStringList universalStringList = TrealBrowserWrapper.gson.fromJson(json, UniversalStringList.class);
        if(universalStringList == null) {
            return;
        }

        serverClient.getServerTraInfoMultiOSWithVersion(pdId, traVer, universalStringList.stringList, new TraGetInfoListener() {
            @Override
            public void onSuccess(ProductInfoData pdData) {
                String pdDataJson = TrealBrowserWrapper.gson.toJson(pdData);
                TrealBrowserCallback callbackData = new TrealBrowserCallback(uId, API_GET_PRODUCT, pdDataJson);

                UnityCallback.SendCallback(CALLBACK_SUCCESS, TrealBrowserWrapper.gson.toJson(callbackData));
            }

            @Override
            public void onFail(int errCode, String errMsg) {
                String ErrJson = TrealBrowserWrapper.gson.toJson(new TrealBrowserErrorCallback(errCode, errMsg));
                TrealBrowserCallback callbackData = new TrealBrowserCallback(uId, API_GET_PRODUCT, ErrJson);

                UnityCallback.SendCallback(CALLBACK_ERROR, TrealBrowserWrapper.gson.toJson(callbackData));
            }
        });
    }

    /**
     * Looks up several products at once from a UniversalStringArray. Unlike the single lookups,
     * the success payload is a ProductInfosDataJson envelope rather than the bare data, and
     * replies are tagged get_products.
     */
    private void getServerTraInfos(final String uId, String json) {
        if(serverClient == null) {
            return;
        }
        UniversalStringArray universalStringArray = gson.fromJson(json, UniversalStringArray.class);
        if(universalStringArray == null) {
            return;
        }

        serverClient.getServerTraInfos(universalStringArray.stringArray, new TraGetInfosListener() {
            @Override
            public void onSuccess(List<ProductInfosJson.ProductInfosData> infoList) {
                ProductInfosJson.ProductInfosDataJson data = new ProductInfosJson.ProductInfosDataJson();
                // resultCode is set here to the literal "200" on every success; it is not taken
                // from the response.
                data.resultCode = "200";
                data.infoList = infoList;

                TrealBrowserCallback callbackData = new TrealBrowserCallback(uId, API_GET_PRODUCTS, gson.toJson(data));
                UnityCallback.SendCallback(CALLBACK_SUCCESS, gson.toJson(callbackData));
            }

            @Override
            public void onFail(int errCode, String errMsg) {
                String ErrJson = gson.toJson(new TrealBrowserErrorCallback(errCode, errMsg));
                TrealBrowserCallback callbackData = new TrealBrowserCallback(uId, API_GET_PRODUCTS, ErrJson);
                UnityCallback.SendCallback(CALLBACK_ERROR, gson.toJson(callbackData));
            }
        });
    }

    /**
     * Parses the query form and requests the product list. The success payload is the bare JSON
     * array of ProductsData, without the resultCode wrapper that getServerTraInfos adds. A form
     * that parses to null ends the call silently.
     */
    private void getServerTraList(final String uId, String productForm) {
        if(serverClient == null) {
            return;
        }
        ProductsForm form = gson.fromJson(productForm, ProductsForm.class);
        if(form == null) {
            return;
        }

        serverClient.getServerTraList(form, new TraGetListListener() {
            @Override
            public void onSuccess(List<ProductsJson.ProductsData> pdList) {
                String pdListJson = gson.toJson(pdList);
                TrealBrowserCallback callbackData = new TrealBrowserCallback(uId, API_GET_PRODUCT_LIST, pdListJson);

                UnityCallback.SendCallback(CALLBACK_SUCCESS, gson.toJson(callbackData));
            }

            @Override
            public void onFail(int errCode, String errMsg) {
                String ErrJson = gson.toJson(new TrealBrowserErrorCallback(errCode, errMsg));
                TrealBrowserCallback callbackData = new TrealBrowserCallback(uId, API_GET_PRODUCT_LIST, ErrJson);

                UnityCallback.SendCallback(CALLBACK_ERROR, gson.toJson(callbackData));
            }
        });
    }

    /**
     * Returns the locally stored Tra for pdId as JSON. It returns null when the client is not
     * initialized or nothing is stored. This and the other local queries answer synchronously
     * instead of through UnityCallback.
     */
    private String getLocalTra(String pdId){
        if(serverClient == null) {
            return null;
        }
        Tra tra = serverClient.getLocalTra(pdId);
        if(tra != null){
            // Tra serializes itself through toJson instead of the shared gson, so the output
            // format follows Tra's own rules.
            return tra.toJson();
        }
        return null;
    }

    /**
     * Version-specific form of the local lookup; a null result from serverClient becomes a null
     * return.
     */
    private String getLocalTra(String pdId, String traVer){
        Tra tra = serverClient.getLocalTra(pdId, traVer);
        if(tra != null){
            return tra.toJson();
        }
        return null;
    }

    /**
     * Same lookup keyed by TRA name instead of product id; a missing entry becomes a null return.
     */
    private String getLocalTraByName(String traName){
        if(serverClient == null) {
            return null;
        }
        Tra tra = serverClient.getLocalTraByName(traName);
        if(tra != null){
            return tra.toJson();
        }
        return null;
    }

    /**
     * Serializes the stored product info with the shared gson, or returns null when serverClient
     * finds none.
     */
    private String getLocalTraInfo(String pdId){
        if(serverClient == null) {
            return null;
        }
        ProductInfoData pdInfo = serverClient.getLocalTraInfo(pdId);
        if(pdInfo == null) {
            return null;
        }
        return gson.toJson(pdInfo);
    }

    private String getLocalTraInfoByName(String traName){
        if(serverClient == null) {
            return null;
        }
        ProductInfoData pdInfo = serverClient.getLocalTraInfoByName(traName);
        // The lookup result is serialized without a null check, and Gson writes null as the text
        // "null". A missing name therefore returns that string rather than Java null as
        // getLocalTraInfo does.
        return (new Gson()).toJson(pdInfo);
    }

    /**
     * Wraps the stored product ids in a UniversalStringList and returns its JSON. An empty list
     * returns null instead of an empty wrapper, so null means either "not initialized" or "nothing
     * stored".
     */
    private String getLocalProductIds(){
        if(serverClient == null) {
            return null;
        }
        List<String> pdIds = serverClient.getLocalProductIds();

        if(pdIds.size() == 0){
            return null;
        }
        UniversalStringList uList = new UniversalStringList(pdIds);
        String strJson = gson.toJson(uList);
        return strJson;
    }

    /**
     * Same contract as getLocalProductIds but over TRA names in a UniversalStringArray. A null or
     * zero-length array returns null.
     */
    private String getLocalTraNames(){
        if(serverClient == null) {
            return null;
        }
        String[] traNames = serverClient.getLocalTRANames();

        if(traNames == null || traNames.length == 0){
            return null;
        }
        UniversalStringArray uArray = new UniversalStringArray(traNames);
        String strJson = gson.toJson(uArray);
        return strJson;
    }

    /**
     * Fetches the TRA for pdId with a timeout given as decimal text. Integer.parseInt runs before
     * the request, so text such as "abc" throws NumberFormatException and no callback is sent.
     * Progress, success and error all reply under download_tra.
     */
    private void getTraById(final String uId, String pdId, String timeout) {
        if(serverClient == null) {
            return;
        }
        serverClient.getTra(pdId, Integer.parseInt(timeout), new TraDownloadListener() {
            @Override
            public void onSuccess(Tra tra) {
                TrealBrowserCallback callbackData = new TrealBrowserCallback(uId, API_DOWNLOAD_TRA, tra.toJson());
                UnityCallback.SendCallback(CALLBACK_SUCCESS, TrealBrowserWrapper.gson.toJson(callbackData));
            }

            @Override
            public void onProgress(float percent, double totalMb, double downloadedMb) {
                // Only the percentage is forwarded, as Float text; for example, 42.5f becomes
                // "42.5". totalMb and downloadedMb are not sent.
                TrealBrowserCallback callbackData = new TrealBrowserCallback(uId, API_DOWNLOAD_TRA, String.valueOf(percent));
                UnityCallback.SendCallback(CALLBACK_PROGRESS, TrealBrowserWrapper.gson.toJson(callbackData));
            }

            @Override
            public void onFail(int errCode, String errMsg) {
                String ErrJson = TrealBrowserWrapper.gson.toJson(new TrealBrowserErrorCallback(errCode, errMsg));
                TrealBrowserCallback callbackData = new TrealBrowserCallback(uId, API_DOWNLOAD_TRA, ErrJson);
                UnityCallback.SendCallback(CALLBACK_ERROR, TrealBrowserWrapper.gson.toJson(callbackData));
            }
        });
    }

    /**
     * Version-pinned counterpart of the three-argument getTraById, with the same timeout parsing,
     * payloads and tags.
     */
    private void getTraById(final String uId, String pdId, String traVer, String timeout) {
        if(serverClient == null) {
            return;
        }
        serverClient.getTra(pdId, traVer, Integer.parseInt(timeout), new TraDownloadListener() {
            @Override
            public void onSuccess(Tra tra) {
                TrealBrowserCallback callbackData = new TrealBrowserCallback(uId, API_DOWNLOAD_TRA, tra.toJson());
                UnityCallback.SendCallback(CALLBACK_SUCCESS, TrealBrowserWrapper.gson.toJson(callbackData));
            }

            @Override
            public void onProgress(float percent, double totalMb, double downloadedMb) {
                TrealBrowserCallback callbackData = new TrealBrowserCallback(uId, API_DOWNLOAD_TRA, String.valueOf(percent));
                UnityCallback.SendCallback(CALLBACK_PROGRESS, TrealBrowserWrapper.gson.toJson(callbackData));
            }

            @Override
            public void onFail(int errCode, String errMsg) {
                String ErrJson = TrealBrowserWrapper.gson.toJson(new TrealBrowserErrorCallback(errCode, errMsg));
                TrealBrowserCallback callbackData = new TrealBrowserCallback(uId, API_DOWNLOAD_TRA, ErrJson);
                UnityCallback.SendCallback(CALLBACK_ERROR, TrealBrowserWrapper.gson.toJson(callbackData));
            }
        });
    }

    /**
     * Takes the whole product info as JSON instead of an id. If it parses to null, the call
     * returns without a callback, whereas downloadTro and getMainTroByProductInfo report
     * CannotFindValidTRO in that case.
     */
    private void getTraByProductInfo(final String uId, String pdInfoJson, String timeout){
        if(serverClient == null) {
            return;
        }
        ProductInfoData pdInfo = gson.fromJson(pdInfoJson, ProductInfoData.class);
        if(pdInfo == null) {
            return;
        }

        serverClient.getTra(pdInfo, Integer.parseInt(timeout), new TraDownloadListener() {
            @Override
            public void onSuccess(Tra tra) {
                TrealBrowserCallback callbackData = new TrealBrowserCallback(uId, API_DOWNLOAD_TRA, tra.toJson());
                UnityCallback.SendCallback(CALLBACK_SUCCESS, TrealBrowserWrapper.gson.toJson(callbackData));
            }

            @Override
            public void onProgress(float percent, double totalMb, double downloadedMb) {
                TrealBrowserCallback callbackData = new TrealBrowserCallback(uId, API_DOWNLOAD_TRA, String.valueOf(percent));
                UnityCallback.SendCallback(CALLBACK_PROGRESS, TrealBrowserWrapper.gson.toJson(callbackData));
            }

            @Override
            public void onFail(int errCode, String errMsg) {
                String ErrJson = TrealBrowserWrapper.gson.toJson(new TrealBrowserErrorCallback(errCode, errMsg));
                TrealBrowserCallback callbackData = new TrealBrowserCallback(uId, API_DOWNLOAD_TRA, ErrJson);
                UnityCallback.SendCallback(CALLBACK_ERROR, TrealBrowserWrapper.gson.toJson(callbackData));
            }
        });
    }

    /**
     * Fetches the TRO named troName within product pdId. Although this is a TRO request, the
     * listener is a TraDownloadListener and every reply is tagged download_tra.
     */
    private void getTro(final String uId, String pdId, String troName, String timeout) {
        if(serverClient == null) {
            return;
        }
        serverClient.getTro(pdId, troName, Integer.parseInt(timeout), new TraDownloadListener() {
            @Override
            public void onSuccess(Tra tra) {
                TrealBrowserCallback callbackData = new TrealBrowserCallback(uId, API_DOWNLOAD_TRA, tra.toJson());
                UnityCallback.SendCallback(CALLBACK_SUCCESS, TrealBrowserWrapper.gson.toJson(callbackData));
            }

            @Override
            public void onProgress(float percent, double totalMb, double downloadedMb) {
                TrealBrowserCallback callbackData = new TrealBrowserCallback(uId, API_DOWNLOAD_TRA, String.valueOf(percent));
                UnityCallback.SendCallback(CALLBACK_PROGRESS, TrealBrowserWrapper.gson.toJson(callbackData));
            }

            @Override
            public void onFail(int errCode, String errMsg) {
                String ErrJson = TrealBrowserWrapper.gson.toJson(new TrealBrowserErrorCallback(errCode, errMsg));
                TrealBrowserCallback callbackData = new TrealBrowserCallback(uId, API_DOWNLOAD_TRA, ErrJson);
                UnityCallback.SendCallback(CALLBACK_ERROR, TrealBrowserWrapper.gson.toJson(callbackData));
            }
        });
    }

    /**
     * Like getTro, but the product is given as full info JSON, parsed inline in the argument list
     * and passed to serverClient.getTro without a null check of its own.
     */
    private void getTroByProductInfo(final String uId, String pdInfoJson, String troName, String timeout) {
        if(serverClient == null) {
            return;
        }
        serverClient.getTro(gson.fromJson(pdInfoJson, ProductInfoData.class), troName, Integer.parseInt(timeout), new TraDownloadListener() {
            @Override
            public void onSuccess(Tra tra) {
                TrealBrowserCallback callbackData = new TrealBrowserCallback(uId, API_DOWNLOAD_TRA, tra.toJson());
                UnityCallback.SendCallback(CALLBACK_SUCCESS, TrealBrowserWrapper.gson.toJson(callbackData));
            }

            @Override
            public void onProgress(float percent, double totalMb, double downloadedMb) {
                TrealBrowserCallback callbackData = new TrealBrowserCallback(uId, API_DOWNLOAD_TRA, String.valueOf(percent));
                UnityCallback.SendCallback(CALLBACK_PROGRESS, TrealBrowserWrapper.gson.toJson(callbackData));
            }

            @Override
            public void onFail(int errCode, String errMsg) {
                String ErrJson = TrealBrowserWrapper.gson.toJson(new TrealBrowserErrorCallback(errCode, errMsg));
                TrealBrowserCallback callbackData = new TrealBrowserCallback(uId, API_DOWNLOAD_TRA, ErrJson);
                UnityCallback.SendCallback(CALLBACK_ERROR, TrealBrowserWrapper.gson.toJson(callbackData));
            }
        });
    }

    /**
     * Calls serverClient.downloadTra rather than getTra. The listener and reply format are the
     * same as in getTraById, so the receiver sees identical download_tra messages from both.
     */
    private void downloadTraById(final String uId, String pdId, String timeout) {
        if(serverClient == null) {
            return;
        }
        serverClient.downloadTra(pdId, Integer.parseInt(timeout), new TraDownloadListener() {
            @Override
            public void onSuccess(Tra tra) {
                TrealBrowserCallback callbackData = new TrealBrowserCallback(uId, API_DOWNLOAD_TRA, tra.toJson());
                UnityCallback.SendCallback(CALLBACK_SUCCESS, TrealBrowserWrapper.gson.toJson(callbackData));
            }

            @Override
            public void onProgress(float percent, double totalMb, double downloadedMb) {
                TrealBrowserCallback callbackData = new TrealBrowserCallback(uId, API_DOWNLOAD_TRA, String.valueOf(percent));
                UnityCallback.SendCallback(CALLBACK_PROGRESS, TrealBrowserWrapper.gson.toJson(callbackData));
            }

            @Override
            public void onFail(int errCode, String errMsg) {
                String ErrJson = TrealBrowserWrapper.gson.toJson(new TrealBrowserErrorCallback(errCode, errMsg));
                TrealBrowserCallback callbackData = new TrealBrowserCallback(uId, API_DOWNLOAD_TRA, ErrJson);
                UnityCallback.SendCallback(CALLBACK_ERROR, TrealBrowserWrapper.gson.toJson(callbackData));
            }
        });
    }

    /**
     * Version-pinned download, with the same timeout parsing and replies as the id-only
     * downloadTraById.
     */
    private void downloadTraById(final String uId, String pdId, String traVer, String timeout) {
        if(serverClient == null) {
            return;
        }
        serverClient.downloadTra(pdId, traVer, Integer.parseInt(timeout), new TraDownloadListener() {
            @Override
            public void onSuccess(Tra tra) {
                TrealBrowserCallback callbackData = new TrealBrowserCallback(uId, API_DOWNLOAD_TRA, tra.toJson());
                UnityCallback.SendCallback(CALLBACK_SUCCESS, TrealBrowserWrapper.gson.toJson(callbackData));
            }

            @Override
            public void onProgress(float percent, double totalMb, double downloadedMb) {
                TrealBrowserCallback callbackData = new TrealBrowserCallback(uId, API_DOWNLOAD_TRA, String.valueOf(percent));
                UnityCallback.SendCallback(CALLBACK_PROGRESS, TrealBrowserWrapper.gson.toJson(callbackData));
            }

            @Override
            public void onFail(int errCode, String errMsg) {
                String ErrJson = TrealBrowserWrapper.gson.toJson(new TrealBrowserErrorCallback(errCode, errMsg));
                TrealBrowserCallback callbackData = new TrealBrowserCallback(uId, API_DOWNLOAD_TRA, ErrJson);
                UnityCallback.SendCallback(CALLBACK_ERROR, TrealBrowserWrapper.gson.toJson(callbackData));
            }
        });
    }

    /**
     * Parses the product info first; a null parse returns with no callback, matching
     * getTraByProductInfo.
     */
    private void downloadTraByProductInfo(final String uId, String pdInfoJson, String timeout){
        if(serverClient == null) {
            return;
        }

        ProductInfoData pdInfo = gson.fromJson(pdInfoJson, ProductInfoData.class);
        if(pdInfo == null) {
            return;
        }
        serverClient.downloadTra(pdInfo, Integer.parseInt(timeout), new TraDownloadListener() {
            @Override
            public void onSuccess(Tra tra) {
                TrealBrowserCallback callbackData = new TrealBrowserCallback(uId, API_DOWNLOAD_TRA, tra.toJson());
                UnityCallback.SendCallback(CALLBACK_SUCCESS, TrealBrowserWrapper.gson.toJson(callbackData));
            }

            @Override
            public void onProgress(float percent, double totalMb, double downloadedMb) {
                TrealBrowserCallback callbackData = new TrealBrowserCallback(uId, API_DOWNLOAD_TRA, String.valueOf(percent));
                UnityCallback.SendCallback(CALLBACK_PROGRESS, TrealBrowserWrapper.gson.toJson(callbackData));
            }

            @Override
            public void onFail(int errCode, String errMsg) {
                String ErrJson = TrealBrowserWrapper.gson.toJson(new TrealBrowserErrorCallback(errCode, errMsg));
                TrealBrowserCallback callbackData = new TrealBrowserCallback(uId, API_DOWNLOAD_TRA, ErrJson);
                UnityCallback.SendCallback(CALLBACK_ERROR, TrealBrowserWrapper.gson.toJson(callbackData));
            }
        });
    }

    /**
     * Downloads the files named in fileSeqJson for the given product. The arguments are checked in
     * order, and the first one that parses to null triggers an immediate OnError carrying
     * CannotFindValidTRO's code and message, so the caller's uId still gets an answer.
     */
    private void downloadTro(final String uId, String pdInfoJson, String fileSeqJson, String timeout) {
        if(serverClient == null) {
            return;
        }

        ProductInfoData pdInfo = gson.fromJson(pdInfoJson, ProductInfoData.class);
        if(pdInfo == null) {
            TrealBrowserCallback callbackData = new TrealBrowserCallback(uId, API_DOWNLOAD_TRA, 
                gson.toJson(new TrealBrowserErrorCallback(TrealErrorCode.CannotFindValidTRO.getCode(), TrealErrorCode.CannotFindValidTRO.getMessage())));
            UnityCallback.SendCallback(CALLBACK_ERROR, TrealBrowserWrapper.gson.toJson(callbackData));
            return;
        }

        // The file sequence must be a UniversalStringList JSON object, and its stringList is
        // passed on in the order given.
        UniversalStringList list = gson.fromJson(fileSeqJson, UniversalStringList.class);
        if(list == null) {
            TrealBrowserCallback callbackData = new TrealBrowserCallback(uId, API_DOWNLOAD_TRA, 
                gson.toJson(new TrealBrowserErrorCallback(TrealErrorCode.CannotFindValidTRO.getCode(), TrealErrorCode.CannotFindValidTRO.getMessage())));
            UnityCallback.SendCallback(CALLBACK_ERROR, TrealBrowserWrapper.gson.toJson(callbackData));
            return;
        }

        // The timeout is parsed only after both JSON checks pass, so bad timeout text throws only
        // when the other inputs were valid.
        serverClient.downloadTro(pdInfo, list.stringList, Integer.parseInt(timeout), new TraDownloadListener() {
            @Override
            public void onSuccess(Tra tra) {
                TrealBrowserCallback callbackData = new TrealBrowserCallback(uId, API_DOWNLOAD_TRA, tra.toJson());
                UnityCallback.SendCallback(CALLBACK_SUCCESS, TrealBrowserWrapper.gson.toJson(callbackData));
            }

            @Override
            public void onProgress(float percent, double totalMb, double downloadedMb) {
                TrealBrowserCallback callbackData = new TrealBrowserCallback(uId, API_DOWNLOAD_TRA, String.valueOf(percent));
                UnityCallback.SendCallback(CALLBACK_PROGRESS, TrealBrowserWrapper.gson.toJson(callbackData));
            }

            @Override
            public void onFail(int errCode, String errMsg) {
                String ErrJson = TrealBrowserWrapper.gson.toJson(new TrealBrowserErrorCallback(errCode, errMsg));
                TrealBrowserCallback callbackData = new TrealBrowserCallback(uId, API_DOWNLOAD_TRA, ErrJson);
                UnityCallback.SendCallback(CALLBACK_ERROR, TrealBrowserWrapper.gson.toJson(callbackData));
            }
        });
    }

    /**
     * Requests the product's main TRO by id, with the same timeout parsing and download_tra
     * replies as the other fetches.
     */
    private void getMainTro(final String uId, String pdId, String timeout) {
        if(serverClient == null) {
            return;
        }
        serverClient.getMainTro(pdId, Integer.parseInt(timeout), new TraDownloadListener() {
            @Override
            public void onSuccess(Tra tra) {
                TrealBrowserCallback callbackData = new TrealBrowserCallback(uId, API_DOWNLOAD_TRA, tra.toJson());
                UnityCallback.SendCallback(CALLBACK_SUCCESS, TrealBrowserWrapper.gson.toJson(callbackData));
            }

            @Override
            public void onProgress(float percent, double totalMb, double downloadedMb) {
                TrealBrowserCallback callbackData = new TrealBrowserCallback(uId, API_DOWNLOAD_TRA, String.valueOf(percent));
                UnityCallback.SendCallback(CALLBACK_PROGRESS, TrealBrowserWrapper.gson.toJson(callbackData));
            }

            @Override
            public void onFail(int errCode, String errMsg) {
                String ErrJson = TrealBrowserWrapper.gson.toJson(new TrealBrowserErrorCallback(errCode, errMsg));
                TrealBrowserCallback callbackData = new TrealBrowserCallback(uId, API_DOWNLOAD_TRA, ErrJson);
                UnityCallback.SendCallback(CALLBACK_ERROR, TrealBrowserWrapper.gson.toJson(callbackData));
            }
        });
    }

    /**
     * Main-TRO request from full product info. A null parse is reported as CannotFindValidTRO
     * through OnError before any server call.
     */
    private void getMainTroByProductInfo(final String uId, String pdInfoJson, String timeout){
        if(serverClient == null) {
            return;
        }

        ProductInfoData pdInfo = gson.fromJson(pdInfoJson, ProductInfoData.class);
        if(pdInfo == null) {
            TrealBrowserCallback callbackData = new TrealBrowserCallback(uId, API_DOWNLOAD_TRA, 
                gson.toJson(new TrealBrowserErrorCallback(TrealErrorCode.CannotFindValidTRO.getCode(), TrealErrorCode.CannotFindValidTRO.getMessage())));
            UnityCallback.SendCallback(CALLBACK_ERROR, TrealBrowserWrapper.gson.toJson(callbackData));
            return;
        }

        serverClient.getMainTro(pdInfo, Integer.parseInt(timeout), new TraDownloadListener() {
            @Override
            public void onSuccess(Tra tra) {
                TrealBrowserCallback callbackData = new TrealBrowserCallback(uId, API_DOWNLOAD_TRA, tra.toJson());
                UnityCallback.SendCallback(CALLBACK_SUCCESS, TrealBrowserWrapper.gson.toJson(callbackData));
            }

            @Override
            public void onProgress(float percent, double totalMb, double downloadedMb) {
                TrealBrowserCallback callbackData = new TrealBrowserCallback(uId, API_DOWNLOAD_TRA, String.valueOf(percent));
                UnityCallback.SendCallback(CALLBACK_PROGRESS, TrealBrowserWrapper.gson.toJson(callbackData));
            }

            @Override
            public void onFail(int errCode, String errMsg) {
                String ErrJson = TrealBrowserWrapper.gson.toJson(new TrealBrowserErrorCallback(errCode, errMsg));
                TrealBrowserCallback callbackData = new TrealBrowserCallback(uId, API_DOWNLOAD_TRA, ErrJson);
                UnityCallback.SendCallback(CALLBACK_ERROR, TrealBrowserWrapper.gson.toJson(callbackData));
            }
        });
    }

    /**
     * Clears stored TRAs with null as the argument. This method sends no callback, so the Unity
     * side gets no completion signal.
     */
    private void cleanTra(){
        if(serverClient == null) {
            return;
        }
        serverClient.cleanTra(null);
    }

    /**
     * Forwards the day count as given; which TRAs count as expired is decided inside serverClient.
     */
    private void cleanExpiredTra(int expiredInDays){
        if(serverClient == null) {
            return;
        }
        serverClient.cleanExpiredTra(expiredInDays);
    }

    /**
     * Deletes the TRA for pdId with a null second argument; nothing is reported back to Unity.
     */
    private void deleteTra(String pdId){
        if(serverClient == null) {
            return;
        }
        serverClient.deleteTra(pdId, null);
    }

    /**
     * Same as deleteTra but limited by expiredInDays, again with a null second argument and no
     * reply.
     */
    private void deleteExpiredTra(String pdId, int expiredInDays){
        if(serverClient == null) {
            return;
        }
        serverClient.deleteExpiredTra(pdId, expiredInDays, null);
    }

    /**
     * Removes pdId's package record through the PackageManager singleton, passing the active
     * config. The serverClient guard is needed here only to obtain that config.
     */
    private void deletePackage(String pdId){
        if(serverClient == null) {
            return;
        }
        PackageManager.getInstance().deletePackage(pdId, serverClient.getConfig());
    }

    /**
     * Builds a JSON list of every stored package directly from PackageManager, so unlike most
     * methods it runs even before init. With no packages it returns a wrapper around an empty
     * list, not null.
     */
    private String getProductList() {
        List<TraEntity> infoDataList = PackageManager.getInstance().getAllPackage();
        List<ProductInfoData> pdInfoList = new ArrayList<ProductInfoData>();

        for(TraEntity pdInfo: infoDataList) {
            // Writes into the entity's own pdInfo object rather than a copy, filling in the id and
            // converted access time that the embedded info is then returned with.
            pdInfo.pdInfo.pdId = pdInfo.pdId;
            pdInfo.pdInfo.accessTime = PackageManager.getInstance().convertAccessTime(pdInfo.accessTime);
            pdInfoList.add(pdInfo.pdInfo);
        }

        UniversalProductInfoDataList uPdList = new UniversalProductInfoDataList(pdInfoList);
        String pdDataJson = gson.toJson(uPdList);

        return pdDataJson;
    }

    /**
     * Parses one ProductInfoData and hands it to PackageManager together with the config's
     * serverKey.
     */
    private void insertPackage(String productInfo) {
        if(serverClient == null) {
            return;
        }

        ProductInfoData info = gson.fromJson(productInfo, ProductInfoData.class);

        PackageManager.getInstance().insertPackage(info, serverClient.getConfig().serverKey);

    }

    /**
     * Parses a UniversalProductInfoDataList and passes its pdInfoList and the serverKey to
     * insertPackages; a null parse returns before anything is written.
     */
    private void overwritePackage(String productInfos) {
        if(serverClient == null) {
            return;
        }

        UniversalProductInfoDataList pdList = gson.fromJson(productInfos, UniversalProductInfoDataList.class);
        if(pdList == null) {
            return;
        }
        PackageManager.getInstance().insertPackages(pdList.pdInfoList, serverClient.getConfig().serverKey);
    }

    /**
     * Asks serverClient to stop the download for pdId. This method sends nothing to Unity itself;
     * whether the pending listener then reports anything is decided by serverClient.
     */
    private void cancelDownload(String pdId){
        if(serverClient == null) {
            return;
        }
        serverClient.cancelDownload(pdId);
    }
}
