package app.ads.server.model

/**
 * A reply of the ads server: code "1" with message "success" when it holds data.
 */
data class ApiResponse<T>(val code: String?, val message: String?, val data: T?)
