/*
 * A Gson deserializer that builds MessageDetails from a JSON object's authorized_users array. Each
 * user in that array is itself an array, and each one yields one AuthorizedUser whose id is taken
 * from index 4 and whose name is taken from index 1.
 */
package com.ixravio.healthelife_android.libraries.hlwebviewlibrary.adapters

import com.ixravio.healthelife_android.libraries.hlwebviewlibrary.model.AuthorizedUser
import com.ixravio.healthelife_android.libraries.hlwebviewlibrary.model.MessageDetails
import com.google.gson.JsonArray
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import java.io.IOException
import java.lang.reflect.Type

/**
 * Deserializes message details JSON into [MessageDetails].
 */
class MessageDetailsDeserializer : JsonDeserializer<MessageDetails> {
    override fun deserialize(
        json: JsonElement,
        typeOfT: Type,
        context: JsonDeserializationContext
    ): MessageDetails {
        val authorizedUsers = arrayListOf<AuthorizedUser>()

        // Throws ClassCastException if the root is not an object. A missing key gives null, which
        // then fails when the loop starts.
        val authorizedUsersArray =
            (json as JsonObject).getAsJsonArray(AUTHORIZED_USERS_KEY)

        for (authUserElement in authorizedUsersArray) {
            // A single non-array entry aborts the whole parse instead of being skipped.
            if (authUserElement !is JsonArray) {
                throw IOException("Invalid data structure: $AUTHORIZED_USERS_KEY")
            }

            // Each authorized user is an array; fields are read by index instead of by key
            val name = authUserElement[1].asString
            // An entry with fewer than five elements, or a JSON null at index 1 or 4, throws here.
            val userId = authUserElement[4].asString

            authorizedUsers.add(AuthorizedUser(userId, name))
        }

        return MessageDetails(authorizedUsers)
    }

    companion object {
        const val AUTHORIZED_USERS_KEY = "authorized_users"
    }
}
