package by.alreza.skeletApp.medcard.backup

import android.accounts.Account
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.view.View
import androidx.appcompat.app.AlertDialog
import androidx.lifecycle.ViewModelProvider
import androidx.work.Configuration
import androidx.work.testing.SynchronousExecutor
import androidx.work.testing.WorkManagerTestInitHelper
import by.alreza.skeletApp.main.MainActivity
import by.alreza.skeletApp.medcard.db.db
import by.alreza.skeletApp.medcard.db.entity.DbAppointment
import by.alreza.skeletApp.medcard.db.entity.DbAppointmentFile
import by.alreza.skeletApp.medcard.db.entity.DbAppointmentType
import by.alreza.skeletApp.medcard.restore.RestoreActivity
import by.alreza.skeletApp.utils.AppointmentUtils
import by.alreza.skeletApp.utils.FileUtils
import com.google.android.gms.auth.api.signin.GoogleSignInAccount
import com.google.android.gms.auth.api.signin.GoogleSignInOptions
import com.google.android.gms.auth.api.signin.internal.Storage
import java.util.concurrent.CountDownLatch
import kotlin.concurrent.thread
import kotlinx.coroutines.runBlocking
import org.junit.Assert.fail
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper

/** Idles the main looper until [done] holds, while the app's IO coroutines and workers run. */
fun waitUntil(done: () -> Boolean) {
    // Gives up after 400 rounds of 20 ms sleep, about 8 seconds plus the idling, and then fails
    // the test.
    repeat(400) {
        ShadowLooper.idleMainLooper()
        if (done()) return
        // The sleep happens outside the looper, so IO threads can move on between checks.
        Thread.sleep(20)
    }
    fail("timed out")
}

inline fun <reified T : Activity> start(intent: Intent): T =
    Robolectric.buildActivity(T::class.java, intent).setup().get()

/**
 * Opens the app's main screen on the medcard tab and taps the view [id] there; returns the screen
 * that the tap starts.
 */
fun tapInMedcardTab(context: Context, id: Int): Intent {
    // withMedcard = true opens the main screen on the medcard tab.
    val main = start<MainActivity>(MainActivity.getInstance(context, withMedcard = true))
    // The view is tapped only once it is shown; a tap before layout would do nothing.
    waitUntil { main.findViewById<View>(id)?.isShown == true }
    main.findViewById<View>(id).performClick()
    return nextScreen(main)
}

/**
 * Waits for the next screen of this app that was started. Robolectric keeps one list of started
 * intents for all activities; intents for other apps (choosers, sign-in) are passed over.
 */
fun nextScreen(activity: Activity): Intent {
    var next: Intent? = null
    waitUntil {
        // This drains the shared list. Intents passed over here are consumed, and later calls do
        // not see them.
        next = generateSequence { shadowOf(activity).nextStartedActivity }
            .firstOrNull { it.component?.className?.startsWith("by.alreza") == true }
        next != null
    }
    return next!!
}

/**
 * WorkManager as the app starts it, with workers run at once; an empty medcard, signed out. The
 * database and lifecycle's view-model factory are static, so they outlive a test's application: the
 * factory is dropped, else view models of later tests get the first test's application.
 */
fun freshMedcard(context: Context) {
    // Must run before anything in the test creates a view model, so the factory is built again for
    // this test's application.
    ViewModelProvider.AndroidViewModelFactory::class.java.getDeclaredField("sInstance")
        .apply { isAccessible = true }.set(null, null)
    // SynchronousExecutor runs each worker on the thread that enqueues it, so work is done by the
    // time enqueue returns.
    WorkManagerTestInitHelper.initializeTestWorkManager(
        context, Configuration.Builder().setExecutor(SynchronousExecutor()).build()
    )
    // sign-in's store is static too: start signed out
    Storage.getInstance(context).clear()
    runBlocking {
        // After this, the doctor type is the only type, and there are no appointments.
        AppointmentUtils.deleteAllAppointments(context)
        db.dao().insertTypes(listOf(DbAppointmentType(DbAppointmentType.TYPE_DOCTOR_ID, "Doctor")))
    }
}

/**
 * Opens the restore screen for [intent] and answers back with yes while the restore still runs: the
 * database's write lock is held on another thread, as a long write would, until the cancel is given.
 * Returns once the screen is finishing.
 */
fun cancelRestoreWhileRunning(intent: Intent): RestoreActivity {
    val held = CountDownLatch(1)
    val release = CountDownLatch(1)
    // The transaction keeps the write lock until release. held.await makes sure the lock is taken
    // before the restore screen starts.
    thread { db.runInTransaction { held.countDown(); release.await() } }
    held.await()
    val restore = start<RestoreActivity>(intent)
    // Back asks for confirmation, and the positive button confirms the cancel.
    restore.onBackPressed()
    (ShadowDialog.getLatestDialog() as AlertDialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick()
    // The lock is freed only after the cancel, so the restore cannot complete before being
    // cancelled.
    release.countDown()
    waitUntil { restore.isFinishing }
    ShadowLooper.idleMainLooper()
    return restore
}

/** Stores an appointment with files of these names and bodies, as the details screen would. */
fun addAppointment(context: Context, id: Long, files: Map<String, ByteArray>) = runBlocking {
    // Each date is a fixed base plus the id, so appointments added with different ids have
    // different dates.
    db.dao().insertAppointment(DbAppointment(id, DbAppointmentType.TYPE_DOCTOR_ID, "Therapist $id", "Dr. A", "Clinic", "note", 1_700_000_000_000L + id))
    db.dao().insertFiles(files.keys.map { DbAppointmentFile(0, id, it) })
    files.forEach { (name, body) -> FileUtils.getFile(context, name)!!.writeBytes(body) }
}

/** The sign-in screen's part: it stores the chosen account and returns it to the caller. */
fun answerSignIn(activity: Activity) {
    // Takes the sign-in request the screen started, then answers that same request with RESULT_OK
    // and the stored account.
    val request = shadowOf(activity).nextStartedActivityForResult
    val account = signIn(activity)
    shadowOf(activity).receiveResult(request.intent, Activity.RESULT_OK, Intent().putExtra("googleSignInAccount", account))
}

/** Keeps an account in sign-in's store, as a past sign-in left it. */
fun signIn(context: Context): GoogleSignInAccount =
    GoogleSignInAccount.fromAccount(Account("user@example.com", "com.google")).also {
        Storage.getInstance(context).saveDefaultGoogleSignInAccount(it, GoogleSignInOptions.DEFAULT_SIGN_IN)
    }
