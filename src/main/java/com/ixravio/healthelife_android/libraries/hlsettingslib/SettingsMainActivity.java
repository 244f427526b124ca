/*
 * Reads two serialized lists of string maps from the extras and builds the screen row by row into
 * one vertical container. addPreferencesOf picks preferences by their SUB_PREFERENCE_OF key.
 * addPreference makes a switch or a text row. addRow gives every row the same padding. Switch
 * changes go to callbacks held in a static list on SettingsBuilder, found by the index stored in
 * each map.
 */
package com.ixravio.healthelife_android.libraries.hlsettingslib;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.provider.Settings;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;

import com.ixravio.healthelife_android.databinding.ActivitySettingsMainBinding;
import com.ixravio.healthelife_android.util.BundleExtensionKt;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Objects;

/**
 * Shows what the SettingsBuilder put in the intent: the preferences that belong to no category,
 * then each category's title with its preferences. A switch hands its new value to the builder's
 * callback; acknowledgement, license agreement and manage notifications entries open their screens.
 */
public class SettingsMainActivity extends BaseSettingsActivity {

    private ActivitySettingsMainBinding binding;

    @Override
    @SuppressWarnings("unchecked")
    protected void onCreate(Bundle savedInstanceState) {
        // super runs first, so BaseSettingsActivity applies the theme and app bar before the
        // content view is set.
        super.onCreate(savedInstanceState);
        binding = ActivitySettingsMainBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        Bundle extras = getIntent().getExtras();
        // The raw ArrayList class is passed, which is why this method suppresses unchecked
        // warnings.
        ArrayList<HashMap<String, String>> categories =
                BundleExtensionKt.getSerializableCompat(extras, SettingsConstants.CATEGORY_BUNDLE, ArrayList.class);
        ArrayList<HashMap<String, String>> preferences =
                BundleExtensionKt.getSerializableCompat(extras, SettingsConstants.PREFERENCE_BUNDLE, ArrayList.class);
        // A null category key selects preferences with no SUB_PREFERENCE_OF entry, so top-level
        // entries come before any category.
        addPreferencesOf(null, preferences);
        for (HashMap<String, String> category : categories) {
            // Each category's title is a small bold line, followed directly by that category's
            // preferences in list order.
            addText(category.get(SettingsConstants.PREFERENCE_TITLE), android.R.attr.textAppearanceSmall)
                    .setTypeface(null, Typeface.BOLD);
            addPreferencesOf(category.get(SettingsConstants.PREFERENCE_KEY), preferences);
        }
    }

    private void addPreferencesOf(String categoryKey, ArrayList<HashMap<String, String>> preferences) {
        for (HashMap<String, String> preference : preferences) {
            // Objects.equals lets a null key match a missing value, which calling equals on
            // categoryKey could not do.
            if (Objects.equals(categoryKey, preference.get(SettingsConstants.SUB_PREFERENCE_OF))) {
                addPreference(preference);
            }
        }
    }

    private void addPreference(HashMap<String, String> preference) {
        String title = preference.get(SettingsConstants.PREFERENCE_TITLE);
        // Only a type equal to SWITCH_PREFERENCE's string form becomes a switch. Any other type,
        // or a missing one, becomes a text row.
        if (PreferenceType.SWITCH_PREFERENCE.toString().equals(preference.get(SettingsConstants.PREFERENCE_TYPE))) {
            SwitchCompat switchView = new SwitchCompat(this);
            switchView.setText(title);
            // parseBoolean gives false for anything other than "true" in any case, a missing value
            // included.
            switchView.setChecked(Boolean.parseBoolean(preference.get(SettingsConstants.SWITCH_VALUE)));
            String callbackIndex = preference.get(SettingsConstants.CALLBACK_INDEX);
            if (callbackIndex != null) {
                // The index string is parsed on each change. For example, CALLBACK_INDEX "2" calls
                // preferenceCallbacks.get(2) with the new checked state.
                switchView.setOnCheckedChangeListener((view, isChecked) ->
                        SettingsBuilder.preferenceCallbacks.get(Integer.parseInt(callbackIndex)).onReceiveValue(isChecked));
            }
            addRow(switchView);
        } else {
            TextView titleView = addText(title, android.R.attr.textAppearanceMedium);
            Intent screen = screenOf(preference);
            if (screen != null) {
                titleView.setOnClickListener(view -> startActivity(screen));
            }
        }
        String summary = preference.get(SettingsConstants.PREFERENCE_SUMMARY);
        if (summary != null) {
            addText(summary, android.R.attr.textAppearanceSmall);
        }
    }

    /** The screen an entry opens, or null for an entry that only shows its text. */
    private Intent screenOf(HashMap<String, String> preference) {
        // The keys are checked in this order, so an entry holding more than one of them opens the
        // first match.
        if (preference.containsKey(SettingsConstants.ACKNOWLEDGEMENT_KEY)) {
            return createSubScreenIntent(AcknowledgementActivity.class);
        } else if (preference.containsKey(SettingsConstants.LICENSE_AGREEMENT_KEY)) {
            return createSubScreenIntent(LicenseAgreementActivity.class);
        } else if (preference.containsKey(SettingsConstants.MANAGE_NOTIFICATIONS_KEY)) {
            // The system notification settings are opened for SettingsBuilder.packageName. Sub
            // screens instead reuse this screen's extras.
            return new Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS)
                    .putExtra(Settings.EXTRA_APP_PACKAGE, SettingsBuilder.packageName);
        }
        return null;
    }

    private TextView addText(String text, int textAppearanceAttr) {
        TextView textView = new TextView(this);
        TypedValue appearance = new TypedValue();
        // The theme attribute resolves to a style resource, so text rows follow the current
        // theme's appearance.
        getTheme().resolveAttribute(textAppearanceAttr, appearance, true);
        textView.setTextAppearance(appearance.resourceId);
        textView.setText(text);
        addRow(textView);
        return textView;
    }

    private void addRow(View row) {
        // 16dp horizontal and 8dp vertical padding in pixels. For example, density 2.0 gives 32 px
        // on the sides and 16 px at top and bottom.
        int padding = Math.round(16 * getResources().getDisplayMetrics().density);
        row.setPadding(padding, padding / 2, padding, padding / 2);
        binding.settingsList.addView(row, new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
    }
}
