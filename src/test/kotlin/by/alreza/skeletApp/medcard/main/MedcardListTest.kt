/*
 * Robolectric tests of the medical-card screen inside MainActivity. Each test seeds appointments
 * or files through the shared helpers and opens the screen with openMedcard, which waits until
 * MedCardViewModel has a loaded state. Tests then drive the views with clicks and check the model
 * state, started intents, stored preferences and files on disk. Clicks made through the click
 * extension idle the main looper, so posted work finishes before the next assertion. A test that
 * builds its own activity must destroy it at the end, so that the screen stops following the data
 * into later tests.
 */
package by.alreza.skeletApp.medcard.main

import android.app.AlertDialog
import android.content.Intent
import android.view.View
import android.widget.ImageView
import android.widget.ListView
import androidx.appcompat.app.AlertDialog as AppCompatAlertDialog
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import by.alreza.skeletApp.AppTestRunner
import by.alreza.skeletApp.CustomApplication
import by.alreza.skeletApp.R
import by.alreza.skeletApp.main.MainActivity
import by.alreza.skeletApp.medcard.appointment
import by.alreza.skeletApp.medcard.backup.BackupActivity
import by.alreza.skeletApp.medcard.backup.start
import by.alreza.skeletApp.medcard.backup.waitUntil
import by.alreza.skeletApp.medcard.common.repo.PreferenceRepository
import by.alreza.skeletApp.medcard.db.db
import by.alreza.skeletApp.medcard.db.entity.DbAppointmentFile
import by.alreza.skeletApp.medcard.details.AppointmentActivity
import by.alreza.skeletApp.medcard.main.ui.AddAppointmentBottomSheet
import by.alreza.skeletApp.medcard.main.viewmodel.MedCardModel.ScreenState
import by.alreza.skeletApp.medcard.main.viewmodel.MedCardModel.TermsState
import by.alreza.skeletApp.medcard.main.viewmodel.MedCardViewModel
import by.alreza.skeletApp.medcard.medcardWithTypes
import by.alreza.skeletApp.medcard.sourceFile
import by.alreza.skeletApp.medcard.terms.TermsActivity
import by.alreza.skeletApp.medcard.texts
import by.alreza.skeletApp.utils.FileUtils
import androidx.core.content.FileProvider
import kotlinx.coroutines.runBlocking
import org.joda.time.DateTime
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper
import java.util.concurrent.TimeUnit

/**
 * The tall screen qualifier keeps every list row laid out, so findViewHolderForAdapterPosition
 * finds rows far down the list instead of returning null.
 */
@RunWith(AppTestRunner::class)
@Config(qualifiers = "w400dp-h1600dp")
class MedcardListTest {
    /**
     * A getter, so the application context is fetched again on every access and never stored in
     * the test instance.
     */
    private val app get() = ApplicationProvider.getApplicationContext<CustomApplication>()

    @Before
    fun setUp() = medcardWithTypes(app)

    /**
     * Can be called more than once in a test. The first test calls it again to check what a fresh
     * activity reads back from preferences.
     */
    private fun openMedcard(): Triple<MainActivity, MedcardFragment, MedCardViewModel> {
        // withMedcard = true is passed to MainActivity.getInstance so that the activity opens on
        // the medical-card screen.
        val activity = start<MainActivity>(MainActivity.getInstance(app, withMedcard = true))
        // If no fragment, or a fragment of another type, has the tag "medcardTag", the cast fails
        // and the test stops here.
        val fragment = activity.supportFragmentManager.findFragmentByTag("medcardTag") as MedcardFragment
        // Keyed on the activity, so this is the model kept in that activity's ViewModelStore.
        val viewModel = ViewModelProvider(activity)[MedCardViewModel::class.java]
        // A null state means loading has not begun and LOADING means it has not finished. Both are
        // waited out before any test reads the state.
        waitUntil { viewModel.model.state.value != null && viewModel.model.state.value != ScreenState.LOADING }
        return Triple(activity, fragment, viewModel)
    }

    /**
     * Finds the view by id inside the fragment's view and clicks it. It then idles the main looper
     * so that work the click posted is done before the caller asserts.
     */
    private fun MedcardFragment.click(id: Int) {
        requireView().findViewById<View>(id).performClick()
        ShadowLooper.idleMainLooper()
    }

    @Test
    fun onboardingTermsAcceptanceAndAddingByType() {
        val (activity, fragment, viewModel) = openMedcard()
        // With no appointments the model reports EMPTY, the terms row is visible and the pager
        // offers at least four pages.
        assertEquals(ScreenState.EMPTY, viewModel.model.state.value)
        assertTrue(fragment.requireView().findViewById<View>(R.id.terms_container).isShown)
        assertTrue(fragment.requireView().findViewById<RecyclerView>(R.id.pager).adapter!!.itemCount >= 4)

        // Adding before accepting marks the terms row instead of opening the sheet.
        fragment.click(R.id.btn_add_appointment)
        assertEquals(TermsState.ERROR, viewModel.model.termsState.value)
        assertTrue(fragment.childFragmentManager.fragments.none { it is AddAppointmentBottomSheet })

        // A tap on the terms row toggles acceptance in PreferenceRepository. The label is a
        // separate target that opens TermsActivity instead.
        fragment.click(R.id.terms_container)
        assertTrue(PreferenceRepository(app).areTermsAccepted)
        fragment.click(R.id.accept_terms_label)
        assertEquals(TermsActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)

        // The acceptance survives a restart; a second tap takes it back.
        val (_, again, againModel) = openMedcard()
        assertEquals(TermsState.ACCEPTED, againModel.model.termsState.value)
        again.click(R.id.terms_container)
        assertFalse(PreferenceRepository(app).areTermsAccepted)
        // The second tap accepts the terms again, so the add button below opens the sheet and does
        // not flag the terms row.
        again.click(R.id.terms_container)

        again.click(R.id.btn_add_appointment)
        // single() fails if no sheet or several sheets were added, so a double open also breaks
        // the test.
        val sheet = again.childFragmentManager.fragments.filterIsInstance<AddAppointmentBottomSheet>().single()
        val list = sheet.dialog!!.findViewById<ListView>(R.id.lv_items)
        assertEquals(listOf("Analysis", "Diagnostics", "Doctor visit"), texts(list))
        // getView builds row 0 and clicks it directly. That row's handler starts
        // AppointmentActivity with type id 2, and the -1 default makes a missing extra fail.
        list.adapter.getView(0, null, list).performClick()
        val started = shadowOf(again.requireActivity()).nextStartedActivity
        assertEquals(AppointmentActivity::class.java.name, started.component!!.className)
        assertEquals(2L, started.getLongExtra("ARG_TYPE_ID", -1))
    }

    @Test
    fun listSectionsRowsPreviewsRowMenuAndAddFile() {
        // All dates come from one clock reading, so the appointments are whole days apart: 10 and
        // 20 days back, and 5 days ahead.
        val now = DateTime.now()
        // The past appointment has four files, one more than the three preview slots, so it should
        // show a "+1" overflow.
        val past = appointment(app, 1, "Cardiologist", now.minusDays(10).millis,
            listOf("a.jpg", "b.jpg", "c.jpg", "d.pdf"))
        val older = appointment(app, 2, "Blood test", now.minusDays(20).millis, doctor = null)
        appointment(app, 3, "Ultrasound", now.plusDays(5).millis)
        val (activity, fragment, _) = openMedcard()
        val list = fragment.requireView().findViewById<RecyclerView>(R.id.lv_appointments)

        // The Upcoming header, the type label and the title of the only future appointment are the
        // first three texts.
        val shown = texts(list)
        assertEquals(listOf("Upcoming", "Diagnostics", "Ultrasound"), shown.take(3))
        assertTrue(shown.containsAll(listOf("Past", "Doctor visit", "Cardiologist", "Dr. Smith", "City clinic", "Blood test")))
        // Within Past, the appointment from 10 days ago is listed before the one from 20 days ago.
        assertTrue(shown.indexOf("Past") < shown.indexOf("Cardiologist") && shown.indexOf("Cardiologist") < shown.indexOf("Blood test"))

        // Adapter positions are: 0 the Upcoming header, 1 the future row, 2 the Past header, 3 the
        // row with four files, 4 the row with no files.
        fun row(position: Int) = list.findViewHolderForAdapterPosition(position)!!.itemView
        // Three previews and "+1" for four files; "add file" only on a row without files.
        assertTrue(row(3).findViewById<View>(R.id.preview_3).isShown && "+1" in texts(row(3)) && "Add file" !in texts(row(3)))
        assertTrue("Add file" in texts(row(4)) && !row(4).findViewById<View>(R.id.preview_1).isShown)
        // Opens the row's dropdown and clicks the menu entry at item. The latest popup's content
        // is either the ListView itself or a group whose first child is that ListView, so both
        // cases are accepted.
        fun menuItem(position: Int, item: Int) {
            row(position).findViewById<View>(R.id.dropdownMenu).performClick()
            val popupList = shadowOf(app).latestPopupWindow.contentView.let {
                it as? ListView ?: (it as android.view.ViewGroup).getChildAt(0) as ListView
            }
            // performItemClick with a freshly built view fires the list's item listener for that
            // position, as a tap would.
            popupList.performItemClick(popupList.adapter.getView(item, null, popupList), item, item.toLong())
            ShadowLooper.idleMainLooper()
        }

        // Menu entry 0 starts the appointment screen in edit mode, carrying the id that
        // appointment returned for that row.
        menuItem(3, 0)
        val edit = shadowOf(activity).nextStartedActivity
        assertEquals(past, edit.getLongExtra("ARG_APPOINTMENT_ID", -1))
        assertTrue(edit.getBooleanExtra("ARG_EDIT_MODE", false))

        // Add a file from the row without files: the file picker's answer is copied into storage.
        row(4).findViewById<View>(R.id.btn_add_file).performClick()
        ShadowLooper.idleMainLooper()
        // The last child fragment is the file-source sheet that was just opened. Its entry 2 asks
        // for a file through a chooser.
        val sheetList = fragment.childFragmentManager.fragments.last().let { (it as androidx.fragment.app.DialogFragment).dialog!! }
            .findViewById<ListView>(R.id.lv_items)
        sheetList.adapter.getView(2, null, sheetList).performClick()
        val pick = shadowOf(activity).nextStartedActivityForResult
        assertEquals(Intent.ACTION_CHOOSER, pick.intent.action)
        // The picked file comes back as a FileProvider content uri, the form a picker returns, not
        // as a file path.
        val pdf = FileProvider.getUriForFile(app, "com.alreza.inf.a103.fileprovider", sourceFile(app, "report.pdf", byteArrayOf(37, 80)))
        // Delivers RESULT_OK with that uri to the activity, as the chooser's answer to the pending
        // request.
        shadowOf(activity).receiveResult(pick.intent, android.app.Activity.RESULT_OK, Intent().setData(pdf))
        // The stored file row can appear only after the result is handled, so the test waits for a
        // row tied to the appointment that had no files.
        waitUntil { runBlocking { db.dao().getAllFiles() }.any { it.appointmentId == older } }
        val added = runBlocking { db.dao().getAllFiles() }.single { it.appointmentId == older }.name
        // The stored name keeps the .pdf extension, and a file of that name exists in app storage.
        assertTrue(added.endsWith(".pdf") && FileUtils.getFile(app, added)!!.exists())

        // Delete asks first, then removes the row and its files.
        menuItem(3, 1)
        (ShadowDialog.getLatestDialog() as AppCompatAlertDialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        // Confirming the delete drops the list from five items to four. The Past header stays
        // because the older appointment is still in it.
        waitUntil { list.adapter!!.itemCount == 4 }
        // Deleting the appointment also removes its stored file from disk.
        assertFalse(FileUtils.getFile(app, "a.jpg")!!.exists())
        assertTrue(runBlocking { db.dao().getFullAppointmentsSync() }.none { it.appointment.id == past })
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun aPreviewShowsNoThumbnailOfTheFileItShowedBefore() {
        // A single file whose thumbnail is made beforehand, so the first preview can show a
        // drawable.
        val id = appointment(app, 1, "Cardiologist", DateTime.now().millis, listOf("a.jpg"))
        FileUtils.createThumbnail(app, FileUtils.getFile(app, "a.jpg")!!)
        // Built with a kept controller, not through openMedcard, so that the activity can be
        // destroyed at the end.
        val screen = Robolectric.buildActivity(MainActivity::class.java, MainActivity.getInstance(app, withMedcard = true)).setup()
        val list = screen.get().findViewById<RecyclerView>(R.id.lv_appointments)
        // Position 1 is the only appointment row. Its section header is at 0.
        waitUntil { list.findViewHolderForAdapterPosition(1) != null }
        fun photo() = list.findViewHolderForAdapterPosition(1)!!.itemView.findViewById<View>(R.id.preview_1).findViewById<ImageView>(R.id.photo)
        waitUntil { photo().drawable != null }

        // The stored file is swapped without touching the screen. The list is expected to pick up
        // the change by itself and rebind the same preview.
        runBlocking {
            db.dao().deleteFiles(listOf("a.jpg"))
            db.dao().insertFiles(listOf(DbAppointmentFile(0, id, "c.jpg")))
        }
        // c.jpg has no thumbnail yet
        waitUntil { photo().tag == "c.jpg" }
        // A null drawable shows that the reused preview view dropped a.jpg's thumbnail once it was
        // bound to c.jpg.
        assertNull(photo().drawable)
        // closed, else the screen follows the database, which outlives the test, into the next test
        screen.pause().stop().destroy()
    }

    @Test
    fun backupHintAfterDelayOpensBackupScreen() {
        // One appointment, so the screen has content and is not in the EMPTY state.
        appointment(app, 1, "Cardiologist", DateTime.now().millis)
        val (activity, _, _) = openMedcard()
        val hint = activity.findViewById<View>(R.id.info_hint)
        // The hint is hidden at first and appears only after the screen has been open for a while.
        assertFalse(hint.isShown)
        // Advances the main looper clock by four seconds, so delayed posts due by then run.
        ShadowLooper.idleMainLooper(4, TimeUnit.SECONDS)
        waitUntil { hint.isShown }
        // The click goes to the hole view inside the hint. It opens BackupActivity and records in
        // preferences that the hint was shown.
        hint.findViewById<View>(R.id.hole).performClick()
        assertEquals(BackupActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
        assertTrue(PreferenceRepository(app).isInfoHintBackupShown)
    }

    @Test
    fun startDropsFilesOfDeletedAppointmentsButKeepsStoredFilesAndThumbnails() {
        // Only kept.jpg belongs to an appointment. kept_thumb.jpg pairs with it by name, while
        // orphan.pdf and orphan_thumb.jpg belong to none.
        appointment(app, 1, "Cardiologist", DateTime.now().millis, listOf("kept.jpg"))
        listOf("kept_thumb.jpg", "orphan.pdf", "orphan_thumb.jpg").forEach { FileUtils.getFile(app, it)!!.writeText("x") }
        openMedcard()
        // The cleanup runs after the screen opens, so the test waits for the orphan to disappear
        // before it lists the folder.
        waitUntil { !FileUtils.getFile(app, "orphan.pdf")!!.exists() }
        // Exactly the stored file and its thumbnail remain; the orphan thumbnail goes with its
        // orphan.
        assertEquals(setOf("kept.jpg", "kept_thumb.jpg"), FileUtils.getAllFiles(app).map { it.name }.toSet())
    }

    @Test
    fun appointmentEarlierTodayStillCountsAsUpcoming() {
        // The start of today is already past, yet it is expected under Upcoming. Only the earlier
        // day goes to Past, so the split is by day and not by the current instant.
        appointment(app, 1, "Today", DateTime.now().withTimeAtStartOfDay().millis)
        appointment(app, 1, "Two days ago", DateTime.now().minusDays(2).millis)
        val (_, fragment, _) = openMedcard()
        // Filtering to the four known texts ignores other labels, such as type names, so only
        // their order is compared.
        assertEquals(listOf("Upcoming", "Today", "Past", "Two days ago"),
            texts(fragment.requireView().findViewById(R.id.lv_appointments)).filter { it in setOf("Upcoming", "Today", "Past", "Two days ago") })
    }
}
