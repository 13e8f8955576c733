/*
 * Nested reply of sync_data: each Category holds Parts and each Part holds Images. Every field is
 * nullable, since Gson leaves missing keys null.
 */
package app.ads.server.model

/**
 * One app of the ads server with its ad kinds (parts), each holding its ad ids (images).
 */
data class Category(val id: Int?, val name: String?, val parts: List<Part?>?)

data class Part(val id: Int?, val name: String?, val images: List<Image>?)

/**
 * imageUrl holds the Google ad id and thumbUrl the other network's.
 */
data class Image(val imageUrl: String?, val thumbUrl: String?)
