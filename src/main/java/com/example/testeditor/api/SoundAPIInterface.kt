/*
 * A Retrofit GET whose address is passed with each call through @Url.
 */
package com.example.testeditor.api

import okhttp3.ResponseBody
import retrofit2.Call
import retrofit2.http.GET
import retrofit2.http.Url

interface SoundAPIInterface {

    @GET
    fun getAudioDownload (@Url url : String) : Call<ResponseBody>
}
