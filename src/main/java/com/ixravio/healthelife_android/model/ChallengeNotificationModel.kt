package com.ixravio.healthelife_android.model

import android.os.Parcelable

import kotlinx.android.parcel.Parcelize

@Parcelize
data class ChallengeNotificationModel(
    var title: String,
    var message: String,
    var delay: Int,
    var hour: Int,
    var urlPath: String
) : Parcelable, Comparable<ChallengeNotificationModel> {

    /**
     * The no-argument constructor fills every field with an empty string or zero, so a default
     * instance sorts ahead of any non-empty title.
     */
    constructor() : this("", "", 0, 0, "")

    /**
     * Ordering uses only the title, case-sensitively, so two models with equal titles compare as 0
     * even when the message, delay, hour or path differ.
     */
    override fun compareTo(other: ChallengeNotificationModel): Int {
        return this.title.compareTo(other.title)
    }
}
