/*
 * Carries a notification's title, message, delay, hour and URL path, exposed to Gson and
 * parcelable.
 */
package com.ixravio.healthelife_android.model

import android.os.Parcelable
import com.google.gson.annotations.Expose
import kotlinx.android.parcel.Parcelize

@Parcelize
data class TrackersNotificationModel(
        @Expose var title: String = "",
        @Expose var message: String = "",
        @Expose var delay: Int = 0,
        @Expose var hour: Int = 0,
        @Expose var urlPath: String = ""
) : Parcelable, Comparable<TrackersNotificationModel> {

    /**
     * Sorting is by title alone and case-sensitive, per String.compareTo, so two models with equal
     * titles compare as 0.
     */
    override fun compareTo(other: TrackersNotificationModel): Int {
        return this.title.compareTo(other.title)
    }
}
