package com.ixravio.healthelife_android;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.webkit.CookieManager;

import com.ixravio.healthelife_android.libraries.hlcommonslib.sharedPreferences.HLSharePreference;
import com.google.gson.Gson;
import com.ixravio.healthelife_android.model.MobileAppConfig;
import com.ixravio.healthelife_android.model.SiteModel;
import com.ixravio.healthelife_android.presenter.SiteSearchActivity;
import com.ixravio.healthelife_android.util.BuildVar;

import java.io.IOException;
import java.util.function.BooleanSupplier;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import stubs.server.StandInServer;

/** What the tests (and the launch host) do for a user: pick a site, sign in, wait for the app. */
public final class TestSupport {
    private TestSupport() {
    }

    /** Runs the main looper, where the app's network callbacks arrive, until the condition holds (10 s at most). */
    public static boolean waitFor(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 10_000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) return false;
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        return true;
    }

    /** Points the app at the stand-in and stores the named site as picked in site search. */
    public static SiteModel pickSite(StandInServer server, String name, Context context) throws IOException {
        HLSharePreference.setHLMobileServerUrl(server.baseUrl(), context);
        HLSharePreference.setHasAcknowledgedProminentDisclosure(context);
        String url = server.baseUrl() + "/api/users/user-orgs/platforms/android/app_ids/" + new BuildVar().getApplicationId();
        try (okhttp3.Response response = new OkHttpClient().newCall(new Request.Builder().url(url).build()).execute()) {
            for (SiteModel site : new Gson().fromJson(response.body().string(), MobileAppConfig.class).getSites()) {
                if (site.getName().equals(name)) {
                    SiteSearchActivity.storeSelectedSite(site, context);
                    return site;
                }
            }
        }
        throw new IllegalArgumentException(name);
    }

    /** Signs in at the portal as the web view does; the cookies land in the web view's cookie store and the prefs. */
    public static void signIn(StandInServer server, Context context) throws IOException {
        Request login = new Request.Builder().url(server.baseUrl() + "/login")
                .post(new FormBody.Builder().add("username", "jane").add("password", "portal-pass").build()).build();
        try (okhttp3.Response response = new OkHttpClient.Builder().followRedirects(false).build().newCall(login).execute()) {
            for (String cookie : response.headers("Set-Cookie")) {
                String pair = cookie.substring(0, cookie.indexOf(';'));
                CookieManager.getInstance().setCookie(server.baseUrl(), pair);
                if (pair.startsWith(StandInServer.SESSION_COOKIE)) HLSharePreference.setSessionCookie(pair, context);
                if (pair.startsWith(StandInServer.MESSAGING_COOKIE)) HLSharePreference.setMessagingSessionCookie(pair, context);
                if (pair.startsWith(StandInServer.CSRF_COOKIE)) HLSharePreference.setIqhCsrfCookie(pair, context);
            }
        }
        HLSharePreference.setBaseWebUrl(server.baseUrl() + "/", context);
    }
}
