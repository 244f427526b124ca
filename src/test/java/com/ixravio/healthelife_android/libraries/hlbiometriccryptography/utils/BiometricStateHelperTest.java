/*
 * Checks how BiometricStateHelper treats a value sealed under one key as enrolled fingerprints and
 * the user's switch change. Each test seals a value with BiometricCryptoStore, records a choice
 * through the callback returned by userHasTriggeredBiometricSwitch, then calls
 * resetUserBiometricStateAndReturnStateChange, whose boolean says whether that call cleared
 * anything.
 */
package com.ixravio.healthelife_android.libraries.hlbiometriccryptography.utils;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.ixravio.healthelife_android.TestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowFingerprintManager;

/** When a value kept behind the fingerprint survives and when it is dropped. */
@RunWith(RobolectricTestRunner.class)
public class BiometricStateHelperTest {
    /**
     * One key shared by both tests; the sealed value and the recorded choice are both stored under
     * it.
     */
    private static final String KEY = "portal_session";
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void removedFingerprintsDropTheKeptValueAndTheChoice() {
        // The returned shadow is kept so the test can later change how many fingerprints the
        // device has enrolled.
        ShadowFingerprintManager fingerprints = TestSupport.fingerprintPhone(context);
        BiometricCryptoStore.saveKey(context, KEY, "sealed");
        // Passing true records that the user turned fingerprint login on for this key.
        BiometricStateHelper.userHasTriggeredBiometricSwitch(context, KEY).onReceiveValue(true);
        assertTrue(BiometricStateHelper.userCanUseBiometricAuth(context, KEY));
        // False means nothing was cleared: fingerprints are still enrolled, so the sealed value
        // stays.
        assertFalse(BiometricStateHelper.resetUserBiometricStateAndReturnStateChange(context, KEY));
        assertTrue(BiometricStateHelper.userHasSecuredValueUnderKey(context, KEY));

        // Zero enrolled fingerprints is the state after the user removes all of them.
        fingerprints.setDefaultFingerprints(0);
        assertFalse(BiometricStateHelper.userCanUseBiometricAuth(context, KEY));
        // Now the reset reports a change and clears both the sealed value and the recorded choice.
        assertTrue(BiometricStateHelper.resetUserBiometricStateAndReturnStateChange(context, KEY));
        assertFalse(BiometricStateHelper.userHasSecuredValueUnderKey(context, KEY));
        assertFalse(BiometricStateHelper.userHasSelectedABiometricAuthPreference(context, KEY));
    }

    @Test
    public void turningFingerprintLoginOffDropsTheKeptValueButKeepsTheChoice() {
        TestSupport.fingerprintPhone(context);
        BiometricCryptoStore.saveKey(context, KEY, "sealed");
        // Passing false records that the user turned fingerprint login off.
        BiometricStateHelper.userHasTriggeredBiometricSwitch(context, KEY).onReceiveValue(false);
        // The reset reports no change, yet the value is already gone: turning the switch off
        // dropped it, while the disabled choice stays recorded.
        assertFalse(BiometricStateHelper.resetUserBiometricStateAndReturnStateChange(context, KEY));
        assertFalse(BiometricStateHelper.userHasSecuredValueUnderKey(context, KEY));
        assertTrue(BiometricStateHelper.userHasDisabledBiometricAuth(context, KEY));
    }
}
