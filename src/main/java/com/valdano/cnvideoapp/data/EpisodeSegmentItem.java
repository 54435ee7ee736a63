/*
 * Reads one segment element, which must have no child elements, into an id, a thumbnail URL and a
 * whole-second duration.
 */
package com.valdano.cnvideoapp.data;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class EpisodeSegmentItem {
	public String ID;
	public String imageURL;
	public int duration = -1;
	
	public static EpisodeSegmentItem parseSegment(XmlPullParser parser) throws XmlPullParserException, IOException {
		EpisodeSegmentItem toReturn = new EpisodeSegmentItem();
		
		parser.require(XmlPullParser.START_TAG, null, "segment");
		toReturn.ID = parser.getAttributeValue(null, "id");
		toReturn.imageURL = parser.getAttributeValue(null, "thumbnailUrl");
		
		String duration = parser.getAttributeValue(null, "duration");
		// The cast truncates toward zero, so "12.7" becomes 12; a missing attribute makes
		// parseFloat throw.
		toReturn.duration = (int)Float.parseFloat(duration);
		parser.nextTag();
		
		parser.require(XmlPullParser.END_TAG, null, "segment");
		
        return toReturn;
	}
}
