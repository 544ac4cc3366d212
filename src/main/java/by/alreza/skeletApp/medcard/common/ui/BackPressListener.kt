/*
 * Callback contract for reacting to a back press, with the handling left to implementers.
 */
package by.alreza.skeletApp.medcard.common.ui

interface BackPressListener {
  fun onBackPressed()
}
