package com.samsung.android.sdk.healthdata;

/**
 * Stand-in (see {@link HealthDataStore}): the devices known to Samsung Health; the app only
 * creates it.
 */
public class HealthDeviceManager {
	public HealthDeviceManager(HealthDataStore store) {
	}
}
