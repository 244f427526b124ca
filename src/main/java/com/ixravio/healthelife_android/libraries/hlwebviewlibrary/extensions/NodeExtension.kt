/*
 * Iterates a NodeList by index through item, and serializes a DOM node to markup text with a
 * default Transformer.
 */
@file:JvmName("NodeExtension")

package com.ixravio.healthelife_android.libraries.hlwebviewlibrary.extensions

import java.io.StringWriter

import javax.xml.transform.OutputKeys
import javax.xml.transform.TransformerFactory
import javax.xml.transform.dom.DOMSource
import javax.xml.transform.stream.StreamResult

import org.w3c.dom.Node
import org.w3c.dom.NodeList

inline fun NodeList.forEach(action: (Node) -> Unit) {
    (0 until length).asSequence().map(::item).forEach(action)
}

inline fun NodeList.forEachIndexed(action: (index: Int, Node) -> Unit) {
    (0 until length).asSequence().map(::item).forEachIndexed(action)
}

/**
 * A fresh factory and transformer are made per call, and the node's subtree is written into the
 * string writer.
 */
fun Node.toHtmlString(): String {
    val writer = StringWriter()
    // without the XML declaration, as each node is one piece of the rebuilt contents
    TransformerFactory.newInstance().newTransformer().apply { setOutputProperty(OutputKeys.OMIT_XML_DECLARATION, "yes") }.transform(
        DOMSource(this),
        StreamResult(writer)
    )
    return writer.toString()
}
