package by.alreza.skeletApp.utils

import by.alreza.skeletApp.BuildConfig

/**
 * The Google flavour is the one with Google services (Drive backup); others hide those parts.
 */
object FlavorUtils {
    /**
     * Must equal the flavour name in the build file. Every other flavour counts as not Google.
     */
    fun isGoogle(): Boolean = BuildConfig.FLAVOR == "google"
}
