/*
 * Wraps the ads server's Retrofit interface in a class, so callers suspend on plain methods. Each
 * reply comes back as an ApiResponse holding a nullable list.
 */
package app.ads.server

import app.ads.server.model.ApiResponse
import app.ads.server.model.Category
import app.ads.server.model.Job
import retrofit2.Retrofit
import retrofit2.http.GET

/**
 * The two calls of the ads server: the app list ("jobs") and the ad ids of each app ("sync_data").
 */
class ApiService(retrofit: Retrofit) {
    /**
     * Created once per ApiService. The paths below are relative to the Retrofit base URL.
     */
    private val endpoints = retrofit.create(Endpoints::class.java)

    suspend fun fetchJobs(): ApiResponse<List<Job?>> = endpoints.fetchJobs()

    suspend fun fetchSyncData(): ApiResponse<List<Category?>> = endpoints.fetchSyncData()

    interface Endpoints {
        @GET("jobs")
        suspend fun fetchJobs(): ApiResponse<List<Job?>>

        @GET("sync_data")
        suspend fun fetchSyncData(): ApiResponse<List<Category?>>
    }
}
