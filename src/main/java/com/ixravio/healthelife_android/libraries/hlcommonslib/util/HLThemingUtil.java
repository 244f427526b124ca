package com.ixravio.healthelife_android.libraries.hlcommonslib.util;

import android.content.Context;
import android.graphics.Color;

import com.ixravio.healthelife_android.R;
import com.ixravio.healthelife_android.libraries.hlcommonslib.sharedPreferences.HLSharePreference;

/**
 * Class that contains utility methods used to calculate theming
 */
public class HLThemingUtil {

    /**
     * Used to calculate contrasting black or white based on color brightness
     *
     * @param hexColor Color string (Hex)
     * @return Absolute black or white color string
     */
    static String getContrastingColor(String hexColor) {
        // Bright colors get black and dark ones white, so text on the color stays legible. The
        // result is a "#rrggbb" string that callers pass to Color.parseColor.
        return (isBrightColor(hexColor)) ? HLThemingUtil.ContrastSettings.getBlackColor() : HLThemingUtil.ContrastSettings.getWhiteColor();
    }

    /**
     * Attempts to return accent color from the SharePreferences. If the accent color is
     * not specified then it is defaulted to the primary branded color. If the primary branded color cannot
     * be retrieved it is defaulted to the color retrieved from the default color Resource file.
     *
     * @param context Application Context
     * @return Color Integer referencing accent color
     */
    public static int getBrandedAccentColor(Context context) {
        String brandedAccentColor = HLSharePreference.getBrandedAccentColor(context);
        String brandedPrimaryColor = HLSharePreference.getBrandedPrimaryColor(context);

        // Fallback order is accent, then primary, then the resource default, and an empty stored
        // string means unset. A stored value must be in a form Color.parseColor accepts, or it
        // throws IllegalArgumentException.
        if (!brandedAccentColor.isEmpty()) {
            return Color.parseColor(brandedAccentColor);
        } else if (!brandedPrimaryColor.isEmpty()) {
            return Color.parseColor(brandedPrimaryColor);
        } else {
            return context.getResources().getColor(R.color.brandedAccentColor);
        }
    }

    /**
     * Attempts to return accent contrasting color from the SharePreferences. If the contrasting color cannot
     * be retrieved it is defaulted to the color retrieved from the default color Resource file.
     *
     * @param context Application Context
     * @return Color Integer referencing accent contrasting color
     */
    public static int getBrandedAccentContrastingColor(Context context) {
        String brandedAccentColor = HLSharePreference.getBrandedAccentColor(context);
        String brandedPrimaryColor = HLSharePreference.getBrandedPrimaryColor(context);

        if (!brandedAccentColor.isEmpty()) {
            // Must keep the same fallback order as getBrandedAccentColor, so the contrast is
            // computed from the very color used as the background.
            return Color.parseColor(getContrastingColor(brandedAccentColor));
        } else if (!brandedPrimaryColor.isEmpty()) {
            return Color.parseColor(getContrastingColor(brandedPrimaryColor));
        } else {
            // This resource is not derived from R.color.brandedAccentColor, so the two defaults
            // must be kept legible together by hand.
            return context.getResources().getColor(R.color.brandedAccentContrastingColor);
        }
    }

    /**
     * Attempts to return primary color from the SharePreferences. If the primary color cannot
     * be retrieved it is defaulted to the color retrieved from the default color Resource file.
     *
     * @param context Application Context
     * @return Color Integer referencing primary color
     */
    public static int getBrandedPrimaryColor(Context context) {
        String brandedPrimaryColor = HLSharePreference.getBrandedPrimaryColor(context);

        if (!brandedPrimaryColor.isEmpty()) {
            return Color.parseColor(brandedPrimaryColor);
        } else {
            return context.getResources().getColor(R.color.brandedPrimaryColor);
        }
    }

    /**
     * Attempts to return primary contrasting color from the SharePreferences. If the contrasting color cannot
     * be retrieved it is defaulted to the color retrieved from the default color Resource file.
     *
     * @param context Application Context
     * @return Color Integer referencing primary contrasting color
     */
    public static int getBrandedPrimaryContrastingColor(Context context) {
        String brandedPrimaryColor = HLSharePreference.getBrandedPrimaryColor(context);

        if (!brandedPrimaryColor.isEmpty()) {
            // White here exactly when shouldUseDarkActionBarTheme returns true, since both rest on
            // isBrightColor of the same stored primary.
            return Color.parseColor(getContrastingColor(brandedPrimaryColor));
        } else {
            return context.getResources().getColor(R.color.brandedPrimaryContrastingColor);
        }
    }

    /**
     * Attempts to return quick start color from the SharePreferences. If the quick start color is
     * not specified then it is defaulted to the primary branded color. If the primary branded color cannot
     * be retrieved it is defaulted to the color retrieved from the default color Resource file.
     *
     * @param context Application Context
     * @return Color Integer referencing quick start color
     */
    public static int getBrandedQuickStartColor(Context context) {
        String brandedQuickStartColor = HLSharePreference.getBrandedQuickStartColor(context);
        String brandedPrimaryColor = HLSharePreference.getBrandedPrimaryColor(context);

        if (!brandedQuickStartColor.isEmpty()) {
            return Color.parseColor(brandedQuickStartColor);
        } else if (!brandedPrimaryColor.isEmpty()) {
            return Color.parseColor(brandedPrimaryColor);
        } else {
            return context.getResources().getColor(R.color.brandedQuickStartColor);
        }
    }

    /**
     * Attempts to return quick start contrasting color from the SharePreferences. If the contrasting color cannot
     * be retrieved it is defaulted to the color retrieved from the default color Resource file.
     *
     * @param context Application Context
     * @return Color Integer referencing quick start contrasting color
     */
    public static int getBrandedQuickStartContrastingColor(Context context) {
        String brandedQuickStartColor = HLSharePreference.getBrandedQuickStartColor(context);
        String brandedPrimaryColor = HLSharePreference.getBrandedPrimaryColor(context);

        if (!brandedQuickStartColor.isEmpty()) {
            // Mirrors the fallback of getBrandedQuickStartColor. When only the primary is stored,
            // the result equals getBrandedPrimaryContrastingColor.
            return Color.parseColor(getContrastingColor(brandedQuickStartColor));
        } else if (!brandedPrimaryColor.isEmpty()) {
            return Color.parseColor(getContrastingColor(brandedPrimaryColor));
        } else {
            return context.getResources().getColor(R.color.brandedQuickStartContrastingColor);
        }
    }

    /**
     * Attempts to return secondary color from the SharePreferences. If the secondary color cannot
     * be retrieved it is defaulted to the color retrieved from the default color Resource file.
     *
     * @param context Application Context
     * @return Color Integer referencing secondary color
     */
    public static int getBrandedSecondaryColor(Context context) {
        String brandedSecondaryColor = HLSharePreference.getBrandedSecondaryColor(context);

        if (!brandedSecondaryColor.isEmpty()) {
            return Color.parseColor(brandedSecondaryColor);
        } else {
            return context.getResources().getColor(R.color.brandedSecondaryColor);
        }
    }

    /**
     * Attempts to return secondary contrasting color from the SharePreferences. If the secondary color cannot
     * be retrieved it is defaulted to the color retrieved from the default color Resource file.
     *
     * @param context Application Context
     * @return Color Integer referencing secondary contrasting color
     */
    public static int getBrandedSecondaryContrastingColor(Context context) {
        String brandedSecondaryColor = HLSharePreference.getBrandedSecondaryColor(context);

        if (!brandedSecondaryColor.isEmpty()) {
            return Color.parseColor(getContrastingColor(brandedSecondaryColor));
        } else {
            return context.getResources().getColor(R.color.brandedSecondaryContrastingColor);
        }
    }

    /**
     * Calculated brightness based on the hex color string, and compared to the brightness threshold
     * that is defined in the ContrastSettings
     *
     * @param hexColor Color string (Hex)
     * @return Boolean that is flagged true if the color is bright, and false if the color is dark
     */
    public static boolean isBrightColor(String hexColor) {
        // Expects exactly "#rrggbb": index 0 is the '#', then two hex digits per channel. A string
        // shorter than seven characters throws StringIndexOutOfBoundsException, and non-hex digits
        // throw NumberFormatException. An eight-digit "#aarrggbb" would read alpha as red.
        int r = Integer.valueOf(hexColor.substring(1, 3), ContrastSettings.getRadix());
        int g = Integer.valueOf(hexColor.substring(3, 5), ContrastSettings.getRadix());
        int b = Integer.valueOf(hexColor.substring(5, 7), ContrastSettings.getRadix());
        // The weights sum to 1.0, so the result stays within 0 to 255. For example "#808080" gives
        // 128 (dark, white text), and "#ffff00" gives 76.2 + 149.7 + 0 = 225.9 (bright, black
        // text).
        double result = (r * ContrastSettings.getRedWeight()) + (g * ContrastSettings.getGreenWeight()) + (b * ContrastSettings.getBlueWeight());

        // Strictly greater, so a brightness of exactly 186 counts as dark.
        return (result > ContrastSettings.getBrightnessThreshold());
    }

    /**
     * This will pull the primary theme color (either branded or default) to determine if we should default
     * the app to display a dark action bar.
     *
     * @param context Application Context
     * @return Boolean true if we should display a dark action bar, false otherwise
     */
    public static boolean shouldUseDarkActionBarTheme(Context context){
        String brandedPrimaryColor = HLSharePreference.getBrandedPrimaryColor(context);

        if (!brandedPrimaryColor.isEmpty()) {
            // Dark action bar exactly when the primary color is not bright, which is when its
            // contrasting color is white.
            return !isBrightColor(brandedPrimaryColor);
        } else {
            // Without a stored primary the resource flag decides. It is not computed from
            // R.color.brandedPrimaryColor and must be kept consistent with it by hand.
            return context.getResources().getBoolean(R.bool.shouldUseDarkActionBarTheme);
        }
    }

    /**
     * Inner class to store the necessary constants used in the theme contrast calculations
     */
    abstract static class ContrastSettings {

        // Base hexadecimal string radix
        private static int radix = 0x10;

        // These are the weight multipliers used to calculate the brightness of the color (CCIR601 standard)
        private static double redWeight = 0.299;
        /**
         * Keep the three weights summing to 1.0, otherwise brightness leaves the 0 to 255 range
         * the threshold is compared against.
         */
        private static double greenWeight = 0.587;
        private static double blueWeight = 0.114;

        // This is the brightness threshold, anything above this is considered light and anything below is considered dark
        private static int brightnessThreshold = 186;

        // String representations for Hex white and black colors
        private static String whiteColor = "#ffffff";
        private static String blackColor = "#000000";

        static double getBlueWeight() {
            return blueWeight;
        }

        static String getBlackColor() {
            return blackColor;
        }

        static String getWhiteColor() {
            return whiteColor;
        }

        static double getGreenWeight() {
            return greenWeight;
        }

        static int getBrightnessThreshold() {
            return brightnessThreshold;
        }

        static int getRadix() {
            return radix;
        }

        static double getRedWeight() {
            return redWeight;
        }
    }

}
