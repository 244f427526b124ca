/*
 * Shows one message and fills in whatever details the message lacks. When the view is created, the
 * fragment draws what the message already holds. If the body is empty, it tries the cache first
 * and then the detail API. The API answers through onMessageDetailApiCallSuccess or
 * onMessageDetailApiCallFailure, and a failure falls back to the view model's web fetch. Any
 * details found go through showDetails, which merges them into the message, updates the list model
 * shared with MessagingListFragment, caches them and redraws. Attachments download on tap into a
 * cache folder and open through a FileProvider URI. All coroutines run in a MainScope that is
 * cancelled in onDestroy.
 */
package com.ixravio.healthelife_android.libraries.hlwebviewlibrary.fragments

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.core.content.FileProvider
import androidx.fragment.app.Fragment
import com.ixravio.healthelife_android.R
import com.ixravio.healthelife_android.databinding.FragmentMessageViewBinding
import com.ixravio.healthelife_android.databinding.MessageViewAttachmentBinding
import com.ixravio.healthelife_android.libraries.hlcommonslib.sharedPreferences.HLSharePreference
import com.ixravio.healthelife_android.libraries.hlwebviewlibrary.extensions.setVisibilityByTest
import com.ixravio.healthelife_android.libraries.hlwebviewlibrary.extensions.updateMessageFromDetails
import com.ixravio.healthelife_android.libraries.hlwebviewlibrary.interfaces.ComposeTypes
import com.ixravio.healthelife_android.libraries.hlwebviewlibrary.interfaces.MessageListType
import com.ixravio.healthelife_android.libraries.hlwebviewlibrary.model.Message
import com.ixravio.healthelife_android.libraries.hlwebviewlibrary.model.MessageAttachment
import com.ixravio.healthelife_android.libraries.hlwebviewlibrary.presenter.MessagingListActivity
import com.ixravio.healthelife_android.libraries.hlwebviewlibrary.service.CompletionStatus
import com.ixravio.healthelife_android.libraries.hlwebviewlibrary.service.SimpleHttpClient
import com.ixravio.healthelife_android.libraries.hlwebviewlibrary.service.api.callbacks.MessageDetailApiCallback
import com.ixravio.healthelife_android.libraries.hlwebviewlibrary.service.clients.getMessagingGetHeaders
import com.ixravio.healthelife_android.libraries.hlwebviewlibrary.service.interfaces.MessageDetailApiListener
import com.ixravio.healthelife_android.libraries.hlwebviewlibrary.service.session.NativeKeepAlive
import com.ixravio.healthelife_android.libraries.hlwebviewlibrary.util.CacheHelper
import com.ixravio.healthelife_android.libraries.hlwebviewlibrary.util.HLServiceUtil
import com.ixravio.healthelife_android.libraries.hlwebviewlibrary.util.cacheContents
import com.ixravio.healthelife_android.libraries.hlwebviewlibrary.util.getAttachmentsCacheDir
import com.ixravio.healthelife_android.libraries.hlwebviewlibrary.util.getCachedContents
import com.ixravio.healthelife_android.libraries.hlwebviewlibrary.viewmodel.MessageListViewModel
import com.ixravio.healthelife_android.util.getSerializableCompat
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * One message: sender, recipient, who else can view it, the body in a web view and its
 * attachments, which open once downloaded. The details come from the cache, the detail API or,
 * when that fails, the message's portal page.
 */
class MessageViewFragment : Fragment(), MessageDetailApiListener {

    companion object {
        private const val ARG_MESSAGE = "message"
        private const val ARG_MESSAGE_LIST_TYPE = "messageListType"

        /**
         * Packs the message as a Parcelable and the list type as a Serializable. onCreate reads
         * both back with !!, so a fragment built without these arguments fails in onCreate.
         */
        fun newInstance(message: Message, messageListType: MessageListType) = MessageViewFragment().apply {
            arguments = Bundle().apply {
                putParcelable(ARG_MESSAGE, message)
                putSerializable(ARG_MESSAGE_LIST_TYPE, messageListType)
            }
        }
    }

    /**
     * Non-null only between onCreateView and onDestroyView. showMessage returns early when it is
     * null, so callbacks that land after the view is gone draw nothing.
     */
    private var binding: FragmentMessageViewBinding? = null
    /**
     * The application context is used by callbacks and coroutines that can finish after the
     * fragment has left its activity, where requireContext would throw.
     */
    private lateinit var appContext: Context
    private lateinit var message: Message
    private lateinit var messageListType: MessageListType
    private lateinit var viewModel: MessageListViewModel
    /**
     * Runs on the main thread and switches to IO only through withContext. It is cancelled in
     * onDestroy rather than onDestroyView, so a launched job can outlive the view.
     */
    private val scope = MainScope()

    override fun onAttach(context: Context) {
        super.onAttach(context)
        appContext = context.applicationContext
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        @Suppress("DEPRECATION")
        message = requireArguments().getParcelable(ARG_MESSAGE)!!
        messageListType = requireArguments().getSerializableCompat(ARG_MESSAGE_LIST_TYPE, MessageListType::class.java)!!
        // Comes from the activity and is keyed by list type, so changes made here reach the list
        // fragment showing the same box.
        viewModel = MessagingListFragment.viewModelOf(this, messageListType)
        setHasOptionsMenu(true)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return FragmentMessageViewBinding.inflate(inflater, container, false).also { binding = it }.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Draws at once with whatever the list row carried, and is drawn again when fuller details
        // arrive.
        showMessage()
        // A non-empty body counts as complete, so no cache or network work is done for it.
        if (message.contents.isNullOrEmpty()) {
            scope.launch {
                // Expected to fill message.contents in place; the check below reads it back to
                // decide whether the API is needed.
                message.getCachedContents(appContext)
                if (message.contents != null) {
                    showMessage()
                } else {
                    HLServiceUtil.buildMessageDetailApi(appContext, messageListType, message)
                        .enqueue(MessageDetailApiCallback(this@MessageViewFragment, message.personId, message.messageId))
                }
            }
        }
    }

    override fun onDestroyView() {
        binding = null
        super.onDestroyView()
    }

    override fun onDestroy() {
        scope.cancel()
        super.onDestroy()
    }

    override fun getListenerContext(): Context = appContext

    override fun onMessageDetailApiCallSuccess(message: Message) {
        showDetails(message)
    }

    /** The detail API failed: the message's portal page is read instead. */
    override fun onMessageDetailApiCallFailure() {
        scope.launch {
            // The portal fetch runs on IO, and its result is handled back on the main thread.
            val fromWeb = withContext(Dispatchers.IO) { viewModel.fetchMessageDetailsFromWeb(message, appContext) }
            if (fromWeb != null) {
                showDetails(fromWeb)
            } else {
                Toast.makeText(appContext, R.string.Unable_to_complete_action_text, Toast.LENGTH_LONG).show()
            }
        }
    }

    /**
     * Merges the details into this fragment's message object rather than replacing it. It also
     * updates the model's list copy, so both show the same data, and caches the merged result
     * before redrawing.
     */
    private fun showDetails(details: Message) {
        message.updateFrom(details)
        viewModel.getMessageListImmediate().updateMessageFromDetails(message)
        // Launched separately so the redraw below does not wait for the cache write.
        scope.launch { cacheContents(message, appContext) }
        showMessage()
    }

    private fun showMessage() {
        val binding = binding ?: return
        binding.messageSubject.text = message.subject
        // A missing sender or recipient gives an empty name inside the formatted text rather than
        // failing.
        binding.senderName.text = getString(R.string.message_from, message.sender?.name ?: "")
        binding.recipientName.text = getString(R.string.message_to, message.recipient?.name ?: "")
        binding.viewableByDetails.setVisibilityByTest(message.viewableBy.isNotEmpty())
        binding.viewableByDetails.text = getString(R.string.message_viewable_by, message.viewableBy.joinToString(", "))
        binding.messageTimeSent.text = message.timeSent
        // The portal URL as base lets relative links and images in the body resolve against the
        // portal. A null body loads an empty page.
        binding.webViewMessageDetail.loadDataWithBaseURL(
            HLServiceUtil.getPortalUrl(appContext), message.contents ?: "", "text/html", "UTF-8", null
        )
        binding.attachmentHeader.setVisibilityByTest(message.attachments.isNotEmpty())
        // showMessage runs more than once, so old attachment rows are cleared first; without this
        // every redraw would add the rows again.
        binding.attachmentLayout.removeAllViews()
        message.attachments.forEach { attachment ->
            val row = MessageViewAttachmentBinding.inflate(layoutInflater, binding.attachmentLayout, true)
            row.attachmentTitle.text = attachment.name
            row.attachmentTitle.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_generic, 0, 0, 0)
            // A row lacking a download URL or media id is still listed but cannot be tapped.
            if (attachment.downloadUrl.isNotEmpty() && attachment.mediaId.isNotEmpty()) {
                row.root.setOnClickListener { openAttachment(attachment, row) }
            }
        }
    }

    private fun openAttachment(attachment: MessageAttachment, row: MessageViewAttachmentBinding) {
        // The spinner belongs to the tapped row and is hidden again once the download ends,
        // whether or not it succeeded.
        row.attachmentProgress.visibility = View.VISIBLE
        scope.launch {
            val file = downloadAttachment(attachment)
            row.attachmentProgress.visibility = View.GONE
            if (file == null) {
                Toast.makeText(appContext, R.string.Unable_to_complete_action_text, Toast.LENGTH_LONG).show()
                return@launch
            }
            // Reads the content type that downloadAttachment stored beside the file under the
            // media id plus "-contentType".
            val contentType = CacheHelper.getCachedFile(file.parentFile!!, "${attachment.mediaId}-contentType", false)
            try {
                val appId = HLSharePreference.getIxravioAppID(appContext)
                val provider = getString(R.string.file_download_provider)
                // The provider authority is prefixed with the app id when one is stored. For
                // example, app id "a" and provider "p" give "a.p", while an empty app id leaves
                // "p".
                val uri = FileProvider.getUriForFile(appContext, if (appId.isEmpty()) provider else "$appId.$provider", file)
                startActivity(
                    Intent(Intent.ACTION_VIEW).setDataAndType(uri, contentType?.substringBefore(';')?.trim()).addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                )
            } catch (e: IllegalArgumentException) {
                // FileProvider throws this when the file lies outside its configured paths. It
                // gets the same message as having no viewer app.
                Toast.makeText(appContext, R.string.NO_APPLICATION_HANDLER_FOUND, Toast.LENGTH_LONG).show()
            } catch (e: ActivityNotFoundException) {
                Toast.makeText(appContext, R.string.NO_APPLICATION_HANDLER_FOUND, Toast.LENGTH_LONG).show()
            }
        }
    }

    /** The attachment's file in the attachments folder, downloaded once, with its content type beside it. */
    private suspend fun downloadAttachment(attachment: MessageAttachment): File? = withContext(Dispatchers.IO) {
        // Files are named by media id, so an existing file is reused without any network call.
        val folder = getAttachmentsCacheDir(appContext)
        val file = File(folder, attachment.mediaId)
        if (file.exists()) return@withContext file
        val result = SimpleHttpClient.sendGet(appContext, attachment.downloadUrl, getMessagingGetHeaders(appContext), message.personId)
        // An expired session is reported to the keep-alive, but the code still reads whatever body
        // the result carries.
        if (result.completionStatus == CompletionStatus.SESSION_EXPIRED) NativeKeepAlive.notifySessionExpired()
        val body = result.response?.body ?: return@withContext null
        CacheHelper.cacheFile(folder, "${attachment.mediaId}-contentType", body.contentType()?.toString())
        // Returns the file only when the stream was stored; otherwise null, which openAttachment
        // shows as an error.
        if (CacheHelper.cacheStream(folder, attachment.mediaId, body.byteStream())) file else null
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        inflater.inflate(R.menu.message_view, menu)
        // In the trash, only restore and delete forever are offered. Elsewhere, reply appears only
        // when the message has a reply URL, alongside forward and move to trash.
        val inTrash = messageListType == MessageListType.TRASH
        menu.findItem(R.id.action_reply).isVisible = !inTrash && message.replyUrl != null
        menu.findItem(R.id.action_forward).isVisible = !inTrash
        menu.findItem(R.id.action_move_to_trash).isVisible = !inTrash
        menu.findItem(R.id.action_restore).isVisible = inTrash
        menu.findItem(R.id.action_delete_forever).isVisible = inTrash
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // When the fragment is hosted by any other activity, every item falls through to the
        // default handling.
        val activity = activity as? MessagingListActivity ?: return super.onOptionsItemSelected(item)
        when (item.itemId) {
            R.id.action_reply -> activity.showCompose(ComposeTypes.REPLY, message)
            R.id.action_forward -> activity.showCompose(ComposeTypes.FORWARD, message)
            // Move to trash and delete forever make the same moveMessage call, without the restore
            // flag.
            R.id.action_move_to_trash, R.id.action_delete_forever -> activity.moveMessage(message)
            R.id.action_restore -> activity.moveMessage(message, restore = true)
            else -> return super.onOptionsItemSelected(item)
        }
        return true
    }
}
