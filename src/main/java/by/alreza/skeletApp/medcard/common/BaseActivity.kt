/*
 * Base activity that creates a BaseViewModelObserver with the custom alert dialog theme and a
 * TrackingManager in onCreate, and makes both the toolbar home button and a back press finish the
 * activity.
 */
package by.alreza.skeletApp.medcard.common

import android.os.Bundle
import android.view.MenuItem
import androidx.appcompat.app.AppCompatActivity
import by.alreza.skeletApp.BuildConfig
import by.alreza.skeletApp.R
import by.alreza.webview.core.BaseViewModelObserver
import by.alreza.webview.tracking.TrackingManager
import by.alreza.webview.tracking.TrackingManagerImpl

abstract class BaseActivity : AppCompatActivity() {
  /**
   * Assigned only in onCreate after super; reading it earlier throws
   * UninitializedPropertyAccessException.
   */
  protected lateinit var baseViewModelObserver: BaseViewModelObserver
  lateinit var trackingManager: TrackingManager
    protected set

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    baseViewModelObserver = BaseViewModelObserver(this, R.style.CustomAlertDialog)
    trackingManager = TrackingManagerImpl(this, BuildConfig.IS_TRACKING_ENABLED)
  }

  override fun onOptionsItemSelected(item: MenuItem): Boolean {
    if (item.itemId == android.R.id.home) {
      // Goes through onBackPressed, so a subclass override also handles the home button.
      onBackPressed()
      return true
    }

    return super.onOptionsItemSelected(item)
  }

  override fun onBackPressed() {
    finish()
  }
}
