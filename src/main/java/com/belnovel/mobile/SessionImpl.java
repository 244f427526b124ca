/*
 * Owns the current UserComponent and acts as the queue's listener, passing upload outcomes to the
 * app's SessionListener unless callbacks are silenced. Records of type None or THIRD_PARTY are
 * dropped, and the rest go to the SessionQueue; a bitmap is first saved by session storage so it
 * can be queued as a file. Starting a session ends any earlier one, stores the user, builds a
 * fresh component and registers as queue listener before notifying connection listeners. Ending
 * one notifies them with the records still queued, clears the component and deletes the stored
 * session data.
 */
package com.belnovel.mobile;

import android.graphics.Bitmap;

import com.belnovel.common.BelnovelLog;
import com.belnovel.mobile.record.Record;

import java.io.File;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

final class SessionImpl extends Session implements QueueListener {

	@Override
	public void submitRecord(Record record) {
		if (getUser() == null) {
			onError(record, new InvalidUserException("Invalid User"));
		}

		if (record != null && record.getRecordType() != Record.RecordType.None && record.getRecordType() != Record.RecordType.THIRD_PARTY) {
			submitRecords(Collections.singletonList(record));
		}
	}

	@Override
	public void submitRecord(Record record, Bitmap image) {
		if (getUser() == null) {
			onError(record, new InvalidUserException("Invalid User"));
			return;
		}

		if (record != null && image != null && record.getRecordType() != Record.RecordType.None && record.getRecordType() != Record.RecordType.THIRD_PARTY) {
			// The image is written to disk first, and the queue then maps that file to the
			// record's identifier.
			File imageFile = getUserComponent().getSessionStorage().saveImageForRecord(record, image);

			try {
				getUserComponent().getSessionQueue().queueRecord(record, imageFile);

			} catch (InvalidUserException x) {
				onError(record, x);
			}
		}
	}

	SessionImpl(UserComponent component) {
		super(component);

		if (component != null) {
			BelnovelLog.i("Loaded Belnovel user session");
			BelnovelLog.d(component.getUser().toString());
		}
	}

	private void fireConnectionListeners(User user) {
		// Iterates a read-only view of the listener set and skips null entries.
		for (SessionConnectionListener listener : Collections.unmodifiableSet(connectionListeners)) {
			if (listener != null) {
				listener.onSessionStarted(user);
			}
		}
	}

	@Override
	public void endSession() {
		if (userComponent != null) {
			User user = userComponent.getUser();

			for (SessionConnectionListener listener : Collections.unmodifiableSet(connectionListeners)) {
				if (listener != null) {
					// Each listener receives the records still queued before the component is
					// cleared, so unsent work is still visible to it.
					listener.onSessionStopped(user, userComponent.getSessionQueue().getQueuedRecords());
				}
			}

			userComponent.clear();
			BelnovelLog.i("Belnovel user session ended");
			BelnovelLog.d(user.toString());
		}

		// This runs even when no session is active, so the stored session file is removed either
		// way.
		userComponent = null;
		SessionData.deleteSessionDataFile();
	}

	@Override
	public List<Record> getQueuedRecords() {
		if (getUserComponent() != null) {
			return getUserComponent().getSessionQueue().getQueuedRecords();
		}

		return Collections.emptyList();
	}

	@Override
	public void onError(Record record, Throwable error) {
		SessionListener listener = sessionListener.get();
		if (listener != null && !callbacksAreSilenced()) {
			listener.didFailToSubmitRecord(record, new com.belnovel.mobile.Error(error));
		}
	}

	@Override
	public void onRecordProcessed(Record record) {
		SessionListener listener = sessionListener.get();
		if (listener != null && !callbacksAreSilenced()) {
			listener.didSubmitRecord(record);
		}
	}

	@Override
	public void startSessionWithUser(User user) {
		if (user == null) {
			return;
		}

		// The earlier session is ended first, so its listeners hear onSessionStopped before the
		// new onSessionStarted.
		if (getUserComponent() != null) {
			endSession();
		}

		SessionData sessionData = new SessionData();
		sessionData.storeUser(user);
		userComponent = UserComponent.builder(user).withSessionStorage(sessionData).withContext(BelnovelMobile.getApplicationContext()).build();
		// Registering here routes queue outcomes into onError and onRecordProcessed below.
		userComponent.getSessionQueue().setQueueListener(this);

		fireConnectionListeners(user);
		BelnovelLog.i("Belnovel User session started");
		BelnovelLog.d(user.toString());
	}

	@Override
	public void submitRecords(Collection<Record> records) {
		if (records != null && getUserComponent() != null) {
			BelnovelLog.d("submitted records size is " + records.size());

			for (Record record : records) {
				// The user is checked for each record; if the check fails, only this record's
				// error is reported and the rest of the batch stays unqueued.
				if (getUser() == null) {
					onError(record, new InvalidUserException("Invalid User"));
					return;
				}

				if (record.getRecordType() != Record.RecordType.None && record.getRecordType() != Record.RecordType.THIRD_PARTY) {
					try {
						// A null file queues a plain record with no image entry.
						getUserComponent().getSessionQueue().queueRecord(record, null);

					} catch (InvalidUserException x) {
						onError(record, x);
					}
				}
			}

			BelnovelLog.d("Queued records size is " + getUserComponent().getSessionQueue().getQueuedRecords().size());
		}
	}
}
