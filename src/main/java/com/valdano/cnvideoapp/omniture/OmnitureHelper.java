/*
 * Reports app analytics through the ADMS measurement singleton and the comScore library. Setup
 * runs once, through init or initAndInitComScore. onResume and onPause bracket each foreground
 * period. Each tracking method clears earlier variables, fills a context Hashtable plus numbered
 * eVars, then sends one hit. The calls share static state: build version fields, filled only by
 * initAndInitComScore and sent in eVar 35, and a referer stored by setReferer, attached as eVar 25
 * while the last-active time is recent.
 */
package com.valdano.cnvideoapp.omniture;

import android.annotation.SuppressLint;
import android.content.Context;

import com.adobe.adms.measurement.ADMS_Measurement;
import com.comscore.analytics.comScore;
import com.valdano.cnvideoapp.CNVideoApplication;

import java.util.Date;
import java.util.Hashtable;

/**
 * Silences the lint warning for the many toLowerCase() calls, which use the device's default
 * locale.
 */
@SuppressLint("DefaultLocale")
public class OmnitureHelper {
	/**
	 * 15 * 60 * 1000 = 900,000 ms, fifteen minutes, compared against the time since
	 * CNVideoApplication.getLastActive().
	 */
	private static final int	REFERAL_TIMEOUT		= 15 * 60 * 1000;
	/**
	 * Stays empty unless initAndInitComScore runs. With only init called, eVar 35 ends in "::"
	 * after the SDK version.
	 */
	private static String		mBuildVersion		= "";
	private static String		mBuildNumber		= "";
	/**
	 * Null means no referer is pending. A tracking call clears it once the last-active time is
	 * older than the timeout.
	 */
	private static String		mCurrentReferer		= null;

	/**
	 * Measurement-only setup: unlike initAndInitComScore, it configures neither comScore nor the
	 * build version fields.
	 */
	public static void init(Context context, String rsid, String omniHost) {
		ADMS_Measurement.sharedInstance(context);
		ADMS_Measurement.sharedInstance().setSSL(false);
		ADMS_Measurement.sharedInstance().configureMeasurement(rsid, omniHost);
		ADMS_Measurement.sharedInstance().setOfflineTrackingEnabled(true);
	}

	/**
	 * Repeats init's four measurement steps, then configures comScore and records the versioning
	 * used in eVar 35.
	 */
	public static void initAndInitComScore(Context context, String rsid, String omniHost, String appName, String cs_c2, String pubSecret) {
		ADMS_Measurement.sharedInstance(context);
		ADMS_Measurement.sharedInstance().setSSL(false);
		ADMS_Measurement.sharedInstance().configureMeasurement(rsid, omniHost);
		ADMS_Measurement.sharedInstance().setOfflineTrackingEnabled(true);
		// Wire the application context
		comScore.setAppContext(context.getApplicationContext());
		comScore.setAppName(appName);
		comScore.setCustomerC2(cs_c2);
		comScore.setPublisherSecret(pubSecret);
		// Load the versioning data for the application
		try {
			mBuildVersion = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
			// versionCode is an int and becomes text by concatenation, so 42 becomes "42".
			mBuildNumber = "" + context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
		} catch (Exception e) {
			// Any failure of the package lookup falls back to these fixed values instead of
			// leaving the fields empty.
			mBuildVersion = "1.0";
			mBuildNumber = "1";
		}
	}

	/**
	 * Clears leftover variables before starting the measurement activity, so none carry into the
	 * next hit.
	 */
	public static void onResume(Context context) {
		ADMS_Measurement.sharedInstance().clearVars();
		ADMS_Measurement.sharedInstance(context).startActivity(context);
		comScore.onEnterForeground();
	}

	/**
	 * Counterpart of onResume: it stops the measurement activity and tells comScore the app left
	 * the foreground.
	 */
	public static void onPause(Context context) {
		ADMS_Measurement.sharedInstance().clearVars();
		ADMS_Measurement.sharedInstance(context).stopActivity();
		comScore.onExitForeground();
	}

	/**
	 * Only stores the value. It goes out as eVar 25 with each later tracking call while the
	 * last-active time is within REFERAL_TIMEOUT.
	 */
	public static void setReferer(String refString) {
		mCurrentReferer = refString;
	}

	/**
	 * Sends a pageView app-state hit carrying event26. Every String parameter is lowercased, so a
	 * null in any of them throws NullPointerException before anything is sent. eVar1 is passed
	 * only as the hier1 context entry, not as an eVar.
	 */
	public static void onPageView(String pageName, String mainChannel, String eVar1, String eVar11, String eVar28, String eVar31, String eVar34, String eVar56, String eVar57, String eVar59) {
		// Clearing first keeps eVars from an earlier hit, such as 12 or 41 set by onVideoEvent,
		// out of this one.
		ADMS_Measurement.sharedInstance().clearVars();
		Hashtable<String, Object> contextData = new Hashtable<String, Object>();

		contextData.put("pageName", pageName.toLowerCase());
		contextData.put("channel", mainChannel.toLowerCase());
		contextData.put("server", "app:watchcn_android");
		contextData.put("hier1", eVar1.toLowerCase());

		// Referer check, repeated in each tracking method. If the app was last active 10 minutes
		// ago, 600,000 < 900,000, so the referer goes into eVar 25. At 20 minutes, 1,200,000 is
		// not below the limit, so it is dropped for good. If getLastActive() returns null, the
		// referer is neither sent nor cleared.
		if (mCurrentReferer != null) {
			Date lastActiveTime = CNVideoApplication.getLastActive();
			if (lastActiveTime != null) {
				Date now = new Date();
				if ((now.getTime() - lastActiveTime.getTime()) < REFERAL_TIMEOUT) {
					ADMS_Measurement.sharedInstance().setEvar(25, mCurrentReferer.toLowerCase());
				} else {
					mCurrentReferer = null;
				}
			}
		}

		ADMS_Measurement.sharedInstance().setEvar(26, pageName.toLowerCase());

		ADMS_Measurement.sharedInstance().setEvar(27, mainChannel.toLowerCase());

		ADMS_Measurement.sharedInstance().setEvar(11, eVar11.toLowerCase());

		ADMS_Measurement.sharedInstance().setEvar(29, "app:watchcn_android");

		ADMS_Measurement.sharedInstance().setEvar(28, eVar28.toLowerCase());

		ADMS_Measurement.sharedInstance().setEvar(30, "ctn");

		ADMS_Measurement.sharedInstance().setEvar(31, eVar31.toLowerCase());

		ADMS_Measurement.sharedInstance().setEvar(33, "adbp:none");

		ADMS_Measurement.sharedInstance().setEvar(34, eVar34.toLowerCase());

		// Joins the SDK version, versionName and versionCode with colons, for example
		// "<sdk>:2.3:42".
		ADMS_Measurement.sharedInstance().setEvar(35, ADMS_Measurement.sharedInstance().getVersion() + ":" + mBuildVersion + ":" + mBuildNumber);

		ADMS_Measurement.sharedInstance().setEvar(56, eVar56.toLowerCase());

		ADMS_Measurement.sharedInstance().setEvar(57, eVar57.toLowerCase());

		ADMS_Measurement.sharedInstance().setEvar(59, eVar59.toLowerCase());
		
		/* ** Events ** */
		ADMS_Measurement.sharedInstance().setEvents("event26");

		/* Fire off the data */
		ADMS_Measurement.sharedInstance().trackAppState("pageView", contextData);
	}

	/**
	 * Sends a custom event named eventName, with the same referer and version handling as
	 * onPageView. Compared with onPageView it adds eVars 12, 41, 42, 54 and 58, omits eVar 28,
	 * sets no events string and reports eVar 33 as "adbp:video start".
	 */
	public static void onVideoEvent(String eventName, String pageName, String mainChannel, String eVar11,
			String eVar12, String eVar31, String eVar34, String eVar41, String eVar42, String eVar54, String eVar56, String eVar57, String eVar58, String eVar59) {
		ADMS_Measurement.sharedInstance().clearVars();
		
		Hashtable<String, Object> contextData = new Hashtable<String, Object>();
		contextData.put("pageName", pageName.toLowerCase());
		contextData.put("channel", mainChannel.toLowerCase());
		contextData.put("server", "app:watchcn_android");

		if (mCurrentReferer != null) {
			Date lastActiveTime = CNVideoApplication.getLastActive();
			if (lastActiveTime != null) {
				Date now = new Date();
				if ((now.getTime() - lastActiveTime.getTime()) < REFERAL_TIMEOUT) {
					ADMS_Measurement.sharedInstance().setEvar(25, mCurrentReferer.toLowerCase());
				} else {
					mCurrentReferer = null;
				}
			}
		}

		ADMS_Measurement.sharedInstance().setEvar(26, pageName.toLowerCase());

		ADMS_Measurement.sharedInstance().setEvar(27, mainChannel.toLowerCase());

		ADMS_Measurement.sharedInstance().setEvar(29, "app:watchcn_android");

		ADMS_Measurement.sharedInstance().setEvar(11, eVar11.toLowerCase());

		ADMS_Measurement.sharedInstance().setEvar(12, eVar12.toLowerCase());

		ADMS_Measurement.sharedInstance().setEvar(30, "ctn");

		ADMS_Measurement.sharedInstance().setEvar(31, eVar31.toLowerCase());

		ADMS_Measurement.sharedInstance().setEvar(33, "adbp:video start");

		ADMS_Measurement.sharedInstance().setEvar(34, eVar34.toLowerCase());
		
		ADMS_Measurement.sharedInstance().setEvar(35, ADMS_Measurement.sharedInstance().getVersion() + ":" + mBuildVersion + ":" + mBuildNumber);

		ADMS_Measurement.sharedInstance().setEvar(41, eVar41.toLowerCase());

		ADMS_Measurement.sharedInstance().setEvar(42, eVar42.toLowerCase());

		ADMS_Measurement.sharedInstance().setEvar(54, eVar54.toLowerCase());

		ADMS_Measurement.sharedInstance().setEvar(56, eVar56.toLowerCase());

		ADMS_Measurement.sharedInstance().setEvar(57, eVar57.toLowerCase());

		ADMS_Measurement.sharedInstance().setEvar(58, eVar58.toLowerCase());

		ADMS_Measurement.sharedInstance().setEvar(59, eVar59.toLowerCase());

		/* Fire off the data */
		ADMS_Measurement.sharedInstance().trackEvents(eventName, contextData);
	}

	/**
	 * This method and onTVEEvent always report channel and eVar 27 as "tve" rather than a caller
	 * value, and they leave eVars 11, 31 and 33 unset.
	 */
	public static void onTVEPickerClickEvent(String eventName, String pageName, String eVar24, String eVar28,
			String eVar34, String eVar56, String eVar57, String eVar59) {
		ADMS_Measurement.sharedInstance().clearVars();
		Hashtable<String, Object> contextData = new Hashtable<String, Object>();
		contextData.put("pageName", pageName.toLowerCase());
		contextData.put("channel", "tve");
		contextData.put("server", "app:watchcn_android");

		if (mCurrentReferer != null) {
			Date lastActiveTime = CNVideoApplication.getLastActive();
			if (lastActiveTime != null) {
				Date now = new Date();
				if ((now.getTime() - lastActiveTime.getTime()) < REFERAL_TIMEOUT) {
					ADMS_Measurement.sharedInstance().setEvar(25, mCurrentReferer.toLowerCase());
				} else {
					mCurrentReferer = null;
				}
			}
		}

		ADMS_Measurement.sharedInstance().setEvar(26, pageName.toLowerCase());

		ADMS_Measurement.sharedInstance().setEvar(27, "tve");

		ADMS_Measurement.sharedInstance().setEvar(24, eVar24.toLowerCase());

		ADMS_Measurement.sharedInstance().setEvar(28, eVar28.toLowerCase());

		ADMS_Measurement.sharedInstance().setEvar(29, "app:watchcn_android");

		ADMS_Measurement.sharedInstance().setEvar(30, "ctn");

		ADMS_Measurement.sharedInstance().setEvar(34, eVar34.toLowerCase());
		
		ADMS_Measurement.sharedInstance().setEvar(35, ADMS_Measurement.sharedInstance().getVersion() + ":" + mBuildVersion + ":" + mBuildNumber);

		ADMS_Measurement.sharedInstance().setEvar(56, eVar56.toLowerCase());

		ADMS_Measurement.sharedInstance().setEvar(57, eVar57.toLowerCase());

		ADMS_Measurement.sharedInstance().setEvar(59, eVar59.toLowerCase());

		/* Fire off the data */
		ADMS_Measurement.sharedInstance().trackEvents(eventName, contextData);
	}

	/**
	 * Same shape as onTVEPickerClickEvent, with eVar 17 set as well.
	 */
	public static void onTVEEvent(String eventName, String pageName, String eVar17, String eVar24,
			String eVar28, String eVar34, String eVar56, String eVar57, String eVar59) {
		ADMS_Measurement.sharedInstance().clearVars();
		Hashtable<String, Object> contextData = new Hashtable<String, Object>();
		contextData.put("pageName", pageName.toLowerCase());
		contextData.put("channel", "tve");
		contextData.put("server", "app:watchcn_android");

		if (mCurrentReferer != null) {
			Date lastActiveTime = CNVideoApplication.getLastActive();
			if (lastActiveTime != null) {
				Date now = new Date();
				if ((now.getTime() - lastActiveTime.getTime()) < REFERAL_TIMEOUT) {
					ADMS_Measurement.sharedInstance().setEvar(25, mCurrentReferer.toLowerCase());
				} else {
					mCurrentReferer = null;
				}
			}
		}

		ADMS_Measurement.sharedInstance().setEvar(26, pageName.toLowerCase());

		ADMS_Measurement.sharedInstance().setEvar(27, "tve");

		ADMS_Measurement.sharedInstance().setEvar(17, eVar17.toLowerCase());

		ADMS_Measurement.sharedInstance().setEvar(24, eVar24.toLowerCase());

		ADMS_Measurement.sharedInstance().setEvar(28, eVar28.toLowerCase());

		ADMS_Measurement.sharedInstance().setEvar(29, "app:watchcn_android");

		ADMS_Measurement.sharedInstance().setEvar(30, "ctn");

		ADMS_Measurement.sharedInstance().setEvar(34, eVar34.toLowerCase());
		
		ADMS_Measurement.sharedInstance().setEvar(35, ADMS_Measurement.sharedInstance().getVersion() + ":" + mBuildVersion + ":" + mBuildNumber);

		ADMS_Measurement.sharedInstance().setEvar(56, eVar56.toLowerCase());

		ADMS_Measurement.sharedInstance().setEvar(57, eVar57.toLowerCase());

		ADMS_Measurement.sharedInstance().setEvar(59, eVar59.toLowerCase());

		/* Fire off the data */
		ADMS_Measurement.sharedInstance().trackEvents(eventName, contextData);
	}
}
