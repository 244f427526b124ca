package com.ixravio.healthelife_android.libraries.hlwebviewlibrary.model

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.android.parcel.Parcelize

/**
 * Attachment object for a Message
 */
@Parcelize
data class MessageAttachment(
        val downloadUrl: String = "",
        @SerializedName("id") val mediaId: String = "",
        val name: String = ""
) : Parcelable
