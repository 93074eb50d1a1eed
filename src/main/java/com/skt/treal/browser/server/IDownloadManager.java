/*
 * Contract for queueing product downloads that report through a TraDownloadListener, pausing or
 * cancelling them by product id, and fetching product listings and details. Every member except
 * isDownloading returns nothing, so results reach callers through the listener arguments.
 */
package com.skt.treal.browser.server;

import com.skt.treal.browser.core.BrowserCoreConfig;
import com.skt.treal.browser.listener.TraDownloadListener;
import com.skt.treal.browser.listener.TraGetInfoListener;
import com.skt.treal.browser.listener.TraGetInfosListener;
import com.skt.treal.browser.listener.TraGetListListener;
import com.skt.treal.browser.model.ProductInfoData;
import com.skt.treal.browser.model.ProductsForm;

import java.util.List;

public interface IDownloadManager {

    /**
     * The three enqueue overloads differ only in the extra selector: none, a specific version
     * string, or a list of OS codes.
     */
    void enqueue(BrowserCoreConfig config, int pdTypeCode, ProductInfoData pdInfo, TraDownloadListener listener);

    void enqueue(BrowserCoreConfig config, int pdTypeCode, ProductInfoData pdInfo, String traVersion, TraDownloadListener listener);

    void enqueue(BrowserCoreConfig config, int pdTypeCode, ProductInfoData pdInfo, List<String> osCodes, TraDownloadListener listener);

    void cancelDownload(String productID);

    void pauseDownload(String productID);

    void pauseAllDownload();

    void cancelAllDownload();

    /**
     * The one synchronous query here, answered by product id.
     */
    boolean isDownloading(String productID);

    /**
     * Catalog queries take the config explicitly alongside their listener.
     */
    void getProductList (ProductsForm form, BrowserCoreConfig config, TraGetListListener listener);
    void getProductInfo (String productID, BrowserCoreConfig config, TraGetInfoListener listener);
    void getProductInfoSpecificVersion(String productID, String traVer, BrowserCoreConfig config, TraGetInfoListener infoListener);
    void getProductInfoMultiOS(String productID, List<String> osCodes, BrowserCoreConfig config, TraGetInfoListener infoListener);
    void getProductInfos(String[] productIDs, BrowserCoreConfig config, TraGetInfosListener infosListener);

    void getServerTraInfoMultiOSWithVersion(String productID, String traVer, List<String> osCodes, BrowserCoreConfig config, TraGetInfoListener infoListener);
}
