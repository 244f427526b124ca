package com.ixravio.healthelife_android.libraries.hlwebviewlibrary.model

import com.google.gson.annotations.SerializedName

/**
 * Class to represent portal features
 * @param messagingFeatures Messaging features object
 */
data class PortalFeatures(
        @SerializedName("messagingConfig")
        val messagingFeatures: MessagingFeatures = MessagingFeatures())
