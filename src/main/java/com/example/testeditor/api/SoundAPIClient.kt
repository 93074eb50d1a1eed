/*
 * Builds one lazily created Retrofit client, with its base URL taken from the massivear.sound
 * system property or a default, and sends audio download requests through the endpoint interface.
 */
package com.example.testeditor.api

import okhttp3.ResponseBody
import retrofit2.Call
import retrofit2.Retrofit

object SoundAPIClient {

    val retrofit by lazy {
        Retrofit.Builder()
            .baseUrl(System.getProperty("massivear.sound", "https://incompetech.com/"))
            .build()
    }

    fun getAPIInterface() : SoundAPIInterface {
        return retrofit.create(SoundAPIInterface::class.java)
    }

    fun getAudioDownload(path : String) : Call<ResponseBody> {
        return getAPIInterface().getAudioDownload(path)
    }
}
