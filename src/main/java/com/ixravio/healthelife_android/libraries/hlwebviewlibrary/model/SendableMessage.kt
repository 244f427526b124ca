package com.ixravio.healthelife_android.libraries.hlwebviewlibrary.model

import android.os.Parcelable

import kotlinx.android.parcel.Parcelize

/**
 * Data passed to PHR for sending a new secure message.
 * [attachments] are the attachment payloads.
 * [recipients] are recipients to whom this message will be sent.
 * [subject] is the subject for this message.
 * [contents] is the message to be sent.
 * [path] is the path from which this message is coming. It is left empty when not set.
 * [skipWarningModal] determines whether the warning modal should be displayed to the user after
 * they've finished composing and attempts to send.
 * [stringToRedactFromLogging] is a string that should be removed prior to the data being logged by
 * the sending app.
 * [authorizedUsers] are the authorized users who have proxy access to the patient's records.
 * [viewableByUsers] is any personId that should be able to read, but not reply to, this message
 * */
@Parcelize
data class SendableMessage(
    var personID: String? = null,
    var recipients: List<Recipient> = mutableListOf(),
    var subject: String = "",
    var contents: String = "",
    var attachments: List<ComposeAttachment> = mutableListOf(),
    val path: String = "",
    var senderName: String? = null,
    var skipWarningModal: String? = null,
    var stringToRedactFromLogging: String = "",
    var authorizedUsers: List<AuthorizedUser>? = null,
    val viewableByUsers: List<String> = mutableListOf()
) : Parcelable
