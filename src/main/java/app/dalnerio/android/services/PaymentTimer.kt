/*
 * Counts down five minutes in one-second ticks and publishes the remaining time as text to
 * AppUtils.remainingTime; onFinish only logs.
 */
package app.dalnerio.android.services

import android.os.CountDownTimer
import java.util.concurrent.TimeUnit
import logging.Logger
import app.rating.AppUtils

internal class PaymentTimer: CountDownTimer(300000, 1000) {
    override fun onTick(millisUntilFinished: Long) {
        // Seconds are the total seconds minus the whole minutes: 125000 ms gives "2 min:5 sec".
        val hms = String.format(
            "%d min:%d sec",
            TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished),
            TimeUnit.MILLISECONDS.toSeconds(millisUntilFinished) -
                    TimeUnit.MINUTES.toSeconds(
                        TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished)
                    )
        )

        AppUtils.remainingTime.setValue(hms)
    }

    override fun onFinish() {
        Logger.log("jobStatus", "finished")
    }
}
