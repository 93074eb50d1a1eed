package com.skt.massivear.fragment.decoration.newdesign.sticker.giphy;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

/**
 * Giphy REST calls used by the sticker page. The host comes from GiphyManager.baseUrl.
 */
public interface GiphyApi {
    @GET("v1/stickers/trending")
    Call<GiphyData> trending(@Query("api_key") String apiKey, @Query("limit") int limit,
            @Query("rating") String rating);

    @GET("v1/stickers/search")
    Call<GiphyData> search(@Query("api_key") String apiKey, @Query("q") String query,
            @Query("limit") int limit, @Query("rating") String rating);
}
