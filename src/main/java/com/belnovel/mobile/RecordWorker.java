package com.belnovel.mobile;

import android.content.Context;

import androidx.annotation.VisibleForTesting;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import com.belnovel.mobile.record.Record;

import java.io.IOException;

import org.jetbrains.annotations.NotNull;

import retrofit2.Response;

/**
 * Records submitted to the API without media are dispatched via this Worker. Requires {@link BelnovelMobile#initialize(Context)} should be called before invoking.
 */
@SuppressWarnings("WeakerAccess")
public final class RecordWorker extends Worker {
	private UserComponent userComponent;

	@VisibleForTesting
	RecordWorker(Context context, WorkerParameters workerParams, UserComponent userComponent) {
		super(context, workerParams);
		// Initialized here because WorkManager can build this worker in a fresh process before the
		// app has done so.
		BelnovelMobile.getInstance().initialize(context);
		this.userComponent = userComponent;
	}

	public RecordWorker(Context context, WorkerParameters workerParams) {
		// The session is read after the other constructor has initialized the SDK.
		this(context, workerParams, null);
		userComponent = Session.getInstance().getUserComponent();
	}

	@NotNull
	@Override
	public Result doWork() {
		if (userComponent == null) {
			return Result.failure();
		}

		String activityId = getInputData().getString("activityId");

		Record record = userComponent.getSessionStorage().getRecord(activityId);
		if (record == null) {
			return Result.failure();
		}

		try {
			Response<Object> response;
			// PUT by upsert for Routine records and for Samsung Health records marked as updated;
			// the marker is removed first so it is not sent.
			boolean usePut = (record.getRecordType() == Record.RecordType.Routine) || (record.isSHealthRecord() && record.getExtra("shealth_is_updated") != null);
			if (usePut) {
				record.getExtras().remove("shealth_is_updated");
				response = userComponent.getApiClient().upsertRecord(record).execute();
			} else if (record.getRecordID() != null && !record.getRecordID().isEmpty()) {
				response = userComponent.getApiClient().updateRecord(record).execute();
			} else {
				response = userComponent.getApiClient().postRecord(record).execute();
			}

			// False from onRecordResponse means a 1xx, 3xx or 500-or-more status, so the work is
			// retried; success and 4xx both finish it.
			if (!userComponent.getSessionQueue().onRecordResponse(record, response)) {
				return Result.retry();
			}
		} catch (IOException x) {
			return Result.retry();
		}

		return Result.success();
	}
}
