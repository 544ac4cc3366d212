package by.alreza.skeletApp.medcard.common.util

/**
 * Loads native-lib on first access and exposes one native function.
 */
object HiddenStorage {

    init {
        System.loadLibrary("native-lib")
    }

    external fun p(): String

}
