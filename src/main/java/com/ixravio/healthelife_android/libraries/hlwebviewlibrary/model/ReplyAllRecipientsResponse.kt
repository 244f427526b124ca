/*
 * Parcelable reply-all recipients response that Gson fills from the snake_case JSON keys in each
 * SerializedName: two feature flags, a recipient count, a MessageView and the strings for
 * authorised users.
 */
package com.ixravio.healthelife_android.libraries.hlwebviewlibrary.model

import android.os.Parcelable

import com.google.gson.annotations.SerializedName

import kotlinx.android.parcel.Parcelize

/**
 * Only authUsersOnMessage is nullable, so callers must allow it to be absent.
 */
@Parcelize
data class ReplyAllRecipientsResponse(
    @SerializedName("consumer_sensitive_message_enabled")
    val consumerSensitiveMessageEnabled: Boolean,
    @SerializedName("related_recipients_enabled")
    val relatedRecipientsEnabled: Boolean,
    @SerializedName("recipient_count")
    val recipientCount: Int,
    @SerializedName("view")
    val messageView: MessageView,
    @SerializedName("auth_users_on_message")
    val authUsersOnMessage: ArrayList<String>?
) : Parcelable
