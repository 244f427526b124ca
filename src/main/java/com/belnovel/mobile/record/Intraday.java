package com.belnovel.mobile.record;

/**
 * An intraday record; it has only the common fields.
 */
public class Intraday extends Record {
	private static final long serialVersionUID = 1L;

	/**
	 * Only the common date, activity ID, source and extras reach the body.
	 */
	public Intraday() {
		super(RecordType.Intraday);
	}
}
