/*
 * Describes the three message boxes (inbox, sent, trash) and supplies for each one the API call,
 * bottom navigation menu, string resources and whether deletion is allowed. Each constant
 * overrides the abstract resource and API hooks. The shared methods turn those resource ids into
 * text through a Context. The box title also names the box's message-list cache, so the cache
 * helpers depend on the same string resource as getTitle. Callers get a deferred Call factory from
 * getApiLambda and invoke it when they want the request made.
 */
package com.ixravio.healthelife_android.libraries.hlwebviewlibrary.interfaces

import android.content.Context
import androidx.annotation.MenuRes
import androidx.annotation.StringRes
import com.ixravio.healthelife_android.R
import com.ixravio.healthelife_android.libraries.hlwebviewlibrary.model.MessageList
import com.ixravio.healthelife_android.libraries.hlwebviewlibrary.service.interfaces.MessagingListApiListener
import com.ixravio.healthelife_android.libraries.hlwebviewlibrary.util.HLServiceUtil
import com.ixravio.healthelife_android.libraries.hlwebviewlibrary.util.invalidateCache
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.future.future
import retrofit2.Call

enum class MessageListType {

    /**
     * The inbox list of messages.
     */
    INBOX {
        // The lambda defers the work: HLServiceUtil.callInboxApi is called only when the returned
        // function is invoked, and again on every invocation.
        override fun getApiLambda(listener: MessagingListApiListener): () -> Call<MessageList> = { HLServiceUtil.callInboxApi(listener) }

        override fun getBottomNavMenu() = R.menu.inbox_bottom_nav

        @StringRes
        override fun getNoResultsMessageResource() = R.string.no_results_inbox

        override fun canDelete() = false
        @StringRes
        override
        fun getBoxNameResource() = R.string.box_name_inbox

        override fun getTitleResource() = R.string.title_inbox
    },

    /**
     * The outbox sent list of messages.
     */
    SENT {
        override fun getApiLambda(listener: MessagingListApiListener): () -> Call<MessageList> = { HLServiceUtil.callOutboxApi(listener) }

        override fun getBottomNavMenu() = R.menu.sent_bottom_nav

        @StringRes
        override fun getNoResultsMessageResource() = R.string.no_results_sent

        override fun canDelete() = false
        @StringRes
        override
        fun getBoxNameResource() = R.string.box_name_sent

        override fun getTitleResource() = R.string.title_sent
    },

    /**
     * The trash list of messages.
     */
    TRASH {
        override fun getApiLambda(listener: MessagingListApiListener): () -> Call<MessageList> = { HLServiceUtil.callTrashApi(listener) }

        override fun getBottomNavMenu() = R.menu.trash_bottom_nav

        @StringRes
        override fun getNoResultsMessageResource() = R.string.no_results_trash

        override fun canDelete() = true
        @StringRes
        override
        fun getBoxNameResource() = R.string.box_name_trash

        override fun getTitleResource() = R.string.title_trash
    };

    /**
     * Built from the localized title, so the name follows the device language; a title resolving
     * to "Inbox" gives "Inbox-cache", and another locale would name a different file.
     */
    fun getMessageListCacheFileName(context: Context): String = getTitle(context) + "-cache"

    fun getNoResultsMessage(context: Context): String = context.getString(getNoResultsMessageResource())

    /**
     * Suspends until invalidateCache has handled the file name derived from the title.
     */
    suspend fun invalidateCacheFolder(context: Context) {
        invalidateCache(getMessageListCacheFileName(context), context)
    }

    /**
     * Starts invalidateCacheFolder in GlobalScope and returns at once; the resulting future is not
     * kept, so neither completion nor exceptions reach the caller.
     */
    fun invalidateCacheFolderAsync(context: Context) {
        GlobalScope.future { invalidateCacheFolder(context) }
    }

    /**
     * Only TRASH returns true; INBOX and SENT return false.
     */
    abstract fun canDelete(): Boolean

    fun getTitle(context: Context): String {
        return context.getString(getTitleResource())
    }

    @StringRes
    abstract fun getTitleResource() : Int

    @MenuRes
    abstract fun getBottomNavMenu(): Int

    fun getBoxName(context: Context): String {
        return context.getString(getBoxNameResource())
    }

    @StringRes
    abstract fun getBoxNameResource() : Int

    abstract fun getApiLambda(listener: MessagingListApiListener): () -> Call<MessageList>

    @StringRes
    abstract fun getNoResultsMessageResource(): Int
}
