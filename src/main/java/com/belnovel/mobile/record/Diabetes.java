/*
 * A Samsung Health reading fills only one of its two values, blood_glucose or hba1c. The null one
 * is left out of the JSON.
 */
package com.belnovel.mobile.record;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Blood glucose in mmol/L, HbA1c in percent.
 */
public class Diabetes extends Record {
	private static final long serialVersionUID = 1L;
	@Expose
	@SerializedName("blood_glucose")
	private final Float bloodGlucose;
	@Expose
	@SerializedName("hba1c")
	private final Float hba1c;

	public Diabetes(Float bloodGlucose, Float hba1c) {
		super(RecordType.Diabetes);
		this.bloodGlucose = bloodGlucose;
		this.hba1c = hba1c;
	}
}
