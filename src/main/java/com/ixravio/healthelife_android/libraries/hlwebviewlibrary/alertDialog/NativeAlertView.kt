/*
 * NativeAlertView shows an AlertDialog whose title, message, button labels and listener are
 * carried in the fragment's arguments Bundle. Builder fills that Bundle, and create() attaches it.
 * onCreateDialog later reads it back and adds each part only when its text is non-empty. A button
 * click marks isButtonPressed, notifies the listener and dismisses the dialog, while onCancel
 * reports onCanceled only when no button was pressed. Companion helpers build the failure,
 * logged-out and not-connected alerts and show them with showAllowingStateLoss.
 */
package com.ixravio.healthelife_android.libraries.hlwebviewlibrary.alertDialog

import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.os.Bundle
import androidx.annotation.StringRes
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import com.ixravio.healthelife_android.R
import com.ixravio.healthelife_android.libraries.hlwebviewlibrary.extensions.isNotNullOrEmpty
import com.ixravio.healthelife_android.libraries.hlwebviewlibrary.fragments.BasicDialogFragment
import com.ixravio.healthelife_android.util.getSerializableCompat
import java.io.Serializable

class NativeAlertView : BasicDialogFragment() {

    /**
     * The listener is stored in the Bundle with putSerializable, which is why it extends
     * Serializable. It has one callback per button plus one for cancel.
     */
    interface NativeAlertListener : Serializable {
        fun onPositiveButtonSelected()
        fun onNegativeButtonSelected()
        fun onNeutralButtonSelected()
        fun onCanceled()
    }

    /**
     * Each setter writes into a single Bundle under the companion keys. The String and resource
     * overloads share keys, so whichever call comes last wins.
     */
    class Builder(val context: Context) {
        private val bundle = Bundle()

        /**
         * A null message is stored as null, and onCreateDialog then leaves the message out.
         */
        fun setMessage(message: String?): Builder = apply { bundle.putString(KEY_MESSAGE, message) }

        fun setNegativeButton(negativeText: String): Builder = apply { bundle.putString(KEY_NEGATIVE_TEXT,
            negativeText) }

        fun setNeutralButton(neutralText: String): Builder = apply { bundle.putString(KEY_NEUTRAL_TEXT, neutralText) }

        fun setPositiveButton(positiveText: String): Builder  = apply { bundle.putString(KEY_POSITIVE_TEXT,
            positiveText)}

        fun setTitle(title: String?): Builder = apply { bundle.putString(KEY_TITLE, title) }

        /**
         * The resource is resolved right away through the builder's context, so the Bundle holds
         * the text rather than the id.
         */
        fun setMessage(
            @StringRes messageRes: Int,
        ): Builder = apply { bundle.putString(KEY_MESSAGE, context.getString(messageRes)) }

        fun setNegativeButton(
            @StringRes
            negativeTextRes: Int,
        ): Builder = apply { bundle.putString(KEY_NEGATIVE_TEXT, context.getString(negativeTextRes)) }

        fun setNeutralButton(
            @StringRes
            neutralTextRes: Int,
        ): Builder = apply { bundle.putString(KEY_NEUTRAL_TEXT, context.getString(neutralTextRes)) }

        fun setPositiveButton(
            @StringRes
            positiveTextRes: Int,
        ): Builder = apply { bundle.putString(KEY_POSITIVE_TEXT, context.getString(positiveTextRes)) }

        fun setTitle(
            @StringRes
            titleRes: Int,
        ): Builder = apply { bundle.putString(KEY_TITLE, context.getString(titleRes)) }

        fun setListener(listener: NativeAlertListener): Builder =
            apply { bundle.putSerializable(KEY_BUTTON_LISTENER, listener) }

        /**
         * The Bundle becomes the fragment's arguments, which both onCreateDialog and onCancel
         * read.
         */
        fun create(): NativeAlertView = NativeAlertView().apply { arguments = bundle }
    }

    private fun handlePositiveButton(
        listener: NativeAlertListener?,
        dialogInterface: DialogInterface,
        which: Int
    ) {
        // The flag is set before dismissing so that any later cancel callback does not also report
        // onCanceled for the same dialog.
        isButtonPressed = true
        listener?.onPositiveButtonSelected()
        // Dismissing with state loss allowed lets the click close the dialog even after the
        // activity has saved its state.
        dismissAllowingStateLoss()
    }

    private fun handleNegativeButton(
        listener: NativeAlertListener?,
        dialogInterface: DialogInterface,
        which: Int
    ) {
        isButtonPressed = true
        listener?.onNegativeButtonSelected()
        dismissAllowingStateLoss()
    }

    private fun handleNeutralButton(
        listener: NativeAlertListener?,
        dialogInterface: DialogInterface,
        which: Int
    ) {
        isButtonPressed = true
        listener?.onNeutralButtonSelected()
        dismissAllowingStateLoss()
    }

    /**
     * This flag is an ordinary field, not part of the arguments, and starts as false on every new
     * instance.
     */
    var isButtonPressed = false

    override fun onCancel(dialog: DialogInterface) {
        super.onCancel(dialog)

        // only handle the cancel callback if the user didn't press a button; otherwise the button callback handles it.
        if (!isButtonPressed) {
            // The listener is read from the arguments, the same source onCreateDialog uses. If the
            // arguments are null, no callback is made.
            arguments?.let { arguments ->
                val listener: NativeAlertListener? =
                    arguments.getSerializableCompat(KEY_BUTTON_LISTENER, NativeAlertListener::class.java)
                listener?.onCanceled()
            }
        }
    }

    /**
     * The dialog is built from the arguments, and a button exists only if its label is non-empty.
     * For example, showFailureMessage sets only a positive label, so the dialog has a single OK
     * button.
     */
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // If the fragment has no activity, the let yields null and the elvis at the return throws
        // IllegalStateException.
        val dialog = activity?.let { activity ->
            val builder = AlertDialog.Builder(activity)

            // With null arguments the builder receives nothing, and an AlertDialog with no title,
            // message or buttons is created.
            arguments?.let { arguments ->
                val titleText = arguments.getString(KEY_TITLE)
                val messageText = arguments.getString(KEY_MESSAGE)
                val positiveButtonText = arguments.getString(KEY_POSITIVE_TEXT)
                val neutralButtonText = arguments.getString(KEY_NEUTRAL_TEXT)
                val negativeButtonText = arguments.getString(KEY_NEGATIVE_TEXT)
                // The listener may be null. The handlers call it with safe calls, so the buttons
                // still dismiss the dialog.
                val listener = arguments.getSerializableCompat(KEY_BUTTON_LISTENER, NativeAlertListener::class.java)

                if (titleText.isNotNullOrEmpty()) {
                    builder.setTitle(titleText)
                }
                if (messageText.isNotNullOrEmpty()) {
                    builder.setMessage(messageText)
                }

                if (positiveButtonText.isNotNullOrEmpty()) {
                    builder.setPositiveButton(positiveButtonText) { dialogInterface, which ->
                        handlePositiveButton(listener, dialogInterface, which)
                    }
                }
                if (neutralButtonText.isNotNullOrEmpty()) {
                    builder.setNeutralButton(neutralButtonText) { dialogInterface, which ->
                        handleNeutralButton(listener, dialogInterface, which)
                    }
                }
                if (negativeButtonText.isNotNullOrEmpty()) {
                    builder.setNegativeButton(negativeButtonText) { dialogInterface, which ->
                        handleNegativeButton(listener, dialogInterface, which)
                    }
                }
            }
            builder.create()
        }

        return dialog ?: throw IllegalStateException("Activity cannot be null")
    }

    /**
     * These keys link the Builder's writes to the reads in onCreateDialog and onCancel. Both sides
     * use the same constants.
     */
    companion object {
        const val KEY_TITLE = "title"
        const val KEY_MESSAGE = "message"
        const val KEY_POSITIVE_TEXT = "positiveText"
        const val KEY_NEUTRAL_TEXT = "neutralText"
        const val KEY_NEGATIVE_TEXT = "negativeText"
        const val KEY_BUTTON_LISTENER = "listener"

        /**
         * The OK button and cancelling both invoke cancelAction, so the caller gets the same
         * callback either way. A null cancelAction does nothing.
         */
        fun showFailureMessage(
            activity: AppCompatActivity,
            title: String,
            message: String,
            cancelAction: (() -> Unit)? = null
        ) {
            val dialog = Builder(activity)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(R.string.ok)
                .setListener(object : SimpleNativeAlertListener() {
                    override fun onCanceled() {
                        cancelAction?.invoke()
                    }

                    override fun onPositiveButtonSelected() {
                        cancelAction?.invoke()
                    }
                })
                .create()

            // Every helper here shows its dialog under the same "dialog" tag.
            dialog.showAllowingStateLoss(activity.supportFragmentManager, "dialog")
        }

        /**
         * This overload resolves both string resources through the activity and then delegates to
         * the String overload.
         */
        fun showFailureMessage(
            activity: AppCompatActivity,
            @StringRes titleRes: Int,
            @StringRes messageRes: Int,
            cancelAction: (() -> Unit)? = null
        ) =
            showFailureMessage(activity, activity.getString(titleRes), activity.getString(messageRes), cancelAction)

        /**
         * Shows a fixed title and text with no cancel action, so closing the dialog triggers
         * nothing further.
         */
        fun showGeneralFailureMessage(activity: AppCompatActivity) =
            showFailureMessage(
                activity,
                R.string.Unable_to_complete_action_title,
                R.string.Unable_to_complete_action_text
            )

        /**
         * The logout callback receives setResultCode (true by default) whether the user presses OK
         * or cancels.
         */
        fun showLoggedOutMessage(
            activity: AppCompatActivity,
            setResultCode: Boolean = true,
            logout: ((Boolean) -> Unit)? = null
        ) {
            val dialog = Builder(activity)
                .setTitle(R.string.NO_SESSION_COOKIE)
                .setMessage(R.string.NO_SESSION_COOKIE_MESSAGE)
                .setPositiveButton(R.string.ok)
                .setListener(object : SimpleNativeAlertListener() {
                    override fun onCanceled() {
                        logout?.invoke(setResultCode)
                    }

                    override fun onPositiveButtonSelected() {
                        logout?.invoke(setResultCode)
                    }
                }).create()

            dialog.showAllowingStateLoss(activity.supportFragmentManager, "dialog")
        }

        /**
         * The dialog has a single Retry button, so the caller's listener only receives
         * onPositiveButtonSelected or onCanceled. The negative and neutral callbacks cannot fire
         * because those buttons are never set.
         */
        fun showNotConnectedMessage(activity: AppCompatActivity, listener: NativeAlertListener) {
            val dialog = Builder(activity)
                .setTitle(R.string.NOT_CONNECTED_TITLE)
                .setMessage(R.string.NOT_CONNECTED_MESSAGE)
                .setPositiveButton(R.string.RETRY)
                .setListener(listener).create()
            dialog.showAllowingStateLoss(activity.supportFragmentManager, "dialog")
        }
    }
}
