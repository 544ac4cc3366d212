/*
 * A Timber tree that forwards INFO-and-above messages to Crashlytics as log lines, and records the
 * throwable only for ERROR entries that carry one.
 */
package by.alreza.webview.utils

import android.util.Log

import com.google.firebase.crashlytics.FirebaseCrashlytics

import timber.log.Timber

class CrashLoggingTree : Timber.Tree() {

    override fun log(priority: Int, tag: String?, message: String, t: Throwable?) {

        // This runs on every log call, including messages below INFO.
        FirebaseCrashlytics.getInstance().sendUnsentReports()

        if (priority >= Log.INFO) {
            FirebaseCrashlytics.getInstance().log(message)
            if (priority == Log.ERROR && t != null) {
                FirebaseCrashlytics.getInstance().recordException(t)
            }
        }
    }
}
