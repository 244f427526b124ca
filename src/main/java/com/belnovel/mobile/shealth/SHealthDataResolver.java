package com.belnovel.mobile.shealth;

import android.os.Handler;

import com.belnovel.common.BelnovelLog;
import com.belnovel.mobile.Peripheral;
import com.belnovel.mobile.record.Biometrics;
import com.belnovel.mobile.record.Diabetes;
import com.belnovel.mobile.record.Fitness;
import com.belnovel.mobile.record.Nutrition;
import com.belnovel.mobile.record.Record;
import com.belnovel.mobile.record.Weight;
import com.samsung.android.sdk.healthdata.HealthData;
import com.samsung.android.sdk.healthdata.HealthDataResolver;
import com.samsung.android.sdk.healthdata.HealthDeviceManager;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Function;

/**
 * Reads Samsung Health data on the service's thread and turns each reading into a tracker record:
 * weight -> Weight, blood pressure -> Biometrics, daily steps and exercise -> Fitness, blood
 * glucose and HbA1c -> Diabetes, water intake -> Nutrition.
 */
class SHealthDataResolver {
	/**
	 * Step daily trends are dated by day_time; every other type by start_time.
	 */
	private static final String STEP_DAILY_TREND = "com.samsung.shealth.step_daily_trend";
	/**
	 * Keys are Samsung Health data type names; a type not here gets INVALID_DATA_TYPE. Filled only
	 * in the static block, then only read.
	 */
	private static final Map<String, Function<HealthData, Record>> RECORDS = new HashMap<>();

	static {
		RECORDS.put("com.samsung.health.weight", data -> new Weight(data.getFloat("weight")));
		RECORDS.put("com.samsung.health.blood_pressure", data -> new Biometrics(data.getFloat("systolic"), data.getFloat("diastolic"), data.getInt("pulse")));
		RECORDS.put(STEP_DAILY_TREND, data -> new Fitness(data.getInt("count"), data.getFloat("distance"), data.getFloat("calorie"), null, null));
		RECORDS.put("com.samsung.health.exercise", data -> new Fitness(null, data.getFloat("distance"), data.getFloat("calorie"), data.getLong("duration"), data.getInt("exercise_type")));
		RECORDS.put("com.samsung.health.blood_glucose", data -> new Diabetes(data.getFloat("glucose"), null));
		RECORDS.put("com.samsung.health.hba1c", data -> new Diabetes(null, data.getFloat("hba1c")));
		RECORDS.put("com.samsung.health.water_intake", data -> new Nutrition(data.getFloat("amount")));
	}

	interface SHealthDataListener {
		void onSHealthDataResult(Collection<Record> results);

		void onError(SHealthError error);
	}

	private final HealthDataResolver resolver;
	private final Handler handler;

	SHealthDataResolver(HealthDataResolver resolver, HealthDeviceManager deviceManager, Handler handler) {
		this.resolver = resolver;
		this.handler = handler;
	}

	/**
	 * Reads the readings of the types updated since the time (ms); the listener gets all the
	 * records in one result, after an error for each type that could not be read.
	 */
	void read(Set<String> dataTypes, long since, SHealthDataListener listener) {
		// await() blocks, so the reads run on the handler's thread rather than the caller's.
		handler.post(() -> {
			List<Record> records = new ArrayList<>();
			for (String dataType : dataTypes) {
				Function<HealthData, Record> toRecord = RECORDS.get(dataType);
				// An unknown type reports an error and the remaining types are still read.
				if (toRecord == null) {
					listener.onError(SHealthError.INVALID_DATA_TYPE);
					continue;
				}

				try {
					HealthDataResolver.ReadRequest request = new HealthDataResolver.ReadRequest.Builder().setDataType(dataType)
							.setFilter(HealthDataResolver.Filter.greaterThanEquals("update_time", since)).build();
					for (HealthData data : resolver.read(request).await()) {
						Record record = toRecord.apply(data);
						record.setDate(new Date(data.getLong(STEP_DAILY_TREND.equals(dataType) ? "day_time" : "start_time")));
						// The Samsung Health UUID becomes the activity ID, so a reading read twice
						// maps to the same source reading.
						record.setActivityID(data.getUuid());
						record.setSource(Peripheral.ConnectionType.SHEALTH);
						// a reading edited in Samsung Health is sent with a PUT (RecordWorker)
						if (data.getLong("update_time") > data.getLong("create_time")) {
							record.putExtra("shealth_is_updated", "true");
						}
						records.add(record);
					}
				} catch (RuntimeException x) {
					BelnovelLog.e(x);
					listener.onError(SHealthError.READ_FAILED);
				}
			}
			// Called exactly once, even when every type failed, then with an empty list.
			listener.onSHealthDataResult(records);
		});
	}
}
