/*
 * Runs one ad session at a time. initFramework validates its inputs and starts loading the
 * configuration. showAdWithDefinition parses VAST data and loads the companion page into a web
 * view. The session ends through hideAd, either called directly or when updateAdTime's
 * early-teardown limit is passed. As the bridge listener, the controller relays web-view events to
 * the app's AdEventListener and fires VAST tracking pixels for some of them. Listener, context,
 * analytics flag, AdState2 flags and timing fields are shared through the instance that
 * sharedManager returns. initFramework must run first, because it creates adState and sets the
 * listener that many methods dereference.
 */
package lorveno;

import android.content.Context;
import android.net.Uri;
import android.util.Log;
import android.view.ViewGroup;
import android.webkit.WebView;

import java.lang.ref.WeakReference;

import app.config.ManifestConfig;
import app.webview.BridgeEventListener;
import app.webview.WebViewManager;
import app.notification.AdEventNames;
import app.notification.Notification2;
import app.notification.NotificationCenter;
import app.notification.NotificationSetup;
import app.util.NetworkUtils;
import app.util.UrlValidator;
import app.vast.VastTracker2;

import org.json.JSONArray;

public class AdController implements BridgeEventListener
{
	/**
	 * Raw weak reference to the app context, passed to NetworkUtils and WebViewManager. Every
	 * initFramework overload sets it before validating, so a failed call still replaces it.
	 */
	private WeakReference contextReference;
	/**
	 * App callback target, held weakly; each forward checks get() for null, so a collected
	 * listener silently drops the event.
	 */
	public WeakReference<AdEventListener> applicationListener;
	/**
	 * Only the five-argument initFramework sets this; it is read back through isOverrideKeyEvent.
	 */
	private boolean overrideKeyEvent;
	private final String platformFeature = "amazon.hardware.fire_tv";
	/**
	 * Holds the VAST model parsed in showAdWithDefinition; the tracking-pixel handlers and
	 * updateAdTime read the companion and the ad duration from it.
	 */
	private VastTracker2 vastModelStore;
	/**
	 * Null until initFramework runs; each initFramework call replaces it with a fresh instance
	 * whose flags are all false.
	 */
	public AdState2 adState;
	/**
	 * Eagerly created and returned by sharedManager; the event handlers read the listener and
	 * state from this instance rather than from this.
	 */
	private static AdController instance = new AdController();
	private boolean disableAnalytics;

	/**
	 * -1 means no start recorded yet; showAdWithDefinition resets it and the next updateAdTime
	 * call sets it.
	 */
	int startTime; // AD Time Logic
	/**
	 * Seconds since startTime, recomputed on each updateAdTime call that gets past the state and
	 * duration checks.
	 */
	int elapsedTime; // AD Time Logic

	public AdController()
	{
		this.elapsedTime = 0;
		this.startTime = -1;
		this.overrideKeyEvent = false;
		this.disableAnalytics = false;
		this.vastModelStore =  new VastTracker2();
	}

	public synchronized static AdController sharedManager()
	{
		return instance;
	}

	public void appDidEnterBackground()
	{
		// Posted only once ManifestConfig reports its configuration as available; before that, the
		// background event is dropped.
		if(ManifestConfig.sharedManager().configurationAvailability())
		{
			NotificationCenter.defaultCenter().postNotification(new Notification2(AdEventNames.APP_ENTERED_BACKGROUND,null));
		}
	}

	public void appDidEnterForeground()
	{
		// Same gate as the background event: nothing is posted until the configuration is
		// available.
		if(ManifestConfig.sharedManager().configurationAvailability())
		{
			NotificationCenter.defaultCenter().postNotification(new Notification2(AdEventNames.APP_ENTERED_FOREGROUND,null));
		}
	}


	/**
	 * Shared end point for every failure path of showAdWithDefinition and for
	 * BLWebViewUnAvailable. Clearing adRenderRequested, calling BLAdUnavailable and posting
	 * AD_UNAVAILABLE all happen only while the listener is still reachable. With a collected
	 * listener the call does nothing, so the request flag stays set.
	 */
	public void blAdUnAvailable()
	{
		if(AdController.sharedManager().applicationListener.get() != null)
		{
			AdController.sharedManager().adState.setAdRenderRequested(false);
			AdController.sharedManager().applicationListener.get().BLAdUnavailable();
			NotificationCenter.defaultCenter().postNotification(new Notification2(AdEventNames.AD_UNAVAILABLE,null));

		}
	}

	public WebView BLBridgeWebViewReference()
	{
		return WebViewManager.sharedManager().BLBridgeWebViewReference();
	}

	/**
	 * Bridge callbacks from here on forward to the listener held by the shared instance; when the
	 * weak reference is empty, the event is dropped.
	 */
	@Override
	public void BLRaiseEvent(String eventType) 
	{
		if(AdController.sharedManager().applicationListener.get() != null)
		{
			AdController.sharedManager().applicationListener.get().BLRaiseEvent(eventType);
		}
	}

	@Override
	public void BLSelectorCompleted() 
	{
		if(AdController.sharedManager().applicationListener.get() != null)
		{
			AdController.sharedManager().applicationListener.get().BLSelectorCompleted();
		}
	}

	@Override
	public void BLSelectorOpen() 
	{
		if(AdController.sharedManager().applicationListener.get() != null)
		{
			AdController.sharedManager().applicationListener.get().BLSelectorOpen();
		}
		// After the listener is told, the companion's acceptInvitation tracking events are fired.
		// A missing model, companion or key throws and is swallowed, so no pixel is sent and the
		// caller sees no error.
		try
		{
			
			JSONArray eventArray = vastModelStore.getCustomVastModel().getCompanion().getJSONObject("trackingEvents").getJSONArray("acceptInvitation");
			vastModelStore.sendTrackingPixel(eventArray);
		}
		catch(Exception e)
		{
			
		}
	}
	
	@Override
	public void BLWebViewDidLoad() 
	{
		// The web view finishing its load is reported to the app as BLAdLoaded.
		if(AdController.sharedManager().applicationListener.get() != null)
		{
			AdController.sharedManager().applicationListener.get().BLAdLoaded();	
		}
	}

	@Override
	public void BLWebViewMicrositeDidOpen() 
	{
		if(AdController.sharedManager().applicationListener.get() != null)
		{
			AdController.sharedManager().applicationListener.get().BLMicrositeDidOpen();		
		}
		try
		{
			
			// Fires the same acceptInvitation events as BLSelectorOpen, so both a selector open
			// and a microsite open send them.
			JSONArray eventArray = vastModelStore.getCustomVastModel().getCompanion().getJSONObject("trackingEvents").getJSONArray("acceptInvitation");
			vastModelStore.sendTrackingPixel(eventArray);
		}
		catch(Exception e)
		{
			
		}
	}

	@Override
	public void BLWebViewMicrositeDidClose() 
	{
		if(AdController.sharedManager().applicationListener.get() != null)
		{
			AdController.sharedManager().applicationListener.get().BLMicrositeDidClose();
		}
	}

	@Override
	public void BLWebViewOverlayDidOpen() 
	{
		if(AdController.sharedManager().applicationListener.get() != null)
		{
			AdController.sharedManager().applicationListener.get().BLOverlayDidOpen();
		}
		try
		{
			
			// An overlay opening fires the companion's impression events instead; failures are
			// swallowed the same way.
			JSONArray eventArray = vastModelStore.getCustomVastModel().getCompanion().getJSONObject("trackingEvents").getJSONArray("impression");
			vastModelStore.sendTrackingPixel(eventArray);
		}
		catch(Exception e)
		{
			
		}
	}

	@Override
	public void BLWebViewOverlayDidClose() 
	{
		if(AdController.sharedManager().applicationListener.get() != null)
		{
			AdController.sharedManager().applicationListener.get().BLOverlayDidClose();
		}
	}

	@Override
	public void BLWebViewUnAvailable() 
	{
		// Handled exactly like any other unavailable ad, including the listener-gated reset of
		// adRenderRequested.
		blAdUnAvailable();
	}

	@Override
	public void BLWebviewError(String message) 
	{
	}

	public WeakReference<AdEventListener> getApplicationListener() 
	{
		return applicationListener;
	}

	/**
	 * Posts AD_HIDDEN and releases the web view. It then reports a still-open microsite as closed
	 * and clears all four state flags, so a new showAdWithDefinition is accepted. BLAdDestroyed
	 * comes last. updateAdTime also calls this when its early-teardown limit is passed.
	 */
	public void hideAd()
	{
		NotificationCenter.defaultCenter().postNotification(new Notification2(AdEventNames.AD_HIDDEN,null));
		WebViewManager.sharedManager().onWebViewRelease();
		// This check must come before the flag resets below, because it reads isMicrositeOpen.
		// adRenderRequested is cleared along with them.
		if(adState.isMicrositeOpen() && sharedManager().applicationListener.get() != null)
		{
		 	sharedManager().applicationListener.get().BLMicrositeDidClose();
		}
		sharedManager().adState.setMicrositeOpen(false);
		sharedManager().adState.setOverlayOpen(false);
		sharedManager().adState.setSelectorOpen(false);
		sharedManager().adState.setAdRenderRequested(false);
		if(sharedManager().applicationListener.get() != null)
		{
		 	sharedManager().applicationListener.get().BLAdDestroyed();
		}
	}

	/**
	 * Checks run in order: null inputs, then network, then URL validity. The first failure reports
	 * BLInitializeFailed with the library version and returns. Context, listener, analytics flag
	 * and a fresh AdState2 are stored before the checks, so a failed call still replaces them.
	 */
	public void initFramework(String configurationURL, String analyticsURL, WeakReference<AdEventListener> applicationListener, WeakReference<Context> contextReference) 
	{
		this.contextReference = contextReference;
		this.applicationListener = applicationListener;
		this.disableAnalytics= false;
		adState = new AdState2();
		if (contextReference == null || configurationURL == null || analyticsURL == null || applicationListener == null) 
		{
			// The listener reference itself may be null here, so it is tested before get().
			if(this.applicationListener != null && this.applicationListener.get() != null)
			{
				String blError = "Error: Check if the appContext,configuration url, or analytics url, BLCoreEventListener is valid";
				this.applicationListener.get().BLInitializeFailed(UrlValidator.sharedManager().libraryVersion(),blError);
			}
			return;
		}
		if(!NetworkUtils.isConnected(this.contextReference))
		{
			if(this.applicationListener.get() != null)
			{
				this.applicationListener.get().BLInitializeFailed(UrlValidator.sharedManager().libraryVersion(),"No Network Connection");
			}
			return;
		}
		if (UrlValidator.sharedManager().isValidURL(configurationURL)== false || UrlValidator.sharedManager().isValidURL(analyticsURL)== false) 
		{
			if(this.applicationListener.get() != null)
			{
				String blError = "Error: The configuration and/or analytics url is not valid";
				this.applicationListener.get().BLInitializeFailed(UrlValidator.sharedManager().libraryVersion(),blError);
			}
			return;
		}

		// Reached only when every check passes: receivers are set up and both URLs stored, and
		// initManifestProcess is called last.
		NotificationSetup.sharedManager().setupNotificationReceivers();
		ManifestConfig.sharedManager().setManifestURL(configurationURL);
		NotificationSetup.sharedManager().setAnalyticsURL(analyticsURL);
		ManifestConfig.sharedManager().initManifestProcess();
	}

	public boolean isDisableAnalytics()
	{
		return disableAnalytics;
	}

	public boolean isOverrideKeyEvent() 
	{
		return overrideKeyEvent;
	}

	public WeakReference<Context> retrieveApplicationContext()
	{
		return contextReference;
	}

	public void setDisableAnalytics(boolean disableAnalytics) {
		this.disableAnalytics = disableAnalytics;
	}

	public void showAdWithDefinition(WeakReference<ViewGroup> adView, String vastData) {
		// Only the VAST string is logged; nothing is validated yet.
		Log.d("BLCore", String.valueOf(vastData));
	
		// The timer is reset before the duplicate check, so even a rejected call restarts
		// updateAdTime's clock.
		elapsedTime = 0;
		startTime = -1;
		if(sharedManager().adState.isAdRenderRequested())
		{
			Log.d("BLCore", "Client tried calling showAd when ad was already requested");
			return; // Exit the function if an ad is already requested
		}
	
		if (!sharedManager().adState.isAdRenderRequested() && NetworkUtils.isConnected(this.contextReference)) 
		{
			// Set before any parsing, so a second call made while this ad loads is rejected by the
			// check above.
			sharedManager().adState.setAdRenderRequested(true);
	
			// A null view or a null or empty VAST string skips parsing and ends as an unavailable
			// ad.
			if (adView != null && vastData != null && vastData.length() > 0) 
			{
				try {
					// The VAST data must parse before the companion url can be read below. A parse
					// failure lands in the catch, which gives the request up.
					vastModelStore.setCustomVastModel(vastData);
					WebViewManager.sharedManager().setListener(this);
					WebViewManager.sharedManager().setContextView(this.contextReference);
					WebViewManager.sharedManager().setClientViewGroup(adView);
					// JSONObject.getString throws when the url key is absent, and the catch turns
					// that into an unavailable ad; a present but empty value is handled by the
					// length check below.
					String adUrl = vastModelStore.getCustomVastModel().getCompanion().getString("url");
	
					Log.d("AdDuration", String.valueOf(vastModelStore.getCustomVastModel().getAdDuration()));
					Log.d("earlyTeardown", String.valueOf(ManifestConfig.sharedManager().getEarlyTeardown()));
	
					if (adUrl == null || adUrl.length() <= 0) 
					{
						this.blAdUnAvailable();
					} 
					else 
					{
						// Check if analytics are disabled
						if (sharedManager().isDisableAnalytics()) 
						{
							// Parse the URL and add the enableAnalytics=false parameter
							Uri parsedUri = Uri.parse(adUrl);
							// Example: with analytics disabled, a url whose query is id=7 is
							// loaded with id=7&enableAnalytics=false; existing parameters are
							// kept.
							Uri.Builder uriBuilder = parsedUri.buildUpon();
							uriBuilder.appendQueryParameter("enableAnalytics", "false");
							adUrl = uriBuilder.build().toString();
						}
	
						// AD_REQUESTED and BLAdRequested are sent only on this success path, after
						// loadWebView.
						WebViewManager.sharedManager().loadWebView(adUrl);
						NotificationCenter.defaultCenter().postNotification(new Notification2(AdEventNames.AD_REQUESTED, null));
						if (AdController.sharedManager().applicationListener.get() != null) 
						{
							AdController.sharedManager().applicationListener.get().BLAdRequested();
						}
					}
				} catch (Exception e) {
					// Any exception from parsing, reading the companion or loading the page ends
					// as an unavailable ad.
					this.blAdUnAvailable();
				}
			}
			else
			{
				// Nothing to show: the request is given up, so that a later show can proceed.
				this.blAdUnAvailable();
			}
		} 
		else 
		{
			// Reached when NetworkUtils reports no connection.
			this.blAdUnAvailable();
		}
	}

	/**
	 * Moves the ad web view to another container: it is removed from the current client group
	 * first, then added to the new one.
	 */
	public void updateAdView(WeakReference<ViewGroup> container)
	{
		WebViewManager.sharedManager().removeWebViewFromClientViewGroup();
		WebViewManager.sharedManager().addViewToClientViewGroup(container);
	}

	public void updateAdViewFrame(ViewGroup.LayoutParams layoutParams)
	{
		WebViewManager.sharedManager().updateAdViewFrame(layoutParams);
	}

	/**
	 * Same flow as the four-argument overload, plus it sets overrideKeyEvent. The configuration
	 * URL here only has to be non-empty rather than pass isValidURL; the analytics URL is still
	 * validated.
	 */
	public void initFramework(String configurationURL, String analyticsURL, WeakReference<AdEventListener> applicationListener, WeakReference<Context> contextReference, boolean overrideKeyEvent)
	{
		this.overrideKeyEvent = overrideKeyEvent;
		this.disableAnalytics= false;
		this.contextReference = contextReference;
		this.applicationListener = applicationListener;
		adState = new AdState2();

		if (contextReference == null || configurationURL == null || analyticsURL == null || applicationListener == null) 
		{
			if(this.applicationListener != null && this.applicationListener.get() != null)
			{
				String blError = "Error: Check if the appContext,configuration url, or analytics url, BLCoreEventListener is valid";
				this.applicationListener.get().BLInitializeFailed(UrlValidator.sharedManager().libraryVersion(),blError);
			}
			return;
		}
	
		if(!NetworkUtils.isConnected(this.contextReference))
		{
			if(this.applicationListener.get() != null)
			{
				this.applicationListener.get().BLInitializeFailed(UrlValidator.sharedManager().libraryVersion(),"No Network Connection");
			}
			return;
		}

		if (configurationURL.equals("") || UrlValidator.sharedManager().isValidURL(analyticsURL)== false) 
		{
			if(this.applicationListener.get() != null)
			{
				String blError = "Error: The configuration and/or analytics url is not valid";
				this.applicationListener.get().BLInitializeFailed(UrlValidator.sharedManager().libraryVersion(),blError);
			}
			return;
		}

		NotificationSetup.sharedManager().setupNotificationReceivers();
		ManifestConfig.sharedManager().setManifestURL(configurationURL);
		NotificationSetup.sharedManager().setAnalyticsURL(analyticsURL);

		ManifestConfig.sharedManager().initManifestProcess();		
	}
	
	/**
	 * Wraps a strong listener in a new WeakReference, so the field is never null and only get()
	 * needs checking. A null listener yields an empty reference, so the null-input failure is
	 * never reported.
	 */
	public void initFramework(String configurationURL, String analyticsURL, AdEventListener applicationListener, WeakReference<Context> contextReference)
	{
		this.contextReference = contextReference;
		this.applicationListener = new WeakReference(applicationListener);
		this.disableAnalytics= false;
		adState = new AdState2();
		if (contextReference == null || configurationURL == null || analyticsURL == null || applicationListener == null) 
		{
			if(this.applicationListener.get() != null)
			{
				String blError = "Error: Check if the appContext,configuration url, or analytics url, BLCoreEventListener is valid";
				this.applicationListener.get().BLInitializeFailed(UrlValidator.sharedManager().libraryVersion(),blError);
			}
			return;
		}
		if(!NetworkUtils.isConnected(this.contextReference))
		{
			if(this.applicationListener.get() != null)
			{
				this.applicationListener.get().BLInitializeFailed(UrlValidator.sharedManager().libraryVersion(),"No Network Connection");
			}
			return;
		}
		if (UrlValidator.sharedManager().isValidURL(configurationURL)== false || UrlValidator.sharedManager().isValidURL(analyticsURL)== false) 
		{
			if(this.applicationListener.get() != null)
			{
				String blError = "Error: The configuration and/or analytics url is not valid";
				this.applicationListener.get().BLInitializeFailed(UrlValidator.sharedManager().libraryVersion(),blError);
			}
			return;
		}
		
		NotificationSetup.sharedManager().setupNotificationReceivers();
		ManifestConfig.sharedManager().setManifestURL(configurationURL);
		NotificationSetup.sharedManager().setAnalyticsURL(analyticsURL);
		ManifestConfig.sharedManager().initManifestProcess();	
	}

	/**
	 * Same as the first overload, except disableAnalytics comes from the caller instead of being
	 * reset to false.
	 */
	public void initFramework(String configurationURL, String analyticsURL, boolean disableAnalytics, WeakReference<AdEventListener> applicationListener, WeakReference<Context> contextReference) 
	{
		this.contextReference = contextReference;
		this.applicationListener = applicationListener;
		this.disableAnalytics = disableAnalytics;
		adState = new AdState2();
		if (contextReference == null || configurationURL == null || analyticsURL == null || applicationListener == null) 
		{
			if(this.applicationListener != null && this.applicationListener.get() != null)
			{
				String blError = "Error: Check if the appContext,configuration url, or analytics url, BLCoreEventListener is valid";
				this.applicationListener.get().BLInitializeFailed(UrlValidator.sharedManager().libraryVersion(),blError);
			}
			return;
		}
		if(!NetworkUtils.isConnected(this.contextReference))
		{
			if(this.applicationListener.get() != null)
			{
				this.applicationListener.get().BLInitializeFailed(UrlValidator.sharedManager().libraryVersion(),"No Network Connection");
			}
			return;
		}
		if (UrlValidator.sharedManager().isValidURL(configurationURL)== false || UrlValidator.sharedManager().isValidURL(analyticsURL)== false) 
		{
			if(this.applicationListener.get() != null)
			{
				String blError = "Error: The configuration and/or analytics url is not valid";
				this.applicationListener.get().BLInitializeFailed(UrlValidator.sharedManager().libraryVersion(),blError);
			}
			return;
		}

		NotificationSetup.sharedManager().setupNotificationReceivers();
		ManifestConfig.sharedManager().setManifestURL(configurationURL);
		NotificationSetup.sharedManager().setAnalyticsURL(analyticsURL);
		ManifestConfig.sharedManager().initManifestProcess();
	}
	/**
	 * Receives the player position in seconds and hides the ad early once the time elapsed since
	 * the first call passes the ad duration minus the manifest's early-teardown value. Example: a
	 * first call at 10, duration 30 and teardown 5 give a limit of 25. A call at 35 (elapsed 25)
	 * keeps the ad, and a call at 36 (elapsed 26) hides it.
	 */
	public void updateAdTime(int currentTimeInSeconds) 
	{
		Log.d("BLCore", "updateAdTime called with currentTimeInSeconds: " + currentTimeInSeconds);
	
		// Initialize start time if it hasn't been set
		if (startTime == -1) 
		{
			// Fixed on the first call even when no panel is open yet, so time before a panel opens
			// still counts toward elapsed.
			startTime = currentTimeInSeconds;
			Log.d("BLCore", "Start time set to: " + startTime);
		}
	
		// Check if the ad state is valid for updating
		if (!adState.isOverlayOpen() && !adState.isMicrositeOpen() && !adState.isSelectorOpen()) 
		{
			// With overlay, microsite and selector all closed, nothing else happens on this call.
			Log.d("BLCore", "Ad state not valid for update. OverlayOpen: " + adState.isOverlayOpen() +
							", MicrositeOpen: " + adState.isMicrositeOpen() +
							", SelectorOpen: " + adState.isSelectorOpen());
			return; // Exit if none of the states are valid
		}
	
		// Check if early teardown is enabled
		if (ManifestConfig.sharedManager().getEarlyTeardown() == -1) 
		{
			Log.d("BLCore", "Early teardown is disabled.");
			return; // Exit if early teardown is disabled
		}
	
		// Fetch ad duration
		int adDurationInSeconds = vastModelStore.getCustomVastModel().getAdDuration();
		Log.d("BLCore", "Ad duration: " + adDurationInSeconds);
	
		// Validate ad duration logic
		if (adDurationInSeconds == -1) 
		{
			Log.d("BLCore", "Ad duration is invalid.");
			return;
		} 
		else 
		{
			// Measured from startTime, so a position earlier than startTime gives a negative
			// elapsed time.
			elapsedTime = currentTimeInSeconds - startTime;
			Log.d("BLCore", "Current ad time: " + elapsedTime);
	
			// Hide ad if elapsed time exceeds early teardown threshold
			if (startTime != -1 && elapsedTime > (adDurationInSeconds - ManifestConfig.sharedManager().getEarlyTeardown())) 
			{
				Log.d("BLCore", "Ad duration exceeded early teardown threshold. Hiding ad.");
				// hideAd does not reset startTime, so later calls keep measuring from the same
				// start until the next showAdWithDefinition.
				hideAd();
			} 
			else 
			{
				Log.d("BLCore", "Ad is still within valid duration.");
			}
		}
	}
}
