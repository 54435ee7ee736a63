/*
 * Parses a home-feature XML document into a list of HomeFeatureItem objects built from item
 * attributes. parseHomeFeatureXML locates the items element, and parseItems reads each item child
 * with readItem while skip passes over other elements. A failure in one item is logged and that
 * item is dropped; a failure outside any item makes the whole call return null.
 */
package com.valdano.cnvideoapp.data;

import android.util.Log;
import android.util.Xml;

import java.io.IOException;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class HomeFeatureItem {

	private static final String TAG = "HomeFeatureItem";
	
	/**
	 * readItem overwrites these empty defaults, and getAttributeValue returns null for a missing
	 * attribute, so parsed items can hold nulls.
	 */
	public String assetUrl = "";
	public String collecitonID = "";
	public String description = "";
	public String title = "";
	public String tvRating = "";
	public String bannerImageUrl = "";
	
	/**
	 * Returns null for an empty string, any failure outside an item, or no items element before
	 * the first end tag; an items element with no item children gives an empty list.
	 */
	public static List<HomeFeatureItem> parseHomeFeatureXML(String XML) {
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
			        
			        // Starts by looking for the "items" tag
			        if (name.equals("items")) return parseItems(xmlParser);
			    } 
			}
			
		}catch (Exception e) {
			Log.e(TAG,"Error parsing feature items - " + Log.getStackTraceString(e));
		}
		
		return null;
	}
	
	// Processes all items within the "items" tag
    private static List<HomeFeatureItem> parseItems(XmlPullParser parser) throws XmlPullParserException, IOException {
        List<HomeFeatureItem> toReturn = new ArrayList<HomeFeatureItem>();
        
        parser.require(XmlPullParser.START_TAG, null, "items");
        
        while (parser.next() != XmlPullParser.END_TAG) {
            if (parser.getEventType() != XmlPullParser.START_TAG) {
                continue;
            }
            String name = parser.getName();
            
            // Starts by looking for the "item" tag
            if (name.equals("item")) {
            	// Recorded so that, on failure, the loop below can advance to this item's own end
            	// tag and go on with its siblings.
            	int itemDepth = parser.getDepth();
            	try{
	                HomeFeatureItem itemToAdd = readItem(parser);
	               
	                if (itemToAdd != null) toReturn.add(itemToAdd);
            	}catch (Exception e) {
    				Log.e(TAG,"Error parsing item - " + e.getMessage());
    				while (parser.getEventType() != XmlPullParser.END_TAG || parser.getDepth() != itemDepth) {
    					parser.next();
    				}
    			}
            } else {
                skip(parser);
            }
        }        
        
        return toReturn;
    }
    
    // Interprets and stores the individual "item" tags
    private static HomeFeatureItem readItem(XmlPullParser parser) throws XmlPullParserException, IOException {
        parser.require(XmlPullParser.START_TAG, null, "item");
        
        HomeFeatureItem item = new HomeFeatureItem();
        item.assetUrl = parser.getAttributeValue(null, "assetURL");
        item.collecitonID = parser.getAttributeValue(null, "collectionID");
        item.description = parser.getAttributeValue(null, "description");
        item.title = parser.getAttributeValue(null, "title");
        item.tvRating = parser.getAttributeValue(null, "tvRating");
        item.bannerImageUrl = parser.getAttributeValue(null, "header2");
        
        // Each item must be an empty element: nextTag must land on the item's end tag, and any
        // child element makes require throw, which drops the item.
        parser.nextTag();
        parser.require(XmlPullParser.END_TAG, null, "item");
        
        return item;
    }


    // Skips tags the parser isn't interested in. Uses depth to handle nested
    // tags, ie, it keeps reading until the end tag matching the current
    // start tag is found
    private static void skip(XmlPullParser parser) throws XmlPullParserException, IOException {
        // Called only on a start tag; it consumes everything up to and including the matching end
        // tag.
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
