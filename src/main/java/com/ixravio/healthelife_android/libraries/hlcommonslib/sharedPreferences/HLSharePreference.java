/*
 * Keeps the app's settings, cookies, branding colors, navigation data and push state as typed
 * values in one private preferences file, with a static getter and setter per key. Every write
 * goes through getPrefs and apply(), which updates the in-memory copy at once and writes to disk
 * in the background. Getters return a fixed default when a key is absent, mostly an empty string,
 * false or 0. Some keys are built at call time: site-definition values append the current base web
 * URL, and onboarding flags use a key derived from a domain. Search history and request codes are
 * stored as JSON text and decoded on read.
 */
package com.ixravio.healthelife_android.libraries.hlcommonslib.sharedPreferences;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.ixravio.healthelife_android.model.SiteModel;
import com.ixravio.healthelife_android.util.AppReviewUtil;
import com.ixravio.healthelife_android.util.SiteChangeUtil;
import com.newrelic.agent.android.instrumentation.Instrumented;
import com.newrelic.agent.android.instrumentation.JSONArrayInstrumentation;
import com.newrelic.com.google.gson.Gson;
import com.newrelic.com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.net.URL;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * All members are static and take a Context; no instance state is kept, so each call opens the
 * file again through getPrefs.
 */
@Instrumented
public class HLSharePreference {

  private static final String logTag = "HLSharePreference";

  public static String getHLMobileServerUrl(Context context) {
    String zonePrefix = getZonePrefix(context);
    String region = getRegion(context);
    String siteServerUrl = getSiteServerUrl(context);

    // A zone prefix rebuilds the URL from https, the prefix and the stored URL's host only, so any
    // path or port is dropped; if the stored URL is empty or malformed, new URL throws and the URL
    // stays as it was.
    if (!zonePrefix.isEmpty()) {
      try {
        URL siteURL = new URL(siteServerUrl);
        siteServerUrl = "https://" + zonePrefix + "." + siteURL.getHost();
      } catch (Exception e) {
        Log.e(logTag, e.getMessage());
      }
    }
    // Only the first occurrence of consumermobile gets the region inserted; a URL without that
    // text is returned unchanged.
    if (!region.isEmpty()) {
      try {
        siteServerUrl = siteServerUrl.replaceFirst("consumermobile", "consumermobile" + "." + region);
      } catch (Exception e) {
        Log.e(logTag, e.getMessage());
      }
    }

    return siteServerUrl;
  }

  /**
   * With false, zone prefix and region are skipped, and the stored URL, or an empty string for a
   * prod-test site, is returned as it is.
   */
  public static String getHLMobileServerUrl(Context context, boolean isZoneCheckRequired) {
    return isZoneCheckRequired ? getHLMobileServerUrl(context) : getSiteServerUrl(context);
  }

  /**
   * A selected site whose isProdTest is true gives an empty string; a null site or a null flag
   * falls through to the stored HLMobileServerBaseUrlKey value.
   */
  private static String getSiteServerUrl(Context context) {
    SiteModel selectedSite = SiteChangeUtil.getSelectedSiteModel(context);
    if (selectedSite != null && selectedSite.isProdTest() != null && selectedSite.isProdTest())
      return "";

    SharedPreferences pref = getPrefs(context);
    return pref.getString("HLMobileServerBaseUrlKey", "");
  }

  /**
   * Keeps at most five distinct entries, newest first: an existing copy is removed before
   * inserting at index 0, then a sixth entry is dropped. Example: [b,a,c,d,e] plus a gives
   * [a,b,c,d,e]; then plus f gives [f,a,b,c,d].
   */
  public static void addToSearchHistory(String newEntry, Context context) {
    List<String> history = getSearchHistory(context);
    history.remove(newEntry);
    history.add(0, newEntry);
    if (history.size() > 5) {
      history.remove(5);
    }
    JSONArray json = new JSONArray(history);
    // Stored as JSON array text so getSearchHistory can rebuild the list in the same order.
    getPrefs(context).edit().putString("searchHistory", JSONArrayInstrumentation.toString(json)).apply();
  }

  /**
   * The file name and every key string must stay exactly as written, including their spelling,
   * because changing one leaves the values already stored under the old name unread.
   */
  private static SharedPreferences getPrefs(Context context) {
    String HL_PREF_FILE_KEY = "hl_prefrence";
    return context.getSharedPreferences(HL_PREF_FILE_KEY, Context.MODE_PRIVATE);
  }

  /**
   * The clear methods for cookies and the support id remove the key, so their getters return the
   * empty default afterwards.
   */
  public static void clearIqhCsrfCookie(Context context) {
    getPrefs(context).edit().remove("iqhCsrfCookie").apply();
  }

  public static void clearMessagingSessionCookie(Context context) {
    getPrefs(context).edit().remove("messagingSessionCookie").apply();
  }

  /**
   * Stores an empty string rather than removing the key; getRequestCodes treats empty as an empty
   * list.
   */
  public static void clearRequestCodes(Context context) {
    getPrefs(context).edit().putString("REQUEST_CODES", "").apply();
  }

  public static void clearSearchHistory(Context context) {
    // Writes an empty JSON array, which getSearchHistory reads back as an empty list.
    getPrefs(context).edit().putString("searchHistory", "[]").apply();
  }

  public static void clearSessionCookie(Context context) {
    getPrefs(context).edit().remove("sessionCookie").apply();
  }

  public static void clearSupportId(Context context) {
    getPrefs(context).edit().remove("supportId").apply();
  }

  /**
   * Defaults to true, so pushes count as allowed until false is stored.
   */
  public static boolean getAllowPushNotificationBoolean(Context context) {
    SharedPreferences sp = getPrefs(context);
    return sp.getBoolean("ALLOW_NOTIFICATIONS", true);
  }

  /**
   * Reads a yyyy-MM-dd string as midnight in the device's default time zone. When nothing is
   * stored, parsing the empty default throws ParseException. The install date from AppReviewUtil
   * is then returned and also written back, so later calls parse the stored value.
   */
  public static Date getAppReviewLastPromptDate(Context context){
    SharedPreferences pref = getPrefs(context);
    String dateStr = pref.getString("app_review_last_prompt_date", "");
    Date dateObj;
    DateFormat df = new SimpleDateFormat("yyyy-MM-dd");

    try {
      dateObj = df.parse(dateStr);
    } catch (ParseException e) {
      dateObj = AppReviewUtil.getInstallDate(context);
      setAppReviewLastPromptDate(context, dateObj);
    }
    return dateObj;
  }

  public static boolean getAppReviewOptOut(Context context)
  {
    return getPrefs(context).getBoolean("app_review_user_opt_out_preference", false);
  }

  // Android App Review ~ Retrieves the number of times the user has been prompted for an app review.
  public static int getAppReviewPromptAttemptCount(Context context) {
    return getPrefs(context).getInt("app_review_prompt_attempt_count", 0);
  }

  public static String getBaseWebUrl(Context context) {
    SharedPreferences sp = getPrefs(context);

    return sp.getString("HL_WEB_VIEW_URL", "");
  }

  public static String getBrandedAccentColor(Context context) {
    SharedPreferences sp = getPrefs(context);

    return sp.getString("ACCENT_COLOR", "");
  }

  public static String getBrandedPrimaryColor(Context context) {
    SharedPreferences sp = getPrefs(context);

    return sp.getString("PRIMARY_COLOR", "");
  }

  public static String getBrandedQuickStartColor(Context context) {
    SharedPreferences sp = getPrefs(context);

    return sp.getString("QUICK_START_COLOR", "");
  }

  public static String getBrandedSecondaryColor(Context context) {
    SharedPreferences sp = getPrefs(context);

    return sp.getString("SECONDARY_COLOR", "");
  }

  public static String getIxravioAppID(Context context) {
    SharedPreferences sp = getPrefs(context);

    return sp.getString("ApplicationID", "");
  }

  public static String getIxravioAppVersion(Context context) {

    return getPrefs(context).getString("VersionName", "");
  }

  /**
   * getBoolean returns a primitive that is boxed here, so this never returns null; the same holds
   * for the other Boolean getters.
   */
  public static Boolean getConsumerNotificationServiceEnabledBoolean(Context context) {
    SharedPreferences sp = getPrefs(context);

    return sp.getBoolean("consumer_notification_service_enabled", false);
  }

  /**
   * Creates and stores a random UUID when none is stored, then reads the key again. apply() has
   * already updated memory, so the second read returns the new id. The id then stays until the key
   * is overwritten or the file is cleared.
   */
  public static String getDeviceId(Context context) {
    if (getPrefs(context).getString("DEVICE_ID", "").isEmpty()) {
      setDeviceId(UUID.randomUUID().toString(), context);
    }
    return getPrefs(context).getString("DEVICE_ID", "");
  }

  public static boolean getDisableAccountDeletion(Context context) {
    // Defaults to true, so account deletion counts as disabled until a value is stored.
    return getPrefs(context).getBoolean("disable_account_deletion", true);
  }

  public static String getFCMToken(Context context) {
    SharedPreferences sp = getPrefs(context);

    return sp.getString("pushNotificationToken", "");
  }

  public static boolean getFirstTimeAppLoadBoolean(Context context) {
    SharedPreferences sp = getPrefs(context);

    // Defaults to true when the key has never been written.
    return sp.getBoolean("app_has_loaded_before", true);
  }

  /**
   * Returns 0 until setGenericNotificationId stores a value.
   */
  public static int getGenericNotificationId(Context context) {
    SharedPreferences sp = getPrefs(context);

    return sp.getInt("IXRAVIO_GENERIC_NOTIFICATION_ID", 0);
  }

  public static boolean getHasAcknowledgedProminentDisclosure(Context context) {
    SharedPreferences sp = getPrefs(context);

    return sp.getBoolean("hasAcknowledgedProminentDisclosure", false);
  }

  /**
   * The flag is stored per domain under getOnboardingKey's result plus a fixed suffix;
   * setHasOnboardingAlertShown builds the same key, so the two must change together.
   */
  public static boolean getHasOnboardingAlertShown(String domain, Context context) {
    SharedPreferences sp = getPrefs(context);
    String key = getOnboardingKey(domain) + "_has_onboarding_alert_shown";

    return sp.getBoolean(key, false);
  }

  public static String getIntentUrl(Context context) {
    SharedPreferences sp = getPrefs(context);

    return sp.getString("overrideIntentUrl", "");
  }

  public static String getIqhCsrfCookie(Context context) {
    return getPrefs(context).getString("iqhCsrfCookie", "");
  }

  public static Boolean getIsEAFNavEnabledBoolean(Context context) {
    SharedPreferences sp = getPrefs(context);

    return sp.getBoolean("eafNavFeatureFlagValue", false);
  }

  public static Boolean getIsNativeNavEnabledBoolean(Context context) {
    SharedPreferences sp = getPrefs(context);

    return sp.getBoolean("nativeNavfeatureFlagValue", false);
  }

  public static Boolean getIsNewNavDisabledBoolean(Context context) {
    SharedPreferences sp = getPrefs(context);

    return sp.getBoolean("newNavFeatureFlagValue", false);
  }

  public static boolean getIsSingleSiteApp(Context context) {
    SharedPreferences sp = getPrefs(context);

    return sp.getBoolean("is_single_site_app", false);
  }

  public static String getMessagingSessionCookie(Context context) {
    return getPrefs(context).getString("messagingSessionCookie", "");
  }

  /**
   * Site-definition values are keyed by a fixed prefix plus the current base web URL, so each site
   * keeps its own copy and changing HL_WEB_VIEW_URL switches which copy is read. Example: base
   * <base> gives the key logoUrl<base>.
   */
  public static String getMobileSiteDefLogoUrl(Context context) {
    SharedPreferences sp = getPrefs(context);

    return sp.getString("logoUrl" + getBaseWebUrl(context), "");
  }

  public static String getMobileSiteDefPrimaryNavItems(Context context) {
    SharedPreferences sp = getPrefs(context);

    // The prefix must match the setter's prefix character for character, or the value is not found
    // and the empty default is returned.
    return sp.getString("mobielSiteDefPrimaryNavItems" + getBaseWebUrl(context), "");
  }

  public static String getMobileSiteDefProfileNavItems(Context context) {
    SharedPreferences sp = getPrefs(context);

    return sp.getString("mobielSiteDefProfileNavItems" + getBaseWebUrl(context), "");
  }

  public static String getMobileSiteDefQuickNavItems(Context context) {
    SharedPreferences sp = getPrefs(context);

    return sp.getString("quickNavItems" + getBaseWebUrl(context), "");
  }

  public static String getMobileSiteDefTenantKey(Context context) {
    SharedPreferences sp = getPrefs(context);

    return sp.getString("tenantKey" + getBaseWebUrl(context), "");
  }

  /**
   * Returns 0 until a count is stored.
   */
  public static int getNotificationBadgeCount(Context context) {
    SharedPreferences sp = getPrefs(context);

    return sp.getInt("notificationBadgeCount", 0);
  }

  public static String getOnboardingKey(String domain) {
    // Dots become underscores and the https:// scheme is dropped
    String key = domain.replace(".", "_");
    key = key.replace("https://", "");

    return key;
  }

  public static boolean getPNAlertDialogShownBoolean(Context context) {
    SharedPreferences sp = getPrefs(context);

    return sp.getBoolean("IS_PN_ALERT_DIALOG_SHOWN", false);
  }

  public static String getPNRegistrationPath(Context context) {
    SharedPreferences sp = getPrefs(context);

    return sp.getString("pushNotificationRegistrationPath", "");
  }

  public static String getPrimaryNavItems(Context context) {
    SharedPreferences sp = getPrefs(context);

    return sp.getString("primaryNavItems", "");
  }

  public static String getProfileNavItems(Context context) {
    SharedPreferences sp = getPrefs(context);

    return sp.getString("profileNavItems", "");
  }

  public static String getPushRegistrationHost(Context context) {
    SharedPreferences sp = getPrefs(context);

    return sp.getString("notificationRegisterHost", "");
  }

  public static Boolean getQSBiometricEnabledBoolean(Context context) {
    return getPrefs(context).getBoolean("QSBiometricEnabled", false);
  }

  /**
   * Returns 0 until a width is stored.
   */
  public static int getQuickStartImageViewWidth(Context context) {
    SharedPreferences sp = getPrefs(context);

    return sp.getInt("IMAGE_WIDTH_KEY", 0);
  }

  public static String getRegion(Context context) {
    SharedPreferences sp = getPrefs(context);

    return sp.getString("region", "");
  }

  /**
   * Decodes a JSON array of integers with Gson; an absent or empty value gives a new empty list.
   * Each call builds a fresh list, so changes to it are kept only when written back, as
   * saveRequestCode does.
   */
  public static ArrayList<Integer> getRequestCodes(Context context) {
    Gson gson = new Gson();
    SharedPreferences sp = getPrefs(context);
    String json = sp.getString("REQUEST_CODES", "");
    Type type = new TypeToken<ArrayList<Integer>>() {
    }.getType();
    if (json.isEmpty()) {
      return new ArrayList<>();
    } else {
      return gson.fromJson(json, type);
    }
  }

  public static boolean getSamsungHealthPrePromptOptOut(Context context)
  {
    return getPrefs(context).getBoolean("smasung_health_prompt_opt_out_preference", false);
  }

  /**
   * Builds a new LinkedList on each call. An absent key parses the [] default, and a stored value
   * that is not valid JSON is caught and gives an empty list.
   */
  public static List<String> getSearchHistory(Context context) {
    List<String> result = new LinkedList<>();
    try {
      JSONArray json = new JSONArray(getPrefs(context).getString("searchHistory", "[]"));
      for (int i = 0; i < json.length(); i++) {
        result.add((String) json.get(i));
      }
    } catch (JSONException ignored) {
    }
    return result;
  }

  public static String getSelectedSiteModel(Context context) {
    SharedPreferences sp = getPrefs(context);

    return sp.getString("selectedSiteModel", "");
  }

  public static String getSelectedSiteRealmID(Context context) {
    SharedPreferences sp = getPrefs(context);

    return sp.getString("selectedSiteRealmId", "");
  }

  public static boolean getSensitiveMessagingDialogFlag(Context context) {
    SharedPreferences sp = getPrefs(context);

    return sp.getBoolean("sensitiveMessagingShowDialog", false);
  }

  public static String getSessionCookie(Context context) {
    return getPrefs(context).getString("sessionCookie", "");
  }

  public static String getSupportId(Context context) {
    return getPrefs(context).getString("supportId", "");
  }

  /**
   * Returns null, not an empty set, when nothing is stored; by the SharedPreferences contract,
   * callers must not modify the returned set.
   */
  public static Set<String> getVisitedSites(Context context){
    SharedPreferences sp = getPrefs(context);

    return sp.getStringSet("visitedSites", null);
  }

  public static String getZonePrefix(Context context) {
    SharedPreferences sp = getPrefs(context);

    return sp.getString("zone_prefix", "");
  }

  /**
   * Appends the code only if it is absent, then writes the whole list back as JSON. Example:
   * stored [3,7] with code 7 stays [3,7]; with code 9 it becomes [3,7,9].
   */
  public static void saveRequestCode(int code, Context context) {
    ArrayList<Integer> currentCodes = getRequestCodes(context);
    if (!currentCodes.contains(code)) {
      currentCodes.add(code);
    }
    Gson gson = new Gson();
    String json = gson.toJson(currentCodes);
    getPrefs(context).edit().putString("REQUEST_CODES", json).apply();
  }

  public static void setAllowPushNotificationBoolean(boolean allow, Context context) {
    getPrefs(context).edit().putBoolean("ALLOW_NOTIFICATIONS", allow).apply();
  }

  /**
   * Uses the same yyyy-MM-dd pattern the getter parses, so the time of day is dropped.
   */
  public static void setAppReviewLastPromptDate(Context context, Date lastPromptDate) {
    DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
    String dateStr = dateFormat.format(lastPromptDate);
    getPrefs(context).edit().putString("app_review_last_prompt_date", dateStr).apply();
  }

  public static void setAppReviewOptOut(Context context, boolean optOut) {
    getPrefs(context).edit().putBoolean("app_review_user_opt_out_preference", optOut).apply();
  }

  public static void setAppReviewPromptAttemptCount(Context context, int attemptCount) {
    getPrefs(context).edit().putInt("app_review_prompt_attempt_count", attemptCount).apply();
  }

  public static void setBaseWebUrl(String baseUrl, Context context) {
    getPrefs(context).edit().putString("HL_WEB_VIEW_URL", baseUrl).apply();
  }

  public static void setBrandedAccentColor(String color, Context context) {
    getPrefs(context).edit().putString("ACCENT_COLOR", color).apply();
  }

  public static void setBrandedPrimaryColor(String color, Context context) {
    getPrefs(context).edit().putString("PRIMARY_COLOR", color).apply();
  }

  public static void setBrandedQuickstartColor(String color, Context context) {
    getPrefs(context).edit().putString("QUICK_START_COLOR", color).apply();
  }

  public static void setBrandedSecondaryColor(String color, Context context) {
    getPrefs(context).edit().putString("SECONDARY_COLOR", color).apply();
  }

  public static void setIsSingleSiteApp(boolean option, Context context) {
    getPrefs(context).edit().putBoolean("is_single_site_app", option).apply();
  }

  public static void setIxravioAppID(String ixravioAppID, Context context) {
    getPrefs(context).edit().putString("ApplicationID", ixravioAppID).apply();
  }

  public static void setIxravioAppVersion(String ixravioAppVersion, Context context) {
    getPrefs(context).edit().putString("VersionName", ixravioAppVersion).apply();
  }

  /**
   * putBoolean takes a primitive, so this Boolean argument is unboxed and a null throws
   * NullPointerException; the other Boolean-typed setters behave the same way.
   */
  public static void setConsumerNotificationServiceEnabledBoolean(Boolean pNEnabled, Context context) {
    getPrefs(context).edit().putBoolean("consumer_notification_service_enabled", pNEnabled).apply();
  }

  public static void setDeviceId(String deviceID, Context context) {
    getPrefs(context).edit().putString("DEVICE_ID", deviceID).apply();
  }

  public static void setDisableAccountDeletion(Context context, boolean isAccountDeleteDisabled) {
    getPrefs(context).edit().putBoolean("disable_account_deletion", isAccountDeleteDisabled).apply();
  }

  public static void setFCMToken(String token, Context context) {
    getPrefs(context).edit().putString("pushNotificationToken", token).apply();
  }

  public static void setFirstTimeAppLoadBoolean(boolean hasAppLoadedBefore, Context context) {
    getPrefs(context).edit().putBoolean("app_has_loaded_before", hasAppLoadedBefore).apply();
  }

  public static void setGenericNotificationId(int notificationId, Context context) {
    getPrefs(context).edit().putInt("IXRAVIO_GENERIC_NOTIFICATION_ID", notificationId).apply();
  }

  public static void setHLMobileServerUrl(String HLMobileServerUrl, Context context) {
    getPrefs(context).edit().putString("HLMobileServerBaseUrlKey", HLMobileServerUrl).apply();
  }

  /**
   * Only ever stores true; no method in this class sets it back to false.
   */
  public static void setHasAcknowledgedProminentDisclosure(Context context) {
    getPrefs(context).edit().putBoolean("hasAcknowledgedProminentDisclosure", true).apply();
  }

  public static void setHasOnboardingAlertShown(String domain, Context context, boolean hasOnboardingShown) {

    String key = getOnboardingKey(domain) + "_has_onboarding_alert_shown";

    getPrefs(context).edit().putBoolean(key, hasOnboardingShown).apply();
  }

  public static void setIntentUrl(String url, Context context) {
    getPrefs(context).edit().putString("overrideIntentUrl", url).apply();
  }

  public static void setIqhCsrfCookie(String iqhCookie, Context context) {
    getPrefs(context).edit().putString("iqhCsrfCookie", iqhCookie).apply();
  }

  public static void setIsEAFNavEnabledBoolean(Boolean navEnabled, Context context) {
    getPrefs(context).edit().putBoolean("eafNavFeatureFlagValue", navEnabled).apply();
  }

  public static void setIsNativeNavEnabledBoolean(Boolean navEnabled, Context context) {
    getPrefs(context).edit().putBoolean("nativeNavfeatureFlagValue", navEnabled).apply();
  }

  public static void setIsNewNavDisabledBoolean(Boolean navDisabled, Context context) {
    getPrefs(context).edit().putBoolean("newNavFeatureFlagValue", navDisabled).apply();
  }

  public static void setMessagingSessionCookie(String sessionCookie, Context context) {
    getPrefs(context).edit().putString("messagingSessionCookie", sessionCookie).apply();
  }

  /**
   * The key uses the base web URL stored at the moment of the call, so setBaseWebUrl must run
   * first for the value to belong to the intended site; the other site-definition setters work the
   * same way.
   */
  public static void setMobileSiteDefLogoUrl(String logoUrl, Context context) {
    getPrefs(context).edit().putString("logoUrl" + getBaseWebUrl(context), logoUrl).apply();
  }

  public static void setMobileSiteDefPrimaryNavItems(String primaryNavItems, Context context) {
    getPrefs(context).edit().putString("mobielSiteDefPrimaryNavItems" + getBaseWebUrl(context), primaryNavItems).apply();
  }

  public static void setMobileSiteDefProfileNavItems(String profileNavItems, Context context) {
    getPrefs(context).edit().putString("mobielSiteDefProfileNavItems" + getBaseWebUrl(context), profileNavItems).apply();
  }

  public static void setMobileSiteDefQuickNavItems(String quickNavItems, Context context) {
    getPrefs(context).edit().putString("quickNavItems" + getBaseWebUrl(context), quickNavItems).apply();
  }

  public static void setMobileSiteDefTenantKey(String tenantKey, Context context) {
    getPrefs(context).edit().putString("tenantKey" + getBaseWebUrl(context), tenantKey).apply();
  }

  public static void setNotificationBadgeCount(int count, Context context) {
    getPrefs(context).edit().putInt("notificationBadgeCount", count).apply();
  }

  public static void setPNAlertDialogShownBoolean(boolean pNAlertShown, Context context) {
    getPrefs(context).edit().putBoolean("IS_PN_ALERT_DIALOG_SHOWN", pNAlertShown).apply();
  }

  public static void setPNRegistarationPath(String pNResitrationPath, Context context) {
    getPrefs(context).edit().putString("pushNotificationRegistrationPath", pNResitrationPath).apply();
  }

  public static void setPrimaryNavItems(String primaryNavItems, Context context) {
    getPrefs(context).edit().putString("primaryNavItems", primaryNavItems).apply();
  }

  public static void setProfileNavItems(String profileNavItems, Context context) {
    getPrefs(context).edit().putString("profileNavItems", profileNavItems).apply();
  }

  public static void setPushRegistrationHost(String pushRegisterhHost, Context context) {
    getPrefs(context).edit().putString("notificationRegisterHost", pushRegisterhHost).apply();
  }

  public static void setQSBiometricEnabledBoolean(Boolean biometricEnabled, Context context) {
    getPrefs(context).edit().putBoolean("QSBiometricEnabled", biometricEnabled).apply();
  }

  public static void setQuickStartImageViewWidth(int width, Context context){
    getPrefs(context).edit().putInt("IMAGE_WIDTH_KEY", width).apply();
  }

  /**
   * A non-empty region makes getHLMobileServerUrl insert it after consumermobile; storing an empty
   * string turns that off.
   */
  public static void setRegion(String region, Context context) {
    getPrefs(context).edit().putString("region", region).apply();
  }

  public static void setSamsungHealthPrePromptOptOut(Context context, boolean optOut)
  {
    getPrefs(context).edit().putBoolean("smasung_health_prompt_opt_out_preference", optOut).apply();
  }

  public static void setSelectedSiteModel(String selectedSiteModel, Context context) {
    getPrefs(context).edit().putString("selectedSiteModel", selectedSiteModel).apply();
  }

  public static void setSelectedSiteRealmId(String selectedSiteRealmId, Context context) {
    getPrefs(context).edit().putString("selectedSiteRealmId", selectedSiteRealmId).apply();
  }

  public static void setSensitiveMessagingDialogFlag(boolean sensitiveMessagingShownFlag, Context context) {
    getPrefs(context).edit().putBoolean("sensitiveMessagingShowDialog", sensitiveMessagingShownFlag).apply();
  }

  public static void setSessionCookie(String sessionCookie, Context context) {
    getPrefs(context).edit().putString("sessionCookie", sessionCookie).apply();
  }

  public static void setSupportId(String clientId, Context context) {
    getPrefs(context).edit().putString("supportId", clientId).apply();
  }

  /**
   * Passing null to putStringSet removes the key, after which getVisitedSites returns null.
   */
  public static void setVisitedSites(Set<String> visitedSites, Context context){
    getPrefs(context).edit().putStringSet("visitedSites", visitedSites).apply();
  }

  /**
   * A non-empty prefix makes getHLMobileServerUrl rebuild the URL from the host; storing an empty
   * string turns that off.
   */
  public static void setZonePrefix(String zonePrefix, Context context) {
    getPrefs(context).edit().putString("zone_prefix", zonePrefix).apply();
  }

}
