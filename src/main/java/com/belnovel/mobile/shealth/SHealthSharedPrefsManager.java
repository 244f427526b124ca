/*
 * Persists one set of strings under a single key in a private preferences file and reads it back.
 * Both directions work on a fresh HashSet, so callers never hold the set instance that the
 * preferences store.
 */
package com.belnovel.mobile.shealth;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.HashSet;
import java.util.Set;

/**
 * Keeps the observed data types, so a later run can observe them again.
 */
class SHealthSharedPrefsManager {
	private static final String SUBSCRIPTIONS = "subscriptions";
	private final SharedPreferences preferences;

	SHealthSharedPrefsManager(Context context) {
		preferences = context.getSharedPreferences("belnovel_shealth", Context.MODE_PRIVATE);
	}

	Set<String> getSHealthSubscriptions() {
		// When the key is absent, the result is an empty set.
		return new HashSet<>(preferences.getStringSet(SUBSCRIPTIONS, new HashSet<>()));
	}

	void setSHealthSubscriptions(Set<String> dataTypes) {
		preferences.edit().putStringSet(SUBSCRIPTIONS, new HashSet<>(dataTypes)).apply();
	}
}
