package com.ixravio.healthelife_android.libraries.hlwebviewlibrary.service.session

import android.content.Context
import android.webkit.CookieManager

import androidx.lifecycle.LifecycleOwner

import com.ixravio.healthelife_android.libraries.hlwebviewlibrary.service.CompletionStatus
import com.ixravio.healthelife_android.libraries.hlwebviewlibrary.service.RetrofitClient
import com.ixravio.healthelife_android.libraries.hlwebviewlibrary.service.api.KeepAliveApi
import com.ixravio.healthelife_android.libraries.hlwebviewlibrary.util.HLServiceUtil
import com.ixravio.healthelife_android.libraries.hlwebviewlibrary.util.LiveDataEvent
import com.ixravio.healthelife_android.libraries.hlwebviewlibrary.util.NRLogger

import java.util.Timer
import java.util.TimerTask
import java.util.concurrent.TimeUnit

import retrofit2.Call
import retrofit2.Response

class NativeKeepAlive {

    private var heartBeatTask: TimerTask? = null
    private var enabled = false
    private var timer: Timer? = null

    /**
     * The Timer is made once and kept, so a later enable schedules on the same Timer thread.
     */
    private fun obtainTimer(): Timer {
        return timer ?: Timer().also { timer = it }
    }

    /**
     * Runs on the timer thread, so the blocking execute() is allowed here; the result is reported
     * with postValue.
     */
    private fun sendHeartBeat(context: Context) {
        val portalUrl = HLServiceUtil.getPortalUrl(context)
        val headers = mutableMapOf<String, String>().also {
            // The WebView's cookies are forwarded so the heartbeat counts for the same session as
            // the portal pages.
            it["Cookie"] = CookieManager.getInstance().getCookie(portalUrl)
        }
        val call: Call<Void> = RetrofitClient.getRetrofitInstanceNoRedirects(portalUrl, headers).create(KeepAliveApi::class.java).sendHeartBeat()
        val completionStatus: CompletionStatus = try {
            val response: Response<Void> = call.execute()
            NRLogger.log(response)
            response.code().run { CompletionStatus.fromHttpStatus(this) }
        } catch (throwable: Throwable) {
            NRLogger.log(call, throwable)
            CompletionStatus.fromNetworkThrowable(throwable)
        }
        // A network error is not treated as expiry, so a dropped connection ends no session; any
        // other non-success status does.
        if (completionStatus != CompletionStatus.SUCCESS && completionStatus != CompletionStatus.NETWORK_ERROR) {
            sessionExpiredEvent.postValue(true)
        }
    }

    /**
     * Stops sending the keep alive heartbeats.
     */
    fun disable() {
        // Cancelling the task leaves the timer itself running, so a later enable can schedule a
        // new task on it.
        heartBeatTask?.cancel()
        enabled = false
    }

    /**
     * Starts sending a keep alive heartbeat every minute. Calling this if it is already enabled/running has no effect.
     *
     * @param context the {@link Context} for the foreground activity.
     */
    fun enable(context: Context) {
        // The guard stops a second task from being scheduled, which would double the heartbeat
        // rate.
        if (!enabled) {
            heartBeatTask?.cancel()
            heartBeatTask = object : TimerTask() {

                override fun run() {
                    sendHeartBeat(context)
                }
            }
            obtainTimer().run {
                val heartBeatInterval: Long = TimeUnit.MINUTES.toMillis(1)
                // With an initial delay of 0 ms and a period of 60000 ms, beats go out at 0 s, 60
                // s, 120 s and so on.
                schedule(heartBeatTask, 0L, heartBeatInterval) // first heartbeat is sent immediately
            }
            enabled = true
        }
    }

    /**
     * Provides the unit test(s) with a mock or stub [Timer] object.
     */
    fun injectUnitTestTimer(timer: Timer) {
        this.timer = timer
    }

    /**
     * Checks if the monitor is currently running
     *
     * @return true if the monitor is running, false otherwise.
     */
    fun isEnabled(): Boolean = enabled

    /**
     * Static inter-class communication with [NativeKeepAlive], specifically for when the session has expired.
     * Should be used by anyone who initiates the keep alive process, to also consume the events which come
     * from it (and be notified when it stops).
     */
    companion object {

        /**
         * Shared by all instances, so an expiry found by any keep alive reaches every subscriber.
         */
        private val sessionExpiredEvent: LiveDataEvent<Boolean> = LiveDataEvent()

        /**
         * Allows any code running outside of this class to inform the keep alive monitoring that
         * the session has expired.
         */
        fun notifySessionExpired() {
            sessionExpiredEvent.postValue(true)
        }

        /**
         * Allows the setting of an action that triggers when the user's session has expired or needs to be
         * logged back in via a specific lifecycleOwner
         * @param onSessionExpired {@link Function0<Unit>} to call when session expires
         */
        fun subscribeToSessionExpirations(lifecycleOwner: LifecycleOwner, onSessionExpired: () -> Unit) {
            // The observer is bound to the owner's lifecycle, so it is dropped when that owner is
            // destroyed.
            sessionExpiredEvent.observe(lifecycleOwner) {
                onSessionExpired()
            }
        }
    }
}
