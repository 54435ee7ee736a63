/*
 * Gathers static helpers for the player: flag and URL checks, placeholder substitution, event
 * posting through AspenLogger, and a device allow-list check. The two event posters read a per-key
 * JSON template from the logger's config. They resolve each field from call arguments, video
 * metadata, a system value or the clock, fall back to the template's default, and queue the event
 * under "cvp". checkIfDeviceSupportsGold downloads the model list once, caches it in a static
 * field and answers through a callback.
 */
package com.valdano.android.commons;

import android.content.Context;
import android.os.Build;
import android.util.Log;

import com.valdano.android.ConfigLoader;
import com.valdano.android.aspen.AspenEvent;
import com.valdano.android.aspen.AspenLogger;
import com.valdano.android.commons.beans.VideoXmlBean;
import com.valdano.android.utils.NetworkClient;
import com.valdano.android.utils.NetworkClientCallback;
import com.valdano.android.utils.SystemUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class PlayerUtils
{

    /**
     * These hold the same values as the platform's xlarge screen layout and TV and xhigh density
     * constants, as plain mutable ints.
     */
    public static int SCREENLAYOUT_SIZE_XLARGE = 4;
    public static int DENSITY_TV = 213;
    public static int DENSITY_XHIGH = 320;
    

    /**
     * Matches yes, true or on in any case and nothing else. The US locale keeps locale case rules,
     * such as Turkish dotless i, from changing the result. sEnabled must not be null.
     */
    public static boolean isEnabledFlag(String sEnabled)
    {
        String enableCheck = sEnabled.toLowerCase(Locale.US);
        return (enableCheck.equals("yes") || enableCheck.equals("true") || enableCheck.equals("on"));
    }

    public static boolean isAbsoluteUrl(String url)
    {
        return (url != null && (url.toLowerCase(Locale.US).startsWith("http://") || url.toLowerCase(Locale.US).startsWith("https://")));
    }

    /**
     * Replaces each ${video.NAME} with aXmlBean.getData(NAME) and copies the text between
     * placeholders unchanged, so "a${video.id}b" with id "7" gives "a7b". idxEnd marks where
     * uncopied text starts, which lets the tail after the last placeholder be added after the
     * loop.
     */
    public static String getSubstitutedValueFromVideoXmlBean(VideoXmlBean aXmlBean, String symbolicString)
    {
        StringBuffer substitutedString = new StringBuffer();
        int idxStart = symbolicString.indexOf("${video.");
        int idxEnd = 0;
        while ((idxStart >= 0) && idxStart < symbolicString.length())
        {
            substitutedString.append(symbolicString.substring(idxEnd, idxStart));
            int idxClose = symbolicString.indexOf('}', idxStart);
            if (idxClose < 0)
            {
                // Unterminated placeholder: keep the rest as it is
                idxEnd = idxStart;
                break;
            }

            String xmlNodeName = symbolicString.substring(idxStart + "${video.".length(), idxClose);
            // StringBuffer appends a null from getData as the text "null".
            substitutedString.append(aXmlBean.getData(xmlNodeName));

            idxEnd = idxClose + 1;
            idxStart = symbolicString.indexOf("${video.", idxEnd);
        }
        if (idxEnd < symbolicString.length())
            substitutedString.append(symbolicString.substring(idxEnd));
        return substitutedString.toString();
    }
	/**
	 * Replaces every ${device.platform} with "android". The contains check skips the regex when
	 * the literal token is absent.
	 */
	public static String getubstitutedValueForDevicePlatform(String symbolicString) {
		String substitutedString = symbolicString;
		if(symbolicString.contains(DEVICE_TYPE_PLATFORM))
			substitutedString = symbolicString.replaceAll("\\$\\{device.platform\\}", "android");
		return substitutedString;
	}

	/**
	 * Works like the platform variant but writes "tablet" or "phone" based on
	 * SystemUtils.isTabletDevice. The device check runs only when the token is present.
	 */
	public static String getubstitutedValueForDeviceType(Context context, String symbolicString) {
		String substitutedString = symbolicString;
		if(symbolicString.contains(DEVICE_TYPE_KEY)){
			if(SystemUtils.isTabletDevice(context)){
				substitutedString = symbolicString.replaceAll("\\$\\{device.type\\}", "tablet");
			}else{
				substitutedString = symbolicString.replaceAll("\\$\\{device.type\\}", "phone");
			}
		}
		return substitutedString;
	}
	/**
	 * These literal tokens drive the contains checks. The replacements use regex patterns written
	 * out separately, so a token and its pattern must change together.
	 */
	public static String DEVICE_TYPE_KEY = "${device.type}";
	public static String DEVICE_TYPE_PLATFORM = "${device.platform}";
		
	/**
	 * Passes no video metadata, so meta. fields keep their template defaults.
	 */
	public static void postAspenEventItem(String itemKey, Map<String, String> metaInfo) {
    	postAspenEventItem(itemKey, metaInfo, null);
    }

    /**
     * Builds one event from the "videoConfig" template. propertyName takes the brand from
     * ConfigLoader, and urlPath and eventType configure the event. Each other key whose value is a
     * JSON object is resolved from its "value" source, but only arguments. and
     * timestamp.milliseconds are recognised here, so others keep "default". Any exception ends the
     * call without logging or queueing.
     */
    public static void postVideoConfigAspenEventItem(Map<String, String> metaInfo, Map<String, String> videoXML) {
        AspenEvent event = new AspenEvent();
        JSONObject eventTopData = new JSONObject();
        JSONObject eventData = new JSONObject();
        AspenLogger logger = AspenLogger.getInstance();
        try {
            if (logger.getConfigJson() != null) {
                JSONObject configItemData = (JSONObject) logger.getConfigJson().get("videoConfig");
                if (configItemData != null) {
                    // getString throws when the template lacks eventType, which drops the whole
                    // event.
                    eventTopData.put("eventType", (String) configItemData.getString("eventType"));

                    for (Iterator configKeyIterator = configItemData.keys(); configKeyIterator.hasNext();) {
                        String configKey = (String) configKeyIterator.next();
                        if (configKey.equalsIgnoreCase("propertyName")) {
                            eventData.put(configKey, ConfigLoader.getTurnerBrand());
                        } else if (configKey.equalsIgnoreCase("urlPath")) {
                            event.setUrlPath((String) configItemData.get(configKey));
                        } else if (configKey.equalsIgnoreCase("eventType")) {
                            event.setEventType((String) configItemData.get(configKey));
                        } else {
                            Object configValue = configItemData.get(configKey);
                            if (configValue instanceof JSONObject) {
                                JSONObject configValueObject = (JSONObject) configValue;
                                String keyToFind = configValueObject.getString("value");
                                Object valueFound = configValueObject.getString("default");
                                if (keyToFind.startsWith("arguments.") && metaInfo != null) {
                                    valueFound = (String) metaInfo.get(keyToFind.substring("arguments.".length()));
                                    // An absent or blank argument falls back to the template
                                    // default.
                                    if ((valueFound == null) || ((String) valueFound).trim().length() <= 0) {
                                        valueFound = configValueObject.getString("default");
                                    }
                                } else if (keyToFind.equalsIgnoreCase("timestamp.milliseconds")) {
                                    valueFound = Long.valueOf(System.currentTimeMillis());
                                }
                                eventData.put(configKey, valueFound);
                            }
                        }
                    }
                    
                    // Add videoXML data to the event data
                    JSONObject videoXMLData = new JSONObject();
                    Iterator xmlKeyIterator = videoXML.keySet().iterator();
                    while (xmlKeyIterator.hasNext())
                    {
                        String xmlKey = (String) xmlKeyIterator.next();
                        String xmlValue = (String) videoXML.get(xmlKey);
                        if(xmlValue != null){                
                        	// Quotes, backslashes, ampersands, angle brackets and control
                        	// whitespace each become a space. Null values are passed on, and
                        	// JSONObject.put with a null value removes the key.
                        	xmlValue = xmlValue.replace("\"", " ")
                        			.replace("'", " ")
                        			.replace("\\", " ")
                        			.replace("&", " ")
                        			.replace("<", " ")
                        			.replace(">", " ")
                        			.replace("\b", " ")
                        			.replace("\t", " ")
                        			.replace("\n", " ")
                        			.replace("\f", " ")
                        			.replace("\r", " ");
                        }                        
                        videoXMLData.put(xmlKey, xmlValue);
                    }
                    eventData.put("videoXmlJson", videoXMLData);
                    
                    // Set after the loop, so it overrides any template key of the same name.
                    eventData.put("applicationName", "cvp");
                    eventTopData.put("eventData", eventData);
                    event.setEventData(eventTopData);
                    AspenLogger.getInstance().putEvent("cvp", event);
                }
            }
        } catch (Exception e) {                   
        }
    }	

    /**
     * Covers any template key. meta.NAME reads metaInfoVideo, arguments.NAME reads metaInfo,
     * system.networkType asks the logger, and timestamp.milliseconds uses the clock. Missing or
     * blank values keep "default". Unlike the videoConfig poster, failures here are logged.
     */
    public static void postAspenEventItem(String itemKey, Map<String, String> metaInfo, Map<String, String> metaInfoVideo)
    {
        AspenEvent event = new AspenEvent();
        JSONObject eventTopData = new JSONObject();
        JSONObject eventData = new JSONObject();
        AspenLogger logger = AspenLogger.getInstance();
        try
        {
            if (logger.getConfigJson() != null)
            {
                JSONObject configItemData = (JSONObject) logger.getConfigJson().get(itemKey);
                if (configItemData != null)
                {
                    eventTopData.put("eventType", (String) configItemData.getString("eventType"));

                    for (Iterator configKeyIterator = configItemData.keys(); configKeyIterator.hasNext();)
                    {
                        String configKey = (String) configKeyIterator.next();
                        if (configKey.equalsIgnoreCase("propertyName"))
                        {
                            eventData.put(configKey, ConfigLoader.getTurnerBrand());
                        }
                        else if (configKey.equalsIgnoreCase("urlPath"))
                        {
                            event.setUrlPath((String) configItemData.get(configKey));
                        }
                        else if (configKey.equalsIgnoreCase("eventType"))
                        {
                            event.setEventType((String) configItemData.get(configKey));
                        }
                        else
                        {
                            Object configValue = configItemData.get(configKey);
                            if (configValue instanceof JSONObject)
                            {
                                JSONObject configValueObject = (JSONObject) configValue;
                                String keyToFind = configValueObject.getString("value");
                                Object valueFound = configValueObject.getString("default");
                                // meta. and arguments. sources need their map to be non-null, and
                                // system. sources also need metaInfo to be non-null.
                                if (keyToFind.startsWith("meta.") && metaInfoVideo != null)
                                {
                                	valueFound = (String) metaInfoVideo.get(keyToFind.substring("meta.".length()));
                                	if ((valueFound == null) || ((String) valueFound).trim().length() <= 0)
                                        valueFound = configValueObject.getString("default");
                                }
                                else if (keyToFind.startsWith("arguments.") && metaInfo != null)
                                {
                                    keyToFind = keyToFind.substring("arguments.".length());
                                    String argumentValue = (String) metaInfo.get(keyToFind);
                                    if (argumentValue != null && argumentValue.trim().length() > 0) {
                                    	// playOptions is parsed so it nests as a JSON object. A
                                    	// parse failure throws and drops the whole event.
                                    	if("playOptions".equals(keyToFind)) {
                                    		valueFound = new JSONObject(argumentValue);
                                    	} else {
                                    		valueFound = argumentValue;
                                    	}
                                    }
                                    
                                }
                                else if (keyToFind.startsWith("system.") && metaInfo != null)
                                {
                                    keyToFind = keyToFind.substring("system.".length());
                                    
                                    // Only networkType is known; any other system. name keeps the
                                    // default.
                                    if("networkType".equals(keyToFind)) {
                                    	valueFound = logger.getNetworkType();
                                    } 
                                    
                                }
                                else if (keyToFind.equalsIgnoreCase("timestamp.milliseconds"))
                                {
                                    valueFound = Long.valueOf(System.currentTimeMillis());
                                }
                                eventData.put(configKey, valueFound);
                            }
                        }
                    }

                    eventData.put("applicationName", "cvp");
                    eventTopData.put("eventData", eventData);
                    event.setEventData(eventTopData);
                    AspenLogger.getInstance().putEvent("cvp", event);
                }
            }
        } catch (Exception e) {Log.e("CVP_PlayerUtils", "Exception",e);}
    }
    
    /**
     * Holds model names filled by the first successful download. While it is null, each call
     * starts another download.
     */
    private static ArrayList<String> supportedDeviceModels = null;
    
    /**
     * Answers whether Build.MODEL is on the list, ignoring case. The first call fetches the list
     * through NetworkClient and answers from its callbacks. Later calls answer directly from the
     * cache.
     */
    public static void checkIfDeviceSupportsGold(final DeviceSupportsGoldStatusCallBack callback){
    	if(supportedDeviceModels == null){
    		NetworkClient networkClient = new NetworkClient();
    		networkClient.get("http://cdn.example/xslo/cvp/config/android/supportedDevices.json", new NetworkClientCallback() {
				
				@Override
				public void onSuccess(String response) {
					JSONArray jsonString;
					try {
						jsonString = new JSONArray(response);					

						// The list is cached before matching, so later calls skip the network even
						// when this model isn't listed.
						supportedDeviceModels = new ArrayList<String>();
						for(int i = 0; i < jsonString.length(); i++)
							supportedDeviceModels.add(jsonString.getString(i));
					
						for(String deviceName : supportedDeviceModels){
							if(deviceName.equalsIgnoreCase(Build.MODEL)){
								callback.onDeviceSupportsGoldStatus(true);
								return;
							}
						}
						
						callback.onDeviceSupportsGoldStatus(false);
					} catch (Exception e) {
						Log.e("CVP_PlayerUtils", "checkIfDeviceIsSupported|download success", e);
						// An unreadable response answers true, as a failed download does, so the
						// device is allowed when the list can't be read.
						callback.onDeviceSupportsGoldStatus(true);
					}
				}
				
				@Override
				public void onFailure(Throwable throwable, String content) {
					//If we can't access the config for all devices, allow all devices to watch
					callback.onDeviceSupportsGoldStatus(true);
				}
			});
    	} else {
    		for(String deviceName : supportedDeviceModels){
    			if(deviceName.equalsIgnoreCase(Build.MODEL)){
					callback.onDeviceSupportsGoldStatus(true);
					return;
				}
			}
    		
    		callback.onDeviceSupportsGoldStatus(false);
    	}    	
    }
    
    /**
     * Receives true when the model is listed or the list couldn't be obtained, and false
     * otherwise.
     */
    public static interface DeviceSupportsGoldStatusCallBack{
    	public void onDeviceSupportsGoldStatus(boolean deviceSupportGold); 
    }
}
