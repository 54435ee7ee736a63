package com.valdano.android;

import android.os.Build;
import android.text.format.Formatter;
import android.util.Log;

import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Enumeration;

/**
 * An error record that captures the device model, local IP and player version when it is created.
 * toString() serializes it for reporting.
 */
public class PlayerError {

	// TAG
	private static String TAG = PlayerConstants.TAG_PREFIX + "CvpPlayer";

	// Error type categories maintained for each plugin/component level
	public static String PLAYER_ERROR_CATEGORY_VIDEOXML_DOWNLOAD = "VIDEOXML_DOWNLOAD";
	public static String PLAYER_ERROR_CATEGORY_VIDEOTOKEN_DOWNLOAD = "VIDEOTOKEN_DOWNLOAD";
	public static String PLAYER_ERROR_CATEGORY_INITIALIZATION = "PLAYER_INITIALIZATION";
	public static String PLAYER_ERROR_CATEGORY_ANDROID_PLAYER = "ANDROID_PLAYER";
	public static String PLAYER_ERROR_CATEGORY_VIEW_PLAYER = "WEBVIEW_PLAYER";
	public static String PLAYER_ERROR_CATEGORY_CLOSED_CAPTION = "CLOSED CAPTION";
	public static String PLAYER_ERROR_CATEGORY_BLACKOUTSERVICE = "BLACKOUT SERVICE";

	/** Player error type. */
	public static enum ErrorType{

		// config xml download error
		// for PL
		PLAYER_APP_CONFIG_XML_ERROR("PLPChi0003"),
		/**
		 * The URL, profile and site errors share one code, so getType() cannot tell them apart.
		 * PLAYER_LOAD_AMR_ERROR is the load code with a suffix added.
		 */
		PLAYER_APP_CONFIG_URL_MISSING_ERROR("PLPChi0004"),
		PLAYER_APP_CONFIG_PROFILE_MISSING_ERROR("PLPChi0004"),
		PLAYER_APP_CONFIG_SITE_MISSING_ERROR("PLPChi0004"),

        // for AMR
        PLAYER_LOAD_ERROR("PLPChi1001"),
        PLAYER_LOAD_AMR_ERROR("PLPChi1001-AMRC2343"),
    
        // content entry
        CONTENT_ENTRY_LOAD_ERROR("CTVAmd2024"),
        
        // ad
        AD_NO_SERVER_CONFIGURED_ERROR("ADRThi4002 "),
        AD_SERVER_LOAD_ERROR("ADLDhi4001"),
        AD_FW_MSG_ERROR("ADRThi4012"),


        // for CTCC
    		CC_IN_XML_NOT_IN_STREAM_CC_ON_ERROR("CTCChi3000"),
    		CC_IN_XML_NOT_IN_STREAM_CC_OFF_ERROR("CTCCmd3000"),
    		CC_IN_STREAM_NOT_IN_XML_ERROR("CTCCmd3001"),
    		CC_TRACK_NOT_IN_STREAM("CTCChi3002"),
    		CC_SIDECAR_LOAD_ERROR_CC_ON("CTCChi3005"),
    		CC_SIDECAR_LOAD_ERROR_CC_OFF("CTCCmd3005"),
        
		// token service errors
		TOKEN_SERVICE_ERROR("ASTShi0001"),

		// blackout service errors
		BLACKOUT_SERVICE_ERROR("ASBOhi0001");

		private String type;
		private ErrorType(String type)
		{
			this.type = type;
		}
		public String getType()
		{
			return this.type;
		}
	};

	// type of error
	private ErrorType errorType;

	// NexPlayer error code
	private String nexCode = "0x0000";

	// error category
	private String errorCategory;

	// description of the error
	private String desc;

	// media id
	private String videoId;

	// primary URL which was resulted in the error
	private String videoUrl;

	// ip address of the device
	private String ipAddress;

	// device model
	private String deviceModel;

	// current version of the player component
	private String playerVersion;

	// status report message id
	private int statusReportMsgId = -1;

	// status report message param
	private int statusReportMsgParam = -1;

	/**
	 * Intialization of the Error Parameters using the Error Type and a category that also serves as the description
	 * @param errorType
	 * @param errorCategory
	 */
	public PlayerError(ErrorType errorType, String errorCategory)
	{
		this.errorType = errorType;
		this.errorCategory = errorCategory;
		// With no separate description, the category is repeated as the description.
		this.desc = errorCategory;

		init();
	}

	/**
	 * Intialization of the Error Parameters using the Error Type and a respective description of the error
	 * @param errorType
	 * @param desc
	 */
	public PlayerError(ErrorType errorType, String errorCategory, String desc)
	{
		this.errorType = errorType;
		this.errorCategory = errorCategory;
		this.desc = desc;

		init();
	}

	/**
	 * Intialization of the Error Parameters using the Error Type only.
	 * @param errorType
	 */
	public PlayerError(ErrorType errorType)
	{
		// This constructor sets the same fields as init() directly. Category, description, video
		// id and URL stay null and appear as "null" in toString().
		this.errorType = errorType;

		deviceModel = Build.MODEL;
		// Every error object scans the network interfaces at construction.
		ipAddress = findIpAddress();
		playerVersion = PlayerConstants.PLAYER_VERSION;
	}

	/**
	 * Intialization of the Error Parameters with seperate video token url and media id
	 * @param videoId
	 * @param videoUrl
	 * @param errorType
	 * @param desc
	 */
	public PlayerError(ErrorType errorType, String errorCategory, String videoId, String videoUrl, String desc)
	{
		this.errorType = errorType;
		this.errorCategory = errorCategory;
		this.videoId = videoId;
		this.videoUrl = videoUrl;
		this.desc = desc;

		init();
	}

	/**
	 * Intialization of the Error Parameters with seperate video token url and media id
	 * @param videoId
	 * @param videoUrl
	 * @param errorType
	 * @param desc
	 */
	public PlayerError(ErrorType errorType, String nexCode, String errorCategory, int statusReportMsgId, int statusReportMsgParam, String videoId, String videoUrl, String desc)
	{
		this.errorType = errorType;
		this.nexCode = nexCode;
		this.errorCategory = errorCategory;
		this.statusReportMsgId = statusReportMsgId;
		this.statusReportMsgParam = statusReportMsgParam;
		this.videoId = videoId;
		this.videoUrl = videoUrl;
		this.desc = desc;

		init();
	}

	/** Default initialization of the error object */
	private void init()
	{
		deviceModel = Build.MODEL;
		ipAddress = findIpAddress();
		playerVersion = PlayerConstants.PLAYER_VERSION;
	}

	/**
	 * String representation of serialized Video player error.
	 */
	@Override
	public String toString() {
		StringBuffer buffer = new StringBuffer();
		buffer.append(getType())
			  .append("|").append(playerVersion)
			  .append("|").append(deviceModel)
			  .append("|").append(ipAddress)
			  .append("|").append(nexCode)
			  .append("|").append(errorCategory)
			  .append("|").append(statusReportMsgId)
			  .append("|").append(statusReportMsgParam)
			  .append("|").append(videoId)
			  .append("|").append(videoUrl)
			  .append("|").append(desc);

		return buffer.toString();
	}

	/**
	 * Error Type
	 * @return
	 */
	public String getType()
	{
		// errorType must be non-null, since both this and toString() dereference it.
		return errorType.getType();
	}

	/**
	 * Error Value
	 * @return
	 */
	public String getNexCode() {
		return nexCode;
	}

	/**
	 * Returns Status Report Message Id
	 * @return
	 */
	public int getStatusReportMsgId() {
		return statusReportMsgId;
	}

	/**
	 * Returns Status Report Message Param
	 * @return
	 */
	public int getStatusReportMsgParam() {
		return statusReportMsgParam;
	}

	/** Returns Video Media Id */
	public String getVideoId() {
		return videoId;
	}

	/** Returns the primary URL which fetches the data of the video */
	public String getVideoUrl() {
		return videoUrl;
	}

	/**
	 * Description of the Error
	 * @return
	 */
	public String getDesc() {
		return desc;
	}

	/**
	 * Returns the current version of the player
	 * @return
	 */
	public String getPlayerVersion() {
		return playerVersion;
	}

	/**
	 * Returns the appropriate error category
	 * @return
	 */
	public String getErrorCategory() {
		return errorCategory;
	}

	/**
	 * Returns the current device model where the player is instantiated
	 * @return
	 */
	public String getDeviceModel() {
		return deviceModel;
	}

	/** Utility method which returns the local ip address of the device */
	private String findIpAddress()
	{
		try {
			// Returns the first non-loopback address in enumeration order, which the system
			// decides.
			for (Enumeration<NetworkInterface> en = NetworkInterface.getNetworkInterfaces(); en.hasMoreElements();) {
				NetworkInterface intf = en.nextElement();
				for (Enumeration<InetAddress> enumIpAddr = intf.getInetAddresses(); enumIpAddr.hasMoreElements();) {
					InetAddress inetAddress = enumIpAddr.nextElement();
					if (!inetAddress.isLoopbackAddress()) {
						return inetAddress.getHostAddress();
					}
				}
			}
		} catch (SocketException ex) {
			Log.e(TAG, ex.toString());
		}

		// Null when no non-loopback address exists or the interface lookup fails.
		return null;
	}
}
