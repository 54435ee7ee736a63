/*
 * Turns an XML string into an XmlNode tree with an Android pull parser, keeping two stacks that
 * are pushed and popped together: the open elements and their pending text. Each start tag becomes
 * a child of the innermost open element. Text builds up for that element, and its end tag assigns
 * the text, trimmed when trimText is set, before closing it. Any parser error gives null rather
 * than a partial tree.
 */
package com.yospace.admanagement;

import android.util.Xml;

import org.xmlpull.v1.XmlPullParser;

import java.io.StringReader;
import java.util.ArrayDeque;
import java.util.Deque;
import java.util.HashMap;
import java.util.Map;

import util.Logger2;

/**
 * Reads an XML string into a tree of {@link XmlNode}s. With trimText set, the inner text of each
 * element is trimmed.
 */
final class XmlParser
{
    private final String data;
    private final boolean trimText;

    XmlParser(final String data, final boolean trimText)
    {
        this.data = data;
        this.trimText = trimText;
    }

    /**
     * The root element, or null for empty or malformed input.
     */
    XmlNode parse()
    {
        // data must not be null, because trim runs outside the try, so a null throws instead of
        // returning null.
        if (data.trim().isEmpty())
        {
            return null;
        }
        try
        {
            final XmlPullParser parser = Xml.newPullParser();
            parser.setInput(new StringReader(data));
            final Deque<XmlNode> open = new ArrayDeque<>();
            final Deque<StringBuilder> texts = new ArrayDeque<>();
            XmlNode root = null;
            for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next())
            {
                if (event == XmlPullParser.START_TAG)
                {
                    final Map<String, String> attributes = new HashMap<>();
                    for (int i = 0; i < parser.getAttributeCount(); i++)
                    {
                        attributes.put(parser.getAttributeName(i), parser.getAttributeValue(i));
                    }
                    final XmlNode node = new XmlNode(parser.getName(), attributes);
                    if (open.isEmpty())
                    {
                        root = node;
                    }
                    else
                    {
                        open.peek().addChild(node);
                    }
                    open.push(node);
                    texts.push(new StringBuilder());
                }
                else if (event == XmlPullParser.TEXT && !texts.isEmpty())
                {
                    // Text seen before the root opens has no builder and is skipped. A parent's
                    // text leaves out its children's text, so <a>x<b/>y</a> gives a the text xy.
                    texts.peek().append(parser.getText());
                }
                else if (event == XmlPullParser.END_TAG)
                {
                    final String text = texts.pop().toString();
                    open.pop().setInnerText(trimText ? text.trim() : text);
                }
            }
            return root;
        }
        catch (Exception e)
        {
            Logger2.w(AdvertLogging.getLogTag(), "Unable to parse XML: " + e.getMessage());
            return null;
        }
    }
}
