package com.belnovel.common;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

/**
 * The one Gson of the SDK: only {@code @Expose} fields are written, dates in ISO 8601.
 */
public final class GsonUtil {
	private static final Gson GSON = new GsonBuilder()
			.excludeFieldsWithoutExposeAnnotation()
			.setDateFormat("yyyy-MM-dd'T'HH:mm:ssZ")
			.create();

	private GsonUtil() {
	}

	public static Gson getInstance() {
		return GSON;
	}
}
