package com.belnovel.mobile;

import androidx.annotation.NonNull;

import com.belnovel.common.BelnovelLog;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Logs each tracker API call and its status; bodies and headers (the token) are left out.
 */
final class BelnovelApiLogger implements Interceptor {
	@NonNull
	@Override
	public Response intercept(@NonNull Chain chain) throws IOException {
		Request request = chain.request();
		// Only the method and encoded path are logged, so the authentication_token query parameter
		// stays out of the log.
		BelnovelLog.d(request.method() + " " + request.url().encodedPath());
		Response response = chain.proceed(request);
		// An IOException from proceed skips this line and reaches the caller.
		BelnovelLog.d(response.code() + " " + request.url().encodedPath());
		return response;
	}
}
