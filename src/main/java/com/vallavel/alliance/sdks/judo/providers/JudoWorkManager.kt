/*
 * A WorkManager worker that blocks its background thread on a one-count latch until
 * Judo.performSync calls back, then reports success. If the wait throws, for example on
 * interruption, it logs a warning and reports failure.
 */
package com.vallavel.alliance.sdks.judo.providers

import android.content.Context

import androidx.work.Worker
import androidx.work.WorkerParameters

import app.judo.sdk.api.Judo

import java.util.concurrent.CountDownLatch

import timber.log.Timber

class JudoWorkManager(
    appContext: Context,
    workerParameters: WorkerParameters
) : Worker(
    appContext,
    workerParameters
) {

    override fun doWork(): Result {
        val latch = CountDownLatch(1)

        Judo.performSync {
            latch.countDown()
        }

        return try {
            latch.await()
            Result.success()
        } catch (ex: Exception) {
            Timber.w("Unable to complete background Judo sync")
            Result.failure()
        }
    }

}
