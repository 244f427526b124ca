package com.belnovel.mobile;

/**
 * Looks up a peripheral by connection name and ID. The SDK ships no catalogue of peripherals, so no
 * pair names a known one.
 */
final class PeripheralFactory {
	private PeripheralFactory() {
	}

	/**
	 * Always null, whatever the connection and ID; callers must handle null.
	 */
	static Peripheral getPeripheral(String connection, int peripheralId) {
		return null;
	}
}
