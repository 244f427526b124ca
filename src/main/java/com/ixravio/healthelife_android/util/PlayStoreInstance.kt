package com.ixravio.healthelife_android.util

import android.content.Context
import android.content.Intent
import android.net.Uri

/**
 * Opens an app's page in the Play Store (or in the browser when the store app is missing).
 */
object PlayStoreInstance {

    /**
     * The package name goes into the query unencoded, which holds for package names (letters,
     * digits, dots, underscores). The URL is https, so a browser can also open it.
     */
    @JvmStatic
    fun buildPlayStoreURL(packageName: String): String = "https://play.google.com/store/apps/details?id=$packageName"

    /**
     * Starts the view intent for the URL; a new task, since the context need not be an activity.
     */
    @JvmStatic
    fun buildPlayStoreIntent(context: Context, url: String) {
        // From a non-activity context, FLAG_ACTIVITY_NEW_TASK is required. From an activity, the
        // page opens in a separate task.
        context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
    }
}
