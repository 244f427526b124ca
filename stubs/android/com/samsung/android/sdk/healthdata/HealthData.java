package com.samsung.android.sdk.healthdata;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stand-in (see {@link HealthDataStore}): one reading, its properties by name; an unset number
 * reads as 0.
 */
public class HealthData {
	private final Map<String, Object> values = new ConcurrentHashMap<>();

	public void putString(String key, String value) {
		values.put(key, value);
	}

	public void putFloat(String key, float value) {
		values.put(key, value);
	}

	public void putInt(String key, int value) {
		values.put(key, value);
	}

	public void putLong(String key, long value) {
		values.put(key, value);
	}

	public String getString(String key) {
		Object value = values.get(key);
		return value == null ? null : value.toString();
	}

	public float getFloat(String key) {
		Object value = values.get(key);
		return value == null ? 0 : ((Number) value).floatValue();
	}

	public int getInt(String key) {
		Object value = values.get(key);
		return value == null ? 0 : ((Number) value).intValue();
	}

	public long getLong(String key) {
		Object value = values.get(key);
		return value == null ? 0 : ((Number) value).longValue();
	}

	public String getUuid() {
		return getString("datauuid");
	}
}
