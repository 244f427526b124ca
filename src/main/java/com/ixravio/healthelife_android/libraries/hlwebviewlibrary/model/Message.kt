package com.ixravio.healthelife_android.libraries.hlwebviewlibrary.model

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.android.parcel.IgnoredOnParcel
import kotlinx.android.parcel.Parcelize

/**
 * Data model for Details of a Message.
 * <br> Some of the fields hold the urls. Follow the urls to perform respective actions.
 * <br><b>replyUrl:</b> User Replies to the message.
 * <br><b>messageUrl:</b> Perform the operation(mark as read/reviewed) on this message.
 * <br><b>forwardUrl:</b> Forwards the message.
 *
 */
@Parcelize
data class Message(

        val timeSent: String = "",
        var sender: PersonDetails? = null,
        val referenceIds: List<String>? = null,
        val personId: String = "",
        var hasAttachments: Boolean = false,
        val isReviewed: Boolean = false,
        var replyUrl: String? = null,
        var forwardUrl: String = "",
        val messageUrl: String = "",
        var recipient: PersonDetails? = null,
        @SerializedName("id") val messageId: String = "",
        val subject: String? = null,
        var contents: String? = null,
        val forwardSubject: String? = null,
        val replySubject: String? = null,
        val attachments: MutableList<MessageAttachment> = mutableListOf()

) : Parcelable {
    /**
     * Declared outside the constructor, so equals, hashCode, toString and copy ignore it, deepCopy
     * returns it empty, and it is dropped when parcelled.
     */
    @IgnoredOnParcel
    val viewableBy: MutableList<String> = mutableListOf()

    /**
     * Create a deep copy of the current Message object.
     */
    fun deepCopy() = copy(
            timeSent,
            sender?.copy(),
            referenceIds,
            personId,
            hasAttachments,
            isReviewed,
            replyUrl,
            forwardUrl,
            messageUrl,
            recipient?.copy(),
            messageId,
            subject,
            contents,
            forwardSubject,
            replySubject,
            if (hasAttachments) attachments.toMutableList() else mutableListOf()
    )

    /**
     * This method updates this message object with new values data.
     */
    fun updateFrom(other: Message) {
        // Only the var fields are refreshed; id, subject, timeSent, isReviewed and the urls held
        // in vals keep their current values. Sender and recipient are shared with the other
        // message, not copied.
        sender = other.sender
        replyUrl = other.replyUrl
        forwardUrl = other.forwardUrl
        recipient = other.recipient
        contents = other.contents
        // Copied before clearing: the other message may share these lists (a shallow copy()).
        val otherAttachments = other.attachments.toList()
        val otherViewableBy = other.viewableBy.toList()
        attachments.clear()
        // Taken from the other message's list rather than its flag, so it stays true only when
        // attachments were actually copied.
        hasAttachments = otherAttachments.isNotEmpty()
        if (otherAttachments.isNotEmpty()) {
            attachments.addAll(otherAttachments)
        }
        // Replaced, not merged, since viewableBy cannot be passed in through the constructor.
        viewableBy.clear()
        if (otherViewableBy.isNotEmpty()) viewableBy.addAll(otherViewableBy)
    }
}
