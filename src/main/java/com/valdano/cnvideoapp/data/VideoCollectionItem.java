package com.valdano.cnvideoapp.data;

import android.util.Log;
import android.util.Xml;

import java.io.IOException;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class VideoCollectionItem
{

	final static private String TAG = "VideoCollectionItem";

	public String ID;
	public String title;
	public String description;
	public String thumbnailImageURL;
	public String genre;
	public boolean hasClips;
	public boolean hasEpisodes;
	public String tvRating;
	public String tuneIn;

	/**
	 * Entry point for reading a config xml.
	 * 
	 * @param configXML
	 *            - configuration xml to parse
	 * @return list video collections described in configXML
	 */
	public static List<VideoCollectionItem> parseVideoCollecitonsXML(String configXML)
	{
		// configXML must not be null. Empty input, a parse exception, or no "config" before the
		// first end tag returns null.
		int stringLength = configXML.length();

		try
		{
			if (stringLength > 0)
			{
				XmlPullParser parser = Xml.newPullParser();
				parser.setFeature(XmlPullParser.FEATURE_PROCESS_NAMESPACES, false);
				parser.setInput(new StringReader(configXML));

				// pick off config section
				int n = parser.next();
				while (n != XmlPullParser.END_TAG)
				{
					if (parser.getEventType() == XmlPullParser.START_TAG)
					{
						String name = parser.getName();
						if (name.equals("config"))
						{
							return parseConfig(parser);
						}
					}
					n = parser.next();
				}
			}
		} catch (Exception e)
		{
			Log.e(TAG, "Error parsing feature items - " + Log.getStackTraceString(e));
		}

		return null;
	}

	/**
	 * Parses section of xml.
	 * 
	 * @param parser
	 *            pull parser which is currently on the "config" tag
	 * @return list of VideoCollectionItem instances
	 * @throws IOException
	 * @throws XmlPullParserException
	 */
	private static List<VideoCollectionItem> parseConfig(XmlPullParser parser) throws IOException, XmlPullParserException
	{
		// Returns as soon as the first "allcollections" is parsed, so later siblings and the
		// config end tag are never read. A config without "allcollections" gives an empty list,
		// not null.
		parser.require(XmlPullParser.START_TAG, null, "config");

		while (parser.next() != XmlPullParser.END_TAG)
		{
			if (parser.getEventType() != XmlPullParser.START_TAG)
			{
				continue;
			}

			String name = parser.getName();
			if (name.equals("allcollections"))
			{
				return parseAllCollecitons(parser);
			} else
			{
				skip(parser);
			}

		}

		parser.require(XmlPullParser.END_TAG, null, "config");

		return new ArrayList<VideoCollectionItem>();
	}

	/**
	 * Parses section of xml.
	 * 
	 * @param parser
	 *            pull parser which is currently on the "allcollections" tag
	 * @return list of VideoCollectionItem instances
	 * @throws IOException
	 * @throws XmlPullParserException
	 */
	private static List<VideoCollectionItem> parseAllCollecitons(XmlPullParser parser) throws IOException, XmlPullParserException
	{
		parser.require(XmlPullParser.START_TAG, null, "allcollections");

		// create a list to hold the section items
		ArrayList<VideoCollectionItem> toReturn = new ArrayList<VideoCollectionItem>();

		// A collection that throws, e.g. on a non-numeric totalItems, is logged and left out.
		while (parser.next() != XmlPullParser.END_TAG)
		{
			if (parser.getEventType() != XmlPullParser.START_TAG)
			{
				continue;
			}

			VideoCollectionItem itemToAdd = null;
			String name = parser.getName();

			if (name.equals("collection"))
			{
				int collectionDepth = parser.getDepth();
				try
				{
					itemToAdd = parseCollecitonItem(parser);
					if (itemToAdd != null)
					{
						toReturn.add(itemToAdd);
					}
				} catch (Exception e)
				{
					Log.e(TAG, "Error parsing video colleciton item - " + e.getMessage());
					while (!(parser.getEventType() == XmlPullParser.END_TAG && parser.getDepth() == collectionDepth))
					{
						parser.next();
					}
				}

			} else
			{
				skip(parser);
			}

		}

		parser.require(XmlPullParser.END_TAG, null, "allcollections");

		return toReturn;
	}

	/**
	 * Output a VideoCollectionItem instance given a parser currently in a "collection" section.
	 */
	private static VideoCollectionItem parseCollecitonItem(XmlPullParser parser) throws IOException, XmlPullParserException
	{

		parser.require(XmlPullParser.START_TAG, null, "collection");
		VideoCollectionItem item = new VideoCollectionItem();

		item.ID = parser.getAttributeValue("", "id");
		item.genre = parser.getAttributeValue("", "genre");
		// The thumbnail URL is taken from the "header2" attribute.
		item.thumbnailImageURL = parser.getAttributeValue("", "header2");
		item.title = parser.getAttributeValue("", "name");
		item.tuneIn = parser.getAttributeValue("", "tunein");
		item.tvRating = parser.getAttributeValue("", "rating");

		// Child elements may come in any order. Unknown ones are skipped whole. hasClips and
		// hasEpisodes stay false when their element is absent.
		while (parser.next() != XmlPullParser.END_TAG)
		{
			if (parser.getEventType() != XmlPullParser.START_TAG)
			{
				continue;
			}
			String name = parser.getName();

			// get the description
			if (name.equals("description"))
			{
				item.description = readDescription(parser);
			}
			// parse clips info
			else if (name.equals("clips"))
			{
				item.hasClips = readClips(parser);
			}
			// parse tveepisodes info
			else if (name.equals("tveepisodes"))
			{
				item.hasEpisodes = readTveEpisodes(parser);
			} else
			{
				skip(parser);
			}
		}

		parser.require(XmlPullParser.END_TAG, null, "collection");

		return item;
	}

	// Processes description tags in the feed.
	private static String readDescription(XmlPullParser parser) throws IOException, XmlPullParserException
	{
		parser.require(XmlPullParser.START_TAG, null, "description");
		// readText returns "" when the element has no text, and trim() drops surrounding
		// whitespace.
		String description = readText(parser).trim();
		parser.require(XmlPullParser.END_TAG, null, "description");
		return description;
	}

	// gets the number of clips, returns true if there are items and false if there are not
	private static boolean readClips(XmlPullParser parser) throws IOException, XmlPullParserException
	{
		parser.require(XmlPullParser.START_TAG, null, "clips");

		int numOfEpisodes = 0;

		// A null namespace means the attribute is matched regardless of namespace. A missing, zero
		// or negative totalItems gives false.
		if (parser.getAttributeValue(null, "totalItems") != null)
		{
			numOfEpisodes = Integer.parseInt(parser.getAttributeValue(null, "totalItems"));
		}

		boolean hasEpisodes = false;
		if (numOfEpisodes > 0)
		{
			hasEpisodes = true;
		}

		// Child items are not read; they are only skipped to reach the closing tag.
		while (parser.next() != XmlPullParser.END_TAG)
		{
			if (parser.getEventType() != XmlPullParser.START_TAG)
			{
				continue;
			}
			skip(parser);
		}
		parser.require(XmlPullParser.END_TAG, null, "clips");

		return hasEpisodes;
	}

	// gets the number of tve episodes returns true if there are items and false if there are not
	private static boolean readTveEpisodes(XmlPullParser parser) throws IOException, XmlPullParserException
	{
		parser.require(XmlPullParser.START_TAG, null, "tveepisodes");

		int numOfEpisodes = 0;

		// Same rule as readClips: only a positive totalItems gives true.
		if (parser.getAttributeValue(null, "totalItems") != null)
		{
			numOfEpisodes = Integer.parseInt(parser.getAttributeValue(null, "totalItems"));
		}

		boolean hasEpisodes = false;
		if (numOfEpisodes > 0)
		{
			hasEpisodes = true;
		}

		while (parser.next() != XmlPullParser.END_TAG)
		{
			if (parser.getEventType() != XmlPullParser.START_TAG)
			{
				continue;
			}
			skip(parser);
		}
		parser.require(XmlPullParser.END_TAG, null, "tveepisodes");

		return hasEpisodes;
	}

	// Extracts text values.
	private static String readText(XmlPullParser parser) throws IOException, XmlPullParserException
	{
		String result = "";
		// When text is present, nextTag() leaves the parser on the end tag so the caller's
		// require() passes. Without text, next() has already reached it.
		if (parser.next() == XmlPullParser.TEXT)
		{
			result = parser.getText();
			parser.nextTag();
		}
		return result;
	}

	/**
	 * Must be called on a START_TAG. It ends on the matching END_TAG by counting nested starts and
	 * ends.
	 */
	private static void skip(XmlPullParser parser) throws XmlPullParserException, IOException
	{
		if (parser.getEventType() != XmlPullParser.START_TAG)
		{
			throw new IllegalStateException();
		}
		int depth = 1;
		while (depth != 0)
		{
			switch (parser.next())
			{
				case XmlPullParser.END_TAG:
					depth--;
					break;
				case XmlPullParser.START_TAG:
					depth++;
					break;
			}
		}
	}

}
