/*
 * Client contract combining lookups of locally stored products, server queries and
 * progress-reporting downloads, keyed by product id, name or version. Lookups come in two forms:
 * methods that return ProductInfoData or Tra directly, and void methods that deliver the result to
 * a listener. Overloads that add pdTypeCode, traVer or OS codes narrow which file is fetched. The
 * same pause, cancel and isDownloading controls as the download manager act by product id.
 */
package com.skt.treal.browser.server;

import com.skt.treal.browser.core.BrowserCoreConfig;
import com.skt.treal.browser.listener.TraDeleteListener;
import com.skt.treal.browser.listener.TraDownloadListener;
import com.skt.treal.browser.listener.TraGetInfoListener;
import com.skt.treal.browser.listener.TraGetInfosListener;
import com.skt.treal.browser.listener.TraGetListListener;
import com.skt.treal.browser.model.ProductInfoData;
import com.skt.treal.browser.model.ProductsForm;
import com.skt.treal.browser.model.Tra;

import java.util.List;

public interface IServerClient {

    BrowserCoreConfig getConfig();

    //ProductInfos 정보만 가져오는 메소드
    ProductInfoData getLocalTraInfo(String dirId);
    ProductInfoData getLocalTraInfo(String dirId, String traVer);
    /**
     * Unlike the returning overloads above, this one delivers its result through the listener.
     */
    void getLocalTraInfo(String traName, TraGetInfoListener getInfoListener);
    ProductInfoData getLocalTraInfoByName(String traName);
    List<String> getLocalProductIds();
    /**
     * Returns names as an array, while getLocalProductIds returns ids as a list.
     */
    String[] getLocalTRANames();
    List<ProductInfoData> getLocalTraInfoList();


    //ProductInfos & 파일 데이터를 get API로 가져오기
    Tra getLocalTra(String traName);
    Tra getLocalTra(String traName, String traVer);
    /**
     * Listener-based counterpart of the returning getLocalTra overloads; its argument is a product
     * id rather than a name.
     */
    void getLocalTra(String productID, TraDownloadListener listener);

    Tra getLocalTraByName(String traName);

    /**
     * These server queries match the IDownloadManager product calls but take no config argument.
     */
    void getServerTraList (ProductsForm form, TraGetListListener listener);
    void getServerTraInfo(String productID, TraGetInfoListener infoListener);
    void getServerTraInfoSpecificVersion(String productID, String traVer, TraGetInfoListener infoListener);
    void getServerTraInfoMultiOS(String productID, List<String> osCodes, TraGetInfoListener infoListener);
    void getServerTraInfoMultiOSWithVersion(String productID, String traVer, List<String> osCodes, TraGetInfoListener infoListener);
    void getServerTraInfos(String[] productIDs, TraGetInfosListener infosListener);


    //Progress와 함께 다운로드하는 메소드들

    void downloadTra(String filePath, TraDownloadListener listener);
    /**
     * The downloadTra overloads differ in whether a path or a ProductInfoData identifies the
     * product, and in the optional version and product type code.
     */
    void downloadTra(String filePath, String traVer, TraDownloadListener listener);

    void downloadTra(ProductInfoData productInfo, TraDownloadListener listener);
    void downloadTra(String filePath, int pdTypeCode, TraDownloadListener listener);
    void downloadTra(String filePath, String traVer, int pdTypeCode, TraDownloadListener listener);
    void downloadTra(ProductInfoData productInfo, int pdTypeCode, TraDownloadListener listener);
    void downloadTra(ProductInfoData productInfo, String traVer, int pdTypeCode, TraDownloadListener listener);


    /**
     * Tro downloads take a list of OS codes alongside the product info, with or without a product
     * type code.
     */
    void downloadTro(ProductInfoData productInfo, List<String> osCodeList, TraDownloadListener listener);
    void downloadTro(ProductInfoData productInfo, List<String> osCodeList, int pdTypeCode, TraDownloadListener listener);


    /**
     * The getTra overloads take either a ProductInfoData or a product id string, plus an optional
     * version and type code.
     */
    void getTra(ProductInfoData productInfo, TraDownloadListener listener);

    void getTra(ProductInfoData productInfo, int pdTypeCode, TraDownloadListener listener);

    void getTra(ProductInfoData productInfo, String traVer, int pdTypeCode, TraDownloadListener listener);

    void getTra(String pdId, TraDownloadListener listener);

    void getTra(String pdId, String traVer, TraDownloadListener listener);

    void getTra(String pdId, int pdTypeCode, TraDownloadListener listener);

    void getTra(String pdId, String traVer, int pdTypeCode, TraDownloadListener listener);

    void getMainTro(String productID, int pdTypeCode, TraDownloadListener listener);

    void getMainTro(ProductInfoData productInfo, int pdTypeCode, TraDownloadListener listener);

    /**
     * Takes several products at once and reports through a single listener.
     */
    void getTra(List<ProductInfoData> productInfos, TraDownloadListener listener);


    void getTro(String productID, String traVer, TraDownloadListener listener);

    void getTro(ProductInfoData productInfo, String traVer, TraDownloadListener listener);

    void getTro(String productID, String traVer, int pdTypeCode, TraDownloadListener listener);

    void getTro(ProductInfoData productInfo, String traVer, int pdTypeCode, TraDownloadListener listener);

    boolean isDownloading(String productID);

    void pauseDownload(String productID);

    void pauseAllDownload();

    void cancelAllDownload();

    void cancelDownload(String productID);

    /**
     * Cancels by product info rather than by id string.
     */
    void cancelDownload(ProductInfoData productInfo);

    /**
     * The result of the removal is reported through TraDeleteListener.
     */
    void deleteTra(String productID, TraDeleteListener deleteListener);
}
