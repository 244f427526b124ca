package com.belnovel.mobile;

import android.graphics.Bitmap;

import com.belnovel.mobile.record.Record;

import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.atomic.AtomicReference;

/**
 * The tracker user's session: records submitted here are queued and sent by the workers. There is
 * one session; {@link #getInstance()} restores the one stored by an earlier run.
 */
public abstract class Session {
	/**
	 * Created lazily under the class lock; every later call returns the same object.
	 */
	private static Session instance;

	protected UserComponent userComponent;
	/**
	 * A set, so adding the same listener twice registers it once.
	 */
	protected final Set<SessionConnectionListener> connectionListeners = new HashSet<>();
	protected final AtomicReference<SessionListener> sessionListener = new AtomicReference<>();
	/**
	 * volatile, so a change made on one thread is seen by workers calling callbacksAreSilenced.
	 */
	private volatile boolean callbacksSilenced;

	Session(UserComponent component) {
		userComponent = component;
	}

	/**
	 * Needs {@link BelnovelMobile#initialize} first, as the stored session is read from the app's
	 * files.
	 */
	public static synchronized Session getInstance() {
		if (instance == null) {
			// Null when no file is stored, it could not be read, or there is no context yet.
			SessionData data = SessionData.restore();
			UserComponent component = data == null ? null : UserComponent.builder(data.getUser()).withSessionStorage(data)
					.withContext(BelnovelMobile.getApplicationContext()).build();
			SessionImpl session = new SessionImpl(component);
			// Without a stored session there is no component and no queue, and getUser returns
			// null.
			if (component != null) {
				component.getSessionQueue().setQueueListener(session);
			}
			instance = session;
		}
		return instance;
	}

	UserComponent getUserComponent() {
		return userComponent;
	}

	public User getUser() {
		return userComponent == null ? null : userComponent.getUser();
	}

	public void setSessionListener(SessionListener listener) {
		sessionListener.set(listener);
	}

	public void addSessionConnectionListener(SessionConnectionListener listener) {
		connectionListeners.add(listener);
	}

	/**
	 * While silenced, the session listener hears of no result.
	 */
	public void setCallbacksSilenced(boolean silenced) {
		callbacksSilenced = silenced;
	}

	boolean callbacksAreSilenced() {
		return callbacksSilenced;
	}

	public abstract void submitRecord(Record record);

	public abstract void submitRecord(Record record, Bitmap image);

	public abstract void submitRecords(Collection<Record> records);

	public abstract void startSessionWithUser(User user);

	public abstract void endSession();

	public abstract List<Record> getQueuedRecords();
}
