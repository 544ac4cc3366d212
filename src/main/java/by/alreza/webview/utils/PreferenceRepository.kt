/*
 * Keeps the location-dialog flag in the app's default shared preferences, where it reads as
 * allowed until it is set otherwise.
 */
package by.alreza.webview.utils

import android.content.Context

import androidx.preference.PreferenceManager

class PreferenceRepository(context: Context) {
    private val prefs = PreferenceManager.getDefaultSharedPreferences(context)

    fun isLocationDialogAllowed(): Boolean {
        return prefs.getBoolean(KEY_SHOW_LOCATION_DIALOG, true)
    }

    fun setLocationDialogAllowed(value: Boolean) {
        val editor = prefs.edit()
        editor.putBoolean(KEY_SHOW_LOCATION_DIALOG, value)
        // apply writes to disk asynchronously, but the new value can be read back at once.
        editor.apply()
    }

    companion object {
        private const val KEY_SHOW_LOCATION_DIALOG = "KEY_SHOW_LOCATION_DIALOG"
    }

}
