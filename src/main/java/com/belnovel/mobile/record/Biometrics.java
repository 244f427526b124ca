/*
 * A record whose three values are written to JSON as systolic, diastolic and pulse, next to the
 * common Record fields; any null value is left out by the SDK's Gson.
 */
package com.belnovel.mobile.record;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Blood pressure in mmHg and pulse in beats a minute.
 */
public class Biometrics extends Record {
	private static final long serialVersionUID = 1L;
	@Expose
	@SerializedName("systolic")
	private final Float systolic;
	@Expose
	@SerializedName("diastolic")
	private final Float diastolic;
	@Expose
	@SerializedName("pulse")
	private final Integer pulse;

	public Biometrics(Float systolic, Float diastolic, Integer pulse) {
		super(RecordType.Biometrics);
		this.systolic = systolic;
		this.diastolic = diastolic;
		this.pulse = pulse;
	}
}
