@file:JvmName("BaseViewModelObserverKt")

package by.alreza.webview.core

/**
 * Log tag shared by progress show/hide logs, so they can be filtered together.
 */
const val TAG_PROGRESS = "PROGRESS"
