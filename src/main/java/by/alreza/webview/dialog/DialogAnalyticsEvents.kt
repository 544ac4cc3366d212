/*
 * String constants for the impression dialog's analytics: two event names, a content parameter key
 * and three content values.
 */
package by.alreza.webview.dialog

const val IMPRESSION_DIALOG_CONTENT_PARAM = "content"
const val IMPRESSION_DIALOG_LATER = "later"
const val IMPRESSION_DIALOG_REFUSE = "refuse"
const val IMPRESSION_DIALOG_MARK_CONTENT = "mark"

const val SHOW_IMPRESSION_DIALOG_EVENT = "app_impression"
const val CLICK_ON_IMPRESSION_DIALOG_EVENT = "on_click"
