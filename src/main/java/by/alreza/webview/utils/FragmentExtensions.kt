package by.alreza.webview.utils

import androidx.fragment.app.Fragment

/**
 * Lazy get arguments by key if not null
 * @param key - key of the argument
 * @param defaultValue - value returned when argument not found by key
 */
inline fun <reified T> Fragment.argNotNull(
    key: String,
    defaultValue: T? = null
) = lazy {
    // Missing arguments, a missing key or a value of another type fall back to defaultValue.
    val value = arguments?.get(key)
    val resultValue = if (value is T) value else defaultValue
    // Throws with the key as message when neither the argument nor the default is present.
    resultValue ?: throw IllegalArgumentException(key)
}

/**
 * Lazy get arguments by key
 * @param key - key of the argument
 * @param defaultValue - value returned when argument not found by key
 */
inline fun <reified T> Fragment.argNullable(
    key: String,
    defaultValue: T? = null
) = lazy {
    val value = arguments?.get(key)
    // Like argNotNull but yields null instead of throwing.
    if (value is T) value else defaultValue
}
