/*
 * Supplies arrays of ad unit IDs of three kinds, caching each array in companion state that every
 * instance shares. Each getter blocks the calling thread with runBlocking, loads its array from
 * the database through loadIds on the first call made while adsEnabled is false, and afterwards
 * reuses it without reloading. When adsEnabled is true a getter ignores the stored values and
 * returns only copies of one fixed ID, and if nothing was ever loaded it returns that fixed ID
 * alone.
 */
package com.solvetor.animation.maker.video.effect.myadslibrary.kotlin.appid

import android.content.Context
import android.util.Log
import com.solvetor.animation.maker.video.effect.myadslibrary.kotlin.db.AppDatabase
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.runBlocking

class Utility {
    companion object {
        // Member variables to hold the data
        private var interstitialIds: Array<String>? = null
        private var nativeIds: Array<String>? = null
        private var rewardVideoIds: Array<String>? = null
        /**
         * Checked on every call: once true, no further loading happens and the getters switch to
         * their fixed ID.
         */
        var adsEnabled: Boolean = false
    }

    // Function to get Google Interstitial IDs
    fun getGoogleInterstitial(context: Context?, appId: Int): Array<String>? {
        return runBlocking {
            // Loading happens only while the cache is still null and adsEnabled is false; later
            // calls never refresh the cache.
            if (interstitialIds == null && !adsEnabled) {
                interstitialIds = loadIds(context, appId, 2, IdType.GOOGLE)
            }
            interstitialIds?.let {
                if(!adsEnabled){
                    it
                }else{
                    val indexedData = mutableListOf<String>()
                    // Example: with three cached IDs, this builds an array of four copies of the
                    // fixed ID.
                    for (i in 0 until it.size + 1) {
                        indexedData.add("ca-app-pub-3940256099942544/1033173712")
                    }


                        if (indexedData.isEmpty()) {
                            indexedData.add("ca-app-pub-3940256099942544/1033173712")
                        }

                    indexedData.toTypedArray()}
            } ?: arrayOf("ca-app-pub-3940256099942544/1033173712")
        }
    }

    // Function to get Google Native IDs
    fun getGoogleNative(context: Context?, appId: Int): Array<String>? {
        return runBlocking {
            if (nativeIds == null && !adsEnabled) {
                // Same flow as the interstitial getter, using category 3 and its own fixed ID.
                nativeIds = loadIds(context, appId, 3, IdType.GOOGLE)
            }
            nativeIds?.let {
                if(!adsEnabled){
                    it
                }else{
                    val indexedData = mutableListOf<String>()
                    for (i in 0 until it.size+1) {
                        indexedData.add("ca-app-pub-3940256099942544/2247696110")
                    }


                    if (indexedData.isEmpty()) {
                        indexedData.add("ca-app-pub-3940256099942544/2247696110")
                    }

                    indexedData.toTypedArray()}
            } ?: arrayOf("ca-app-pub-3940256099942544/2247696110")
        }
    }

    // Function to get Google Reward Video IDs
    fun getGoogleRewardVideo(context: Context?, appId: Int): Array<String>? {
        return runBlocking {
            // Unlike the other two getters, an exception from loading, such as one caused by a
            // null context, is caught here and yields the fixed ID.
            try {
                if (rewardVideoIds == null && !adsEnabled) {
                    rewardVideoIds = loadIds(context, appId, 4, IdType.GOOGLE)
                    Log.d("TAGS", "getGoogleRewardVideo: $rewardVideoIds")
                }
                rewardVideoIds?.let {
                    if(!adsEnabled){
                        it
                    }else{
                        val indexedData = mutableListOf<String>()
                        for (i in 0 until it.size + 1) {
                            indexedData.add("ca-app-pub-3940256099942544/5224354917")
                        }


                        if (indexedData.isEmpty()) {
                            indexedData.add("ca-app-pub-3940256099942544/5224354917")
                        }

                        indexedData.toTypedArray()}
                } ?: arrayOf("ca-app-pub-3940256099942544/5224354917")
            }catch (e:Exception){
                arrayOf("ca-app-pub-3940256099942544/5224354917")
            }
        }
    }

    // Suspend function for loading IDs
    suspend fun loadIds(context: Context?, appId: Int, categoryId: Int, type: IdType): Array<String> {
        return coroutineScope {
            // A null context throws at this assertion.
            val db = AppDatabase.Companion.getDatabase(context!!)
            val idsList = mutableListOf<String>()

            val entities = db.idEntityDao().getByAppId(appId)

            // Filter based on category ID and map the data as needed
            entities?.forEach { entity ->
                if (entity != null && entity.categoryId == categoryId) {
                    val id = if (type == IdType.GOOGLE) entity.googleId else entity.otherId
                    // A missing ID is kept as an empty string, so the array holds one entry per
                    // matching row.
                    id?.let { idsList.add(it) } ?: idsList.add("")
                }
            }

            // Rows from other categories are dropped, and a null entity list yields an empty
            // array.
            idsList.toTypedArray() // Return as an array
        }
    }

}
