package com.samsung.android.sdk.healthdata;

import android.content.Context;

import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stand-in for the Samsung Health data SDK (com.samsung.android.sdk.healthdata), the link to the
 * Samsung Health app on a phone, which no registry serves. It has only the members the app calls.
 * The Samsung Health app is played by the static in-memory state below, which a run fills:
 * {@link #insert} saves a reading and tells its observers, {@link #grantOnRequest} holds the data
 * types the user allows when asked, {@link #connectionErrorCode} makes connecting fail.
 */
public class HealthDataStore {
	public interface ConnectionListener {
		void onConnected();

		void onConnectionFailed(HealthConnectionErrorResult error);

		void onDisconnected();
	}

	static final Map<String, List<HealthData>> DATA = new ConcurrentHashMap<>();
	static final Set<HealthPermissionManager.PermissionKey> GRANTED = ConcurrentHashMap.newKeySet();
	static final Map<HealthDataObserver, String> OBSERVERS = new ConcurrentHashMap<>();

	/** Stand-in control: the data types the user allows reading when asked. */
	public static final Set<String> grantOnRequest = ConcurrentHashMap.newKeySet();
	/** Stand-in control: 0 connects; another code fails the connection with that error code. */
	public static volatile int connectionErrorCode;

	private final ConnectionListener listener;

	public HealthDataStore(Context context, ConnectionListener listener) {
		this.listener = listener;
	}

	public void connectService() {
		if (connectionErrorCode == 0) {
			// Calls back inside connectService; the Samsung Health SDK connects in the background
			// and calls back later.
			listener.onConnected();
		} else {
			listener.onConnectionFailed(new HealthConnectionErrorResult(connectionErrorCode));
		}
	}

	public void disconnectService() {
		listener.onDisconnected();
	}

	/**
	 * Stand-in control: Samsung Health saves a reading of the type, stamping its uuid and times
	 * where unset, and tells each observer of the type.
	 */
	public static void insert(String dataType, HealthData data) {
		long now = System.currentTimeMillis();
		if (data.getString("datauuid") == null) {
			data.putString("datauuid", UUID.randomUUID().toString());
		}
		if (data.getLong("create_time") == 0) {
			data.putLong("create_time", now);
		}
		if (data.getLong("update_time") == 0) {
			data.putLong("update_time", now);
		}
		DATA.computeIfAbsent(dataType, type -> new CopyOnWriteArrayList<>()).add(data);
		for (Map.Entry<HealthDataObserver, String> observer : OBSERVERS.entrySet()) {
			if (observer.getValue().equals(dataType)) {
				observer.getKey().notifyChange(dataType);
			}
		}
	}

	/** Stand-in control: forgets all data, grants, observers and settings. */
	public static void reset() {
		DATA.clear();
		GRANTED.clear();
		OBSERVERS.clear();
		grantOnRequest.clear();
		connectionErrorCode = 0;
	}
}
