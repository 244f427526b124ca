package com.belnovel.mobile.shealth;

import com.samsung.android.sdk.healthdata.HealthDataObserver;
import com.samsung.android.sdk.healthdata.HealthDataStore;

import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Keeps at most one observer per data type and registers each one with the data store.
 */
class SHealthSubscriptionManager {
    private final SHealthObserverProvider observerProvider;
    private HealthDataStore dataStore;

    // map of data type to its observing subscription
    private final Map<String, SHealthDataSubscription> subscriptions = new ConcurrentHashMap<>();

    SHealthSubscriptionManager(HealthDataStore store, SHealthObserverProvider provider) {
        this.dataStore = store;
        this.observerProvider = provider;
    }


    boolean addSubscription(String type) throws IllegalStateException, SecurityException {
        // First check if the subscription exists
        SHealthDataSubscription subscription;
        // The lock makes the check, the put and the observer registration one step, so two callers
        // cannot both register the same type.
        synchronized (this.subscriptions) {
            if (this.subscriptions.containsKey(type)) {
                // A type that is already subscribed returns false and keeps its existing observer.
                return false;
            }

            subscription = observerProvider.provide(type);

            // Registered before it is recorded, so a registration that throws leaves the type free
            HealthDataObserver.addObserver(getDataStore(), type, subscription);
            this.subscriptions.put(type, subscription);
        }
        return true;


    }

    /**
     * @return set of current subscriptions
     */
    public Set<String> getCurrentSubscriptions() {
        // This is a live view of the map's keys, so later adds and removes show up in it.
        return this.subscriptions.keySet();
    }

    public HealthDataStore getDataStore() {
        return dataStore;
    }


    /**
     * @param type the subscription name
     * @return success
     */
    boolean removeSubscription(String type) {
        // get the subsciption
        SHealthDataSubscription toRemove;
        synchronized (this.subscriptions) {
            // Unknown types return false without calling the data store.
            toRemove = this.subscriptions.remove(type);

            if (toRemove == null) {
                return false;
            }

            HealthDataObserver.removeObserver(this.getDataStore(), toRemove);
        }
        return true;
    }

}
