package com.samsung.android.sdk.healthdata;

/**
 * Stand-in (see {@link HealthDataStore}): why connecting to Samsung Health failed.
 */
public class HealthConnectionErrorResult {
	private final int errorCode;

	HealthConnectionErrorResult(int errorCode) {
		this.errorCode = errorCode;
	}

	public int getErrorCode() {
		return errorCode;
	}

	/**
	 * The user can resolve: Samsung Health not installed (2), too old (4), disabled (6), or its
	 * user agreement not yet accepted (9).
	 */
	public boolean hasResolution() {
		return errorCode == 2 || errorCode == 4 || errorCode == 6 || errorCode == 9;
	}
}
