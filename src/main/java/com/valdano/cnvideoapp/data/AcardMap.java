/*
 * Builds a process-wide lookup from collection id to image URL by pull-parsing an XML document,
 * then answers lookups from it. createAcardMap walks to the collections element, and
 * parseCollections reads each collection child through parseColleciton and parseImgSrc, while skip
 * passes over elements it does not use. The map lives in one static field that each call to
 * createAcardMap replaces; before a successful parse, or after a failed one, every lookup returns
 * null.
 */
package com.valdano.cnvideoapp.data;

import android.util.Log;
import android.util.Xml;

import java.io.IOException;
import java.io.StringReader;
import java.util.HashMap;
import java.util.Map;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class AcardMap {

	private static final String TAG = "AcardMap";
	/**
	 * Null until createAcardMap succeeds and reset to null when it fails, so readers must handle
	 * both states.
	 */
	private static Map<String, String> mMap;
	
	/**
	 * Prefix joined to the text of each imgsrc element to form the stored URL.
	 */
	private static String BASE_IMG_URL = "http://img.media-cdn.example/v5cache/SHOWS/site/";

	public static String getImageUrlForCollecitonId(String collectionID) {
				
		// Returns null both when no map is loaded and when the id was never stored, including
		// collections that lacked an id or an image.
		if (mMap != null && mMap.containsKey(collectionID)) return mMap.get(collectionID);
		
		return null;
	}
	
	public static void createAcardMap(String XML) {
		// XML must not be null, since length() runs outside the try; an empty string skips parsing
		// and leaves the map null.
		int length = XML.length();
		
		try{
			if (length > 0) {
				XmlPullParser xmlParser = Xml.newPullParser();
				xmlParser.setFeature(XmlPullParser.FEATURE_PROCESS_NAMESPACES, false);
				xmlParser.setInput(new StringReader(XML));
				
				// Stops at the first end tag, so the collections element must open before any
				// element closes; a document without it falls through and clears the map.
				while (xmlParser.next() != XmlPullParser.END_TAG) {
			        if (xmlParser.getEventType() != XmlPullParser.START_TAG) {
			            continue;
			        }
			        String name = xmlParser.getName();
			        
			        // Starts by looking for the "collections" tag
			        if (name.equals("collections")) {
			        	mMap = parseCollections(xmlParser);
			        	// Returning here keeps the new map from being cleared by the assignment
			        	// after the try.
			        	return;
			        } 
			    }  
			}
		}catch (Exception e) {
			Log.e(TAG, "Error parsing collections - " + Log.getStackTraceString(e));
		}
		
		mMap = null;
	}
	
	// Processes all collections within the "collections" tag
    private static HashMap<String, String> parseCollections(XmlPullParser parser) throws IOException, XmlPullParserException {
        parser.require(XmlPullParser.START_TAG, null, "collections");
        HashMap<String, String> toReturn = new HashMap<String, String>();
        
        while (parser.next() != XmlPullParser.END_TAG) {
            if (parser.getEventType() != XmlPullParser.START_TAG) {
                continue;
            }
            String name = parser.getName();
            
            // Starts by looking for the "collection" tag
            if (name.equals("collection")) {
            	try{
	                CollectionItem itemToAdd = parseColleciton(parser);	               
	                // A collection is kept only with both an id attribute and a parsed imgsrc;
	                // when ids repeat, the later collection's URL overwrites the earlier one.
	                if (itemToAdd != null && itemToAdd.collectionID != null &&
	                		itemToAdd.imgUrl != null) {
	                	toReturn.put(itemToAdd.collectionID, itemToAdd.imgUrl);
	                }
            	}catch (Exception e) {
    				Log.e(TAG,"Error parsing collection item - " + e.toString());
    			}
            } else {
                skip(parser);
            }
        }  
        parser.require(XmlPullParser.END_TAG, null, "collections");
        return toReturn;
    }
    
    // Interprets and stores the individual "collection" tags
    private static CollectionItem parseColleciton(XmlPullParser parser) throws IOException, XmlPullParserException {
        parser.require(XmlPullParser.START_TAG, null, "collection");
        CollectionItem item = new CollectionItem();
        // Attributes are readable only while the parser sits on the start tag, so the id is taken
        // before the child loop advances it.
        item.collectionID = parser.getAttributeValue(null, "id");
        
        while (parser.next() != XmlPullParser.END_TAG) {
            if (parser.getEventType() != XmlPullParser.START_TAG) {
                continue;
            }
            
            String name = parser.getName();
            
            if (name.equals("imgsrc")) {
            	try{
	            	// If several imgsrc children appear, the last one wins.
	            	item.imgUrl = parseImgSrc(parser);
            	}catch (Exception e) {
    				Log.e(TAG,"Error parsing image src - " + e.toString());
    			}
            } else {
                skip(parser);
            }
        }
        
        parser.require(XmlPullParser.END_TAG, null, "collection");
        
        return item;
    }
    
    private static String parseImgSrc(XmlPullParser parser) throws IOException, XmlPullParserException {
        parser.require(XmlPullParser.START_TAG, null, "imgsrc");
        // Text such as "promo/a.jpg" is stored as BASE_IMG_URL with "promo/a.jpg" appended.
        String imgUrl = BASE_IMG_URL + readText(parser);
        parser.require(XmlPullParser.END_TAG, null, "imgsrc");
        
        return imgUrl;
    }
    
    // Extracts text from relevant tags
    private static String readText(XmlPullParser parser) throws IOException, XmlPullParserException {
        String result = null;
        // On text, nextTag moves on to the closing tag so the caller's END_TAG check holds; for an
        // empty element next() already lands on that end tag and null is returned.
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
        if (parser.getEventType() != XmlPullParser.START_TAG) {
            throw new IllegalStateException();
        }
        // Counts nesting from the current start tag: for <a><b/></a> depth goes 1, 2, 1, 0, ending
        // on the end tag of a.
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
	
    private static class CollectionItem {
		public String collectionID;
		public String imgUrl;
	}
}
