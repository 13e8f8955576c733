/*
 * Fetches two data sets from the ad server and replaces two local database tables with them, as a
 * background job. doWork builds a repository, opens the database, then runs two concurrent fetches
 * inside a supervisor scope: one refills the AppEntity table from the jobs reply, the other
 * refills the IdEntity table from the sync reply. Each refill commits in its own transaction, so
 * one table can be updated while the other fails. Any thrown exception turns the run into a
 * failure result.
 */
package com.solvetor.animation.maker.video.effect.myadslibrary.kotlin.tasks

import android.content.Context
import androidx.work.CoroutineWorker
import androidx.work.WorkerParameters
import app.ads.server.ApiService
import app.ads.server.RetrofitClient
import app.ads.server.MainRepository
import com.solvetor.animation.maker.video.effect.myadslibrary.kotlin.db.AppDatabase
import com.solvetor.animation.maker.video.effect.myadslibrary.kotlin.db.entity.AppEntity
import com.solvetor.animation.maker.video.effect.myadslibrary.kotlin.db.entity.IdEntity
import kotlinx.coroutines.async
import kotlinx.coroutines.supervisorScope

/**
 * appContext is kept as a property because doWork needs it to open the database.
 */
class DataSyncWorker(
    val appContext: Context,
    workerParams: WorkerParameters
) : CoroutineWorker(appContext, workerParams) {

    override suspend fun doWork(): Result {

        return supervisorScope {

            // A new repository and client are built on every run; nothing is shared between runs.
            val repository = MainRepository(
                ApiService(RetrofitClient.create())
            )

            val appDatabase = AppDatabase.Companion.getDatabase(appContext)

            // async starts at once, so this fetch runs alongside the sync fetch below rather than
            // before it.
            val jobAsync = async {

                val jobsResponse = repository.fetchJobs()

                // Both the code and the message must match; any other reply throws, and that
                // exception reaches the await below and fails the worker.
                if (jobsResponse.code == "1" && jobsResponse.message == "success") {

                    // One transaction: a throw inside it rolls the table back to its previous rows.
                    appDatabase.runInTransaction {
                        // Both DAO clears run before any insert, so after commit the table holds
                        // only this reply's rows.
                        appDatabase.appEntityDao().clearAll()
                        appDatabase.appEntityDao().clear()

                        jobsResponse.data?.forEach {
                            // Null entries are skipped, but a non-null entry missing any field
                            // throws at the !! below, which rolls back the whole table refill.
                            if (it != null) {
                                appDatabase.appEntityDao().insert(
                                    AppEntity(
                                        it.id!!, it.name!!, it.link!!, it.icon!!, it.isActive!!
                                    )
                                )
                            }
                        }
                    }
                } else throw RuntimeException("Fetching data failed")
            }

            val idEntityAsync = async {

                val syncDataResponse = repository.fetchSyncData()

                if (syncDataResponse.code == "1" && syncDataResponse.message == "success") {

                    // One transaction, as for the jobs above.
                    appDatabase.runInTransaction {
                        appDatabase.idEntityDao().clearAll()
                        appDatabase.idEntityDao().clear()

                        // Flattens the reply to one IdEntity row per image, repeating its category
                        // and part fields. For example, 2 categories with 3 parts of 4 images each
                        // give 24 rows.
                        syncDataResponse.data?.forEach { category ->
                            if (category != null) {
                                val partItems = category.parts
                                if (partItems != null) {
                                    partItems.forEach { part ->
                                        if (part != null) {
                                            val images = part.images
                                            if (images != null) {
                                                images.forEach { image ->
                                                    appDatabase.idEntityDao().insert(
                                                        IdEntity(
                                                            0,
                                                            category.id!!,
                                                            category.name!!,
                                                            part.id!!,
                                                            part.name!!,
                                                            image.imageUrl,
                                                            image.thumbUrl
                                                        )
                                                    )
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                } else throw RuntimeException("Fetching data failed")
            }

            // Result.success() is returned only when both fetches finished without throwing. In a
            // supervisor scope a failing fetch neither cancels the other nor escapes but at await.
            return@supervisorScope try {
                // If this await throws, the jobs result is never awaited, yet the supervisor scope
                // still waits for that fetch to finish before doWork returns.
                idEntityAsync.await()
                jobAsync.await()
                Result.success()
            } catch (e: Exception) {
                e.printStackTrace()
                // failure, unlike retry, tells WorkManager not to reschedule this run.
                Result.failure()
            }
        }


    }

}
