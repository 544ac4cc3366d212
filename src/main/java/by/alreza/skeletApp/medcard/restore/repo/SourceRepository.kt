/*
 * Builds a new SourceItem for each source id, pairing the id with a label string resource and an
 * icon drawable resource.
 */
package by.alreza.skeletApp.medcard.restore.repo

import by.alreza.skeletApp.R
import by.alreza.skeletApp.medcard.restore.entity.SourceItem

object SourceRepository {
    fun getSource(sourceId: SourceItem.Id) : SourceItem {
        // The when has no else branch, so a new Id value needs its own case here before this
        // compiles.
        return when(sourceId) {
            SourceItem.Id.LocalStorage -> SourceItem(
                SourceItem.Id.LocalStorage,
                R.string.local_storage,
                R.drawable.ic_phone
            )
            SourceItem.Id.GoogleDrive -> SourceItem(
                SourceItem.Id.GoogleDrive,
                R.string.cloud_drive,
                R.drawable.ic_cloud_drive
            )
        }

    }
}
