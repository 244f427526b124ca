package com.ixravio.healthelife_android.util

import com.ixravio.healthelife_android.BuildConfig

class BuildVar {

    /**
     * Returns true if the apk built is the Wellness App, false for all Non-wellness apps.
     */
    @get:JvmName("getIsWellnessApp")
    val isWellnessApp: Boolean
        get() = BuildConfig.IS_WELLNESS_APP

    /**
     * Returns the base api url to make requests to.
     */
    val hlMobileServerUrl: String
        get() {
            // Requests are made relative to this base url.
            return "https://mobile.portal.example"
        }

    /**
     * Returns the application id.
     */
    val applicationId: String
        get() {
            return "com.example.portalapp.play"
        }

    /**
     * Returns the key the consumer app encrypts the tokens of a consumer deep link with.
     */
    val consumerTokenKey: String
        get() {
            return "YOUR_CONSUMER_TOKEN_KEY"
        }

    /**
     * Returns PushRegister Path.
     */
    val pushRegisterPath: String
        get() {
            return "users-api/push-notification/register"
        }

    /**
     * Returns IDP Authorization Page path.
     */
    val idpAuthPath: String
        get() {
            // %s is filled with the host the login should redirect back to.
            return "login-redirect?to=https://%s/successful_login"
        }
}
