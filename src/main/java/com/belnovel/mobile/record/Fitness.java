/*
 * A record whose values are written as steps, distance, calories, duration and exercise_type. A
 * Samsung Health daily step trend fills the first three, and an exercise reading fills all but
 * steps. Null values are left out of the JSON.
 */
package com.belnovel.mobile.record;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Steps, distance in metres, calories in kcal, duration in milliseconds.
 */
public class Fitness extends Record {
	private static final long serialVersionUID = 1L;
	@Expose
	@SerializedName("steps")
	private final Integer steps;
	@Expose
	@SerializedName("distance")
	private final Float distance;
	@Expose
	@SerializedName("calories")
	private final Float calories;
	@Expose
	@SerializedName("duration")
	private final Long duration;
	@Expose
	@SerializedName("exercise_type")
	private final Integer exerciseType;

	public Fitness(Integer steps, Float distance, Float calories, Long duration, Integer exerciseType) {
		super(RecordType.Fitness);
		this.steps = steps;
		this.distance = distance;
		this.calories = calories;
		this.duration = duration;
		this.exerciseType = exerciseType;
	}
}
