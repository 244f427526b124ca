/*
 * Null-or-empty checks, index-safe removal into a copy, and query search over contacts and
 * messages, which filters each list and then sorts it. Also merges a detailed message into its
 * list entry and finds letter-section headers in a contact list.
 */
@file:JvmName("ListExtension")

package com.ixravio.healthelife_android.libraries.hlwebviewlibrary.extensions

import com.ixravio.healthelife_android.libraries.hlwebviewlibrary.model.Contact
import com.ixravio.healthelife_android.libraries.hlwebviewlibrary.model.Message

fun <E> List<E>?.isNotNullOrEmpty(): Boolean {
    return (this != null && !this.isEmpty())
}

fun <T> Collection<T>?.isNotNullOrEmpty(): Boolean {
    return (this != null && !this.isEmpty())
}

/**
 * Always returns a new list and leaves the receiver untouched; an out-of-range position, e.g. 5 on
 * a three-item list, gives an unchanged copy instead of throwing.
 */
fun <T> List<T>.copyAndRemoveAt(position: Int): List<T> {
    val newList = mutableListOf<T>()
    newList.addAll(this)
    if (position in 0 until newList.size) {
        newList.removeAt(position)
    }

    return newList
}

fun List<Contact>.searchContactList(query: String): List<Contact> {
    return this
        .filter { it.contactName.hasWithin(query) }
        .sortedBy { it.contactName }
}

/**
 * Messages with null or empty contents are dropped before matching, even when their subject or a
 * name would match; results come newest first by timeSent.
 */
fun List<Message>.searchMessageList(query: String): List<Message> {
    return this
        .filter { it.contents.isNotNullOrEmpty() }
        .filter {
            (it.contents?.hasWithin(query) ?: false) or
                    (it.subject?.hasWithin(query) ?: false) or
                    (it.recipient?.name?.hasWithin(query) ?: false) or
                    (it.sender?.name?.hasWithin(query) ?: false)
        }
        .sortedByDescending { it.timeSent }
}

/**
 * Each item with the same personId and messageId gets the detail fields copied in place; the fold
 * returns the index of the last such item, or -1 when none match.
 */
fun List<Message>.updateMessageFromDetails(message: Message): Int {
    return this
        .foldIndexed(-1) { index, result, messageInList ->
            if (messageInList.personId == message.personId && messageInList.messageId == message.messageId) {
                messageInList.contents = message.contents
                messageInList.hasAttachments = message.hasAttachments
                // An incoming null or empty attachment list keeps the item's existing attachments.
                if (!message.attachments.isNullOrEmpty()) {
                    // Copied before clearing, as the message may be the list's own item.
                    val attachments = message.attachments.toList()
                    messageInList.attachments.clear()
                    messageInList.attachments.addAll(attachments)
                }
                messageInList.sender = message.sender
                messageInList.recipient = message.recipient
                messageInList.replyUrl = message.replyUrl
                messageInList.forwardUrl = message.forwardUrl

                index
            } else {
                result
            }
        }
}

/**
 * A contact starts a letter section when it is first or its initial differs from the previous
 * contact's, e.g. in Ann, Amy, Bob the rows of Ann and Bob are headers.
 */
fun List<Contact>.isHeaderItem(position: Int): Boolean =
    position == 0 || this[position].getInitial() != this[position - 1].getInitial()
