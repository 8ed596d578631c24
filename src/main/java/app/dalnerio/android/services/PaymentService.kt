/*
 * A WorkManager worker whose doWork starts a five-minute PaymentTimer and reports success at once,
 * without waiting for the countdown to end.
 */
package app.dalnerio.android.services

import android.content.Context
import androidx.work.Worker
import androidx.work.WorkerParameters

internal class PaymentService(appContext: Context, workerParams: WorkerParameters): Worker(appContext, workerParams) {

    val timer = PaymentTimer()

    override fun doWork(): Result {
        timer.start()
        return Result.success()
    }

}
