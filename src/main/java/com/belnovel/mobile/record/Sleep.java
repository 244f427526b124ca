package com.belnovel.mobile.record;

/**
 * A sleep record; it has only the common fields.
 */
public class Sleep extends Record {
	private static final long serialVersionUID = 1L;

	/**
	 * No fields of its own; date, activity ID, source and extras carry the reading.
	 */
	public Sleep() {
		super(RecordType.Sleep);
	}
}
