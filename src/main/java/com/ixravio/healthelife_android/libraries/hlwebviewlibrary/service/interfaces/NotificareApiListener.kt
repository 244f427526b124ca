/*
 * Callback pair for the Notificare request: a failure, or success with a NotificareResponse passed
 * as badgeResponse.
 */
package com.ixravio.healthelife_android.libraries.hlwebviewlibrary.service.interfaces

import com.ixravio.healthelife_android.libraries.hlwebviewlibrary.model.NotificareResponse

interface NotificareApiListener {
    fun onNotificareCallFailure()
    fun onNotificareCallSuccess(badgeResponse: NotificareResponse)
}
