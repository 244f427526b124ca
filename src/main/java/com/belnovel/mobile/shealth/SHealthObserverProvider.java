package com.belnovel.mobile.shealth;

import android.os.Handler;

/**
 * Makes the observer of a data type, which reports what changed to the manager.
 */
class SHealthObserverProvider {
	private final SHealthDataResolver dataResolver;
	private final Handler handler;
	private final SHealthManager sHealthManager;

	SHealthObserverProvider(SHealthDataResolver dataResolver, Handler handler, SHealthManager sHealthManager) {
		this.dataResolver = dataResolver;
		this.handler = handler;
		this.sHealthManager = sHealthManager;
	}

	/**
	 * Each call builds a new subscription and nothing is cached, so two calls for one type give
	 * two separate observers.
	 */
	SHealthDataSubscription provide(String dataType) {
		return new SHealthDataSubscription(dataType, dataResolver, handler, sHealthManager);
	}
}
