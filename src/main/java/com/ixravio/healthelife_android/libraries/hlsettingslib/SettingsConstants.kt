/*
 * Holds the string keys the settings library uses to store and read settings data in bundles, such
 * as preference type, key, title, summary, parent preference and switch value, plus keys for
 * custom app bar colour, title and theme and for particular preference entries.
 */
package com.ixravio.healthelife_android.libraries.hlsettingslib

/**
 *  Constants used through the library for getting/setting settings data
 */
object SettingsConstants {
    const val PREFERENCE_BUNDLE = "preference_bundle"
    const val CATEGORY_BUNDLE = "category_bundle"
    const val CALLBACK_INDEX = "callback_index_key"
    const val PREFERENCE_TYPE = "preference_type"
    const val PREFERENCE_KEY = "preference_key"
    /**
     * Lookups match on the stored string, not the constant name, so both writer and reader must
     * use this constant.
     */
    const val PREFERENCE_TITLE = "categories_title"
    const val PREFERENCE_SUMMARY = "preference_summary"
    const val SUB_PREFERENCE_OF = "sub_preference_of"
    const val SWITCH_VALUE = "biometric_switch_value"
    const val MANAGE_NOTIFICATIONS_KEY = "manage_notifications"
    const val CUSTOM_APP_BAR_COLOR_KEY = "custom_app_bar_color_key"
    const val CUSTOM_APP_BAR_TITLE_KEY = "custom_app_bar_title_key"
    const val USE_DARK_ACTION_BAR_THEME = "use_dark_app_bar_theme"
    const val LICENSE_AGREEMENT_KEY = "license_agreement"
    const val ACKNOWLEDGEMENT_KEY = "acknowledgement"
}
