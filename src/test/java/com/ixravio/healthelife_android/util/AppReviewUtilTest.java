/*
 * Walks one activity through the review prompt's conditions. Right after install nothing opens. A
 * past prompt date beyond the delay still opens nothing while opted out. After opting back in, the
 * store page opens and counts one attempt. A call straight after opens nothing.
 */
package com.ixravio.healthelife_android.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.ixravio.healthelife_android.libraries.hlcommonslib.sharedPreferences.HLSharePreference;

import java.util.Date;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AppReviewUtilTest {

    @Test
    public void storePageOpensOnceTheSiteDelayHasPassedUnlessOptedOut() {
        // The activity is built but not started; the prompt only needs its package manager and
        // preferences.
        Activity activity = Robolectric.buildActivity(Activity.class).get();
        // Installed now, never prompted: the delay (45 days for a site without one) runs from install.
        shadowOf(activity.getPackageManager()).getInternalMutablePackageInfo(activity.getPackageName())
                .firstInstallTime = System.currentTimeMillis();
        AppReviewUtil.showPromptIfApplicable(activity);
        assertNull(shadowOf(activity).getNextStartedActivity());

        // 46 days back puts the last prompt just past the 45-day default delay.
        HLSharePreference.setAppReviewLastPromptDate(activity, new Date(System.currentTimeMillis() - TimeUnit.DAYS.toMillis(46)));
        HLSharePreference.setAppReviewOptOut(activity, true);
        AppReviewUtil.showPromptIfApplicable(activity);
        assertNull(shadowOf(activity).getNextStartedActivity());

        HLSharePreference.setAppReviewOptOut(activity, false);
        AppReviewUtil.showPromptIfApplicable(activity);
        Intent store = shadowOf(activity).getNextStartedActivity();
        assertEquals("https://play.google.com/store/apps/details?id=" + activity.getPackageName(), store.getDataString());
        assertEquals(1, HLSharePreference.getAppReviewPromptAttemptCount(activity));
        // With one attempt just counted, an immediate repeat opens nothing.
        AppReviewUtil.showPromptIfApplicable(activity);
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}
