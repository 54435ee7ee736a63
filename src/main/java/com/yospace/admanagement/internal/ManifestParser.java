/*
 * Reads a DASH manifest given as bytes with a SAX parser and builds a ManifestPayload. The payload
 * holds the MPD element's analytics and livePause attributes and the URL parts and session
 * identifier taken from the Location element. parse configures the factory, runs ManifestHandler
 * over the whole stream, and asks it for a payload only if it raised no error. Empty input, a
 * parser configuration failure, any exception during parsing, or a Location with no session
 * identifier each give null. The handler collects its results in a string-keyed map and passes
 * that map to ManifestPayload.
 */
package com.yospace.admanagement.internal;

import com.yospace.admanagement.AdvertLogging;

import java.io.ByteArrayInputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.HashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.SAXNotRecognizedException;
import org.xml.sax.SAXNotSupportedException;
import org.xml.sax.helpers.DefaultHandler;

import util.Logger2;

public final class ManifestParser {

    private ManifestParser() {}

    public static ManifestPayload parse(final byte[] content) {
        ManifestPayload payload = null;
        // Null or zero-length content is logged and returns null without creating a parser.
        if (content != null && content.length != 0) {
            ByteArrayInputStream byteStream = new ByteArrayInputStream(content);
            SAXParserFactory factory = SAXParserFactory.newInstance();

            try {
                // Turns off resolution of external general and parameter entities. A parser that
                // doesn't recognise or support a feature only logs a warning and parsing goes on;
                // a configuration error returns null.
                factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
                factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
            } catch (SAXNotRecognizedException e) {
                Logger2.w(AdvertLogging.getLogTag(), "Unsupported feature in this parser", e);
            } catch (SAXNotSupportedException e) {
                Logger2.w(AdvertLogging.getLogTag(), "Unsupported feature in this parser", e);
            } catch (ParserConfigurationException e) {
                Logger2.e(AdvertLogging.getLogTag(), "Failed to set XML parser configuration: ", e);
                return null;
            }

            try {
                SAXParser handler = factory.newSAXParser();
                ManifestParser.ManifestHandler handler1 = new ManifestParser.ManifestHandler();
                // Failures found by the handler come back through its error flag, not an
                // exception: a malformed Location URL or one without a session identifier.
                handler.parse(byteStream, handler1);
                if (handler1.isError()) {
                    Logger2.e(AdvertLogging.getLogTag(), "DASH playlist could not be parsed");
                } else {
                    payload = handler1.createPayload();
                }
            } catch (Exception e) {
                // Any exception from creating the parser or parsing, including malformed XML,
                // returns null.
                Logger2.e(AdvertLogging.getLogTag(), "Failed to parse DASH manifest: ", e);
                return null;
            }

            return payload;
        } else {
            Logger2.e(AdvertLogging.getLogTag(), "DASH manifest is empty");
            return null;
        }
    }

    private static class ManifestHandler extends DefaultHandler {
        private final StringBuilder text = new StringBuilder();
        private final HashMap values = new HashMap();
        private boolean error = false;
        /**
         * Captures the value after yo.js= up to the next ampersand; it is applied only to the
         * query string.
         */
        private static final Pattern yoJsPattern = Pattern.compile("yo.js=([^&]+)");
        /**
         * Captures the value after ;jsessionid= up to the next question mark or whitespace; it is
         * applied only to the part before the query.
         */
        private static final Pattern jsessionPattern = Pattern.compile(";jsessionid=([^?\\s]+)");

        public void characters(final char[] ch, final int start, final int length) throws SAXException {
            super.characters(ch, start, length);
            // SAX may deliver one element's text in several chunks, so chunks are appended and the
            // buffer is cleared only in startElement.
            this.text.append(ch, start, length);
        }

        ManifestPayload createPayload() {
            ManifestPayload payload = null;
            if (!this.error) {
                // The fixed value 1600 is passed through as the payload's intersegment timeout.
                payload = new ManifestPayload(this.values, 1600);
            }

            return payload;
        }

        public void endElement(final String uri, final String localName, final String qName) throws SAXException {
            super.endElement(uri, localName, qName);
            if (qName.equalsIgnoreCase("Location")) {
                String url = this.text.toString().trim();
                this.values.put("LOCATION", url);
                // parts[0] is used for URL parsing and the jsessionid search. The query is kept
                // only when there is exactly one question mark: "a?b?c" splits into three parts,
                // so the query is stored empty.
                String[] parts = url.split("\\?");

                try {
                    URL parsedUrl = new URL(parts[0]);
                    this.values.put("SCHEME", parsedUrl.getProtocol());
                    this.values.put("HOST", parsedUrl.getHost());
                    int port = parsedUrl.getPort();
                    // getPort returns -1 when the URL has no explicit port, and that is stored as
                    // an empty string.
                    this.values.put("PORT", port == -1 ? "" : Integer.toString(port));
                    String query = parts.length == 2 ? parts[1] : "";
                    this.values.put("QUERYSTRING", query);


                    Matcher mj = jsessionPattern.matcher(parts[0]);
                    if (mj.find()) {
                        this.values.put("SESSIONIDENTIFIER", mj.group(1));
                    } else {
                        Matcher my = yoJsPattern.matcher(query);
                        if (my.find()) {
                            this.values.put("SESSIONIDENTIFIER", my.group(1));
                        }
                    }

                    // Without either identifier the whole parse counts as failed, so parse returns
                    // null even though the other values were stored.
                    if (this.values.get("SESSIONIDENTIFIER") == null) {
                        this.error = true;
                    }
                } catch (MalformedURLException e) {
                    Logger2.e(AdvertLogging.getLogTag(), "Failed to parse Location element", e);
                    this.error = true;
                }
            }

        }

        boolean isError() {
            return this.error;
        }

        public void startElement(final String uri, final String localName, final String qName, final Attributes attributes) throws SAXException {
            super.startElement(uri, localName, qName, attributes);
            // Clearing here means the text read at Location's end is whatever came after the most
            // recent start tag.
            this.text.setLength(0);
            if (qName.equalsIgnoreCase("MPD")) {
                // Attributes.getValue returns null for a missing attribute, so the payload's
                // analytic or pause URL can be null.
                this.values.put("ANALYTICURL", attributes.getValue("analytics"));
                this.values.put("PAUSEURL", attributes.getValue("livePause"));
            }

        }
    }
}
