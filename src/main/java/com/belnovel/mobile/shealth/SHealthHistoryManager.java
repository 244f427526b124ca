package com.belnovel.mobile.shealth;

import java.util.Set;

/**
 * Fetches all the stored readings of data types.
 */
class SHealthHistoryManager {
	private final SHealthDataResolver dataResolver;

	SHealthHistoryManager(SHealthDataResolver dataResolver) {
		this.dataResolver = dataResolver;
	}

	void fetchHistory(Set<String> dataTypes, SHealthDataResolver.SHealthDataListener listener) {
		// Since 0 takes every reading with an update time at or after the epoch, i.e. all of them.
		dataResolver.read(dataTypes, 0, listener);
	}
}
