/*
 * Base for the messaging listeners; every implementer must supply an Android Context.
 */
package com.ixravio.healthelife_android.libraries.hlwebviewlibrary.service.interfaces

import android.content.Context

interface MessagingApiListener {
    fun getListenerContext(): Context
}
