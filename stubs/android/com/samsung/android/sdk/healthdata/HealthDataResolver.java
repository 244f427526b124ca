package com.samsung.android.sdk.healthdata;

import android.os.Handler;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Stand-in (see {@link HealthDataStore}): reads the stored readings of a data type. Reading a type
 * the user has not allowed throws SecurityException.
 */
public class HealthDataResolver {
	public HealthDataResolver(HealthDataStore store, Handler handler) {
	}

	public HealthResultHolder<ReadResult> read(ReadRequest request) {
		if (!HealthDataStore.GRANTED.contains(new HealthPermissionManager.PermissionKey(request.dataType, HealthPermissionManager.PermissionType.READ))) {
			throw new SecurityException("No permission to read " + request.dataType);
		}
		List<HealthData> found = new ArrayList<>();
		for (HealthData data : HealthDataStore.DATA.getOrDefault(request.dataType, new ArrayList<>())) {
			if (request.filter == null || data.getLong(request.filter.property) >= request.filter.value) {
				found.add(data);
			}
		}
		return new HealthResultHolder<>(new ReadResult(found));
	}

	public static class Filter {
		final String property;
		final long value;

		private Filter(String property, long value) {
			this.property = property;
			this.value = value;
		}

		public static Filter greaterThanEquals(String property, Long value) {
			return new Filter(property, value);
		}
	}

	public static class ReadRequest {
		final String dataType;
		final Filter filter;

		ReadRequest(String dataType, Filter filter) {
			this.dataType = dataType;
			this.filter = filter;
		}

		public static class Builder {
			private String dataType;
			private Filter filter;

			public Builder setDataType(String dataType) {
				this.dataType = dataType;
				return this;
			}

			public Builder setFilter(Filter filter) {
				this.filter = filter;
				return this;
			}

			public ReadRequest build() {
				return new ReadRequest(dataType, filter);
			}
		}
	}

	public static class ReadResult implements Iterable<HealthData> {
		private final List<HealthData> data;

		ReadResult(List<HealthData> data) {
			this.data = data;
		}

		@Override
		public Iterator<HealthData> iterator() {
			return data.iterator();
		}
	}
}
