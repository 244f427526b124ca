package com.belnovel.common;

import java.io.Serializable;
import java.lang.reflect.Array;

/**
 * Reads array extras back from an Intent, which may hand them over as a plain Object[].
 */
public final class IntentHelper {
	private IntentHelper() {
	}

	/**
	 * @return the value as an array of {@code type}, or null when it is neither that array nor an
	 * Object[]
	 */
	@SuppressWarnings("unchecked")
	public static <T, A> A parseSerializable(Serializable value, Class<T> type, Class<A> arrayType) {
		if (arrayType.isInstance(value)) {
			return arrayType.cast(value);
		}

		// An Intent may return a typed array extra as a plain Object[], so it is copied element by
		// element.
		if (value instanceof Object[]) {
			Object[] items = (Object[]) value;
			// The new array has the input's length; an empty Object[] gives an empty array, not
			// null.
			A array = (A) Array.newInstance(type, items.length);
			for (int i = 0; i < items.length; i++) {
				// An element of another class throws ClassCastException rather than making the
				// result null.
				Array.set(array, i, type.cast(items[i]));
			}
			return array;
		}

		return null;
	}
}
