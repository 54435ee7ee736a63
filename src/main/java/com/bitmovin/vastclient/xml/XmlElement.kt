/*
 * One parsed XML node with attributes, text and children; localName drops any prefix.
 */
package com.bitmovin.vastclient.xml

data class XmlElement(
    val name: String,
    val attributes: Set<XmlAttribute>,
    val content: String,
    val children: List<XmlElement>
) {
    val localName: String = name.split(":").last()
}
