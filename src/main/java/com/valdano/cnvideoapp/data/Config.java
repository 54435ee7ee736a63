/*
 * Holds app settings in one static string map filled from a JSON document and read through typed
 * getters. loadConfigJsonString hands each known section to its parser, which copies each non-null
 * entry into the map under a section prefix such as services_ or tve_. Each getter looks up its
 * prefixed key and falls back to a built-in default when the key is absent, so getters work before
 * or without any load. Loads merge into the map and never remove keys, so a later load only adds
 * or overwrites.
 */
package com.valdano.cnvideoapp.data;

import android.util.Log;

import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONObject;

public class Config {

	private static final String TAG = "Config";
	
	/**
	 * Keys are a section prefix plus the JSON key; values are the toString form of the JSON value,
	 * so numbers and nested objects arrive as text.
	 */
	private static final HashMap<String, String> CONFIG_MAP = new HashMap<String, String>();
	
	public static String getEastCoastFeedId() {
		return CONFIG_MAP.containsKey("services_eastSimulcastID")?
				CONFIG_MAP.get("services_eastSimulcastID") : "236809";
	}
	
	public static String getWestCoastFeedId() {
		return CONFIG_MAP.containsKey("services_westSimulcastID")?
				CONFIG_MAP.get("services_westSimulcastID") : "397696";
	}
	
	public static String getFreewheelComponentUrl() {
		return CONFIG_MAP.containsKey("freewheel_componentURL")?
				CONFIG_MAP.get("freewheel_componentURL") : "http://adm.fwmrm.net/p/turner_android_v1/AdManager.fpk";
	}
	
	/**
	 * The stored text is parsed back to an int: a JSON value 123 is stored as "123" and returned
	 * as 123, while text that is not an integer makes this getter throw NumberFormatException.
	 */
	public static int getFreewheelNetworkId() {
		return CONFIG_MAP.containsKey("freewheel_networkID")?
				Integer.parseInt(CONFIG_MAP.get("freewheel_networkID")) : 48804;
	}
	
	public static String getFreewheelProfile() {
		return CONFIG_MAP.containsKey("freewheel_profile")?
				CONFIG_MAP.get("freewheel_profile") : "cartoon_android_v1";
	}
	
	public static String getFreewheelServer() {
		return CONFIG_MAP.containsKey("freewheel_server")?
				CONFIG_MAP.get("freewheel_server") : "http://bea4.v.fwmrm.net/";
	}
	
	public static String getFreewheelSiteSectionId() {
		return CONFIG_MAP.containsKey("freewheel_siteSectionID")?
				CONFIG_MAP.get("freewheel_siteSectionID") : "cn.com_mobile_android";
	}
	
	public static String getAnalyticsContext() {
		return CONFIG_MAP.containsKey("cvp_analyticsContext")?
				CONFIG_MAP.get("cvp_analyticsContext") : "bango";
	}
	
	public static String getCvpContext() {
		return CONFIG_MAP.containsKey("cvp_playerConfigContext")?
				CONFIG_MAP.get("cvp_playerConfigContext") : "tve_android_phone";
	}
	
	public static String getCvpPlayerConfigUrl() {
		return CONFIG_MAP.containsKey("cvp_playerConfigURL")?
				CONFIG_MAP.get("cvp_playerConfigURL") : "http://www.kids-video.example/_/watchandplay/config/android/cvp_appconfig.xml";
	}
	
	public static String getCvpPropertyId() {
		return CONFIG_MAP.containsKey("cvp_propertyID")?
				CONFIG_MAP.get("cvp_propertyID") : "CartoonNetwork";
	}
	
	public static String getTVEAuthServiceUrl() {
		return CONFIG_MAP.containsKey("tve_authServiceURL")?
				CONFIG_MAP.get("tve_authServiceURL") : "sp.auth.adobe.com/adobe-services";
	}
	
	public static String getTVEProviderDeviceId() {
		return CONFIG_MAP.containsKey("tve_providerDeviceID")?
				CONFIG_MAP.get("tve_providerDeviceID") : "phone";
	}
	
	public static String getTVEProviderConfigUrl() {
		return CONFIG_MAP.containsKey("tve_providerConfigURL")?
				CONFIG_MAP.get("tve_providerConfigURL") : "http://config.media-cdn.example/xslo/cvp/config/cn/tve/mvpdconfig.xml";
	}
	
	public static String getTVEPropertyId() {
		return CONFIG_MAP.containsKey("tve_propertyID")?
				CONFIG_MAP.get("tve_propertyID") : "CartoonNetwork";
	}
	
	public static String getFaqUrl() {
		return CONFIG_MAP.containsKey("services_faqURL")?
				CONFIG_MAP.get("services_faqURL") : "http://www.kids-video.example/mobileapp/cnvid_help.html";
	}
	
	public static String getHelpUrl() {
		return CONFIG_MAP.containsKey("services_faqURL")?
				CONFIG_MAP.get("services_faqURL") : "http://www.kids-video.example/mobileapp/cnvid_help.html";
	}
	
	public static String getTermsOfUseUrl() {
		return CONFIG_MAP.containsKey("services_termsOfServiceURL")?
				CONFIG_MAP.get("services_termsOfServiceURL") : "http://www.kids-video.example/mobileapp/cnvid_tos.html";
	}
	
	public static String getPrivacyPolicyUrl() {
		return CONFIG_MAP.containsKey("services_privacyPolicyURL")?
				CONFIG_MAP.get("services_privacyPolicyURL") : "http://www.kids-video.example/mobileapp/cnvid_privacy.html";
	}
	
	public static String getFeedbackUrl() {
		return CONFIG_MAP.containsKey("services_feedbackURL")?
				CONFIG_MAP.get("services_feedbackURL") : "http://www.kids-video.example/android/feedback.html";
	}
	
	// JSON related methods
	public static void loadConfigJsonString(String jsonString) {
		// If the string is not a JSON object, nothing is added and only a log line is written.
		try{
			JSONObject json = new JSONObject(jsonString);
				
			// Each section has its own try, so an error in one section still lets the later
			// sections load; a section present but null is ignored.
			if (json.has("services") && !json.isNull("services")) {
				try{
					parseServices(json.getJSONObject("services"));
				}catch (Exception ex) {
					Log.e(TAG, "Error parsing config - " + Log.getStackTraceString(ex));
				}
			}
			
			if (json.has("cvp") && !json.isNull("cvp")) {
				try{
					parseCVP(json.getJSONObject("cvp"));
				}catch (Exception ex) {
					Log.e(TAG, "Error parsing config - " + Log.getStackTraceString(ex));
				}
			}
			
			if (json.has("tve") && !json.isNull("tve")) {
				try{
					parseTVE(json.getJSONObject("tve"));
				}catch (Exception ex) {
					Log.e(TAG, "Error parsing config - " + Log.getStackTraceString(ex));
				}
			}
			
			// Freewheel settings sit one level down, under ads, yet are stored with the freewheel_
			// prefix rather than an ads one.
			if (json.has("ads") && !json.isNull("ads")) {
				try{
					JSONObject nAds = json.getJSONObject("ads");
					
					if (nAds.has("freewheel") && !nAds.isNull("freewheel"))
						parseFreewheel(nAds.getJSONObject("freewheel"));
				}catch (Exception ex) {
					Log.e(TAG, "Error parsing config - " + Log.getStackTraceString(ex));
				}
			}
		}catch (Exception ex) {
			Log.e(TAG, "Error parsing json string to json object - " + ex.toString());
		}
	}
	
	@SuppressWarnings("rawtypes")
	private static void parseServices(JSONObject nServices) {
		// keys() yields raw objects here, hence the cast to String and the suppressed rawtypes
		// warning.
		Iterator nameItr = nServices.keys();
		
		while(nameItr.hasNext()) {
			String key = (String)nameItr.next();
			
			try{
				// Null entries are skipped so the getter default stays in force; a failing key is
				// logged and the rest of the section still loads.
				if (!nServices.isNull(key)) CONFIG_MAP.put("services_"+key, nServices.get(key).toString());
			}catch (Exception e) {
				Log.e(TAG, "Error parsing services in config JSON - " + e.getMessage());
			}
		}
	}
	
	@SuppressWarnings("rawtypes")
	private static void parseCVP(JSONObject nCVP) {
		Iterator nameItr = nCVP.keys();
		
		while(nameItr.hasNext()) {
			String key = (String)nameItr.next();
			
			try{
				// For example, a cvp object {"propertyID":"X"} stores "cvp_propertyID" as "X",
				// which getCvpPropertyId then returns.
				if (!nCVP.isNull(key)) CONFIG_MAP.put("cvp_"+key, nCVP.get(key).toString());
			}catch (Exception e) {
				Log.e(TAG, "Error parsing cvp in config JSON - " + e.getMessage());
			}
		}
	}
	
	@SuppressWarnings("rawtypes")
	private static void parseTVE(JSONObject nTVE) {
		Iterator nameItr = nTVE.keys();
		
		while(nameItr.hasNext()) {
			String key = (String)nameItr.next();
			
			try{
				// Same pattern with the tve_ prefix, read by the getTVE getters.
				if (!nTVE.isNull(key)) CONFIG_MAP.put("tve_"+key, nTVE.get(key).toString());
			}catch (Exception e) {
				Log.e(TAG, "Error parsing tve in config JSON - " + e.getMessage());
			}
		}
	}
	
	@SuppressWarnings("rawtypes")
	private static void parseFreewheel(JSONObject nFreewheel) {
		Iterator nameItr = nFreewheel.keys();
		
		while(nameItr.hasNext()) {
			String key = (String)nameItr.next();
			
			try{
				// Same pattern with the freewheel_ prefix; getFreewheelNetworkId expects this
				// section's networkID to hold an integer.
				if (!nFreewheel.isNull(key)) CONFIG_MAP.put("freewheel_"+key, nFreewheel.get(key).toString());
			}catch (Exception e) {
				Log.e(TAG, "Error parsing freewheel in config JSON - " + e.getMessage());
			}
		}
	}
}
