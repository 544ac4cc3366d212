package by.alreza.skeletApp.medcard.details.ui

import android.app.DatePickerDialog
import android.app.Dialog
import android.os.Bundle
import androidx.fragment.app.DialogFragment
import by.alreza.skeletApp.R
import org.joda.time.DateTime
import java.util.Calendar

/**
 * A null time opens the picker on today's date from the device calendar.
 */
class DatePickerFragment(
    private val time: Long?,
    private val listener: DatePickerDialog.OnDateSetListener
) : DialogFragment() {

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val current = Calendar.getInstance()
        val date = time?.let { DateTime(it) }
        val year = date?.year ?: current.get(Calendar.YEAR)
        // Joda months run 1 to 12 while DatePickerDialog expects 0 to 11, so March (3) becomes 2.
        val month = date?.let { it.monthOfYear - 1 } ?: current.get(Calendar.MONTH)
        val day = date?.dayOfMonth ?: current.get(Calendar.DAY_OF_MONTH)
        return DatePickerDialog(requireContext(), R.style.SpinnerDatePickerStyle, listener, year, month, day)
    }

    companion object {
        const val TAG = "DatePickerFragment"
    }

}
