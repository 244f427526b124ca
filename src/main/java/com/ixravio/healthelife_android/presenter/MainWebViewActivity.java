package com.ixravio.healthelife_android.presenter;

import android.content.Intent;
import android.graphics.Color;
import android.view.MenuItem;
import android.net.Uri;
import android.webkit.CookieManager;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;

import com.ixravio.healthelife_android.R;
import com.ixravio.healthelife_android.databinding.ActivityBaseWebviewBinding;
import com.ixravio.healthelife_android.enums.IxravioAppSwitchEnum;
import com.ixravio.healthelife_android.interfaces.ConsumerMobileDeepLinkListener;
import com.ixravio.healthelife_android.interfaces.RequestSitesApiListener;
import com.ixravio.healthelife_android.libraries.hlbiometriccryptography.BiometricCryptoManager;
import com.ixravio.healthelife_android.libraries.hlbiometriccryptography.utils.BiometricStateHelper;
import com.ixravio.healthelife_android.libraries.hlwebviewlibrary.interfaces.AlertDialogResponseListener;
import com.ixravio.healthelife_android.libraries.hlcommonslib.sharedPreferences.HLSharePreference;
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
import com.ixravio.healthelife_android.libraries.hlwebviewlibrary.util.HLServiceUtil;
import com.ixravio.healthelife_android.libraries.hlwebviewlibrary.util.HLWebViewUtil;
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

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import kotlin.Unit;

/**
 * The launcher: decides where the app goes (IxravioAppSwitchEnum) and shows the portal.
 */
public class MainWebViewActivity extends HLBaseWebViewActivity implements RequestSitesApiListener,
        BiometricCryptoManager.BiometricCryptographicResult, ConsumerMobileDeepLinkListener,
        NativeSessionMonitor.SessionListener, WellnessTokenServiceListener {

    protected ActivityBaseWebviewBinding binding;
    private IxravioAppSwitchEnum switchEnum;
    private LocalNotificationUtil trackerNotificationUtil;
    private NativeSessionMonitor sessionMonitor;

    @Override
    protected void initiateActivity() {
        binding = ActivityBaseWebviewBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        actionBar = getSupportActionBar();
        mWebView = initWebView(R.id.main_webView, R.id.progress_bar);
        mWebView.setWebViewClient(new HLBaseWebViewClient(this));
        loadingUrlPresenter = new LoadingUrlPresenterImpl();
        sessionMonitor = new NativeSessionMonitor(this, mWebView);
        sessionMonitor.subscribeToSessionEvents(this, this);
    }

    @Override
    protected void initiateFirstLoad() {
        if (HLSharePreference.getHLMobileServerUrl(this, false).isEmpty()) {
            HLSharePreference.setHLMobileServerUrl(new BuildVar().getHlMobileServerUrl(), this);
        }
        if (HLSharePreference.getIxravioAppID(this).isEmpty()) {
            HLSharePreference.setIxravioAppID(new BuildVar().getApplicationId(), this);
        }
        route(getIntent());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        route(intent);
    }

    private void route(Intent intent) {
        switchEnum = IxravioAppSwitchEnum.getAppSwitchEnum(intent, this);
        switch (switchEnum) {
            case PUSH_NOTIFICATION:
                loadPortalPage(intent.getStringExtra("msg-url"));
                break;
            case CONSUMER_DEEPLINK:
                checkConsumerDeepLinkStatus(intent);
                break;
            case APP_LINK:
                isConsumerSdkApplinkPresent = true;
                loadPortalPage(intent.getDataString());
                break;
            case SITE_SEARCH:
                startActivity(new Intent(this, SiteSearchActivity.class));
                finish();
                break;
            case PROMINENT_DISCLOSURE:
                startActivity(new Intent(intent).setClass(this, ProminentDisclosureActivity.class));
                finish();
                break;
            case QUICK_START:
                // the quick start screen comes back here with the page to sign in on
                if (intent.hasExtra(QuickStartActivity.EXTRA_SIGN_IN_URL)) {
                    String signInUrl = intent.getStringExtra(QuickStartActivity.EXTRA_SIGN_IN_URL);
                    HLWebViewUtil.startQuickStartLoadingView(this, getString(R.string.loading));
                    loadPortalPage(signInUrl.isEmpty() ? portalHome() : signInUrl);
                } else {
                    HealtheLifeUtil.startQuickStartActivity(this);
                    finish();
                }
                break;
            case DEEPLINK:
            case PREPARE_FOR_MIGRATION:
            case CHECK_FOR_SITE_DATA_CHANGES:
                SiteChangeUtil.requestSites(this);
                break;
            default:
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
        String portalUrl = SiteChangeUtil.getSelectedSitePortalUrl(this);
        return portalUrl.isEmpty() ? HLServiceUtil.getPortalUrl(this) : portalUrl;
    }

    /** Loads a page of the portal, or shows the error view when offline. */
    public void loadPortalPage(String url) {
        HLWebViewUtil.resetErrorView(this);
        if (!connectivityCheck.isNetworkConnected(this)) {
            noConnectivityErrorView(mWebView, getString(R.string.NOT_CONNECTED_MESSAGE));
            return;
        }
        loadingUrlPresenter.loadUrl(mWebView, url, this);
    }

    /**
     * Updates the stored site from the mobile server's list (matched by name, or for a migration
     * by the stored base web URL), then loads the portal.
     */
    @Override
    public void onSitesLoaded(@NonNull List<SiteModel> sitesList, int totalSites) {
        if (switchEnum == IxravioAppSwitchEnum.DEEPLINK) {
            openTenantLink(sitesList);
            return;
        }
        String storedName = SiteChangeUtil.getSelectedSiteModel(this).getName();
        String baseWebUrl = HLSharePreference.getBaseWebUrl(this);
        for (SiteModel site : sitesList) {
            boolean matches = switchEnum == IxravioAppSwitchEnum.PREPARE_FOR_MIGRATION
                    ? site.getBaseUrl().equals(baseWebUrl) : site.getName().equals(storedName);
            if (matches) {
                SiteSearchActivity.storeSelectedSite(site, this);
                break;
            }
        }
        loadPortalPage(portalHome());
    }

    @Override
    public void onSitesLoadFailed() {
        if (switchEnum == IxravioAppSwitchEnum.DEEPLINK) {
            openTenantLink(List.of());
            return;
        }
        loadPortalPage(portalHome());
    }

    /** After a sign-in: offers to keep the portal session behind the fingerprint, asks about pushes once. */
    @Override
    public void onCloudSessionFound() {
        if (HealtheLifeUtil.appCanUseBiometricLogin(this)) {
            new BiometricCryptoManager(this).showBiometricEncryptDialog(QuickStartActivity.BIOMETRIC_KEY,
                    HLSharePreference.getSessionCookie(this));
        }
        showPushOptInPrompt();
        callWellnessApis();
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
            settingsBuilder.setCustomAppBarColor(Color.parseColor(primaryColor));
        }
        if (HealtheLifeUtil.appCanUseBiometricLogin(this)) {
            settingsBuilder.addCategory("security", null, getString(R.string.settings_security));
            settingsBuilder.addSwitchPreference(getString(R.string.settings_fingerprint_summary),
                    getString(R.string.login_with_fingerprint), "security",
                    BiometricStateHelper.userHasTriggeredBiometricSwitch(this, QuickStartActivity.BIOMETRIC_KEY),
                    BiometricStateHelper.userHasEnabledBiometricAuth(this, QuickStartActivity.BIOMETRIC_KEY));
        }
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
        trackerNotificationUtil = new LocalNotificationUtil(this, LocalNotificationUtil.NotificationType.TRACKER_NOTIFICATION,
                tracker.getTitle(), tracker.getMessage(), tracker.getDelay(), tracker.getHour(),
                portalHome() + tracker.getUrlPath(), LocalNotificationUtil.NotificationType.TRACKER_NOTIFICATION.name());
        if (!trackerNotificationUtil.createAndScheduleNotification()) {
            trackerNotificationUtil.request(this);
        }
    }

    /** A reminder waiting for the notification permission is scheduled once it is granted. */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (trackerNotificationUtil != null) {
            trackerNotificationUtil.onResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    public void doNotificationRegistration(String regId) {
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
                String page = link.getEncodedPath().substring(segments.get(0).length() + 1);
                loadPortalPage(page.length() <= 1 ? portalHome() : Uri.parse(portalHome()).buildUpon()
                        .encodedPath(page).encodedQuery(link.getEncodedQuery()).build().toString());
                return;
            }
        }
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
        loadingUrlPresenter.loadUrlWithBearerToken(mWebView, portalHome(), this,
                "Bearer " + AuthenticationSession.getInstance().getConsumerAccessToken());
    }

    @Override
    public void onConsumerDeepLinkFailure(Intent intent) {
        NativeAlertView.Companion.showFailureMessage(this, R.string.Unable_to_complete_action_title,
                R.string.DEEP_LINK_FAILURE_ERROR_TEXT, null);
        loadPortalPage(portalHome());
    }

    /** Back on the portal from a native screen: the web view takes over the session again. */
    @Override
    protected void onResume() {
        super.onResume();
        sessionMonitor.relinquishControl();
    }

    @Override
    protected void onDestroy() {
        sessionMonitor.stop();
        super.onDestroy();
    }

    @Override
    public void onNativeActivityStarted() {
        sessionMonitor.seizeControl();
    }

    /** The portal ended the session while a native screen was shown: the user logs in again. */
    @Override
    public void onSessionExpired() {
        NativeAlertView.Companion.showLoggedOutMessage(this, true, setResultCode -> {
            HLBaseWebViewClient.isCloudSessionCookiePresent = false;
            hasCalledWellnessSessionTokensApi = false;
            hasCalledChallengesApi = false;
            hasCalledPhaApi = false;
            loadPortalPage(portalHome());
            return Unit.INSTANCE;
        });
    }

    /**
     * On a wellness site (one with wellness reminders), the session tokens, challenges and PHA
     * calls, each once per session.
     */
    private void callWellnessApis() {
        SiteModel site = SiteChangeUtil.getSelectedSiteModel(this);
        if (!new BuildVar().getIsWellnessApp() && site.getChallengeNotification() == null && site.getTrackerNotification() == null) {
            return;
        }
        String portalUrl = HLServiceUtil.getPortalUrl(this);
        Map<String, String> headers = new HashMap<>();
        headers.put("Cookie", CookieManager.getInstance().getCookie(portalUrl));
        WellnessTokenServiceApi api = RetrofitClient.getRetrofitInstance(portalUrl, headers).create(WellnessTokenServiceApi.class);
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
            CookieManager.getInstance().setCookie(portalUrl, token.getKey() + "=" + token.getValue());
        }
    }

    /** A running challenge schedules the site's challenge reminder, which opens its page. */
    @Override
    public void onChallengesApiCallSuccess(boolean hasActiveChallenges) {
        ChallengeNotificationModel reminder = SiteChangeUtil.getSelectedSiteModel(this).getChallengeNotification();
        if (hasActiveChallenges && reminder != null) {
            new LocalNotificationUtil(this, LocalNotificationUtil.NotificationType.CHALLENGE_NOTIFICATION,
                    reminder.getTitle(), reminder.getMessage(), reminder.getDelay(), reminder.getHour(),
                    HLServiceUtil.getPortalUrl(this) + reminder.getUrlPath(), "challengeNotification")
                    .createAndScheduleNotification();
        }
    }

    @Override
    public void onPHAApiCallSuccess(boolean hasActiveAssessments) {
        if (hasActiveAssessments) {
            displayToast(getString(R.string.PHA_INCOMPLETE_MESSAGE));
        }
    }

    @Override
    public void onBackPressed() {
        HLWebViewUtil.onWebViewBack(mWebView, false, this, isConsumerSdkApplinkPresent);
    }
}
