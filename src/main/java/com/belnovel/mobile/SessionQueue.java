package com.belnovel.mobile;

import com.belnovel.mobile.record.Record;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import retrofit2.HttpException;
import retrofit2.Response;

/**
 * <code>SessionQueue</code> is responsible for determining the correct destination of the submitted data and storing it to the disk.
 */
abstract class SessionQueue {
	private QueueListener queueListener;
	protected SessionStorage sessionStorage;

	SessionQueue(SessionStorage storage) {
		sessionStorage = storage;
	}

	void clear() {

	}

	QueueListener getQueueListener() {
		return queueListener;
	}

	List<Record> getQueuedRecords() {
		return Collections.unmodifiableList(new ArrayList<>(sessionStorage.getQueuedRecords()));
	}

	protected void onError(Record record, Throwable cause) {
		if (getQueueListener() != null) {
			getQueueListener().onError(record, cause);
		}
	}

	/**
	 * A 2xx or 4xx status drops the image and its queue entries, since resending will not change
	 * the result. Returns false for 1xx, 3xx and 500 or more, which means retry.
	 */
	protected boolean onMediaResponse(Record record, Response<Object> response) {
		if (response.isSuccessful() || (response.code() >= 400 && response.code() <= 499)) {
			sessionStorage.deleteFile(record.getIdentifier());
			sessionStorage.getImageRecordQueue().remove(record.getIdentifier());
			sessionStorage.getRecordImageMap().remove(record.getIdentifier());
			sessionStorage.save();
		}

		if (response.isSuccessful()) {
			QueueListener queueListener = getQueueListener();

			if (queueListener != null) {
				queueListener.onRecordProcessed(record);
			}

			return true;

		} else if (response.code() >= 400 && response.code() <= 499) {
			onError(record, new HttpException(response));
			return true;
		}

		return false;
	}

	/**
	 * Same rules as onMediaResponse: 2xx or 4xx removes the record and ends processing, 4xx is
	 * reported as an error, and 1xx, 3xx or 500 or more returns false so the caller retries. A record
	 * with an image still to send is reported by onMediaResponse.
	 */
	protected boolean onRecordResponse(Record record, Response<Object> response) {
		if (response.isSuccessful() || (response.code() >= 400 && response.code() <= 499)) {
			sessionStorage.removeRecord(record);
			sessionStorage.save();
		}

		if (response.isSuccessful()) {
			Object data = response.body();
			// The ID the API gives a new record names it in its image upload.
			if (data instanceof Map && ((Map<?, ?>) data).get("id") != null) {
				record.setRecordID(String.valueOf(((Map<?, ?>) data).get("id")));
				sessionStorage.save();
			}

			if (getQueueListener() != null && !sessionStorage.getImageRecordQueue().containsKey(record.getIdentifier())) {
				getQueueListener().onRecordProcessed(record);
			}
			return true;
		} else if (response.code() >= 400 && response.code() <= 499) {
			onError(record, new HttpException(response));
			return true;
		}

		return false;
	}

	abstract void process();

	/**
	 * The record is always stored; an image file also adds it to both image maps under the record
	 * identifier.
	 */
	void queueRecord(Record record, File imageFile) throws InvalidUserException {
		sessionStorage.putRecord(record);

		if (imageFile != null) {
			sessionStorage.getImageRecordQueue().put(record.getIdentifier(), record);
			sessionStorage.getRecordImageMap().put(record.getIdentifier(), imageFile);
		}

		//updated queue will be saved here
		sessionStorage.save();
	}

	void setQueueListener(QueueListener queueListener) {
		this.queueListener = queueListener;
	}
}
