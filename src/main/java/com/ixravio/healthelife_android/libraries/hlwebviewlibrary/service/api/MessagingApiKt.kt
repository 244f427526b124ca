/*
 * Shared path prefix for the messaging endpoints, seen from Java as MessagingApiKt.
 */
@file:JvmName("MessagingApiKt")

package com.ixravio.healthelife_android.libraries.hlwebviewlibrary.service.api

const val MESSAGING_PREFIX = "/messaging"
