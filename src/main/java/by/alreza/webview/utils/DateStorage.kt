/*
 * Stores dates as epoch milliseconds in a named preferences file through SharedPreferenceWrapper.
 */
package by.alreza.webview.utils

import android.content.Context

import java.util.Date

class DateStorage(val context: Context, prefsName: String) {
    private val prefs: SharedPreferenceWrapper = SharedPreferenceWrapper(context, prefsName)

    fun saveCurrentDate(keyName: String) {
        saveDate(keyName, Date())
    }

    fun saveDate(keyName: String, date: Date) {
        prefs.save(keyName, date.time)
    }

    /**
     * A missing key reads as 0, which gives the epoch start rather than null.
     */
    fun getDate(keyName: String): Date {
        return Date(prefs.getValueLong(keyName))
    }
}
