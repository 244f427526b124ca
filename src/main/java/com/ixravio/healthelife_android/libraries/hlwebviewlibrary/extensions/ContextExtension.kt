package com.ixravio.healthelife_android.libraries.hlwebviewlibrary.extensions

import android.content.Context
import androidx.annotation.DimenRes
import com.ixravio.healthelife_android.util.SiteChangeUtil

/**
 * The device language and country as the servers take it, e.g. "en-us".
 */
fun Context.getLocale(): String = SiteChangeUtil.getLocale(this)

object ContextExtension {
    @JvmStatic
    fun getDimensionPixelSize(context: Context, @DimenRes id: Int): Int = context.resources.getDimensionPixelSize(id)
}
