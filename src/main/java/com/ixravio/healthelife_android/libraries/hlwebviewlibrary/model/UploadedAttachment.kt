package com.ixravio.healthelife_android.libraries.hlwebviewlibrary.model

import android.os.Parcelable

import kotlinx.android.parcel.Parcelize

/**
 * An attachment to attach to a secure message.
 * [mediaIdentifier] is the identifier for the attachment.
 * [name] is the name of the file for the attachment.
 * [size] is the size of the file in human readable format, like 51 Kb.
 */
@Parcelize
data class UploadedAttachment(
    val mediaIdentifier: String,
    val name: String,
    val size: String
) : Parcelable
