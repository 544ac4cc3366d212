/*
 * Hosts a single appointment screen that either opens an existing appointment or starts a new one
 * of a given type, chosen by the extras that the companion's factory methods put on the intent.
 * onCreate reads those extras and asks the activity-scoped AppointmentViewModel to load. It then
 * observes the view model's model: type sets the toolbar title, mode swaps between the edit and
 * details fragments and rebuilds the menu, and finish closes the activity. The options menu
 * follows the current mode, and back presses go to the container's fragment when it is a
 * BackPressListener.
 */
package by.alreza.skeletApp.medcard.details

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.Menu
import androidx.activity.viewModels
import by.alreza.skeletApp.R
import by.alreza.skeletApp.databinding.ActivityAppointmentBinding
import by.alreza.skeletApp.medcard.common.BaseActivity
import by.alreza.skeletApp.medcard.common.ui.BackPressListener
import by.alreza.skeletApp.medcard.details.ui.AppointmentDetailsFragment
import by.alreza.skeletApp.medcard.details.ui.BaseAppointmentDetailsFragment
import by.alreza.skeletApp.medcard.details.ui.EditAppointmentFragment
import by.alreza.skeletApp.medcard.details.viewmodel.AppointmentModel
import by.alreza.skeletApp.medcard.details.viewmodel.AppointmentViewModel

class AppointmentActivity : BaseActivity() {

    companion object{

        private const val ARG_APPOINTMENT_ID = "ARG_APPOINTMENT_ID"
        private const val ARG_EDIT_MODE = "ARG_EDIT_MODE"
        private const val ARG_TYPE_ID = "ARG_TYPE_ID"
        private const val ARG_SOURCE = "ARG_SOURCE"

        /**
         * Default for absent long extras; if neither id differs from it, onCreate starts no load.
         */
        private const val NO_ID = -1L

        private const val FRAGMENT_TAG = "FRAGMENT_TAG"

        /**
         * Sets no type id or source, so onCreate takes the appointment branch.
         */
        fun getIntentForAppointment(context: Context, appointmentId: Long, editMode: Boolean): Intent {
            val intent = Intent(context, AppointmentActivity::class.java)
            intent.putExtra(ARG_EDIT_MODE, editMode)
            intent.putExtra(ARG_APPOINTMENT_ID, appointmentId)
            return intent
        }

        /**
         * Sets no appointment id, so onCreate falls through to loadType.
         */
        fun getIntentForNew(context: Context, typeId: Long, source: String): Intent {
            val intent = Intent(context, AppointmentActivity::class.java)
            intent.putExtra(ARG_TYPE_ID, typeId)
            intent.putExtra(ARG_SOURCE, source)
            return intent
        }

    }

    private val viewModel: AppointmentViewModel by viewModels()

    private lateinit var binding: ActivityAppointmentBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityAppointmentBinding.inflate(layoutInflater)
        setContentView(binding.root)
        setSupportActionBar(binding.toolbar)
        supportActionBar?.let{
            it.setDisplayHomeAsUpEnabled(true)
            it.setDisplayShowTitleEnabled(true)
            it.title = ""
            it.elevation = 0F
        }
        baseViewModelObserver.observe(viewModel, binding.progress, this)

        val appointmentId = intent.getLongExtra(ARG_APPOINTMENT_ID, NO_ID)
        val edit = intent.getBooleanExtra(ARG_EDIT_MODE, false)
        val typeId = intent.getLongExtra(ARG_TYPE_ID, NO_ID)
        val source = intent.getStringExtra(ARG_SOURCE)

        // An appointment id takes precedence. If an intent carried both ids, the type id and
        // source would be ignored.
        if (appointmentId != NO_ID) {
            viewModel.loadAppointment(appointmentId, edit)
        } else if (typeId != NO_ID) {
            viewModel.loadType(typeId, source)
        }

        viewModel.model.type.observe(this){
            if(it != null){
                supportActionBar?.title = it.title
            }
        }

        // Each mode change calls invalidateOptionsMenu, so onCreateOptionsMenu runs again and
        // picks the menu for the new mode.
        viewModel.model.mode.observe(this){
            invalidateOptionsMenu()
            val fragment = supportFragmentManager.findFragmentByTag(FRAGMENT_TAG)
            // Keep the current fragment when it already matches the mode
            if(fragment != null){
                // After recreation, LiveData hands the current mode to the new observer while the
                // fragment manager restores the tagged fragment, so these checks skip a redundant
                // replace.
                if(it == AppointmentModel.Mode.EDIT && fragment is EditAppointmentFragment){
                    return@observe
                }
                if(it == AppointmentModel.Mode.DETAILS && fragment is AppointmentDetailsFragment){
                    return@observe
                }
            }
            val newFragment: BaseAppointmentDetailsFragment? = when(it){
                AppointmentModel.Mode.EDIT -> EditAppointmentFragment()
                AppointmentModel.Mode.DETAILS -> AppointmentDetailsFragment()
                // A null mode replaces nothing, and any fragment already present stays.
                null -> null
            }
            newFragment?.let { newOne ->
                    supportFragmentManager.beginTransaction()
                            .setCustomAnimations(android.R.anim.fade_in, android.R.anim.fade_out)
                            .replace(R.id.fragment_container, newOne, FRAGMENT_TAG)
                            .commit()
                }
        }

        // The emitted value is ignored; any emission closes the screen.
        viewModel.model.finish.observe(this){
            finish()
        }

    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        // The mode is read when the menu is built; before a mode is set, the menu stays empty.
        val menuId = when(viewModel.model.mode.value){
            AppointmentModel.Mode.EDIT -> R.menu.menu_save
            AppointmentModel.Mode.DETAILS -> R.menu.menu_more
            else -> null
        }
        menuId?.let{
            menuInflater.inflate(it, menu)
        }
        return true
    }

    /**
     * The base implementation is not called, so back only closes the screen if the fragment's
     * listener does so. With no listener fragment, back does nothing.
     */
    override fun onBackPressed() {
        (supportFragmentManager.findFragmentById(R.id.fragment_container) as? BackPressListener)?.onBackPressed()
    }

}
