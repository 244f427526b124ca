package com.ixravio.healthelife_android.presenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlarmManager;
import android.app.Application;
import android.content.Intent;
import android.webkit.CookieManager;
import android.webkit.WebView;

import com.google.gson.JsonObject;
import com.ixravio.healthelife_android.R;
import com.ixravio.healthelife_android.TestSupport;
import com.ixravio.healthelife_android.libraries.hlwebviewlibrary.model.ChallengeModel;
import com.ixravio.healthelife_android.libraries.hlwebviewlibrary.model.ChallengesModel;
import com.ixravio.healthelife_android.libraries.hlwebviewlibrary.model.PHAModel;
import com.ixravio.healthelife_android.libraries.hlwebviewlibrary.model.PHAResponseModel;
import com.ixravio.healthelife_android.libraries.hlwebviewlibrary.model.PHAResponseSection;
import com.ixravio.healthelife_android.libraries.hlwebviewlibrary.presenter.HLBaseWebViewActivity;
import com.ixravio.healthelife_android.libraries.hlwebviewlibrary.service.api.WellnessTokenServiceApi;
import com.ixravio.healthelife_android.libraries.hlwebviewlibrary.service.api.callbacks.ChallengesApiCallback;
import com.ixravio.healthelife_android.libraries.hlwebviewlibrary.service.api.callbacks.PhaApiCallback;
import com.ixravio.healthelife_android.libraries.hlwebviewlibrary.service.api.callbacks.WellnessTokenServiceCallback;
import com.ixravio.healthelife_android.libraries.hlwebviewlibrary.service.interfaces.WellnessTokenServiceListener;
import com.ixravio.healthelife_android.libraries.hlwebviewlibrary.webclients.HLBaseWebViewClient;

import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import okhttp3.ResponseBody;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowToast;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import stubs.server.StandInServer;

/** The wellness calls of a wellness site's session and the rules of their answers (issue 15). */
@RunWith(RobolectricTestRunner.class)
public class WellnessCallsTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * The tests never execute this client's calls; they pass its Call objects to the callbacks'
     * onResponse along with a prepared response, so the base URL is not contacted.
     */
    private final WellnessTokenServiceApi api = new Retrofit.Builder().baseUrl("https://portal.example/")
            .addConverterFactory(GsonConverterFactory.create()).build().create(WellnessTokenServiceApi.class);
    /**
     * A new server starts before each test and stops after it, so no served state carries over.
     */
    private StandInServer server;

    /** Keeps the last answer a callback reported. */
    private static class Answers implements WellnessTokenServiceListener {
        /**
         * These are boxed, so a callback that never reports leaves them null; the helpers below
         * unbox them, and a missing report then fails with a NullPointerException instead of
         * reading as false.
         */
        Boolean challenge, pha;
        HashMap<String, String> tokens;

        @Override
        public void onSessionTokensApiCallSuccess(HashMap<String, String> sessionTokensResponse) {
            tokens = sessionTokensResponse;
        }

        @Override
        public void onChallengesApiCallSuccess(boolean hasActiveChallenges) {
            challenge = hasActiveChallenges;
        }

        @Override
        public void onPHAApiCallSuccess(boolean hasActiveAssessments) {
            pha = hasActiveAssessments;
        }
    }

    @Before
    public void start() throws Exception {
        server = StandInServer.start(0);
        // These static flags outlive a single test in the same JVM; without the reset, an earlier
        // test's calls would make the next one believe the calls had already been made.
        HLBaseWebViewClient.isCloudSessionCookiePresent = false;
        HLBaseWebViewActivity.hasCalledWellnessSessionTokensApi = false;
        HLBaseWebViewActivity.hasCalledChallengesApi = false;
        HLBaseWebViewActivity.hasCalledPhaApi = false;
    }

    @After
    public void stop() {
        server.stop();
    }

    @Test
    public void aWellnessSessionMakesEachCallOnceAndActsOnTheAnswers() throws Exception {
        // Granting notification permission up front lets reminders be scheduled at once instead of
        // waiting on a permission request.
        shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS);
        TestSupport.pickSite(server, "Example Wellness", app);
        TestSupport.signIn(server, app);
        MainWebViewActivity main = Robolectric.buildActivity(MainWebViewActivity.class, new Intent(Intent.ACTION_MAIN)).setup().get();
        WebView webView = main.findViewById(R.id.main_webView);
        // A URL must have been loaded before onPageFinished can be given one.
        assertTrue(TestSupport.waitFor(() -> shadowOf(webView).getLastLoadedUrl() != null));

        shadowOf(webView).getWebViewClient().onPageFinished(webView, webView.getUrl()); // the session is found
        // Waits until every one of the three calls has answered, since each flag is set by its own
        // call.
        assertTrue(TestSupport.waitFor(() -> HLBaseWebViewActivity.hasCalledWellnessSessionTokensApi
                && HLBaseWebViewActivity.hasCalledChallengesApi && HLBaseWebViewActivity.hasCalledPhaApi));
        // A second page finish and a direct onCloudSessionFound repeat the trigger; the
        // single-toast assertion below only holds if the repeats start nothing new.
        shadowOf(webView).getWebViewClient().onPageFinished(webView, webView.getUrl()); // more pages, same session
        main.onCloudSessionFound();
        // There is no flag to wait on for calls that should not happen, so waitFor serves only as
        // a two-second pause and its result is ignored.
        long settled = System.currentTimeMillis() + 2000;
        TestSupport.waitFor(() -> System.currentTimeMillis() > settled);

        // The token from the tokens answer must end up as a cookie for the server's base URL.
        assertTrue(CookieManager.getInstance().getCookie(server.baseUrl()).contains("wellness_token="));
        Set<String> reminders = new HashSet<>();
        for (ShadowAlarmManager.ScheduledAlarm alarm : shadowOf(app.getSystemService(AlarmManager.class)).getScheduledAlarms()) {
            reminders.add(shadowOf(alarm.operation).getSavedIntent().getAction());
        }
        assertEquals(Set.of("TRACKER_NOTIFICATION", "challengeNotification"), reminders);
        // One toast despite the repeated triggers, and it carries the unfinished-assessment
        // message.
        assertEquals(1, ShadowToast.shownToastCount());
        assertEquals(app.getString(R.string.PHA_INCOMPLETE_MESSAGE), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aChallengeIsActiveOnlyBetweenItsStartAndEnd() {
        // Dates are taken relative to now so the cases do not go stale: ended finished a day ago,
        // and running spans yesterday to tomorrow.
        ChallengeModel ended = new ChallengeModel(daysFromNow(-30), daysFromNow(-1));
        ChallengeModel running = new ChallengeModel(daysFromNow(-1), daysFromNow(1));
        assertFalse(challenges(Response.success(new ChallengesModel(List.of(ended)))));
        // One running challenge among ended ones is enough to report true.
        assertTrue(challenges(Response.success(new ChallengesModel(List.of(ended, running)))));
        // A null start date keeps the challenge from counting, even though its end lies in the
        // future.
        assertFalse("no start date", challenges(Response.success(new ChallengesModel(List.of(new ChallengeModel(null, daysFromNow(1)))))));
        // An error answer still reports false rather than nothing, otherwise the helper's unboxing
        // would throw.
        assertFalse(challenges(Response.error(500, ResponseBody.create("", null))));
        assertTrue("an error answer still counts as called", HLBaseWebViewActivity.hasCalledChallengesApi);
    }

    @Test
    public void anAssessmentIsOpenWhileAnySectionIsNotCompleted() {
        assertFalse(pha(new PHAModel(new PHAResponseModel(sections("COMPLETED", "COMPLETED")))));
        assertTrue(pha(new PHAModel(new PHAResponseModel(sections("COMPLETED", "IN_PROGRESS")))));
        // A section with a null status counts as not completed.
        assertTrue("no status", pha(new PHAModel(new PHAResponseModel(sections("COMPLETED", null)))));
        // A null response model means there is no assessment, reported as false.
        assertFalse("nothing published", pha(new PHAModel(null)));
    }

    @Test
    public void aTokensAnswerWithoutTokensSetsNone() {
        Answers answers = new Answers();
        WellnessTokenServiceCallback callback = new WellnessTokenServiceCallback();
        callback.setListener(answers);
        // An empty JSON object must give an empty map, not null.
        callback.onResponse(api.getWellnessSessionTokens(), Response.success(new JsonObject()));
        assertEquals(Map.of(), answers.tokens);
    }

    /**
     * Runs one response through a new ChallengesApiCallback and returns what it reported.
     */
    private boolean challenges(Response<ChallengesModel> response) {
        Answers answers = new Answers();
        ChallengesApiCallback callback = new ChallengesApiCallback();
        callback.setListener(answers);
        callback.onResponse(api.getChallenges(), response);
        return answers.challenge;
    }

    /**
     * Wraps the model in a successful response, so only the section rules decide the result.
     */
    private boolean pha(PHAModel model) {
        Answers answers = new Answers();
        PhaApiCallback callback = new PhaApiCallback();
        callback.setListener(answers);
        callback.onResponse(api.getPHA(), Response.success(model));
        return answers.pha;
    }

    /**
     * Builds one section per status, in order; a null entry gives a section without a status.
     */
    private static List<PHAResponseSection> sections(String... statuses) {
        return Arrays.stream(statuses).map(PHAResponseSection::new).toList();
    }

    /**
     * Negative days go back in time; for example, -1 gives exactly 24 hours before now.
     */
    private static Date daysFromNow(int days) {
        return new Date(System.currentTimeMillis() + TimeUnit.DAYS.toMillis(days));
    }
}
