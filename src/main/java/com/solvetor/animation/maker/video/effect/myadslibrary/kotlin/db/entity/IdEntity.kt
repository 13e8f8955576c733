package com.solvetor.animation.maker.video.effect.myadslibrary.kotlin.db.entity

/**
 * A row of the IdEntity table (AppDatabase_Impl holds its schema): one ad-unit id of an app (uid), of a kind
 * (categoryId: 2 interstitial, 3 native, 4 rewarded), for Google and for the other network.
 */
data class IdEntity(
    val id: Int,
    val uid: Int,
    val name: String,
    val categoryId: Int,
    val categoryName: String,
    val googleId: String?,
    val otherId: String?
)
