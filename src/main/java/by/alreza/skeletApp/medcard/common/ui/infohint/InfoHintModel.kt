/*
 * Data for a single hint: a string resource, a layout type and a dismiss callback.
 */
package by.alreza.skeletApp.medcard.common.ui.infohint

data class InfoHintModel(val text: Int, val type: Type, val onDismiss: () -> Unit) {
    enum class Type {
        Medcard, Backup
    }
}
