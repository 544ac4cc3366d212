/*
 * Fragment screen for editing an existing appointment. It fills the subtype, doctor, place and
 * note inputs and a date button from the view model's appointment, feeds suggestion lists and
 * validation errors into those inputs, and passes the current input values to the view model on
 * save or back. The chosen date lives in the view model: the picker calls onDateSet, which stores
 * the millis there and shows formatted text. Across recreation, onSaveInstanceState writes
 * subtype, doctor, place and date to the bundle, the appointment observer then skips filling the
 * inputs, and onViewStateRestored puts the saved values back.
 */
package by.alreza.skeletApp.medcard.details.ui

import android.app.DatePickerDialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.DatePicker
import androidx.core.view.isVisible
import androidx.recyclerview.widget.GridLayoutManager
import by.alreza.skeletApp.R
import by.alreza.skeletApp.databinding.FragmentEditAppointmentBinding
import by.alreza.skeletApp.medcard.db.entity.DbAppointmentType
import by.alreza.skeletApp.utils.KeyboardUtils
import org.joda.time.DateTime

class EditAppointmentFragment : BaseAppointmentDetailsFragment(), DatePickerDialog.OnDateSetListener {

    /**
     * Bundle keys shared by onSaveInstanceState, which writes them, and onViewStateRestored, which
     * reads them.
     */
    companion object {
        private const val SAVE_STATE_SUBTYPE = "SAVE_STATE_SUBTYPE"
        private const val SAVE_STATE_DOCTOR = "SAVE_STATE_DOCTOR"
        private const val SAVE_STATE_PLACE = "SAVE_STATE_PLACE"
        private const val SAVE_STATE_DATE = "SAVE_STATE_DATE"
    }

    /**
     * Assigned in onCreateView; every later callback relies on that having run first.
     */
    private lateinit var binding: FragmentEditAppointmentBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Without this, onOptionsItemSelected would not receive the home and save items.
        setHasOptionsMenu(true)
    }

    /**
     * Runs after onViewCreated; after a recreation the appointment observer leaves the inputs to
     * these saved values, keeping the user's unsaved edits.
     */
    override fun onViewStateRestored(savedInstanceState: Bundle?) {
        super.onViewStateRestored(savedInstanceState)
        binding.inputSubtype.setValue(savedInstanceState?.getString(SAVE_STATE_SUBTYPE))
        binding.inputDoctor.setValue(savedInstanceState?.getString(SAVE_STATE_DOCTOR))
        binding.inputPlace.setValue(savedInstanceState?.getString(SAVE_STATE_PLACE))
        // The containsKey check matters because getLong gives 0 for a missing key, which would
        // show the epoch instead of leaving the date empty; the key is absent when no date had
        // been chosen.
        savedInstanceState?.takeIf { it.containsKey(SAVE_STATE_DATE) }?.getLong(SAVE_STATE_DATE)?.let {
            // Writing the date back into the view model keeps getDate, the picker's start date and
            // saving consistent with the shown text.
            viewModel.onDateChanged(it)
            showDate(DateTime(it))
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = FragmentEditAppointmentBinding.inflate(inflater)

        val context = inflater.context
        // Stored in the inherited adapter field before the RecyclerView is given it.
        adapter = PhotosGridAdapter(context, viewModel, true)
        binding.lvPhotos.apply {
            layoutManager = GridLayoutManager(context, 3)
            adapter = this@EditAppointmentFragment.adapter
            // Nested scrolling is turned off for the three-column photo grid.
            isNestedScrollingEnabled = false
        }
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Each type change relabels the subtype and place inputs; a type with no subtype title or
        // hint passes null for that label.
        viewModel.model.type.observe(viewLifecycleOwner, {
            it?.let { type ->
                binding.inputSubtype.setLabels(
                    type.getSubtypeTitle()?.let { title -> getString(title) },
                    type.getSubtypeHint()?.let { hint -> getString(hint) }
                )
                // Doctor input is hidden for the analysis type; other types show it.
                binding.inputDoctor.isVisible = type.id != DbAppointmentType.TYPE_ANALYSIS_ID
                binding.inputPlace.setLabels(
                    getString(R.string.place),
                    type.getPlaceHint()?.let { hint -> getString(hint) }
                )
            }
        })

        // Doctor labels do not depend on the type, so they are set once here.
        binding.inputDoctor.setLabels(
            getString(R.string.doctor),
            getString(R.string.full_name_doctor)
        )

        // Finishing the place input opens the date picker directly.
        binding.inputPlace.setNextFocusListener { showDatePickerFragment() }

        binding.inputDate.apply {
            isSelected = true
            setOnClickListener { showDatePickerFragment() }
        }

        // Keep the parent from intercepting touches while the focused note field scrolls
        binding.inputNote.setOnTouchListener { view, event ->
            var result = false
            // Only a focused note field holds the touch; an unfocused one returns false and leaves
            // the event alone.
            if (view.hasFocus()) {
                view.parent.requestDisallowInterceptTouchEvent(true)
                when (event.action and MotionEvent.ACTION_MASK) {
                    // A scroll event hands interception back to the parent and is consumed.
                    MotionEvent.ACTION_SCROLL -> {
                        view.parent.requestDisallowInterceptTouchEvent(false)
                        result = true
                    }
                }
            }
            result
        }
        // savedInstanceState is captured from onViewCreated, so when it is non-null every emission
        // is ignored, not just the first. Null appointment fields clear the inputs and the date
        // text.
        viewModel.model.appointment.observe(viewLifecycleOwner) { fullAppointment ->
            if (savedInstanceState != null) return@observe
            binding.inputSubtype.setValue(fullAppointment?.appointment?.subtype)
            binding.inputDoctor.setValue(fullAppointment?.appointment?.doctor)
            binding.inputPlace.setValue(fullAppointment?.appointment?.place)
            binding.inputNote.setText(fullAppointment?.appointment?.note)
            showDate(fullAppointment?.appointment?.date?.let { DateTime(it) })
        }

        viewModel.model.suggestSubtypes.observe(viewLifecycleOwner) { items ->
            binding.inputSubtype.setSuggestItems(items)
        }

        viewModel.model.suggestDoctors.observe(viewLifecycleOwner) { items ->
            binding.inputDoctor.setSuggestItems(items)
        }

        viewModel.model.suggestPlaces.observe(viewLifecycleOwner) { items ->
            binding.inputPlace.setSuggestItems(items)
        }

        // These observers only set error backgrounds; the date error background is cleared again
        // when the picker opens.
        viewModel.model.subtypeInvalid.observe(viewLifecycleOwner) {
            binding.inputSubtype.setBackground(R.drawable.shape_input_red_rounded)
        }

        viewModel.model.dateInvalid.observe(viewLifecycleOwner) {
            binding.inputDate.setBackgroundResource(R.drawable.bg_time_error_button)
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putString(SAVE_STATE_SUBTYPE, binding.inputSubtype.getValue())
        outState.putString(SAVE_STATE_DOCTOR, binding.inputDoctor.getValue())
        outState.putString(SAVE_STATE_PLACE, binding.inputPlace.getValue())
        // Date is written only when one is set, which is why restoring checks containsKey.
        viewModel.getDate()?.let { outState.putLong(SAVE_STATE_DATE, it) }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            // Home follows the same path as the system back press.
            android.R.id.home -> onBackPressed()
            R.id.menu_save -> {
                // Date is not passed here because the view model already holds it from
                // onDateChanged.
                viewModel.saveAppointment(
                    subtype = binding.inputSubtype.getValue(),
                    doctor = binding.inputDoctor.getValue(),
                    place = binding.inputPlace.getValue(),
                    note = binding.inputNote.text.toString()
                )
            }
            else -> return super.onOptionsItemSelected(item)
        }
        // Home and save count as handled; other ids return the superclass result above.
        return true
    }

    override fun onBackPressed() {
        // If closeBottomMenu returns true, that menu took the back press and nothing else happens;
        // with no context the values are not passed either.
        if (!closeBottomMenu()) {
            context?.let {
                viewModel.onBackPressedFromEdit(
                    context = it,
                    subtype = binding.inputSubtype.getValue(),
                    doctor = binding.inputDoctor.getValue(),
                    place = binding.inputPlace.getValue(),
                    note = binding.inputNote.text.toString()
                )
            }
        }
    }

    override fun onDateSet(view: DatePicker?, year: Int, month: Int, day: Int) {
        // DatePicker months are zero-based while Joda's are one-based, so picker month 0 becomes
        // month 1; the time is set to midnight.
        val date = DateTime(year, month + 1, day, 0, 0)
        viewModel.onDateChanged(date.millis)
        showDate(date)
        // Focus then moves on to the note, continuing the order place, date, note.
        binding.inputNote.requestFocus()
    }

    private fun showDatePickerFragment() {
        activity?.let { KeyboardUtils.hideKeyboard(activity = it) }
        // Clears any red background set by the dateInvalid observer.
        binding.inputDate.setBackgroundResource(R.drawable.bg_time_button)
        // The picker starts at the stored date, or with null when none is set, and reports back
        // through this fragment's onDateSet.
        DatePickerFragment(time = viewModel.getDate(), listener = this)
            .show(childFragmentManager, DatePickerFragment.TAG)
    }

    private fun showDate(date: DateTime?) {
        // Formats as day without padding, full month name and four-digit year; a null date clears
        // the text.
        binding.inputDate.text = date?.toString("d MMMM YYYY")
    }
}
