/*
 * Routes each launch or new intent, by its IxravioAppSwitchEnum, to a portal page, a site-list
 * lookup, a consumer token exchange or another screen, and shows the portal in a web view driven
 * by HLBaseWebViewClient. When that client first finds a portal session it calls
 * onCloudSessionFound, which starts the fingerprint offer, the push prompt, the wellness calls and
 * the native navigation fetches; their Retrofit callbacks return through the listener methods
 * here. Web view broadcasts arrive through WebViewBroadcastReceiver. Logout and session expiry
 * clear the stored cookies and the once-per-session flags so the next session starts over. The
 * bottom bar and the Menu read the URLs by item id and the last fetched notification values.
 */
package com.ixravio.healthelife_android.presenter;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.MenuItem;
import android.net.Uri;
import android.webkit.CookieManager;
import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import android.content.IntentFilter;
import android.os.Parcelable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;


import com.belnovel.mobile.BelnovelMobile;
import com.belnovel.mobile.Session;
import com.belnovel.mobile.User;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.ixravio.healthelife_android.R;
import com.ixravio.healthelife_android.broadcastReceiver.WebViewBroadcastReceiver;
import com.ixravio.healthelife_android.databinding.ActivityBaseWebviewBinding;
import com.ixravio.healthelife_android.databinding.NotificationsBadgeCountBinding;
import com.ixravio.healthelife_android.enums.IxravioAppSwitchEnum;
import com.ixravio.healthelife_android.interfaces.ConsumerMobileDeepLinkListener;
import com.ixravio.healthelife_android.interfaces.RequestSitesApiListener;
import com.ixravio.healthelife_android.libraries.hlbiometriccryptography.BiometricCryptoManager;
import com.ixravio.healthelife_android.libraries.hlbiometriccryptography.utils.BiometricStateHelper;
import com.ixravio.healthelife_android.libraries.hlbiometriccryptography.utils.BiometricCryptoStore;
import com.ixravio.healthelife_android.libraries.hlbiometriccryptography.utils.BiometricCryptoStore.Companion.AUTH_PREF;
import com.ixravio.healthelife_android.libraries.hlwebviewlibrary.interfaces.AlertDialogResponseListener;
import com.ixravio.healthelife_android.libraries.hlcommonslib.sharedPreferences.HLSharePreference;
import com.ixravio.healthelife_android.libraries.hlcommonslib.util.HLThemingUtil;
import com.ixravio.healthelife_android.libraries.hlsettingslib.SettingsBuilder;
import com.ixravio.healthelife_android.libraries.hlwebviewlibrary.presenter.HLBaseWebViewActivity;
import com.ixravio.healthelife_android.libraries.hlwebviewlibrary.presenter.LoadingUrlPresenterImpl;
import com.ixravio.healthelife_android.libraries.hlwebviewlibrary.alertDialog.NativeAlertView;
import com.ixravio.healthelife_android.libraries.hlwebviewlibrary.service.RetrofitClient;
import com.ixravio.healthelife_android.libraries.hlwebviewlibrary.service.api.WellnessTokenServiceApi;
import com.ixravio.healthelife_android.libraries.hlwebviewlibrary.service.api.callbacks.ChallengesApiCallback;
import com.ixravio.healthelife_android.libraries.hlwebviewlibrary.service.api.callbacks.PhaApiCallback;
import com.ixravio.healthelife_android.libraries.hlwebviewlibrary.service.api.callbacks.WellnessTokenServiceCallback;
import com.ixravio.healthelife_android.libraries.hlwebviewlibrary.service.interfaces.WellnessTokenServiceListener;
import com.ixravio.healthelife_android.libraries.hlwebviewlibrary.service.session.NativeSessionMonitor;
import com.ixravio.healthelife_android.interfaces.WebViewBroadcastListener;
import com.ixravio.healthelife_android.libraries.hlwebviewlibrary.adapters.NavMenuAdapterTypes;
import com.ixravio.healthelife_android.libraries.hlwebviewlibrary.alertDialog.SimpleNativeAlertListener;
import com.ixravio.healthelife_android.libraries.hlwebviewlibrary.fragments.NavItemsFragment;
import com.ixravio.healthelife_android.libraries.hlwebviewlibrary.fragments.NotificationsFragment;
import com.ixravio.healthelife_android.libraries.hlwebviewlibrary.interfaces.BackPressHandler;
import com.ixravio.healthelife_android.libraries.hlwebviewlibrary.model.BelnovelUser;
import com.ixravio.healthelife_android.libraries.hlwebviewlibrary.model.EAFNav;
import com.ixravio.healthelife_android.libraries.hlwebviewlibrary.model.EAFNavItems;
import com.ixravio.healthelife_android.libraries.hlwebviewlibrary.model.MobileSiteDefNav;
import com.ixravio.healthelife_android.libraries.hlwebviewlibrary.model.MobileSiteDefNavItem;
import com.ixravio.healthelife_android.libraries.hlwebviewlibrary.model.MobileSiteDefQuickNavigation;
import com.ixravio.healthelife_android.libraries.hlwebviewlibrary.model.NotificareResponse;
import com.ixravio.healthelife_android.libraries.hlwebviewlibrary.model.NotificareValues;
import com.ixravio.healthelife_android.libraries.hlwebviewlibrary.service.api.BelnovelUserApi;
import com.ixravio.healthelife_android.libraries.hlwebviewlibrary.service.api.NativeNavApi;
import com.ixravio.healthelife_android.libraries.hlwebviewlibrary.service.api.callbacks.BelnovelUserCallback;
import com.ixravio.healthelife_android.libraries.hlwebviewlibrary.service.api.callbacks.EAFNavResponseCallBack;
import com.ixravio.healthelife_android.libraries.hlwebviewlibrary.service.api.callbacks.MobileSiteDefApiCallBack;
import com.ixravio.healthelife_android.libraries.hlwebviewlibrary.service.api.callbacks.NotificareResponseCallback;
import com.ixravio.healthelife_android.libraries.hlwebviewlibrary.service.clients.HelpersKt;
import com.ixravio.healthelife_android.libraries.hlwebviewlibrary.service.interfaces.BelnovelUserListener;
import com.ixravio.healthelife_android.libraries.hlwebviewlibrary.service.interfaces.EAFNavApiListener;
import com.ixravio.healthelife_android.libraries.hlwebviewlibrary.service.interfaces.MobileSiteDefApiListener;
import com.ixravio.healthelife_android.libraries.hlwebviewlibrary.service.interfaces.NotificareApiListener;
import com.ixravio.healthelife_android.libraries.hlwebviewlibrary.util.BottomNavigationUtil;
import com.ixravio.healthelife_android.libraries.hlwebviewlibrary.util.EAFNavMenuUtil;

import com.ixravio.healthelife_android.libraries.hlwebviewlibrary.util.HLServiceUtil;
import com.ixravio.healthelife_android.libraries.hlwebviewlibrary.util.HLWebViewUtil;
import com.ixravio.healthelife_android.libraries.hlwebviewlibrary.util.MessagingTabHelperKt;
import com.ixravio.healthelife_android.libraries.hlwebviewlibrary.interfaces.MessageListType;
import com.ixravio.healthelife_android.libraries.hlwebviewlibrary.presenter.MessagingListActivity;
import com.ixravio.healthelife_android.libraries.hlwebviewlibrary.webclients.HLBaseWebViewClient;
import com.ixravio.healthelife_android.model.ChallengeNotificationModel;
import com.ixravio.healthelife_android.model.SiteModel;
import com.ixravio.healthelife_android.model.TrackersNotificationModel;
import com.ixravio.healthelife_android.util.AuthenticationSession;
import com.ixravio.healthelife_android.util.BuildVar;
import com.ixravio.healthelife_android.util.HealtheLifeUtil;
import com.ixravio.healthelife_android.util.LocalNotificationUtil;
import com.ixravio.healthelife_android.util.ParsingAccessTokens;
import com.ixravio.healthelife_android.util.SiteChangeUtil;
import com.ixravio.healthelife_android.util.TokenRegistrationUtil;
import java.util.ArrayList;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import kotlin.Unit;
import okhttp3.HttpUrl;


/**
 * The launcher: decides where the app goes (IxravioAppSwitchEnum) and shows the portal.
 */
public class MainWebViewActivity extends HLBaseWebViewActivity implements RequestSitesApiListener,
        BiometricCryptoManager.BiometricCryptographicResult, ConsumerMobileDeepLinkListener,
        NativeSessionMonitor.SessionListener, WellnessTokenServiceListener,
        WebViewBroadcastListener, BottomNavigationView.OnNavigationItemSelectedListener,
        MobileSiteDefApiListener, EAFNavApiListener, NotificareApiListener, BelnovelUserListener,
        NavItemsFragment.OnMobileSiteDefMenuItemSelectedListener, NavItemsFragment.OnEAFMenuItemSelectedListener,
        NotificationsFragment.OnNotificationsListener {

    /**
     * Inflated in initiateActivity. It later supplies the bottom bar, the Menu container flMain
     * and the rlMain content that the Menu hides.
     */
    protected ActivityBaseWebviewBinding binding;
    /**
     * Set by route for every intent. onSitesLoaded and onSitesLoadFailed read it to tell a tenants
     * link from a site refresh, so it must still hold the value of the intent that requested the
     * sites.
     */
    private IxravioAppSwitchEnum switchEnum;
    /**
     * Kept as fields so onRequestPermissionsResult can pass a permission answer back to the util
     * that asked for it.
     */
    private LocalNotificationUtil trackerNotificationUtil;
    private LocalNotificationUtil challengeNotificationUtil;
    /**
     * Created in initiateActivity. It is seized when a native screen starts, relinquished in
     * onResume and stopped in onDestroy.
     */
    private NativeSessionMonitor sessionMonitor;
    /**
     * The receiver is registered in initiateActivity and unregistered in onDestroy.
     */
    private final WebViewBroadcastReceiver webViewBroadcastReceiver = new WebViewBroadcastReceiver(this);
    /**
     * Maps bottom-bar item id to URL and is replaced each time the bar is built.
     * onNavigationItemSelected looks up the tapped item here.
     */
    private HashMap<Integer, String> bottomNavMenuURLs = new HashMap<>();
    /**
     * The last counts received. A failed fetch leaves the old list, and before any fetch the empty
     * list gives a count of 0.
     */
    private ArrayList<NotificareValues> notificareValues = new ArrayList<>();
    /**
     * The badge on the Menu icon. It is null until the bar is first built, so
     * showNotificationCount does nothing before then.
     */
    private NotificationsBadgeCountBinding badgeBinding;

    @Override
    protected void initiateActivity() {
        // The layout must be set before initWebView looks up R.id.main_webView.
        binding = ActivityBaseWebviewBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        // Stored in actionBar for showSiteColors, which recolours it on every page load.
        actionBar = getSupportActionBar();
        mWebView = initWebView(R.id.main_webView, R.id.progress_bar);
        mWebView.setWebViewClient(new HLBaseWebViewClient(this));
        loadingUrlPresenter = new LoadingUrlPresenterImpl();
        // The monitor needs the web view, so it can only be created after initWebView.
        sessionMonitor = new NativeSessionMonitor(this, mWebView);
        sessionMonitor.subscribeToSessionEvents(this, this);
        // Initialized with the application context, ahead of the Session calls in the tracker-user
        // callback and in logout.
        BelnovelMobile.getInstance().initialize(getApplicationContext());
        registerWebViewBroadcastReceiver();
    }

    @Override
    protected void initiateFirstLoad() {
        // Build defaults are written only when nothing is stored, so a value already saved is
        // kept.
        if (HLSharePreference.getHLMobileServerUrl(this, false).isEmpty()) {
            HLSharePreference.setHLMobileServerUrl(new BuildVar().getHlMobileServerUrl(), this);
        }
        if (HLSharePreference.getIxravioAppID(this).isEmpty()) {
            HLSharePreference.setIxravioAppID(new BuildVar().getApplicationId(), this);
        }
        try {
            // Written on every first load, so the stored version follows app updates.
            HLSharePreference.setIxravioAppVersion(getPackageManager().getPackageInfo(getPackageName(), 0).versionName, this);
        } catch (PackageManager.NameNotFoundException e) {
            // the app's own package is always installed
        }
        // route runs after the defaults above are stored, so every path it takes can read them.
        route(getIntent());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // openTenantLink reads getIntent() when the site list arrives later. Without setIntent it
        // would read the earlier launch intent's link.
        setIntent(intent);
        route(intent);
    }

    private void route(Intent intent) {
        switchEnum = IxravioAppSwitchEnum.getAppSwitchEnum(intent, this);
        switch (switchEnum) {
            case PUSH_NOTIFICATION:
                // The push carries the page to open in its "msg-url" extra.
                loadPortalPage(intent.getStringExtra("msg-url"));
                break;
            case CONSUMER_DEEPLINK:
                checkConsumerDeepLinkStatus(intent);
                break;
            case APP_LINK:
                // onBackPressed passes this flag to HLWebViewUtil.onWebViewBack.
                isConsumerSdkApplinkPresent = true;
                loadPortalPage(intent.getDataString());
                break;
            case SITE_SEARCH:
                startActivity(new Intent(this, SiteSearchActivity.class));
                // The launcher is replaced by site search rather than kept underneath it.
                finish();
                break;
            case PROMINENT_DISCLOSURE:
                // Copying the intent keeps its extras and data; only the target class changes.
                startActivity(new Intent(intent).setClass(this, ProminentDisclosureActivity.class));
                finish();
                break;
            case QUICK_START:
                // the quick start screen comes back here with the page to sign in on
                if (intent.hasExtra(QuickStartActivity.EXTRA_SIGN_IN_URL)) {
                    String signInUrl = intent.getStringExtra(QuickStartActivity.EXTRA_SIGN_IN_URL);
                    HLWebViewUtil.startQuickStartLoadingView(this, getString(R.string.loading));
                    // An empty sign-in URL falls back to the portal home.
                    loadPortalPage(signInUrl.isEmpty() ? portalHome() : signInUrl);
                } else {
                    // With no sign-in URL, the quick start screen runs first and later returns
                    // here with one.
                    HealtheLifeUtil.startQuickStartActivity(this);
                    finish();
                }
                break;
            case DEEPLINK:
            case PREPARE_FOR_MIGRATION:
            case CHECK_FOR_SITE_DATA_CHANGES:
                // All three cases fetch the site list. The answer returns to onSitesLoaded or
                // onSitesLoadFailed, which tell the cases apart by switchEnum.
                SiteChangeUtil.requestSites(this);
                break;
            default:
                // Tries the stored intent URL first, then the portal home, and only with neither
                // goes to site search. For example, with no intent URL but a selected site, the
                // site's portal opens.
                String intentUrl = HLSharePreference.getIntentUrl(this);
                if (!intentUrl.isEmpty()) {
                    loadPortalPage(intentUrl);
                } else if (!portalHome().isEmpty()) {
                    loadPortalPage(portalHome());
                } else {
                    startActivity(new Intent(this, SiteSearchActivity.class));
                    finish();
                }
                break;
        }
    }

    /** The selected site's portal, or for a site kept from before the site model, the web URL's. */
    public String portalHome() {
        // Both sources may be empty. Callers such as route and openTenantLink treat an empty
        // result as no site chosen.
        String portalUrl = SiteChangeUtil.getSelectedSitePortalUrl(this);
        return portalUrl.isEmpty() ? HLServiceUtil.getPortalUrl(this) : portalUrl;
    }

    /** Loads a page of the portal, or shows the error view when offline. */
    public void loadPortalPage(String url) {
        showSiteColors();
        // Clears any earlier error view before the connectivity check, which may show a new one.
        HLWebViewUtil.resetErrorView(this);
        if (!connectivityCheck.isNetworkConnected(this)) {
            noConnectivityErrorView(mWebView, getString(R.string.NOT_CONNECTED_MESSAGE));
            return;
        }
        // Only reached when connected; offline, the error view shows the message instead.
        loadingUrlPresenter.loadUrl(mWebView, url, this);
    }

    /** The stored site's primary colour on the action bar, with a title that reads on it. */
    private void showSiteColors() {
        actionBar.setBackgroundDrawable(new ColorDrawable(HLThemingUtil.getBrandedPrimaryColor(this)));
        SpannableString title = new SpannableString(getTitle());
        // The span covers the whole title, from 0 to its length. The title is white on a dark bar
        // and black otherwise.
        title.setSpan(new ForegroundColorSpan(HLThemingUtil.shouldUseDarkActionBarTheme(this) ? Color.WHITE : Color.BLACK), 0, title.length(), 0);
        actionBar.setTitle(title);
    }

    /**
     * Updates the stored site from the mobile server's list (matched by name, or for a migration
     * by the stored base web URL), then loads the portal.
     */
    @Override
    public void onSitesLoaded(@NonNull List<SiteModel> sitesList, int totalSites) {
        if (switchEnum == IxravioAppSwitchEnum.DEEPLINK) {
            // A tenants link picks its site by org slug instead of refreshing the stored one.
            openTenantLink(sitesList);
            return;
        }
        String storedName = SiteChangeUtil.getSelectedSiteModel(this).getName();
        String baseWebUrl = HLSharePreference.getBaseWebUrl(this);
        for (SiteModel site : sitesList) {
            // A migration compares each site's base URL with the stored base web URL; the other
            // cases compare names with the stored site's name. The first match is stored, and no
            // match leaves the stored site as it is.
            boolean matches = switchEnum == IxravioAppSwitchEnum.PREPARE_FOR_MIGRATION
                    ? site.getBaseUrl().equals(baseWebUrl) : site.getName().equals(storedName);
            if (matches) {
                SiteSearchActivity.storeSelectedSite(site, this);
                break;
            }
        }
        // Runs whether or not a site matched.
        loadPortalPage(portalHome());
    }

    @Override
    public void onSitesLoadFailed() {
        if (switchEnum == IxravioAppSwitchEnum.DEEPLINK) {
            // With an empty list no slug can match, so openTenantLink falls back to the stored
            // portal or to site search.
            openTenantLink(List.of());
            return;
        }
        loadPortalPage(portalHome());
    }

    /** After a sign-in: offers to keep the portal session behind the fingerprint, asks about pushes once. */
    @Override
    public void onCloudSessionFound() {
        if (HealtheLifeUtil.appCanUseBiometricLogin(this)) {
            // Offers to encrypt the session cookie under BIOMETRIC_KEY.
            new BiometricCryptoManager(this).showBiometricEncryptDialog(QuickStartActivity.BIOMETRIC_KEY,
                    HLSharePreference.getSessionCookie(this));
        }
        showPushOptInPrompt();
        callWellnessApis();
        fetchNativeNavigation();
        if (SiteChangeUtil.getSelectedSiteModel(this).getTrackerNotification() != null) {
            // Sends the same "trackerNotification" action the web view sends. The receiver
            // registered in registerWebViewBroadcastReceiver picks it up.
            LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent("trackerNotification"));
        }
    }

    /** The manager has told the user of a failure; a success needs nothing more. */
    @Override
    public void cryptoResultCallback(@NonNull String result, boolean failed) {
    }

    /** The app's settings: fingerprint login where the site and device allow it, notifications, about. */
    public void startSettingsActivity() {
        SettingsBuilder settingsBuilder = new SettingsBuilder(this);
        settingsBuilder.setCustomAppBarTitle(getString(R.string.APP_SETTINGS));
        String primaryColor = HLSharePreference.getBrandedPrimaryColor(this);
        if (!primaryColor.isEmpty()) {
            // Color.parseColor throws IllegalArgumentException on a string it cannot read, such as
            // one missing its "#", so the stored colour must be in a form it accepts.
            settingsBuilder.setCustomAppBarColor(Color.parseColor(primaryColor));
        }
        if (HealtheLifeUtil.appCanUseBiometricLogin(this)) {
            settingsBuilder.addCategory("security", null, getString(R.string.settings_security));
            // The two flags give whether the user has ever used the switch and whether fingerprint
            // login is on now.
            settingsBuilder.addSwitchPreference(getString(R.string.settings_fingerprint_summary),
                    getString(R.string.login_with_fingerprint), "security",
                    BiometricStateHelper.userHasTriggeredBiometricSwitch(this, QuickStartActivity.BIOMETRIC_KEY),
                    BiometricStateHelper.userHasEnabledBiometricAuth(this, QuickStartActivity.BIOMETRIC_KEY));
        }
        // Each preference names its category by the key given to addCategory, such as
        // "notifications" here.
        settingsBuilder.addCategory("notifications", null, getString(R.string.settings_notifications));
        settingsBuilder.addManageNotificationsPreference(null, getString(R.string.settings_manage_notifications), "notifications");
        settingsBuilder.addCategory("about", null, getString(R.string.settings_about));
        settingsBuilder.addAcknowledgement(null, getString(R.string.settings_acknowledgements), "about");
        settingsBuilder.addLicenseAgreement(null, getString(R.string.settings_license_agreement), "about");
        settingsBuilder.start();
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        if (item.getItemId() == R.id.action_settings) {
            startSettingsActivity();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /** Asks once, when the portal session is first found, whether the user wants push notifications. */
    private void showPushOptInPrompt() {
        if (HLSharePreference.getPNAlertDialogShownBoolean(this)) {
            return;
        }
        // The flag is set before the dialog shows, so a dismissed or interrupted prompt is never
        // shown again.
        HLSharePreference.setPNAlertDialogShownBoolean(true, this);
        AlertDialogResponseListener responseListener = new AlertDialogResponseListener.Default(this);
        new AlertDialog.Builder(this)
                .setTitle(R.string.PUSH_OPT_IN_TITLE)
                .setMessage(R.string.PUSH_OPT_IN_MESSAGE)
                .setPositiveButton(R.string.PUSH_OPT_IN_ALLOW, (dialog, which) -> responseListener.onAlertDialogResponseSelected(true))
                .setNegativeButton(R.string.PUSH_OPT_IN_DENY, (dialog, which) -> responseListener.onAlertDialogResponseSelected(false))
                .show();
    }

    /** Schedules the site's tracker reminder (the web view's "trackerNotification" broadcast). */
    public void scheduleTrackerNotification() {
        TrackersNotificationModel tracker = SiteChangeUtil.getSelectedSiteModel(this).getTrackerNotification();
        if (tracker == null) {
            return;
        }
        // The reminder opens the portal home plus the tracker's path. The type's name is also
        // passed as the last argument.
        trackerNotificationUtil = new LocalNotificationUtil(this, LocalNotificationUtil.NotificationType.TRACKER_NOTIFICATION,
                tracker.getTitle(), tracker.getMessage(), tracker.getDelay(), tracker.getHour(),
                portalHome() + tracker.getUrlPath(), LocalNotificationUtil.NotificationType.TRACKER_NOTIFICATION.name());
        // When scheduling fails, the util asks for the permission. The answer comes back through
        // onRequestPermissionsResult.
        if (!trackerNotificationUtil.createAndScheduleNotification()) {
            trackerNotificationUtil.request(this);
        }
    }

    /** A reminder waiting for the notification permission is scheduled once it is granted. */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Each util created in this run gets every result. A null field means that reminder was
        // never set up.
        if (trackerNotificationUtil != null) {
            trackerNotificationUtil.onResult(requestCode, permissions, grantResults);
        }
        if (challengeNotificationUtil != null) {
            challengeNotificationUtil.onResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    public void doNotificationRegistration(String regId) {
        // HLBaseWebViewClient passes the portal's cookie string here as regId.
        new TokenRegistrationUtil(this).callConsumerPushRegisterApi(regId);
    }

    /**
     * A tenants link names its site by org slug, then the portal page:
     * {app id}://tenants/{org slug}/{page path}. An unknown site leaves the stored one.
     */
    private void openTenantLink(List<SiteModel> sitesList) {
        Uri link = getIntent().getData();
        List<String> segments = link.getPathSegments();
        for (SiteModel site : sitesList) {
            if (!segments.isEmpty() && site.getOrgSlug().equals(segments.get(0))) {
                SiteSearchActivity.storeSelectedSite(site, this);
                // This removes "/acme" from the encoded path "/acme/health/records": 4 + 1
                // characters, leaving "/health/records". A link ending "/acme" or "/acme/" leaves
                // "" or "/", which is 1 character or fewer, so the portal home opens.
                String page = link.getEncodedPath().substring(segments.get(0).length() + 1);
                // The page path replaces the portal's own path, and the link's query, here "x=1",
                // replaces any query the portal URL had.
                loadPortalPage(page.length() <= 1 ? portalHome() : Uri.parse(portalHome()).buildUpon()
                        .encodedPath(page).encodedQuery(link.getEncodedQuery()).build().toString());
                return;
            }
        }
        // No site matched: with no stored portal either, the user must pick a site.
        if (portalHome().isEmpty()) {
            startActivity(new Intent(this, SiteSearchActivity.class));
            finish();
        } else {
            loadPortalPage(portalHome());
        }
    }

    /** Reads the tokens the consumer app put in the link; they open the portal as that user. */
    @Override
    public void checkConsumerDeepLinkStatus(Intent intent) {
        try {
            // Any exception while reading or decrypting the tokens takes the failure path. The
            // return keeps the success path from running as well.
            ParsingAccessTokens tokens = new ParsingAccessTokens(intent.getDataString(), new BuildVar().getConsumerTokenKey(), true);
            AuthenticationSession.getInstance().setConsumerAccessToken(tokens.getDecryptedAccessToken());
            AuthenticationSession.getInstance().setRefreshToken(tokens.getDecryptedRefreshToken());
        } catch (Exception e) {
            // tokens missing, not base64 or not encrypted with the key
            onConsumerDeepLinkFailure(intent);
            return;
        }
        onConsumerDeepLinkSuccess(intent);
    }

    @Override
    public void onConsumerDeepLinkSuccess(Intent intent) {
        HLWebViewUtil.resetErrorView(this);
        // The portal home opens with the consumer access token sent as a bearer Authorization
        // value.
        loadingUrlPresenter.loadUrlWithBearerToken(mWebView, portalHome(), this,
                "Bearer " + AuthenticationSession.getInstance().getConsumerAccessToken());
    }

    @Override
    public void onConsumerDeepLinkFailure(Intent intent) {
        NativeAlertView.Companion.showFailureMessage(this, R.string.Unable_to_complete_action_title,
                R.string.DEEP_LINK_FAILURE_ERROR_TEXT, null);
        // The portal home still opens after the failure message, but without a token.
        loadPortalPage(portalHome());
    }

    /** Back on the portal from a native screen: the web view takes over the session again. */
    @Override
    protected void onResume() {
        super.onResume();
        // Pairs with onNativeActivityStarted: the monitor watches the session while a native
        // screen is shown, and the web view takes it back here.
        sessionMonitor.relinquishControl();
    }

    @Override
    protected void onDestroy() {
        // The monitor is stopped and the receiver unregistered before the activity is destroyed.
        sessionMonitor.stop();
        LocalBroadcastManager.getInstance(this).unregisterReceiver(webViewBroadcastReceiver);
        super.onDestroy();
    }

    @Override
    public void onNativeActivityStarted() {
        sessionMonitor.seizeControl();
    }

    /** The portal ended the session while a native screen was shown: the user logs in again. */
    @Override
    public void onSessionExpired() {
        forgetFingerprintSession();
        // The flags are reset only in the alert's callback. Clearing isCloudSessionCookiePresent
        // lets the web client call onCloudSessionFound, and so the once-per-session calls, when
        // the next session appears.
        NativeAlertView.Companion.showLoggedOutMessage(this, true, setResultCode -> {
            HLBaseWebViewClient.isCloudSessionCookiePresent = false;
            hasCalledWellnessSessionTokensApi = false;
            hasCalledChallengesApi = false;
            hasCalledPhaApi = false;
            loadPortalPage(portalHome());
            // The listener is a Kotlin function returning Unit, so Java must return Unit.INSTANCE.
            return Unit.INSTANCE;
        });
    }

    /**
     * On a wellness site (one with wellness reminders), the session tokens, challenges and PHA
     * calls, each once per session.
     */
    private void callWellnessApis() {
        SiteModel site = SiteChangeUtil.getSelectedSiteModel(this);
        // Continues on a wellness build, or when the site has a challenge or a tracker reminder.
        // For example, a non-wellness site with only a tracker reminder still makes the calls.
        if (!new BuildVar().getIsWellnessApp() && site.getChallengeNotification() == null && site.getTrackerNotification() == null) {
            return;
        }
        String portalUrl = HLServiceUtil.getPortalUrl(this);
        Map<String, String> headers = new HashMap<>();
        // The web view's current portal cookies are sent as the Cookie header, so the calls carry
        // the signed-in session.
        headers.put("Cookie", CookieManager.getInstance().getCookie(portalUrl));
        WellnessTokenServiceApi api = RetrofitClient.getRetrofitInstance(portalUrl, headers).create(WellnessTokenServiceApi.class);
        // Each call is made only while its flag in the base activity is false. onSessionExpired
        // and onLogoutReceived reset the flags to false.
        if (!hasCalledWellnessSessionTokensApi) {
            WellnessTokenServiceCallback callback = new WellnessTokenServiceCallback();
            callback.setListener(this);
            api.getWellnessSessionTokens().enqueue(callback);
        }
        if (!hasCalledChallengesApi) {
            ChallengesApiCallback callback = new ChallengesApiCallback();
            callback.setListener(this);
            api.getChallenges().enqueue(callback);
        }
        if (!hasCalledPhaApi) {
            PhaApiCallback callback = new PhaApiCallback();
            callback.setListener(this);
            api.getPHA().enqueue(callback);
        }
    }

    /** The wellness pages read the session tokens as cookies of the portal. */
    @Override
    public void onSessionTokensApiCallSuccess(@NonNull HashMap<String, String> sessionTokensResponse) {
        String portalUrl = HLServiceUtil.getPortalUrl(this);
        for (Map.Entry<String, String> token : sessionTokensResponse.entrySet()) {
            // Each entry becomes one cookie of the portal. For example, {"t": "abc"} sets "t=abc".
            CookieManager.getInstance().setCookie(portalUrl, token.getKey() + "=" + token.getValue());
        }
    }

    /** A running challenge schedules the site's challenge reminder, which opens its page. */
    @Override
    public void onChallengesApiCallSuccess(boolean hasActiveChallenges) {
        ChallengeNotificationModel reminder = SiteChangeUtil.getSelectedSiteModel(this).getChallengeNotification();
        // A reminder is scheduled only when a challenge is running and the site defines a
        // reminder.
        if (hasActiveChallenges && reminder != null) {
            challengeNotificationUtil = new LocalNotificationUtil(this, LocalNotificationUtil.NotificationType.CHALLENGE_NOTIFICATION,
                    reminder.getTitle(), reminder.getMessage(), reminder.getDelay(), reminder.getHour(),
                    HLServiceUtil.getPortalUrl(this) + reminder.getUrlPath(), "challengeNotification");
            // As with the tracker reminder, a failed schedule asks for the permission.
            if (!challengeNotificationUtil.createAndScheduleNotification()) {
                challengeNotificationUtil.request(this);
            }
        }
    }

    @Override
    public void onPHAApiCallSuccess(boolean hasActiveAssessments) {
        if (hasActiveAssessments) {
            // A toast is shown only when the assessment call reports an active assessment; nothing
            // happens otherwise.
            displayToast(getString(R.string.PHA_INCOMPLETE_MESSAGE));
        }
    }

    @Override
    public void onBackPressed() {
        // An open Menu takes back presses first. If it does not consume one, the Menu closes, and
        // the web view is not touched.
        Fragment menu = getSupportFragmentManager().findFragmentById(binding.rlFlMain.flMain.getId());
        if (menu != null) {
            if (!((BackPressHandler) menu).onBackPressed()) hideMenu();
            return;
        }
        // With no Menu open, back goes to the web view's history, and the app-link flag is passed
        // along.
        HLWebViewUtil.onWebViewBack(mWebView, false, this, isConsumerSdkApplinkPresent);
    }

    // ---- the web view's broadcasts (WebViewBroadcastReceiver)

    private void registerWebViewBroadcastReceiver() {
        IntentFilter filter = new IntentFilter();
        // These actions are the only ones the receiver gets. "logoutFinished" is what
        // HLBaseWebViewClient sends when the portal's session cookie disappears.
        for (String action : new String[]{"startChangeSiteActivity", "startSettingLibrary", "backButtonPressedOnAppLink",
                "loadQuickStart", "trackerNotification", "restartApp", "logoutFinished"}) {
            filter.addAction(action);
        }
        LocalBroadcastManager.getInstance(this).registerReceiver(webViewBroadcastReceiver, filter);
    }

    @Override
    public void restartApp() {
        // CLEAR_TASK with NEW_TASK empties the task, so the new MainWebViewActivity starts as its
        // only screen.
        startActivity(new Intent(this, MainWebViewActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
        finish();
    }

    @Override
    public void startQuickStartActivity() {
        HealtheLifeUtil.startQuickStartActivity(this);
        // The launcher closes and the quick start screen replaces it.
        finish();
    }

    @Override
    public void startChangeSiteActivity() {
        // The change-site screen opens above this one, which is not finished.
        startActivity(new Intent(this, SiteChangeActivity.class));
    }

    /** The portal signed the user out: the native session, the fingerprint's kept session, the bar and the tracker session end. */
    @Override
    public void onLogoutReceived() {
        forgetFingerprintSession();
        // With the flag false, the web client stops re-sending "logoutFinished" on each page it
        // loads and calls onCloudSessionFound again at the next sign-in.
        HLBaseWebViewClient.isCloudSessionCookiePresent = false;
        // Empty strings clear the stored cookies that the native clients read.
        HLSharePreference.setSessionCookie("", this);
        HLSharePreference.setMessagingSessionCookie("", this);
        HLSharePreference.setIqhCsrfCookie("", this);
        isValdicCallSuccess = false;
        hasCalledWellnessSessionTokensApi = false;
        hasCalledChallengesApi = false;
        hasCalledPhaApi = false;
        // Ends the tracker session that onBelnovelUserServiceCallSuccess started.
        Session.getInstance().endSession();
        hideMenu();
        // The bar is hidden once the session ends.
        binding.loBtmNav.btmNavigationView.setVisibility(View.GONE);
    }

    /** The session kept behind the fingerprint ends with the portal's; a "Never" choice stays. */
    private void forgetFingerprintSession() {
        // Only an enabled fingerprint login has a saved session to clear. NOT_SET lets the
        // fingerprint offer appear again.
        if (BiometricStateHelper.userHasEnabledBiometricAuth(this, QuickStartActivity.BIOMETRIC_KEY)) {
            BiometricStateHelper.clearSavedCredentials(this, QuickStartActivity.BIOMETRIC_KEY);
            BiometricCryptoStore.saveAuthPref(this, AUTH_PREF.NOT_SET, QuickStartActivity.BIOMETRIC_KEY);
        }
    }

    /** The app link's back already moved the task back (HLWebViewUtil.backToHomeScreen); nothing is left to do. */
    @Override
    public void onBackPressedForAppLink() {
    }

    // ---- native navigation: bottom bar, Menu, notification counts, tracker user

    private Map<String, String> portalHeaders() {
        Map<String, String> headers = new HashMap<>();
        // Cookie is read through HelpersKt.getCookieValue, and Accept asks for JSON.
        headers.put("Cookie", HelpersKt.getCookieValue(this));
        headers.put("Accept", "application/json");
        return headers;
    }

    private NativeNavApi nativeNavApi() {
        // getPortalUrl drops the trailing slash, and Retrofit needs a base URL that ends in "/",
        // so it is added back.
        return RetrofitClient.getRetrofitInstance(HLServiceUtil.getPortalUrl(this) + "/", portalHeaders()).create(NativeNavApi.class);
    }

    /**
     * Once the portal session is there: the site's navigation (EAF context or mobile site
     * definition), its notification counts and the tracker user.
     */
    private void fetchNativeNavigation() {
        // Sites without native navigation make none of these calls.
        if (!HLWebViewUtil.doesAppUseNativeNavigation(this)) {
            return;
        }
        // EAF sites get their navigation from one call; other sites use the mobile site
        // definition.
        if (HLWebViewUtil.isContextEafApp(this)) {
            EAFNavResponseCallBack callBack = new EAFNavResponseCallBack(this);
            callBack.setListener(this);
            nativeNavApi().getEAFNavResponse().enqueue(callBack);
        } else {
            fetchMobileSiteDefinition();
        }
        // The notification counts and the tracker user are fetched for both kinds of site.
        fetchNotifications();
        BelnovelUserCallback userCallback = new BelnovelUserCallback(this);
        userCallback.setListener(this);
        RetrofitClient.getRetrofitInstance(HLServiceUtil.getPortalUrl(this) + "/", portalHeaders())
                .create(BelnovelUserApi.class).findBelnovelUser().enqueue(userCallback);
    }

    private void fetchMobileSiteDefinition() {
        MobileSiteDefApiCallBack callBack = new MobileSiteDefApiCallBack(this);
        callBack.setListener(this);
        // The site definition is requested by base web URL host, platform "android" and the app's
        // locale.
        nativeNavApi().getMobileSiteDefNavResponse(Uri.parse(HLSharePreference.getBaseWebUrl(this)).getHost(), "android",
                SiteChangeUtil.Companion.getLocale(this)).enqueue(callBack);
    }

    private void fetchNotifications() {
        nativeNavApi().getNotificareResponse().enqueue(new NotificareResponseCallback(this));
    }

    @Override
    public void onMobileSiteDefApiCallSuccess(@NonNull MobileSiteDefNav mobileSiteDefNav) {
        // The quick items are read through HLWebViewUtil, not from the response passed in.
        setUpBottomNavigation(HLWebViewUtil.getMobileSiteDefQuickNavItems(this));
    }

    @Override
    public void onMobileSiteDefApiCallSyntaxException() {
        // A response that cannot be parsed sends the same request again, each time it happens.
        fetchMobileSiteDefinition();
    }

    @Override
    public void onMobileSiteDefApiCallFailure() {
        showNavigationFailure();
    }

    @Override
    public void onEAFServiceCallSuccess(@NonNull EAFNav eafNavResponse) {
        // The bar for EAF sites is built with no quick items.
        setUpBottomNavigation(new ArrayList<>());
    }

    @Override
    public void onEAFServiceCallFailure() {
        showNavigationFailure();
    }

    /** Without its navigation the app has no bar: offline the user may retry, else it failed. */
    private void showNavigationFailure() {
        // The network being up means the service failed; offline, the alert offers a retry.
        if (connectivityCheck.isNetworkConnected(this)) {
            NativeAlertView.Companion.showGeneralFailureMessage(this);
        } else {
            NativeAlertView.Companion.showNotConnectedMessage(this, new RetryNavigation(this));
        }
    }

    /** The not-connected alert's retry; the screen is not saved with the alert. */
    private static class RetryNavigation extends SimpleNativeAlertListener {
        /**
         * The transient field is left out of Java serialization, so a restored alert holds null
         * here, which the null check in onPositiveButtonSelected handles.
         */
        private final transient MainWebViewActivity activity;

        RetryNavigation(MainWebViewActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onPositiveButtonSelected() {
            if (activity != null) activity.fetchNativeNavigation();
        }
    }

    /** Home, the site's quick items and Menu, with the notification count on Menu. */
    private void setUpBottomNavigation(ArrayList<MobileSiteDefQuickNavigation> quickNavItems) {
        BottomNavigationView bottomNav = binding.loBtmNav.btmNavigationView;
        bottomNavMenuURLs = HLWebViewUtil.setUpBottomNavigation(bottomNav, quickNavItems, this);
        BottomNavigationUtil.setNavMenuItemThemeColors(bottomNav, this);
        ImageView menuIcon = BottomNavigationUtil.getIconViewFromMenuItem(bottomNav, bottomNav.getMenu().findItem(R.id.btm_navigation_menu));
        // The previous badge is removed before a new one is inflated, so rebuilding the bar does
        // not stack two badges on the Menu icon.
        if (badgeBinding != null && badgeBinding.getRoot().getParent() != null) {
            ((ViewGroup) badgeBinding.getRoot().getParent()).removeView(badgeBinding.getRoot());
        }
        // The badge is added to the parent of the Menu icon, so it overlaps the icon.
        badgeBinding = NotificationsBadgeCountBinding.inflate(getLayoutInflater(), (ViewGroup) menuIcon.getParent(), true);
        showNotificationCount();
        // The item selected before the rebuild is shown as active again.
        BottomNavigationUtil.activateButton(bottomNav, bottomNav.getSelectedItemId());
    }

    private void showNotificationCount() {
        if (badgeBinding == null) return;
        int count = 0;
        for (NotificareValues value : notificareValues) {
            // Null counts are skipped. For example, 2, null and 3 show "5"; a total of 0 hides the
            // badge.
            if (value.getNotificationCount() != null) count += value.getNotificationCount();
        }
        badgeBinding.badgeTextView.setText(String.valueOf(count));
        badgeBinding.getRoot().setVisibility(count > 0 ? View.VISIBLE : View.GONE);
    }

    @Override
    public boolean onNavigationItemSelected(@NonNull MenuItem item) {
        // The tapped item is marked active before its page or the Menu opens.
        BottomNavigationUtil.activateButton(binding.loBtmNav.btmNavigationView, item.getItemId());
        if (item.getItemId() == R.id.btm_navigation_menu) {
            showMenu();
        } else if (item.getItemId() == R.id.btm_navigation_home) {
            openInWebView(portalHome());
        } else {
            // Quick items open the URL stored for their id when the bar was built.
            openInWebView(bottomNavMenuURLs.get(item.getItemId()));
        }
        return true;
    }

    /**
     * The Menu: the notification counts above the primary navigation, then the profile
     * navigation with its footer (change site, settings, support ID, delete account).
     */
    private void showMenu() {
        ArrayList<? extends Parcelable> items;
        if (HLWebViewUtil.isContextEafApp(this)) {
            // The primary items are listed first, then the profile items, taken from the JSON
            // stored in preferences.
            ArrayList<EAFNavItems> eafItems = new ArrayList<>(EAFNavMenuUtil.getNavItemsFromJsonString(HLSharePreference.getPrimaryNavItems(this)));
            eafItems.addAll(EAFNavMenuUtil.getNavItemsFromJsonString(HLSharePreference.getProfileNavItems(this)));
            items = eafItems;
        } else {
            ArrayList<MobileSiteDefNavItem> siteDefItems = HLWebViewUtil.getMobileSiteDefPrimaryNavItems(this);
            siteDefItems.addAll(HLWebViewUtil.getMobileSiteDefProfileNavItems(this));
            items = siteDefItems;
        }
        // commitNow makes the fragment visible to findFragmentById at once; onBackPressed and
        // showNotificationsInMenu look it up that way.
        getSupportFragmentManager().beginTransaction()
                .replace(binding.rlFlMain.flMain.getId(), NotificationsFragment.newInstance(notificareValues, NavMenuAdapterTypes.PROFILE_NAV.name(), items))
                .commitNow();
        // The web content is hidden while the Menu fills the screen.
        binding.rlMain.getRoot().setVisibility(View.GONE);
    }

    private void hideMenu() {
        Fragment menu = getSupportFragmentManager().findFragmentById(binding.rlFlMain.flMain.getId());
        if (menu != null) {
            // commitNow removes the fragment immediately, so the next lookup finds no Menu.
            getSupportFragmentManager().beginTransaction().remove(menu).commitNow();
        }
        binding.rlMain.getRoot().setVisibility(View.VISIBLE);
    }

    /**
     * Closes the Menu and shows the uri (absolute, or a path of the portal) in the web view, or a
     * messaging page in the native messaging screen, as the web client does.
     */
    private void openInWebView(String uri) {
        hideMenu();
        String url = HttpUrl.get(portalHome()).resolve(uri).toString();
        MessageListType messageListType = MessagingTabHelperKt.getMessageListTypeByUrl(this, url);
        if (messageListType != null) {
            MessagingListActivity.start(this, messageListType);
        } else {
            loadPortalPage(url);
        }
    }

    @Override
    public void onMobileSiteDefMenuUriSelected(@NonNull MobileSiteDefNavItem item) {
        if (item.isRemote()) {
            // Remote items open in whatever app handles the URI, outside the web view.
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(item.getUri())));
        } else {
            openInWebView(item.getUri());
        }
    }

    @Override
    public void onEAFMenuUriSelected(@NonNull EAFNavItems item) {
        if (item.isRemote()) {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(item.getUri())));
        } else {
            openInWebView(item.getUri());
        }
    }

    @Override
    public void onNotificareCallSuccess(@NonNull NotificareResponse badgeResponse) {
        // Stores a copy of the response's list, which the badge and an open Menu then read.
        notificareValues = new ArrayList<>(badgeResponse.getNotificareValues());
        showNotificationCount();
        // The badge and any open Menu both show the new values.
        showNotificationsInMenu();
    }

    @Override
    public void onNotificareCallFailure() {
        // On failure an open Menu is still refreshed with the previous values, so its pull to
        // refresh ends.
        showNotificationsInMenu();
    }

    /** Shows the counts there are on an open Menu, ending its pull to refresh. */
    private void showNotificationsInMenu() {
        Fragment menu = getSupportFragmentManager().findFragmentById(binding.rlFlMain.flMain.getId());
        // The Menu is updated only while it exists and has its view.
        if (menu instanceof NotificationsFragment && menu.getView() != null) {
            ((NotificationsFragment) menu).showNotifications(notificareValues);
        }
    }

    @Override
    public void onNotificationsRefresh() {
        // A refresh sends a new request; the result comes back through onNotificareCallSuccess or
        // onNotificareCallFailure.
        fetchNotifications();
    }

    @Override
    public void onNotificationItemClicked(@NonNull NotificareValues item) {
        // The item's redirect path opens like any Menu path.
        openInWebView(item.getPathToRedirectTo());
    }

    /** The tracker user starts the tracker session that Samsung Health records go to. */
    @Override
    public void onBelnovelUserServiceCallSuccess(@NonNull BelnovelUser belnovelUserResponse) {
        isValdicCallSuccess = true;
        // a running session of that user keeps its queue of records not yet uploaded
        User running = Session.getInstance().getUser();
        // The same user id keeps the running session. No session, or a different user, starts a
        // new one with the response's id, org and access token.
        if (running == null || !running.getBelnovelUserID().equals(belnovelUserResponse.getBelnovelUserId())) {
            Session.getInstance().startSessionWithUser(new User(belnovelUserResponse.getBelnovelUserId(),
                    belnovelUserResponse.getBelnovelOrg(), belnovelUserResponse.getBelnovelMobileAccessToken()));
        }
    }

    @Override
    public void onBelnovelUserServiceCallFailure() {
        // A failed user lookup clears the success flag, and any running tracker session is left
        // unchanged.
        isValdicCallSuccess = false;
    }
}
