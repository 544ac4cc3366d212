/*
 * Pairs a restore source id with resource ids for its label and icon.
 */
package by.alreza.skeletApp.medcard.restore.entity

class SourceItem(
    val id: Id,
    val name: Int,
    val icon: Int
) {
    enum class Id {
        GoogleDrive,
        LocalStorage
    }
}
