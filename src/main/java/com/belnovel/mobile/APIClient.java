package com.belnovel.mobile;

import com.belnovel.mobile.record.Record;

import java.io.File;

import retrofit2.Call;

/**
 * The tracker API calls for one user.
 */
interface APIClient {
	/**
	 * Each call returns a Retrofit Call, which sends nothing until executed or enqueued.
	 */
	Call<Object> postRecord(Record record);

	Call<Object> updateRecord(Record record);

	Call<Object> uploadImage(Record record, File imageFile);

	Call<Object> upsertRecord(Record record);
}
