/*
 * Shared constants for the player: enums for screen size and player type, name and version
 * strings, a log tag prefix, integer player states, caption formats, configuration keys, log
 * levels, and ad types and positions. ConfigLoader builds its log tags from TAG_PREFIX and passes
 * APPLICATION_NAME and PLAYER_VERSION to its Aspen calls, and every PlayerError constructor stores
 * PLAYER_VERSION.
 */
package com.valdano.android;

public class PlayerConstants {

	// screen size categories
	public static enum ScreenSize{xlarge, large, normal, small, unknown};

	// player type
	public static enum PlayerType{NEXSTREAM, PRIMETIME};

	// mla acc props
	public static final String APPLICATION_NAME = "cvp";
	public static final String PLAYER_NAME = "Android CVP Player";
	/**
	 * Sent to Aspen in sayHello and copied into each PlayerError, so changing it affects both.
	 */
	public static final String PLAYER_VERSION = "1.3.15.0";
	public static final String PRIMETIME_VERSION = "1.4.21.1566";
	public static final String NEXPLAYER_VERSION = "6.45.0.475";
	
	// tag prefix
	public static final String TAG_PREFIX = "CVP_";
	
	/*
	 * PLAYER STATE CONSTANTS
	 */
	// player states
    public static final int PLAYER_STATE_NONE = 0;
    /**
     * State codes are distinct ints from 0 to 6; compare states through these names rather than
     * the raw numbers.
     */
    public static final int PLAYER_STATE_CLOSED = 1;
    public static final int PLAYER_STATE_STOP = 2;
    public static final int PLAYER_STATE_PLAY = 3;
    public static final int PLAYER_STATE_PAUSE = 4;
    public static final int PLAYER_STATE_BUFFERING_BEGIN = 5;
    public static final int PLAYER_STATE_BUFFERING_END = 6;

	// caption formats
	public static final String CAPTION_FORMAT_608 = "608";
	public static final String CAPTION_FORMAT_WEBVTT = "webvtt";

	// play configs
	public static final String PLAY_CONFIG_TOKEN_PARAMS = "tokenParams";
	public static final String PLAY_CONFIG_OVERRIDES = "playConfigOverrides";
	public static final String PLAY_CONFIG_CONVIVA_TAGS = "playConfigConvivaTags";

	// player config
	public static final String PLAYER_CONFIG_DATA_SRC = "dataSrc";
	/**
	 * Used as keys for player configuration; the string values, not the constant names, are what
	 * must match the configuration data.
	 */
	public static final String PLAYER_CONFIG_DATA_SRC_FILE_SELECTION = "androidFileSelection";
	public static final String PLAYER_CONFIG_SEEK = "seek";
	public static final String PLAYER_CONFIG_VIDEO_SRC = "videoSrc";
    public static final String PLAYER_CONFIG_PLUGINS = "plugins";
    public static final String PLAYER_CONFIG_DISABLE_PREROLL = "disablePreroll";
    public static final String PLAYER_CONFIG_FW_AD_SECTION = "adSection";
    public static final String PLAYER_CONFIG_FW_AD_VIDEO_ASSET_ID = "adVideoAssetId";
    public static final String PLAYER_CONFIG_MVPD_ID = "mvpdId";
    public static final String PLAYER_CONFIG_CC_PREVIEW_COPY = "ccPreviewCopy";
    public static final String PLAYER_CONFIG_MAX_BITRATE = "maxBitrate";
    
    // player video metadata names
    public static final String PLAYER_VIDEO_META_NAME_IS_LIVE = "isLive";

    // nexplayer log levels
    public static final int NEXPLAYER_LOG_NONE = -1;
    /**
     * Levels run from -1 up to 4, and NEXPLAYER_LOG_NONE is the only negative value.
     */
    public static final int NEXPLAYER_LOG_STANDARD = 0;
    public static final int NEXPLAYER_LOG_LEVEL_1 = 1;
    public static final int NEXPLAYER_LOG_LEVEL_2 = 2;
    public static final int NEXPLAYER_LOG_LEVEL_3 = 3;
    public static final int NEXPLAYER_LOG_LEVEL_4 = 4;

    public static final String AD_TYPE_PREROLL = "preroll";
    public static final String AD_TYPE_MIDROLL = "midroll";
    public static final String AD_TYPE_POSTROLL = "postroll";
    
    /**
     * Position codes are the consecutive ints 0x0A to 0x0C, in the same preroll, midroll and
     * postroll order as the string ad types above.
     */
    public static final int ADS_POSITION_PREROLL = 0x0A;
    public static final int ADS_POSITION_MIDROLL = 0x0B;
    public static final int ADS_POSITION_POSTROLL = 0x0C;    
}
