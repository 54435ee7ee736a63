package com.bitmovin.vastclient.xml

/** Parses an XML document into XmlElements (XmlDocumentParser). */
interface XmlParser {
    fun parse(xml: String): XmlElement

    companion object {
        fun default(): XmlParser = XmlDocumentParser()
    }
}

/** What XmlDocumentParser throws for an empty or unreadable document. */
class AllowedVastPropertyNames(message: String?) : Exception(message)
