/*
 * Base Application that runs analytics, push, crash logging and database setup at process start,
 * and keeps a process-wide instance that other code uses to reach the rate-us dialog service.
 * onCreate runs the shared setup in every process. Only the process whose name equals the package
 * name stores the instance, bumps the launch counter and attaches the rate-us service to the
 * process lifecycle. Subclasses supply push setup through initYandexMetricaPush. Two Context
 * extensions track a first launch through a private preferences file.
 */
package by.alreza.skeletApp

import android.app.ActivityManager
import android.app.Application
import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Context
import android.os.Build
import android.os.Process

import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.ProcessLifecycleOwner

import by.alreza.skeletApp.medcard.db.AppDatabase
import by.alreza.webview.dialog.RateUsDialogService
import by.alreza.webview.utils.CrashLoggingTree
import by.alreza.webview.utils.incrementAppLaunchCounter

import com.yandex.metrica.YandexMetrica
import com.yandex.metrica.YandexMetricaConfig

import timber.log.Timber

abstract class CommonApplication : Application(), LifecycleObserver {
    companion object {
        /**
         * Reading this before onCreate has stored it, or in any non-main process, throws
         * UninitializedPropertyAccessException, because the lateinit field stays unset there.
         */
        val instance: CommonApplication get() = currentInstance

        private lateinit var currentInstance: CommonApplication
    }

    /**
     * Built on first access, which is normally startRateUsDialogService. It uses the same
     * preferences name that the launch counter in onCreate writes to.
     */
    val rateUsDialogService: RateUsDialogService by lazy {
        RateUsDialogService(
            this,
            "103.by_prefs",
            R.xml.rate_us_dialog_default_config,
            "page_after_dialog_confirmation"
        )
    }

    override fun onCreate() {
        super.onCreate()
        AppDatabase.init(this)
        initYandexMetrica()
        initYandexMetricaPush()
        initCrashlytics()
        // If runningAppProcesses is null, the process name is null and never equals packageName.
        // That process is then treated as non-main and leaves the instance unset.
        if (isMainProcess()) {
            currentInstance = this
            incrementAppLaunchCounter(this, "103.by_prefs")
            startRateUsDialogService()
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            getSystemService(NotificationManager::class.java)?.createNotificationChannel(
                NotificationChannel(
                    "local_push_channel",
                    getString(R.string.local_push_channel_name),
                    NotificationManager.IMPORTANCE_DEFAULT
                )
            )
        }
    }

    private fun startRateUsDialogService() {
        ProcessLifecycleOwner.get().lifecycle.addObserver(rateUsDialogService)
    }

    private fun isMainProcess(): Boolean {
        return packageName == getCurrentProcessName()
    }

    private fun getCurrentProcessName(): String? {
        val pid: Int = Process.myPid()
        val manager: ActivityManager = getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
        // Finds this process's name by matching its pid in the running-process list. Returns null
        // when there is no list or no match.
        val runningAppProcesses = manager.runningAppProcesses ?: return null
        for (processInfo in runningAppProcesses)
            if (processInfo.pid == pid)
                return processInfo.processName
        return null
    }

    private fun initYandexMetrica() {
        val builder = YandexMetricaConfig.newConfigBuilder(BuildConfig.APP_METRICA_API_KEY)
        // isFirstLaunched is true while "myprefs" is empty. After setFirstLaunched writes a key,
        // later launches read false.
        if (isFirstLaunched())
            setFirstLaunched()
        builder.withSessionTimeout(15)
        builder.withAppVersion("2.7.7")
        builder.withLogs()
        YandexMetrica.activate(this, builder.build())
        YandexMetrica.enableActivityAutoTracking(this)
    }

    abstract fun initYandexMetricaPush()

    private fun initCrashlytics() {
        Timber.plant(CrashLoggingTree())
    }

    override fun onTrimMemory(level: Int) {
        super.onTrimMemory(level)
        // Requests a collection on every trim callback, whatever the level.
        System.gc()
    }
}

/**
 * A failure while reading the preferences counts as a first launch.
 */
fun Context.isFirstLaunched(): Boolean {
    return try {
        val prefs = getSharedPreferences("myprefs", Context.MODE_PRIVATE)
        prefs.all.isEmpty()
    } catch (e: Exception) {
        true
    }
}

fun Context.setFirstLaunched() {
    val prefs = getSharedPreferences("myprefs", Context.MODE_PRIVATE)
    val editor = prefs.edit()
    editor.putBoolean("first_launched", true)
    editor.apply()
}
