package com.ixravio.healthelife_android.libraries.hlwebviewlibrary.util

import android.content.Context
import android.os.Environment
import com.ixravio.healthelife_android.libraries.hlwebviewlibrary.model.Contact
import com.ixravio.healthelife_android.libraries.hlwebviewlibrary.model.ContactList
import com.ixravio.healthelife_android.libraries.hlwebviewlibrary.model.Message
import com.ixravio.healthelife_android.libraries.hlwebviewlibrary.model.MessageList
import com.google.gson.GsonBuilder
import com.google.gson.reflect.TypeToken
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

const val DIRECTORY_ATTACHMENTS = "Attachments"

/**
 * Caching helpers for messaging data.
 */

//Updates this message from its cached copy, if one exists. Otherwise it is left as it is.
suspend fun Message.getCachedContents(context: Context) {
    val cachedMessage: Message? = withContext(Dispatchers.IO) {
        val gson = GsonBuilder().create()
        // Single messages are stored under a per-person subdirectory, keyed by messageId, matching
        // the layout written by cacheContents.
        val contentString = CacheHelper.getCachedFile(File(getMessagingCacheDir(context), personId), messageId, false)
        val typeToken = object : TypeToken<Message>() {}.type
        gson.fromJson<Message>(contentString, typeToken)
    }
    // When there is no cached copy or it does not parse to a message, the message keeps its values.
    cachedMessage?.let { updateFrom(it) }
}

//Returns cached file, if it exists, for specified parameters. Returns null otherwise.
suspend fun getCachedContactList(cacheKey: String, context: Context): List<Contact>? {
    return withContext(Dispatchers.IO) {
        val gson = GsonBuilder().create()
        val contentString = CacheHelper.getCachedFile(getMessagingCacheDir(context), cacheKey)
        // A missing cache file gives null rather than an empty list, so callers can tell "not
        // cached" from "cached but empty".
        contentString?.let { gson.fromJson(it, ContactList::class.java) }?.items
    }
}

//Returns cached file, if it exists, for specified parameters. Returns null otherwise.
suspend fun getCachedMessageList(cacheKey: String, context: Context): List<Message>? {
    return withContext(Dispatchers.IO) {
        val gson = GsonBuilder().create()
        val contentString = CacheHelper.getCachedFile(getMessagingCacheDir(context), cacheKey)
        contentString?.let { gson.fromJson(it, MessageList::class.java) }?.items
    }
}

/**
 * Cache specified contact list.
 */
suspend fun cacheContactList(contactList: List<Contact>, cacheKey: String, context: Context) {
    withContext(Dispatchers.IO) {
        val gson = GsonBuilder().create()

        // Get our payload list
        val myPayload = ContactList(contactList)

        // Convert to serialized json
        val jsonString = gson.toJson(myPayload)

        val cacheDirectory = getMessagingCacheDir(context)

        CacheHelper.cacheFile(cacheDirectory, cacheKey, jsonString)
    }
}

suspend fun cacheContents(message: Message, context: Context) {
    // The copy is taken before switching to the IO dispatcher, so later changes to the message by
    // the caller are not written out.
    val deepCopy = message.deepCopy()
    withContext(Dispatchers.IO) {
        val gson = GsonBuilder().create()

        // Per-person cache directory
        val messageCacheDirFile = File(getMessagingCacheDir(context), message.personId)

        // Convert to serialized json
        val jsonString = gson.toJson(deepCopy)

        CacheHelper.cacheFile(messageCacheDirFile, message.messageId, jsonString)
    }

}

suspend fun cacheMessageList(messageList: List<Message>, cacheKey: String, context: Context) {
    withContext(Dispatchers.IO) {
        // Each message is copied before its contents field is nulled, so the caller's list is not
        // changed; the list cache holds no message bodies.
        val copy = messageList.map { it.copy() }
        // Messages with an empty messageId are dropped. If none remain, the cached file for this
        // key is deleted instead of being written as an empty list.
        copy.filter { it.messageId.isNotEmpty() }
            .onEach { it.contents = null }
            .let {
                if (it.isEmpty()) {
                    CacheHelper.deleteCachedFile(getMessagingCacheDir(context), cacheKey)
                } else {
                    val gson = GsonBuilder().create()
                    // Get our payload list
                    val myPayload = MessageList(it)
                    // Convert to serialized json
                    val jsonString = gson.toJson(myPayload)
                    val cacheDirectory = getMessagingCacheDir(context)
                    CacheHelper.cacheFile(cacheDirectory, cacheKey, jsonString)
                }
            }
    }
}

suspend fun invalidateCache(cacheKey: String, context: Context) {
    withContext(Dispatchers.IO) {
        CacheHelper.deleteCachedFile(getMessagingCacheDir(context), cacheKey)
    }
}

suspend fun deleteCachedAttachments(message: Message, context: Context) {
    withContext(Dispatchers.IO) {
        message.attachments.onEach {
            // Delete the file
            CacheHelper.deleteCachedFile(getAttachmentsCacheDir(context), it.mediaId)
            // Delete its content type file
            CacheHelper.deleteCachedFile(getAttachmentsCacheDir(context), "${it.mediaId}-contentType")
        }
    }
}

fun getMessagingCacheDir(context: Context): File {
    // All messaging lists and per-person message files share this one directory under the app
    // cache.
    return File(context.cacheDir, "messaging")
}

fun getAttachmentsCacheDir(context: Context): File {
    // Attachments live in app-specific external storage under Downloads, not in the cache
    // directory, so clearing the messaging cache leaves them in place.
    return File(context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), DIRECTORY_ATTACHMENTS)
}
