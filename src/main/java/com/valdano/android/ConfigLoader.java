/*
 * Holds the player's process-wide configuration in static fields, and the rest of the player reads
 * it through null-safe static getters that delegate to the selected ConfigEntry. On its first call
 * only, setAppConfiguration stores the context and brand, builds the default mapping URL, reads
 * the package label and version, and starts the Aspen logger. On every call it then selects or
 * registers a ConfigEntry keyed by URL and context. updateConfig must come after that: it checks
 * ArmService status and, only when the service is up, loads the selected entry and reports a
 * boolean through ConfigLoaderCallback.
 */
package com.valdano.android;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.util.Log;

import com.valdano.android.analytics.AnalyticContext;
import com.valdano.android.arm.ArmService;
import com.valdano.android.aspen.AspenCallback;
import com.valdano.android.aspen.AspenHelloCallback;
import com.valdano.android.aspen.AspenLogger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Process-wide configuration state held in static fields. Every getter reads the current entry and
 * returns null (false for the boolean getters, 0 for the int getters) when no entry has been
 * chosen yet.
 */
public class ConfigLoader {

	/**
	 * Set only by the first setAppConfiguration call; once it is non-null, later calls skip the
	 * one-time initialisation block.
	 */
	public static Context context;
	/**
	 * appLabel keeps this default if the package lookup throws; a successful lookup replaces both
	 * values.
	 */
	public static String appLabel = "Unknown";
	public static String appVersionName = "Unknown";
	/**
	 * Base of the default mapping URL: setAppConfiguration appends the lower-cased brand and
	 * "/mapping.xml", so brand "ABC" yields this prefix followed by "abc/mapping.xml".
	 */
	public static final String CONFIG_URL_PREFIX = "http://cdn.example/xslo/cvp/config/";

	private static String turnerBrand;
	private static String mappingUrl;
	/**
	 * Every entry registered so far; entries are only ever added, so switching back to an earlier
	 * URL and context reuses the same object and whatever state it already holds.
	 */
	private static List<ConfigEntry> configs = new ArrayList<ConfigEntry>();
	private static String playerContext;
	/**
	 * Entry that every getter and setter below uses; it stays null until setAppConfiguration runs,
	 * which is why each getter has a default branch.
	 */
	private static ConfigEntry currentConfig;
	/**
	 * Set to true only in AspenListener.onHello on a SUCCESS code, and never reset.
	 */
	private static boolean aspenHelloSuccess = false;
	/**
	 * One listener instance serves both the logger initialisation and the hello request, so both
	 * callbacks arrive on the same object.
	 */
	private static AspenListener aspenListener = new AspenListener();

	/**
	 * Synchronized on the class so concurrent calls cannot both run the first-call block or
	 * interleave the lookup with the add on configs. brand must be non-null on the first call
	 * because it is lower-cased; on later calls brand is ignored, so the default URL keeps the
	 * first brand.
	 */
	synchronized public static void setAppConfiguration(Context context, String defaultContext, String brand, String platform, String configUrl) {
		if (ConfigLoader.context == null) {
			ConfigLoader.context = context;
			turnerBrand = brand;
			mappingUrl = CONFIG_URL_PREFIX + brand.toLowerCase(Locale.US) + "/mapping.xml";

			try {
				// Looks up this app's own package with no flags, which is enough to read
				// versionName and applicationInfo.
				PackageInfo pInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
				appVersionName = pInfo.versionName;
				appLabel = (String)context.getPackageManager().getApplicationLabel(pInfo.applicationInfo);
			} catch (PackageManager.NameNotFoundException e) {
				appVersionName = "Unkonwn";
				Log.e(PlayerConstants.TAG_PREFIX + ConfigLoader.class.getSimpleName(), "setAppConfiguration|NameNotFoundException", e);
			}

			// Runs once per process; the logger's config result comes back later in
			// AspenListener.onConfigLoaded, which then sends the hello.
			AspenLogger.initialize(context, brand, PlayerConstants.APPLICATION_NAME, aspenListener);
		}

		// reuse an already known config for the same url and context, otherwise register a new one
		currentConfig = null;
		// Both URL and context are matched case-insensitively, against configUrl when one is given
		// and otherwise against the default mapping URL; for example, configUrl null with context
		// "Main" reuses an entry registered for mappingUrl under "main".
		for (Iterator<ConfigEntry> it = configs.iterator(); it.hasNext();) {
			ConfigEntry config = it.next();
			if (config.getUrl().equalsIgnoreCase(configUrl != null ? configUrl : mappingUrl) && config.getKey().equalsIgnoreCase(defaultContext)) {
				currentConfig = config;
				break;
			}
		}

		if (currentConfig == null) {
			// Only an entry built from the default mapping URL is given true, which marks it apart
			// from an entry for a caller-supplied URL.
			if (configUrl != null) {
				currentConfig = new ConfigEntry(configUrl, false, defaultContext);
			} else {
				currentConfig = new ConfigEntry(mappingUrl, true, defaultContext);
			}
			configs.add(currentConfig);
		}
	}

	/**
	 * Selects the entry and then starts loading it for the given platform; the callback is invoked
	 * from the status and load callbacks, not before this method returns its selection.
	 */
	public static void setAppConfiguration(Context context, String defaultContext, String brand, String platform, String configUrl, final ConfigLoaderCallback callback) {
		setAppConfiguration(context, defaultContext, brand, platform, configUrl);
		updateConfig(callback, platform);
	}

	/**
	 * Reports false straight away when no entry is selected; otherwise it asks ArmService first so
	 * that nothing is loaded while the service reports down. A null callback is accepted, since
	 * every branch checks it before calling.
	 */
	public static void updateConfig(final ConfigLoaderCallback callback, final String platform) {
		if (currentConfig == null) {
			if (callback != null) callback.configLoaded(false);
			return;
		}

		ArmService.checkStatus(new ArmService.ArmCallback() {

			@Override
			public void onStatus(boolean up) {
				if (up) {
					// Loads the selected entry for the platform; a successful load or any load
					// error is reduced to one boolean for the caller.
					currentConfig.load(new ConfigEntry.LoadCallback() {

						@Override
						public void onLoaded() {
							if (callback != null) callback.configLoaded(true);
						}

						@Override
						public void onError(Exception error) {
							if (callback != null) callback.configLoaded(false);
						}
					}, platform);
				} else {
					if (callback != null) callback.configLoaded(false);
				}
			}
		});
	}

	/**
	 * Chains the Aspen steps: a successful logger config triggers sayHello, and a SUCCESS hello
	 * sets the flag and posts a config event that requests "aspenConfigDetails" with an empty
	 * parameter map.
	 */
	static private class AspenListener implements AspenCallback, AspenHelloCallback {

		@Override
		public void onConfigLoaded(boolean success) {
		    if (success) {
		        AspenLogger.getInstance().sayHello(PlayerConstants.APPLICATION_NAME, PlayerConstants.PLAYER_VERSION, aspenListener);
		    }
		}

		@Override
		public void onHello(OnHelloStatusCode code) {
		    if (code == OnHelloStatusCode.SUCCESS) {
		        aspenHelloSuccess = true;
		        AspenLogger.getInstance().postConfigEvent(PlayerConstants.APPLICATION_NAME, new HashMap<String, String>(), new String[]{"aspenConfigDetails"});
		    } else if (code == OnHelloStatusCode.FAILED) {
		    }
		}
	}

	/**
	 * True once an Aspen hello has succeeded in this process, and it stays true from then on.
	 */
	static public boolean isAspenHelloSuccess() {
	    return aspenHelloSuccess;
	}

	/**
	 * Receives the outcome of updateConfig: true only when ArmService reported up and the selected
	 * entry loaded without error.
	 */
	static public interface ConfigLoaderCallback {
		void configLoaded(boolean success);
	}

	/**
	 * Brand from the first setAppConfiguration call, or null before that call.
	 */
	static public String getTurnerBrand() {
		return turnerBrand;
	}

	static public String getPlayerContext() {
		return playerContext;
	}

	/**
	 * True once setAppConfiguration has run and selected an entry; it says nothing about whether
	 * that entry has loaded.
	 */
	static public boolean getAppConfiguration() {
		return context != null && turnerBrand != null && currentConfig != null;
	}

	/**
	 * These getters read the selected entry at call time, so selecting a different entry with
	 * setAppConfiguration changes what they return.
	 */
	static public AnalyticContext getAnalyticContext() {
		return (currentConfig == null ? null : currentConfig.getAnalyticContext());
	}

	static public String getTokenizerSrc() {
		return (currentConfig == null ? null : currentConfig.getTokenizerSrc());
	}

	static public String getProfile() {
		return (currentConfig == null ? null : currentConfig.getProfile());
	}

	static public String getMediaSrc() {
		return (currentConfig == null ? null : currentConfig.getMediaSrc());
	}

	static public String getMediaSrcPath() {
		return (currentConfig == null ? null : currentConfig.getMediaSrcPath());
	}

	static public String getDataSrc() {
		return (currentConfig == null ? null : currentConfig.getDataSrc());
	}

	static public String getServiceUrl() {
		return (currentConfig == null ? null : currentConfig.getServiceUrl());
	}

	static public String getFileSelection() {
		return (currentConfig == null ? null : currentConfig.getFileSelection());
	}

	static public boolean isLoggingOff() {
		return (currentConfig == null ? false : currentConfig.isLoggingOff());
	}

	static public String getFwAdApi() {
		return (currentConfig == null ? null : currentConfig.getFwAdApi());
	}

	static public String getFwAdServerRootUrl() {
		return (currentConfig == null ? null : currentConfig.getFwAdServerRootUrl());
	}

	static public String getFwAdSection() {
		return (currentConfig == null ? null : currentConfig.getFwAdSection());
	}

	/**
	 * Int getters return 0 when no entry is selected, so callers see 0 before any
	 * setAppConfiguration call.
	 */
	static public int getFwAdNetworkId() {
		return (currentConfig == null ? 0 : currentConfig.getFwAdNetworkId());
	}

	static public int getFwAdVideoNetworkId() {
		return (currentConfig == null ? 0 : currentConfig.getFwAdVideoNetworkId());
	}

	static public String getFwAdVideoAssetId() {
		return (currentConfig == null ? null : currentConfig.getFwAdVideoAssetId());
	}

	static public String getFwRenderersUrl() {
		return (currentConfig == null ? null : currentConfig.getFwRenderersUrl());
	}

	static public String getFwAdPlayerProfile() {
		return (currentConfig == null ? null : currentConfig.getFwAdPlayerProfile());
	}

	static public String getFwExternalSlots() {
		return (currentConfig == null ? null : currentConfig.getFwExternalSlots());
	}

	static public int getFwSensitiveFallbackId() {
		return (currentConfig == null ? 0 : currentConfig.getFwSensitiveFallbackId());
	}

	static public String getFwEnableDeviceId() {
		return (currentConfig == null ? null : currentConfig.getFwEnableDeviceId());
	}
	
	static public boolean isDisableFW() {
		return (currentConfig == null ? false : currentConfig.isDisableFW());
	}

	static public String getAuditudeDomain() {
		return (currentConfig == null ? null : currentConfig.getAuditudeDomain());
	}

	static public boolean getCreativeRepackagingEnabled() {
		return (currentConfig == null ? false : currentConfig.isCreativeRepackagingEnabled());
	}

	static public String getAuditudeZone() {
		return (currentConfig == null ? null : currentConfig.getAuditudeZone());
	}

	static public String getAuditudeMediaId() {
		return (currentConfig == null ? null : currentConfig.getAuditudeMediaId());
	}

	static public String getAuditudeTargetingParameters() {
		return (currentConfig == null ? null : currentConfig.getAuditudeTargetingParameters());
	}

	static public boolean isEnableAuditute() {
		return (currentConfig == null ? false : currentConfig.isEnableAuditute());
	}

	static public String getCcPreviewCopy() {
		return (currentConfig == null ? null : currentConfig.getCcPreviewCopy());
	}

	static public String getAppId() {
		return (currentConfig == null ? null : currentConfig.getAppId());
	}

	static public boolean isOcrOn() {
		return (currentConfig == null ? false : currentConfig.isOcrOn());
	}

	static public boolean isEnableConviva() {
		return (currentConfig == null ? false : currentConfig.isEnableConviva());
	}

	static public boolean isEnableConvivaLive() {
		return (currentConfig == null ? false : currentConfig.isEnableConvivaLive());
	}

	static public boolean isEnableConvivaVod() {
		return (currentConfig == null ? false : currentConfig.isEnableConvivaVod());
	}

	/**
	 * Setters change only the selected entry and do nothing before one exists; because entries are
	 * reused, the change is still there if the same URL and context are selected again later.
	 */
	static public void setEnableConviva(boolean enabled) {
		if (currentConfig != null) {
			currentConfig.setEnableConviva(enabled);
		}
	}

	static public String getConvivaCustomerKey() {
		return (currentConfig == null ? null : currentConfig.getConvivaCustomerKey());
	}

	static public void setConvivaCustomerKey(String convivaCustomerKey) {
		if (currentConfig != null) {
			currentConfig.setConvivaCustomerKey(convivaCustomerKey);
		}
	}

	static public String getConvivaServiceUrl() {
		return (currentConfig == null ? null : currentConfig.getConvivaServiceUrl());
	}

	static public void setConvivaServiceUrl(String convivaServiceUrl) {
		if (currentConfig != null) {
			currentConfig.setConvivaServiceUrl(convivaServiceUrl);
		}
	}

	static public boolean isConvivaEnableLogging() {
		return (currentConfig == null ? null : currentConfig.isConvivaEnableLogging());
	}

	static public Map<String, String> getConvivaMeta() {
		return (currentConfig == null ? null : currentConfig.getConvivaMeta());
	}

	static public Map<String, String> getConvivaTag() {
		return (currentConfig == null ? null : currentConfig.getConvivaTag());
	}

	static public String getMaxBitrate() {
		return (currentConfig == null ? null : currentConfig.getMaxBitrate());
	}
}
