/*
 * Wraps the app's default SharedPreferences to read and write four boolean flags: terms
 * acceptance, whether mobile backup is allowed, backup info visibility and whether the backup hint
 * was shown. Getters read the stored value on every access. Setters write through apply, so later
 * reads see the change at once while the disk write happens in the background.
 */
package by.alreza.skeletApp.medcard.common.repo

import android.content.Context
import android.content.SharedPreferences
import androidx.preference.PreferenceManager

class PreferenceRepository(context: Context) {
  private val prefs: SharedPreferences

  init {
    prefs = PreferenceManager.getDefaultSharedPreferences(context)
  }

  val areTermsAccepted: Boolean
    get() = prefs.getBoolean(KEY_TERMS_ACCEPTED, false)

  val isMobileBackupAllowed: Boolean
    get() = prefs.getBoolean(KEY_MOBILE_BACKUP_ALLOWED, false)

  val isBackupInfoVisible: Boolean
    get() = prefs.getBoolean(KEY_IS_BACKUP_INFO_VISIBLE, true)

  val isInfoHintBackupShown: Boolean
    get() = prefs.getBoolean(KEY_IS_INFO_HINT_BACKUP_SHOWN, false)

  fun setAreTermsAccepted(accepted: Boolean) {
    val editor = prefs.edit()
    editor.putBoolean(KEY_TERMS_ACCEPTED, accepted)
    editor.apply()
  }

  fun setMobileBackupAllowed(isAllowed: Boolean) {
    val editor = prefs.edit()
    editor.putBoolean(KEY_MOBILE_BACKUP_ALLOWED, isAllowed)
    editor.apply()
  }

  fun setBackupInfoVisible(isVisible: Boolean) {
    val editor = prefs.edit()
    editor.putBoolean(KEY_IS_BACKUP_INFO_VISIBLE, isVisible)
    editor.apply()
  }

  fun setInfoHintBackupShown(isShown: Boolean) {
    val editor = prefs.edit()
    editor.putBoolean(KEY_IS_INFO_HINT_BACKUP_SHOWN, isShown)
    editor.apply()
  }

  companion object {
    /**
     * These key strings are what is stored on the device, so renaming one loses the saved value.
     */
    private const val KEY_TERMS_ACCEPTED = "PREFS_TERMS_ACCEPTED"
    private const val KEY_MOBILE_BACKUP_ALLOWED = "KEY_MOBILE_BACKUP_ALLOWED"
    private const val KEY_IS_BACKUP_INFO_VISIBLE = "KEY_IS_BACKUP_INFO_VISIBLE"
    private const val KEY_IS_INFO_HINT_BACKUP_SHOWN = "KEY_IS_INFO_HINT_BACKUP_SHOWN"
  }
}
