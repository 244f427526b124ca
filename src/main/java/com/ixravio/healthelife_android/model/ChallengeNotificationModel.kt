/*
 * Parcelable model of a challenge notification's title, message, delay, hour and URL path,
 * sortable by title.
 */
package com.ixravio.healthelife_android.model

import android.os.Parcelable
import com.google.gson.annotations.Expose

import kotlinx.android.parcel.Parcelize

@Parcelize
data class ChallengeNotificationModel(
    @Expose var title: String,
    @Expose var message: String,
    @Expose var delay: Int,
    @Expose var hour: Int,
    @Expose var urlPath: String
) : Parcelable, Comparable<ChallengeNotificationModel> {

    constructor() : this("", "", 0, 0, "")

    /**
     * Compares titles only, case-sensitively, so equal titles give 0 even when other fields
     * differ.
     */
    override fun compareTo(other: ChallengeNotificationModel): Int {
        return this.title.compareTo(other.title)
    }
}
