/*
 * Wraps a list of NotificareValues as a single response object.
 */
package com.ixravio.healthelife_android.libraries.hlwebviewlibrary.model

data class NotificareResponse(
        val notificareValues: List<NotificareValues>
)
