/*
 * Describes one bottom-sheet row by id, title and optional drawable, and builds either the fixed
 * add-file rows or a row from an appointment type.
 */
package by.alreza.skeletApp.medcard.common.ui.bottomsheet

import android.content.Context
import androidx.annotation.DrawableRes
import by.alreza.skeletApp.R
import by.alreza.skeletApp.medcard.db.entity.DbAppointmentType

data class BottomSheetItem(
    val id: Long,
    val title: String,
    @DrawableRes val icon: Int? = null
) {
    companion object {
        /**
         * AddFileBottomSheet.onItemClick switches on these ids, so they must stay distinct from
         * one another.
         */
        const val TAKE_PHOTO_ID = 1L
        const val OPEN_GALLERY_ID = 2L
        const val PICK_FILE_ID = 3L

        fun provideAddFileItems(context: Context) = listOf(
            BottomSheetItem(
                TAKE_PHOTO_ID,
                context.getString(R.string.add_file_take_photo),
                R.drawable.ic_take_photo
            ),
            BottomSheetItem(
                OPEN_GALLERY_ID,
                context.getString(R.string.add_file_open_gallery),
                R.drawable.ic_gallery
            ),
            BottomSheetItem(
                PICK_FILE_ID,
                context.getString(R.string.add_file_pick_file),
                R.drawable.ic_file
            )
        )

        /**
         * Uses the appointment type's own id and leaves the icon null, so the adapter hides the
         * icon view.
         */
        fun from(type: DbAppointmentType) = BottomSheetItem(type.id, type.title)
    }
}
