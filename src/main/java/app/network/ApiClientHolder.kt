/*
 * One lazily created holder builds the Retrofit service with 15-second connect and read timeouts,
 * Gson conversion and RxJava 2 call adapters. It hands back the same service until the server
 * property changes.
 */
package app.network

import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory
import java.util.concurrent.TimeUnit

/** 网络请求入口：服务器地址取系统属性 redfile.server，默认本机 */
class ApiClientHolder {

    private var baseUrl: String? = null

    private var apiService: ApiService? = null

    /**
     * Synchronized so two callers cannot build the service at once or see a half-updated pair of
     * fields.
     */
    @Synchronized
    fun getApiService(): ApiService? {
        val url = System.getProperty(SERVER_PROPERTY, DEFAULT_SERVER)!!
        // The service is rebuilt whenever redfile.server differs from the url last used; if the
        // property is set to another host at run time, the next call builds a new service.
        if (apiService == null || url != baseUrl) {
            val client = OkHttpClient.Builder()
                .connectTimeout(15, TimeUnit.SECONDS)
                .readTimeout(15, TimeUnit.SECONDS)
                .build()
            apiService = Retrofit.Builder()
                .baseUrl(url)
                .client(client)
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build()
                .create(ApiService::class.java)
            baseUrl = url
        }
        return apiService
    }

    companion object {
        const val SERVER_PROPERTY = "redfile.server"

        const val DEFAULT_SERVER = "http://localhost:8686/"

        @JvmStatic
        val instance: ApiClientHolder by lazy { ApiClientHolder() }
    }
}
