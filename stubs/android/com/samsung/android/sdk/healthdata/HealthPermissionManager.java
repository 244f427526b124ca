package com.samsung.android.sdk.healthdata;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

/**
 * Stand-in (see {@link HealthDataStore}): the user's permissions. A request is answered at once,
 * granting the types in {@link HealthDataStore#grantOnRequest}.
 */
public class HealthPermissionManager {
	/**
	 * The SDK also has WRITE.
	 */
	public enum PermissionType {
		READ
	}

	public static class PermissionKey {
		private final String dataType;
		private final PermissionType permissionType;

		public PermissionKey(String dataType, PermissionType permissionType) {
			this.dataType = dataType;
			this.permissionType = permissionType;
		}

		public String getDataType() {
			return dataType;
		}

		@Override
		public boolean equals(Object other) {
			return other instanceof PermissionKey && ((PermissionKey) other).dataType.equals(dataType)
					&& ((PermissionKey) other).permissionType == permissionType;
		}

		@Override
		public int hashCode() {
			return Objects.hash(dataType, permissionType);
		}
	}

	public static class PermissionResult {
		private final Map<PermissionKey, Boolean> resultMap;

		PermissionResult(Map<PermissionKey, Boolean> resultMap) {
			this.resultMap = resultMap;
		}

		public Map<PermissionKey, Boolean> getResultMap() {
			return resultMap;
		}
	}

	public HealthPermissionManager(HealthDataStore store) {
	}

	public Map<PermissionKey, Boolean> isPermissionAcquired(Set<PermissionKey> keys) {
		Map<PermissionKey, Boolean> result = new HashMap<>();
		for (PermissionKey key : keys) {
			result.put(key, HealthDataStore.GRANTED.contains(key));
		}
		return result;
	}

	/**
	 * Grants without asking; the Samsung Health SDK asks the user on a screen.
	 */
	public HealthResultHolder<PermissionResult> requestPermissions(Set<PermissionKey> keys, Activity activity) {
		for (PermissionKey key : keys) {
			if (HealthDataStore.grantOnRequest.contains(key.dataType)) {
				HealthDataStore.GRANTED.add(key);
			}
		}
		return new HealthResultHolder<>(new PermissionResult(isPermissionAcquired(keys)));
	}
}
