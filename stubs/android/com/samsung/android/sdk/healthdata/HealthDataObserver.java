package com.samsung.android.sdk.healthdata;

import android.os.Handler;

/**
 * Stand-in (see {@link HealthDataStore}): told on its handler when data of its type changes.
 */
public abstract class HealthDataObserver {
	private final Handler handler;

	public HealthDataObserver(Handler handler) {
		this.handler = handler;
	}

	public abstract void onChange(String dataTypeName);

	void notifyChange(String dataType) {
		if (handler == null) {
			onChange(dataType);
		} else {
			handler.post(() -> onChange(dataType));
		}
	}

	public static void addObserver(HealthDataStore store, String dataType, HealthDataObserver observer) {
		HealthDataStore.OBSERVERS.put(observer, dataType);
	}

	public static void removeObserver(HealthDataStore store, HealthDataObserver observer) {
		HealthDataStore.OBSERVERS.remove(observer);
	}
}
