/*
 * Each subclass passes its RecordType up. Only @Expose fields reach the JSON, so the type and the
 * local identifier never go into a request body. Date, source and extras are shared by every type,
 * and extras can be changed after construction.
 */
package com.belnovel.mobile.record;

import com.belnovel.mobile.Peripheral;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.Collection;
import java.util.Date;
import java.util.EnumMap;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

/**
 * One tracker reading. The identifier names it on the device (queue, image, work); the record ID
 * is the one the API gives it; the activity ID names the reading at its source.
 */
public abstract class Record implements Serializable {
	private static final long serialVersionUID = 1L;

	public enum RecordType {
		None(""),
		THIRD_PARTY("third_party"),
		Biometrics("biometrics"),
		Diabetes("diabetes"),
		Fitness("fitness"),
		Intraday("intraday"),
		Nutrition("nutrition"),
		Routine("routine"),
		Sleep("sleep"),
		Weight("weight");

		private final String typeName;

		RecordType(String typeName) {
			this.typeName = typeName;
		}

		/**
		 * The type's name in the API's paths and request bodies.
		 */
		public String getTypeName() {
			return typeName;
		}
	}

	private final RecordType recordType;
	/**
	 * A new UUID for each object built. Deserialization restores the stored value instead, so the
	 * identifier stays the same across a session restore.
	 */
	private final String identifier = UUID.randomUUID().toString();
	@Expose
	@SerializedName("id")
	private String recordID;
	@Expose
	@SerializedName("activity_id")
	private String activityID;
	@Expose
	@SerializedName("date")
	private Date date = new Date();
	@Expose
	@SerializedName("source")
	private Peripheral.ConnectionType source;
	@Expose
	@SerializedName("extras")
	private final HashMap<String, String> extras = new HashMap<>();

	protected Record(RecordType recordType) {
		this.recordType = recordType;
	}

	/**
	 * Counts the records of each type.
	 */
	public static Map<RecordType, Integer> createSummary(Collection<Record> records) {
		// EnumMap keeps keys in declaration order, e.g. [Weight, Fitness, Weight] gives
		// {Fitness=1, Weight=2}. Absent types get no entry, and an empty collection gives an empty
		// map.
		Map<RecordType, Integer> summary = new EnumMap<>(RecordType.class);
		for (Record record : records) {
			Integer count = summary.get(record.getRecordType());
			summary.put(record.getRecordType(), count == null ? 1 : count + 1);
		}
		return summary;
	}

	public RecordType getRecordType() {
		return recordType;
	}

	public String getIdentifier() {
		return identifier;
	}

	public String getRecordID() {
		return recordID;
	}

	public void setRecordID(String recordID) {
		this.recordID = recordID;
	}

	public String getActivityID() {
		return activityID;
	}

	public void setActivityID(String activityID) {
		this.activityID = activityID;
	}

	public void setDate(Date date) {
		this.date = date;
	}

	public void setSource(Peripheral.ConnectionType source) {
		this.source = source;
	}

	public boolean isSHealthRecord() {
		// True only when a caller has set the source to SHEALTH, as SHealthDataResolver does.
		return source == Peripheral.ConnectionType.SHEALTH;
	}

	public String getExtra(String key) {
		return extras.get(key);
	}

	public Map<String, String> getExtras() {
		return extras;
	}

	public void putExtra(String key, String value) {
		extras.put(key, value);
	}
}
