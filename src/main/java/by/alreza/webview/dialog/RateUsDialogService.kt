/*
 * Decides whether and when to ask the user to rate the app. It keeps a dialog state, a count of
 * "later" clicks and a saved date in shared preferences. Construction fetches remote config and
 * then runs startService, which picks a path from the stored state. The NOT_SELECTED and
 * SHOW_LATER paths may start a countdown whose finish fires showDialogEvent. The button handlers
 * record the user's choice, and the lifecycle callbacks pause and resume any pending countdown.
 */
package by.alreza.webview.dialog

import android.content.Context
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import by.alreza.webview.utils.DateStorage
import by.alreza.webview.utils.SharedPreferenceWrapper
import by.alreza.webview.utils.SingleLiveEvent
import by.alreza.webview.utils.getAppLaunchCounter
import by.alreza.webview.utils.getDateDifferenceInMinutes
import by.alreza.webview.utils.isFirstAppLaunch
import com.ankushgrover.hourglass.Hourglass
import java.util.Date
import java.util.concurrent.TimeUnit

class RateUsDialogService(
    val context: Context,
    val prefsName: String,
    defaultConfig: Int,
    webPageLinkKey: String,
) : LifecycleObserver {

    companion object {
        private const val SHOW_LATER_COUNTER_KEY_NAME = "show_later_counter_key_name"
        private const val DIALOG_STATE_KEY_NAME = "dialog_state_key_name"
        private const val SHOW_LATER_DATE_KEY_NAME = "show_later_dialog_date_key_name"
    }

    private val prefs: SharedPreferenceWrapper by lazy { SharedPreferenceWrapper(context, prefsName) }
    private val remoteConfig: DialogRemoteConfig by lazy { DialogRemoteConfig(defaultConfig) }
    private val dateStorage: DateStorage by lazy { DateStorage(context, prefsName) }

    val showDialogEvent = SingleLiveEvent<Unit>()
    val openLinkEvent = SingleLiveEvent<String>()

    private var timer: Hourglass?=null

    /**
     * Each remote value is read once, on first use, and then kept for the life of this object.
     */
    private val launchesBeforeStartLogic: Long by lazy {
        remoteConfig.firebaseRemoteConfig.getLong("launches_before_start_logic")
    }
    private val maxLaterClicks: Long by lazy {
        remoteConfig.firebaseRemoteConfig.getLong("max_later_clicks")
    }
    private val showDialogDelaySeconds: Long by lazy {
        remoteConfig.firebaseRemoteConfig.getLong("show_dialog_delay")
    }
    private val showLaterDelayMinutes: Long by lazy {
        remoteConfig.firebaseRemoteConfig.getLong("show_dialog_later_min_delay")
    }
    private val webPageLink: String by lazy {
        remoteConfig.firebaseRemoteConfig.getString(webPageLinkKey)
    }
    private val needToStartService: Boolean by lazy {
        remoteConfig.firebaseRemoteConfig.getBoolean("start_dialog_logic")
    }

    private var needToObserveAppLifecycle = true

    init {
        remoteConfig.fetchData {
        }
        startService()
    }

    private fun startService() {
        // On the first launch only the initial state is written, so no dialog is scheduled even
        // when start_dialog_logic is on.
        if (isFirstAppLaunch(context, prefsName)) {
            initStateStorage()
        } else if(needToStartService) {
            when (getDialogState()) {
                DialogState.NOT_SELECTED -> startNotShownLogic()
                DialogState.SHOW_LATER -> startShowLaterLogic()
                DialogState.REFUSED -> {
                    needToObserveAppLifecycle = false
                }
                DialogState.MARKED -> {
                    needToObserveAppLifecycle = false
                }
            }
        }
    }

    private fun initStateStorage() {
        saveDialogState(DialogState.NOT_SELECTED)
    }

    private fun startNotShownLogic() {
        // With launches_before_start_logic set to 3, counter values 0 to 2 return here, and a
        // value of 3 or more schedules the dialog.
        if (getAppLaunchCounter(context, prefsName) < launchesBeforeStartLogic) return

        showDialogWithDelay()
    }

    private fun showDialogWithDelay() {
        // The delay in seconds becomes milliseconds and ticks each second: a value of 10 gives a
        // 10000 ms countdown.
        timer = object : Hourglass(
            TimeUnit.SECONDS.toMillis(showDialogDelaySeconds),
            TimeUnit.SECONDS.toMillis(1)
        ) {
            override fun onTimerTick(timeRemaining: Long) {}
            // Observers of showDialogEvent react to this by displaying the dialog.
            override fun onTimerFinish() { showDialogEvent.call() }
        }
        timer?.startTimer()
    }

    private fun startShowLaterLogic() {
        // Once the count of "later" clicks reaches max_later_clicks, this path returns early, and
        // nothing in this class lowers the count.
        if (getLaterClickedCount() >= maxLaterClicks) return

        val savedDate = dateStorage.getDate(SHOW_LATER_DATE_KEY_NAME)
        val current = Date()
        // Compares the minutes between now and the date saved at the last "later" click against
        // show_dialog_later_min_delay.
        if (getDateDifferenceInMinutes(current, savedDate) >= showLaterDelayMinutes) {
            showDialogWithDelay()
        }
    }

    fun onDialogShown() {
        // Clears only the reference, so later foreground and background callbacks have no
        // countdown to resume or pause.
        destroyTimer()
    }

    fun confirmButtonClicked() {
        saveDialogState(DialogState.MARKED)
        // The state is saved before observers receive the remotely configured link.
        openLinkEvent.value = webPageLink
    }

    fun refuseButtonClicked() {
        saveDialogState(DialogState.REFUSED)
    }

    /**
     * Nothing is scheduled here. The saved state, count and date are checked only when
     * startService runs again on a later construction.
     */
    fun laterButtonClicked() {
        incrementLaterClickedCounter()
        saveDialogState(DialogState.SHOW_LATER)
        startShowLaterTimer()
    }

    private fun saveDialogState(dialogState: DialogState) {
        prefs.save(DIALOG_STATE_KEY_NAME, dialogState.id)
    }

    private fun incrementLaterClickedCounter() {
        val newCounter = prefs.getValueInt(SHOW_LATER_COUNTER_KEY_NAME) + 1
        prefs.save(SHOW_LATER_COUNTER_KEY_NAME, newCounter)
    }

    private fun getLaterClickedCount() = prefs.getValueInt(SHOW_LATER_COUNTER_KEY_NAME)

    private fun getDialogState() = DialogState.fromInt(prefs.getValueInt(DIALOG_STATE_KEY_NAME))

    private fun startShowLaterTimer(){
        dateStorage.saveCurrentDate(SHOW_LATER_DATE_KEY_NAME)
    }

    private fun destroyTimer() { timer = null }

    /**
     * This callback and the one below fire only while the object is registered as a lifecycle
     * observer. Together they keep time spent stopped from counting toward the delay.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    fun onMoveToForeground() {
        timer?.resumeTimer()
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    fun onMoveToBackground() {
        timer?.pauseTimer()
    }

}
