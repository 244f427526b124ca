/*
 * A record whose one value is written as weight in the JSON and omitted when null.
 */
package com.belnovel.mobile.record;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Body weight in kilograms.
 */
public class Weight extends Record {
	private static final long serialVersionUID = 1L;
	@Expose
	@SerializedName("weight")
	private final Float weight;

	public Weight(Float weight) {
		super(RecordType.Weight);
		this.weight = weight;
	}
}
