/*
 * Maps the short content-type codes found in feed data to enum constants, each carrying its code
 * and a label for display.
 */
package com.valdano.cnvideoapp.constants;

public enum VideoContentType {
	AD ("CLI-ADV","Ad"),
	CLIP ("CLI-CLI","Clip"),
	EPISODE ("EPI-EPI","Episode"),
	EXTRA ("CLI-EXT","Extra"),
	LIVE ("LIVE","Live"),
	MIX ("CLI-MXT","Mix It"),
	PREMIERE ("PRE-PRE","Premiere"),
	PREVIEW ("CLI-PRE","Preview"),
	SNEAK_PEAK ("CLI-SNE","Sneak Peak"),
	TVE ("TVE","TVE"),
	UNKNOWN ("","");
	
	private String value;
	private String displayName;
	
	private VideoContentType(String nValue, String nDisplay) {
		value = nValue;
		displayName = nDisplay;
	}
	
	public String getValue() {
		return value;
	}
	public String getDisplayName() {
		return displayName;
	}
	
	/**
	 * Scans the constants in declaration order and compares codes ignoring case, so "epi-epi"
	 * yields EPISODE; a null or unmatched code yields UNKNOWN.
	 */
	public static VideoContentType create(String targetValue) {
		for(VideoContentType nContent : VideoContentType.values()) {
			if (nContent.value.equalsIgnoreCase(targetValue)) return nContent;
		}
		return VideoContentType.UNKNOWN;
	}
}
