/*
 * Holds one site's configuration as a parcelable data class ordered by name; every property
 * carries @Expose, so the Gson from getGson includes it.
 */
package com.ixravio.healthelife_android.model

import android.os.Parcelable

import com.google.gson.annotations.Expose

import kotlinx.android.parcel.Parcelize

@Parcelize
data class SiteModel(
        @Expose var name: String,
        @Expose var bundleId: String,
        @Expose var orgSlug: String,
        @Expose var portalUrl: String?,
        @Expose var baseUrl: String,
        @Expose var realmId: String?,
        @Expose var idpUrl: String?,
        @Expose var zonePrefix: String?,
        @Expose var region: String?,
        @Expose var features: List<Feature>?,
        @Expose var onboardingUrl: String?,
        @Expose var isMasterSite: Boolean,
        @Expose var reviewPromptDelay: Int,
        @Expose var genericNotification: GenericNotificationModel?,
        @Expose var trackerNotification: TrackersNotificationModel?,
        @Expose var theme: Theme?,
        @Expose var challengeNotification: ChallengeNotificationModel?,
        @Expose var tokenUrl: String?,
        @Expose var isProdTest: Boolean?,
        @Expose var disableAccountDeletion: Boolean?
) : Parcelable, Comparable<SiteModel> {

    /**
     * Sets each non-null String to empty text and reviewPromptDelay to 45, leaving features, theme
     * and notification models null.
     */
    constructor(): this("", "", "", "", "", "", "", "", "", null, "", false, 45, null, null, null, null, "", false, false)
    override fun compareTo(other: SiteModel): Int {
        // Case-sensitive code-point order puts "Zeta" before "alpha"; equal names compare as 0
        // even when other fields differ.
        return name.compareTo(other.name)
    }
}
