package com.belnovel.mobile.record;

/**
 * A routine record, kept by its activity ID; it has only the common fields.
 */
public class Routine extends Record {
	private static final long serialVersionUID = 1L;

	/**
	 * No fields of its own; date, activity ID, source and extras carry the reading.
	 */
	public Routine() {
		super(RecordType.Routine);
	}
}
