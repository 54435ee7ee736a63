/*
 * Holds the closed-caption style preferences (enabled flag, track, font, size, colors, opacities,
 * edge) as a serializable object. It reports changes as analytics events through
 * PlayerUtils.postAspenEventItem and to registered CaptionSettingsCallback listeners, and writes a
 * Base64 form of itself to external storage. Style setters only mark the object dirty; persist
 * then notifies and saves, while setCcEnabled and setCcTrack post their own start or stop events
 * and save at once. setBlockWidthAndHeight measures a text size for each CaptionFontSize in a
 * given caption area and stores it in the shared enum constants. The nested enums pair each option
 * with a numeric index and a display label and offer lookups by either.
 */
package com.valdano.android.player.closedCaption;

import android.annotation.TargetApi;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Environment;
import android.util.Base64;
import android.util.Log;

import com.valdano.android.commons.PlayerUtils;
import com.valdano.android.commons.beans.ClosedCaptionTrack;
import com.valdano.android.commons.beans.VideoXmlBean;
import com.valdano.android.commons.cache.VideoXmlBeanCache;
import com.valdano.android.player.CvpPlayer;
import com.valdano.android.utils.StringUtils;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * The {@link Settings} object aggregates options and
 * preferences related to closed captioning and 
 * provides a mechanism to persist those preferences
 *
 */
public class Settings  implements Serializable  {
	
	/**
	 * Multipliers for the caption area measured for the LARGER and SMALLER sizes. CaptionFontSize
	 * reads them once when its constants are built, so later changes to these fields have no
	 * effect.
	 */
	private static double largerScaleFactor = 1.2;
	private static double smallerScaleFactor = 0.9;
	static {
		// On one device model, matched case-insensitively on Build.MODEL, LARGER grows by 1.09
		// instead of 1.2. This block runs during Settings class initialization, which the enum's
		// read of the field triggers, so LARGER sees the adjusted value.
		if( Build.MODEL.equalsIgnoreCase("Kindle Fire") ) {
			largerScaleFactor = 1.09;
		}
	}
	/**
	 * Whether captions are shown; it starts false because neither the constructor nor
	 * resetToDefaults sets it.
	 */
	private boolean ccEnabled;
	private CaptionFont typeface;
	private CaptionFontSize fontSize;
	private CaptionColor fgColor;
	private CaptionColor bgColor;
	private CaptionFgOpacity fgOpacity;
	private CaptionBgOpacity bgOpacity;
	private CaptionEdge edge;
	private CaptionColor edgeColor;
	/**
	 * Caption area size last passed to setBlockWidthAndHeight. It is transient, so a deserialized
	 * copy starts at 0 by 0 and re-measures on the next call with any other size.
	 */
	private transient int blockWidth;
	private transient int blockHeight;
	/**
	 * Set by the style setters and toDefault, cleared by saveToStorage; persist uses it to decide
	 * whether to notify listeners.
	 */
	private transient boolean dirty = false;
	/**
	 * Current caption track; unlike the style fields it is kept across resetToDefaults and
	 * toDefault.
	 */
	private ClosedCaptionTrack ccTrack = ClosedCaptionTrack.DEFAULT_TRACK; 
	
	/**
	 * Listeners called by notifySettingsUpdated. It is a HashSet, so adding the same listener
	 * twice registers it once; it is transient, so deserialze must rebuild it.
	 */
	private transient Set<CaptionSettingsCallback> callbacks = new HashSet<CaptionSettingsCallback>();
	
	/**
	 * Applies the style defaults; ccEnabled stays false and ccTrack keeps the default track from
	 * its initializer.
	 */
	public Settings() {
		resetToDefaults();
	}
	
	/**
	 * Writes the whole object with Java serialization and Base64-encodes the bytes. Transient
	 * fields (block size, dirty, callbacks) are left out, and each enum field is written by
	 * constant name.
	 */
	private String serializeToBase64() throws IOException {
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		ObjectOutputStream oos = new ObjectOutputStream(bos);
		oos.writeObject(this);
		oos.close();
		return new String(Base64.encode(bos.toByteArray(),Base64.DEFAULT));
	}
	
	/**
	 * Reverses serializeToBase64. Java deserialization runs neither this class's constructor nor
	 * its field initializers, so the transient fields come back as 0, false and null. They are
	 * reset here; without it, callbacks would be null and addCaptionSettingsCallback would throw.
	 * Malformed Base64 or a stream holding another type fails with an exception instead of
	 * returning null.
	 */
	public static Settings deserialze(String serializedSettingStringBase64) throws IOException, ClassNotFoundException {
		Settings result = null;
		byte[] bb = Base64.decode(serializedSettingStringBase64, Base64.DEFAULT);
		ByteArrayInputStream bis = new ByteArrayInputStream(bb);
		ObjectInputStream ois = new ObjectInputStream(bis);
		result = (Settings)ois.readObject();
		ois.close();
		result.blockHeight = 0;
		result.blockWidth = 0;
		result.dirty = false;
		result.callbacks = new HashSet<CaptionSettingsCallback>();
		return result;
	}
	
	/**
	 * Does nothing unless dirty. Serialization runs on the calling thread, so the snapshot
	 * reflects the current values; only the file write runs on a new background thread, and its
	 * failures are just logged.
	 */
	private void saveToStorage() {
		if( dirty ) {
			try {
				final String settingsString = serializeToBase64(); 
				Thread t = new Thread() {
					@Override
					public void run() {
						try {
							// Writes only when external storage reports MEDIA_MOUNTED; otherwise
							// the save is skipped with a log line.
							if( Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED) ) {
								File file = new File(Environment.getExternalStorageDirectory(), "");
								FileOutputStream fos = new FileOutputStream(file);
								fos.write(settingsString.getBytes());
								fos.close();
							}	else {
								Log.v("CVP_CvpCaptionSetting","SaveCaptionSetting failed - not Environment.MEDIA_MOUNTED");
							}
						} catch (Exception e) {
							Log.v("CVP_CvpCaptionSetting","Save captionSetting failed", e);
						}
					}
				};
				t.start();						
			} catch (IOException e) {
				Log.v("CVP_CvpCaptionSetting","captionSetting serialization failed ",e);
			}
			// Cleared even when serialization threw, and before the background write finishes, so
			// a failed save is not retried until the next change marks the object dirty again.
			dirty = false;
		}
	}
	
	/**
	 * Call after a batch of style setter calls: if anything changed, it posts a settings-update
	 * event and calls every listener, then saves. setCcEnabled and setCcTrack clear dirty when
	 * they save. Style changes made before one of those calls therefore reach storage but are not
	 * reported by a later persist.
	 */
	public void persist() {
		if( dirty ) {
			notifySettingsUpdated();
		}
		saveToStorage();
	}
	
	/**
	 * Re-measures only when the size changes, and always measures with the SANS typeface whatever
	 * font is selected. The results go into the CaptionFontSize constants, which every Settings
	 * instance shares. Example: for a 1280 by 720 area, DEFAULT is measured at that size, LARGER
	 * at 1536 by 864 with factor 1.2, and SMALLER at 1152 by 648 with factor 0.9.
	 */
	public void setBlockWidthAndHeight(int width, int height) {
		if( blockWidth != width || blockHeight != height ) {
			this.blockWidth = width;
			this.blockHeight = height;
			Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
			Typeface tf = CaptionFont.SANS.getCaptionTypeface(Typeface.NORMAL);
			paint.setTypeface(tf);
			Log.v("CVP_CvpCaptionSetting","width=" + blockWidth + "|height=" + blockHeight);
		    CaptionFontSize.DEFAULT.setTextSize(measureCaptionTextSize(paint, width, height));
		    CaptionFontSize.LARGER.setTextSize(measureCaptionTextSize(paint, (int)(width  * CaptionFontSize.LARGER.getSizeFactor()), (int)(height  * CaptionFontSize.LARGER.getSizeFactor() )));
		    CaptionFontSize.SMALLER.setTextSize(measureCaptionTextSize(paint, (int)(width  * CaptionFontSize.SMALLER.getSizeFactor()), (int)(height  * CaptionFontSize.SMALLER.getSizeFactor() ) ) );
		  }
	}


	/**
	 * Grows the text size until a character no longer fits in a cell
	 * of 1/34 of the block width and 1/16 of the block height.
	 */
	private int measureCaptionTextSize(Paint paint, int blockWidth, int blockHeight) {
		// The caption cell is 1/34 of the width and 1/16 of the height of the given area, using
		// integer division: 1280 by 720 gives a 37 by 45 pixel cell.
		final int maxCharNumVer = 16; 

		int width = blockWidth / 34; 
		int height = blockHeight / maxCharNumVer;
		int textSize = 2;
		Rect textBound = new Rect();


		paint.setTextSize(textSize);

		// Font spacing is the line height at the current size. With the SANS spacing factor 0.9, a
		// W plus 90% of its width must fit, so in a 37-pixel cell the W's bound must stay under 37
		// / 1.9, about 19.5 pixels.
		int h = (int)paint.getFontSpacing();
		char[] fakeText = {'W'};
		double cf = CaptionFont.SANS.getSpacingX();
		paint.getTextBounds(fakeText, 0, 1, textBound);
		// Each pass sets the counter's size, measures the W and the line height, then increments,
		// so the condition tests the size just measured. The loop stops at the first measured size
		// whose line height reaches the cell height or whose padded W reaches the cell width. The
		// decrement below turns the counter back into that last measured size.
		while(h  < height  && textBound.width() * (1 + cf) < width   ) {
			paint.setTextSize(textSize);
			h = (int)paint.getFontSpacing();
			paint.getTextBounds(fakeText, 0, 1, textBound);
			textSize++;
		}
		// If size 2 already fails the test, as with a zero-sized area whose cell is 0 by 0, the
		// loop never runs and 1 is returned.
		textSize--;
		Log.v("CaptionPreview", "CaptionPreview|width=" + width + "|height=" + height + "|textSize=" + textSize);
		return textSize;
	}
	
	
	
	public boolean isCcEnabled() {
		return ccEnabled;
	}
	
	/**
	 * Acts only on a real change. Turning captions on posts a caption-start event and turning them
	 * off posts a caption-stop event; either way the settings are saved at once.
	 */
	public void setCcEnabled(boolean ccEnabled) {
		if( this.ccEnabled != ccEnabled ) {
			this.ccEnabled = ccEnabled;
			if(ccEnabled) {
				postCaptionStartEvent();
			} else {
				postCaptionStopEvent();
			}
			
			dirty = true;
			saveToStorage();
		}
	}
	
	public CaptionFont getTypeface() {
		return typeface;
	}
	
	public ClosedCaptionTrack getCcTrack() {
		return ccTrack;
	}

	/**
	 * Replaces the track when none is set, even with null, or when the new track's language
	 * differs ignoring case. A null argument over an existing track, or a track with the same
	 * language but another channel, is ignored. A change posts a caption-start event whether or
	 * not captions are enabled, then saves.
	 */
	public void setCcTrack(ClosedCaptionTrack ccTrack) {
		if( (this.ccTrack == null) || 
			(ccTrack != null && !this.ccTrack.getLang().equalsIgnoreCase(ccTrack.getLang()))) {
			this.ccTrack = ccTrack;
			postCaptionStartEvent();
			dirty = true;
			saveToStorage();
		}
	}
	
	/**
	 * This and the other style setters compare by identity, which for enum constants is value
	 * equality. They only mark the object dirty; nothing is saved or reported until persist.
	 */
	public void setTypeface(CaptionFont typeface) {
		if( this.typeface != typeface ) {
			this.typeface = typeface;
			dirty = true;
		}
	}
	
	public CaptionColor getFgColor() {
		return fgColor;
	}
	
	public void setFgColor(CaptionColor fgColor) {
		if( this.fgColor != fgColor ) {
			this.fgColor = fgColor;
			dirty = true;
		}
	}
	
	public CaptionColor getBgColor() {
		return bgColor;
	}
	
	public void setBgColor(CaptionColor bgColor) {
		if( this.bgColor != bgColor ) {
			this.bgColor = bgColor;
			dirty = true;
		}
	}
	
	public CaptionFontSize getFontSize() {
		return fontSize;
	}
	
	public void setFontSize(CaptionFontSize fontSize) {
		if( this.fontSize != fontSize ) {
			this.fontSize = fontSize;
			dirty = true;
		}
	}
	
	public CaptionFgOpacity getFgOpacity() {
		return fgOpacity;
	}
	public void setFgOpacity(CaptionFgOpacity fgOpacity) {
		if( this.fgOpacity != fgOpacity ) {
			this.fgOpacity = fgOpacity;
			dirty = true;
		}
	}
	
	public CaptionBgOpacity getBgOpacity() {
		return bgOpacity;
	}
	public void setBgOpacity(CaptionBgOpacity bgOpacity) {
		if( this.bgOpacity != bgOpacity ) {
			this.bgOpacity = bgOpacity;
			dirty = true;
		}
	}
	
	public CaptionEdge getEdge() {
		return edge;
	}
	public void setEdge(CaptionEdge edge) {
		if( this.edge != edge ) {
			this.edge = edge;
			dirty = true;
		}
	}
	
	public CaptionColor getEdgeColor() {
		return edgeColor;
	}
	public void setEdgeColor(CaptionColor edgeColor) {
		if( this.edgeColor != edgeColor ) {
			this.edgeColor = edgeColor;
			dirty = true;
		}
	}
	
	
	
	/**
	 * Restores the style defaults and marks the object dirty even if nothing changed, so the next
	 * persist always notifies and saves; ccEnabled and ccTrack are left as they are.
	 */
	public void toDefault() {
		resetToDefaults();
		dirty = true;
	}
	
	/**
	 * Style defaults: every color and the edge are set to their DEFAULT constants, both opacities
	 * to full, the font to SANS and the size to DEFAULT.
	 */
	private void resetToDefaults() {
		bgColor = CaptionColor.DEFAULT;
		fgColor = CaptionColor.DEFAULT;
		edgeColor = CaptionColor.DEFAULT;
		edge = CaptionEdge.DEFAULT;
		fgOpacity =CaptionFgOpacity.PERCENT_100;
		bgOpacity = CaptionBgOpacity.PERCENT_100;
		typeface = CaptionFont.SANS;
		fontSize = CaptionFontSize.DEFAULT;
	}
	
	
	/**
	 * Lists the enabled flag and the style fields joined by '|'; the caption track is not
	 * included.
	 */
	@Override
	public String toString() {
	  StringBuffer sb = new StringBuffer();
	  sb.append("enabled=" + ccEnabled).append("|typeface=" + typeface)
	    .append("|fontSize=" + fontSize).append("|fgColor=" + fgColor)
	    .append("|bgColor=" + bgColor).append("|fgOpacity=" + fgOpacity)
	    .append("|bgOpacity=" + bgOpacity).append("|edge=" + edge)
	    .append("|edgeColor=" + edgeColor);
	  
	  return sb.toString();
	}
	
	/**
	 * Builds the caption-start event from the current video id, fixed values for method, track
	 * type and track format, and the track's language, channel id, channel and label. It falls
	 * back to ClosedCaptionTrack.DEFAULT_TRACK when no track is set.
	 */
	@TargetApi(value = Build.VERSION_CODES.HONEYCOMB_MR1)
	private void postCaptionStartEvent() {
		
		Map<String, String> aspenData = new HashMap<String,String>();
				
		String currentVideoId = CvpPlayer.getCurrentVideoId();
		aspenData.put("contentId", currentVideoId);
		aspenData.put("method", "click");
		aspenData.put("trackType", "embedded");
		aspenData.put("trackFormat", "608");
		
		ClosedCaptionTrack currentTrack  = ccTrack;
		if(ccTrack == null) {
			currentTrack = ClosedCaptionTrack.DEFAULT_TRACK;
		}
		
		aspenData.put("trackLang", currentTrack.getLang());
		aspenData.put("trackId", Integer.toString(currentTrack.getChannelId()));
		aspenData.put("trackChannel", currentTrack.getChannel());
		aspenData.put("trackLabel", currentTrack.getLabel());	
		
		// Extra content data comes from the VideoXmlBeanCache entry for the video. It stays null
		// when the id is empty or null or the cache has no entry, and the event is posted either
		// way.
		Map<String, String> aspenContentId = null;
		
		if(!StringUtils.isEmptyOrNull(currentVideoId)) {	
			VideoXmlBean xmlBean = VideoXmlBeanCache.getInstance().get(currentVideoId);
			 if(xmlBean != null ) {
				 aspenContentId = ((VideoXmlBean)xmlBean).getDataMap();
			 }
		 } else {
			Log.w("CVP_CvpCaptionSetting", "CvpPlayer.onClosedCaptionStart: currentVideoId is null");
		}
		PlayerUtils.postAspenEventItem("closedCaptionStart", aspenData, aspenContentId);
	}
	
	/**
	 * Works like the start event but carries only the content id, and an empty id is not logged.
	 */
	@TargetApi(value = Build.VERSION_CODES.HONEYCOMB_MR1)
	private void postCaptionStopEvent() {
		
		Map<String, String> aspenData = new HashMap<String,String>();
		String currentVideoId = CvpPlayer.getCurrentVideoId();
		aspenData.put("contentId", currentVideoId);
				
		Map<String, String> aspenContentId = null;
		if(!StringUtils.isEmptyOrNull(currentVideoId)) {
			VideoXmlBean xmlBean = VideoXmlBeanCache.getInstance().get(currentVideoId);
			if( xmlBean != null ) {
				aspenContentId = ((VideoXmlBean)xmlBean).getDataMap();
			}
		} 
		PlayerUtils.postAspenEventItem("closedCaptionStop", aspenData, aspenContentId);
		
	}
	
	/**
	 * Sends every style label with the video id, then calls the listeners in the set's unspecified
	 * order. Every style field must be non-null here; resetToDefaults ensures this unless a setter
	 * was passed null.
	 */
	@TargetApi(value = Build.VERSION_CODES.HONEYCOMB_MR1)
	private void notifySettingsUpdated() {
		
		Map<String, String> aspenData = new HashMap<String,String>();
		
		String currentVideoId = CvpPlayer.getCurrentVideoId();
		aspenData.put("contentId", currentVideoId);
		aspenData.put("fontFamily", typeface.getLabel());
		aspenData.put("fontSize", fontSize.getLabel());
		aspenData.put("fontColor", fgColor.getLabel());
		aspenData.put("fontOpacity", fgOpacity.getLabel());
		aspenData.put("fontEdge", edge.getLabel());
		aspenData.put("fontEdgeColor", edgeColor.getLabel());
		aspenData.put("bgColor", bgColor.getLabel());
		aspenData.put("bgOpacity", bgOpacity.getLabel());
		
		Map<String, String> aspenContentId = null;
		
		if(!StringUtils.isEmptyOrNull(currentVideoId)) {
			VideoXmlBean xmlBean = VideoXmlBeanCache.getInstance().get(currentVideoId);
			if( xmlBean != null ) {
				aspenContentId = ((VideoXmlBean)xmlBean).getDataMap();
			}
		}
		PlayerUtils.postAspenEventItem("closedCaptionSettingsUpdate", aspenData, aspenContentId);
		
		
		// Listeners are called on the caller's thread. A listener that adds or removes a listener
		// from inside its callback changes the HashSet during iteration, which the set's iterator
		// rejects with ConcurrentModificationException.
		for(CaptionSettingsCallback callback : callbacks) {
			callback.onCaptionSettingsUpdated(this);
		}
	}
	
	public void addCaptionSettingsCallback(CaptionSettingsCallback callback) {
		callbacks.add(callback);
	}

	/**
	 * A null argument removes every listener rather than none.
	 */
	public void removeCaptionSettingsCallback(CaptionSettingsCallback callback) {
		if( callback == null ) {
			callbacks.clear();
		} else {
			callbacks.remove(callback);
		}
	}
	
	
	/**
	 * Font choices. The label is passed to Typeface.create as the family name, and spacingX is the
	 * fraction of a W's width that measureCaptionTextSize adds when fitting it into a cell.
	 */
	public enum CaptionFont {
		SERIF(0,"Droid Serif", 0.4d), 
		SANS(1, "Default", 0.9d), 
		MONOSPACE(2, "Droid Sans Mono", 0.8d);
		
		private int index;
		private String label;
		private double spacingX;
		
		/**
		 * Returns labels in declaration order, which here is also index order, so a position in
		 * this list can be passed to fromIndex; the other enums follow the same pattern.
		 */
		public static String[] getLabels() {
			List<String> list = new ArrayList<String>();
			for (CaptionFont captionFont : values()) {
				list.add(captionFont.getLabel());
			}
			return list.toArray(new String[list.size()]);
		}
		
		/**
		 * Linear scan; an index with no matching constant gives null, so callers must handle that.
		 */
		public static CaptionFont fromIndex(int index) {
			for( CaptionFont captionFont : CaptionFont.values() ) {
				if( captionFont.getIndex() == index ) {
					return captionFont;
				}
			}
			return null;
		}
		
		/**
		 * Case-insensitive match; an unknown or null label gives null, because equalsIgnoreCase
		 * returns false for null.
		 */
		public static CaptionFont fromLabel(String label) {
			for( CaptionFont captionFont : CaptionFont.values() ) {
				if( captionFont.getLabel().equalsIgnoreCase(label) ) {
					return captionFont;
				}
			}
			return null;
		}
		
		private CaptionFont(int index, String label, double spacingX) {
			this.index = index;
			this.label = label;
			this.spacingX = spacingX;
		}
		
		public int getIndex() {
			return index;
		}
		
		public String getLabel() {
			return label;
		}	

		public double getSpacingX() {
			return spacingX;
		}

		/**
		 * Changes the shared constant, so it affects every Settings instance and every later
		 * measurement in this process.
		 */
		public void setSpacingX(double spacingX) {
			this.spacingX = spacingX;
		}	
		
		/**
		 * style takes the Typeface style constants, such as Typeface.NORMAL.
		 */
		public Typeface getCaptionTypeface(int style) {
			return Typeface.create(label, style);
		}
	}
	
	/**
	 * Caption sizes: sizeFactor scales the area measured for each size, and textSize holds the
	 * measured result.
	 */
	public enum CaptionFontSize {
		LARGER(0, "Larger", largerScaleFactor),
		DEFAULT(1, "Default", 1.0d),
		SMALLER(2, "Smaller", smallerScaleFactor);
		
		private int iconImageResourceId;
		/**
		 * Measured text size in pixels. It is 0 until setBlockWidthAndHeight first runs and is
		 * overwritten for all instances each time that method re-measures.
		 */
		private int textSize;
		private String label;
		private double sizeFactor;
		private int index;
		
		public static String[] getLabels() {
			List<String> list = new ArrayList<String>();
			for (CaptionFontSize captionFontSize : values()) {
				list.add(captionFontSize.getLabel());
			}
			return list.toArray(new String[list.size()]);
		}
		
		public static CaptionFontSize fromIndex(int index) {
			for( CaptionFontSize captionFontSize : CaptionFontSize.values() ) {
				if( captionFontSize.getIndex() == index ) {
					return captionFontSize;
				}
			}
			return null;
		}
		
		public static CaptionFontSize fromLabel(String label) {
			for( CaptionFontSize captionFontSize : CaptionFontSize.values() ) {
				if( captionFontSize.getLabel().equalsIgnoreCase(label) ) {
					return captionFontSize;
				}
			}
			return null;
		}
		
		private CaptionFontSize(int index, String label, double sizeFactor) {
			this.label = label;
			this.sizeFactor = sizeFactor;
			this.index = index;
		}
		
		public int getIconImageResourceId() {
			return iconImageResourceId;
		}
		
		public void setIconImageResourceId(int iconImageResourceId) {
			this.iconImageResourceId = iconImageResourceId;
		}
		
		/**
		 * Private, but reachable from Settings as the enclosing class; only setBlockWidthAndHeight
		 * writes it.
		 */
		private void setTextSize(int textSize) {
			this.textSize = textSize;
		}

		public int getTextSize() {
			return textSize;
		}

		public int getIndex() {
			return index;
		}
		
		public double getSizeFactor() {
			return sizeFactor;
		}
		
		public String getLabel() {
			return label;
		}	
	}
	
	/**
	 * Colors as Android ARGB ints, with alpha in the top byte. The constructor's fourth argument
	 * is the darker variant and the fifth the lighter one: BLUE gives a darker value of 0xFF0000E6
	 * and a lighter value of 0xFF7f7fFF.
	 */
	public enum CaptionColor {
		DEFAULT(0,"Default", 0x00000000,0x00000000,0x00000000),
		BLACK(1,"Black", 0xFF000000, 0xFF000000, 0xFF7f7f7f),
		BLUE(2,"Blue", 0xFF0000FF, 0xFF0000E6, 0xFF7f7fFF),
		CYAN(3,"Cyan", 0xFF00FFFF, 0xFF00E6E6, 0xFF7fFFFF),
		GREEN(4,"Green", 0xFF00FF00, 0xFF00E600, 0xFF7fFF7f),
		MAGENTA(5,"Magenta", 0xFFFF00FF, 0xFFE600E6, 0xFFFF7fFF),
		RED(6,"Red", 0xFFFF0000, 0xFFE60000, 0xFFFF7f7f),
		WHITE(7,"White", 0xFFFFFFFF, 0xFFE6E6E6, 0xFFFFFFFF),
		YELLOW(8,"Yellow", 0xFFFFFF00, 0xFFE6E600, 0xFFFFFF7f);
		
		private int iconImageResourceId;
		private int index;
		private String label;
		private int value;
		private int lighterValue;
		private int darkerValue;
		
		public static String[] getLabels() {
			List<String> list = new ArrayList<String>();
			for (CaptionColor captionColor : values()) {
				list.add(captionColor.getLabel());
			}
			return list.toArray(new String[list.size()]);
		}
		
		public static CaptionColor fromIndex(int index) {
			for( CaptionColor captionColor : CaptionColor.values() ) {
				if( captionColor.getIndex() == index ) {
					return captionColor;
				}
			}
			return null;
		}
		
		public static CaptionColor fromLabel(String label) {
			for( CaptionColor captionColor : CaptionColor.values() ) {
				if( captionColor.getLabel().equalsIgnoreCase(label) ) {
					return captionColor;
				}
			}
			return null;
		}
		
		private CaptionColor(int index, String label, int value, int darker, int lighter) {
			this.index = index;
			this.label = label;
			this.value = value;
			this.lighterValue = lighter;
			this.darkerValue = darker;
		}
		
		public String getLabel() {
			return label;
		}
		

		public int getIconImageResourceId() {
			return iconImageResourceId;
		}
		
		public void setIconImageResourceId(int iconImageResourceId) {
			this.iconImageResourceId = iconImageResourceId;
		}
		
		public int getIndex() {
			return index;
		}
		
		public int getValue() {
			return value;
		}	
		
		public int getLighterValue() {
			return lighterValue;
		}
		
		public int getDarkerValue() {
			return darkerValue;
		}
	}

		

	/**
	 * Foreground opacity as an alpha from 0 to 255; each value is the percentage of 255, rounded,
	 * so 75% of 255 is 191.25, giving 191.
	 */
	public enum CaptionFgOpacity {
		PERCENT_100(0, "100%", 255),
		PERCENT_75(1, "75%", 191),
		PERCENT_50(2, "50%", 128),
		PERCENT_25(3, "25%", 64);
		
		private int iconImageResourceId;
		private int index;
		private String label;
		private int value;
		public static String[] getLabels() {
			List<String> list = new ArrayList<String>();
			for (CaptionFgOpacity captionFgOpacity : values()) {
				list.add(captionFgOpacity.getLabel());
			}
			return list.toArray(new String[list.size()]);
		}
		
		public static CaptionFgOpacity fromIndex(int index) {
			for( CaptionFgOpacity captionFgOpacity : CaptionFgOpacity.values() ) {
				if( captionFgOpacity.getIndex() == index ) {
					return captionFgOpacity;
				}
			}
			return null;
		}
		
		public static CaptionFgOpacity fromLabel(String label) {
			for( CaptionFgOpacity captionFgOpacity : CaptionFgOpacity.values() ) {
				if( captionFgOpacity.getLabel().equalsIgnoreCase(label) ) {
					return captionFgOpacity;
				}
			}
			return null;
		}
		
		private CaptionFgOpacity(int index, String label, int value) {
			this.index = index;
			this.label = label;
			this.value = value;
		}
		
		public int getIconImageResourceId() {
			return iconImageResourceId;
		}
		
		public void setIconImageResourceId(int iconImageResourceId) {
			this.iconImageResourceId = iconImageResourceId;
		}
		
		public int getIndex() {
			return index;
		}
		
		public String getLabel() {
			return label;
		}	
		
		public int getValue() {
			return value;
		}	
	
	}
	
	/**
	 * Background opacity on the same 0 to 255 scale, with a 0% step that the foreground enum
	 * lacks.
	 */
	public enum CaptionBgOpacity {
		PERCENT_100(0, "100%",255),
		PERCENT_75(1, "75%",191),
		PERCENT_50(2, "50%",128),
		PERCENT_25(3,"25%",64),
		PERCENT_0(4, "0%",0);
		
		private int iconImageResourceId;
		
		private int index;
		private String label;
		private int value;
		
		public static String[] getLabels() {
			List<String> list = new ArrayList<String>();
			for (CaptionBgOpacity captionBgOpacity : values()) {
				list.add(captionBgOpacity.getLabel());
			}
			return list.toArray(new String[list.size()]);
		}
		
		public static CaptionBgOpacity fromIndex(int index) {
			for( CaptionBgOpacity captionBgOpacity : CaptionBgOpacity.values() ) {
				if( captionBgOpacity.getIndex() == index ) {
					return captionBgOpacity;
				}
			}
			return null;
		}
		
		public static CaptionBgOpacity fromLabel(String label) {
			for( CaptionBgOpacity captionBgOpacity : CaptionBgOpacity.values() ) {
				if( captionBgOpacity.getLabel().equalsIgnoreCase(label) ) {
					return captionBgOpacity;
				}
			}
			return null;
		}
		
		private CaptionBgOpacity(int index, String label, int value) {
			this.index = index;
			this.label = label;
			this.value = value;
		}

		public int getIconImageResourceId() {
			return iconImageResourceId;
		}
		
		public void setIconImageResourceId(int iconImageResourceId) {
			this.iconImageResourceId = iconImageResourceId;
		}
		
		public int getIndex() {
			return index;
		}
		
		public String getLabel() {
			return label;
		}
		
		public int getValue() {
			return value;
		}	
	}

	/**
	 * Edge styles, each with a radius and x and y offsets. DEFAULT and NONE both carry zeros,
	 * RAISED has negative offsets and DEPRESSED positive ones.
	 */
	public enum CaptionEdge {
		DEFAULT(0,"Default", 0.0f, 0.0f, 0.0f),
		NONE(1,"None", 0.0f, 0.0f, 0.0f),
		DROP_SHADOW(2, "Drop Shadow", 1.5f, 3.0f, 3.0f),
		RAISED(3,"Raised",0.1f, -2.0f, -2.0f),
		DEPRESSED(4,"Depressed",0.1f, 2.0f, 1.0f),
		UNIFORM(5,"Uniform",0.1f, 1.0f, 1.0f);
		
		/**
		 * Package-private, unlike the other enums' icon fields; it is set through
		 * setImageIconResourceId.
		 */
		int iconImageResourceId;
		
		private int index;
		private String label;
		private float radius;
		private float dx;
		private float dy;
		
		/**
		 * Offers only DEFAULT, NONE and DROP_SHADOW, so RAISED, DEPRESSED and UNIFORM can be
		 * chosen only by index, by label or directly. Because the three listed constants have
		 * indices 0 to 2, a position in this list still matches fromIndex.
		 */
		public static String[] getLabels() {
			List<String> list = new ArrayList<String>();
			for (CaptionEdge captionEdge : values()) {
				if (captionEdge == CaptionEdge.DEFAULT
						|| captionEdge == CaptionEdge.NONE
						|| captionEdge == CaptionEdge.DROP_SHADOW) {
					list.add(captionEdge.getLabel());
				}
			}

			return list.toArray(new String[list.size()]);
		}
		
		public static CaptionEdge fromIndex(int index) {
			for( CaptionEdge captionEdge : CaptionEdge.values() ) {
				if( captionEdge.getIndex() == index ) {
					return captionEdge;
				}
			}
			return null;
		}
		
		public static CaptionEdge fromLabel(String label) {
			for( CaptionEdge captionEdge : CaptionEdge.values() ) {
				if( captionEdge.getLabel().equalsIgnoreCase(label) ) {
					return captionEdge;
				}
			}
			return null;
		}
		
		private CaptionEdge(int index, String label, float radius, float dx, float dy) {
			this.index = index;
			this.radius = radius;
			this.dx = dx;
			this.dy = dy;
			this.label = label;
		}

		public float getRadius() {
			return radius;
		}
		public float getDx() {
			return dx;
		}
		public float getDy() {
			return dy;
		}
		
		public int getIndex() {
			return index;
		}
		
		public int getIconImageResourceId() {
			return iconImageResourceId;
		}
		
		public void setImageIconResourceId(int iconImageResourceId) {
			this.iconImageResourceId = iconImageResourceId;
		}
		
		public String getLabel() {
			return label;
		}	
	}
	
	/**
	 * Caption languages with an index and a label, looked up the same way as in the other enums.
	 */
	public enum CaptionChannel {
		ENGLISH(0, "English"), 
		FRENCH(1, "French"), 
		SPANISH(2, "Spanish");
		
		private int index;
		private String label;

		
		public static String[] getLabels() {
			List<String> list = new ArrayList<String>();
			for (CaptionChannel captionChannel : values()) {
				list.add(captionChannel.getLabel());
			}
			return list.toArray(new String[list.size()]);
		}		
		
		public static CaptionChannel fromIndex(int index) {
			for( CaptionChannel captionChannel : CaptionChannel.values() ) {
				if( captionChannel.getIndex() == index ) {
					return captionChannel;
				}
			}
			return null;
		}
		
		public static CaptionChannel fromLabel(String label) {
			for( CaptionChannel captionChannel : CaptionChannel.values() ) {
				if( captionChannel.getLabel().equalsIgnoreCase(label) ) {
					return captionChannel;
				}
			}
			return null;
		}		
		
		private CaptionChannel(int index, String label) {
			this.index = index;
			this.label = label;
		}
		
		public int getIndex() {
			return index;
		}
		
		public String getLabel() {
			return label;
		}		
	}


}
