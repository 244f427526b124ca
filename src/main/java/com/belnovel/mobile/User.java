package com.belnovel.mobile;

import androidx.annotation.NonNull;

import java.io.Serializable;

/**
 * The tracker user records are sent for: the API's user and organization IDs and the access token.
 */
public final class User implements Serializable {
	/**
	 * Serialized into the session file with the access token, so a restored session can send
	 * without a new token.
	 */
	private static final long serialVersionUID = 1L;

	private final String belnovelUserID;
	private final String organizationID;
	private final String accessToken;

	public User(String belnovelUserID, String organizationID, String accessToken) {
		this.belnovelUserID = belnovelUserID;
		this.organizationID = organizationID;
		this.accessToken = accessToken;
	}

	public String getBelnovelUserID() {
		return belnovelUserID;
	}

	public String getOrganizationID() {
		return organizationID;
	}

	public String getAccessToken() {
		return accessToken;
	}

	/**
	 * Leaves the token out, as this goes to the log.
	 */
	@Override
	@NonNull
	public String toString() {
		return "User{id='" + belnovelUserID + "', organization='" + organizationID + "'}";
	}
}
