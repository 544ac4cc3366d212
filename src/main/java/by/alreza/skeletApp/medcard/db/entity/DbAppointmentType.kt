/*
 * Appointment type row whose id selects type-specific resources: ids 1, 2 and 3 map to string or
 * drawable resource ids, any other id yields null, and toString gives the title for display.
 */
package by.alreza.skeletApp.medcard.db.entity

import androidx.room.Entity
import androidx.room.PrimaryKey
import by.alreza.skeletApp.CommonApplication
import by.alreza.skeletApp.R

@Entity(tableName = "appointment_types")
data class DbAppointmentType(
        @PrimaryKey val id: Long,
        val title: String
) {
    override fun toString() = title

    /**
     * Example: id 2 gives R.string.subtype_analysis, while ALL, with id -1, gives null.
     */
    fun getSubtypeTitle() = when (id) {
        TYPE_DOCTOR_ID -> R.string.subtype_specialization
        TYPE_ANALYSIS_ID -> R.string.subtype_analysis
        TYPE_DIAGNOSIS_ID -> R.string.subtype_diagnosis
        else -> null
    }

    fun getSubtypeHint() = when (id) {
        TYPE_DOCTOR_ID -> R.string.subtype_specialization_hint
        TYPE_ANALYSIS_ID -> R.string.subtype_analysis_hint
        TYPE_DIAGNOSIS_ID -> R.string.subtype_diagnosis_hint
        else -> null
    }

    fun getPlaceHint() = when (id) {
        TYPE_DOCTOR_ID -> R.string.place_specialization_hint
        TYPE_ANALYSIS_ID -> R.string.place_analysis_hint
        TYPE_DIAGNOSIS_ID -> R.string.place_diagnosis_hint
        else -> null
    }

    fun getLabelBackground() = when (id) {
        TYPE_DOCTOR_ID -> R.drawable.shape_subtype_doctor
        TYPE_ANALYSIS_ID -> R.drawable.shape_subtype_analysis
        TYPE_DIAGNOSIS_ID -> R.drawable.shape_subtype_diagnosis
        else -> null
    }

    companion object {
        const val TYPE_DOCTOR_ID = 1L
        const val TYPE_ANALYSIS_ID = 2L
        const val TYPE_DIAGNOSIS_ID = 3L
        const val ALL_ID = -1L
        /**
         * Created on first use of the companion and reads CommonApplication.instance, so the
         * application must be set up by then; its title stays in the locale active at that moment.
         */
        val ALL = DbAppointmentType(
                ALL_ID,
                CommonApplication.instance.getString(R.string.all_types)
        )
    }
}
