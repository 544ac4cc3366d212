/*
 * Shows a time picker preset to the hour and minute of an optional epoch-millisecond time, or to
 * the current time. It reports the chosen time to the listener. The 12/24-hour display follows the
 * device setting.
 */
package by.alreza.skeletApp.medcard.details.ui

import android.app.Dialog
import android.app.TimePickerDialog
import android.os.Bundle
import android.text.format.DateFormat
import androidx.fragment.app.DialogFragment
import org.joda.time.DateTime
import java.util.Calendar

class TimePickerFragment(
    private val time: Long?,
    private val listener: TimePickerDialog.OnTimeSetListener
) : DialogFragment() {

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val current = Calendar.getInstance()
        // Joda reads the millis in the default time zone.
        val date = time?.let { DateTime(it) }
        val hour = date?.hourOfDay ?: current[Calendar.HOUR_OF_DAY]
        val minute = date?.minuteOfHour ?: current[Calendar.MINUTE]

        return TimePickerDialog(
            activity, listener, hour, minute, DateFormat.is24HourFormat(
                activity
            )
        )
    }

    companion object {
        const val TAG = "TimePickerFragment"
    }
}
