package com.solvetor.animation.maker.video.effect.myadslibrary.kotlin.db.entity

/**
 * A row of the AppEntity table (AppDatabase_Impl holds its schema): one app of the maker's that the ads module lists.
 */
data class AppEntity(
    val position: Int,
    val name: String,
    val appLink: String,
    val image: String,
    val isTrending: Int,
    val uid: Int = 0
)
