package com.belnovel.mobile;

import android.graphics.Bitmap;

import com.belnovel.mobile.record.Record;

import java.io.File;
import java.util.Collection;
import java.util.Map;

/**
 * Where a session keeps its queued records and their images, by record identifier.
 */
interface SessionStorage {
	void putRecord(Record record);

	Record getRecord(String identifier);

	void removeRecord(Record record);

	Collection<Record> getQueuedRecords();

	/**
	 * Records whose image is still to be sent.
	 */
	Map<String, Record> getImageRecordQueue();

	/**
	 * Image file by record identifier, kept alongside the queue.
	 */
	Map<String, File> getRecordImageMap();

	/**
	 * In SessionData, null when the image could not be written.
	 */
	File saveImageForRecord(Record record, Bitmap image);

	File getImage(String identifier);

	void deleteFile(String identifier);

	void save();

	void clear();
}
