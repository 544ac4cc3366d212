/*
 * Stand-in for com.ankushgrover:Hourglass (not served by the registry here), written from the
 * app's calls: a countdown of a total time with ticks, which can be paused and resumed.
 */
package com.ankushgrover.hourglass

import android.os.Handler
import android.os.Looper
import android.os.SystemClock

/**
 * Counts [totalTime] ms down on the main looper, calling [onTimerTick] every [interval] ms and
 * [onTimerFinish] once at the end. Time spent paused does not count.
 */
abstract class Hourglass(private val totalTime: Long, private val interval: Long) {

    private val handler = Handler(Looper.getMainLooper())
    private var remaining = totalTime
    private var runningSince = 0L
    private var running = false

    private val tick = object : Runnable {
        override fun run() {
            val left = remaining - (SystemClock.elapsedRealtime() - runningSince)
            if (left <= 0) {
                running = false
                remaining = 0
                onTimerFinish()
            } else {
                onTimerTick(left)
                handler.postDelayed(this, minOf(interval, left))
            }
        }
    }

    abstract fun onTimerTick(timeRemaining: Long)

    abstract fun onTimerFinish()

    fun startTimer() {
        handler.removeCallbacks(tick)
        remaining = totalTime
        run()
    }

    fun pauseTimer() {
        if (!running) return
        handler.removeCallbacks(tick)
        remaining -= SystemClock.elapsedRealtime() - runningSince
        running = false
    }

    /**
     * Continues a paused countdown; a running or finished one is left as it is.
     */
    fun resumeTimer() {
        if (running || remaining <= 0) return
        run()
    }

    private fun run() {
        running = true
        runningSince = SystemClock.elapsedRealtime()
        handler.postDelayed(tick, minOf(interval, remaining))
    }
}
