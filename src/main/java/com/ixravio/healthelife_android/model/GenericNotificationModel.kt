/*
 * Parcelable model of a notification's title, message, delay and hour, sortable case-sensitively
 * by title.
 */
package com.ixravio.healthelife_android.model

import android.os.Parcelable

import com.google.gson.annotations.Expose

import kotlinx.android.parcel.Parcelize

@Parcelize
data class GenericNotificationModel(
    @Expose
    var title: String,
    @Expose
    var message: String,
    @Expose
    var delay: Int,
    @Expose
    var hour: Int
) : Parcelable, Comparable<GenericNotificationModel> {

    /**
     * The no-argument constructor gives empty strings and zero for delay and hour.
     */
    constructor() : this("", "", 0, 0)

    override fun compareTo(other: GenericNotificationModel): Int {
        return this.title.compareTo(other.title)
    }

}
