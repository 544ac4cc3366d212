package by.alreza.skeletApp.medcard.main.viewmodel

import kotlin.time.Duration.Companion.seconds

/**
 * Delay before the info hint is shown, three seconds.
 */
private val INFO_HINT_DELAY = 3.seconds
