package com.skt.massivear.fragment.decoration.newdesign.sticker.giphy;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Lazily created single instance that loads Giphy sticker lists for the sticker page.
 */
public class GiphyManager {
    /**
     * The one place the Giphy host is named. Read when the first request is made, so a setting
     * must change it before that; the setting (system property "massivear.giphy") takes its place.
     */
    public static String baseUrl = "https://api.giphy.com/";
    /**
     * Sent as api_key on every request. The app names no key.
     */
    public static String apiKey = "";

    private static final int TIMEOUT = 30;
    private static final int LIMIT = 50;
    private static final String RATING = "g";

    private static GiphyManager instance;
    private GiphyApi api;

    private GiphyManager() {
    }

    public static GiphyManager getInstance() {
        if (instance == null) {
            instance = new GiphyManager();
        }

        return instance;
    }

    public void getTrendingImages(final GiphyCallback callback) {
        enqueue(getApi().trending(apiKey, LIMIT, RATING), callback);
    }

    public void getSearchImages(String query, final GiphyCallback callback) {
        enqueue(getApi().search(apiKey, query, LIMIT, RATING), callback);
    }

    private GiphyApi getApi() {
        if (api == null) {
            OkHttpClient client = new OkHttpClient.Builder()
                    .callTimeout(TIMEOUT, TimeUnit.SECONDS)
                    .build();
            String url = System.getProperty("massivear.giphy", baseUrl);
            api = new Retrofit.Builder()
                    .baseUrl(url.endsWith("/") ? url : url + "/")
                    .client(client)
                    .addConverterFactory(GsonConverterFactory.create())
                    .build()
                    .create(GiphyApi.class);
        }
        return api;
    }

    /**
     * A reply without a body or with an HTTP error counts as a failure; a missing data list is read
     * as an empty one.
     */
    private void enqueue(Call<GiphyData> call, final GiphyCallback callback) {
        call.enqueue(new Callback<GiphyData>() {
            @Override
            public void onResponse(Call<GiphyData> call, Response<GiphyData> response) {
                GiphyData body = response.body();
                if (!response.isSuccessful() || body == null) {
                    callback.onFail();
                    return;
                }
                if (body.data == null) {
                    body.data = new ArrayList<>();
                }
                callback.onSuccess(body);
            }

            @Override
            public void onFailure(Call<GiphyData> call, Throwable t) {
                callback.onFail();
            }
        });
    }
}
