/*
 * A record with one value, written as water in the JSON and omitted when null.
 */
package com.belnovel.mobile.record;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Water taken in, in millilitres.
 */
public class Nutrition extends Record {
	private static final long serialVersionUID = 1L;
	@Expose
	@SerializedName("water")
	private final Float water;

	public Nutrition(Float water) {
		super(RecordType.Nutrition);
		this.water = water;
	}
}
