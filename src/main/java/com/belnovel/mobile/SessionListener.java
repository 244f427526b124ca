package com.belnovel.mobile;

import com.belnovel.mobile.record.Record;

/**
 * Told whether each submitted record reached the API.
 */
public interface SessionListener {
	/**
	 * Neither method is called while the session's callbacks are silenced.
	 */
	void didSubmitRecord(Record record);

	void didFailToSubmitRecord(Record record, Error error);
}
