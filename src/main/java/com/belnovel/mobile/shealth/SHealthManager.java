package com.belnovel.mobile.shealth;

import android.app.Notification;
import android.content.Context;
import android.content.Intent;

import com.belnovel.mobile.BelnovelMobile;
import com.belnovel.mobile.Session;
import com.belnovel.mobile.record.Record;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

/**
 * The app's handle on Samsung Health: asks {@link SHealthService} for permissions and
 * subscriptions, hears back from it, and submits the records it captures to the tracker
 * {@link Session}. Needs {@link BelnovelMobile#initialize} first.
 */
public class SHealthManager {
	/**
	 * Lazily created under the class lock; one manager per process.
	 */
	private static SHealthManager instance;

	/**
	 * volatile and copied to a local before each call, so a listener cleared on another thread
	 * between the null check and the call cannot cause a NullPointerException.
	 */
	private volatile SHealthListener listener;
	private NotificationParams notificationParams;

	public interface SHealthListener {
		/** Records captured from Samsung Health and submitted, counted by type. */
		void onRecords(Map<Record.RecordType, Integer> summary);

		/** Records of a history fetch, counted by type. */
		void onHistoricalPull(Map<Record.RecordType, Integer> summary);

		void onError(SHealthError error);

		/** The data types the user allowed and denied when asked. */
		void onPermissionChange(String[] accepted, String[] denied);
	}

	/**
	 * The notification the service shows while it runs in the foreground.
	 */
	public static class NotificationParams {
		private final int id;
		private final Notification notification;

		public NotificationParams(int id, Notification notification) {
			this.id = id;
			this.notification = notification;
		}

		public int getId() {
			return id;
		}

		public Notification getNotification() {
			return notification;
		}
	}

	public static synchronized SHealthManager getInstance() {
		if (instance == null) {
			instance = new SHealthManager();
		}
		return instance;
	}

	public void setSHealthListener(SHealthListener listener) {
		this.listener = listener;
	}

	public void setNotificationParams(NotificationParams params) {
		notificationParams = params;
	}

	NotificationParams getNotificationParams() {
		return notificationParams;
	}

	/**
	 * Asks the user to allow reading the types, then observes those allowed.
	 */
	public void addSubscriptionsForDataTypes(String... dataTypes) {
		// The action string tells SHealthService which flow to run; both sides must use the same
		// text.
		startService("com.belnovel.mobile.shealth.addSubscriptions", dataTypes);
	}

	/**
	 * Observes those of the types the user has already allowed.
	 */
	public void requestSubscriptionsForDataTypes(String... dataTypes) {
		startService("com.belnovel.mobile.shealth.requestSubscriptions", dataTypes);
	}

	private void startService(String action, String[] dataTypes) {
		// Null before BelnovelMobile.initialize, and startService then throws
		// NullPointerException.
		Context context = BelnovelMobile.getApplicationContext();
		context.startService(new Intent(context, SHealthService.class).setAction(action).putExtra("subscriptions", dataTypes));
	}

	/**
	 * Called from a subscription's result, on the Samsung Health handler thread.
	 */
	void onRecordsCaptured(Record... records) {
		List<Record> list = Arrays.asList(records);
		// Records are submitted first, and whether or not a listener is set.
		Session.getInstance().submitRecords(list);
		SHealthListener current = listener;
		if (current != null) {
			// Example: two weight readings and one blood pressure give {Biometrics=1, Weight=2}.
			current.onRecords(Record.createSummary(list));
		}
	}

	void onHistoricalFetch(Map<Record.RecordType, Integer> summary) {
		SHealthListener current = listener;
		if (current != null) {
			current.onHistoricalPull(summary);
		}
	}

	void onError(SHealthError error) {
		SHealthListener current = listener;
		if (current != null) {
			current.onError(error);
		}
	}

	void onPermissionsChanged(String[] accepted, String[] denied) {
		SHealthListener current = listener;
		if (current != null) {
			current.onPermissionChange(accepted, denied);
		}
	}
}
