/*
 * Single callback for when a cloud session cookie is found.
 */
package com.ixravio.healthelife_android.libraries.hlwebviewlibrary.service.interfaces

interface HLCloudSessionCookieListener {
    fun onCloudSessionFound()
}
