/*
 * Static helpers for WebView screens: deciding which URLs may be loaded or returned to, walking
 * back through WebView history, building a bottom navigation bar from nav definitions stored as
 * JSON in shared preferences, and showing or removing error and loader fragments in fixed frames
 * of the activity layout. setUpBottomNavigation filters the quick navigation list, falls back to
 * primary nav items for patient portals, and returns a map from menu item id to URI for the caller
 * to route taps. Helpers that show or remove fragments cast the Context to FragmentActivity, so
 * they need a running activity.
 */
package com.ixravio.healthelife_android.libraries.hlwebviewlibrary.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebBackForwardList;
import android.webkit.WebView;

import androidx.annotation.DrawableRes;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.ixravio.healthelife_android.R;
import com.ixravio.healthelife_android.libraries.hlcommonslib.sharedPreferences.HLSharePreference;
import com.ixravio.healthelife_android.libraries.hlcommonslib.util.AppType;
import com.ixravio.healthelife_android.libraries.hlwebviewlibrary.error.ErrorView;
import com.ixravio.healthelife_android.libraries.hlwebviewlibrary.fragments.QuickStartLoaderFragment;
import com.ixravio.healthelife_android.libraries.hlwebviewlibrary.model.EAFNavResponseKt;
import com.ixravio.healthelife_android.libraries.hlwebviewlibrary.model.MobileSiteDefNavItem;
import com.ixravio.healthelife_android.libraries.hlwebviewlibrary.model.MobileSiteDefQuickNavigation;
import com.ixravio.healthelife_android.libraries.hlwebviewlibrary.presenter.HLBaseWebViewActivity;
import com.ixravio.healthelife_android.libraries.hlwebviewlibrary.webclients.HLBaseWebViewClient;
import com.ixravio.healthelife_android.util.HealtheLifeUtil;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

public class HLWebViewUtil {
    private static final String logTag = HLWebViewUtil.class.getSimpleName();

    /**
     * Checks the url to see if it meets patterns of urls we can't load
     * @param url the url to check
     * @return true if we deem the url to be loadable, false otherwise
     */
    public static boolean urlIsLoadable(String url) {
        // Passes isOauth false, so any path containing oauth is rejected.
        return urlIsLoadable(url, false);
    }

    public static boolean urlIsLoadable(String url, boolean isOauth) {
        Uri uri = Uri.parse(url);
        String path = uri.getPath();
        // getPath can return null, for example for an opaque URI; an empty path keeps the contains
        // checks from throwing.
        if (path == null) {
            path = "";
        }
        return uri.isHierarchical() &&
                !path.contains("login_callback") &&
                !path.contains("select-org") &&
                !path.contains("/saml") &&
                (isOauth || !path.contains("oauth")) &&
                !path.contains("keep-alive") &&
                !path.contains("notificare") &&
                !path.contains("context_eaf") &&
                !path.contains("session_tokens") &&
                !path.contains("pagelet") &&
                !path.contains("favicon") &&
                !url.equalsIgnoreCase("about:blank");
    }

    /**
     * Indexes only second-level items: each group's children are scanned and only the four listed
     * aliases are kept, keyed by alias, so a later duplicate alias replaces an earlier one and the
     * groups themselves are never indexed.
     */
    private static HashMap indexNavItemsByAlias(List navItems) {
        HashMap navMap = new HashMap();
        Iterator groupIter = navItems.iterator();
        while (groupIter.hasNext()) {
            MobileSiteDefNavItem group = (MobileSiteDefNavItem) groupIter.next();
            List children = group.getNavItems();
            if (children == null) {
                continue;
            }
            Iterator childIter = children.iterator();
            while (childIter.hasNext()) {
                MobileSiteDefNavItem child = (MobileSiteDefNavItem) childIter.next();
                String alias = child.getAlias();
                if (alias == null) {
                    continue;
                }
                if (alias.equals("messaging_inbox")) {
                    navMap.put("messaging_inbox", child);
                } else if (alias.equals("health_record_medications")) {
                    navMap.put("health_record_medications", child);
                } else if (alias.equals("health_record_results")) {
                    navMap.put("health_record_results", child);
                } else if (alias.equals("scheduling_appointments")) {
                    navMap.put("scheduling_appointments", child);
                }
            }
        }
        return navMap;
    }

    /**
     * Exact alias match; any alias other than the first three, including unknown ones, gets the
     * results icon.
     */
    private static int getBottomNavIconForAlias(String alias) {
        if (alias.equals("messaging_inbox")) {
            return R.drawable.email;
        } else if (alias.equals("scheduling_appointments")) {
            return R.drawable.btm_nav_scheduling;
        } else if (alias.equals("health_record_medications")) {
            return R.drawable.btm_nav_health_record;
        } else {
            return R.drawable.btm_nav_results;
        }
    }

    /**
     * When embedded, the context must be an Activity; moveTaskToBack(true) sends the whole task
     * back, and the local broadcast reaches only receivers registered with LocalBroadcastManager
     * in this process.
     */
    public static void backToHomeScreen(boolean isEmbeddedApp, Context context) {
        // when embedded, move the task to the back and notify the host app,
        // otherwise just navigate to the home screen
        if(isEmbeddedApp) {
            ((Activity)context).moveTaskToBack(true);

            Intent intent = new Intent();
            intent.setAction("backButtonPressedOnAppLink");
            LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
        } else {
            Intent intent = new Intent(Intent.ACTION_MAIN);
            intent.addCategory(Intent.CATEGORY_HOME);
            // Starting an activity from a non-Activity context requires FLAG_ACTIVITY_NEW_TASK.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }

    /**
     * Same alias order as getBottomNavIconForAlias, so a title and its icon match; any other alias
     * falls to the results title.
     */
    private static String getNavTitleForAlias(String alias, Context context) {
        if (alias.equals("messaging_inbox")) {
            return context.getString(R.string.MESSAGING);
        } else if (alias.equals("scheduling_appointments")) {
            return context.getString(R.string.APPOINTMENTS);
        } else if (alias.equals("health_record_medications")) {
            return context.getString(R.string.MEDICATIONS);
        } else {
            return context.getString(R.string.RESULTS);
        }
    }

    /**
     * Keeps, in input order, each quick nav whose alias contains any listed substring; null input
     * yields an empty list.
     */
    private static ArrayList filterQuickNavigations(ArrayList quickNavigations) {
        ArrayList filteredQuickNavs = new ArrayList();
        if (quickNavigations == null) {
            return filteredQuickNavs;
        }

        ArrayList<String> aliasList = new ArrayList<String>();
        aliasList.add("messaging");
        aliasList.add("scheduling");
        aliasList.add("health_record");
        aliasList.add("wellness_events");
        aliasList.add("wellness_campaigns");
        aliasList.add("wellness_incentives");
        aliasList.add("wellness_education");
        aliasList.add("wellness_trackers");
        aliasList.add("wellness_trackers_glucose");
        aliasList.add("wellness_trackers_blood_pressure");
        aliasList.add("wellness_trackers_physical_activity");
        aliasList.add("wellness_trackers_steps");
        aliasList.add("wellness_trackers_weight");

        Iterator navIter = quickNavigations.iterator();
        while (navIter.hasNext()) {
            MobileSiteDefQuickNavigation navItem = (MobileSiteDefQuickNavigation) navIter.next();
            Iterator aliasIter = aliasList.iterator();
            while (aliasIter.hasNext()) {
                String filteredAlias = (String) aliasIter.next();
                // Substring match, not equality: an alias of messaging_inbox is kept through
                // messaging, and wellness_trackers_steps already matches through wellness_trackers
                // before its specific entry is reached.
                if (navItem.getAlias().contains(filteredAlias)) {
                    filteredQuickNavs.add(navItem);
                    // add each item only once even if several aliases match
                    break;
                }
            }
        }
        return filteredQuickNavs;
    }

    /**
     * The context must be a FragmentActivity whose layout has error_view_frame_layout. The frame
     * is made visible before the fragment goes in; the fragment is added rather than replaced, so
     * a second call leaves two fragments in the frame, while resetErrorView removes only the one
     * findFragmentById returns.
     */
    public static void displayErrorView(Context context, String title, String errorMessage, String primaryButtonTitle, String errorDescription) {
        Fragment errorView = new ErrorView();
        Bundle bundle = new Bundle();
        bundle.putString("ERROR_TITLE_KEY", title);
        bundle.putString("ERROR_TEXT_KEY", errorMessage);
        bundle.putString("ERROR_BUTTON_END_KEY", primaryButtonTitle);
        bundle.putString("ERROR_DESCRIPTION", errorDescription);
        errorView.setArguments(bundle);
        ((Activity)context).findViewById(R.id.error_view_frame_layout).setVisibility(View.VISIBLE);

        FragmentManager fragmentManager = ((FragmentActivity)context).getSupportFragmentManager();
        // commitAllowingStateLoss does not throw if the activity has already saved its state, but
        // the change can be lost if that state is later restored.
        fragmentManager.beginTransaction()
                .add(R.id.error_view_frame_layout, errorView, "ERROR_FRAGMENT_TAG")
                .commitAllowingStateLoss();
    }

    /**
     * Given how both checks read the preferences, this is true when the new-nav-disabled flag is
     * set or the EAF nav flag is set.
     */
    public static boolean doesAppUseNativeNavigation(Context context) {
        return isContextEafApp(context) || isMobileSiteDefApp(context);
    }

    /**
     * Uses at most the first two filtered quick navs, in list order, with their own titles and
     * alias-based icons; the result maps each added menu item id to its item's URI, and an empty
     * list adds nothing and returns an empty map.
     */
    private static HashMap addQuickNavMenuItems(Menu menu, ArrayList filteredQuickNavs) {
        HashMap menuItems = new HashMap();

        // we only support 2 quick nav items on the bottom nav
        if (filteredQuickNavs.size() > 0) {
            MobileSiteDefQuickNavigation quickNav = (MobileSiteDefQuickNavigation) filteredQuickNavs.get(0);
            MenuItem firstCustomQuickItem = menu.add(Menu.NONE, R.id.first_custom_quick_nav_item_id, 0, quickNav.getTitle());
            firstCustomQuickItem.setIcon(HLWebViewUtil.getDrawableId(quickNav.getAlias()));
            menuItems.put(R.id.first_custom_quick_nav_item_id, quickNav.getUri());
        }
        if (filteredQuickNavs.size() > 1) {
            MobileSiteDefQuickNavigation quickNav = (MobileSiteDefQuickNavigation) filteredQuickNavs.get(1);
            MenuItem secondCustomQuickItem = menu.add(Menu.NONE, R.id.second_custom_quick_nav_item_id, 0, quickNav.getTitle());
            secondCustomQuickItem.setIcon(HLWebViewUtil.getDrawableId(quickNav.getAlias()));
            menuItems.put(R.id.second_custom_quick_nav_item_id, quickNav.getUri());
        }
        return menuItems;
    }

    /**
     * Picks up to two primary items by a fixed priority of messaging inbox, medications, results,
     * appointments; for example a nav with only results and appointments gives results first and
     * appointments second. Titles and icons come from local resources for the alias, not from the
     * item, and the map links each added id to the item's URI.
     */
    private static HashMap addPrimaryNavMenuItems(Menu menu, Context context, List navGroupList) {
        HashMap menuItems = new HashMap();
        HashMap navMap = indexNavItemsByAlias(navGroupList);
        ArrayList primaryNavItems = listPrimaryNavItems(navMap);

        if (primaryNavItems.size() > 0) {
            MobileSiteDefNavItem primaryNavItem1 = (MobileSiteDefNavItem) primaryNavItems.get(0);
            String title1 = getNavTitleForAlias(primaryNavItem1.getAlias(), context);
            MenuItem firstCustomQuickItem = menu.add(Menu.NONE, R.id.first_custom_quick_nav_item_id, 0, title1);
            firstCustomQuickItem.setIcon(HLWebViewUtil.getBottomNavIconForAlias(primaryNavItem1.getAlias()));
            menuItems.put(R.id.first_custom_quick_nav_item_id, primaryNavItem1.getUri());
        }
        if (primaryNavItems.size() > 1) {
            MobileSiteDefNavItem primaryNavItem2 = (MobileSiteDefNavItem) primaryNavItems.get(1);
            String title2 = getNavTitleForAlias(primaryNavItem2.getAlias(), context);
            MenuItem secondCustomQuickItem = menu.add(Menu.NONE, R.id.second_custom_quick_nav_item_id, 0, title2);
            secondCustomQuickItem.setIcon(HLWebViewUtil.getBottomNavIconForAlias(primaryNavItem2.getAlias()));
            menuItems.put(R.id.second_custom_quick_nav_item_id, primaryNavItem2.getUri());
        }
        return menuItems;
    }

    /**
     * Reads the map in a fixed order rather than HashMap iteration order, so the priority is
     * stable; absent aliases are simply left out.
     */
    private static ArrayList listPrimaryNavItems(HashMap navMap) {
        ArrayList primaryNavItems = new ArrayList();
        Set navItemSet = navMap.keySet();
        if (navItemSet.contains("messaging_inbox")) {
            primaryNavItems.add(navMap.get("messaging_inbox"));
        }
        if (navItemSet.contains("health_record_medications")) {
            primaryNavItems.add(navMap.get("health_record_medications"));
        }
        if (navItemSet.contains("health_record_results")) {
            primaryNavItems.add(navMap.get("health_record_results"));
        }
        if (navItemSet.contains("scheduling_appointments")) {
            primaryNavItems.add(navMap.get("scheduling_appointments"));
        }
        return primaryNavItems;
    }

    @DrawableRes
    public static int getDrawableId(String alias) {
        if (alias.contains("messaging")) {
            return R.drawable.email;
        } else if (alias.contains("scheduling")) {
            return R.drawable.btm_nav_scheduling;
        } else if (alias.contains("health_record")) {
            return R.drawable.btm_nav_health_record;
        } else if (alias.contains("wellness_events")) {
            return R.drawable.btm_nav_events;
        } else if (alias.contains("wellness_campaigns")) {
            return R.drawable.btm_nav_incentives;
        } else if (alias.contains("wellness_incentives")) {
            return R.drawable.btm_nav_incentives;
        } else if (alias.contains("wellness_education")) {
            return R.drawable.btm_nav_education;
        } else if (alias.contains("wellness_trackers_glucose")) {
            return R.drawable.btm_nav_glucose;
        } else if (alias.contains("wellness_trackers_blood_pressure")) {
            return R.drawable.btm_nav_blood_pressure;
        } else if (alias.contains("wellness_trackers_physical_activity")) {
            return R.drawable.btm_nav_physical_activity;
        } else if (alias.contains("wellness_trackers_steps")) {
            return R.drawable.btm_nav_steps;
        } else if (alias.contains("wellness_trackers_weight")) {
            return R.drawable.btm_nav_weight;
        } else if (alias.contains("wellness_trackers")){
            // generic trackers alias, checked after the specific tracker aliases
            return R.drawable.btm_nav_blood_pressure;
        } else {
            return R.drawable.btm_nav_default_icon;
        }
    }

    /**
     * Empty or missing stored JSON gives an empty list; otherwise Gson parses it, so malformed
     * JSON throws instead of returning an empty list.
     */
    public static ArrayList<MobileSiteDefNavItem> getMobileSiteDefPrimaryNavItems(Context context) {
        ArrayList<MobileSiteDefNavItem> navItemList = new ArrayList<>();
        String navItems = HLSharePreference.getMobileSiteDefPrimaryNavItems(context);
        if(TextUtils.isEmpty(navItems)) return navItemList;

        Gson gson = EAFNavResponseKt.getGson();
        // The anonymous TypeToken subclass keeps the generic element type, so Gson builds
        // MobileSiteDefNavItem objects rather than maps.
        navItemList = gson.fromJson(navItems, new TypeToken<ArrayList<MobileSiteDefNavItem>>(){}.getType());
        return navItemList;
    }

    /**
     * Same as the primary reader, but for the stored profile nav items.
     */
    public static ArrayList<MobileSiteDefNavItem> getMobileSiteDefProfileNavItems(Context context) {
        ArrayList<MobileSiteDefNavItem> navItemList = new ArrayList<>();
        String navItems = HLSharePreference.getMobileSiteDefProfileNavItems(context);
        if(TextUtils.isEmpty(navItems)) return navItemList;

        Gson gson = EAFNavResponseKt.getGson();
        navItemList = gson.fromJson(navItems, new TypeToken<ArrayList<MobileSiteDefNavItem>>(){}.getType());
        return navItemList;
    }

    /**
     * Same pattern, parsing the stored quick navigation JSON into MobileSiteDefQuickNavigation
     * items.
     */
    public static ArrayList<MobileSiteDefQuickNavigation> getMobileSiteDefQuickNavItems(Context context) {
        ArrayList<MobileSiteDefQuickNavigation> navItemList = new ArrayList<>();
        String navItems = HLSharePreference.getMobileSiteDefQuickNavItems(context);
        if(TextUtils.isEmpty(navItems)) return navItemList;

        Gson gson = EAFNavResponseKt.getGson();
        navItemList = gson.fromJson(navItems, new TypeToken<ArrayList<MobileSiteDefQuickNavigation>>(){}.getType());
        return navItemList;
    }

    /**
     * Returns null for a malformed URL after logging, so callers must check for null.
     */
    public static URL getURL(String urlLink) {
        URL url = null;

        try {
            url = new URL(urlLink);
        } catch (MalformedURLException ex) {
            Log.e(logTag, ex.getMessage());
        }

        return url;
    }

    /**
     * getPackageInfo throws NameNotFoundException when the package manager cannot find the
     * package, which leaves installed false.
     */
    public static boolean isAppInstalled(String packageName, PackageManager manager) {
        boolean installed = false;
        try {
            manager.getPackageInfo(packageName, 0);
            installed = true;
        } catch (PackageManager.NameNotFoundException e) {
            // if an exception happens the application is not available
        }
        return installed;
    }

    public static boolean isContextEafApp(Context context) {
        return HLSharePreference.getIsNewNavDisabledBoolean(context);
    }

    /**
     * True only when EAF nav is enabled and the new-nav-disabled flag is off, so this and
     * isContextEafApp are never both true.
     */
    public static boolean isMobileSiteDefApp(Context context) {
        return HLSharePreference.getIsEAFNavEnabledBoolean(context) && !HLSharePreference.getIsNewNavDisabledBoolean(context);
    }

    /**
     * Walks back through a single snapshot of the history, one step further each loop, skipping
     * URLs urlIsLoadable rejects, and jumps straight back to the first acceptable one. For
     * example, with history A, a login_callback page, B and B current, offset -1 hits the callback
     * page and is skipped, then offset -2 finds A and goBackOrForward(-2) is called.
     */
    public static void onWebViewBack(WebView webView, boolean isOauth, Context context, boolean isEmbeddedApp) {
        // Iterate backwards through the web backstack so we can exclude urls we don't want to go back to
        int offset = -1;
        boolean suitableUrlFound = false;
        WebBackForwardList history = webView.copyBackForwardList();
        while (webView.canGoBackOrForward(offset) && !suitableUrlFound) {
            // canGoBackOrForward(offset) in the loop condition keeps currentIndex plus offset
            // inside the history.
            String loadUrl = history.getItemAtIndex(history.getCurrentIndex() + offset).getUrl();
            if (HLWebViewUtil.urlIsLoadable(loadUrl, isOauth)) {
                URL backUrl = HLWebViewUtil.getURL(loadUrl);
                // on a master site, stop instead of going back to a page on the base web url's host
                if (!isOauth && HLBaseWebViewActivity.isMasterSite && backUrl != null &&
                        HLSharePreference.getBaseWebUrl(context).contains(backUrl.getHost())) {
                    // Breaking leaves suitableUrlFound false, so the fallback below runs instead
                    // of returning to that page.
                    break;
                }
                webView.goBackOrForward(offset);
                suitableUrlFound = true;
            }
            offset--;
        }
        // Reached when history runs out or the master-site check stops the walk: OAuth screens
        // just finish, cloud or IdP apps go to the home screen, and others open QuickStart before
        // finishing this activity.
        if (!suitableUrlFound) {
            if (isOauth) {
                ((Activity) context).finish();
            } else if (HealtheLifeUtil.isIxravioIdpApp(context) || HLBaseWebViewClient.isCloudSessionCookiePresent) {
                // back to home screen for cloud apps
                HLWebViewUtil.backToHomeScreen(isEmbeddedApp, context);
            } else { // back to QuickStart view
                HealtheLifeUtil.startQuickStartActivity(context);
                ((Activity) context).finish();
            }
        }
    }

    /**
     * Hides the frame only when a fragment was in it. Plain commit throws IllegalStateException if
     * the activity has already saved its state, unlike the state-loss-tolerant commit in the
     * loader reset.
     */
    public static void resetErrorView(Context context) {
        FragmentActivity fa = (FragmentActivity) context;
        if (fa.getSupportFragmentManager().findFragmentById(R.id.error_view_frame_layout) != null) {
            fa.getSupportFragmentManager().beginTransaction()
                    .remove(fa.getSupportFragmentManager().findFragmentById(R.id.error_view_frame_layout)).commit();
            ((Activity) context).findViewById(R.id.error_view_frame_layout).setVisibility(View.GONE);
        }
    }

    /**
     * Same as resetErrorView for the loader frame, but commits allowing state loss, so it can be
     * called after the activity saved its state.
     */
    public static void resetQuickStartLoaderView(Context context) {
        FragmentActivity fa = (FragmentActivity) context;
        if (fa.getSupportFragmentManager().findFragmentById(R.id.quickstart_loader_frame_layout) != null) {
            fa.getSupportFragmentManager().beginTransaction()
                    .remove(fa.getSupportFragmentManager().findFragmentById(R.id.quickstart_loader_frame_layout)).commitAllowingStateLoss();
            ((Activity) context).findViewById(R.id.quickstart_loader_frame_layout).setVisibility(View.GONE);
        }
    }

    /**
     * Rebuilds the whole bar on each call: Home first, up to two middle items, Menu last, with all
     * items at order 0 so they keep insertion order. The context must implement
     * OnNavigationItemSelectedListener or the cast throws ClassCastException. The returned map is
     * empty when no quick navs pass the filter and the base URL is not a patient portal.
     */
    public static HashMap<Integer, String> setUpBottomNavigation(BottomNavigationView bottomNavView, ArrayList<MobileSiteDefQuickNavigation> mobileSiteDefQuickNavigationList, Context context) {
        Menu menu = bottomNavView.getMenu();
        HashMap<Integer, String> menuItemURLs;
        // Clearing first lets repeated calls replace, not append to, the previous items.
        menu.clear();
        MenuItem home = menu.add(Menu.NONE, R.id.btm_navigation_home, 0, context.getString(R.string.btm_nav_home));
        home.setIcon(R.drawable.btm_nav_home);
        menuItemURLs = new HashMap<>();

        // Filtering a null list yields an empty one, which sends the setup down the primary-nav
        // path.
        ArrayList filteredQuickNavs = HLWebViewUtil.filterQuickNavigations(mobileSiteDefQuickNavigationList);

        // If there are not filtered quicknavs, fall back to primary nav
        if (filteredQuickNavs.isEmpty()) {
            // Primary nav is only used for patient portal apps
            if (AppType.isPatientPortal(HLSharePreference.getBaseWebUrl(context))) {
                menuItemURLs = addPrimaryNavMenuItems(menu, context, getMobileSiteDefPrimaryNavItems(context));
            }
        } else {
            menuItemURLs = addQuickNavMenuItems(menu, filteredQuickNavs);
        }

        MenuItem overflow_menu = menu.add(Menu.NONE, R.id.btm_navigation_menu, 0, context.getString(R.string.btm_nav_menu));
        overflow_menu.setIcon(R.drawable.btm_nav_menu);
        BottomNavigationView.OnNavigationItemSelectedListener listener =
                (BottomNavigationView.OnNavigationItemSelectedListener)context;
        bottomNavView.setOnNavigationItemSelectedListener(listener);
        bottomNavView.setVisibility(View.VISIBLE);
        return menuItemURLs;
    }

    /**
     * True only when the static Valdic call flag is set, the page is exactly one of the two
     * tracker paths (a trailing slash or query string makes it false), and the stored opt-out is
     * off; currentPage must not be null.
     */
    public static boolean shouldShowPrepPrompt(Context context, String currentPage) {
        boolean samsungOptedOut = HLSharePreference.getSamsungHealthPrePromptOptOut(context);

        return HLBaseWebViewActivity.isValdicCallSuccess && (currentPage.equals("/pages/health_trackers") ||
                currentPage.equals("/pages/wellness/health_trackers")) && !samsungOptedOut;
    }

    /**
     * Uses replace, so repeated calls keep a single loader fragment in the frame, and commits
     * allowing state loss; resetQuickStartLoaderView hides the frame again.
     */
    public static void startQuickStartLoadingView(Context context, String loadingMsg) {
        Fragment loaderView = QuickStartLoaderFragment.newInstance(loadingMsg);
        ((Activity) context).findViewById(R.id.quickstart_loader_frame_layout).setVisibility(View.VISIBLE);

        FragmentManager fragmentManager = ((FragmentActivity) context).getSupportFragmentManager();
        fragmentManager.beginTransaction()
                .replace(R.id.quickstart_loader_frame_layout, loaderView, "QUICK_START_LOADER_FRAGMENT_TAG")
                .commitAllowingStateLoss();
    }

}
