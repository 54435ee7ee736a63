/*
 * Reads attributes, text and child nodes from a DOM node for the parser. Whitespace-only text
 * nodes are dropped from every child list. Because of that, text is reported only when exactly one
 * child remains and that child is text or CDATA.
 */
@file:JvmName("XmlNodeUtils")

package com.bitmovin.vastclient.xml

import org.w3c.dom.Node

fun attributeSetOf(node: Node): Set<XmlAttribute> = collectAttributes(node)

fun textContentOf(node: Node): String = collectText(node)

fun childNodesOf(node: Node): List<Node> = collectChildren(node)

private fun collectAttributes(node: Node): Set<XmlAttribute> {
    if (!node.hasAttributes()) return emptySet()

    val attributes = mutableSetOf<XmlAttribute>()
    for (j in 0..<node.attributes.length) {
        val name = node.attributes.item(j).nodeName
        val value = node.attributes.item(j).nodeValue

        attributes += XmlAttribute(name, value)
    }

    return attributes
}

private fun collectText(node: Node): String {
    // singleOrNull gives null for zero or several children, so '<A>x<B/></A>' has empty text.
    val child = collectChildren(node).singleOrNull() ?: return ""

    if (child.nodeType == Node.TEXT_NODE || child.nodeType == Node.CDATA_SECTION_NODE) {
        // textContent joins all descendant text, which here is just the one child, then
        // surrounding whitespace is trimmed.
        return node.textContent.trim()
    }

    return ""
}

private fun collectChildren(node: Node): MutableList<Node> {
    val children = mutableListOf<Node>()
    for (k in 0..<node.childNodes.length) {
        val child = node.childNodes.item(k)
        // Whitespace-only text between tags is skipped, so '<A>\n  <B/>\n</A>' yields the single
        // child B.
        if (child.nodeType == Node.TEXT_NODE && child.nodeValue.isNullOrBlank()) {
            // Skip empty text nodes
            continue
        }
        children += child
    }

    return children
}
