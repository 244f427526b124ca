/*
 * Text helpers for HTML, URL encoding, JSON parsing and search. `hasWithin` relies on `stripHtml`,
 * which relies on `fromHtml`, and the span helpers return styled copies while leaving the receiver
 * unchanged.
 */
@file:JvmName("StringExtension")

package com.ixravio.healthelife_android.libraries.hlwebviewlibrary.extensions

import android.content.Context
import android.text.Html
import android.text.Spannable
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.BackgroundColorSpan

import com.ixravio.healthelife_android.R
import com.google.gson.Gson
import com.newrelic.agent.android.instrumentation.GsonInstrumentation

import java.net.URLEncoder
import java.util.Locale
import java.util.regex.Pattern

fun String?.clone(): String? = this?.let { StringBuffer(it).toString() }

/**
 * Encodes as UTF-8 form data, so spaces become '+'.
 */
fun String.encode(): String = URLEncoder.encode(this, "utf-8")

fun String.fromHtml(): Spanned = Html.fromHtml(this, Html.FROM_HTML_MODE_COMPACT)

/**
 * Punctuation is dropped from the text unless it also occurs in the query, so 'Blood-pressure'
 * matches 'bloodpressure'; case is ignored.
 */
fun String.hasWithin(query: String): Boolean =
    (query.lowercase(Locale.ROOT).toCharArray().distinct().sorted())
        .let { queryCharsList ->
            stripHtml()
                .lowercase(Locale.ROOT)
                .toCharArray()
                .filter { char ->
                    (char.isLetterOrDigit() || char == ' ' || char in queryCharsList)
                }
                .joinToString(separator = "")
                .contains(query.lowercase(Locale.ROOT))
        }

fun String?.isNotNullOrEmpty(): Boolean = !this.isNullOrEmpty()

/**
 * CRLF is replaced first so that it becomes one space rather than two.
 */
fun String.stripHtml() = fromHtml().toString()
    .replace("\r\n", " ")
    .replace("\n", " ")
    .replace("\r", " ")

/**
 * Any Throwable, such as one from malformed JSON, yields null.
 */
fun <T> String.deserializeJsonSafely(targetClass: Class<T>?): T? = try {
    GsonInstrumentation.fromJson(Gson(), this, targetClass)
} catch (throwable: Throwable) {
    null
}

fun String.highlightQueryString(query: String?, context: Context): SpannableString {
    val spannableString = SpannableString(this)
    if (query != null) {
        // Quoting makes '.' or '*' in the query match literally, and case is ignored; a null query
        // leaves the text unstyled.
        val regex = Pattern.compile(Pattern.quote(query), Pattern.CASE_INSENSITIVE).toRegex()
        val color = context.getColor(R.color.brandedPrimaryColor).getHighlightColor()
        regex.findAll(this).forEach {
            // Match ranges are inclusive, hence last + 1 for the exclusive span end.
            spannableString.setSpan(
                BackgroundColorSpan(color),
                it.range.first,
                it.range.last + 1,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
            )
        }
    }
    return spannableString
}

fun Spanned.replace(regex: String, replacement: String): Spannable {
    // Copying into a builder keeps the spans outside the replaced ranges, while matching runs on
    // the original text.
    val spannable = SpannableStringBuilder(this)
    val matcher = Pattern.compile(regex).matcher(this)
    // Offsets come from the unmodified text, so each later match is moved by the length the
    // earlier replacements added or removed.
    var shift = 0
    while (matcher.find()) {
        spannable.replace(matcher.start() + shift, matcher.end() + shift, replacement)
        // Example: a 4-char match replaced by 1 char lowers shift by 3.
        shift += replacement.length - (matcher.end() - matcher.start())
    }
    return spannable
}
