package com.ixravio.healthelife_android.libraries.hlwebviewlibrary.util

import android.content.Context
import com.ixravio.healthelife_android.R
import com.ixravio.healthelife_android.libraries.hlcommonslib.sharedPreferences.HLSharePreference
import com.ixravio.healthelife_android.libraries.hlwebviewlibrary.interfaces.MessageListType

fun getMessageListTypeByUrl(context: Context, urlString: String?): MessageListType? {
    // A null URL has no tab; the remaining checks run only on pages matching the messaging
    // pattern.
    if (urlString == null) return null

    val messageRegexString: String = context.getString(R.string.messaging_url_regex)
    val isMessagePage = messageRegexString.toRegex().matches(urlString)

    // The order matters: sent patterns are checked before trash and compose, and any other
    // messaging page falls back to INBOX.
    return when {
        // if not a messaging page, there is no tab for it
        !isMessagePage -> null
        // if the page is "view a sent message" page
        context.getString(R.string.messaging_sent_regex1).toRegex().matches(urlString) ||
                context.getString(R.string.messaging_sent_regex2).toRegex().matches(urlString) ->
            MessageListType.SENT
        // if its the trash page
        context.getString(R.string.messaging_trash_regex).toRegex().matches(urlString) ->
                MessageListType.TRASH
        // ignore compose page
        context.getString(R.string.messaging_compose_regex).toRegex().matches(urlString) ->
            null
        // rest of the pages will be inbox
        else -> MessageListType.INBOX
    }
}

fun getMessagingTabs(context: Context): List<MessageListType> {
    // EAF apps read their nav menu from stored JSON, while other apps use the mobile site
    // definition; both are flattened the same way.
    val isAppEAF = HLWebViewUtil.isContextEafApp(context)
    val messageTabs = arrayListOf<MessageListType>()

    if (isAppEAF) {
        val primaryNavString = HLSharePreference.getPrimaryNavItems(context)
        val filteredListItems = EAFNavMenuUtil.getNavItemsFromJsonString(primaryNavString)
        filteredListItems?.toList()?.let { filteredList ->
            val flattenList = EAFNavMenuUtil.buildAutoCompleteList(filteredList)
            // A tab is added once for each matching leaf, so two leaves of the same type give
            // duplicate tabs. Order follows the sorted flattened list.
            flattenList.forEach {
                // only leaf items link to a page through their 'uri'
                if (it.navItems.isNullOrEmpty()) {
                    getMessageListTypeByUrl(context, it.uri)?.let { messageTabType ->
                        messageTabs.add(messageTabType)
                    }
                }
            }
        }
    } else {
        HLWebViewUtil.getMobileSiteDefPrimaryNavItems(context)?.toList()?.let { filteredList ->
            val flattenList = MobileSiteDefNavMenuUtil.buildAutoCompleteList(filteredList)
            flattenList.forEach {
                // only leaf items link to a page through their 'uri'
                if (it.navItems.isNullOrEmpty()) {
                    getMessageListTypeByUrl(context, it.uri)?.let { messageTabType ->
                        messageTabs.add(messageTabType)
                    }
                }
            }
        }
    }

    // An empty list means no menu item links to a messaging page.
    return messageTabs
}
