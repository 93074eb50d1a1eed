/*
 * Retrofit endpoint definitions for the product server: listing, single and batch product info,
 * and streamed file download. Each call passes the app key as the key query parameter and returns
 * an RxJava Observable.
 */
package com.skt.treal.browser.server;

import com.skt.treal.browser.model.ProductInfoJson;
import com.skt.treal.browser.model.ProductInfosJson;
import com.skt.treal.browser.model.ProductsJson;

import io.reactivex.Observable;

import okhttp3.ResponseBody;

import retrofit2.Response;
import retrofit2.http.GET;
import retrofit2.http.Query;
import retrofit2.http.Streaming;

public interface ServerApi {

    /**
     * Array parameters are sent as one repeated query pair per element, for example
     * filterCode=a&filterCode=b.
     */
    @GET ("api/app/products.do")
    Observable<ProductsJson> getProductList(
            @Query("key") String appKey,
            @Query("pdTypeCode") String pdType,
            @Query("categoryCode") String options,
            @Query("keyword") String keyword,
            @Query("filterCode") String[] filterCodes,
            @Query("filterValue") String[] filterValues,
            @Query("orderCode") String orderCode,
            @Query("firstIndex") int firstIndex,
            @Query("lastIndex") int lastIndex
    );

    @GET ("api/app/product/info.do")
    Observable<ProductInfoJson> getProductInfo(
            @Query("key") String appKey,
            @Query("id") String productID
    );

    /**
     * Same path as getProductInfo with an added traVer parameter.
     */
    @GET ("api/app/product/info.do")
    Observable<ProductInfoJson> getProductInfoSpecificVersion(
            @Query("key") String appKey,
            @Query("id") String productID,
            @Query("traVer") String traVer
    );

    /**
     * OS code is sent as a single traOSCode value. A null traVer is left out of the query.
     */
    @GET ("api/app/product/info.do")
    Observable<ProductInfoJson> getProductInfoMultiOS(
            @Query("key") String appKey,
            @Query("id") String productID,
            @Query("traOSCode") String osCode,
            @Query("traVer") String traVer
    );

    /**
     * Each id becomes its own ids query pair.
     */
    @GET("api/app/product/infos.do")
    Observable<ProductInfosJson> getProductInfos(
            @Query("key") String appKey,
            @Query("ids") String[] productIDs
    );


    @Streaming
    @GET("api/app/product/file.do")
    Observable<Response<ResponseBody>> downloadFile(
            @Query("key") String appKey,
            @Query("fileID") String fileID,
            @Query("fileSeq") String fileSeq
    );




}
