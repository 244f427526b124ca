/*
 * A parcelable record of a file chosen for attaching, holding its content Uri, name, MIME type and
 * size. It also carries the upload result and a failure flag, which stay mutable and can be set
 * after it is built. The MIME type picks the icon to show, and attachments sort by their content
 * Uri.
 */
package com.ixravio.healthelife_android.libraries.hlwebviewlibrary.model

import android.net.Uri
import android.os.Parcelable
import androidx.annotation.DrawableRes
import com.ixravio.healthelife_android.R
import kotlinx.android.parcel.Parcelize

@Parcelize
data class ComposeAttachment(
    val contentUri: Uri,
    val displayName: String,
    val mimeType: String,
    val size: Long,
    var uploadedAttachment: UploadedAttachment? = null,
    var isUploadFailed: Boolean = false
) : Parcelable, Comparable<ComposeAttachment> {

    @DrawableRes
    fun getIconResource(): Int {
        // A type with no slash has no major/minor split, so it gets the generic icon.
        if (!mimeType.contains("/")) {
            return R.drawable.ic_generic
        }

        // The type contains a slash, so the split gives at least two parts and index 1 exists. Any
        // parts after the second are ignored. For example, "application/pdf" gives "application"
        // and "pdf", which maps to ic_pdf.
        val strings = mimeType.split("/")

        val firstPartType = strings[0]
        val secondPartType = strings[1]

        // Matching is exact and case-sensitive, so "Image/png" falls to generic. Parameters stay
        // in the second part, so "text/html; charset=utf-8" maps to ic_document, not ic_xml.
        return when (firstPartType) {
            "audio" -> R.drawable.ic_audio
            "video" -> R.drawable.ic_video
            "image" -> R.drawable.ic_image
            "text" -> when (secondPartType) {
                "calendar" -> R.drawable.ic_calendar
                "xml" -> R.drawable.ic_xml
                "html" -> R.drawable.ic_xml
                else -> R.drawable.ic_document
            }
            "application" -> {
                when (secondPartType) {
                    "postscript" -> R.drawable.ic_document
                    "pdf" -> R.drawable.ic_pdf
                    "xml" -> R.drawable.ic_xml
                    "rtf" -> R.drawable.ic_document
                    "msword" -> R.drawable.ic_document
                    "vnd.ms-excel" -> R.drawable.ic_spreadsheet
                    "xhtml+xml" -> R.drawable.ic_xml
                    "vnd.ms-powerpoint" -> R.drawable.ic_presentation
                    "vnd.oasis.opendocument.text" -> R.drawable.ic_document
                    "vnd.oasis.opendocument.spreadsheet" -> R.drawable.ic_spreadsheet
                    "vnd.oasis.opendocument.presentation" -> R.drawable.ic_presentation
                    "vnd.openxmlformats-officedocument.wordprocessingml.document" -> R.drawable.ic_document
                    "vnd.openxmlformats-officedocument.spreadsheetml.sheet" -> R.drawable.ic_spreadsheet
                    "vnd.openxmlformats-officedocument.presentationml.presentation" -> R.drawable.ic_presentation
                    "vnd.openxmlformats-officedocument.presentationml.slideshow" -> R.drawable.ic_presentation
                    else -> R.drawable.ic_generic
                }
            }
            else -> R.drawable.ic_generic
        }
    }

    /**
     * Only the Uri is compared, so two attachments with the same Uri compare as 0 even if their
     * upload state differs.
     */
    override fun compareTo(other: ComposeAttachment): Int {
        return contentUri.compareTo(other.contentUri)
    }
}
