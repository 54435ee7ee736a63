/*
 * Converts one TTML caption's rendering data into a NexCaptionRenderingAttribute laid out against
 * the current video area. setVideoSizeInformation must run before extract, because the position,
 * font and outline helpers read mVideoArea and px lengths read mScale. extract copies timing and
 * flags directly and then hands off to helpers. getPosition turns origin and extent lengths into
 * an absolute pixel Rect, and getRelativePosition rescales that Rect. getNodeStrings builds styled
 * text runs, and getCaptionSettings derives font, outline, gravity and padding. Every length goes
 * through convertStyleLengthToPx.
 */
package com.nexstreaming.nexplayerengine;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.os.Build;
import android.text.Html;
import android.view.Gravity;
import android.view.View;

import com.nexstreaming.nexplayerengine.NexClosedCaption.TTMLRenderingData;
import com.nexstreaming.nexplayerengine.NexClosedCaption.TTMLRenderingData.TTMLNodeData;
import com.nexstreaming.nexplayerengine.NexClosedCaption.TTML_DisplayAlign;
import com.nexstreaming.nexplayerengine.NexClosedCaption.TTML_StyleLength;
import com.nexstreaming.nexplayerengine.NexClosedCaption.TTML_TextAlign;

import java.util.ArrayList;

class NexTTMLExtractor extends NexCaptionExtractor {
	
	/**
	 * Video rectangle in view pixels. getPosition offsets by its left and top, and the font and
	 * outline sizes divide its height.
	 */
	Rect mVideoArea = null;
	/**
	 * Factor for px lengths. Any value not above zero, including the initial -1, makes px lengths
	 * pass through at a factor of 1.
	 */
	float mScale = -1.0f;
	Context mContext = null;
	
	NexTTMLExtractor(Context context)
	{
		mContext = context;
	}
	
	public void setVideoSizeInformation(Rect videoRect, float scaleSize) {
		mVideoArea = videoRect;
		mScale = scaleSize;
	}
	
	/**
	 * Returns null for a null caption, otherwise a new attribute on each call. mWindowRect is
	 * computed first because mRelativeRect is derived from it.
	 */
	public NexCaptionRenderingAttribute extract(NexClosedCaption caption) {
		NexCaptionRenderingAttribute caption_rendering = null;
		NexClosedCaption.TTMLRenderingData ttml_data = null;
		
		if(caption != null)
		{
			ttml_data = caption.ttmlRenderingData;
			
			caption_rendering = new NexCaptionRenderingAttribute();
			caption_rendering.mStartTime = ttml_data.startTime;
			caption_rendering.mEndTime = ttml_data.endTime;
			caption_rendering.mRemoveTime = ttml_data.clearTime;	
			caption_rendering.mWindowRect = getPosition(ttml_data);
			caption_rendering.mRelativeRect = getRelativePosition(mVideoArea, caption_rendering.mWindowRect);
			// Direction is set only on API 17 and later. A value of 0 maps to 0 and any other
			// value maps to 1.
			if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1)
			{
				caption_rendering.mDirection = ttml_data.direction == 0 ? 0 : 1;
			}
			// Only 0 shows the caption. Any other value uses GONE, so the caption takes no layout
			// space.
			caption_rendering.mVisibility = ttml_data.visibility == 0 ? View.VISIBLE : View.GONE; 
			caption_rendering.mWrap = ttml_data.wrapOption > 0 ? true : false;
			caption_rendering.mImage = getImage(ttml_data.image, ttml_data.imageLen);
			caption_rendering.mZOrder = ttml_data.zIndex;
			
			caption_rendering.mStrings = getNodeStrings(ttml_data.nodes);
			caption_rendering.mCaptionSettings = getCaptionSettings(ttml_data);
			// mStrings is null when no node carried text, so the window color is taken from the
			// first run only when one exists.
			if(caption_rendering.mStrings != null)
			{
				caption_rendering.mCaptionSettings.mWindowColor = caption_rendering.mStrings.get(0).mBackgroundColor;
			}
		}
		
		return caption_rendering;
	}

	private NexCaptionSetting getCaptionSettings(TTMLRenderingData ttml_data) {
		NexCaptionSetting setting = new NexCaptionSetting();
		setting.mFontSize = getFontSize(ttml_data.fontSize);
		setting.mRelativeFontSize = getRelativeFontSize(mVideoArea, setting.mFontSize);
		
		Typeface typeface = null;
		// Null or any family other than these four keywords leaves mFontFamily null.
		if("sans".equals(ttml_data.fontFamily))
		{
			typeface = Typeface.SANS_SERIF;
		}
		else if("serif".equals(ttml_data.fontFamily))
		{
			typeface = Typeface.SERIF;
		}
		else if("monospace".equals(ttml_data.fontFamily))
		{
			typeface = Typeface.MONOSPACE;
		}
		else if("normal".equals(ttml_data.fontFamily))
		{
			typeface = Typeface.DEFAULT;
		}
		setting.mFontFamily = typeface;
		
		if(ttml_data.textOutline != null)
		{
			setting.mEdgeStyle = NexCaptionSetting.EdgeStyle.UNIFORM;
			// The outline takes its alpha from the first node's opacity, or keeps it unscaled without nodes.
			setting.mEdgeColor = getColorFromRGBA(ttml_data.textOutline.getColor(), 
					(ttml_data.nodes != null && !ttml_data.nodes.isEmpty()) ? ttml_data.nodes.get(0).opacity : 1.0f);
			// For a Default outline length the parent is one hundredth of the video height by
			// integer division, and convertStyleLengthToPx returns it unchanged, so 1080 gives a
			// 10 px edge. Other types measure against the full height.
			float height = (ttml_data.textOutline.getType1().lengthType == NexClosedCaption.TTML_LengthType.Default ? mVideoArea.height() / 100 : mVideoArea.height());
			setting.mEdgeWidth = convertStyleLengthToPx(ttml_data.textOutline.getType1(), height);
		}
		
		setting.mGravity = getGravity(ttml_data.textAlign, ttml_data.displayAlign);
		setting.mFontScale = 1.0f;
		
		// Entries are read as top, bottom, left, right and converted against a parent of 1, so
		// percent and c lengths measure against 1 px; the int cast truncates.
		if(ttml_data.padding != null){
			setting.mPaddingTop = (int)convertStyleLengthToPx(ttml_data.padding[0]);
			setting.mPaddingBottom = (int)convertStyleLengthToPx(ttml_data.padding[1]);
			setting.mPaddingLeft = (int)convertStyleLengthToPx(ttml_data.padding[2]);
			setting.mPaddingRight = (int)convertStyleLengthToPx(ttml_data.padding[3]);
		}
		
		return setting;
	}
	
	/**
	 * Percent takes that share of parentSize (50% of 1080 = 540), c splits parentSize into 15
	 * cells (1080/15 = 72, so 2c = 144), and px multiplies by mScale when it is positive. Any
	 * other type, such as Default, returns parentSize as it is, so callers pick the fallback
	 * through the parent they pass.
	 */
	private float convertStyleLengthToPx(NexClosedCaption.TTML_StyleLength sizeValue, float parentSize)
	{
		float size = parentSize;
		
		if(NexClosedCaption.TTML_LengthType.percent == sizeValue.lengthType)
		{
			size = (float)(sizeValue.length * parentSize / 100);
		}
		else if(NexClosedCaption.TTML_LengthType.c == sizeValue.lengthType)
		{
			size = (float)((parentSize / 15) * sizeValue.length);
		}
		else if(NexClosedCaption.TTML_LengthType.px == sizeValue.lengthType) {
			// px case
			float scale_value = (mScale > 0.0f ? mScale : 1.0f);
			size = sizeValue.length * scale_value;
		}

		return size;
	}
	
	private float convertStyleLengthToPx(NexClosedCaption.TTML_StyleLength sizeValue)
	{
		return convertStyleLengthToPx(sizeValue, 1.0f);
	}
	
	/**
	 * Returns null, not an empty list, when nodes is null or no node has text. Nodes without text
	 * are skipped, so the result's indexes need not match nodes. Both colors use the node's
	 * opacity.
	 */
	private ArrayList<NodeString> getNodeStrings(ArrayList<TTMLNodeData> nodes)
	{
		ArrayList<NodeString> nodeStrings = null;
		
		if(nodes != null)
		{
			for(TTMLNodeData node : nodes)
			{
				if(node.text != null)
				{
					if(nodeStrings == null)
					{
						nodeStrings = new ArrayList<NodeString>();
					}
					
					NodeString nodeString = new NodeString();
					// Html.fromHtml resolves markup and entities, and toString keeps only the
					// plain text, so styling comes from the node fields below.
					nodeString.mString = Html.fromHtml(node.text).toString();
					nodeString.mBackgroundColor = getColorFromRGBA(node.bgColor, node.opacity);
					nodeString.mFontColor = getColorFromRGBA(node.fontColor, node.opacity);
					if(2 == node.fontWeight)
					{
						nodeString.mBold = true;
					}
					
					if(node.fontStyle != null && (NexClosedCaption.TTML_Fontstyle.Italic == node.fontStyle || NexClosedCaption.TTML_Fontstyle.Oblique == node.fontStyle))
					{
						nodeString.mItalic = true;
					}
					
					if(node.textDecoration > 0)
					{
						nodeString.mUnderLine = true;
					}
					
					nodeStrings.add(nodeString);
				}
			}
		}
		
		return nodeStrings;
	}
	
	/**
	 * Rescales the caption into a space 32 units wide and 15 tall over the video. With a 1920x1080
	 * video at (0,0), a caption whose left is 960 maps to 16.
	 */
	private RectF getRelativePosition(Rect videoRect, Rect captionRect)
	{
		RectF relativePosition = new RectF();
		
		float widthRatio = 32.0f / videoRect.width();
		float heightRatio = 15.0f / videoRect.height();
		
		relativePosition.left = (captionRect.left - videoRect.left) * widthRatio;
		relativePosition.top = (captionRect.top - videoRect.top) * heightRatio;
		relativePosition.right = relativePosition.left + captionRect.width() * widthRatio;
		relativePosition.bottom = relativePosition.top + captionRect.height() * heightRatio;
	
		return relativePosition;
	}
	
	/**
	 * Origin lengths are offset by the video's left and top, and extents are added to the origin.
	 * A Default length measures against 0 and adds nothing. Without origin, left and top stay 0
	 * with no video offset; without extents, right and bottom stay 0.
	 */
	private Rect getPosition(NexClosedCaption.TTMLRenderingData ttml_data) {
		Rect position = new Rect();
		
		if(ttml_data.origin != null) {
			float width = (ttml_data.origin[0].lengthType == NexClosedCaption.TTML_LengthType.Default ? 0 : mVideoArea.width());
			position.left = (int)convertStyleLengthToPx(ttml_data.origin[0], width) + mVideoArea.left;
			float height = (ttml_data.origin[1].lengthType == NexClosedCaption.TTML_LengthType.Default ? 0 : mVideoArea.height());
			position.top = (int)convertStyleLengthToPx(ttml_data.origin[1], height) +  mVideoArea.top;
		}
		
		if(ttml_data.extentWidth != null) {
			float width = (ttml_data.extentWidth.lengthType == NexClosedCaption.TTML_LengthType.Default ? 0 : mVideoArea.width());
			position.right = position.left + (int)convertStyleLengthToPx(ttml_data.extentWidth, width);
		}
		
		if(ttml_data.extentHeight != null) {
			float height = (ttml_data.extentHeight.lengthType == NexClosedCaption.TTML_LengthType.Default ? 0 : mVideoArea.height());
			position.bottom = position.top + (int)convertStyleLengthToPx(ttml_data.extentHeight, height);
		}
		
		return position;
	}
	
	/**
	 * Horizontal Left, null or unknown gives START, and Right and End both give END. Vertical
	 * Center maps to CENTER_VERTICAL and After to BOTTOM; anything else, null included, maps to
	 * TOP. The two parts are ORed into one value.
	 */
	private int getGravity(TTML_TextAlign horizontal, TTML_DisplayAlign vertical) {
		int gravity = Gravity.START;
		
		if(TTML_TextAlign.Left == horizontal) {
			gravity = Gravity.START;
		} else if( TTML_TextAlign.Center == horizontal) {
			gravity = Gravity.CENTER_HORIZONTAL;
		} else if( TTML_TextAlign.Right == horizontal || TTML_TextAlign.End == horizontal) {
			gravity = Gravity.END;
		}
		
		if(TTML_DisplayAlign.Center == vertical) {
			gravity |= Gravity.CENTER_VERTICAL;
		} else if(TTML_DisplayAlign.After == vertical) {
			gravity |= Gravity.BOTTOM;
		} else {
			gravity |= Gravity.TOP;
		}
		
		return gravity;
	}

	/**
	 * Gives the font size in units of one fifteenth of the video height, so 72 px on a 1080 px
	 * video gives 1.0.
	 */
	private float getRelativeFontSize(Rect videoRect, float fontSize) {
		float relativeFontSize = 0.0f;
		
		float heightRatio = 15.0f / videoRect.height();
		relativeFontSize = fontSize * heightRatio;
		
		return relativeFontSize;
	}
	
	/**
	 * Only fontSize[0] is read. Percent uses a fifteenth of the video height as parent, so 100% on
	 * 1080 px is 72 px. Default is rewritten in place to 1c, which also yields 72 px. c and px use
	 * the full height. Returns 0 when fontSize is null.
	 */
	private float getFontSize(TTML_StyleLength[] fontSize) {
		float size = 0.0f;
		
		if(fontSize != null) {
			float height = mVideoArea.height();
			if(NexClosedCaption.TTML_LengthType.percent == fontSize[0].lengthType) {
				height /= 15;
			} else if(NexClosedCaption.TTML_LengthType.Default == fontSize[0].lengthType) {
				// 1c
				fontSize[0].lengthType = NexClosedCaption.TTML_LengthType.c;
				fontSize[0].length = 1.0f;
			}
			
			size = convertStyleLengthToPx(fontSize[0], height);
		}
	
		return size;
	}
	
	/**
	 * Returns null unless the data and a positive length are both given. decodeByteArray itself
	 * returns null for data it can't decode.
	 */
	private Bitmap getImage(byte[] image, int imageLen) {
		Bitmap bitmap = null;
	
		if(image != null && imageLen > 0) {
			bitmap = BitmapFactory.decodeByteArray(image, 0, imageLen);
		}
	
		return bitmap;
	}
	
	/**
	 * Reads the int as RGBA bytes from high to low and rebuilds it as ARGB, scaling only alpha by
	 * opacity with truncation. For example, 0xFF000080 at opacity 0.5 gives alpha 64 and red 255.
	 */
	private int getColorFromRGBA(int RGBA, float opacity) {
		int r = RGBA>>24 & 0xFF; 
		int g = RGBA>>16 & 0xFF; 
		int b = RGBA>>8 & 0xFF;
		int a = RGBA & 0xFF; 
		
		a *= opacity;
		
		int color = Color.argb(a, r, g, b);
		
		return color;
	}
}
