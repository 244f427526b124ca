/*
 * Restores and saves one session object with Java serialization under the app's files directory. A
 * map change reaches disk only when save() runs; storeUser calls it itself, while putRecord,
 * removeRecord and clear do not. Image files are written and deleted directly on disk.
 */
package com.belnovel.mobile;

import android.content.Context;
import android.graphics.Bitmap;

import com.belnovel.common.BelnovelLog;
import com.belnovel.mobile.record.Record;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OutputStream;
import java.io.Serializable;
import java.util.Collection;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The session kept in the app's files: the user and the queue in one serialized file, each image
 * in a file of its own. A record queued with its image is one object in both maps, so the ID the
 * API gives it reaches its image upload.
 */
final class SessionData implements SessionStorage, Serializable {
	/**
	 * A fixed value, so a stored session.dat still reads back while the class stays compatible.
	 */
	private static final long serialVersionUID = 1L;
	private static final String DIRECTORY = "belnovel";
	private static final String SESSION_FILE = "session.dat";

	private User user;
	private final Map<String, Record> records = new ConcurrentHashMap<>();
	private final Map<String, Record> imageRecordQueue = new ConcurrentHashMap<>();
	private final Map<String, File> recordImageMap = new ConcurrentHashMap<>();

	/**
	 * Null until BelnovelMobile.initialize has set a context; otherwise it is filesDir/belnovel.
	 */
	private static File directory() {
		Context context = BelnovelMobile.getApplicationContext();
		return context == null ? null : new File(context.getFilesDir(), DIRECTORY);
	}

	/**
	 * @return the stored session, or null when there is none (or no context to find it)
	 */
	static SessionData restore() {
		File directory = directory();
		File file = directory == null ? null : new File(directory, SESSION_FILE);
		if (file == null || !file.exists()) {
			return null;
		}

		try (ObjectInputStream in = new ObjectInputStream(new FileInputStream(file))) {
			// Rebuilds the user and all three maps as they were last saved; the cast fails if the
			// file holds another type.
			return (SessionData) in.readObject();
		} catch (IOException | ClassNotFoundException | ClassCastException x) {
			// A corrupt file, a missing class or a wrong type is logged, and null is returned as
			// if nothing were stored.
			BelnovelLog.e(x);
			return null;
		}
	}

	static void deleteSessionDataFile() {
		File directory = directory();
		if (directory != null) {
			new File(directory, SESSION_FILE).delete();
		}
	}

	User getUser() {
		return user;
	}

	void storeUser(User user) {
		this.user = user;
		save();
	}

	@Override
	public void putRecord(Record record) {
		records.put(record.getIdentifier(), record);
	}

	@Override
	public Record getRecord(String identifier) {
		// ConcurrentHashMap throws NullPointerException on a null key, so a null identifier
		// returns null first.
		return identifier == null ? null : records.get(identifier);
	}

	@Override
	public void removeRecord(Record record) {
		records.remove(record.getIdentifier());
	}

	@Override
	public Collection<Record> getQueuedRecords() {
		// A live view: records put or removed later show up in it.
		return records.values();
	}

	@Override
	public Map<String, Record> getImageRecordQueue() {
		return imageRecordQueue;
	}

	@Override
	public Map<String, File> getRecordImageMap() {
		return recordImageMap;
	}

	@Override
	public File saveImageForRecord(Record record, Bitmap image) {
		File images = new File(directory(), "images");
		images.mkdirs();
		// The name comes from the record identifier, so a second image for the same record
		// overwrites the first, e.g. images/abc.png for identifier "abc".
		File file = new File(images, record.getIdentifier() + ".png");
		try (OutputStream out = new FileOutputStream(file)) {
			// PNG is lossless, so the quality value has no effect.
			image.compress(Bitmap.CompressFormat.PNG, 100, out);
			return file;
		} catch (IOException x) {
			BelnovelLog.e(x);
			return null;
		}
	}

	@Override
	public File getImage(String identifier) {
		return recordImageMap.get(identifier);
	}

	@Override
	public void deleteFile(String identifier) {
		// Only the file on disk is deleted; the recordImageMap entry stays.
		File file = recordImageMap.get(identifier);
		if (file != null) {
			file.delete();
		}
	}

	@Override
	public synchronized void save() {
		File directory = directory();
		directory.mkdirs();
		try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(new File(directory, SESSION_FILE)))) {
			out.writeObject(this);
		} catch (IOException x) {
			BelnovelLog.e(x);
		}
	}

	@Override
	public void clear() {
		// Image files go first, while their paths are still in the map; the user and session.dat
		// are left as they are.
		for (File file : recordImageMap.values()) {
			file.delete();
		}
		records.clear();
		imageRecordQueue.clear();
		recordImageMap.clear();
	}
}
