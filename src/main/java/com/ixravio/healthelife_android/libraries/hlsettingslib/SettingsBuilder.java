/*
 * Collects settings entries as string maps and packs them, with optional app bar settings, into an
 * Intent for SettingsMainActivity. Each add method builds a map through generatePreference,
 * sometimes tags it with an extra marker key whose value is an empty string, and appends it to a
 * list. Only addCategory fills the category list; all other add methods fill the preference list.
 * Switch callbacks go into a static list shared by every builder, and the map records only their
 * index. The add and set calls should come before createSettingsIntent or start, since the intent
 * reads the fields when it is built.
 */
package com.ixravio.healthelife_android.libraries.hlsettingslib;

import android.content.Context;
import android.content.Intent;
import android.webkit.ValueCallback;

import java.util.ArrayList;
import java.util.HashMap;

public class SettingsBuilder {

    private final ArrayList categoryList;

    private final ArrayList preferenceList;

    private final Context context;

    /**
     * Overwritten by each new builder's constructor, so it holds the package of the most recently
     * constructed builder's context.
     */
    public static String packageName;

    private Integer customAppBarColor = null;

    private String customAppBarTitle = null;

    private Boolean useDarkActionBarTheme = null;

    /**
     * Static, so indexes stay valid across builder instances; an entry's index is the list size at
     * the moment it was added.
     */
    protected final static ArrayList<ValueCallback<Boolean>> preferenceCallbacks = new ArrayList<>();

    public SettingsBuilder(Context context) {
        categoryList = new ArrayList();
        preferenceList = new ArrayList();
        this.context = context;
        packageName = context.getPackageName();
    }

    public void addPreference(String summary, String appCategoriesTitle, String subPreferenceOf) {
        preferenceList.add(generatePreference(null, summary, appCategoriesTitle, subPreferenceOf, PreferenceType.PREFERENCE));
    }

    public void addPreference(String summary, String appCategoriesTitle, String subPreferenceOf, PreferenceType type) {
        preferenceList.add(generatePreference(null, summary, appCategoriesTitle, subPreferenceOf, type));
    }

    public void addAcknowledgement(String summary, String appCategoriesTitle, String subPreferenceOf) {
        HashMap<String, String> tmpHashMap = generatePreference(null, summary, appCategoriesTitle, subPreferenceOf, PreferenceType.PREFERENCE);
        tmpHashMap.put("acknowledgement", "");
        preferenceList.add(tmpHashMap);
    }

    public void addCategory(String key, String summary, String appCategoriesTitle) {
        categoryList.add(generatePreference(key, summary, appCategoriesTitle,
                null, PreferenceType.CATEGORY_PREFERENCE));
    }

    public void addLicenseAgreement(String summary, String appCategoriesTitle, String subPreferenceOf) {
        HashMap<String, String> tmpHashMap = generatePreference(null, summary, appCategoriesTitle, subPreferenceOf, PreferenceType.PREFERENCE);
        tmpHashMap.put("license_agreement", "");
        preferenceList.add(tmpHashMap);
    }

    public void addManageNotificationsPreference(String summary, String appCategoriesTitle, String subPreferenceOf) {
        HashMap<String, String> tmpHashMap = generatePreference(null, summary, appCategoriesTitle, subPreferenceOf, PreferenceType.PREFERENCE);
        tmpHashMap.put("manage_notifications", "");
        preferenceList.add(tmpHashMap);
    }

    /**
     * biometricSwitchValueKey must be non-null because toString is called on it, and it is stored
     * as "true" or "false".
     */
    public void addSwitchPreference(String summary, String appCategoriesTitle, String subPreferenceOf, ValueCallback<Boolean> callback, Boolean biometricSwitchValueKey) {
        HashMap<String, String> tmpHashMap = generatePreference(null, summary, appCategoriesTitle, subPreferenceOf, PreferenceType.SWITCH_PREFERENCE);
        tmpHashMap.put("biometric_switch_value", biometricSwitchValueKey.toString());
        // A null callback leaves no callback_index_key in the map; otherwise the first callback
        // gets index "0", the next "1", and so on.
        if (null != callback) {
            // The callback's position in the static list is stored so the settings screen can find it
            tmpHashMap.put("callback_index_key", String.valueOf(preferenceCallbacks.size()));
            preferenceCallbacks.add(callback);
        }

        preferenceList.add(tmpHashMap);
    }

    public Intent createSettingsIntent() {
        Intent intent = new Intent(context, SettingsMainActivity.class);
        // Both lists go in as Serializable extras under fixed keys that the settings screen must
        // read with the same names.
        intent.putExtra("category_bundle", categoryList);
        intent.putExtra("preference_bundle", preferenceList);
        // Each optional extra is added only when its setter was given a non-null value, so unset
        // values are absent from the intent.
        if (customAppBarColor != null)
            intent.putExtra("custom_app_bar_color_key", customAppBarColor);
        if (customAppBarTitle != null)
            intent.putExtra("custom_app_bar_title_key", customAppBarTitle);
        if (useDarkActionBarTheme != null)
            intent.putExtra("use_dark_app_bar_theme", useDarkActionBarTheme);
        return intent;
    }

    /**
     * Keys with null values are still put, so every entry has all five keys; key is null for every
     * entry except categories.
     */
    public HashMap<String, String> generatePreference(String key, String summary, String appCategoriesTitle, String subPreferenceOf, PreferenceType type) {
        HashMap<String, String> hashmap = new HashMap<>();
        hashmap.put("sub_preference_of", subPreferenceOf);
        hashmap.put("preference_key", key);
        hashmap.put("preference_summary", summary);
        hashmap.put("categories_title", appCategoriesTitle);
        hashmap.put("preference_type", type.toString());
        return hashmap;
    }

    /**
     * Returns the builder's own list, not a copy, so changes made through it show up in the next
     * intent.
     */
    public ArrayList<HashMap<String, String>> getPreferenceArrayList() {
        return preferenceList;
    }

    public ArrayList<HashMap<String, String>> getPreferenceCategoryArrayList() {
        return categoryList;
    }

    public void setCustomAppBarColor(Integer color) {
        this.customAppBarColor = color;
    }

    public void setCustomAppBarTitle(String title) {
        this.customAppBarTitle = title;
    }

    public void setUseDarkActionBarTheme(Boolean useDarkTheme) {
        this.useDarkActionBarTheme = useDarkTheme;
    }

    /**
     * Builds a fresh intent from the builder's context at call time, so settings changed
     * afterwards are not applied.
     */
    public void start() {
        context.startActivity(createSettingsIntent());
    }
}
