/*
 * Turns a replaceable message list plus a search query into rows. updateList swaps both and
 * redraws. The item count never drops below one, and every position's view type depends only on
 * whether the list is empty. Message holders look their views up once and rebind on each position.
 */
package com.ixravio.healthelife_android.libraries.hlwebviewlibrary.adapters

import android.graphics.Typeface
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.ixravio.healthelife_android.R
import com.ixravio.healthelife_android.databinding.FragmentNoresultsBinding
import com.ixravio.healthelife_android.libraries.hlwebviewlibrary.extensions.highlightQueryString
import com.ixravio.healthelife_android.libraries.hlwebviewlibrary.extensions.stripHtml
import com.ixravio.healthelife_android.libraries.hlwebviewlibrary.interfaces.MessageListType
import com.ixravio.healthelife_android.libraries.hlwebviewlibrary.model.Message

/**
 * Rows of a message list: the other party (the recipient in the sent box), subject, the start of
 * the body once loaded and the time sent, unread ones in bold, search matches highlighted. An
 * empty list shows one row with the box's no-results message. Placeholder messages (no id) show
 * blank rows until the list arrives.
 */
class MessageListAdapter(
    private val messageListType: MessageListType,
    private val onMessageClicked: (Message) -> Unit
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * The view type does not depend on position: the adapter shows either all message rows or the
     * single empty row.
     */
    private companion object {
        const val VIEW_TYPE_MESSAGE = 0
        const val VIEW_TYPE_EMPTY = 1
    }

    /**
     * Readable from outside, but replaced only through updateList.
     */
    var messages: List<Message> = emptyList()
        private set
    private var query: String? = null

    fun updateList(newList: List<Message>, searchQuery: String?) {
        messages = newList
        query = searchQuery
        notifyDataSetChanged()
    }

    /**
     * True only for an in-range message with a non-empty id. A position past the end, or a
     * placeholder, gives false.
     */
    fun isMessageAt(position: Int) = messages.getOrNull(position)?.messageId?.isNotEmpty() == true

    /**
     * For example, 0 messages give 1 row (the empty row), and 5 messages give 5 rows.
     */
    override fun getItemCount() = maxOf(messages.size, 1)

    override fun getItemViewType(position: Int) =
        if (messages.isEmpty()) VIEW_TYPE_EMPTY else VIEW_TYPE_MESSAGE

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        return if (viewType == VIEW_TYPE_EMPTY) {
            val binding = FragmentNoresultsBinding.inflate(inflater, parent, false)
            // The no-results text is set once, at creation, because it depends only on the list
            // type, which is fixed.
            binding.noResultsTextId.text = messageListType.getNoResultsMessage(parent.context)
            object : RecyclerView.ViewHolder(binding.root) {}
        } else {
            MessageViewHolder(inflater.inflate(R.layout.row_message, parent, false))
        }
    }

    /**
     * The empty row's holder is not a MessageViewHolder, so binding skips it.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        (holder as? MessageViewHolder)?.bind(messages[position])
    }

    private inner class MessageViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val name: TextView = itemView.findViewById(R.id.messageRowName)
        private val subject: TextView = itemView.findViewById(R.id.messageRowSubject)
        private val preview: TextView = itemView.findViewById(R.id.messageRowPreview)
        private val time: TextView = itemView.findViewById(R.id.messageRowTime)

        fun bind(message: Message) {
            val context = itemView.context
            val person = if (messageListType == MessageListType.SENT) message.recipient else message.sender
            // A missing person, subject or body becomes an empty string before highlighting, so
            // highlightQueryString always receives text.
            name.text = (person?.name ?: "").highlightQueryString(query, context)
            subject.text = (message.subject ?: "").highlightQueryString(query, context)
            preview.text = (message.contents?.stripHtml() ?: "").highlightQueryString(query, context)
            time.text = message.timeSent
            // Bold needs both a non-empty id and an unreviewed message, so placeholders stay
            // normal.
            val style = if (message.messageId.isNotEmpty() && !message.isReviewed) Typeface.BOLD else Typeface.NORMAL
            // Style and attachment icon are set both ways on every bind, because a recycled row
            // would otherwise keep the previous message's look.
            name.setTypeface(null, style)
            subject.setTypeface(null, style)
            subject.setCompoundDrawablesWithIntrinsicBounds(0, 0, if (message.hasAttachments) R.drawable.ic_generic else 0, 0)
            // Taps on placeholders do nothing.
            itemView.setOnClickListener { if (message.messageId.isNotEmpty()) onMessageClicked(message) }
        }
    }
}
