package com.belnovel.mobile;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.VisibleForTesting;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import com.belnovel.mobile.record.Record;

import java.io.File;
import java.io.IOException;

import org.jetbrains.annotations.NotNull;

import retrofit2.Response;

/**
 * Records submitted to the API with media are dispatched via this Worker. Requires {@link BelnovelMobile#initialize(Context)} should be called before invoking.
 */
@SuppressWarnings("WeakerAccess")
public final class MediaWorker extends Worker {
	private UserComponent userComponent;

	public MediaWorker(@NonNull Context context, @NonNull WorkerParameters workerParams) {
		// Takes the current session's component, which is null when no session is running; doWork
		// then fails. It is read after the other constructor has initialized the SDK.
		this(context, workerParams, null);
		userComponent = Session.getInstance().getUserComponent();
	}

	@VisibleForTesting
	MediaWorker(Context context, WorkerParameters workerParams, UserComponent userComponent) {
		super(context, workerParams);
		// Initialized here because WorkManager can build this worker in a fresh process before the
		// app has done so.
		BelnovelMobile.getInstance().initialize(context);
		this.userComponent = userComponent;
	}

	@NotNull
	@Override
	public Result doWork() {
		// Failure, not retry: without a user session a later attempt cannot succeed either.
		if (userComponent == null) {
			return Result.failure();
		}

		// The record and its image are looked up by the "activityId" input; if either is gone the
		// work cannot be done, so it fails.
		Record record = userComponent.getSessionStorage().getImageRecordQueue().get(getInputData().getString("activityId"));
		if (record == null) {
			return Result.failure();
		}

		File file = userComponent.getSessionStorage().getImage(record.getIdentifier());
		if (file == null) {
			return Result.failure();
		}

		try {
			Response<Object> response = userComponent.getApiClient().uploadImage(record, file).execute();
			// False from onMediaResponse means a 5xx or similar status, so WorkManager retries
			// later; network errors below retry too.
			if (!userComponent.getSessionQueue().onMediaResponse(record, response)) {
				return Result.retry();
			}
		} catch (IOException x) {
			return Result.retry();
		}

		return Result.success();
	}
}
