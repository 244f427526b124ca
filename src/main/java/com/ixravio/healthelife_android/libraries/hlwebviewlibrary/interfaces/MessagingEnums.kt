package com.ixravio.healthelife_android.libraries.hlwebviewlibrary.interfaces

/**
 * A enumeration of the different types of compose views which can be created
 */
enum class ComposeTypes {
    /**
     * This tells which kind of compose view to build: a new message, a forward or a reply.
     */
    CREATE, FORWARD, REPLY
}
