/*
 * Reads an animation-list style XML resource and returns one SpriteResourceFrame, in document
 * order, for each item that has both a duration and a drawable. Parse errors are swallowed, so the
 * caller gets whatever frames were read before the failure, possibly none.
 */
package com.jalsator.animation.frames;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.Xml;

import com.valdano.cnvideoapp.R;

import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParser;

public class SpriteResourceFrameDecoder
{
	public static ArrayList<ISpriteSequenceFrame> inflate(Context context, int animationResourceID)
	{
		ArrayList<ISpriteSequenceFrame> frames = new ArrayList<ISpriteSequenceFrame>();
		Resources res = context.getResources();
		XmlPullParser parser = res.getAnimation(animationResourceID);
		AttributeSet attrs = Xml.asAttributeSet(parser);
		
		int type;
		// The parser starts at depth 0, so the root element sits at depth 1 and its item children
		// at depth 2.
		int innerDepth = parser.getDepth() + 2;
		int depth;
		int duration;
		int drawableRes;
		TypedArray a;
		
		try
		{
			// read <item> children until the document or the enclosing element ends
			while ((type = parser.next()) != XmlPullParser.END_DOCUMENT &&
					((depth = parser.getDepth()) >= innerDepth ||
							type != XmlPullParser.END_TAG))
			{
				// Only start tags of direct item children are handled, and deeper elements or
				// other tag names are skipped.
				if (type != XmlPullParser.START_TAG || depth > innerDepth ||
						!parser.getName().equals("item"))
				{
					continue;
				}
	
				a = res.obtainAttributes(attrs, R.styleable.AnimationDrawableItem);
	
				// Because -1 and 0 are the not-found defaults, an item missing either attribute is
				// dropped below.
				duration = a.getInt(0, -1);
				drawableRes = a.getResourceId(1, 0);
	
				if (drawableRes != 0 && duration != -1)
				{
					frames.add(new SpriteResourceFrame(drawableRes, duration));
				}
	
				a.recycle();
			}
		}
		catch (Throwable e){}
		
		return frames;
	}
}
