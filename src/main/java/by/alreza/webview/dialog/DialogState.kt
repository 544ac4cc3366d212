/*
 * The impression dialog's user choice, stored as an int id. fromInt maps any unknown id, such as
 * 7, to NOT_SELECTED.
 */
package by.alreza.webview.dialog

enum class DialogState(val id: Int) {
    NOT_SELECTED(0), MARKED(1), SHOW_LATER(2), REFUSED(3);

    companion object {
        private val map = values().associateBy(DialogState::id)
        fun fromInt(type: Int) = map[type] ?: NOT_SELECTED
    }
}
