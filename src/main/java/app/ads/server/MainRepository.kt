/*
 * Passes both fetches straight to ApiService with no caching, so every call reaches the server.
 */
package app.ads.server

/**
 * Hands the ads server's replies to DataSyncWorker as they come.
 */
class MainRepository(private val apiService: ApiService) {
    suspend fun fetchJobs() = apiService.fetchJobs()

    suspend fun fetchSyncData() = apiService.fetchSyncData()
}
