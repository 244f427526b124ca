package com.ixravio.healthelife_android.libraries.hlwebviewlibrary.model

/**
 * A simple POJO to represent a request for a push notification.
 *
 * @property baseUri the application's base URI
 * @property locale the locale
 * @property os the OS of the user's device
 * @property token the push token that identifies the device
 */
data class PushNotificationRegistration(
    val baseUri: String,
    val locale: String,
    val os: String,
    val token: String,
    val appId: String,
    val consumerNotifications: Boolean
)
