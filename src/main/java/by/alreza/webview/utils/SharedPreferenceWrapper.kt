/*
 * Wraps one private SharedPreferences file with typed save and get calls. Each write opens its own
 * editor and applies it asynchronously, so writes made one after another are not batched.
 */
package by.alreza.webview.utils

import android.content.Context
import android.content.SharedPreferences

class SharedPreferenceWrapper(val context: Context, prefsName: String) {

    private val sharedPref: SharedPreferences = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE)

    fun save(keyName: String, text: String) {
        val editor = sharedPref.edit()
        editor.putString(keyName, text)
        editor.apply()
    }

    fun save(keyName: String, value: Int) {
        val editor = sharedPref.edit()
        editor.putInt(keyName, value)
        editor.apply()
    }

    fun save(keyName: String, value: Long) {
        val editor = sharedPref.edit()
        editor.putLong(keyName, value)
        editor.apply()
    }

    fun save(keyName: String, status: Boolean) {
        val editor = sharedPref.edit()
        editor.putBoolean(keyName, status)
        editor.apply()
    }

    /**
     * Reading a key as a different type than it was saved with makes SharedPreferences throw
     * ClassCastException.
     */
    fun getValueString(keyName: String): String? {
        return sharedPref.getString(keyName, null)
    }

    /**
     * Missing int and long keys read as 0, so a stored 0 and an absent key look the same.
     */
    fun getValueInt(keyName: String): Int {
        return sharedPref.getInt(keyName, 0)
    }

    fun getValueLong(keyName: String): Long {
        return sharedPref.getLong(keyName, 0)
    }

    /**
     * Here the caller chooses the fallback, unlike with the int and long getters.
     */
    fun getValueBoolean(keyName: String, defaultValue: Boolean): Boolean {
        return sharedPref.getBoolean(keyName, defaultValue)
    }

    /**
     * This removes every key in this one file only, not in other preference files.
     */
    fun clearSharedPreference() {
        val editor = sharedPref.edit()
        editor.clear()
        editor.apply()
    }

    fun removeValue(keyName: String) {
        val editor = sharedPref.edit()
        editor.remove(keyName)
        editor.apply()
    }
}
