package by.alreza.skeletApp.medcard.onboarding.entity

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes

/**
 * One onboarding info page; the page binding reads the image as icon.
 */
data class OnboardingItem(
    @StringRes val title: Int,
    @StringRes val description: Int,
    @DrawableRes val imageRes: Int
) {
    /**
     * Annotated on the getter so lint checks that callers of icon use it as a drawable id.
     */
    @get:DrawableRes
    val icon: Int
        get() = imageRes
}
