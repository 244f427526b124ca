package com.belnovel.mobile;

import androidx.work.Data;
import androidx.work.ExistingWorkPolicy;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkContinuation;
import androidx.work.WorkManager;

import com.belnovel.mobile.record.Record;

import java.io.File;

/**
 * Sends each queued record with a {@link RecordWorker} and then its image, if any, with a
 * {@link MediaWorker}; both find the record by the "activityId" input, its identifier. The work is
 * unique per record, so queueing it again keeps the work already waiting.
 */
final class WorkManagerQueue extends SessionQueue {
	private final WorkManager workManager;

	WorkManagerQueue(SessionStorage storage, WorkManager workManager) {
		super(storage);
		this.workManager = workManager;
	}

	@Override
	void queueRecord(Record record, File imageFile) throws InvalidUserException {
		// The base class runs first; if it throws InvalidUserException, no work is queued.
		super.queueRecord(record, imageFile);
		enqueue(record, imageFile);
	}

	/**
	 * Queues the work again for every stored record, as after a restart.
	 */
	@Override
	void process() {
		for (Record record : getQueuedRecords()) {
			// A record with no stored image gets a record-only chain.
			enqueue(record, sessionStorage.getImage(record.getIdentifier()));
		}
	}

	private void enqueue(Record record, File imageFile) {
		Data input = new Data.Builder().putString("activityId", record.getIdentifier()).build();
		// KEEP: while work of this name is waiting or running, the new chain is dropped, so
		// process() after queueRecord sends nothing twice.
		WorkContinuation work = workManager.beginUniqueWork(record.getIdentifier(), ExistingWorkPolicy.KEEP,
				new OneTimeWorkRequest.Builder(RecordWorker.class).setInputData(input).build());
		if (imageFile != null) {
			// Chained with then, so the image upload runs only after the record worker succeeds;
			// if that fails, the image work never runs.
			work = work.then(new OneTimeWorkRequest.Builder(MediaWorker.class).setInputData(input).build());
		}
		work.enqueue();
	}
}
