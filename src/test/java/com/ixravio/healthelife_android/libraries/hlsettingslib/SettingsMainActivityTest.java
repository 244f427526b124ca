/*
 * Checks the settings screen reached the way a user reaches it: openAppSettings stores the
 * preferences and selected site the main screen uses, opens MainWebViewActivity, clicks its
 * Settings menu item and starts SettingsMainActivity from the resulting intent. list() and rows()
 * read the children of settingsList as one flat list of headers and items, so row positions such
 * as the switch at 1 and Manage Notifications at 4 depend on whether the fingerprint rows are
 * present. One test uses SettingsBuilder directly to check the theme and bar colour the license
 * screen inherits.
 */
package com.ixravio.healthelife_android.libraries.hlsettingslib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.provider.Settings;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.ActionBarContainer;

import com.ixravio.healthelife_android.R;
import com.ixravio.healthelife_android.TestSupport;
import com.ixravio.healthelife_android.libraries.hlbiometriccryptography.utils.BiometricStateHelper;
import com.ixravio.healthelife_android.libraries.hlcommonslib.sharedPreferences.HLSharePreference;
import com.ixravio.healthelife_android.model.SiteModel;
import com.ixravio.healthelife_android.presenter.MainWebViewActivity;
import com.ixravio.healthelife_android.presenter.QuickStartActivity;
import com.ixravio.healthelife_android.util.SiteChangeUtil;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The app's settings as the main screen's menu builds them, and the screens they open. */
@RunWith(RobolectricTestRunner.class)
public class SettingsMainActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void theSettingsScreenShowsWhatTheAppBuilt() {
        // An enrolled fingerprint makes the Security section appear.
        TestSupport.fingerprintPhone(app);
        SettingsMainActivity settings = openAppSettings();
        // Headers, items and the switch's summary text each occupy their own row, which is why the
        // summary sits right after the switch.
        assertEquals(List.of("Security", "Log In with Fingerprint", app.getString(R.string.settings_fingerprint_summary),
                "Notifications", "Manage Notifications", "About", "Acknowledgements", "License Agreement"), rows(settings));
        assertEquals("App Settings", settings.getSupportActionBar().getTitle());

        // Index 1 is the fingerprint switch only because the Security header sits at index 0.
        CompoundButton fingerprintLogin = (CompoundButton) list(settings).getChildAt(1);
        assertFalse(fingerprintLogin.isChecked());
        // Toggling the switch records the choice at once under QuickStartActivity.BIOMETRIC_KEY.
        fingerprintLogin.setChecked(true);
        assertTrue(BiometricStateHelper.userHasEnabledBiometricAuth(app, QuickStartActivity.BIOMETRIC_KEY));
        fingerprintLogin.setChecked(false);
        assertTrue(BiometricStateHelper.userHasDisabledBiometricAuth(app, QuickStartActivity.BIOMETRIC_KEY));

        // Index 4 is Manage Notifications, which opens the system's notification settings for this
        // package.
        list(settings).getChildAt(4).performClick();
        Intent notifications = shadowOf(settings).getNextStartedActivity();
        assertEquals(Settings.ACTION_APP_NOTIFICATION_SETTINGS, notifications.getAction());
        assertEquals(app.getPackageName(), notifications.getStringExtra(Settings.EXTRA_APP_PACKAGE));
    }

    @Test
    public void withoutFingerprintsTheSettingsHaveNoFingerprintSwitch() {
        // Without enrolled fingerprints the Security header and switch are left out, so
        // Notifications is the first row.
        assertEquals("Notifications", rows(openAppSettings()).get(0));
    }

    @Test
    public void acknowledgementAndLicenseScreensKeepTheAppBarOfTheSettings() throws Exception {
        SettingsMainActivity settings = openAppSettings();
        // The second-to-last row is Acknowledgements, just before License Agreement.
        list(settings).getChildAt(list(settings).getChildCount() - 2).performClick();
        AcknowledgementActivity acknowledgements = Robolectric.buildActivity(AcknowledgementActivity.class,
                shadowOf(settings).getNextStartedActivity()).setup().get();
        assertEquals("App Settings", acknowledgements.getSupportActionBar().getTitle());
        assertEquals(app.getString(R.string.acknowledgements_text),
                ((TextView) acknowledgements.findViewById(R.id.text_view)).getText().toString());
        // Navigating up returns true and finishes the screen.
        assertTrue(acknowledgements.onSupportNavigateUp());
        assertTrue(acknowledgements.isFinishing());

        SettingsBuilder builder = new SettingsBuilder(app);
        builder.setCustomAppBarColor(Color.RED);
        builder.setUseDarkActionBarTheme(false);
        // The only row added, so index 0 below is the license entry.
        builder.addLicenseAgreement(null, "License", null);
        SettingsMainActivity built = Robolectric.buildActivity(SettingsMainActivity.class, builder.createSettingsIntent()).setup().get();
        list(built).getChildAt(0).performClick();
        LicenseAgreementActivity license = Robolectric.buildActivity(LicenseAgreementActivity.class,
                shadowOf(built).getNextStartedActivity()).setup().get();
        // The light app-bar theme follows from setUseDarkActionBarTheme(false).
        assertEquals(R.style.SettingsLightAppBarTheme, (int) shadowOf(license).callGetThemeResId());
        // The bar's background is read through the private mBackground field of
        // ActionBarContainer.
        Field background = ActionBarContainer.class.getDeclaredField("mBackground");
        background.setAccessible(true);
        assertEquals(Color.RED, ((ColorDrawable) background.get(license.findViewById(androidx.appcompat.R.id.action_bar_container))).getColor());
    }

    /** The user picks Settings in the main screen's menu, on a site that offers fingerprint login. */
    private SettingsMainActivity openAppSettings() {
        // Marks the prominent disclosure as acknowledged and stores a base URL and a selected
        // site, the state the main screen reads before its menu is used.
        HLSharePreference.setHasAcknowledgedProminentDisclosure(app);
        HLSharePreference.setBaseWebUrl("https://portal.example/", app);
        SiteModel site = new SiteModel();
        site.setIdpUrl("");
        site.setFeatures(List.of());
        SiteChangeUtil.setSelectedSiteModel(site, app);
        HLSharePreference.setQSBiometricEnabledBoolean(true, app);
        // The msg-url extra gives the main screen a portal page to open on launch.
        MainWebViewActivity main = Robolectric.buildActivity(MainWebViewActivity.class,
                new Intent().putExtra("msg-url", "https://portal.example/")).setup().get();
        shadowOf(main).clickMenuItem(R.id.action_settings);
        // The intent the menu click started is used to launch the settings screen, as the system
        // would.
        return Robolectric.buildActivity(SettingsMainActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
    }

    private static ViewGroup list(AppCompatActivity settings) {
        return settings.findViewById(R.id.settingsList);
    }

    /**
     * Every child is cast to TextView, which includes the switch, since CompoundButton extends
     * TextView and its label is read.
     */
    private static List<String> rows(AppCompatActivity settings) {
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list(settings).getChildCount(); i++) {
            rows.add(((TextView) list(settings).getChildAt(i)).getText().toString());
        }
        return rows;
    }
}
