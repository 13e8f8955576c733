/*
 * Each create call builds a new Retrofit with a Gson converter and reads the base URL property
 * again at that moment.
 */
package app.ads.server

import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

/**
 * Builds the Retrofit client of the ads server. Its base URL is the system property
 * "ads.server.url", by default a server on this machine.
 */
object RetrofitClient {
    private const val DEFAULT_BASE_URL = "http://127.0.0.1:8089/"

    /**
     * Retrofit needs the base URL to end in a slash for relative paths such as "jobs".
     */
    fun create(): Retrofit = Retrofit.Builder()
        .baseUrl(System.getProperty("ads.server.url", DEFAULT_BASE_URL)!!)
        .addConverterFactory(GsonConverterFactory.create())
        .build()
}
