/*
 * Each change notification triggers a read of this one type through the shared resolver. Non-empty
 * results go to SHealthManager, which submits them to the Session, and each read error is passed
 * on to the manager.
 */
package com.belnovel.mobile.shealth;

import android.os.Handler;

import com.belnovel.mobile.record.Record;
import com.samsung.android.sdk.healthdata.HealthDataObserver;

import java.util.Collection;
import java.util.Collections;

/**
 * Observes one data type: on each change, the readings updated since the last look (at first,
 * since subscribing) become records for the manager.
 */
class SHealthDataSubscription extends HealthDataObserver {
	private final String dataType;
	private final SHealthDataResolver dataResolver;
	private final SHealthManager sHealthManager;
	/**
	 * The lower bound of the next read; starting at construction time means readings stored before
	 * subscribing are never picked up here.
	 */
	private long since = System.currentTimeMillis();

	SHealthDataSubscription(String dataType, SHealthDataResolver dataResolver, Handler handler, SHealthManager sHealthManager) {
		super(handler);
		this.dataType = dataType;
		this.dataResolver = dataResolver;
		this.sHealthManager = sHealthManager;
	}

	@Override
	public void onChange(String dataTypeName) {
		long from = since;
		// The bound moves before the read starts. If readings are seen at 1000 and 5000, the
		// second change reads update_time >= 1000 and the next one reads from 5000. The filter is
		// inclusive, so a reading updated in the exact boundary millisecond can come twice.
		since = System.currentTimeMillis();
		dataResolver.read(Collections.singleton(dataType), from, new SHealthDataResolver.SHealthDataListener() {
			@Override
			public void onSHealthDataResult(Collection<Record> results) {
				// An empty read is dropped, so nothing is submitted and the listener hears of no
				// records.
				if (!results.isEmpty()) {
					sHealthManager.onRecordsCaptured(results.toArray(new Record[0]));
				}
			}

			@Override
			public void onError(SHealthError error) {
				sHealthManager.onError(error);
			}
		});
	}
}
