/*
 * Turns an episodes XML document into a list of EpisodeItem objects, each built from attributes, a
 * description and segments. parseEpisodesXML finds the episodes element and hands the parser to
 * parseEpisodes, which calls readEpisode for each episode child; readEpisode reads attributes,
 * then calls readDescription and parseSegments, which passes each segment to
 * EpisodeSegmentItem.parseSegment. These methods share one parser, and each expects it on its
 * element's start tag and leaves it on that element's end tag. A failing episode is logged and
 * dropped, and the rest of the list is kept.
 */
package com.valdano.cnvideoapp.data;

import android.util.Log;
import android.util.Xml;

import com.valdano.cnvideoapp.constants.VideoContentType;
import com.valdano.cnvideoapp.utils.DataUtils;

import java.io.IOException;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class EpisodeItem {

	private static final String TAG = "EpisodeItem";
	
	public String ID;
	public String collectionID;
	public String collectionTitle;
	public VideoContentType contentType;
	public String description;
	/**
	 * Stays -1 only on instances not filled by readEpisode, which sets it and uses 0 for an empty
	 * duration attribute.
	 */
	public int duration = -1;
	public String episodeNumber;
	public String genre;
	public float ranking;
	public String seasonNumber;
	public String thumbnailImageURL;
	public String title;
	public String tvRating;
	public String authType = "";
	public boolean nonAuthFullEpiosde = false;
	/**
	 * Null when the episode had no segments element; otherwise an array, possibly empty.
	 */
	public EpisodeSegmentItem[] segments;
	
	@Override
	public EpisodeItem clone() {
		EpisodeItem toReturn = new EpisodeItem();
		toReturn.ID = this.ID;
		toReturn.collectionID = this.collectionID;
		toReturn.collectionTitle = this.collectionTitle;
		toReturn.contentType = this.contentType;
		toReturn.description = this.description;
		toReturn.duration = this.duration;
		toReturn.seasonNumber = this.seasonNumber;
		toReturn.episodeNumber = this.episodeNumber;
		toReturn.genre = this.genre;
		toReturn.ranking = this.ranking;
		toReturn.thumbnailImageURL = this.thumbnailImageURL;
		toReturn.title = this.title;
		toReturn.tvRating = this.tvRating;
		toReturn.authType = this.authType;
		toReturn.segments = this.segments;
		
		return toReturn;
	}
	
	/**
	 * Returns null for an empty string, a parse failure, or a document with no episodes element
	 * before the first end tag; XML must not be null.
	 */
	public static List<EpisodeItem> parseEpisodesXML(String XML) {
		int length = XML.length();
		
		try{
			if (length > 0) {
				
				XmlPullParser xmlParser = Xml.newPullParser();
				xmlParser.setFeature(XmlPullParser.FEATURE_PROCESS_NAMESPACES, false);
				xmlParser.setInput(new StringReader(XML));
				
				while (xmlParser.next() != XmlPullParser.END_TAG) {
			        if (xmlParser.getEventType() != XmlPullParser.START_TAG) {
			            continue;
			        }
			        String name = xmlParser.getName();
			        
			        // Starts by looking for the "episodes" tag
			        if (name.equals("episodes")) return parseEpisodes(xmlParser);
			    } 
			}
			
		}catch (Exception e) {
			Log.e(TAG,"Error parsing feature items - " + Log.getStackTraceString(e));
		}
		
		return null;
	}
	
	// Processes all episodes within the "episodes" tag
    private static List<EpisodeItem> parseEpisodes(XmlPullParser parser) throws XmlPullParserException, IOException {
        List<EpisodeItem> toReturn = new ArrayList<EpisodeItem>();
        
        parser.require(XmlPullParser.START_TAG, null, "episodes");
        
        while (parser.next() != XmlPullParser.END_TAG) {
            if (parser.getEventType() != XmlPullParser.START_TAG) {
                continue;
            }
            String name = parser.getName();
            
            // Starts by looking for the "episode" tag
            if (name.equals("episode")) {
            	// Depth of this episode's start tag, used below to find its matching end tag if
            	// reading fails.
            	int depth = parser.getDepth();
            	try{
            		EpisodeItem itemToAdd = readEpisode(parser);
	               
	                if (itemToAdd != null) toReturn.add(itemToAdd);
            	}catch (Exception e) {
            		Log.e(TAG,"Error parsing item - " + e.getMessage());
            		// Advances to the end tag at the recorded depth, so the outer loop resumes
            		// after the broken episode and not inside it.
            		while (!(parser.getEventType() == XmlPullParser.END_TAG && parser.getDepth() == depth)) {
            			parser.next();
            		}
            	}
            } else {
                skip(parser);
            }
        }        
        
        return toReturn;
    }
    
    // Interprets and stores the individual "episode" tags
    private static EpisodeItem readEpisode(XmlPullParser parser) throws XmlPullParserException, IOException {
    	EpisodeItem itemToReturn = new EpisodeItem();
        parser.require(XmlPullParser.START_TAG, null, "episode");
        
        // getAttributeValue returns null for a missing attribute, so a missing duration, ranking
        // or epiSeasonNumber makes length() throw, and parseEpisodes then drops the episode.
        String duration = parser.getAttributeValue(null, "duration");
        String ranking = parser.getAttributeValue(null, "ranking");
        String season = parser.getAttributeValue(null, "epiSeasonNumber");
        
        itemToReturn.collectionID = parser.getAttributeValue(null, "collectionId");
        itemToReturn.collectionTitle = parser.getAttributeValue(null, "collectionTitle");
        // Unknown or missing episodeType values become UNKNOWN rather than null.
        itemToReturn.contentType = VideoContentType.create(parser.getAttributeValue(null, "episodeType"));
        itemToReturn.duration = (duration.length() > 0 ? DataUtils.convertStringToSeconds(duration) : 0);
        itemToReturn.episodeNumber = parser.getAttributeValue(null, "subEpisodeNumber");
        itemToReturn.genre = parser.getAttributeValue(null, "genre");
        itemToReturn.ID = parser.getAttributeValue(null, "id");
        // An attribute of "4.5" gives 4.5f; an empty one gives 0.
        itemToReturn.ranking = (ranking.length() > 0? Float.parseFloat(ranking) : 0.0f);
        itemToReturn.thumbnailImageURL = parser.getAttributeValue(null, "thumbnailUrl");
        itemToReturn.title = parser.getAttributeValue(null, "title");
        itemToReturn.tvRating = parser.getAttributeValue(null, "rating");
        itemToReturn.authType = parser.getAttributeValue(null, "authType");
        
        // Season stays text; an empty attribute becomes "0".
        itemToReturn.seasonNumber = (season.length() > 0? season : "0");
        
        while (parser.next() != XmlPullParser.END_TAG) {
            if (parser.getEventType() != XmlPullParser.START_TAG) {
                continue;
            }
            
            String name = parser.getName();
            
            if (name.equals("description")) {
            	try{
            		// A bad description is logged and left null, and the episode is kept.
            		itemToReturn.description = readDescription(parser);
            	}catch (Exception e) {
            		Log.e(TAG,"Error parsing item - " + e.getMessage());
            	}
            } else if (name.equals("segments")) {
            	// Exceptions from parseSegments are not caught here, so they drop the whole
            	// episode.
            	itemToReturn.segments = parseSegments(parser);
            } else {
                skip(parser);
            }
        }
        
        parser.require(XmlPullParser.END_TAG, null, "episode");
        
        return itemToReturn;
    }

    private static EpisodeSegmentItem[] parseSegments(XmlPullParser parser) throws IOException, XmlPullParserException {
    	parser.require(XmlPullParser.START_TAG, null, "segments");
    	ArrayList<EpisodeSegmentItem> toReturn = new ArrayList<EpisodeSegmentItem>();
    	
    	while (parser.next() != XmlPullParser.END_TAG) {
            if (parser.getEventType() != XmlPullParser.START_TAG) {
                continue;
            }
            
            String name = parser.getName();
            
            if (name.equals("segment")) {
            	try{
            		// A failed segment is logged and left out; the array then holds only the
            		// segments that parsed.
            		toReturn.add(EpisodeSegmentItem.parseSegment(parser));
            	}catch (Exception e) {
            		Log.e(TAG,"Error parsing segment - " + e.getMessage());
            	}
            } else {
                skip(parser);
            }
        }
    	
    	parser.require(XmlPullParser.END_TAG, null, "segments");
    	// Copies into an array sized to the list, so an empty segments element yields a
    	// zero-length array.
    	return toReturn.toArray(new EpisodeSegmentItem[toReturn.size()]);
    }
    
    // Reads the trimmed text of the "description" tag
    private static String readDescription(XmlPullParser parser) throws IOException, XmlPullParserException {
    	parser.require(XmlPullParser.START_TAG, null, "description");
        String description = readText(parser);
        parser.require(XmlPullParser.END_TAG, null, "description");
        // readText returns an empty string rather than null for an element with no text, so trim
        // does not meet null here.
        return description.trim();
    }
    
    // Extracts text from relevant tags
    private static String readText(XmlPullParser parser) throws IOException, XmlPullParserException {
        // Unlike the collection parser's version, this starts from an empty string, so an empty
        // element yields "" instead of null.
        String result = "";
        if (parser.next() == XmlPullParser.TEXT) {
            result = parser.getText();
            parser.nextTag();
        }
        return result;
    }

    // Skips tags the parser isn't interested in. Uses depth to handle nested
    // tags, ie, it keeps reading until the end tag matching the current
    // start tag is found
    private static void skip(XmlPullParser parser) throws XmlPullParserException, IOException {
        // Uses the same depth counting as the other skip methods; it must be called on a start tag
        // or it throws IllegalStateException.
        if (parser.getEventType() != XmlPullParser.START_TAG) {
            throw new IllegalStateException();
        }
        int depth = 1;
        while (depth != 0) {
            switch (parser.next()) {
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
