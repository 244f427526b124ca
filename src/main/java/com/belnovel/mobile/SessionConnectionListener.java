package com.belnovel.mobile;

import com.belnovel.mobile.record.Record;

import java.util.List;

/**
 * Told when a user's session starts and stops; a stop hands over the records not yet sent.
 */
public interface SessionConnectionListener {
	void onSessionStarted(User user);

	/**
	 * unsentRecords holds the records still queued when the session stopped.
	 */
	void onSessionStopped(User user, List<Record> unsentRecords);
}
