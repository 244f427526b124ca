package com.ixravio.healthelife_android;

import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.ixravio.healthelife_android.libraries.hlcommonslib.sharedPreferences.HLSharePreference;
import com.ixravio.healthelife_android.libraries.hlwebviewlibrary.model.Proxies;

import java.io.IOException;
import java.time.LocalDate;
import java.time.Period;
import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Dispatchers;
import kotlinx.coroutines.GlobalScope;
import kotlinx.coroutines.Job;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import stubs.server.StandInServer;

/** The portal as the native messaging screens find it after sign-in, and running the app's suspend calls. */
public final class MessagingTestSupport {
    private MessagingTestSupport() {
    }

    /** Starts the stand-in and signs in; stores the mobile server, the portal's menu and tenant as the site calls do. */
    public static StandInServer signedInPortal(Context context) throws IOException {
        // Port 0 picks a free port.
        StandInServer server = StandInServer.start(0);
        TestSupport.signIn(server, context);
        // One server answers both the mobile server and the portal calls, so both URLs are the
        // same.
        HLSharePreference.setHLMobileServerUrl(server.baseUrl(), context);
        JsonObject definition = JsonParser.parseString(get(server.baseUrl() + "/mobile-site-definition?base_uri=127.0.0.1&os=android", ""))
                .getAsJsonObject();
        HLSharePreference.setMobileSiteDefPrimaryNavItems(
                definition.getAsJsonObject("navigation").get("primaryNavigation").toString(), context);
        // The key is spelled as the server sends it.
        HLSharePreference.setMobileSiteDefTenantKey(definition.get("milleniumTenant").getAsString(), context);
        return server;
    }

    /** A GET of JSON with the given cookie. */
    public static String get(String url, String cookie) throws IOException {
        // Accept asks the server for JSON.
        Request request = new Request.Builder().url(url).header("Cookie", cookie).header("Accept", "application/json").build();
        try (okhttp3.Response response = new OkHttpClient().newCall(request).execute()) {
            // The body is read inside the try, so the response is closed afterwards.
            return response.body().string();
        }
    }

    /** Runs a suspend call on the main thread until it completes. */
    public static void run(Function2<? super CoroutineScope, ? super Continuation<? super Unit>, ?> block)
            throws InterruptedException {
        // The job runs on the main dispatcher, and waitFor idles the main looper, so the job can
        // progress.
        Job job = BuildersKt.launch(GlobalScope.INSTANCE, Dispatchers.getMain(), CoroutineStart.DEFAULT, block);
        // Fails the test if the job has not completed within waitFor's 10 s.
        assertTrue(TestSupport.waitFor(job::isCompleted));
    }

    /** Runs the main looper a second more: detail loads in flight wait for it before the test ends. */
    public static void settle() throws InterruptedException {
        // For 1000 ms, waitFor keeps idling the main looper; the condition then holds well inside
        // its 10 s limit.
        long end = System.currentTimeMillis() + 1000;
        TestSupport.waitFor(() -> System.currentTimeMillis() > end);
    }

    /** Forgets the proxies an earlier screen loaded (an unknown tenant has none). */
    public static void resetProxies(Context context) throws InterruptedException {
        // Returns at once when nothing was loaded, so no wait is needed.
        if (!Proxies.INSTANCE.hasProxies()) return;
        Proxies.INSTANCE.getAllProxies("", context);
        // The reload completes asynchronously, hence the wait for the list to empty.
        assertTrue(TestSupport.waitFor(() -> !Proxies.INSTANCE.hasProxies()));
    }

    /** The stand-in user's three proxies, each with their demographics. */
    public static boolean proxiesLoaded() {
        // Demographics are checked on the third proxy only.
        return Proxies.INSTANCE.proxyCount() == 3 && Proxies.INSTANCE.getProxy(2).getDemographics() != null;
    }

    /** Age in whole years today, as a proxy's name shows it. */
    public static int age(String birthDate) {
        // The birth date must be ISO yyyy-MM-dd. A birthday not yet reached this year counts one
        // year less.
        return Period.between(LocalDate.parse(birthDate), LocalDate.now()).getYears();
    }

    /** Lays the list out and returns its rows. */
    public static List<View> rows(RecyclerView list) {
        // Exact 480×2000 px. Only the rows that fit in that height are laid out and returned.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 2000);
        List<View> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) rows.add(list.getChildAt(i));
        return rows;
    }
}
