package com.samsung.android.sdk.healthdata;

/**
 * Stand-in (see {@link HealthDataStore}): the result of a call, already there.
 */
public class HealthResultHolder<T> {
	public interface ResultListener<T> {
		void onResult(T result);
	}

	private final T result;

	HealthResultHolder(T result) {
		this.result = result;
	}

	public T await() {
		return result;
	}

	public void setResultListener(ResultListener<T> listener) {
		listener.onResult(result);
	}
}
