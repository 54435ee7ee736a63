/*
 * Builds the app's shared object graph for Guice. configure() creates each manager and service
 * once, gives most of them the same OkHttpClient from the application, and binds every one with
 * toInstance, so each injection of a type receives that same object. Objects that other
 * constructors need are kept in locals and built before their users, so the order of the
 * statements matters. The context is dropped at the end, so the module is meant to be configured
 * once.
 */
package com.valdano.cnvideoapp.apps.go;

import android.content.Context;

import com.jalsator.ads.freewheel.FreeWheelAdManager;
import com.jalsator.analytics.TrackingManager;
import com.jalsator.app.BaseApplication;
import com.jalsator.routing.Router;
import com.jalsator.sound.SoundManager;
import com.google.inject.AbstractModule;
import com.valdano.cnvideoapp.apps.go.config.services.ConfigService;
import com.valdano.cnvideoapp.apps.go.preferences.User;
import com.valdano.cnvideoapp.branding.services.GetBrandingImageService;
import com.valdano.cnvideoapp.common.services.PingService;
import com.valdano.cnvideoapp.mix.managers.ContentStateManager;
import com.valdano.cnvideoapp.mix.managers.MixManager;
import com.valdano.cnvideoapp.mix.services.GetContentStatesService;
import com.valdano.cnvideoapp.mix.services.GetVideoMixService;
import com.valdano.cnvideoapp.mix.services.SetContentStateService;
import com.valdano.cnvideoapp.poster.services.GetPosterService;
import com.valdano.cnvideoapp.pushnotifications.LocalPushNotificationManager;
import com.valdano.cnvideoapp.pushnotifications.services.GetNotificationsService;
import com.valdano.cnvideoapp.schedule.services.GetBlockAiringsService;
import com.valdano.cnvideoapp.shows.services.GetShowFeaturedEpisodeService;
import com.valdano.cnvideoapp.shows.services.GetShowVideosService;
import com.valdano.cnvideoapp.shows.services.GetShowsService;
import com.valdano.cnvideoapp.simulcast.utils.SimulcastManager;
import com.valdano.cnvideoapp.state.based.GetTurnerTokenService;
import com.valdano.cnvideoapp.state.based.LocalTokenManager;
import com.valdano.cnvideoapp.state.based.StateBasedService;
import com.valdano.cnvideoapp.time.services.GetTimeService;
import com.valdano.cnvideoapp.video.services.GetVideoByIDService;
import com.valdano.cnvideoapp.video.services.TrackVideoService;
import com.valdano.tve.AuthManager;
import com.valdano.video.deeplink.DeeplinkManager;

import okhttp3.OkHttpClient;

public class DependencyModule extends AbstractModule
{
	/**
	 * Held only until configure() finishes: the constructors called there receive it, and the
	 * field is then set to null.
	 */
	protected Context m_context;

	// ============================
	// Public
	// ============================

	public DependencyModule(Context p_context)
	{
		this.m_context = p_context;
	}

	@Override
	protected void configure()
	{
		// One client is shared by all the network services below, so they use the same connection
		// pool and settings.
		OkHttpClient client = BaseApplication.getOkHttpClient(m_context);

		/// managers ///

		final FreeWheelAdManager fwManager = new FreeWheelAdManager();
		bind(FreeWheelAdManager.class).toInstance(fwManager);

		final AuthManager authMgr= new AuthManager();
		bind(AuthManager.class).toInstance(authMgr);

		final LocalTokenManager localTokenManager= new LocalTokenManager(m_context);
		bind(LocalTokenManager.class).toInstance(localTokenManager);

		final TrackingManager trackingMgr = new TrackingManager();
		bind(TrackingManager.class).toInstance(trackingMgr);

		final Router router = new Router(m_context);
		bind(Router.class).toInstance(router);

		final GetShowFeaturedEpisodeService getShowFeaturedEpisodeService = new GetShowFeaturedEpisodeService(m_context, client);
		final GetContentStatesService getStateService= new GetContentStatesService(m_context, client);
		final SetContentStateService setStateService= new SetContentStateService(m_context, client);
		final GetVideoMixService mixService =   new GetVideoMixService(m_context, client);
		final TrackVideoService trackVideoService= new TrackVideoService(m_context, client);
		// Built after authMgr and localTokenManager because it takes both. StateBasedService then
		// takes this service, and GetShowVideosService takes StateBasedService, so these lines
		// must keep this order.
		final GetTurnerTokenService getTurnerTokenService= new GetTurnerTokenService(authMgr, localTokenManager, client);
		final StateBasedService stateBasedService= new StateBasedService(m_context, authMgr, getTurnerTokenService, client);



		bind(GetBrandingImageService.class).toInstance(new GetBrandingImageService(m_context, client));
		bind(PingService.class).toInstance(new PingService(client));
		bind(ConfigService.class).toInstance(new ConfigService(client));
		bind(GetBlockAiringsService.class).toInstance(new GetBlockAiringsService(client));

		bind(GetVideoMixService.class).toInstance(mixService);

		bind(GetShowsService.class).toInstance(new GetShowsService(m_context, client));
		bind(GetPosterService.class).toInstance(new GetPosterService(m_context,client));

		bind(GetShowFeaturedEpisodeService.class).toInstance(getShowFeaturedEpisodeService);
		bind(GetTurnerTokenService.class).toInstance(getTurnerTokenService);
		bind(StateBasedService.class).toInstance(stateBasedService);

		// Receives the featured-episode and state-based instances bound above, not new ones, so it
		// works with the exact objects injected elsewhere.
		bind(GetShowVideosService.class).toInstance(new GetShowVideosService(m_context, client,getShowFeaturedEpisodeService,stateBasedService));
		bind(GetContentStatesService.class).toInstance(getStateService);
		bind(SetContentStateService.class).toInstance(setStateService);
		bind(GetVideoByIDService.class).toInstance(new GetVideoByIDService(m_context, client));
		bind(TrackVideoService.class).toInstance(trackVideoService);

		bind(GetTimeService.class).toInstance(new GetTimeService(m_context,client));
		bind(GetNotificationsService.class).toInstance(new GetNotificationsService(m_context, client));

		bind(SimulcastManager.class).toInstance(new SimulcastManager());
		bind(SoundManager.class).toInstance(new SoundManager(m_context));

		// A single Model is bound, so every class that injects it reads and writes the same state.
		bind(Model.class).toInstance(new Model());

		// Kept in a local because MixManager, two lines down, must receive the same instance that
		// is bound here.
		final ContentStateManager contentMgr=new ContentStateManager(getStateService, setStateService, m_context);

		bind(ContentStateManager.class).toInstance(contentMgr);
		bind(MixManager.class).toInstance(new MixManager(contentMgr, trackVideoService, mixService));
		bind(DeeplinkManager.class).toInstance(new DeeplinkManager("cartoonnetwork"));
		bind(LocalPushNotificationManager.class).toInstance(new LocalPushNotificationManager(m_context));

		bind(User.class).toInstance(new User(m_context));

		// Clears the reference once wiring is done; a second configure() call would pass null to
		// every constructor that takes the context.
		m_context = null;



	}
}
