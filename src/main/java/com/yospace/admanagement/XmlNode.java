package com.yospace.admanagement;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import util.ToStringUtils;

public final class XmlNode {

    private static String attributeToString(final String key, final String value) {
        return String.format(" %s=\"%s\"", key, value);
    }

    /**
     * A null string gives null without creating a parser.
     */
    static XmlNode createXmlNode(final String data) {
        if (data == null) {
            return null;
        }

        XmlParser parser = new XmlParser(data, true);
        return parser.parse();
    }

    private final String name;
    private final HashMap attributes;
    private String innerText;
    private final ArrayList children;

    /**
     * The attribute map is copied, so later changes to the caller's map do not affect the node. A
     * null map throws. innerText starts as "" because toString calls equals on it, so it must
     * never be null.
     */
    XmlNode(final String name, final Map<String, String> attributes) {
        this.innerText = "";
        this.children = new ArrayList();
        this.name = name;
        this.attributes = new HashMap(attributes);
    }

    void addChild(final XmlNode xn) {
        this.children.add(xn);
    }

    public String getAttribute(final String key) {
        return (String) this.attributes.get(key);
    }

    public Map<String, String> getAttributes() {
        // Unlike getChildren, this returns the internal map itself, and it can be changed.
        return this.attributes;
    }

    public List<XmlNode> getChildren() {
        return Collections.unmodifiableList(this.children);
    }

    public String getInnerText() {
        return this.innerText;
    }

    public String getName() {
        return this.name;
    }

    void setInnerText(final String innerText) {
        this.innerText = innerText;
    }

    @Override
    public String toString() {
        StringBuilder result = new StringBuilder();
        result.append("<");
        result.append(this.name);
        // Attributes are written in HashMap iteration order, not document order.
        Iterator iterator = this.attributes.entrySet().iterator();

        while (iterator.hasNext()) {
            Map.Entry entry = (Map.Entry) iterator.next();
            result.append(attributeToString((String) entry.getKey(), (String) entry.getValue()));
        }

        // A node with no children and empty text is written self-closing, for example <a x="1"/>.
        if (!this.children.isEmpty() || !this.innerText.equals("")) {
            result.append(">");
            if (!this.innerText.equals("")) {
                result.append(this.innerText);
            }

            iterator = this.children.iterator();

            while (iterator.hasNext()) {
                XmlNode child = (XmlNode) iterator.next();
                result.append(ToStringUtils.toIndentedString("\n" + child));
            }

            // A node with text only closes on the same line, as <a>t</a>. Once there are children,
            // the closing tag goes on its own unindented line.
            if (!this.innerText.equals("") && this.children.isEmpty()) {
                result.append("</");
                result.append(this.name);
                result.append('>');
            } else {
                result.append(ToStringUtils.toUnindentedString("\n</" + this.name + ">"));
            }
        }else {
            result.append("/>");
        }

        return result.toString();
    }
}
