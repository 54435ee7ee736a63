/*
 * Reads a DASH MPD document with SAX and turns it into a PlaylistPayload. The handler takes the
 * analytics and live pause URLs from the MPD root attributes, then splits the text of a Location
 * element into scheme, host, port, query string and session identifier, all stored under string
 * keys in one map. A malformed Location URL, or no session identifier by the end of the document,
 * marks the handler as failed. parse builds the parser, runs the handler over the bytes, and
 * returns a payload with the DASH inter-segment timeout, or null on any failure.
 */
package com.yospace.admanagement.internal;

import com.yospace.admanagement.Constant;
import com.yospace.admanagement.util.YoLog;

import java.io.ByteArrayInputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.HashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.xml.XMLConstants;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public final class DashManifestParser
{
//------------------------------------------------------------------------------------    
// Private constructors and methods
//------------------------------------------------------------------------------------    
private DashManifestParser()
{
}

private static class DashManifestHandler extends DefaultHandler
{
//------------------------------------------------------------------------------------    
// Private constants
//------------------------------------------------------------------------------------    
	private static final Pattern YOJS_LOCATION_PATTERN = Pattern.compile("yo.js=([^&]+)");
	private static final Pattern JSESS_LOCATION_PATTERN = Pattern.compile("/live/(\\d+)/.+?;jsessionid=([^?\\s]+)");
	/**
	 * Passed to PlaylistPayload as its inter-segment timeout value.
	 */
	private static final int INTER_SEGMENT_TIMEOUT_DASH = 1600;

//------------------------------------------------------------------------------------    
// Fields
//------------------------------------------------------------------------------------	    
	private final StringBuilder mBuilder = new StringBuilder();
	/**
	 * Keys written here are ANALYTICURL, PAUSEURL, LOCATION, SCHEME, HOST, PORT, QUERYSTRING and
	 * SESSIONIDENTIFIER; absent attributes are stored as null values.
	 */
	private final HashMap<String, String> mData = new HashMap<String, String>();
	/**
	 * Only ever set to true, never cleared, so one failure anywhere in the document makes
	 * createPayload return null.
	 */
	private boolean mError;
//------------------------------------------------------------------------------------    
// Friend methods
//------------------------------------------------------------------------------------    

	PlaylistPayload createPayload(final String playlist)
	{
		return mError ? null : new PlaylistPayload(mData, INTER_SEGMENT_TIMEOUT_DASH, playlist);
	}

	boolean isError()
	{
		return mError;
	}

//------------------------------------------------------------------------------------    
// Method overrides for DefaultHandler
//------------------------------------------------------------------------------------    
	@Override
	public void startElement(final String uri, final String localName, final String qName, final Attributes attributes) throws SAXException 
	{
		super.startElement(uri, localName, qName, attributes);
		// Clearing at each start tag means the buffer read in endElement holds only text gathered
		// since the most recent opening tag.
		mBuilder.setLength(0);
		if (qName.equalsIgnoreCase("MPD"))
		{
			mData.put("ANALYTICURL", attributes.getValue("analytics"));
			mData.put("PAUSEURL", attributes.getValue("livePause"));
		}
	}

	@Override
	public void endElement(final String uri, final String localName, final String qName) throws SAXException 
	{
		super.endElement(uri, localName, qName);
		if (qName.equalsIgnoreCase("Location"))
		{
			String location = mBuilder.toString().trim();
			mData.put("LOCATION", location);

			// The split is on every '?', so "u?a=1" gives path "u" and query "a=1", while "u?a?b"
			// gives three pieces and the query is then stored as "".
			String[] splitLocation = location.split("\\?");

			try 
			{
				URL url = new URL(splitLocation[0]);
				mData.put("SCHEME", url.getProtocol());
				mData.put("HOST", url.getHost());
				final int port = url.getPort();
				// getPort returns -1 when the URL has no explicit port; that is stored as an empty
				// string instead.
				mData.put("PORT", port == -1 ? "" : Integer.toString(port));

				String queryStr = splitLocation.length == 2 ? splitLocation[1] : ""; 
				mData.put("QUERYSTRING", queryStr);

				Matcher matcher = JSESS_LOCATION_PATTERN.matcher(splitLocation[0]);
				// A jsessionid in the path takes priority; the yo.js query parameter is tried only
				// when the path pattern does not match.
				if (matcher.find())
				{
					mData.put("SESSIONIDENTIFIER", matcher.group(2));
				}
				else
				{
					// For the query "yo.js=XYZ&x=1" group 1 is "XYZ", as the value stops at the
					// next '&'.
					matcher = YOJS_LOCATION_PATTERN.matcher(queryStr);
					if (matcher.find())
					{
						mData.put("SESSIONIDENTIFIER", matcher.group(1));
					}
				}

				// Neither pattern matched, so the payload would lack a session identifier and the
				// parse is marked as failed.
				if (mData.get("SESSIONIDENTIFIER") == null)
				{
					mError = true;
				}
			}
			catch (MalformedURLException e)
			{
				YoLog.e(Constant.getLogTag(), "Failed to parse Location element", e);
				mError = true;
			}
		}
	}

	@Override
	public void characters(final char[] ch, final int start, final int length) throws SAXException 
	{
		super.characters(ch, start, length);
		// SAX may deliver one element's text in several chunks, so the pieces are appended rather
		// than replaced.
		mBuilder.append(ch, start, length);
	}

	@Override
	public void endDocument() throws SAXException
	{
		super.endDocument();
		// Catches a document that never had a Location element, which endElement alone would not
		// flag.
		if (mData.get("SESSIONIDENTIFIER") == null)
		{
			mError = true;
		}
	}
}

//------------------------------------------------------------------------------------    
// Public methods
//------------------------------------------------------------------------------------    
public static PlaylistPayload parse(final byte[] dashPlaylist)
{
	PlaylistPayload payload = null;
	// Null or zero-length input is rejected before any parser is created.
	if (dashPlaylist == null || dashPlaylist.length == 0)
	{
		YoLog.e(Constant.getLogTag(), "DASH manifest is empty");
		return null;
	}

	ByteArrayInputStream byteArray = new ByteArrayInputStream(dashPlaylist);
	SAXParserFactory factory = SAXParserFactory.newInstance();

	try
	{
		// An unsupported feature is only logged and parsing continues, whereas a configuration
		// error stops the parse with null.
		factory.setFeature(XMLConstants.FEATURE_SECURE_PROCESSING, true);
	}
	catch (SAXException e)
	{
		YoLog.e(Constant.getLogTag(), "Warning : FEATURE_SECURE_PROCESSING is not supported in this parser");	
	} 
	catch (ParserConfigurationException e)
	{
		YoLog.e(Constant.getLogTag(), "Failed to set XML parser configuration: ", e);	
		return null;
	}

	// Keep external entities out of the parse where the parser allows it
	try
	{
		// If the parser rejects either setting, the failure is only logged and parsing still goes
		// ahead.
		factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
		factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
	}
	catch (Exception e)
	{
		YoLog.e(Constant.getLogTag(), "Warning : external entity features are not supported in this parser");
	}

	try
	{
		SAXParser parser = factory.newSAXParser();
		DashManifestHandler handler = new DashManifestHandler();
		// The handler collects its data from the SAX callbacks during this call; any parse
		// exception is caught below and leaves the payload null.
		parser.parse(byteArray, handler);
		if (handler.isError())
		{
			YoLog.e(Constant.getLogTag(), "DASH playlist could not be parsed");	
		}
		else
		{
			// new String(byte[]) decodes with the platform default charset.
			payload = handler.createPayload(new String(dashPlaylist));
		}
	}
	catch (Exception e)
	{
		YoLog.e(Constant.getLogTag(), "Failed to parse DASH manifest: ", e);	
	}
	
	// Null whenever the handler reported an error or parsing threw.
	return payload;
}
}
