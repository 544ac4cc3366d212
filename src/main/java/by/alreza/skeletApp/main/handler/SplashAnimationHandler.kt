/*
 * Drives the launch splash through the AndroidX SplashScreen API and calls back once it is gone.
 * initSplashScreen installs the splash, sets isSplashShowing, and registers an exit listener that
 * holds the splash for one second. With SKIP_ANIMATION true it then finishes at once; otherwise
 * the icon scales up, then scales down while the splash shrinks in a circular reveal and fades,
 * and the finish runs when the fade ends. Every route ends in the local onSplashFinished, which
 * removes the splash, clears the flag, invokes onReady and sets light system bar styling.
 */
package by.alreza.skeletApp.main.handler

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.animation.PropertyValuesHolder
import android.view.View
import android.view.ViewAnimationUtils
import android.view.WindowManager

import androidx.annotation.VisibleForTesting
import androidx.appcompat.app.AppCompatActivity
import androidx.core.splashscreen.SplashScreen.Companion.installSplashScreen
import androidx.core.view.WindowInsetsControllerCompat
import androidx.lifecycle.lifecycleScope

import com.google.firebase.crashlytics.ktx.crashlytics
import com.google.firebase.ktx.Firebase

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

import kotlin.math.hypot

/**
 * True makes the exit finish right after the delay; false runs the icon, reveal and fade
 * animations first.
 */
private const val SKIP_ANIMATION = true

class SplashAnimationHandler {

    /**
     * True from the moment initSplashScreen starts until onSplashFinished runs; only this class
     * can change it.
     */
    var isSplashShowing = false
        private set

    fun initSplashScreen(activity: AppCompatActivity, onReady: () -> Unit) {
        isSplashShowing = true

        activity.installSplashScreen().apply {

            setOnExitAnimationListener { splashScreenView ->
                fun onSplashFinished() {
                    // The splash view is removed before onReady runs, so the callback sees the
                    // app's own content.
                    splashScreenView.remove()

                    isSplashShowing = false
                    onReady.invoke()

                    // Light bar appearance gives dark icons, and the flag lets the window paint
                    // the bar backgrounds with its own colors.
                    activity.window.also {
                        WindowInsetsControllerCompat(it, it.decorView).isAppearanceLightStatusBars = true
                        WindowInsetsControllerCompat(it, it.decorView).isAppearanceLightNavigationBars = true
                        it.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
                    }
                }

                // If launching the coroutine throws, the error goes to Crashlytics and the splash
                // is still finished, so onReady is not lost.
                try {
                    activity.lifecycleScope.launch(Dispatchers.Main) {

                        // Tied to lifecycleScope: if the activity is destroyed during this wait,
                        // the coroutine is cancelled and onReady never runs.
                        delay(1000L)

                        if (SKIP_ANIMATION) {
                            onSplashFinished()

                        } else {
                            val animatorSet = AnimatorSet().apply {
                                play(getUpAnimation(splashScreenView.iconView))
                                addListener(object : AnimatorListenerAdapter() {
                                    override fun onAnimationEnd(animation: Animator) {
                                        // The second phase starts only after the 120 ms scale-up
                                        // has ended.
                                        activity.lifecycleScope.launch(Dispatchers.Main) {


                                            getDownAnimation(splashScreenView.iconView).start()


                                            val splashScreenViewHalfWidth = splashScreenView.view.width / 2
                                            val splashScreenViewHalfHeight = splashScreenView.view.height / 2
                                            // Center-to-corner distance, so the starting circle
                                            // covers the whole view; a 1080x1920 view gives center
                                            // (540, 960) and radius about 1101.4, shrinking to 0.
                                            val distance = hypot(splashScreenViewHalfWidth.toDouble(), splashScreenViewHalfHeight.toDouble()).toFloat()

                                            val circularReveal = ViewAnimationUtils.createCircularReveal(
                                                splashScreenView.view, // view
                                                splashScreenViewHalfWidth,
                                                splashScreenViewHalfHeight,
                                                distance, // distance to travel
                                                0F
                                            )

                                            // Matches the 300 ms fade, so the reveal and the fade
                                            // end together.
                                            circularReveal.duration = 300L

                                            val fadeAnimation = splashScreenView.view.animate()
                                                .alpha(0f)
                                                .setDuration(300L)
                                                .setListener(object : AnimatorListenerAdapter() {
                                                    override fun onAnimationEnd(animation: Animator) {
                                                        super.onAnimationEnd(animation)

                                                        // Only the fade's end finishes the splash in this
                                                        // path; the reveal has no listener.
                                                        onSplashFinished()
                                                    }
                                                })

                                            fadeAnimation.start()
                                            circularReveal.start()
                                        }
                                    }
                                })
                            }
                            animatorSet.start()
                        }
                    }
                } catch (e: Exception) {
                    Firebase.crashlytics.recordException(e)

                    onSplashFinished()
                }
            }
        }
    }

    /**
     * Scales the icon to 1.2 times its size on both axes over 120 ms, after an optional delay.
     */
    private fun getUpAnimation(icon: View, startDelay: Long = 0L): ObjectAnimator {
        val iconScaleUpX = PropertyValuesHolder.ofFloat("scaleX", 1.2F)
        val iconScaleUpY = PropertyValuesHolder.ofFloat("scaleY", 1.2F)

        return ObjectAnimator.ofPropertyValuesHolder(icon, iconScaleUpX, iconScaleUpY).apply {
            duration = 120L
            this.startDelay = startDelay
        }
    }

    /**
     * Returns the icon to normal scale over 120 ms; public so tests can call it.
     */
    @VisibleForTesting
    fun getDownAnimation(icon: View): ObjectAnimator {
        val iconScaleDownX = PropertyValuesHolder.ofFloat("scaleX", 1F)
        val iconScaleDownY = PropertyValuesHolder.ofFloat("scaleY", 1F)

        return ObjectAnimator.ofPropertyValuesHolder(icon, iconScaleDownX, iconScaleDownY).apply {
            duration = 120L
        }

    }
}
