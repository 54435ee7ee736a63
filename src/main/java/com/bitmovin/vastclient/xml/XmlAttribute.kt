/*
 * Stores one XML attribute, and localName drops any namespace prefix, so 'xsi:type' yields 'type'.
 */
package com.bitmovin.vastclient.xml

data class XmlAttribute(
    val name: String,
    val value: String
) {
    val localName: String = name.split(":").last()
}
