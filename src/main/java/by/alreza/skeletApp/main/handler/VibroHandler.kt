/*
 * Plays haptic feedback through the system VibratorManager, which is only obtained on Android 12
 * (API S) or later. On older versions the manager is null, so the vibration calls do nothing.
 */
package by.alreza.skeletApp.main.handler

import android.content.Context
import android.os.Build
import android.os.CombinedVibration
import android.os.VibrationEffect
import android.os.VibratorManager
import androidx.annotation.RequiresApi

class VibroHandler(context: Context) {

    /**
     * Resolved once on first access and then reused; null below API S or when the service is not a
     * VibratorManager.
     */
    private val vibratorManager: VibratorManager? by lazy {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            context.getSystemService(Context.VIBRATOR_MANAGER_SERVICE) as? VibratorManager
        } else null
    }

    /**
     * A missing manager or vibrator counts as unsupported, because null == true is false.
     */
    @RequiresApi(Build.VERSION_CODES.S)
    private fun isPrimitiveSupported(effectId: Int): Boolean =
        vibratorManager?.defaultVibrator?.areAllPrimitivesSupported(effectId) == true


    fun tryVibrateClick() {
        // Uses a predefined click effect rather than a composition primitive, so no support check
        // is needed before vibrating.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.S) return
        vibratorManager?.defaultVibrator?.vibrate(
            VibrationEffect.createPredefined(VibrationEffect.EFFECT_CLICK)
        )
    }


    @RequiresApi(Build.VERSION_CODES.S)
    private fun tryVibrate(effectId: Int) {
        // The primitive is played only when the default vibrator reports support for it; otherwise
        // the call silently does nothing.
        if (isPrimitiveSupported(effectId)) {
            vibratorManager?.vibrate(
                CombinedVibration.createParallel(
                    VibrationEffect.startComposition()
                        .addPrimitive(effectId)
                        .compose()
                )
            )
        }
    }
}
