package com.ixravio.healthelife_android.util;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;

import com.ixravio.healthelife_android.libraries.hlcommonslib.sharedPreferences.HLSharePreference;

import java.util.Date;
import java.util.concurrent.TimeUnit;

/**
 * Asks for a store review at most once per review delay of the selected site.
 */
public class AppReviewUtil {

    /**
     * When the app was first installed; now if that is unknown.
     */
    public static Date getInstallDate(Context context) {
        try {
            // firstInstallTime is in milliseconds since the epoch, so the Date is the moment of
            // first install.
            return new Date(context.getPackageManager().getPackageInfo(context.getPackageName(), 0).firstInstallTime);
        } catch (PackageManager.NameNotFoundException e) {
            // An unknown package falls back to now, so the review delay counts from this call.
            return new Date();
        }
    }

    /**
     * Unless the user opted out, opens the app's store page once the site's review delay (in days)
     * has passed since the last prompt, or since install before the first one, and starts a new
     * delay.
     */
    public static void showPromptIfApplicable(Activity activity) {
        if (HLSharePreference.getAppReviewOptOut(activity)) {
            return;
        }
        // toDays truncates, so 2.9 days since the last prompt count as 2.
        long daysSincePrompt = TimeUnit.MILLISECONDS.toDays(
                new Date().getTime() - HLSharePreference.getAppReviewLastPromptDate(activity).getTime());
        // With a delay of 0 or less, every call prompts unless the stored prompt date lies in the
        // future.
        if (daysSincePrompt < SiteChangeUtil.getSelectedSiteModel(activity).getReviewPromptDelay()) {
            return;
        }
        // The prompt is stamped before the store opens, so the new delay starts even if opening
        // the store throws.
        HLSharePreference.setAppReviewLastPromptDate(activity, new Date());
        HLSharePreference.setAppReviewPromptAttemptCount(activity,
                HLSharePreference.getAppReviewPromptAttemptCount(activity) + 1);
        PlayStoreInstance.buildPlayStoreIntent(activity, PlayStoreInstance.buildPlayStoreURL(activity.getPackageName()));
    }
}
