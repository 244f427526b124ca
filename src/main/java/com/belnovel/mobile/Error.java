package com.belnovel.mobile;

/**
 * Why a record failed: the HTTP or user error behind it.
 */
public class Error {
	/**
	 * This public class hides java.lang.Error in this package; name the JVM type in full.
	 */
	private final Throwable cause;

	Error(Throwable cause) {
		this.cause = cause;
	}

	public Throwable getCause() {
		return cause;
	}
}
