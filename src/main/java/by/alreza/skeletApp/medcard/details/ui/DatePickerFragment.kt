package by.alreza.skeletApp.medcard.details.ui

import android.app.DatePickerDialog
import android.app.Dialog
import android.os.Bundle
import androidx.fragment.app.DialogFragment
import by.alreza.skeletApp.R
import org.joda.time.DateTime
import java.util.Calendar

/**
 * A null time opens the picker on today's date from the device calendar. Re-created by the
 * fragment manager without arguments, the dialog keeps its picked date and answers the parent
 * fragment.
 */
class DatePickerFragment(
    private val time: Long? = null,
    private val listener: DatePickerDialog.OnDateSetListener? = null
) : DialogFragment() {

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val current = Calendar.getInstance()
        val date = time?.let { DateTime(it) }
        val year = date?.year ?: current.get(Calendar.YEAR)
        // Joda months run 1 to 12 while DatePickerDialog expects 0 to 11, so March (3) becomes 2.
        val month = date?.let { it.monthOfYear - 1 } ?: current.get(Calendar.MONTH)
        val day = date?.dayOfMonth ?: current.get(Calendar.DAY_OF_MONTH)
        return DatePickerDialog(requireContext(), R.style.SpinnerDatePickerStyle,
            listener ?: parentFragment as DatePickerDialog.OnDateSetListener, year, month, day)
    }

    companion object {
        const val TAG = "DatePickerFragment"
    }

}
