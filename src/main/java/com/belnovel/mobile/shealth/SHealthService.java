/*
 * Runs as a started Android service that turns incoming intents into health data store work:
 * permission requests, data-type observers and history fetches. Each intent from onStartCommand
 * goes into intentQueue, and processQueue drains it through doAction only while the store is
 * connected. Once connected, the listener drains whatever queued up before the connection.
 * Results, permission outcomes and errors all go to the shared SHealthManager. The set of observed
 * types is written to shared preferences after every change, so the observeSubscriptions action
 * can register them again later. The isConnected and tearingDown flags tie the connection listener
 * to this lifecycle.
 */
package com.belnovel.mobile.shealth;

import android.app.Service;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;

import com.samsung.android.sdk.healthdata.HealthConnectionErrorResult;
import com.samsung.android.sdk.healthdata.HealthDataResolver;
import com.samsung.android.sdk.healthdata.HealthDataStore;
import com.samsung.android.sdk.healthdata.HealthDeviceManager;
import com.samsung.android.sdk.healthdata.HealthPermissionManager;
import com.samsung.android.sdk.healthdata.HealthResultHolder;
import com.belnovel.common.IntentHelper;
import com.belnovel.common.BelnovelLog;
import com.belnovel.mobile.BelnovelMobile;
import com.belnovel.mobile.record.Record;

import java.util.Arrays;
import java.util.Collection;
import java.util.HashSet;
import java.util.Map;
import java.util.Queue;
import java.util.Set;
import java.util.concurrent.ConcurrentLinkedQueue;

/**
 * The intermediary between the SHealth SDK and the Belnovel SDK
 * Manages subscriptions and data retrieval.
 */

public class SHealthService extends Service {
    // Used for handling DataStore APIs
    HealthDataStore store;
    // Managers
    SHealthHistoryManager historyManager;
    /**
     * Keyed by data type; its key set is what gets persisted, what the stop decision checks and
     * what cleanup unregisters.
     */
    SHealthSubscriptionManager subscriptionManager;
    HealthPermissionManager permissionManager;
    SHealthDataResolver dataResolver;
    SHealthObserverProvider observerProvider;
    // Used to report records, permission changes and errors
    private SHealthManager sHealthManager;

    // Used for SHealthService thread communications
    Handler handler;

    /**
     * Worker thread whose looper backs the handler; it is quit in cleanup.
     */
    HandlerThread handlerThread;

    // Used to store Intents that come in
    final Queue<Intent> intentQueue = new ConcurrentLinkedQueue<>();

    // Used for handling Shared Preferences
    private SHealthSharedPrefsManager sharedPreferencesManager;

    /**
     * Set only by the connection listener; while false, onStartCommand just queues intents for
     * onConnected to drain.
     */
    boolean isConnected = false;

    /**
     * Set in onDestroy so that a disconnect during cleanup does not trigger a reconnect.
     */
    boolean tearingDown = false;

    final HealthDataStore.ConnectionListener CONNECTION_LISTENER = new HealthDataStore.ConnectionListener() {

        @Override
        public void onConnected() {

            BelnovelLog.i("connected");

            isConnected = true;
                /* if there are any Intents queued up when we connect
                 run them through the process intents function */
            processQueue();

        }

        @Override
        public void onConnectionFailed(HealthConnectionErrorResult error) {


            // A resolvable failure may open a screen for the user and is reported as
            // RESOLVING_CONNECTION_FAILED; any other failure is reported as CONNECTION_FAILED.
            if (error.hasResolution()) {
                BelnovelLog.i("connection failed but can be resolved");

                Intent intent = null;

                // Only these four codes map to a screen. Any other resolvable code leaves intent
                // null, so nothing is started, but the error below is still reported.
                switch (error.getErrorCode()) {
                    case 2:
                    case 4: {
                        String url = "market://details?id=com.sec.android.app.shealth";
                        // Uses the alternative store's deep link when that store's package is
                        // installed and enabled; otherwise the market URL stays.
                        if (isSamsungAppsEnabled()) {
                            url = "samsungapps://ProductDetail/com.sec.android.app.shealth";
                        }
                        intent = new Intent(Intent.ACTION_VIEW, Uri
                                .parse(url));
                        break;
                    }
                    case 9: {
                        intent = new Intent(Intent.ACTION_MAIN);
                        intent.setPackage("com.sec.android.app.shealth");
                        intent.addCategory(Intent.CATEGORY_LAUNCHER);
                        break;
                    }
                    case 6: {
                        intent = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS", Uri.parse("package:com.sec.android.app.shealth"));
                        break;
                    }
                }

                if (intent != null) {
                    // Starting an activity from a service context needs NEW_TASK.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                }
                sHealthManager.onError(SHealthError.RESOLVING_CONNECTION_FAILED);

            } else {
                BelnovelLog.i("connection failed: " + error.getErrorCode());
                sHealthManager.onError(SHealthError.CONNECTION_FAILED);
            }

            // Both branches end disconnected, so later commands keep queuing until onConnected.
            isConnected = false;

        }

        @Override
        public void onDisconnected() {

            BelnovelLog.i("disconnected");

            isConnected = false;


            // Reconnects on any disconnect that happens outside teardown; onConnected then drains
            // the queue again.
            if (!tearingDown) {
                store.connectService();
                /* if this is alerted and we aren't shutting down
                 try to connect again */
            }
        }


    };

    @Override
    public IBinder onBind(Intent intent) {
        // Binding is not supported; work arrives only through start commands.
        return null;
    }

    /**
     * The result map goes to onPermissionsAcquired, which splits it into granted and denied types.
     */
    private void requestPermissions(Set<HealthPermissionManager.PermissionKey> keys) {
        requestPermissions(keys, new HealthResultHolder.ResultListener<HealthPermissionManager.PermissionResult>() {
            @Override
            public void onResult(HealthPermissionManager.PermissionResult result) {
                onPermissionsAcquired(result.getResultMap());
            }
        });
    }

    private void requestPermissions(Set<HealthPermissionManager.PermissionKey> keys, HealthResultHolder.ResultListener<HealthPermissionManager.PermissionResult> listener) {
        permissionManager.isPermissionAcquired(keys);
        // The outcome arrives asynchronously through the listener attached on the next line.
        HealthResultHolder<HealthPermissionManager.PermissionResult> pendingResult = permissionManager.requestPermissions(keys, null);
        pendingResult.setResultListener(listener);

    }

    /**
     * History results are passed on twice: first as the raw records, then as a summary built from
     * the same collection.
     */
    private void actionFetchHistory(Set<String> types) {
        this.historyManager.fetchHistory(types, new SHealthDataResolver.SHealthDataListener() {
            @Override
            public void onSHealthDataResult(Collection<Record> results) {
                sHealthManager.onRecordsCaptured(results.toArray(new Record[0]));
                sHealthManager.onHistoricalFetch(Record.createSummary(results));

            }

            @Override
            public void onError(SHealthError error) {
                sHealthManager.onError(error);

            }
        });
    }

    /**
     * Builds one READ key per type name and returns the store's current grant status for each; for
     * example {"a","b"} gives two keys.
     */
    private Map<HealthPermissionManager.PermissionKey, Boolean> checkPermissions(Set<String> permissions) {
        Set<HealthPermissionManager.PermissionKey> keys = new HashSet<>();
        for (String permission : permissions) {
            keys.add(new HealthPermissionManager.PermissionKey(permission, HealthPermissionManager.PermissionType.READ));
        }
        return permissionManager.isPermissionAcquired(keys);
    }

    private void doAction(Intent intent) {

        // An intent without an action is dropped without reporting an error.
        if (intent.getAction() == null) {
            return;
        }

        // The subscriptions extra is read once for every action, including observeSubscriptions,
        // which ignores it.
        String[] subscriptions = IntentHelper.parseSerializable(intent.getSerializableExtra("subscriptions"), String.class, String[].class);

        switch (intent.getAction()) {
            case "com.belnovel.mobile.shealth.requestSubscriptions":
                // Observers are registered only for types whose READ permission is already
                // granted; duplicate names collapse in the set.
                actionRequestSubscriptions(new HashSet<>(Arrays.asList(subscriptions)));
                break;
            case "com.belnovel.mobile.shealth.addSubscriptions":
                actionAddSubscriptions(subscriptions);
                break;
            case "com.belnovel.mobile.shealth.removeSHealthSubscriptions":
                actionRemovePermissions(intent, subscriptions);
                break;
            case "com.belnovel.mobile.shealth.observeSubscriptions":
                // Re-registers the types persisted by earlier subscription changes.
                actionRequestSubscriptions(sharedPreferencesManager.getSHealthSubscriptions());
                break;
            case "com.belnovel.mobile.shealth.requestPermissions":
                actionRequestPermissions(subscriptions);
                break;
            case "com.belnovel.mobile.shealth.fetchHistory":
                actionFetchHistory(new HashSet<>(Arrays.asList(subscriptions)));
                break;
            default:
                // Any unrecognised action is reported as INVALID_DATA_TYPE.
                sHealthManager.onError(SHealthError.INVALID_DATA_TYPE);
        }


    }


    /**
     * getPackageInfo throws when the package is absent. That exception is logged and the method
     * returns false, as it also does when no package manager is available.
     */
    private boolean isSamsungAppsEnabled() {
        final String packageName = "com.sec.android.app.samsungapps";

        final PackageManager packageManager = getPackageManager();
        if (packageManager == null) { return false; }

        try {
            final PackageInfo packageInfo =
                    packageManager.getPackageInfo(packageName, PackageManager.GET_META_DATA);
            return packageInfo.applicationInfo.enabled;
        } catch (Exception e) {
            BelnovelLog.e(e);
        }

        return false;
    }


    /**
     * Converts both sets to arrays; either array can be empty.
     */
    private void notifyPermissions(Set<String> accepted, Set<String> denied) {
        sHealthManager.onPermissionsChanged(accepted.toArray(new String[0]), denied.toArray(new String[0]));
    }

    private void onPermissionsAcquired(Map<HealthPermissionManager.PermissionKey, Boolean> result) {
        Set<String> acceptedKeys = new HashSet<>();
        Set<String> deniedKeys = new HashSet<>();
        for (Map.Entry<HealthPermissionManager.PermissionKey, Boolean> entry : result.entrySet()) {
            // A null value counts as denied. For example {A=true, B=false, C=null} gives accepted
            // [A] and denied [B, C].
            if (Boolean.TRUE.equals(entry.getValue())) {
                acceptedKeys.add(entry.getKey().getDataType());
            } else {
                deniedKeys.add(entry.getKey().getDataType());
            }
        }
        this.notifyPermissions(acceptedKeys, deniedKeys);
    }

    @Override
    public void onCreate() {
        super.onCreate();

        // Runs before SHealthManager.getInstance is read below.
        BelnovelMobile.getInstance().initialize(this.getApplicationContext());

        sHealthManager = SHealthManager.getInstance();

        handlerThread = new HandlerThread("SHealth Service Thread");
        handlerThread.start();

        // Every handler-based callback created below is tied to this worker looper.
        handler = new Handler(handlerThread.getLooper());

        this.store = new HealthDataStore(this.getApplicationContext(), this.CONNECTION_LISTENER);

        // The connection attempt is posted to the worker thread rather than run inside onCreate;
        // its outcome comes back through CONNECTION_LISTENER.
        handler.post(new Runnable() {
            @Override
            public void run() {
                SHealthService.this.store.connectService();
            }
        });


        // The resolver and the observer provider share the same worker handler.
        HealthDataResolver resolver = new HealthDataResolver(store, handler);

        dataResolver = new SHealthDataResolver(
                resolver,
                new HealthDeviceManager(store), handler);

        sHealthManager = SHealthManager.getInstance();

        observerProvider = new SHealthObserverProvider(dataResolver, handler, sHealthManager);

        // Observers are registered against this same store, so they need the connection set up
        // above.
        this.subscriptionManager = new SHealthSubscriptionManager(this.store, observerProvider);

        historyManager = new SHealthHistoryManager(dataResolver);

        this.permissionManager = new HealthPermissionManager(this.store);

        this.sharedPreferencesManager = new SHealthSharedPrefsManager(this);

    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Set before cleanup so that onDisconnected sees teardown and does not reconnect.
        tearingDown = true;
        this.cleanup();
    }


    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {

        super.onStartCommand(intent, flags, startId);

        BelnovelLog.i("SHealth onStartCommand");

        // A sticky restart can deliver a null intent; nothing is queued then.
        if (intent == null) {
            //Restarting service with loss of internal data.
            return START_NOT_STICKY;
        }

        BelnovelLog.d("INTENT: " + intent.getAction());

        // Without a data store the service stops itself and asks not to be restarted.
        if (store == null) {
            stopService(intent);
            return START_NOT_STICKY;
        }

        // Promoted to foreground only when notification parameters have been supplied.
        if (sHealthManager.getNotificationParams() != null) {
            startForeground(sHealthManager.getNotificationParams().getId(), sHealthManager.getNotificationParams().getNotification());
        }


        // Store this intent so it'll be processed when ready
        synchronized (this.intentQueue) {
            // Adding under the same lock as processQueue means an add waits for any drain already
            // in progress, and the drain below then picks it up.
            this.intentQueue.add(intent);
        }

        // When not yet connected, the intent waits for onConnected to drain it.
        if (isConnected) {
            this.processQueue();
        }

        // Asks the system to restart the service if it is killed; such a restart may bring a null
        // intent.
        return START_STICKY_COMPATIBILITY;
    }


    /**
     * Called both from onStartCommand and from the connection listener. Each intent is polled
     * before it runs, so while an action runs the queue holds only the intents still waiting.
     */
    void processQueue() {
        synchronized (this.intentQueue) {
            while (!this.intentQueue.isEmpty()) {
                Intent intent = this.intentQueue.poll();
                doAction(intent);
            }
        }
    }

    /**
     * Two steps: it first asks for READ permission on every type, then subscribes once the answer
     * arrives.
     */
    @Deprecated
    void actionAddSubscriptions(String[] subscriptions) {

        // abort if no subscriptions are provided
        if (subscriptions == null || subscriptions.length < 1) {
            BelnovelLog.e("No subscriptions to add!");
            return;
        }

        // Duplicate type names produce a single key.
        Set<HealthPermissionManager.PermissionKey> pmsKeySet = new HashSet<>();
        for (String subscription : subscriptions) {

            pmsKeySet.add(new HealthPermissionManager.PermissionKey(subscription, HealthPermissionManager.PermissionType.READ));
            BelnovelLog.d(subscription);

        }

        requestPermissions(pmsKeySet, new HealthResultHolder.ResultListener<HealthPermissionManager.PermissionResult>() {
            @Override
            public void onResult(HealthPermissionManager.PermissionResult result) {
                // At this point we have all the permissions we're going to get, next request the subscriptions
                onPermissionsAcquired(result.getResultMap());
                // actionRequestSubscriptions checks the grants again, so only the types the user
                // allowed are observed.
                actionRequestSubscriptions(new HashSet<>(Arrays.asList(subscriptions)));

            }
        });
    }

    /**
     * Unregisters the named types, rewrites the persisted set to the types that remain, and stops
     * the service when nothing is observed and no intents are waiting.
     */
    void actionRemovePermissions(Intent intent, String[] subscriptions) {
        if (subscriptions != null && subscriptions.length > 0) {
            // loop through the requested subscriptions
            BelnovelLog.i("have subscription types to remove");
            for (String subscription : subscriptions) {
                removeObserver(subscription);
            }
        }
        // keeps the stored types (read by observeSubscriptions) the same as the observed ones
        sharedPreferencesManager.setSHealthSubscriptions(this.subscriptionManager.getCurrentSubscriptions());

        // Decide if the service should be stopped or not

        if (this.subscriptionManager.getCurrentSubscriptions().isEmpty() && this.intentQueue.isEmpty()) {
            BelnovelLog.i("No more permissions. Stopping SHealthService...");
            // Because the current intent was already polled, the queue check above counts only
            // intents still waiting.
            stopService(intent);

        }
    }


    /**
     * An empty or missing list is logged and ignored; otherwise the result is reported through
     * onPermissionsAcquired.
     */
    void actionRequestPermissions(String[] subscriptions) {


        if (subscriptions == null || subscriptions.length < 1) {
            BelnovelLog.e("No permissions to request!");
            return;
        }

        Set<HealthPermissionManager.PermissionKey> set = new HashSet<>();
        for (String subscription : subscriptions) {
            set.add(new HealthPermissionManager.PermissionKey(subscription, HealthPermissionManager.PermissionType.READ));
            BelnovelLog.d(subscription);
        }

        if (!set.isEmpty()) {
            requestPermissions(set);
        }

    }

    /**
     * The early return on an empty set leaves the persisted types unchanged.
     */
    void actionRequestSubscriptions(Set<String> subscriptions) {

        if (subscriptions.isEmpty()) {
            return;
        }

        // The status is read fresh from the store for each requested type, so the current grants
        // decide which types get observers.
        Map<HealthPermissionManager.PermissionKey, Boolean> statusMap = this.checkPermissions(subscriptions);

        for (Map.Entry<HealthPermissionManager.PermissionKey, Boolean> val : statusMap.entrySet()) {


            // Types that are not granted are skipped quietly; onPermissionsAcquired is not called
            // here.
            if (Boolean.TRUE.equals(val.getValue())) {


                // Each type is caught on its own, so one failed registration does not stop the
                // rest; a type already observed just returns false.
                try {
                    this.subscriptionManager.addSubscription(val.getKey().getDataType());
                } catch (Exception e) {
                    BelnovelLog.e(e);
                }

            }


        }
        // Writes the full current key set, including types added by earlier calls, not just this
        // request.
        sharedPreferencesManager.setSHealthSubscriptions(this.subscriptionManager.getCurrentSubscriptions());
    }


    /**
     * do clean up necessary
     */
    void cleanup() {
        // Every observer is unregistered before the store disconnects.
        if (store != null) {

            try {
                for (String subscription : this.subscriptionManager.getCurrentSubscriptions()) {
                    this.subscriptionManager.removeSubscription(subscription);
                }
                store.disconnectService();
            } catch (Exception e) {
                BelnovelLog.e(e);
            }
        }

        // quitSafely lets messages already due finish before the looper stops.
        handlerThread.quitSafely();
    }

    /**
     * Returns false when the type had no observer.
     */
    boolean removeObserver(String type) {
        return this.subscriptionManager.removeSubscription(type);
    }
}
