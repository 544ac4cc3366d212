package by.alreza.skeletApp.medcard.main

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.isVisible
import androidx.core.view.updatePadding
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.PagerSnapHelper
import by.alreza.skeletApp.R
import by.alreza.skeletApp.databinding.FragmentMedcardBinding
import by.alreza.skeletApp.medcard.backup.BackupActivity
import by.alreza.skeletApp.medcard.common.BaseFragment
import by.alreza.skeletApp.medcard.common.ui.bottomsheet.AddFileBottomSheet
import by.alreza.skeletApp.medcard.common.ui.bottomsheet.BottomSheetItem
import by.alreza.skeletApp.medcard.common.ui.bottomsheet.ModalBottomSheet
import by.alreza.skeletApp.medcard.db.entity.DbAppointmentType
import by.alreza.skeletApp.medcard.details.AppointmentActivity
import by.alreza.skeletApp.medcard.main.ui.AddAppointmentBottomSheet
import by.alreza.skeletApp.medcard.main.ui.AppointmentsAdapter
import by.alreza.skeletApp.medcard.main.viewmodel.MedCardModel.ScreenState
import by.alreza.skeletApp.medcard.main.viewmodel.MedCardModel.TermsState
import by.alreza.skeletApp.medcard.main.viewmodel.MedCardViewModel
import by.alreza.skeletApp.medcard.onboarding.ui.OnboardingAdapter
import by.alreza.skeletApp.medcard.restore.RestoreActivity
import by.alreza.skeletApp.medcard.terms.TermsActivity
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * The medcard tab: onboarding with terms acceptance while there are no appointments, otherwise
 * the appointments list. Shares its view model with MainActivity, which shows the info hints.
 */
class MedcardFragment : BaseFragment(), AddAppointmentBottomSheet.InteractionListener {

    companion object {
        /**
         * How long the terms row stays marked after adding without accepting.
         */
        private const val TERMS_ERROR_DURATION = 2000L
        /**
         * Pause in milliseconds before the pager scrolls back in runOnboardingPreview.
         */
        private const val PREVIEW_RETURN_DELAY = 600L
    }

    private lateinit var binding: FragmentMedcardBinding
    private lateinit var appointmentsAdapter: AppointmentsAdapter
    private lateinit var addFileBottomSheet: AddFileBottomSheet
    /**
     * Copied from the view model so the add sheet can be filled at once on a tap. It stays empty
     * until the first emission, which would give an empty sheet.
     */
    private var appointmentTypes: List<DbAppointmentType> = emptyList()

    /**
     * Scoped to the activity, so the activity and this fragment see the same state.
     */
    private val viewModel: MedCardViewModel by activityViewModels()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The sheet registers its result launchers on this fragment, which is only allowed while
        // the fragment is being created.
        addFileBottomSheet = AddFileBottomSheet().also { it.init(this, viewModel) }
        viewModel.onCreate()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = FragmentMedcardBinding.inflate(inflater, container, false)
        // Without a lifecycle owner the layout's LiveData bindings never update. The view's owner
        // stops them when the view is destroyed.
        binding.lifecycleOwner = viewLifecycleOwner
        binding.viewModel = viewModel
        baseViewModelObserver.observe(viewModel, binding.progress, viewLifecycleOwner)

        val context = inflater.context
        appointmentsAdapter = AppointmentsAdapter(context, viewModel)
        binding.lvAppointments.layoutManager = LinearLayoutManager(context)
        binding.lvAppointments.adapter = appointmentsAdapter

        // The onboarding binding has its own viewModel property, so its views are named in full.
        val onboarding = binding.onboarding
        onboarding.pager.layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        onboarding.pager.adapter = OnboardingAdapter { position -> viewModel.onOnboardingPageClicked(position) }
        // Makes the horizontal list settle on one whole page after each swipe.
        PagerSnapHelper().attachToRecyclerView(onboarding.pager)
        onboarding.termsContainer.setOnClickListener { viewModel.onAcceptTermsClicked() }
        // The label opens the terms text, while the rest of the row toggles acceptance.
        onboarding.acceptTermsLabel.setOnClickListener {
            startActivity(Intent(context, TermsActivity::class.java))
        }
        onboarding.backupContainer.setOnClickListener {
            startActivity(RestoreActivity.getIntentForSource(context))
        }

        binding.btnAddAppointment.setOnClickListener {
            // Terms are accepted on the onboarding screen before the first appointment; the list
            // screen has no terms row, so it never blocks adding.
            if (viewModel.model.state.value == ScreenState.EMPTY &&
                viewModel.model.termsState.value != TermsState.ACCEPTED
            ) {
                // Moves terms to ERROR. The termsState observer then marks the row and clears the
                // mark after TERMS_ERROR_DURATION.
                viewModel.onAcceptTermsError()
                return@setOnClickListener
            }
            viewModel.onAddNewAppointmentClicked()
            // A new sheet is built on every tap, filled with the types known at that moment.
            AddAppointmentBottomSheet()
                .apply { setItems(appointmentTypes.map { BottomSheetItem.from(it) }) }
                .showIn(this)
        }

        binding.backupIconContainer.setOnClickListener {
            startActivity(BackupActivity.getIntent(context))
        }

        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        viewModel.statusBarHeight.observe(viewLifecycleOwner) { height ->
            binding.root.updatePadding(top = height)
        }

        viewModel.model.appointmentTypes.observe(viewLifecycleOwner) { types ->
            appointmentTypes = types
        }

        viewModel.model.appointments.observe(viewLifecycleOwner) { items ->
            // Read before setItems, which replaces the list the new item is looked up against.
            val newItemIndex = appointmentsAdapter.getNewItemIndex(items)
            appointmentsAdapter.setItems(items)
            // Follows the filtered list, so the placeholder can show even when items is not empty.
            binding.noAppointments.isVisible = appointmentsAdapter.hasNoFilteredItems()
            // Null when no new item was found; then the scroll position is kept.
            newItemIndex?.let { binding.lvAppointments.scrollToPosition(it) }
        }

        viewModel.model.state.observe(viewLifecycleOwner) {
            binding.backupIconContainer.isVisible = viewModel.isBackupMenuCanBeVisible()
            // Counts a view only while the tab is visible. onHiddenChanged covers the moment it is
            // shown.
            if (!isHidden) viewModel.trackMedcardViewed(false)
        }

        viewModel.model.termsState.observe(viewLifecycleOwner) { state ->
            binding.onboarding.acceptTermsIcon.setImageResource(
                if (state == TermsState.ACCEPTED) R.drawable.ic_checkbox_checked
                else R.drawable.ic_checkbox_unchecked
            )
            binding.onboarding.acceptTermsStroke.setBackgroundResource(
                if (state == TermsState.ERROR) R.drawable.bg_accept_terms_error
                else R.drawable.bg_accept_terms
            )
            if (state == TermsState.ERROR) {
                // Tied to the view, so destroying the view during the delay cancels the expiry and
                // the error is not cleared by this coroutine.
                viewLifecycleOwner.lifecycleScope.launch {
                    delay(TERMS_ERROR_DURATION)
                    // A tap during the delay has already replaced the error state.
                    if (viewModel.model.termsState.value == TermsState.ERROR) {
                        viewModel.onAcceptTermsErrorExpired()
                    }
                }
            }
        }

        viewModel.model.bottomMenuAddFile.observe(viewLifecycleOwner) {
            // One sheet instance is reused. A repeated true, such as one redelivered to a new
            // view, must not show it again while it is added.
            if (it && !addFileBottomSheet.isAdded) addFileBottomSheet.showIn(this)
        }
        viewModel.model.photoIntent.observe(viewLifecycleOwner) {
            // A null intent is ignored.
            it?.let { intent -> addFileBottomSheet.launchPhotoIntent(intent) }
        }
    }

    /**
     * MainActivity switches tabs with hide/show, so this is where the tab is entered and left.
     */
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (hidden) viewModel.onMedcardLeft() else viewModel.onMedcardShown()
    }

    override fun onAppointmentTypeSelected(id: Long, name: String) {
        viewModel.onCreateNewAppointmentClicked(name)
        startActivity(AppointmentActivity.getIntentForNew(requireContext(), id, viewModel.getSourcePage()))
    }

    /**
     * isAdded is checked first, because childFragmentManager throws on a fragment that is not
     * attached.
     */
    fun isBottomSheetVisible(): Boolean =
        isAdded && childFragmentManager.fragments.any { it is ModalBottomSheet && it.isAdded }

    /**
     * Hints that the onboarding pages can be swiped: the pager moves by a quarter and back.
     */
    fun runOnboardingPreview() {
        // May be called before the view exists, or while the list is shown instead of the
        // onboarding.
        if (!::binding.isInitialized || viewModel.model.state.value != ScreenState.EMPTY) return
        val pager = binding.onboarding.pager
        // For example, a 1080 px wide pager moves 270 px and then returns by the same amount.
        val shift = pager.width / 4
        pager.smoothScrollBy(shift, 0)
        pager.postDelayed({ pager.smoothScrollBy(-shift, 0) }, PREVIEW_RETURN_DELAY)
    }

    /**
     * Closes an open sheet; false when there was nothing to close, so the activity may finish.
     */
    fun onBackPressed(): Boolean {
        // Only the first sheet found is closed, so each back press closes one sheet.
        val sheet = childFragmentManager.fragments.firstOrNull { it is ModalBottomSheet } as? ModalBottomSheet
            ?: return false
        sheet.dismiss()
        return true
    }
}
