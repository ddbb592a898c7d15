package com.hazz.kotlinmvp.net

import com.hazz.kotlinmvp.api.ApiService
import com.solnono.hicreate.BuildConfig
import com.solnono.hicreate.net.MyGsonConverterFactory
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import java.util.concurrent.TimeUnit

/**
 * The one Retrofit client of the app. Its address is the system property hicreate.base.url
 * (set by the start-up and the tests to a local server), else BuildConfig.BASE_URL; it is read
 * once, on the first use of [service].
 */
object RetrofitManager {

    @get:JvmName("service")
    val service: ApiService by lazy {
        var baseUrl = System.getProperty("hicreate.base.url", BuildConfig.BASE_URL)
        // Retrofit only takes a base URL whose path ends with '/'.
        if (!baseUrl.endsWith("/")) baseUrl += "/"
        val client = OkHttpClient.Builder()
                .connectTimeout(30, TimeUnit.SECONDS)
                .readTimeout(30, TimeUnit.SECONDS)
                .writeTimeout(30, TimeUnit.SECONDS)
                .build()
        Retrofit.Builder()
                .baseUrl(baseUrl)
                .client(client)
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .addConverterFactory(MyGsonConverterFactory())
                .build()
                .create(ApiService::class.java)
    }

    /** For callers that write getService(), from Kotlin or as RetrofitManager.INSTANCE.getService() from Java. */
    fun getService(): ApiService = service
}
