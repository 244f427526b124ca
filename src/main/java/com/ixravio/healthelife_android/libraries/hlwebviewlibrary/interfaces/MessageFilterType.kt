package com.ixravio.healthelife_android.libraries.hlwebviewlibrary.interfaces

import androidx.annotation.StringRes
import com.ixravio.healthelife_android.R
import com.ixravio.healthelife_android.libraries.hlwebviewlibrary.model.Message

/**
 *  Different kinds of messaging filter type that can be applied
 */
enum class MessageFilterType {

    /**
     * Filter to show only unread messages
     */
    UNREAD {
        override fun getFilter(): ((Message) -> (Boolean)) {
            // A message counts as unread while it has not been reviewed.
            return { m: Message -> !m.isReviewed }
        }

        override fun getTitleResource(): Int {
            return R.string.title_filtered_unread
        }
    },

    /**
     * Filter to show only attachment messages
     */
    ATTACHMENTS {
        override fun getFilter(): ((Message) -> (Boolean)) {
            return { m: Message -> m.hasAttachments }
        }

        override fun getTitleResource(): Int {
            return R.string.title_filtered_attachments
        }
    };

    /**
     * Returns a predicate; messages for which it is true are kept.
     */
    abstract fun getFilter(): ((Message) -> Boolean)

    /**
     * Must return a string resource id for the filtered list's title.
     */
    @StringRes
    abstract fun getTitleResource(): Int
}
