/*
 * Exercises the appointment screen under Robolectric: creating a record with validation and
 * suggestions, editing and deleting from the details view, attaching files from the camera, the
 * gallery and a document picker, surviving recreation, and opening attachments by type. Each test
 * seeds types and records through shared helpers and opens AppointmentActivity with one of its
 * intent factories. It then drives the fragment in R.id.fragment_container, which switches between
 * the details and edit fragments. Results are checked through the DAO and FileUtils, so both
 * database rows and files on disk are verified. In the photo grid, adapter position 0 is the add
 * button, so the attachment at list index i sits at position i + 1.
 */
package by.alreza.skeletApp.medcard.details

import android.Manifest
import android.app.Activity
import android.app.DatePickerDialog
import android.content.ClipData
import android.content.DialogInterface
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.provider.MediaStore
import android.view.View
import android.widget.AutoCompleteTextView
import android.widget.ListView
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.core.content.FileProvider
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import androidx.viewpager2.widget.ViewPager2
import by.alreza.skeletApp.AppTestRunner
import by.alreza.skeletApp.CustomApplication
import by.alreza.skeletApp.R
import by.alreza.skeletApp.medcard.appointment
import by.alreza.skeletApp.medcard.backup.start
import by.alreza.skeletApp.medcard.backup.waitUntil
import by.alreza.skeletApp.medcard.common.ui.bottomsheet.AddFileBottomSheet
import by.alreza.skeletApp.medcard.db.db
import by.alreza.skeletApp.medcard.details.ui.AppointmentDetailsFragment
import by.alreza.skeletApp.medcard.details.ui.EditAppointmentFragment
import by.alreza.skeletApp.medcard.gallery.GalleryActivity
import by.alreza.skeletApp.medcard.jpeg
import by.alreza.skeletApp.medcard.medcardWithTypes
import by.alreza.skeletApp.medcard.pdf.PdfViewerActivity
import by.alreza.skeletApp.medcard.sourceFile
import by.alreza.skeletApp.medcard.texts
import by.alreza.skeletApp.utils.FileUtils
import kotlinx.coroutines.runBlocking
import org.joda.time.DateTime
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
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
import org.robolectric.shadows.ShadowToast
import org.robolectric.util.ReflectionHelpers

@RunWith(AppTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w400dp-h1600dp")
class AppointmentTest {
    /**
     * Fetched on every access rather than stored once.
     */
    private val app get() = ApplicationProvider.getApplicationContext<CustomApplication>()
    /**
     * Midnight of 10 January 2024 in the default time zone, used as a date in the past.
     */
    private val past = DateTime(2024, 1, 10, 0, 0).millis

    @Before
    fun setUp() = medcardWithTypes(app)

    /**
     * Returns only after the container's fragment has created its view, so callers can look up
     * inputs at once.
     */
    private fun open(intent: Intent): AppointmentActivity =
        start<AppointmentActivity>(intent).also { a -> waitUntil { a.supportFragmentManager.findFragmentById(R.id.fragment_container)?.view != null } }

    private fun AppointmentActivity.screen() = supportFragmentManager.findFragmentById(R.id.fragment_container)!!

    /**
     * Each form field is a wrapper view whose inner R.id.input is the editable
     * AutoCompleteTextView.
     */
    private fun AppointmentActivity.input(id: Int) =
        screen().requireView().findViewById<View>(id).findViewById<AutoCompleteTextView>(R.id.input)

    private fun AppointmentActivity.menu(id: Int) {
        // Idling the main looper lets work posted by the menu action run before the caller checks
        // anything.
        shadowOf(this).clickMenuItem(id)
        ShadowLooper.idleMainLooper()
    }

    /** Picks an entry of the "more" popup of the details screen. */
    private fun AppointmentActivity.more(item: Int) {
        menu(R.id.menu_more)
        val list = shadowOf(app).latestPopupWindow.contentView as ListView
        // item serves as the adapter position, the row passed to the click and its id.
        list.performItemClick(list.adapter.getView(item, null, list), item, item.toLong())
        ShadowLooper.idleMainLooper()
    }

    private fun answerDialog(button: Int) {
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(button).performClick()
        ShadowLooper.idleMainLooper()
    }

    /**
     * Names of the files stored for one appointment, in DAO order; the tests rely on that order
     * matching the grid when they compute indexOf(name) + 1.
     */
    private fun files(id: Long) = runBlocking { db.dao().getAllFiles() }.filter { it.appointmentId == id }.map { it.name }

    /**
     * single makes the test fail if no record has this id.
     */
    private fun stored(id: Long) = runBlocking { db.dao().getFullAppointmentsSync() }.single { it.appointment.id == id }.appointment

    @Test
    fun newAppointmentIsValidatedSavedAndReopenedInDetails() {
        appointment(app, 1, "Cardiologist", past)
        appointment(app, 2, "Blood test", past - 1000, doctor = " ", place = "Lab 1")

        // Type 2 is titled "Analysis", and its form hides the doctor field.
        val analysis = open(AppointmentActivity.getIntentForNew(app, 2, "MainPage"))
        assertEquals("Analysis", analysis.supportActionBar!!.title)
        assertFalse(analysis.screen().requireView().findViewById<View>(R.id.input_doctor).isShown)

        val activity = open(AppointmentActivity.getIntentForNew(app, 1, "MainPage"))
        val view = activity.screen().requireView()
        assertEquals(listOf("Specialization", "Doctor", "Place"),
            listOf(R.id.input_subtype, R.id.input_doctor, R.id.input_place).map { view.findViewById<View>(it).findViewById<TextView>(R.id.title).text.toString() })
        // Collects every item of a field's suggestion adapter.
        fun suggestions(id: Int) = activity.input(id).adapter.let { a -> (0 until a.count).map { a.getItem(it) } }
        // Subtype suggestions come only from records of the same type, so "Blood test" of type 2
        // is missing, while place suggestions span both types and include "Lab 1"; the blank
        // doctor of the type 2 record adds no doctor suggestion.
        assertEquals(listOf("Cardiologist"), suggestions(R.id.input_subtype))
        assertEquals(listOf("Dr. Smith"), suggestions(R.id.input_doctor))
        assertEquals(listOf("City clinic", "Lab 1"), suggestions(R.id.input_place))

        // Saving with empty required fields shows a toast and keeps the screen open.
        activity.menu(R.id.menu_save)
        assertEquals("Fill in the required fields", ShadowToast.getTextOfLatestToast())
        assertFalse(activity.isFinishing)

        activity.input(R.id.input_subtype).setText("Neurologist")
        activity.input(R.id.input_doctor).setText("Dr. Brown")
        activity.input(R.id.input_place).setText("Clinic 2")
        view.findViewById<TextView>(R.id.input_note).setText("Take pills")
        view.findViewById<View>(R.id.input_date).performClick()
        ShadowLooper.idleMainLooper()
        (ShadowDialog.getLatestDialog() as DatePickerDialog).apply {
            // DatePicker months start at 0, so 2 is March; Joda months start at 1, which is why
            // the stored date is compared with DateTime(2024, 3, 5).
            updateDate(2024, 2, 5)
            getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        }
        ShadowLooper.idleMainLooper()
        assertEquals("5 March 2024", view.findViewById<TextView>(R.id.input_date).text.toString())
        activity.menu(R.id.menu_save)
        waitUntil { activity.isFinishing }

        val saved = runBlocking { db.dao().getFullAppointmentsSync() }.single { it.appointment.subtype == "Neurologist" }.appointment
        assertEquals(listOf("Dr. Brown", "Clinic 2", "Take pills"), listOf(saved.doctor, saved.place, saved.note))
        assertEquals(DateTime(2024, 3, 5, 0, 0).millis, saved.date)

        // false opens the details view; the recreation test passes true and lands in the edit
        // fragment.
        val details = open(AppointmentActivity.getIntentForAppointment(app, saved.id, false))
        assertTrue(details.screen() is AppointmentDetailsFragment)
        assertTrue(texts(details.screen().requireView()).containsAll(listOf("Neurologist", "Dr. Brown", "Clinic 2", "Take pills", "5 March 2024")))
    }

    @Test
    fun editFromDetailsAsksBeforeLeavingAndDeleteRemovesRecordAndFiles() {
        val id = appointment(app, 1, "Cardiologist", past, listOf("a.jpg"))
        val activity = open(AppointmentActivity.getIntentForAppointment(app, id, false))

        // Entry 0 of the more popup opens the edit fragment, and entry 1 deletes the record.
        activity.more(0)
        waitUntil { activity.screen() is EditAppointmentFragment && activity.screen().view != null }
        activity.input(R.id.input_doctor).setText("Dr. New")
        // Back with unsaved changes asks first; the positive answer saves "Dr. New" and returns to
        // the details view.
        activity.onBackPressed()
        answerDialog(DialogInterface.BUTTON_POSITIVE)
        waitUntil { activity.screen() is AppointmentDetailsFragment }
        assertEquals("Dr. New", stored(id).doctor)

        activity.more(0)
        waitUntil { activity.screen() is EditAppointmentFragment && activity.screen().view != null }
        activity.input(R.id.input_doctor).setText("Dr. Other")
        activity.onBackPressed()
        // The negative answer drops the edit, so the stored doctor stays "Dr. New".
        answerDialog(DialogInterface.BUTTON_NEGATIVE)
        waitUntil { activity.screen() is AppointmentDetailsFragment && activity.screen().view != null }
        assertEquals("Dr. New", stored(id).doctor)

        activity.more(1)
        // Confirming the delete closes the activity, removes the row and deletes the attached
        // a.jpg.
        answerDialog(DialogInterface.BUTTON_POSITIVE)
        waitUntil { activity.isFinishing }
        assertTrue(runBlocking { db.dao().getFullAppointmentsSync() }.isEmpty())
        assertFalse(FileUtils.getFile(app, "a.jpg")!!.exists())
    }

    @Test
    fun filesFromCameraGalleryAndPickerAreCopiedAndCanBeRemovedInEdit() {
        val id = appointment(app, 1, "Cardiologist", past)
        val activity = open(AppointmentActivity.getIntentForAppointment(app, id, false))
        // Builds a content Uri to a new source file through the app's FileProvider, the kind of
        // Uri another app hands back.
        val uri = { name: String, body: ByteArray ->
            FileProvider.getUriForFile(app, "com.alreza.inf.a103.fileprovider", sourceFile(app, name, body))
        }
        // Opens the add sheet from the first grid cell, taps row item (0 camera, 1 gallery, 2 file
        // picker, as the checks below show) and returns the intent the screen started for result.
        fun addVia(item: Int): Intent {
            val grid = activity.screen().requireView().findViewById<RecyclerView>(R.id.lv_photos)
            grid.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<View>(R.id.btn_add_photo).performClick()
            ShadowLooper.idleMainLooper()
            val sheet = activity.screen().childFragmentManager.fragments.filterIsInstance<AddFileBottomSheet>().single()
            val list = sheet.dialog!!.findViewById<ListView>(R.id.lv_items)
            list.adapter.getView(item, null, list).performClick()
            ShadowLooper.idleMainLooper()
            return shadowOf(activity).nextStartedActivityForResult.intent
        }

        val camera = addVia(0)
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.action)
        // The camera result carries no data, so the test itself writes a JPEG to the file named by
        // EXTRA_OUTPUT; the app has to pick that file up on an OK result.
        FileUtils.getFile(app, camera.getParcelableExtra<Uri>(MediaStore.EXTRA_OUTPUT)!!.lastPathSegment!!)!!.writeBytes(jpeg())
        shadowOf(activity).receiveResult(camera, Activity.RESULT_OK, null)
        waitUntil { files(id).size == 1 }

        // Two images come back as ClipData, the way a multi-select pick returns them, raising the
        // count from 1 to 3.
        val images = ClipData.newUri(app.contentResolver, "images", uri("p1.jpg", jpeg())).apply { addItem(ClipData.Item(uri("p2.jpg", jpeg()))) }
        shadowOf(activity).receiveResult(addVia(1), Activity.RESULT_OK, Intent().apply { clipData = images })
        waitUntil { files(id).size == 3 }

        // A single picked document comes back in the intent's data, making the fourth file.
        shadowOf(activity).receiveResult(addVia(2), Activity.RESULT_OK, Intent().setData(uri("r.pdf", byteArrayOf(37, 80, 68, 70))))
        waitUntil { files(id).size == 4 }
        val (jpgs, others) = files(id).partition { it.endsWith(".jpg") }
        assertEquals(3, jpgs.size)
        // Every image gets a thumbnail file, and the PDF's bytes must arrive unchanged.
        assertTrue(jpgs.all { FileUtils.getFile(app, FileUtils.generateFileName(it).toThumbnail())!!.exists() })
        val pdf = others.single()
        assertEquals("%PDF", FileUtils.getFile(app, pdf)!!.readText())

        // In edit mode the PDF is removed from the grid and, on saving, from the record and storage.
        activity.more(0)
        waitUntil { activity.screen() is EditAppointmentFragment && activity.screen().view != null }
        val grid = activity.screen().requireView().findViewById<RecyclerView>(R.id.lv_photos)
        // Four files plus the add cell make five grid items.
        waitUntil { grid.adapter!!.itemCount == 5 }
        grid.findViewHolderForAdapterPosition(files(id).indexOf(pdf) + 1)!!.itemView.findViewById<View>(R.id.btn_delete).performClick()
        // The cell is gone before saving; the row and the stored file are checked only after
        // menu_save.
        waitUntil { grid.adapter!!.itemCount == 4 }
        activity.menu(R.id.menu_save)
        waitUntil { activity.screen() is AppointmentDetailsFragment && files(id).size == 3 }
        assertFalse(FileUtils.getFile(app, pdf)!!.exists())
    }

    @Test
    fun belowAndroid10PickingAFileAsksForStorageAccessThenOpensThePicker() {
        val id = appointment(app, 1, "Cardiologist", past)
        val activity = open(AppointmentActivity.getIntentForAppointment(app, id, false))
        // Kept so the finally block can put it back; SDK_INT is a static field, so a changed value
        // would otherwise remain for later code in the same sandbox.
        val sdk = Build.VERSION.SDK_INT
        // P is Android 9, which sends the picker through the storage permission path.
        ReflectionHelpers.setStaticField(Build.VERSION::class.java, "SDK_INT", Build.VERSION_CODES.P)
        try {
            val grid = activity.screen().requireView().findViewById<RecyclerView>(R.id.lv_photos)
            grid.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<View>(R.id.btn_add_photo).performClick()
            ShadowLooper.idleMainLooper()
            val sheet = activity.screen().childFragmentManager.fragments.filterIsInstance<AddFileBottomSheet>().single()
            val list = sheet.dialog!!.findViewById<ListView>(R.id.lv_items)
            list.adapter.getView(2, null, list).performClick()
            ShadowLooper.idleMainLooper()
            val request = shadowOf(activity).lastRequestedPermission
            assertEquals(listOf(Manifest.permission.READ_EXTERNAL_STORAGE), request.requestedPermissions.toList())
            // Once the permission is granted, the screen goes on to start the chooser.
            activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, intArrayOf(PackageManager.PERMISSION_GRANTED))
            ShadowLooper.idleMainLooper()
            assertEquals(Intent.ACTION_CHOOSER, shadowOf(activity).nextStartedActivityForResult.intent.action)
        } finally {
            ReflectionHelpers.setStaticField(Build.VERSION::class.java, "SDK_INT", sdk)
        }
    }

    @Test
    fun editKeepsUnsavedInputAndTheOpenDatePickerWhenTheScreenIsRecreated() {
        val id = appointment(app, 1, "Cardiologist", past)
        // The ActivityController is kept so the same screen can be recreated; true opens straight
        // into edit mode.
        val screen = Robolectric.buildActivity(AppointmentActivity::class.java, AppointmentActivity.getIntentForAppointment(app, id, true)).setup()
        // Waiting for the stored subtype makes sure the form has loaded before it is overwritten.
        waitUntil { screen.get().screen() is EditAppointmentFragment && screen.get().input(R.id.input_subtype).text.toString() == "Cardiologist" }
        screen.get().input(R.id.input_subtype).setText("Neurologist")
        screen.get().screen().requireView().findViewById<View>(R.id.input_date).performClick()
        ShadowLooper.idleMainLooper()

        // Recreation destroys and rebuilds the activity; the unsaved subtype and the open date
        // dialog must both come back.
        screen.recreate()
        val activity = screen.get()
        waitUntil { activity.screen() is EditAppointmentFragment && activity.screen().view != null }
        ShadowLooper.idleMainLooper()
        assertEquals("Neurologist", activity.input(R.id.input_subtype).text.toString())
        (ShadowDialog.getLatestDialog() as DatePickerDialog).apply {
            updateDate(2024, 2, 5)
            getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        }
        ShadowLooper.idleMainLooper()
        assertEquals("5 March 2024", activity.screen().requireView().findViewById<TextView>(R.id.input_date).text.toString())
    }

    @Test
    fun imagesOpenTheGalleryPdfTheViewerOtherFilesAChooser() {
        val id = appointment(app, 1, "Cardiologist", past, listOf("a.jpg", "b.jpg", "c.pdf", "d.txt"))
        val activity = open(AppointmentActivity.getIntentForAppointment(app, id, false))
        val grid = activity.screen().requireView().findViewById<RecyclerView>(R.id.lv_photos)
        // Position 4 is the last of the four files after the add cell.
        waitUntil { grid.findViewHolderForAdapterPosition(4) != null }
        fun cell(name: String) = grid.findViewHolderForAdapterPosition(files(id).indexOf(name) + 1)!!.itemView

        cell("b.jpg").findViewById<View>(R.id.photo_container).performClick()
        val gallery = start<GalleryActivity>(shadowOf(activity).nextStartedActivity)
        val pager = gallery.findViewById<ViewPager2>(R.id.viewpager)
        // The gallery pages only through the two images and opens at b.jpg, the second of them.
        assertEquals(2, pager.adapter!!.itemCount)
        assertEquals(1, pager.currentItem)

        cell("c.pdf").findViewById<View>(R.id.file_container).performClick()
        val pdf = start<PdfViewerActivity>(shadowOf(activity).nextStartedActivity)
        assertTrue(pdf.findViewById<View>(R.id.pdfView).isShown)

        cell("d.txt").findViewById<View>(R.id.file_container).performClick()
        val chooser = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        val view = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals("text/plain", view.type)
        // The chooser wraps a view intent with the text MIME type, pointing at the file.
        assertEquals("d.txt", view.data!!.lastPathSegment)

        // With no app for the file, the screen says so.
        shadowOf(app).checkActivities(true)
        cell("d.txt").findViewById<View>(R.id.file_container).performClick()
        ShadowLooper.idleMainLooper()
        assertEquals("No app can open this file", ShadowToast.getTextOfLatestToast())
    }
}
