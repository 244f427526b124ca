/*
 * Copies a message and strips the first quoted header block from its markup contents, moving its
 * From, To and Viewable fields onto sender, recipient and viewableBy. Contents are wrapped in a
 * div, parsed as XML, then rebuilt by serializing each wrapper child with toHtmlString. If the
 * contents cannot be parsed, the copy is returned with them unchanged.
 */
@file:JvmName("MessageExtension")

package com.ixravio.healthelife_android.libraries.hlwebviewlibrary.extensions

import com.ixravio.healthelife_android.libraries.hlwebviewlibrary.model.Message

import java.io.ByteArrayInputStream
import java.io.IOException
import javax.xml.parsers.DocumentBuilderFactory

import org.w3c.dom.Document
import org.w3c.dom.Node
import org.xml.sax.SAXException

private val commaSeparatorRegex = Regex(", *")

fun Message?.parseCopy(): Message? {
    if (this == null) {
        return null
    }

    val newMessage = this.deepCopy()

    newMessage.contents?.apply {
        val xmlParser = DocumentBuilderFactory.newInstance().newDocumentBuilder()

        val document: Document
        try {
            // The div wrapper lets contents with several top-level elements or loose text parse as
            // one document; a failure returns before contents are cleared.
            document = xmlParser.parse("<div>${newMessage.contents}</div>".byteInputStream())
        } catch (exception: SAXException) {
            return newMessage
        } catch (exception: IOException) {
            return newMessage
        }

        newMessage.contents = ""
        // Only the first quoted header block is parsed and stripped
        var headerParsed = false
        // A header holder is a child with exactly three nodes (text, element, text) whose element
        // starts with a "----" text line.
        document.documentElement.childNodes.forEach { divChild ->
            if (divChild.childNodes.length == 3 && !headerParsed &&
                divChild.firstChild.nodeType == Node.TEXT_NODE &&
                divChild.lastChild.nodeType == Node.TEXT_NODE &&
                divChild.childNodes.item(1).nodeType == Node.ELEMENT_NODE &&
                divChild.childNodes.item(1).firstChild.textContent.startsWith("----")
            ) {
                val oldTargetElement = divChild.childNodes.item(1)
                // The dash separator line is dropped so only field rows remain.
                oldTargetElement.removeChild(oldTargetElement.firstChild)

                val nodesToRemove = mutableListOf<Int>()
                // Rows are read in order; scanning stops at the first row without a colon or after
                // a row styled with margin-bottom, which is still removed.
                run tableLoop@{
                    oldTargetElement.childNodes.forEachIndexed { tableNodeIndex, tableNode ->
                        // a node with no child, such as whitespace between the lines, is passed over
                        val text = tableNode.firstChild?.nodeValue ?: return@forEachIndexed
                        if (!text.contains(":")) {
                            return@tableLoop
                        }

                        if (text.startsWith("From: ")) {
                            // drop(6) cuts the "From: " prefix, e.g. "From: Front Desk" gives
                            // "Front Desk".
                            newMessage.sender?.name = text.drop(6)
                        }

                        if (text.startsWith("To: ")) {
                            newMessage.recipient?.name = text.drop(4)
                        }

                        if (text.startsWith("Viewable by: ")) {
                            newMessage.viewableBy.clear()
                            // The list is split on commas with any following spaces, e.g.
                            // "Viewable by: A, B,C" gives A, B and C.
                            newMessage.viewableBy.addAll(text.drop(13).split(commaSeparatorRegex))
                        }

                        if (text.startsWith("Viewable to: ")) {
                            newMessage.viewableBy.clear()
                            newMessage.viewableBy.addAll(text.drop(13).split(commaSeparatorRegex))
                        }

                        // Every row reaching here is marked for removal, known field or not, and
                        // later wrapper children are no longer examined.
                        nodesToRemove.add(tableNodeIndex)
                        headerParsed = true

                        if (tableNode.firstChild.nodeType == Node.TEXT_NODE && text.isBlank()) {
                            return@tableLoop
                        }

                        val style = tableNode.attributes.getNamedItem("style")?.nodeValue
                        if (style != null && style.contains("margin-bottom")) {
                            return@tableLoop
                        }
                    }
                }

                // Removing from the highest index down keeps pending indexes valid; removing 0
                // first would shift row 2 to 1.
                nodesToRemove.sortDescending()
                nodesToRemove.forEach {
                    oldTargetElement.removeChild(oldTargetElement.childNodes.item(it))
                }
            }

            // Every wrapper child, changed or not, is appended back in order.
            newMessage.contents += divChild.toHtmlString()
        }
    }

    return newMessage
}
