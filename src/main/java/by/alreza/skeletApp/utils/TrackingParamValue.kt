package by.alreza.skeletApp.utils

/**
 * Values of the "Source" tracking parameter; callers send the constant's name through toString().
 */
enum class TrackingParamValue {
    /**
     * Renaming a constant changes the reported parameter value.
     */
    DetailsPage,
    EditMode,
    MainPage,
    OnboardingPage,
}
