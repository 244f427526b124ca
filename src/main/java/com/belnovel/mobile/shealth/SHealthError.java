package com.belnovel.mobile.shealth;

/**
 * What went wrong on the link to Samsung Health.
 */
public enum SHealthError {
	/** Samsung Health could not be reached. */
	CONNECTION_FAILED,
	/** Samsung Health could not be reached; the user has been sent to resolve it (install, update, enable, agree). */
	RESOLVING_CONNECTION_FAILED,
	/** An action or data type the service does not know. */
	INVALID_DATA_TYPE,
	/** Reading a data type failed, e.g. without the user's permission. */
	READ_FAILED
}
