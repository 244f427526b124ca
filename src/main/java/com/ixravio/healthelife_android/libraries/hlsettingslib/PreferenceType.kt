package com.ixravio.healthelife_android.libraries.hlsettingslib

/**
 * Enum class for the preference type being displayed in the settings page.
 */
enum class PreferenceType {
    //Display a preference link
    PREFERENCE,
    //Display a preference as a switch
    SWITCH_PREFERENCE,
    //Display a category header on the settings page
    CATEGORY_PREFERENCE
}
