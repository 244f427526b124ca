package com.ixravio.healthelife_android.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.ContextWrapper;

import com.ixravio.healthelife_android.interfaces.RequestSitesApiListener;
import com.ixravio.healthelife_android.libraries.hlcommonslib.sharedPreferences.HLSharePreference;
import com.ixravio.healthelife_android.model.SiteModel;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;

import com.ixravio.healthelife_android.TestSupport;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import stubs.server.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class SiteChangeUtilTest {

    /** A screen listening for the sites, as the site search screen does. */
    private static class SitesScreen extends ContextWrapper implements RequestSitesApiListener {
        /**
         * Either callback counts it down once, so the wait below ends on failure as well as on
         * success; after a failure names stays empty and the list check fails, not the wait.
         */
        final CountDownLatch done = new CountDownLatch(1);
        final List<String> names = new ArrayList<>();

        SitesScreen() {
            // Wraps the Robolectric application so the screen can serve as the Context for the
            // preference setting and for requestSites.
            super(RuntimeEnvironment.getApplication());
        }

        @Override
        public void onSitesLoaded(List<SiteModel> sitesList, int totalSites) {
            for (SiteModel site : sitesList) names.add(site.getName());
            done.countDown();
        }

        @Override
        public void onSitesLoadFailed() {
            done.countDown();
        }
    }

    @Test
    public void sitesOfTheAppIdComeFromTheMobileServer() throws Exception {
        // Port 0 lets the system pick a free port; baseUrl() then carries the port actually bound,
        // so the setting below points at this server.
        StandInServer server = StandInServer.start(0);
        try {
            SitesScreen screen = new SitesScreen();
            HLSharePreference.setHLMobileServerUrl(server.baseUrl(), screen);
            SiteChangeUtil.requestSites(screen);
            // The sites come back on another thread; if waitFor gives false before the latch
            // reaches zero, the test fails here.
            assertTrue(TestSupport.waitFor(() -> screen.done.getCount() == 0));
            assertEquals(List.of("Example Health Portal", "Example Wellness"), screen.names);
        } finally {
            // Stopping in finally frees the port and the server's threads even when an assertion
            // fails.
            server.stop();
        }
    }
}
