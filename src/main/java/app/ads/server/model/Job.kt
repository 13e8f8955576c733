package app.ads.server.model

/**
 * One app of the ads server's app list.
 */
data class Job(
    val id: Int?,
    val name: String?,
    val icon: String?,
    val link: String?,
    val isActive: Int?
)
