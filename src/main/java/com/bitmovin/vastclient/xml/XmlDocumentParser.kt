/*
 * Turns an XML string into a tree of XmlElement values using the JDK DOM parser, with comments
 * ignored and external entity and DTD loading turned off where the parser allows. Blank input and
 * parse errors are rethrown as AllowedVastPropertyNames. The document's first child is then walked
 * recursively. Each node becomes an element with its attributes, plus either its trimmed text,
 * when it holds a single text or CDATA child, or its converted children.
 */
package com.bitmovin.vastclient.xml

import java.io.StringReader
import javax.xml.parsers.DocumentBuilderFactory
import org.w3c.dom.Node
import org.xml.sax.InputSource

class XmlDocumentParser : XmlParser {
    override fun parse(xml: String): XmlElement {
        if(xml.isBlank()) throw AllowedVastPropertyNames("Xml document is empty")
        val builderFactory = DocumentBuilderFactory.newInstance()
        // Allow comments to be ignored
        builderFactory.isIgnoringComments = true
        // Keep external entities and DTDs from being loaded, where the parser supports these features
        runCatching { builderFactory.setFeature("http://xml.org/sax/features/external-general-entities", false) }
        runCatching { builderFactory.setFeature("http://xml.org/sax/features/external-parameter-entities", false) }
        runCatching { builderFactory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false) }
        val builder = builderFactory.newDocumentBuilder()
        val document = runCatching {
            builder.parse(InputSource(StringReader(xml)))
        }
        // Only the original exception's message, which may be null, is carried into the rethrown
        // exception.
        if (document.isFailure) {
            throw AllowedVastPropertyNames(document.exceptionOrNull()?.message)
        }
        // Takes the first top-level node rather than documentElement; with comments dropped this
        // is the root element unless a doctype or processing instruction comes first.
        val documentRoot = document.getOrThrow().firstChild

        return parseElement(documentRoot)
    }

    private fun parseElement(
        node: Node
    ): XmlElement {
        val attributes = attributeSetOf(node)
        val content = textContentOf(node)
        val children = mutableListOf<XmlElement>()
        // Non-empty content means the only child is text or CDATA, so recursion stops; otherwise
        // every child is converted, so '<A>x<B/></A>' yields children '#text' and 'B'.
        if (content == "") {
            // Node is not a text or CDATA node, can have children
            val list = childNodesOf(node)
            for (i in list) {
                children += parseElement(i)
            }
        }
        return XmlElement(node.nodeName, attributes, content, children)
    }
}
