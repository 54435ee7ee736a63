/*
 * Turns a schedule XML string into a list of show entries. parseSchedule scans for the allshows
 * element and hands the pull parser to parseAllShows, which walks its children, builds one item
 * per show element through parseShow and passes any other child to skip. Each helper starts with
 * the parser on its element's start tag and leaves it on the matching end tag, so the single
 * parser's position is the state they share. Shows in one excluded block are dropped, and a show
 * that fails to parse is logged and left out.
 */
package com.valdano.cnvideoapp.data;

import android.util.Log;
import android.util.Xml;

import java.io.IOException;
import java.io.StringReader;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class ScheduleItem
{

	final static private String TAG = "ScheduleItem";

	public String ID;
	public String collectionID;
	public String title;
	public String collectionTitle;
	/**
	 * Start date and time built from the date and military attributes; stays null when those fail
	 * to parse.
	 */
	public Calendar calendar;
	/**
	 * Block name from the blockName attribute, also compared against the excluded block in
	 * parseShow.
	 */
	public String block;
	public String tvRating;

	/**
	 * Entry point for reading a schedule xml.
	 * 
	 * @param configXML
	 *            - schedule xml to parse
	 * @return list of schedule items described in configXML
	 */
	public static List<ScheduleItem> parseSchedule(String configXML)
	{
		// A zero length string skips parsing and falls through to return null.
		int stringLength = configXML.length();

		try
		{
			if (stringLength > 0)
			{
				XmlPullParser parser = Xml.newPullParser();
				parser.setFeature(XmlPullParser.FEATURE_PROCESS_NAMESPACES, false);
				parser.setInput(new StringReader(configXML));

				// pick off allshows section
				int n = parser.next();
				// Stops at the first end tag met before an allshows start tag, so an input without
				// allshows also ends in null.
				while (n != XmlPullParser.END_TAG)
				{
					if (parser.getEventType() == XmlPullParser.START_TAG)
					{
						String name = parser.getName();
						if (name.equals("allshows"))
						{
							return parseAllShows(parser);
						}
					}
					n = parser.next();
				}
			}
		} catch (Exception e)
		{
			Log.e(TAG, "Error parsing feature items - " + Log.getStackTraceString(e));
		}

		// Null, not an empty list, marks empty input, no allshows element or a parse error;
		// callers must tell it apart from a list with no shows.
		return null;
	}

	/**
	 * Parses section of xml.
	 * 
	 * @param parser
	 *            pull parser which is currently on the "allshows" tag
	 * @return list of ScheduleItem instances
	 * @throws IOException
	 * @throws XmlPullParserException
	 */
	private static List<ScheduleItem> parseAllShows(XmlPullParser parser) throws IOException, XmlPullParserException
	{
		parser.require(XmlPullParser.START_TAG, null, "allshows");

		// create a list to hold the section items
		ArrayList<ScheduleItem> toReturn = new ArrayList<ScheduleItem>();

		// Ends on the allshows end tag because parseShow and skip each consume their element
		// through its own end tag.
		while (parser.next() != XmlPullParser.END_TAG)
		{
			if (parser.getEventType() != XmlPullParser.START_TAG)
			{
				continue;
			}

			ScheduleItem itemToAdd = null;
			String name = parser.getName();

			if (name.equals("show"))
			{
				try
				{
					itemToAdd = parseShow(parser);
					if (itemToAdd != null)
					{
						toReturn.add(itemToAdd);
					}
				} catch (Exception e)
				{
					// A failing show is logged and left out, and the loop goes on with the next
					// sibling.
					Log.e(TAG, "Error parsing schedule item - " + e.toString());
				}

			} else
			{
				skip(parser);
			}

		}

		parser.require(XmlPullParser.END_TAG, null, "allshows");

		return toReturn;
	}

	/**
	 * Output a ScheduleItem instance given a parser currently in a "show" section.
	 */
	private static ScheduleItem parseShow(XmlPullParser parser) throws IOException, XmlPullParserException
	{

		parser.require(XmlPullParser.START_TAG, null, "show");
		ScheduleItem item = new ScheduleItem();

		item.ID = parser.getAttributeValue("", "episodeId");
		item.block = parser.getAttributeValue("", "blockName");
		item.collectionID = parser.getAttributeValue("", "showId");
		item.collectionTitle = parser.getAttributeValue("", "title");
		item.title = parser.getAttributeValue("", "episodeName");
		item.tvRating = parser.getAttributeValue("", "rating");

		try
		{
			// get the date
			String dateString = parser.getAttributeValue("", "date");
			// get the time
			String timeString = parser.getAttributeValue("", "military");
			// combine
			String combineDateString = dateString + " " + timeString;
			// Example: date 03/15/2014 and military 19:30 combine to 03/15/2014 19:30, read as
			// 7:30 PM in the device's default time zone.
			SimpleDateFormat ft = new SimpleDateFormat("MM/dd/yyyy HH:mm");

			Calendar tempCal = Calendar.getInstance();
			tempCal.setTime(ft.parse(combineDateString));
			item.calendar = tempCal;
		} catch (ParseException e)
		{
			// On a bad or missing date the item is still returned, with calendar left null.
			Log.e(TAG, "Error parsing date for item " + item.ID + " error - " + Log.getStackTraceString(e));
		}

		// FILTER OUT THE ADULTSWIM SHOWS!!!
		if ("AdultSwim".equalsIgnoreCase(item.block))
		{
			// Null here tells parseAllShows to leave this show out of the list.
			item = null;
		}

		// The show element must close right after its start tag; any child or text content makes
		// require throw, and the caller's catch drops the show.
		parser.next();
		parser.require(XmlPullParser.END_TAG, null, "show");

		return item;
	}

	private static void skip(XmlPullParser parser) throws XmlPullParserException, IOException
	{
		if (parser.getEventType() != XmlPullParser.START_TAG)
		{
			throw new IllegalStateException();
		}
		// Counts open elements from the current one; for <a><b/></a> the depth goes 1, 2, 1, 0,
		// leaving the parser on the end tag of a.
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
