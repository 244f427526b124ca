package com.ixravio.healthelife_android.libraries.hlwebviewlibrary.service.session

import android.content.Context
import android.webkit.WebView

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ProcessLifecycleOwner

import com.ixravio.healthelife_android.libraries.hlwebviewlibrary.util.LiveDataEvent

import java.util.Timer

import kotlin.reflect.KClass

/**
 * Handles session monitoring and everything that is involved in that idea.
 * Provides all hooks for native session work so that the work can consume the events easily.
 */
class NativeSessionMonitor(
    private val context: Context,
    private val webView: WebView
) {

    private val keepAlive = NativeKeepAlive()
    /**
     * Shares this keepAlive, so pause and resume events start and stop the same heartbeat that
     * seizeControl manages.
     */
    private val backgroundMonitor = NativeSessionMonitor.BackgroundForegroundMonitor(context, webView, keepAlive)
    private var controlSeized = false

    /**
     * Static inter-class communication with [NativeSessionMonitor], for when the native activity has launched.
     * Should be used by anyone who initiates the keep alive process, to also consume the events which come
     * from it (and be notified when it stops).
     */
    companion object {

        private val activityStartedEvent: LiveDataEvent<KClass<*>> = LiveDataEvent()

        /**
         * Announces that one of the app's own activities has started and subscribes it to session expirations.
         * @param caller {@link LifecycleOwner} which has been created
         * @param onSessionExpired {@link kotlin.jvm.functions.Function0(ReturnType: Unit)} to hook in when the session expires
         */
        fun notifyNativeActivityStarted(caller: LifecycleOwner, onSessionExpired: () -> Unit) {
            // Only the class is posted, not the instance, so the event holds no reference to the
            // activity.
            activityStartedEvent.postValue(caller::class)
            NativeKeepAlive.subscribeToSessionExpirations(caller, onSessionExpired)
        }
    }

    /**
     * A callback for when an event happens with the [NativeSessionMonitor].
     */
    interface SessionListener {

        /**
         * Called when the session expires.
         */
        fun onSessionExpired()

        /**
         * Called when native activity has been started by the user.
         */
        fun onNativeActivityStarted()
    }

    /**
     * Receives lifecycle events related to the app going to the background/foreground
     */
    class BackgroundForegroundMonitor(
        private val context: Context,
        private val webView: WebView,
        private val keepAlive: NativeKeepAlive
    ) : DefaultLifecycleObserver {

        /**
         * Defaults to the process lifecycle, so pause and resume here mean the whole app leaving
         * or entering the foreground.
         */
        private var lifecycle = ProcessLifecycleOwner.get().lifecycle
        private var enabled = false

        /**
         * Injects the current process's lifecycle into this class for any testing involved for
         * [BackgroundForegroundMonitor].
         * @param lifecycle the lifecycle of the current process
         */
        fun injectProcessLifecycle(lifecycle: Lifecycle) {
            this.lifecycle = lifecycle
        }

        /**
         * Checks if the monitor is currently running
         *
         * @return true if the monitor is running, false otherwise.
         */
        fun isEnabled(): Boolean = enabled

        override fun onPause(owner: LifecycleOwner) {
            super.onPause(owner)
            // No heartbeats are sent while the app is in the background.
            keepAlive.disable()
        }

        override fun onResume(owner: LifecycleOwner) {
            super.onResume(owner)

            // resume the keep alive only while the webview is not focused
            if (!webView.isFocused) {
                keepAlive.enable(context)
            }
        }

        /**
         * Start listening to the process lifecycle, specifically background/foreground related events.
         */
        fun start() {
            // Adding the observer to a lifecycle that is already resumed delivers the missed
            // callbacks, including onResume.
            lifecycle.addObserver(this)
            enabled = true
        }

        /**
         * Stop listening to the process lifecycle.
         */
        fun stop() {
            lifecycle.removeObserver(this)
            enabled = false
        }
    }

    private fun observeSessionEvents(
        lifecycleOwner: LifecycleOwner,
        onActivityStarted: () -> Unit,
        onSessionExpired: () -> Unit
    ) {
        NativeKeepAlive.subscribeToSessionExpirations(lifecycleOwner) {
            // session is expired, kill everything currently in motion
            relinquishControl()
            onSessionExpired()
        }
        activityStartedEvent.observe(lifecycleOwner) {
            // a native activity has been started
            onActivityStarted()
        }
    }

    /**
     * Disables the keep alive monitor.
     */
    fun disableKeepAlive() {
        keepAlive.disable()
    }

    fun injectProcessLifecycle(lifecycle: Lifecycle) {
        backgroundMonitor.injectProcessLifecycle(lifecycle)
    }

    /**
     * Allows the injection of a {@link Timer} to avoid interacting with Android components
     * in unit test environments.
     *
     * @param timer the {@link Timer} instance to inject.
     */
    fun injectUnitTestTimer(timer: Timer) {
        keepAlive.injectUnitTestTimer(timer)
    }

    /**
     * Checks if the background/foreground lifecycle monitor is currently running
     *
     * @return true if the monitor is running, false otherwise.
     */
    fun isBackgroundForegroundMonitorEnabled(): Boolean = backgroundMonitor.isEnabled()

    /**
     * Checks if the keep alive is currently running
     *
     * @return true if the monitor is running, false otherwise.
     */
    fun isKeepAliveEnabled(): Boolean = keepAlive.isEnabled()

    /**
     * Relinquishes WebView control (when entering the native part of the app)
     */
    fun relinquishControl() {
        // This guard together with the one in seizeControl keeps the two calls paired, so that
        // goBack is done at most once per seize.
        if (controlSeized) { // only relinquish when the session has already been seized
            if (webView.originalUrl == "about:blank") {
                // step back off the blank page loaded by seizeControl()
                webView.goBack()
            }

            // The order is to disable keepAlive first and then stop the monitor; the monitor's
            // onResume checks only focus, not whether control is held.
            keepAlive.disable()
            backgroundMonitor.stop()

            controlSeized = false
        }
    }

    /**
     * Gathers control of the WebView, setting values such as a particular URL and setting up the keep alive
     * and other monitoring.
     */
    fun seizeControl() {
        if (!controlSeized) { // do NOT seize the controls if already seized
            // The WebView shows a blank page while native screens hold control; relinquishControl
            // relies on that.
            webView.loadUrl("about:blank")
            keepAlive.enable(context)
            backgroundMonitor.start()

            controlSeized = true
        }
    }

    /**
     * Stops all automatic monitoring.
     */
    fun stop() {
        // Unlike relinquishControl, this leaves controlSeized and the WebView page unchanged.
        backgroundMonitor.stop()
        keepAlive.disable()
    }

    /**
     * Allows for callbacks which relate directly to session consumption events that are happening behind the scenes.
     * @param sessionListener {@link SessionListener} callback
     */
    fun subscribeToSessionEvents(lifecycleOwner: LifecycleOwner, sessionListener: SessionListener) {
        // The method references are bound now, so the listener is held for as long as the owner's
        // observers stay alive.
        observeSessionEvents(lifecycleOwner, sessionListener::onNativeActivityStarted, sessionListener::onSessionExpired)
    }
}
