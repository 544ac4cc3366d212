package by.alreza.webview.utils

import android.content.Context

private const val APP_LAUNCH_COUNTER_KEY_NAME = "app_launch_counter_key_name"

/**
 * Counts app starts in the given preferences file; the application calls it once per start,
 * before anything reads the count.
 */
fun incrementAppLaunchCounter(context: Context, prefsName: String) {
    // The stored count is read, and then one more than it is written. StartTest expects the count
    // to be 1 after a single start.
    SharedPreferenceWrapper(context, prefsName)
        .save(APP_LAUNCH_COUNTER_KEY_NAME, getAppLaunchCounter(context, prefsName) + 1)
}

/**
 * Reads the count only; it never changes it.
 */
fun getAppLaunchCounter(context: Context, prefsName: String): Int =
    SharedPreferenceWrapper(context, prefsName).getValueInt(APP_LAUNCH_COUNTER_KEY_NAME)

/**
 * True during the first start, once that start has been counted.
 */
fun isFirstAppLaunch(context: Context, prefsName: String): Boolean =
    getAppLaunchCounter(context, prefsName) <= 1
