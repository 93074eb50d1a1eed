/*
 * Declares the server's HTTP endpoints for Retrofit; ServerApiClient turns this interface into a
 * proxy whose requests resolve against one base URL built from the protocol, host and port
 * constants here. Most methods return an Observable of retrofit2.Response, which emits the status
 * and parsed body even for error statuses, so callers such as JumpServerHelper check both. A few
 * return the bare body, a Single or a Call. Depending on each method's annotations, values go out
 * as URL query values, form fields or multipart parts.
 */
package com.skt.massivear.api;

import com.skt.massivear.api.model.receive.AppInfo;
import com.skt.massivear.api.model.receive.ClusterList;
import com.skt.massivear.api.model.receive.CommonCodeList;
import com.skt.massivear.api.model.receive.CouponResponse;
import com.skt.massivear.api.model.receive.DecorationFrameList;
import com.skt.massivear.api.model.receive.EventBanner;
import com.skt.massivear.api.model.receive.FileCategoryList;
import com.skt.massivear.api.model.receive.FileSetList;
import com.skt.massivear.api.model.receive.GetFileListApiResponse;
import com.skt.massivear.api.model.receive.MainLayout;
import com.skt.massivear.api.model.receive.MenuTree;
import com.skt.massivear.api.model.receive.MenuTreeTraList;
import com.skt.massivear.api.model.receive.ProductList;
import com.skt.massivear.api.model.receive.ProductListApiResponse;
import com.skt.massivear.api.model.receive.PurchaseListApiResponse;
import com.skt.massivear.api.model.receive.ServerStatus;
import com.skt.massivear.api.model.receive.SocialBattleComments;
import com.skt.massivear.api.model.receive.SocialBattleList;
import com.skt.massivear.api.model.receive.SocialUgcDetail;
import com.skt.massivear.api.model.receive.SocialUgcList;
import com.skt.massivear.api.model.receive.UgcUploadResponse;
import com.skt.massivear.api.response.InitApiResponse;
import com.skt.massivear.api.response.LoginApiResponse;
import com.skt.massivear.api.response.PurchaseResponse;
import com.skt.massivear.api.response.ResultResponse;

import io.reactivex.Observable;
import io.reactivex.Single;

import java.util.List;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Path;
import retrofit2.http.Query;
import retrofit2.http.Url;

public interface ServerApiInterface {

    /**
     * ServerApiClient joins these as PROTOCOL + host + PORT, so PROTOCOL and PORT apply to all
     * three hosts below.
     */
    String PROTOCOL = "https://";
    String DEV_URL = "api-dev.app-server.example";
    String STAGE_URL = "api-stg.app-server.example";
    String PRODUCT_URL = "api.app-server.example";
    String PORT = ":8443";

    String TEST_SESSION = "TEST_SESSION_KEY_PLACEHOLDER";

    /**
     * Plain string keys kept with the interface; none of the methods here refer to them.
     */
    String REPORT_CODE = "Z.REPORT.REASON";
    String RECOMMAND_CODE = "Z.RECOMM.KEYWORD";
    String SEARCH_CODE = "Z.SEARCH.KEYWORD";

    /**
     * Pre-member login
     *
     * @param firebaseId
     * @param firebaseToken
     * @return LoginApiResponse
     */
    @POST("/massivear/premember/login.do")
    Observable<LoginApiResponse> preMemberLogin(@Query("firebaseId") String firebaseId,
                                                @Query("firebaseToken") String firebaseToken);

    @POST("/massivear/premember/get_mkt_agr.do")
    Observable<LoginApiResponse> getPreMemberMarketingAgree(@Query("firebaseId") String firebaseId,
                                                            @Query("firebaseToken") String firebaseToken);

    /**
     * Unlike the getter above, this is a GET wrapped in Response, so an HTTP error status still
     * arrives in onNext, with a null body.
     */
    @GET("/massivear/premember/set_mkt_agr.do")
    Observable<retrofit2.Response<ResultResponse>> setPreMemberMarketingAgree(@Query("firebaseId") String firebaseId,
                                                                              @Query("firebaseToken") String firebaseToken,
                                                                              @Query("flag") String flag);

    /**
     * Sends a single query value, os; the reply is wrapped in Response, so the caller reads the
     * status itself.
     */
    @GET("/massivear/member/tid_init.do")
    Observable<retrofit2.Response<InitApiResponse>> tidInit(@Query("os") String os);

    /**
     * Same path as memberLogin below but without loginType or lang, so the server receives only
     * the token and Firebase values.
     */
    @GET("/massivear/member/login.do")
    Observable<retrofit2.Response<LoginApiResponse>> tidLogin(@Query("idToken") String idToken,
                                                              @Query("firebaseId") String firebaseId,
                                                              @Query("firebaseToken") String firebaseToken);


    /**
     * lang, verOnly and sessionKey are passed through as given; the interface does no conversion
     * or checking.
     */
    @GET("/massivear/massivear2/menutree.do")
    Observable<retrofit2.Response<MenuTree>> getMenuTree(@Query("lang") String lang,
                                                         @Query("verOnly") String verOnly,
                                                         @Query("sessionKey") String sessionKey);

    @GET("/massivear/massivear2/menutree_tra_list.do")
    Observable<retrofit2.Response<MenuTreeTraList>> getMenuTreeTraList();

    /**
     * A form-encoded POST: the four values go in the request body as key=value pairs. traIds is
     * sent as one field value, not repeated per id.
     */
    @FormUrlEncoded
    @POST("/massivear/massivear2/tra_download_notice.do")
    Observable<retrofit2.Response<ResultResponse>> traDownloadNotice(@Field("firebaseId") String firebaseId, @Field("traIds") String traIds,
                                                                     @Field("nodeId") String nodeId, @Field("isMember") String isMember);

    /**
     * Shares its path with getEventBanner; this form sends bannerType and lang and no session key.
     */
    @GET("/massivear/zoo/banner/banner_list.do")
    Observable<retrofit2.Response<EventBanner>> getNoticePopup(@Query("bannerType") String bannerType,
                                                               @Query("lang") String lang);

    /**
     * Same endpoint as getNoticePopup, but it sends a session key and service id instead of
     * bannerType.
     */
    @GET("/massivear/zoo/banner/banner_list.do")
    Observable<retrofit2.Response<EventBanner>> getEventBanner(@Query("sessionKey") String sessionKey,
                                                               @Query("serviceId") String serviceId,
                                                               @Query("lang") String lang);

    /**
     * memberLogin has two overloads on one path; this one sends no termsIdxs.
     */
    @GET("/massivear/member/login.do")
    Observable<retrofit2.Response<LoginApiResponse>> memberLogin(@Query("idToken") String idToken,
                                                                 @Query("loginType") String loginType,
                                                                 @Query("firebaseId") String firebaseId,
                                                                 @Query("firebaseToken") String firebaseToken,
                                                                 @Query("lang") String lang);

    @GET("/massivear/member/login.do")
    Observable<retrofit2.Response<LoginApiResponse>> memberLogin(@Query("idToken") String idToken,
                                                                 @Query("loginType") String loginType,
                                                                 @Query("firebaseId") String firebaseId,
                                                                 @Query("firebaseToken") String firebaseToken,
                                                                 @Query("termsIdxs") List<String> termsIdxs,
                                                                 @Query("lang") String lang
    );

    /**
     * Returns the bare GetFileListApiResponse body, so an HTTP error status reaches onError
     * instead of onNext.
     */
    @GET("/massivear/member/logout.do")
    Observable<GetFileListApiResponse> memberLogout(@Query("sessionKey") String sessionKey);

    /**
     * The session key and flag are both query values on a GET; the wrapped Response lets callers
     * see the status.
     */
    @GET("/massivear/member/mkt_agr_set.do")
    Observable<retrofit2.Response<ResultResponse>> getMarketingAgree(@Query("sessionKey") String sessionKey,
                                                                     @Query("flag") String flag);

    /**
     * Takes only the session key; the wrapped Response exposes both the status and the
     * ResultResponse body.
     */
    @GET("/massivear/member/delete.do")
    Observable<retrofit2.Response<ResultResponse>> getMemberDelete(@Query("sessionKey") String sessionKey);


    @GET("{url}")
    Observable<ResponseBody> fileDownload(@Path(value = "url", encoded = true) String url);

    // 공통
    @GET("/massivear/common/code_list.do")
    Observable<retrofit2.Response<CommonCodeList>> getRxCommonCodeList(@Query("codeGroup") String codeGroup, @Query("lang") String lang);

    /**
     * JumpServerHelper calls this with a tag such as TEXT_en. ResponseBody skips the Gson
     * converter, so the caller inspects the status and content type itself.
     */
    @GET("/massivear/common/resource_download.do")
    Observable<retrofit2.Response<ResponseBody>> downloadResource(@Query("sessionKey") String sessionKey,
                                                                  @Query("tag") String tag);

    /**
     * All four values are query strings; JumpServerHelper fills appOs and appVersion with fixed
     * text and firebaseId from FirebaseAuth.
     */
    @GET("/massivear/common/app_info.do")
    Observable<retrofit2.Response<AppInfo>> getAppInfo(@Query("appOs") String appOs,
                                                       @Query("appVersion") String appVersion,
                                                       @Query("lang") String lang,
                                                       @Query("firebaseId") String firebaseId);

    /**
     * The only endpoint here with no parameters; its path ends in .info rather than .do.
     */
    @GET("/massivear/check/status.info")
    Observable<retrofit2.Response<ServerStatus>> getServerStatus();

    // zoo
    @GET("/massivear/zoo/cluster_list.do")
    Observable<retrofit2.Response<ClusterList>> getClusterList(@Query("lang") String lang,
                                                               @Query("clusterSetId") String clusterSetId);

    // common file category
    @GET("/massivear/fileset/file_categorized_list.do")
    Observable<retrofit2.Response<FileCategoryList>> getFileCategorizedList(@Query("group") String group,
                                                                            @Query("lang") String lang);

    // 공통 main layout
    @GET("/massivear/layout/main_layout.do")
    Observable<retrofit2.Response<MainLayout>> getRxMainLayout(@Query("sessionKey") String path,
                                                               @Query("serviceId") String serviceId,
                                                               @Query("lang") String lang);

    // massivear
    @GET("/massivear/imageset/image_list.do")
    Observable<retrofit2.Response<DecorationFrameList>> getDecorationFrameList(@Query("group") String group,
                                                                               @Query("lang") String lang);

    /**
     * Returns a Single, which either emits the Response once or fails once, whereas the Observable
     * methods use onNext followed by onComplete.
     */
    @GET("/massivear/fileset/file_list.do")
    Single<retrofit2.Response<FileSetList>> getFileSetList(@Query("group") String group,
                                                           @Query("lang") String lang);

    @GET
    Call<ResponseBody> downloadFileWithUrl(@Url String fileUrl);


    /**
     * Same shape as downloadFileWithUrl, so where the request goes depends entirely on the address
     * passed in.
     */
    @GET
    Call<ResponseBody> myIpAddress(@Url String fileUrl);



    /**
     * Every value, sort order included, is a String; the interface does not restrict them.
     */
    @GET("/massivear/social/battle/list.do")
    Observable<retrofit2.Response<SocialBattleList>> getRxSocialBattleList(@Query("sessionKey") String sessionKey,
                                                                           @Query("battleId") String battleId,
                                                                           @Query("sorting") String sorting,
                                                                           @Query("lang") String lang);


    /**
     * The Java parameter flag is sent under the form name isLike.
     */
    @FormUrlEncoded
    @POST("/massivear/social/battle/click_like.do")
    Observable<retrofit2.Response<ResultResponse>> postRxSocialBattleClickLike(@Field("sessionKey") String sessionKey,
                                                                               @Field("itemId") String itemId,
                                                                               @Field("isLike") String flag);

    /**
     * Paging values are Strings here, while the search and UGC lists use int; both end up as the
     * same decimal text in the URL.
     */
    @GET("/massivear/social/battle/comments.do")
    Observable<retrofit2.Response<SocialBattleComments>> getRxSocialBattleComments(@Query("sessionKey") String sessionKey,
                                                                           @Query("battleId") String battleId,
                                                                           @Query("sorting") String sorting,
                                                                           @Query("pgSize") String pgSize,
                                                                           @Query("pgNum") String pgNum);

    /**
     * Shares its path with the GET above; the HTTP method and the form body tell the two apart.
     */
    @FormUrlEncoded
    @POST("/massivear/social/battle/comments.do")
    Observable<retrofit2.Response<ResultResponse>> postRxSocialBattleComments(@Field("sessionKey") String sessionKey,
                                                                       @Field("battleId") String battleId,
                                                                       @Field("action") String action,
                                                                       @Field("commentsId") String commentsId,
                                                                       @Field("comments") String comments);

    /**
     * Sends no session key. The int paging values are written as decimal text, and the reply body
     * is converted to a String.
     */
    @GET("/massivear/social/search/result.do")
    Observable<retrofit2.Response<String>> getRxSocialSearchResult(@Query("serviceId") String serviceId,
                                                           @Query("searchWord") String searchWord,
                                                           @Query("listType") String listType,
                                                           @Query("pgSize") int pgSize,
                                                           @Query("pgNum") int pgNum,
                                                           @Query("sorting") String sorting
    );

    /**
     * fileIds is one query value, not a repeated parameter.
     */
    @GET("/massivear/social/ugc/detail_list.do")
    Observable<retrofit2.Response<SocialUgcDetail>> getRxSocialUgcDetail(@Query("sessionKey") String sessionKey,
                                                         @Query("fileIds") String fileIds,
                                                         @Query("hashId") String hashId);

    /**
     * A multipart POST: each RequestBody becomes a part named by its annotation, while the unnamed
     * MultipartBody.Part carries the name and filename the caller gave it. The hashId parameter
     * fills the part named objectId.
     */
    @Multipart
    @POST("/massivear/social/ugc/upload.do")
    Observable<retrofit2.Response<UgcUploadResponse>> postRxSocialUgcUpload(@Part("sessionKey") RequestBody sessionKey,
                                                             @Part("serviceId") RequestBody serviceId,
                                                             @Part MultipartBody.Part file,
                                                             @Part("fileType") RequestBody fileType,
                                                             @Part("category") RequestBody category,
                                                             @Part("title") RequestBody title,
                                                             @Part("desc") RequestBody desc,
                                                             @Part("objectId") RequestBody hashId,
                                                             @Part("themeId") RequestBody themeId,
                                                             @Part("hashtags") RequestBody hashtags,
                                                             @Part("isVColorRing") RequestBody isVColorRing);

    /**
     * As in the battle variant, the Java parameter flag goes out as isLike, keyed here by fileId.
     */
    @FormUrlEncoded
    @POST("/massivear/social/ugc/click_like.do")
    Observable<retrofit2.Response<ResultResponse>> postRxSocialUgcClickLike(@Field("sessionKey") String sessionKey,
                                                         @Field("fileId") String fileId,
                                                         @Field("isLike") String flag);

    /**
     * The session key and file id are the only form fields.
     */
    @FormUrlEncoded
    @POST("/massivear/social/ugc/delete.do")
    Observable<retrofit2.Response<ResultResponse>> postRxSocialUgcDelete(@Field("sessionKey") String sessionKey,
                                                      @Field("fileId") String fileId );

    /**
     * reasonCode and desc travel as form fields next to the fileId being reported.
     */
    @FormUrlEncoded
    @POST("/massivear/social/ugc/accept_report.do")
    Observable<retrofit2.Response<ResultResponse>> postRxSocialUgcReport(@Field("sessionKey") String sessionKey,
                                                      @Field("fileId") String fileId,
                                                      @Field("reasonCode") String reasonCode,
                                                      @Field("desc") String desc);

    /**
     * Same form layout as postRxSocialUgcReport plus commentsType, keyed by commentsId instead of
     * fileId.
     */
    @FormUrlEncoded
    @POST("/massivear/social/comments/accept_report.do")
    Observable<retrofit2.Response<ResultResponse>> postRxSocialCommentsReport(@Field("sessionKey") String sessionKey,
                                                           @Field("commentsType") String commentsType,
                                                           @Field("commentsId") String commentsId,
                                                           @Field("reasonCode") String reasonCode,
                                                           @Field("desc") String desc);


    /**
     * Sends isVColorRing as a String form field, whereas the upload sends it as a RequestBody
     * part.
     */
    @FormUrlEncoded
    @POST("/massivear/social/ugc/update.do")
    Observable<retrofit2.Response<ResultResponse>> postRxSocialUgcUpdate(@Field("sessionKey") String sessionKey,
                                          @Field("fileId") String fileId,
                                          @Field("desc") String desc,
                                          @Field("hashtags") String hashtags,
                                          @Field("isVColorRing") String isVColorRing);


    @GET("/massivear/social/ugc/list.do")
    Observable<retrofit2.Response<SocialUgcList>> getRxSocialUgcList(@Query("sessionKey") String sessionKey,
                                              @Query("serviceId") String serviceId,
                                              @Query("type") String type,
                                              @Query("typeKey") String typeKey,
                                              @Query("option") String option,
                                              @Query("pgSize") int pgSize,
                                              @Query("pgNum") int pgNum,
                                              @Query("pgLastFileId") String pgLastFileId,
                                              @Query("sorting") String sorting);


    /**
     * The Java parameter session is sent as sessionKey.
     */
    @GET("/massivear/product/purchase_list.do")
    Observable<retrofit2.Response<PurchaseListApiResponse>> getPurchaseList(@Query("sessionKey") String session,
                                                                            @Query("lang") String lang);

    /**
     * Two overloads share this path. This one repeats productIds once per list element and parses
     * the reply into ProductListApiResponse; the next sends productIds once as a single string and
     * parses into ProductList.
     */
    @GET("/massivear/product/product_list.do")
    Observable<retrofit2.Response<ProductListApiResponse>> getProductList(@Query("iapPlatform") String iapPlatform,
                                                                          @Query("lang") String lang,
                                                                          @Query("productIds") List<String> productIds);

    @GET("/massivear/product/product_list.do")
    Observable<retrofit2.Response<ProductList>> getProductList(@Query("iapPlatform") String iapPlatform,
                                                               @Query("lang") String lang,
                                                               @Query("productIds") String productIds);

    /**
     * A form-encoded POST; purchase, verify and finish each send the session key as their first
     * field.
     */
    @FormUrlEncoded
    @POST("/massivear/product/purchase.do")
    Observable<retrofit2.Response<PurchaseResponse>> purchase(@Field("sessionKey") String sessionKey,
                                                              @Field("lang") String lang,
                                                              @Field("iapPlatform") String iapPlatform,
                                                              @Field("productId") String productId);

    /**
     * verifyPurchase and reverifyPurchase share this path but send different fields. This one
     * sends productId and transactionId; the other sends the product id under iapProductId, adds a
     * flag and has no transactionId.
     */
    @FormUrlEncoded
    @POST("/massivear/product/verify_purchase.do")
    Observable<retrofit2.Response<PurchaseResponse>> verifyPurchase(@Field("sessionKey") String sessionKey,
                                                                    @Field("iapPlatform") String iapPlatform,
                                                                    @Field("productId") String productId,
                                                                    @Field("purchaseToken") String token,
                                                                    @Field("transactionId") String transactionId);

    @FormUrlEncoded
    @POST("/massivear/product/verify_purchase.do")
    Observable<retrofit2.Response<PurchaseResponse>> reverifyPurchase(@Field("sessionKey") String sessionKey,
                                                                      @Field("iapPlatform") String iapPlatform,
                                                                      @Field("purchaseToken") String token,
                                                                      @Field("iapProductId") String productId,
                                                                      @Field("flag") String reVerifyValue);

    /**
     * Identifies the purchase by transactionId alone.
     */
    @FormUrlEncoded
    @POST("/massivear/product/finish_purchase.do")
    Observable<retrofit2.Response<PurchaseResponse>> finishPurchase(@Field("sessionKey") String sessionKey,
                                                                    @Field("transactionId") String transactionId);

    /**
     * action and couponNumber go in the form body; the reply parses into CouponResponse rather
     * than a purchase or result type.
     */
    @FormUrlEncoded
    @POST("/massivear/product/coupon.do")
    Observable<retrofit2.Response<CouponResponse>> registerCoupon(@Field("sessionKey") String sessionKey,
                                                                  @Field("action") String action,
                                                                  @Field("couponNumber") String couponNumber);

    /**
     * Same path as purchaseDownloadCheck below: this one sends productId as a form field in the
     * body, the other as a URL query value with an empty body.
     */
    @FormUrlEncoded
    @POST("/massivear/product/download.do")
    Observable<retrofit2.Response<ResultResponse>> productDownload(@Field("sessionKey") String sessionKey,
                                                                   @Field("productId")String productId);

    /**
     * Same path as purchaseDelete: this one sends productId in the form body, while purchaseDelete
     * sends transactionId in the URL.
     */
    @FormUrlEncoded
    @POST("/massivear/product/delete.do")
    Observable<retrofit2.Response<ResultResponse>> productDelete(@Field("sessionKey") String sessionKey,
                                                                   @Field("productId")String productId);

    @POST("/massivear/product/delete.do")
    Observable<retrofit2.Response<ResultResponse>> purchaseDelete(@Query("sessionKey") String sessionKey,
                                                                  @Query("transactionId") String transactionId);

    /**
     * A query-only POST like purchaseDelete, with the product id in the URL.
     */
    @POST("/massivear/product/download.do")
    Observable<retrofit2.Response<ResultResponse>> purchaseDownloadCheck(@Query("sessionKey") String sessionKey,
                                                                          @Query("productId") String productId);

}
