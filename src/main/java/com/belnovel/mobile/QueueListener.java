package com.belnovel.mobile;

import com.belnovel.mobile.record.Record;

/**
 * Told by the {@link SessionQueue} how each queued record ended.
 */
interface QueueListener {
	/**
	 * Session.getInstance registers the session as the queue's listener.
	 */
	void onError(Record record, Throwable error);

	void onRecordProcessed(Record record);
}
