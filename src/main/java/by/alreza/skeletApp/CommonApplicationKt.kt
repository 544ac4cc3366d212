@file:JvmName("CommonApplicationKt")

package by.alreza.skeletApp

import android.content.Context

/**
 * True when "myprefs" holds no keys at all, or when reading it fails.
 */
fun Context.isFirstLaunched(): Boolean {
    return try {
        val prefs = getSharedPreferences("myprefs", Context.MODE_PRIVATE)
        prefs.all.isEmpty()
    } catch (e: Exception) {
        true
    }
}

/**
 * Writing any key is enough; isFirstLaunched checks only that the file is non-empty.
 */
fun Context.setFirstLaunched() {
    val prefs = getSharedPreferences("myprefs", Context.MODE_PRIVATE)
    val editor = prefs.edit()
    editor.putBoolean("first_launched", true)
    editor.apply()
}
