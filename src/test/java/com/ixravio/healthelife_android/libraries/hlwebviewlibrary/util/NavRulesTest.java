/*
 * Checks under Robolectric the rules of the navigation helpers and menu adapters: which items the
 * bottom bar takes and from where, which icon an alias gets, how searches walk nested items, what
 * counts as a leaf, and which footer rows the profile menu shows. Tests that need a site
 * definition first store a base web URL and PRIMARY through HLSharePreference, because the helpers
 * read them through the context. The bar helper builds a real BottomNavigationView, lets
 * setUpBottomNavigation fill it and returns the menu titles, copying the item-id-to-URL map into
 * the caller's map.
 */
package com.ixravio.healthelife_android.libraries.hlwebviewlibrary.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import android.content.Context;
import android.view.Menu;
import android.view.MenuItem;
import android.view.ContextThemeWrapper;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.ixravio.healthelife_android.R;
import com.ixravio.healthelife_android.libraries.hlcommonslib.sharedPreferences.HLSharePreference;
import com.ixravio.healthelife_android.libraries.hlwebviewlibrary.adapters.EAFNavMenuAdapter;
import com.ixravio.healthelife_android.libraries.hlwebviewlibrary.adapters.EAFNavMenuViewHolder;
import com.ixravio.healthelife_android.libraries.hlwebviewlibrary.adapters.MobileSiteDefProfileNavMenuAdapter;
import com.ixravio.healthelife_android.libraries.hlwebviewlibrary.fragments.NavItemsFragment;
import com.ixravio.healthelife_android.libraries.hlwebviewlibrary.interfaces.MessageListType;
import com.ixravio.healthelife_android.libraries.hlwebviewlibrary.model.EAFNavItems;
import com.ixravio.healthelife_android.libraries.hlwebviewlibrary.model.EAFTitle;
import com.ixravio.healthelife_android.libraries.hlwebviewlibrary.model.MobileSiteDefNavItem;
import com.ixravio.healthelife_android.libraries.hlwebviewlibrary.model.MobileSiteDefQuickNavigation;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class NavRulesTest {
    /**
     * Home plus a Mail group with four children. Inbox, Visits and Labs carry aliases and Trash
     * has none. Inbox alone has an empty navItems array, so the leaf test covers both an empty
     * children list and a missing one.
     */
    private static final String PRIMARY = "[{\"uri\":\"/\",\"title\":\"Home\"},{\"title\":\"Mail\",\"navItems\":["
            + "{\"uri\":\"/messaging\",\"title\":\"Inbox\",\"alias\":\"messaging_inbox\",\"navItems\":[]},"
            + "{\"uri\":\"/appointments\",\"title\":\"Visits\",\"alias\":\"scheduling_appointments\"},"
            + "{\"uri\":\"/results\",\"title\":\"Labs\",\"alias\":\"health_record_results\"},"
            + "{\"uri\":\"/messaging/trash\",\"title\":\"Trash\"}]}]";

    private final Context context = RuntimeEnvironment.getApplication();

    /** The main screen as the bar sees it: a themed context listening for selections. */
    private static class Screen extends ContextThemeWrapper implements BottomNavigationView.OnNavigationItemSelectedListener {
        Screen(Context base) {
            // The bar is built in this context, so the app theme must supply the attributes the
            // Material view reads.
            super(base, R.style.AppTheme);
        }

        @Override
        public boolean onNavigationItemSelected(@NonNull MenuItem item) {
            return true;
        }
    }

    /**
     * A new Screen and view for each call keep menus from mixing across calls; the Screen serves
     * as both the bar's context and its selection listener.
     */
    private List<String> bar(ArrayList<MobileSiteDefQuickNavigation> quickItems, Map<Integer, String> urls) {
        Screen screen = new Screen(context);
        BottomNavigationView view = new BottomNavigationView(screen);
        urls.putAll(HLWebViewUtil.setUpBottomNavigation(view, quickItems, screen));
        List<String> titles = new ArrayList<>();
        Menu menu = view.getMenu();
        for (int i = 0; i < menu.size(); i++) titles.add(menu.getItem(i).getTitle().toString());
        return titles;
    }

    @Test
    public void quickItemsKeepTheFirstTwoKnownAliasesInTheirOrder() {
        // The test expects only the weight and inbox aliases on the bar, in the given order.
        // Appointments and scheduling are passed over even though one of them comes first, and the
        // two custom slots sit between the fixed Home and Menu items.
        ArrayList<MobileSiteDefQuickNavigation> quick = new ArrayList<>(List.of(
                new MobileSiteDefQuickNavigation("/a", "Appointments", "appointments"),
                new MobileSiteDefQuickNavigation("/w", "Weight", "wellness_trackers_weight"),
                new MobileSiteDefQuickNavigation("/m", "Inbox", "messaging_inbox"),
                new MobileSiteDefQuickNavigation("/s", "Schedule", "scheduling")));
        Map<Integer, String> urls = new java.util.HashMap<>();
        assertEquals(List.of("Home", "Weight", "Inbox", "Menu"), bar(quick, urls));
        // Each custom slot id maps to its quick item's uri; Home and Menu get no entry.
        assertEquals(Map.of(R.id.first_custom_quick_nav_item_id, "/w", R.id.second_custom_quick_nav_item_id, "/m"), urls);
    }

    @Test
    public void withoutQuickItemsOnlyAPatientPortalFallsBackToThePrimaryNavInPriorityOrder() {
        // A non-empty base web URL lets the primary nav fill the bar when quick items are missing;
        // emptying it turns that off.
        HLSharePreference.setBaseWebUrl("https://portal.example/", context);
        HLSharePreference.setMobileSiteDefPrimaryNavItems(PRIMARY, context);
        Map<Integer, String> urls = new java.util.HashMap<>();
        // Inbox and Labs are picked and Visits is not. The labels are Messaging and Results rather
        // than the items' own titles, so they follow the alias, while the URLs are the items' uri
        // values.
        assertEquals(List.of("Home", "Messaging", "Results", "Menu"), bar(null, urls));
        assertEquals(Map.of(R.id.first_custom_quick_nav_item_id, "/messaging", R.id.second_custom_quick_nav_item_id, "/results"), urls);

        HLSharePreference.setBaseWebUrl("", context);
        assertEquals(List.of("Home", "Menu"), bar(new ArrayList<>(), urls));
    }

    @Test
    public void iconsGoBySpecificAliasBeforeGenericOnes() {
        // The specific alias wins over its prefix. wellness_trackers_weight gets the weight icon
        // and plain wellness_trackers gets the blood pressure one, while an alias without a rule,
        // such as profile, gets the default.
        assertEquals(R.drawable.btm_nav_weight, HLWebViewUtil.getDrawableId("wellness_trackers_weight"));
        assertEquals(R.drawable.btm_nav_blood_pressure, HLWebViewUtil.getDrawableId("wellness_trackers"));
        assertEquals(R.drawable.btm_nav_incentives, HLWebViewUtil.getDrawableId("wellness_campaigns"));
        assertEquals(R.drawable.email, HLWebViewUtil.getDrawableId("messaging_inbox"));
        assertEquals(R.drawable.btm_nav_default_icon, HLWebViewUtil.getDrawableId("profile"));
    }

    @Test
    public void searchFindsNestedItemsIgnoringCase() {
        HLSharePreference.setBaseWebUrl("https://portal.example/", context);
        HLSharePreference.setMobileSiteDefPrimaryNavItems(PRIMARY, context);
        // LA matches Labs regardless of case, even though Labs is nested in the Mail group; no
        // other title contains it.
        List<MobileSiteDefNavItem> found = MobileSiteDefNavMenuUtil.searchList("LA", HLWebViewUtil.getMobileSiteDefPrimaryNavItems(context));
        assertEquals(List.of("Labs"), found.stream().map(MobileSiteDefNavItem::getTitle).collect(Collectors.toList()));

        EAFNavItems child = new EAFNavItems("/t", null, new EAFTitle("en", "Health trackers"), null, 1);
        EAFNavItems group = new EAFNavItems(null, null, new EAFTitle("en", "Health"), List.of(child), 2);
        // Both titles contain health, and the group comes before the child found beneath it.
        assertEquals(List.of(group, child), EAFNavMenuUtil.searchList("health", List.of(group)));
    }

    @Test
    public void leavesAreItemsWithNoOrEmptyChildrenAndParsedItemsHaveTheirOwnIds() {
        HLSharePreference.setBaseWebUrl("https://portal.example/", context);
        HLSharePreference.setIsNewNavDisabledBoolean(false, context);
        HLSharePreference.setMobileSiteDefPrimaryNavItems(PRIMARY, context);
        // With the new navigation not disabled, the tabs come from the stored primary nav: INBOX
        // and TRASH match its two /messaging children.
        assertEquals(List.of(MessageListType.INBOX, MessageListType.TRASH), MessagingTabHelperKt.getMessagingTabs(context));

        List<MobileSiteDefNavItem> items = HLWebViewUtil.getMobileSiteDefPrimaryNavItems(context);
        // PRIMARY has no ids, so they are assigned on parsing; siblings must differ at both
        // levels.
        assertNotEquals(items.get(0).getId(), items.get(1).getId());
        assertNotEquals(items.get(1).getNavItems().get(0).getId(), items.get(1).getNavItems().get(1).getId());

        List<String> clicked = new ArrayList<>();
        // A lone item with no children is a leaf, so its click should reach onUriItemClicked and
        // not onChildMenuClicked.
        EAFNavMenuAdapter adapter = new EAFNavMenuAdapter(new ArrayList<>(List.of(new EAFNavItems("/t", null, new EAFTitle("en", "Trackers"), null, 1))));
        adapter.setOnItemClickedListener(new EAFNavMenuAdapter.NavMenuClickListener() {
            @Override
            public void onUriItemClicked(@NonNull EAFNavItems item) {
                clicked.add(item.getUri());
            }

            @Override
            public void onChildMenuClicked(@NonNull List<EAFNavItems> itemList) {
                clicked.add("children");
            }
        });
        // A FrameLayout in a themed context serves as the row's parent, and view type 0 is passed.
        EAFNavMenuViewHolder row = adapter.onCreateViewHolder(new FrameLayout(new Screen(context)), 0);
        adapter.onBindViewHolder(row, 0);
        row.getTextView().performClick();
        assertEquals(List.of("/t"), clicked);
    }

    @Test
    public void profileFooterLeavesOutChangeSiteForASingleSiteAndDeletionWhenDisabled() {
        NavItemsFragment.OnMobileSiteDefMenuItemSelectedListener none = item -> { };
        MobileSiteDefProfileNavMenuAdapter single = new MobileSiteDefProfileNavMenuAdapter(new ArrayList<>(), true, false, none);
        // No nav items with this flag pair leave three rows, of view types 2, 3 and 4.
        assertEquals(List.of(2, 3, 4), types(single));
        MobileSiteDefProfileNavMenuAdapter noDeletion = new MobileSiteDefProfileNavMenuAdapter(
                new ArrayList<>(List.of(new MobileSiteDefNavItem("/p", null, "Profile", null, null, null, null, 1))), false, true, none);
        // One nav item with the opposite flags gives four rows, of types 0 to 3.
        assertEquals(List.of(0, 1, 2, 3), types(noDeletion));
    }

    private static List<Integer> types(MobileSiteDefProfileNavMenuAdapter adapter) {
        List<Integer> types = new ArrayList<>();
        for (int i = 0; i < adapter.getItemCount(); i++) types.add(adapter.getItemViewType(i));
        return types;
    }
}
