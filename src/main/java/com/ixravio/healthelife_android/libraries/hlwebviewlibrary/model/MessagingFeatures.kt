/*
 * Holds four messaging feature switches. Each defaults to false, so any flag left out when
 * constructing stays off.
 */
package com.ixravio.healthelife_android.libraries.hlwebviewlibrary.model

data class MessagingFeatures (
        val attachmentsEnabled : Boolean = false,
        val receiveAndReplyEnabled : Boolean = false,
        val sensitiveMessagingEnabled : Boolean = false,
        val sendToMultipleRecipientsEnabled : Boolean = false

)
