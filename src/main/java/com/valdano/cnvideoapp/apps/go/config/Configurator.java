package com.valdano.cnvideoapp.apps.go.config;

import android.content.Context;
import android.util.Log;

import com.jalsator.ads.common.data.decoders.AdJSONDecoder;
import com.jalsator.ads.common.data.decoders.AdSizeStringDecoder;
import com.jalsator.ads.common.data.decoders.ParamsJSONDecoder;
import com.jalsator.ads.freewheel.FreeWheelAdManager;
import com.jalsator.ads.freewheel.FreeWheelConfigJSONDecoder;
import com.jalsator.ads.google.services.GetAdvertiserIDService;
import com.jalsator.analytics.TrackingManager;
import com.jalsator.analytics.comscore.ComscoreTracker;
import com.jalsator.analytics.kochava.KochavaTracker;
import com.jalsator.analytics.omniture.OmnitureTracker;
import com.jalsator.data.AsyncDataHandler;
import com.jalsator.ioc.Actor;
import com.jalsator.net.json.JSONPlatformValueSelector;
import com.jalsator.utils.AppUtil;
import com.google.inject.Inject;
import com.playhaven.android.PlayHaven;
import com.valdano.android.player.CvpPlayer;
import com.valdano.cnvideoapp.R;
import com.valdano.cnvideoapp.apps.go.Model;
import com.valdano.cnvideoapp.apps.go.analytics.handlers.omniture.FullEpisodeLoginHandler;
import com.valdano.cnvideoapp.apps.go.analytics.handlers.omniture.InAppMessageClickedHandler;
import com.valdano.cnvideoapp.apps.go.analytics.handlers.omniture.IntroStartClickedHandler;
import com.valdano.cnvideoapp.apps.go.analytics.handlers.omniture.MixVideoItemClickedHandler;
import com.valdano.cnvideoapp.apps.go.analytics.handlers.omniture.NavShowClickedHandler;
import com.valdano.cnvideoapp.apps.go.analytics.handlers.omniture.PageViewedHandler;
import com.valdano.cnvideoapp.apps.go.analytics.handlers.omniture.PreviewEpisodeHandler;
import com.valdano.cnvideoapp.apps.go.analytics.handlers.omniture.PushNotificationClickedHandler;
import com.valdano.cnvideoapp.apps.go.analytics.handlers.omniture.PushNotificationOptInHandler;
import com.valdano.cnvideoapp.apps.go.analytics.handlers.omniture.PushNotificationShowHandler;
import com.valdano.cnvideoapp.apps.go.analytics.handlers.omniture.TVELoginHandler;
import com.valdano.cnvideoapp.apps.go.analytics.handlers.omniture.TVELogoutHandler;
import com.valdano.cnvideoapp.apps.go.analytics.handlers.omniture.TVEProviderSelectedHandler;
import com.valdano.cnvideoapp.apps.go.analytics.handlers.omniture.TVEStartClickedHandler;
import com.valdano.cnvideoapp.apps.go.analytics.handlers.omniture.VideoCalloutClickedHandler;
import com.valdano.cnvideoapp.apps.go.analytics.handlers.omniture.VideoDislikedHandler;
import com.valdano.cnvideoapp.apps.go.analytics.handlers.omniture.VideoHandler;
import com.valdano.cnvideoapp.apps.go.analytics.handlers.omniture.VideoLikedHandler;
import com.valdano.cnvideoapp.apps.go.auth.UIAuthDialog;
import com.valdano.cnvideoapp.apps.go.config.data.AdsConfig;
import com.valdano.cnvideoapp.apps.go.config.data.AnalyticsConfig;
import com.valdano.cnvideoapp.apps.go.config.data.AssetsConfig;
import com.valdano.cnvideoapp.apps.go.config.data.Config;
import com.valdano.cnvideoapp.apps.go.config.data.MixConfig;
import com.valdano.cnvideoapp.apps.go.config.data.NotificationsConfig;
import com.valdano.cnvideoapp.apps.go.config.data.PlayBackStateConfig;
import com.valdano.cnvideoapp.apps.go.config.data.ScheduleConfig;
import com.valdano.cnvideoapp.apps.go.config.data.ShowConfig;
import com.valdano.cnvideoapp.apps.go.config.data.VideoConfig;
import com.valdano.cnvideoapp.apps.go.config.services.ConfigService;
import com.valdano.cnvideoapp.apps.go.preferences.User;
import com.valdano.cnvideoapp.branding.services.GetBrandingImageService;
import com.valdano.cnvideoapp.mix.managers.ContentStateManager;
import com.valdano.cnvideoapp.mix.managers.MixManager;
import com.valdano.cnvideoapp.mix.services.GetContentStatesService;
import com.valdano.cnvideoapp.mix.services.GetVideoMixService;
import com.valdano.cnvideoapp.mix.services.SetContentStateService;
import com.valdano.cnvideoapp.poster.data.Poster;
import com.valdano.cnvideoapp.poster.services.GetPosterService;
import com.valdano.cnvideoapp.pushnotifications.LocalPushNotificationManager;
import com.valdano.cnvideoapp.pushnotifications.services.GetNotificationsService;
import com.valdano.cnvideoapp.schedule.services.GetBlockAiringsService;
import com.valdano.cnvideoapp.shows.services.GetShowFeaturedEpisodeService;
import com.valdano.cnvideoapp.shows.services.GetShowVideosService;
import com.valdano.cnvideoapp.shows.services.GetShowsService;
import com.valdano.cnvideoapp.shows.utils.VideoShowDataMixin;
import com.valdano.cnvideoapp.simulcast.utils.SimulcastManager;
import com.valdano.cnvideoapp.state.based.GetTurnerTokenService;
import com.valdano.cnvideoapp.state.based.StateBasedService;
import com.valdano.cnvideoapp.time.data.ServerTime;
import com.valdano.cnvideoapp.time.services.GetTimeService;
import com.valdano.cnvideoapp.video.services.GetVideoByIDService;
import com.valdano.cnvideoapp.video.services.TrackVideoService;
import com.valdano.tve.AuthInitHandler;
import com.valdano.tve.AuthManager;
import com.valdano.tve.TVEConfigJSONDecoder;
import com.valdano.video.cvp.CVPConfig;
import com.valdano.video.cvp.CVPConfigAdapter;
import com.valdano.video.cvp.CVPConfigJSONDecoder;

import java.util.ArrayList;

/**
 * Drives startup as a chain: config file, shows, optional content states, advertiser ID, server
 * time and auth manager. Each step starts from the previous step's success callback, and the chain
 * ends in one success or one error dispatch.
 */
public class Configurator extends Actor
{
	
	protected static final String k_TAG = Configurator.class.getName();
	
	/**
	 * Progress is reported as step index out of this count, so the final AUTHMANAGER step reports
	 * 6 of 7 just before success. CONTENT_STATES (3) is never dispatched in this class, so a full
	 * run reports 1, 2, 4, 5 and 6.
	 */
	public static final int STEPS_COUNT = 7; /* Number of configuration steps to be accomplished. */
   public static enum ConfigurationStep
   {
   	CONFIG_FILE(1),
   	SHOWS(2),
   	CONTENT_STATES(3),
   	AD_ID(4),
   	SERVER_TIME(5),
   	AUTHMANAGER(6);
   	
   	public int index;
   	
   	ConfigurationStep(int p_index) { this.index = p_index; }
   }

	// Injected attributes:
	
	@Inject protected AuthManager				m_authMgr;
	@Inject protected ConfigService			m_configService;
	@Inject protected FreeWheelAdManager	m_adMgr;
	@Inject protected ContentStateManager	m_contentStateMgr;
	@Inject protected MixManager				m_mixMgr;
	@Inject protected GetPosterService		m_getPosterService;
	@Inject protected GetContentStatesService	m_getStateService;
	@Inject protected SetContentStateService	m_setStateService;
	@Inject protected GetShowsService		m_getShowsService;
	@Inject protected GetShowVideosService	m_getShowVideosService;
	@Inject protected GetShowFeaturedEpisodeService	m_getShowFeaturedEpisodeService;
	@Inject protected GetTimeService			m_getTimeService;
	@Inject protected GetTurnerTokenService	m_getTurnerTokenService;
	@Inject protected SimulcastManager		m_simulcastMgr;
	@Inject protected TrackingManager		m_trackingMgr;
	@Inject protected TrackVideoService		m_trackVideoService;
	@Inject protected GetVideoMixService	m_mixService;
	@Inject protected GetVideoByIDService	m_getVideoService;
	@Inject protected StateBasedService		m_stateBasedService;
	@Inject protected GetBlockAiringsService	m_getScheduleService;
	@Inject protected Model						m_model;
	@Inject protected User						m_user;
	@Inject protected GetNotificationsService m_getNotificationsService;
	@Inject protected LocalPushNotificationManager m_localPushNotificationManager;
	@Inject protected GetBrandingImageService	m_brandingImageService;
	
	protected GetAdvertiserIDService			m_getAdIDService;
	
	// Attributes:
	protected boolean m_processing;
	protected long    m_serverTimeOffset;
	
	// Constructor:
	
	public Configurator(Context p_context)
	{
		// The injected fields are read below through m_configService, so they must be populated by
		// the time the Actor constructor returns.
		super(p_context);
		
		JSONPlatformValueSelector selector = new JSONPlatformValueSelector(AppUtil.getScreenType(p_context));
		
      // These selectors are static, so this sets how every decoder of these types picks
      // platform-specific values across the whole process. They must be in place before the first
      // config response is decoded.
      CVPConfigJSONDecoder.defaultValueSelector = selector;
      FreeWheelConfigJSONDecoder.defaultValueSelector = selector;
      TVEConfigJSONDecoder.defaultValueSelector = selector;
      ParamsJSONDecoder.defaultValueSelector = selector;
      
      // Configure the global Ad size selector for loading Ad data.
      JSONPlatformValueSelector adSizeSelector = new JSONPlatformValueSelector(AppUtil.getScreenType(p_context), new AdSizeStringDecoder());
      AdJSONDecoder.defaultSizeSelector = adSizeSelector;
      AdJSONDecoder.defaultStringSelector = selector;
      
      // Configure the Advertiser ID service:
      m_getAdIDService = new GetAdvertiserIDService(); 
      
      m_configService.url = p_context.getResources().getString(R.string.config_url);
      m_serverTimeOffset = 0;
	}
	
	// Methods:
	
	/**
	 * Initiates and autonomously accomplishes all the necisarry configuration steps.
	 * 
	 * @param p_context - Android context used for service API from Google Play Store.
	 * @param p_handler - Handler to listen for all configuration progress and successes.
	 */
	public void configure(Context p_context, boolean p_preferencesExist, AsyncDataHandler p_handler)
	{
	   // A call made while a run is in flight is dropped and its handler is never notified.
	   // m_processing is cleared only by dispatchConfigError or dispatchConfigSuccess.
	   if(!m_processing)
	   {
	   	m_processing = true;
	   	
   		if(!m_model.initialized)
   		{
   			// dispatchStarted is sent only on this networked path. The initialized path goes
   			// straight to success.
   			p_handler.dispatchStarted();
      		// Step 1: Load configuration file data.
      		this.loadConfig(p_context, p_preferencesExist, p_handler);
   		}
   		else
   		{
   			this.configure(p_context, m_model.config);
   			this.dispatchConfigSuccess(p_handler, m_model.config);
   			// This runs after success was already dispatched and m_processing was cleared, and it
   			// passes a null handler. The ad ID, server time and auth steps therefore repeat in the
   			// background without progress, and their final dispatch only clears m_processing
   			// again.
   			this.loadAdID(p_context, m_model.config, null);
   		}
	   }
	}
	
	/**
	 * Loads the configuration file and configures the tracking manager with its analytics data.
	 * 
	 * @param p_context - Android context used for service API from Google Play Store.
	 * @param p_handler - Handler to listen for configuration progress and successes.
	 */
	public void configureAnalytics(final Context p_context, final AsyncDataHandler p_handler)
	{
   	m_configService.get(new AsyncDataHandler()
		{
			// Failure goes through dispatchConfigError, so it also clears m_processing even though
			// this path never set it.
			public void onFailed(Throwable p_error) { dispatchConfigError(p_handler, p_error); }
			public void onSucceeded(Object p_response)
			{
				Config l_config = (Config) p_response;
				
				// Only analytics are applied here. m_model.config and the other services are left
				// untouched.
				configureAnalytics(p_context, l_config.analytics);
				
				/* Complete with success response and no data. */
				p_handler.dispatchSuccessAndFinished(null);
			}
		});
	}
	
	// Methods (Protected):
	
	/**
	 * Applies all the configuration data to the singleton managers and service APIs.
	 * 
	 * @param p_config - Source data for configuration.
	 */
	protected void configure(Context p_context, Config p_config)
	{
		m_model.config          = p_config;
		m_getTimeService.url    = p_config.time;
		
   	// Order matters here. configureAds must run before configureVideo, which hands
   	// m_adMgr.getManager() to the player. The advertiser ID is written into p_config.ads.freewheel
   	// only later, after m_adMgr.configure has already received that object.
   	this.configureAds(p_context, p_config.ads);
		this.configureAnalytics(p_context, p_config.analytics);
		this.configureAuthManager();
		this.configureMix(p_config.mix);
		this.configureSchedule(p_config.schedule);
		this.configureShows(p_config.show);
		this.configureVideo(p_context, p_config.video);
		this.configureAssets(p_config.assets);
		this.configureNotifications(p_config.notifications);
		// This runs last so the notifications URL and come-back settings from
		// configureNotifications are already applied.
		m_localPushNotificationManager.setEditorialNotifications();
	}
	
	protected void configureAds(Context p_context, AdsConfig p_config)
	{
		m_adMgr.configure(p_context, p_config.freewheel);
		
		// PlayHaven exceptions are swallowed so they cannot stop the rest of configure.
		try
		{
			/* Configure PlayHaven Ad manager SDK with tokens. */
			PlayHaven.configure(p_context, R.string.playhaven_token, R.string.playhaven_secret);
		}
		catch(Exception e) {}
	}
	
	/**
	 * Registers the Omniture, Comscore and Kochava trackers with the tracking manager.
	 */
	protected void configureAnalytics(Context p_context, AnalyticsConfig p_config)
	{
		ComscoreTracker l_comscore	= new ComscoreTracker();
      OmnitureTracker l_omniture	= new OmnitureTracker();
      KochavaTracker l_kochava	= new KochavaTracker();

      l_omniture.config = p_config.omniture;
      // These puts write into the persistentContext of the omniture config held by p_config. They
      // change that shared object, not a copy made here.
      l_omniture.config.persistentContext.put("appname", p_context.getString(R.string.omniture_app_name));
      l_omniture.config.persistentContext.put("businessunit", p_context.getString(R.string.omniture_business_unit));
      // The format is "<tracker version>:<app versionName>", for example "4.2:1.3.0".
      l_omniture.config.persistentContext.put("sdkversion", l_omniture.getVersion() + ":" + AppUtil.getPackageInfo(p_context).versionName);
		
      l_omniture.addHandler("introStartClicked", new IntroStartClickedHandler(p_context));
      l_omniture.addHandler("mixVideoItemClicked", new MixVideoItemClickedHandler(p_context));
      l_omniture.addHandler("pageViewed", new PageViewedHandler(p_context));
      l_omniture.addHandler("tveStartClicked", new TVEStartClickedHandler(p_context));
      l_omniture.addHandler("tveLogin", new TVELoginHandler(p_context));
      l_omniture.addHandler("tveLogout", new TVELogoutHandler(p_context));
      l_omniture.addHandler("tveProviderSelected", new TVEProviderSelectedHandler(p_context));
      l_omniture.addHandler("videoCalloutClicked", new VideoCalloutClickedHandler(p_context));
      l_omniture.addHandler("videoDisliked", new VideoDislikedHandler(p_context));
      l_omniture.addHandler("video", new VideoHandler(p_context));
      l_omniture.addHandler("videoLiked", new VideoLikedHandler(p_context));
      l_omniture.addHandler("inAppMessageClicked", new InAppMessageClickedHandler(p_context));
      l_omniture.addHandler("navShowClickedTrack", new NavShowClickedHandler(p_context));
      l_omniture.addHandler("watchPreviewClicked", new PreviewEpisodeHandler(p_context));
      l_omniture.addHandler("loginForFullEpisodeClicked", new FullEpisodeLoginHandler(p_context));
      l_omniture.addHandler("pushNotificationClickedTrack", new PushNotificationClickedHandler(p_context));
      l_omniture.addHandler("pushNotificationOptInTrack", new PushNotificationOptInHandler(p_context));
      l_omniture.addHandler("pushNotificationShowTrack", new PushNotificationShowHandler(p_context));
      
      l_comscore.config.appName = p_context.getString(R.string.comscore_app_name);
      
      l_kochava.config.appID = p_context.getString(R.string.kochava_id);
      
      /* Configure the tracking manager to automatically activate and deploy the tracking modules. */
      m_trackingMgr.enabled(p_config.enabled);
      // Each call builds fresh tracker instances and registers them under these fixed names.
      // enabled is set before any tracker is added.
      m_trackingMgr.addTracker("OmnitureTracker", l_omniture);
      m_trackingMgr.addTracker("ComscoreTracker", l_comscore);
      m_trackingMgr.addTracker("KochavaTracker", l_kochava);
	}
	
	/**
	 * Configures the AuthManager.
	 */
	protected void configureAuthManager()
	{
      m_authMgr.setAuthDialogFactory(UIAuthDialog.factory);
	}
	
	
	/**
	 * Apply configuration parameters to the content mix preferences and video mix service.
	 * 
	 * @param p_mix - The mix configuration object.
	 */
	protected void configureMix(MixConfig p_mix)
	{
		m_mixService.url      = p_mix.dataURL;
		m_getStateService.url = p_mix.getContentStateURL;
		m_setStateService.url = p_mix.setContentStateURL;
		// The mix manager receives the current user ID every time a config is applied.
		m_mixMgr.setUserID(m_user.getID());
	}
	
	/**
	 * Sets the block airings source and configures the simulcast manager with the EST and PST blocks.
	 * 
	 * @param p_schedule - The schedule configuration object.
	 */
	protected void configureSchedule(ScheduleConfig p_schedule)
	{
		m_getScheduleService.url = p_schedule.blockAirings;
		// Blocks are looked up by the exact keys "EST" and "PST".
		m_simulcastMgr.configure(p_schedule.blocks.get("EST"), p_schedule.blocks.get("PST"));
	}
	
	/**
	 * Apply configuration parameters to the show preferences and show service.
	 * 
	 * @param p_show - The show configuration object.
	 */
	protected void configureShows(ShowConfig p_show)
	{
		m_getShowsService.url               = p_show.listURL;
		m_getShowFeaturedEpisodeService.url = p_show.featuredEpisodeURL;
		m_getShowVideosService.url          = p_show.videosURL;
	}
	
	/**
	 * Configures the video + ads preferences.
	 * 
	 * @param p_context - Android context used for service API from Google Play Store.
	 * @param p_config - The video configuration object.
	 */
	protected void configureVideo(Context p_context, VideoConfig p_config)
	{
		CVPConfig l_cvp = p_config.cvp;
		PlayBackStateConfig l_playbackState = p_config.playbackState;
		
		/* Configure and activate the CVPPlayer singleton. */
		if(l_cvp.config != null)
		{
			// l_cvp.config is optional. Both branches build the same adapter and differ only in
			// whether that config is passed on. The player context is looked up under the
			// "default" key.
			CvpPlayer.setAppConfiguration(new CVPConfigAdapter().setAnalyticsContext(l_cvp.analyticsContext).setApplicationContext(p_context.getApplicationContext()).setPlayerConfigContext(l_cvp.playerContext.get("default")).setPropertyName(l_cvp.property), l_cvp.config);
		}
		else
		{
			CvpPlayer.setAppConfiguration(new CVPConfigAdapter().setAnalyticsContext(l_cvp.analyticsContext).setApplicationContext(p_context.getApplicationContext()).setPlayerConfigContext(l_cvp.playerContext.get("default")).setPropertyName(l_cvp.property));
		}
      
      /* Configure the CVPPlayer with the available ad manager. */
      CvpPlayer.setAdManager(m_adMgr.getManager());
      
      m_getVideoService.url  = p_config.dataURL;
      m_trackVideoService.url = p_config.trackURL;
      // Without a playbackState block, the token and playback-state URLs keep whatever values they
      // already had.
      if(l_playbackState != null)
      {
      	m_getTurnerTokenService.serviceUrl = l_playbackState.tokenservice;
      	m_stateBasedService.getContentUrl = l_playbackState.getplaybackstate;
      	m_stateBasedService.setContentUrl = l_playbackState.setplaybackstate;
      }
      
	}
	
	/**
	 * Configures the notifications service and the local come-back notification.
	 * 
	 * @param p_config - The notification configuration object.
	 */
	protected void configureNotifications(NotificationsConfig p_config)
	{
		m_getNotificationsService.url = p_config.notificationsURL;
		m_localPushNotificationManager.setAutoComeBackMessage(p_config.autoSendMessage);
		m_localPushNotificationManager.setAutoComeBackInterval(p_config.autoSendInterval);
	}
	
	protected void configureAssets(AssetsConfig p_config)
	{
		m_getPosterService.url = p_config.promoPoster;
		m_brandingImageService.url = p_config.brandingImages;
	}
	
	/**
	 * <p>Releases the processing state and dispatches and error to the designated AsyncDataHandler.</p>
	 * 
	 * @param p_handler - The target handler (can be null).
	 * @param p_error - The Throwable error.
	 */
	protected void dispatchConfigError(AsyncDataHandler p_handler, Throwable p_error)
	{
		// Clears m_processing so configure can be started again after a failure.
		m_processing = false;
		if(p_handler != null) p_handler.dispatchErrorAndFinished(p_error);
	}
	
	/**
	 * Dispatches the progress of the configurator.
	 */
	protected void dispatchConfigProgress(AsyncDataHandler p_handler, ConfigurationStep p_step)
	{
		Log.i(k_TAG, p_step.index + ":" + p_step.name());
		// The handler may be null, as in the background rerun, in which case only the log line is
		// written.
		if(p_handler != null) p_handler.dispatchProgress(p_step.index, Configurator.STEPS_COUNT, null);
	}
	
	/**
	 * <p>Releases the processing state and dispatches data to the designated AsyncDataHandler.</p>
	 * 
	 * @param p_handler - The target handler (can be null).
	 * @param p_config - The data payload.
	 */
	protected void dispatchConfigSuccess(AsyncDataHandler p_handler, Config p_config)
	{
		m_processing = false;
		// Marks the model initialized, so later configure calls skip the network path and reuse
		// m_model.config.
		m_model.initialized = true;
		if(p_handler != null) p_handler.dispatchSuccessAndFinished(p_config);
	}
	
	/**
	 * Load the advertiser ID and apply it to the Freewheel configuration object.
	 */
	protected void loadAdID(final Context p_context, final Config p_config, final AsyncDataHandler p_handler)
	{
		m_getAdIDService.get(p_context, new AsyncDataHandler()
		{
			public void onSucceeded(Object p_data)
			{
				/* Apply the ID to the config object. */
				p_config.ads.freewheel.advertiserID = (String) p_data;
				
				/* Dispatch Configuration Progress. */
				dispatchConfigProgress(p_handler, ConfigurationStep.AD_ID);
				
				/* Proceed to the next step. */
				loadServerTime(p_context, p_config, p_handler);
			}
		});
	}
	
	/**
	 * Loads the initial <code>Config</code> file from the server.
	 * 
	 * @param p_context - Android context used for service API from Google Play Store.
	 * @param p_handler - Handler to listen for configuration progress and successes.
	 */
	protected void loadConfig(final Context p_context, final boolean p_preferencesExist, final AsyncDataHandler p_handler)
	{
		m_configService.get(new AsyncDataHandler()
		{
			public void onFailed(Throwable p_error)
			{
				dispatchConfigError(p_handler, p_error);
			}
			
			public void onSucceeded(Object p_response)
			{
				final Config l_config = (Config) p_response;
				// Progress for the config file is dispatched before configure applies the data.
				dispatchConfigProgress(p_handler, ConfigurationStep.CONFIG_FILE);
				configure(p_context, l_config);
				loadShows(p_context, p_preferencesExist, l_config, p_handler);
				// The poster request starts alongside the shows request. Its outcome never reaches
				// p_handler or m_processing.
				loadPoster();
			}
		});
	}
	
	/**
	 * Initializes the Adobe AuthManager.
	 * 
	 * @param p_context - The Android context.
	 * @param p_config - The core Config object.
	 * @param p_handler - The optional handler to be dispatched to upon completion.
	 */
	protected void loadAuthManager(final Context p_context, final Config p_config, final AsyncDataHandler p_handler)
	{
		m_authMgr.initialize(p_context, p_config.video.tve, R.raw.adobe, new AuthInitHandler()
		{
			// statusCode is not inspected, so every completion reports AUTHMANAGER and success.
			// The mix manager takes whatever authenticated state m_authMgr reports at that moment.
			public void onAuthInitCompleted(int statusCode)
			{
				/* Set the mix manager to be an authenticated state. */
				m_mixMgr.setAuthenticated(m_authMgr.isAuthenticated());
				
				/* Dispatch Progress. */
				dispatchConfigProgress(p_handler, ConfigurationStep.AUTHMANAGER);
				
				/* Finish the configurator by dispatching success to the external handler. */
				dispatchConfigSuccess(p_handler, p_config);
			}
		});
	}
	
	protected void loadContentStates(final Context p_context, final Config p_config, final AsyncDataHandler p_handler)
	{
		// The user ID is set before load so the fetched states belong to the current user.
		m_contentStateMgr.setUserID(m_user.getID());
		m_contentStateMgr.load(new AsyncDataHandler()
		{
			public void onSucceeded(Object p_response)
			{
				// Next step: load the advertiser id.
				loadAdID(p_context, p_config, p_handler);
			}
			
			public void onFailed(Throwable p_error)
			{
				dispatchConfigError(p_handler, p_error);
			}
		});
	}
	
	/**
	 * Performs a remote  request for server time data.
	 * 
	 * @param p_context - The Android platform context.
	 * @param p_config - The Config data object.
	 * @param p_handler - The optional external result and progress handler.
	 */
	protected void loadServerTime(final Context p_context, final Config p_config, final AsyncDataHandler p_handler)
	{
		m_getTimeService.get(new AsyncDataHandler()
		{
			public void onFailed(Throwable p_error)
			{
				dispatchConfigError(p_handler, p_error);
			}
			
			public void onSucceeded(Object p_data)
			{
				ServerTime l_response = (ServerTime) p_data;
				
				m_serverTimeOffset = l_response.offset;
				
				// Dispatch Server Time progress.
				dispatchConfigProgress(p_handler, ConfigurationStep.SERVER_TIME);
				
				// Load the Authentication Manager
				loadAuthManager(p_context, p_config, p_handler);
			}
		});
	}
	
	/**
	 * Loads the show list and applies it to the managers and services that use it.
	 * 
	 * @param p_context - The Android context.
	 * @param p_config - The core Config object.
	 */
	protected void loadShows(final Context p_context, final boolean p_preferencesExist, final Config p_config, final AsyncDataHandler p_handler)
	{
		// Shows are requested per user ID.
		m_getShowsService.get(m_user.getID(), new AsyncDataHandler()
		{
			public void onFailed(Throwable p_error)
			{
				dispatchConfigError(p_handler, p_error);
			}
			
			public void onSucceeded(Object p_data)
			{
				ArrayList l_shows = (ArrayList) p_data;
				// The same list instance is handed to the model and to each manager below. Both
				// video services share one mixin.
				m_model.shows = l_shows;
				VideoShowDataMixin l_mixin = new VideoShowDataMixin(l_shows);
				
				m_localPushNotificationManager.setShows(l_shows);
				m_contentStateMgr.setShows(l_shows);
				m_getVideoService.videoDataMixin = l_mixin;
				m_mixService.videoDataMixin      = l_mixin;
				m_mixMgr.setShows(l_shows);
				
				dispatchConfigProgress(p_handler, ConfigurationStep.SHOWS);
				
				// Content states are only loaded when user preferences exist.
				if(p_preferencesExist)
				{
					loadContentStates(p_context, p_config, p_handler);
				}
				else
				{
					loadAdID(p_context, p_config, p_handler);
				}
			}
		});
	}
	
	protected void loadPoster()
	{
		/* Retrieve the default poster image.
		 * 
		 * This function is considered optional and therefore must not affect the
		 * actual configuration sequence.
		 */
		m_getPosterService.get(new AsyncDataHandler()
		{
			public void onSucceeded(Object p_response)
			{
				try
				{
					// The cast sits inside the try, so a response of another type leaves
					// m_model.poster as it was.
					m_model.poster = (Poster) p_response;
				}
				catch(Throwable e) {}
			}
			
			// Poster failure is ignored, so the configuration sequence is unaffected.
			public void onFailed(Throwable p_error) {};
		});
	}
	
}
