/*
 * Builds the player's object graph from Dagger providers in nested scopes: one player scope per
 * factory().create call, playlist scopes created from it, source scopes created from a playlist,
 * and an ad-player scope that a playlist builds on request. Each scope wires its objects in an
 * initialize method by wrapping factories in memoizing providers, so nothing is constructed until
 * a getter such as getPlayer, playlistController or sourceController calls get(). Child scopes
 * hold references to their parents and read the parents' provider fields directly, so one
 * player-scoped store, emitter or ExoPlayer is shared by every playlist and source beneath it.
 */
package com.bitmovin.player.core.injection;

import android.content.Context;

import com.bitmovin.player.api.Player;
import com.bitmovin.player.api.PlayerConfig;
import com.bitmovin.player.api.live.SourceLiveConfig;
import com.bitmovin.player.api.playlist.PlaylistConfig;
import com.bitmovin.player.core.abr.AbrStrategyFactory;
import com.bitmovin.player.core.adaptation.AdaptationConfigFactory;
import com.bitmovin.player.core.adaptation.AdaptationMonitorFactory;
import com.bitmovin.player.core.adaptation.AdaptationServiceFactory;
import com.bitmovin.player.core.adaptation.AdaptationStateFactory;
import com.bitmovin.player.core.adbreak.AdBreakRegistryFactory;
import com.bitmovin.player.core.adplayback.AdBreakLoaderFactory;
import com.bitmovin.player.core.adplayback.AdBreakSchedulerFactory;
import com.bitmovin.player.core.adplayback.AdPlaybackServiceFactory;
import com.bitmovin.player.core.adplayback.AdPlaybackStateFactory;
import com.bitmovin.player.core.adschedule.AdScheduleFactory;
import com.bitmovin.player.core.adscheduling.AdSchedulerFactory;
import com.bitmovin.player.core.adtracking.AdTrackingServiceFactory;
import com.bitmovin.player.core.advertising.AdControllerFactory;
import com.bitmovin.player.core.advertising.AdEventMapperFactory;
import com.bitmovin.player.core.advertising.AdEventSenderFactory;
import com.bitmovin.player.core.advertising.AdManagerFactory;
import com.bitmovin.player.core.advertising.AdPlayer;
import com.bitmovin.player.core.advertising.AdPlayerFactory;
import com.bitmovin.player.core.advertising.AdServiceFactory;
import com.bitmovin.player.core.audio.AudioServiceFactory;
import com.bitmovin.player.core.audio.AudioStateFactory;
import com.bitmovin.player.core.audio.AudioTimelineFactory;
import com.bitmovin.player.core.audio.AudioTrackParserFactory;
import com.bitmovin.player.core.bandwidth.BandwidthConfigFactory;
import com.bitmovin.player.core.bandwidth.BandwidthMeterFactory;
import com.bitmovin.player.core.bandwidth.PlaylistBandwidthMeterFactory;
import com.bitmovin.player.core.bitrate.BitrateEstimatorFactory;
import com.bitmovin.player.core.bitrate.BitrateSelectorFactory;
import com.bitmovin.player.core.cache.CacheConfigFactory;
import com.bitmovin.player.core.cache.CacheFactory;
import com.bitmovin.player.core.cast.CastContextFactory;
import com.bitmovin.player.core.concurrency.BackgroundExecutorFactory;
import com.bitmovin.player.core.concurrency.DispatcherFactory;
import com.bitmovin.player.core.concurrency.IoDispatcherFactory;
import com.bitmovin.player.core.concurrency.MainDispatcherFactory;
import com.bitmovin.player.core.display.DisplayInfoFactory;
import com.bitmovin.player.core.download.DownloadConfigFactory;
import com.bitmovin.player.core.download.DownloadExecutorFactory;
import com.bitmovin.player.core.download.DownloadServiceFactory;
import com.bitmovin.player.core.download.DownloaderFactory;
import com.bitmovin.player.core.event.EventDispatcherFactory;
import com.bitmovin.player.core.event.EventEmitterFactory;
import com.bitmovin.player.core.events.SourceEventEmitter;
import com.bitmovin.player.core.exoplayer.DataSourceProviderFactory;
import com.bitmovin.player.core.playback.ExoPlayerConfig;
import com.bitmovin.player.core.exoplayer.ExoPlayerFactory;
import com.bitmovin.player.core.exoplayer.LoadControlFactory;
import com.bitmovin.player.core.exoplayer.MediaSourceConfigFactory;
import com.bitmovin.player.core.graphics.GraphicsContextFactory;
import com.bitmovin.player.core.impression.ImpressionServiceFactory;
import com.bitmovin.player.core.licensing.LicenseServiceFactory;
import com.bitmovin.player.core.live.LiveClockFactory;
import com.bitmovin.player.core.live.LiveEdgeCalculatorFactory;
import com.bitmovin.player.core.livesource.LatencyControllerFactory;
import com.bitmovin.player.core.livesource.LiveBufferFactory;
import com.bitmovin.player.core.livesource.LiveEdgeServiceFactory;
import com.bitmovin.player.core.livesource.LiveSourceServiceFactory;
import com.bitmovin.player.core.manifest.ManifestConfigFactory;
import com.bitmovin.player.core.manifest.ManifestLoaderFactory;
import com.bitmovin.player.core.manifest.ManifestServiceFactory;
import com.bitmovin.player.core.manifest.ManifestTransformerFactory;
import com.bitmovin.player.core.metadata.MetadataDecoderFactory;
import com.bitmovin.player.core.metadata.MetadataExtractorFactory;
import com.bitmovin.player.core.metadata.MetadataHandlerFactory;
import com.bitmovin.player.core.metadata.MetadataParserFactory;
import com.bitmovin.player.core.metadata.MetadataServiceFactory;
import com.bitmovin.player.core.metadata.MetadataStateFactory;
import com.bitmovin.player.core.metadata.SourceMetadataDecoderFactory;
import com.bitmovin.player.core.metadata.SourceMetadataServiceFactory;
import com.bitmovin.player.core.module.AdBreakHandlerFactory;
import com.bitmovin.player.core.module.AdErrorHandlerFactory;
import com.bitmovin.player.core.module.AdEventListenerFactory;
import com.bitmovin.player.core.module.AdLoaderFactory;
import com.bitmovin.player.core.module.AdRequestHandlerFactory;
import com.bitmovin.player.core.module.AdScheduleConfigFactory;
import com.bitmovin.player.core.module.AdScheduleItemsFactory;
import com.bitmovin.player.core.module.AdViewFactory;
import com.bitmovin.player.core.module.AdvertisingConfigFactory;
import com.bitmovin.player.core.module.AppModule;
import com.bitmovin.player.core.module.AppModule_ProvideAudioManagerFactory;
import com.bitmovin.player.core.module.AppModule_ProvideMainHandlerFactory;
import com.bitmovin.player.core.module.AppModule_ProvideMainLooperFactory;
import com.bitmovin.player.core.module.AppModule_ProvidePowerManagerFactory;
import com.bitmovin.player.core.module.BitrateConfigFactory;
import com.bitmovin.player.core.module.BufferConfigFactory;
import com.bitmovin.player.core.module.CastConfigFactory;
import com.bitmovin.player.core.module.CastServiceFactory;
import com.bitmovin.player.core.module.CombinedEventEmitterFactory;
import com.bitmovin.player.core.module.CoroutineScopeFactory;
import com.bitmovin.player.core.module.LatencyConfigFactory;
import com.bitmovin.player.core.module.LiveEdgeConfigFactory;
import com.bitmovin.player.core.module.PlaybackConfigFactory;
import com.bitmovin.player.core.module.PlaybackPositionFactory;
import com.bitmovin.player.core.module.PlaybackTimerFactory;
import com.bitmovin.player.core.module.PlaylistModule;
import com.bitmovin.player.core.module.PlaylistModule_ProvideAdListenerFactory;
import com.bitmovin.player.core.module.PlaylistOptionsFactory;
import com.bitmovin.player.core.module.SeekConfigFactory;
import com.bitmovin.player.core.module.SourceConfigFactory;
import com.bitmovin.player.core.module.StoreConfigFactory;
import com.bitmovin.player.core.module.SubtitleConfigFactory;
import com.bitmovin.player.core.module.TimeShiftConfigFactory;
import com.bitmovin.player.core.module.TransitionCoordinatorFactory;
import com.bitmovin.player.core.module.TweaksConfigFactory;
import com.bitmovin.player.core.network.NetworkMonitorFactory;
import com.bitmovin.player.core.network.SourceNetworkMonitorFactory;
import com.bitmovin.player.core.offline.OfflinePlaybackFactory;
import com.bitmovin.player.core.offline.OfflineServiceFactory;
import com.bitmovin.player.core.offline.OfflineTimeShiftFactory;
import com.bitmovin.player.core.player.PlayerImplFactory;
import com.bitmovin.player.core.quality.QualityBandwidthFactory;
import com.bitmovin.player.core.quality.QualityConfigFactory;
import com.bitmovin.player.core.quality.QualityEventServiceFactory;
import com.bitmovin.player.core.quality.QualityParserFactory;
import com.bitmovin.player.core.quality.QualitySwitchFactory;
import com.bitmovin.player.core.quality.QualityTimelineFactory;
import com.bitmovin.player.core.render.RenderServiceFactory;
import com.bitmovin.player.core.render.SourceRenderServiceFactory;
import com.bitmovin.player.core.render.SurfaceHolderFactory;
import com.bitmovin.player.core.service.BufferServiceFactory;
import com.bitmovin.player.core.service.DeviceInfoFactory;
import com.bitmovin.player.core.service.LicenseCallbackFactory;
import com.bitmovin.player.core.control.LicenseKeyHolder;
import com.bitmovin.player.core.service.NetworkServiceFactory;
import com.bitmovin.player.core.service.PlaybackServiceFactory;
import com.bitmovin.player.core.service.PlayerStateServiceFactory;
import com.bitmovin.player.core.service.PlaylistApi;
import com.bitmovin.player.core.service.PlaylistApiFactory;
import com.bitmovin.player.core.service.PlaylistController;
import com.bitmovin.player.core.service.PlaylistControllerFactory;
import com.bitmovin.player.core.service.PlaylistPlayerServiceFactory;
import com.bitmovin.player.core.service.PlaylistSeekServiceFactory;
import com.bitmovin.player.core.service.PlaylistTimelineServiceFactory;
import com.bitmovin.player.core.service.PlaylistTransitionServiceFactory;
import com.bitmovin.player.core.service.SeekServiceFactory;
import com.bitmovin.player.core.service.SourceController;
import com.bitmovin.player.core.service.SourceControllerFactory;
import com.bitmovin.player.core.service.SourceItemServiceFactory;
import com.bitmovin.player.core.service.SourceRegistryFactory;
import com.bitmovin.player.core.service.SourceSwitchCoordinatorFactory;
import com.bitmovin.player.core.service.SourceSwitchPolicyFactory;
import com.bitmovin.player.core.service.SourceSwitchServiceFactory;
import com.bitmovin.player.core.service.TrackSelectionServiceFactory;
import com.bitmovin.player.core.startup.StartupBitrateFactory;
import com.bitmovin.player.core.store.PlaylistStoreFactory;
import com.bitmovin.player.core.store.ReducerFactory;
import com.bitmovin.player.core.store.SourceReducerFactory;
import com.bitmovin.player.core.store.SourceStoreFactory;
import com.bitmovin.player.core.store.StoreFactory;
import com.bitmovin.player.core.streaming.SegmentParserFactory;
import com.bitmovin.player.core.streaming.SourceStreamingServiceFactory;
import com.bitmovin.player.core.streaming.StreamingConfigFactory;
import com.bitmovin.player.core.streaming.StreamingEventFactory;
import com.bitmovin.player.core.streaming.StreamingLoaderFactory;
import com.bitmovin.player.core.streaming.StreamingManifestParserFactory;
import com.bitmovin.player.core.streaming.StreamingQualityFactory;
import com.bitmovin.player.core.streaming.StreamingServiceFactory;
import com.bitmovin.player.core.streaming.StreamingStateFactory;
import com.bitmovin.player.core.subtitle.SubtitleParserFactory;
import com.bitmovin.player.core.subtitle.SubtitleRendererFactory;
import com.bitmovin.player.core.subtitle.SubtitleRendererServiceFactory;
import com.bitmovin.player.core.subtitle.SubtitleServiceFactory;
import com.bitmovin.player.core.system.ClockFactory;
import com.bitmovin.player.core.system.TimeServiceFactory;
import com.bitmovin.player.core.text.TextBandwidthFactory;
import com.bitmovin.player.core.text.TextEventServiceFactory;
import com.bitmovin.player.core.text.TextServiceFactory;
import com.bitmovin.player.core.text.TextStateFactory;
import com.bitmovin.player.core.text.TextTimelineFactory;
import com.bitmovin.player.core.text.TextTrackParserFactory;
import com.bitmovin.player.core.text.TextTrackServiceFactory;
import com.bitmovin.player.core.thumbnail.PlaylistThumbnailServiceFactory;
import com.bitmovin.player.core.thumbnail.ThumbnailLoaderFactory;
import com.bitmovin.player.core.thumbnail.ThumbnailServiceFactory;
import com.bitmovin.player.core.timeline.TimelineControllerFactory;
import com.bitmovin.player.core.timeline.TimelineCoordinatorFactory;
import com.bitmovin.player.core.timeline.TimelineDispatcherFactory;
import com.bitmovin.player.core.timeline.TimelineEventFactory;
import com.bitmovin.player.core.timeline.TimelineEventHandlerFactory;
import com.bitmovin.player.core.timeline.TimelineHandlerFactory;
import com.bitmovin.player.core.timeline.TimelineManagerFactory;
import com.bitmovin.player.core.timeline.TimelinePositionFactory;
import com.bitmovin.player.core.timeline.TimelineSeekerFactory;
import com.bitmovin.player.core.timeline.TimelineServiceFactory;
import com.bitmovin.player.core.timeline.TimelineStateFactory;
import com.bitmovin.player.core.timeline.TimelineStoreFactory;
import com.bitmovin.player.core.timeline.TimelineTimerFactory;
import com.bitmovin.player.core.timeline.TimelineUpdaterFactory;
import com.bitmovin.player.core.tracks.AudioTrackServiceFactory;
import com.bitmovin.player.core.tracks.AudioTrackSwitcherFactory;
import com.bitmovin.player.core.tracks.SourceTrackEventFactory;
import com.bitmovin.player.core.tracks.SourceTrackServiceFactory;
import com.bitmovin.player.core.tracks.TrackChangeListenerFactory;
import com.bitmovin.player.core.tracks.TrackEventServiceFactory;
import com.bitmovin.player.core.tracks.TrackManagerFactory;
import com.bitmovin.player.core.tracks.TrackMetadataFactory;
import com.bitmovin.player.core.tracks.TrackSelectorFactory;
import com.bitmovin.player.core.tracks.TrackServiceFactory;
import com.bitmovin.player.core.tracks.TrackStateFactory;
import com.bitmovin.player.core.tracks.TrackTimelineFactory;
import com.bitmovin.player.core.tracks.VideoQualityServiceFactory;
import com.bitmovin.player.core.video.VideoBandwidthFactory;
import com.bitmovin.player.core.video.VideoDataSourceFactory;
import com.bitmovin.player.core.video.VideoEventServiceFactory;
import com.bitmovin.player.core.video.VideoServiceFactory;
import com.bitmovin.player.core.video.VideoTimelineFactory;
import com.bitmovin.player.core.video.VideoTrackParserFactory;
import com.bitmovin.player.core.vr.VrRendererFactory;
import com.bitmovin.player.core.vr.VrServiceFactory;

import dagger.internal.DoubleCheck;
import dagger.internal.InstanceFactory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Holds only the static factory() and the private scope classes; it declares no abstract methods
 * and nothing here creates an instance of it, so it works as a namespace for the component graph.
 */
public abstract class PlayerInjector {
    /**
     * Returns a new stateless factory on each call; every create() on it yields an independent
     * player graph, so two players built this way share no memoized objects at all.
     */
    public static PlayerRoot.Factory factory() {
        return new PlayerFactoryImpl();
    }

    /**
     * Entry into the player scope: validates the four root inputs and builds a
     * PlayerComponentImpl, whose constructor finishes all provider wiring before returning.
     */
    private static final class PlayerFactoryImpl implements PlayerRoot.Factory {
        @Override
        public PlayerRoot create(Context context, PlayerConfig playerConfig, LicenseKeyHolder licenseKeyHolder,
                ExoPlayerConfig exoPlayerConfig) {
            // Preconditions.checkNotNull throws NullPointerException on a null argument, so a
            // missing input fails here at creation time rather than later, when some provider
            // first calls get() deep inside the graph.
            Preconditions.checkNotNull(context);
            Preconditions.checkNotNull(playerConfig);
            Preconditions.checkNotNull(licenseKeyHolder);
            Preconditions.checkNotNull(exoPlayerConfig);
            // A fresh AppModule is made for each player, so the main looper, main handler, audio
            // manager and power manager providers derived from it belong to this component alone
            // and are not shared with other players.
            return new PlayerComponentImpl(new AppModule(), context, playerConfig, licenseKeyHolder, exoPlayerConfig);
        }
    }

    /**
     * Player-scoped graph. Its constructor wires all providers at once but builds nothing; objects
     * appear only when getPlayer or a child scope calls get(). Playlist components created from it
     * read these fields directly, so the field names and the order in which they are assigned form
     * the contract between scopes.
     */
    private static final class PlayerComponentImpl implements PlayerRoot {
        /**
         * Each field is a raw javax.inject.Provider assigned once in initialize. The four that
         * wrap constructor arguments come from InstanceFactory; the rest are DoubleCheck
         * providers, which build their object on the first get() and return that same instance on
         * every later call from any thread, making each one a singleton for this player.
         */
        private Provider timeServiceProvider;
        private Provider playerStateServiceProvider;
        private Provider surfaceHolderProvider;
        private Provider displayInfoProvider;
        private Provider subtitleConfigProvider;
        private Provider subtitleParserProvider;
        private Provider subtitleServiceProvider;
        private Provider thumbnailServiceProvider;
        private Provider vrServiceProvider;
        private Provider advertisingConfigProvider;
        private Provider adEventSenderProvider;
        private Provider adLoaderProvider;
        private Provider castConfigProvider;
        private Provider castContextProvider;
        private Provider castServiceProvider;
        private Provider dispatcherProvider;
        private Provider playbackTimerProvider;
        private Provider timelineServiceProvider;
        private Provider timelineEventHandlerProvider;
        private Provider eventDispatcherProvider;
        private Provider timelineStoreProvider;
        private Provider timelineControllerProvider;
        /**
         * Memoized through DoubleCheck, so getPlayer hands out the same Player for the whole life
         * of this component, however many times it is called.
         */
        private Provider playerProvider;
        private Provider mainDispatcherProvider;
        private Provider backgroundExecutorProvider;
        private Provider audioManagerProvider;
        private Provider powerManagerProvider;
        private Provider playerConfigProvider;
        private Provider liveClockProvider;
        private Provider contextProvider;
        private Provider graphicsContextProvider;
        private Provider mainLooperProvider;
        private Provider renderServiceProvider;
        private Provider mainHandlerProvider;
        private Provider eventEmitterProvider;
        private Provider reducerProvider;
        private Provider storeConfigProvider;
        private Provider storeProvider;
        private Provider deviceInfoProvider;
        private Provider networkMonitorProvider;
        private Provider coroutineScopeProvider;
        /**
         * Also read by each playlist's ImpressionService, so the license service and impression
         * tracking see the one holder passed to create().
         */
        private Provider licenseKeyHolderProvider;
        private Provider licenseCallbackProvider;
        private Provider licenseServiceProvider;
        private Provider metadataStateProvider;
        private Provider bandwidthConfigProvider;
        private Provider bandwidthMeterProvider;
        private Provider loadControlProvider;
        private Provider cacheConfigProvider;
        private Provider cacheProvider;
        private Provider dataSourceProvider;
        private Provider bufferConfigProvider;
        /**
         * Kept as a field although only initialize passes it on; its value is the ExoPlayerConfig
         * supplied to create().
         */
        private Provider exoPlayerConfigProvider;
        private Provider exoPlayerProvider;
        private Provider clockProvider;
        /**
         * Self-reference handed to PlaylistComponentFactoryImpl so that child scopes reach this
         * instance's provider fields rather than building their own player-level objects.
         */
        private final PlayerComponentImpl playerComponent = this;

        @Override
        public Player getPlayer() {
            // The raw provider's get() returns Object, hence the cast. The first call builds the
            // PlayerImpl through its factory; later calls return the memoized instance.
            return (Player) playerProvider.get();
        }

        /**
         * Private so only PlayerFactoryImpl creates it. All wiring completes inside this
         * constructor, before any child scope can be made, which is what lets playlists read these
         * fields without null checks.
         */
        private PlayerComponentImpl(AppModule appModule, Context context, PlayerConfig playerConfig,
                LicenseKeyHolder licenseKeyHolder, ExoPlayerConfig exoPlayerConfig) {
            initialize(appModule, context, playerConfig, licenseKeyHolder, exoPlayerConfig);
        }

        /**
         * Each call returns a new factory bound to this player; playlists made through separate
         * factories still share this player's singletons because they all read the same fields.
         */
        @Override
        public PlaylistComponent.Factory playlistFactory() {
            return new PlaylistComponentFactoryImpl(playerComponent);
        }

        /**
         * Order matters throughout: each factory's create() receives the provider references as
         * they stand at that moment, so a field must be assigned above the line that passes it, or
         * that call gets a field that is still null. Several lines assign fields inside argument
         * expressions to meet this; Java evaluates the innermost assignment first.
         */
        private void initialize(AppModule appModule, Context context, PlayerConfig playerConfig,
                LicenseKeyHolder licenseKeyHolder, ExoPlayerConfig exoPlayerConfig) {
            // Wraps the caller's config so factories can take it like any other provider; every
            // get() returns the same object that was passed to create().
            playerConfigProvider = InstanceFactory.create(playerConfig);
            // Evaluated inside-out: contextProvider is assigned first, then mainLooperProvider
            // from it, then mainHandlerProvider from the looper, and last eventEmitterProvider
            // from the handler. The emitter is wired this early because most later services in
            // every scope take it.
            eventEmitterProvider = DoubleCheck.provider(EventEmitterFactory.create(mainHandlerProvider = DoubleCheck.provider(AppModule_ProvideMainHandlerFactory.create(appModule,
                    mainLooperProvider = DoubleCheck.provider(AppModule_ProvideMainLooperFactory.create(appModule, contextProvider = InstanceFactory.create(context)))))));
            // The reducer has no inputs and is memoized, so the store below receives one reducer
            // for the life of this player.
            reducerProvider = DoubleCheck.provider(ReducerFactory.create());
            // The local alias holds the same provider as the field and is used only for the store
            // call on the next line.
            Provider storeConfig = storeConfigProvider = DoubleCheck.provider(StoreConfigFactory.create(playerConfigProvider));
            // The player store is the base that each playlist store, and through it each source
            // store, is layered on, so all state in one player hangs off this single store.
            storeProvider = DoubleCheck.provider(StoreFactory.create(reducerProvider, storeConfig));
            // Device info takes both context and player config; it is passed on to the license,
            // time and render services and to many playlist and source services.
            deviceInfoProvider = DoubleCheck.provider(DeviceInfoFactory.create(contextProvider, playerConfigProvider));
            // Network monitor needs the emitter assigned above; each playlist's NetworkService
            // takes this same monitor, while sources build their own SourceNetworkMonitor.
            networkMonitorProvider = DoubleCheck.provider(NetworkMonitorFactory.create(contextProvider, eventEmitterProvider));
            // One coroutine scope per player; nearly every service in the playlist and source
            // scopes takes this provider, so they all share that scope.
            coroutineScopeProvider = DoubleCheck.provider(CoroutineScopeFactory.create());
            licenseKeyHolderProvider = InstanceFactory.create(licenseKeyHolder);
            // The license callback is memoized and also passed to each playlist's
            // ImpressionService, so that service and the license service below receive the same
            // callback object.
            Provider licenseCallback = licenseCallbackProvider = DoubleCheck.provider(LicenseCallbackFactory.create(coroutineScopeProvider));
            // License service takes six inputs, all assigned above, including the network monitor
            // and the callback.
            licenseServiceProvider = DoubleCheck.provider(LicenseServiceFactory.create(coroutineScopeProvider, eventEmitterProvider, licenseKeyHolderProvider, deviceInfoProvider, networkMonitorProvider, licenseCallback));
            // Metadata state is built from the store and later read by each playlist's
            // MetadataService.
            metadataStateProvider = DoubleCheck.provider(MetadataStateFactory.create(storeProvider));
            Provider bandwidthConfig = bandwidthConfigProvider = DoubleCheck.provider(BandwidthConfigFactory.create(playerConfigProvider));
            // The bandwidth meter is player-scoped, so every playlist's playback, video, audio and
            // player services and every source's manifest loader and bandwidth trackers receive
            // the same meter.
            bandwidthMeterProvider = DoubleCheck.provider(BandwidthMeterFactory.create(contextProvider, bandwidthConfig, playerConfigProvider));
            // Load control has no inputs; it is passed to ExoPlayer here and to the playlist and
            // source metadata decoders.
            loadControlProvider = DoubleCheck.provider(LoadControlFactory.create());
            // Inline assignment: cacheConfigProvider is set first, then the cache from it; the
            // local alias reuses the result for ExoPlayer's inputs.
            Provider cache = cacheProvider = DoubleCheck.provider(CacheFactory.create(cacheConfigProvider = DoubleCheck.provider(CacheConfigFactory.create())));
            // The data source provider depends on scope, cache and network monitor; playlist
            // VideoDataSource and OfflineService reuse it, so they read through the same cache.
            dataSourceProvider = DoubleCheck.provider(DataSourceProviderFactory.create(coroutineScopeProvider, cache, networkMonitorProvider));
            // Buffer config is also read by each source's LiveBuffer, so live buffering starts
            // from the same player-level settings.
            bufferConfigProvider = DoubleCheck.provider(BufferConfigFactory.create(contextProvider, playerConfigProvider));
            // InstanceFactory implements dagger.internal.Factory, so the cast succeeds; the typed
            // local is what ExoPlayerFactory.create receives as its last argument.
            dagger.internal.Factory exoPlayerConfigFactory = (dagger.internal.Factory) (exoPlayerConfigProvider = InstanceFactory.create(exoPlayerConfig));
            // ExoPlayer needs ten inputs, all assigned above; it is the most widely shared object
            // in the graph, read by player services, many playlist services and most source
            // services.
            exoPlayerProvider = DoubleCheck.provider(ExoPlayerFactory.create(contextProvider, storeProvider, coroutineScopeProvider, eventEmitterProvider, bandwidthMeterProvider, loadControlProvider, cacheProvider, dataSourceProvider, bufferConfigProvider, exoPlayerConfigFactory));
            // The clock feeds only TimeService here; LiveClock below wraps TimeService rather than
            // this clock.
            Provider clock = clockProvider = DoubleCheck.provider(ClockFactory.create());
            timeServiceProvider = DoubleCheck.provider(TimeServiceFactory.create(eventEmitterProvider, deviceInfoProvider, clock));
            // Takes exoPlayerProvider, so it must stay below the ExoPlayer wiring.
            playerStateServiceProvider = DoubleCheck.provider(PlayerStateServiceFactory.create(coroutineScopeProvider, storeProvider, eventEmitterProvider, exoPlayerProvider));
            surfaceHolderProvider = DoubleCheck.provider(SurfaceHolderFactory.create());
            // Display info is also read by each playlist's SubtitleRendererService.
            displayInfoProvider = DoubleCheck.provider(DisplayInfoFactory.create(contextProvider, eventEmitterProvider));
            // Inline: subtitle config is assigned first, then the parser built from it. The parser
            // provider is also read by each playlist's SubtitleRendererService, which therefore
            // shares this parser with the player's SubtitleService.
            Provider subtitleParser = subtitleParserProvider = DoubleCheck.provider(SubtitleParserFactory.create(subtitleConfigProvider = DoubleCheck.provider(SubtitleConfigFactory.create())));
            subtitleServiceProvider = DoubleCheck.provider(SubtitleServiceFactory.create(eventEmitterProvider, displayInfoProvider, subtitleParser));
            thumbnailServiceProvider = DoubleCheck.provider(ThumbnailServiceFactory.create(eventEmitterProvider));
            vrServiceProvider = DoubleCheck.provider(VrServiceFactory.create(eventEmitterProvider));
            // Advertising config has no inputs; it is shared by PlayerImpl, each playlist's
            // AdManager and the ad-player view, break and request handlers.
            advertisingConfigProvider = DoubleCheck.provider(AdvertisingConfigFactory.create());
            // The ad event sender exists only to feed the ad loader on the next line.
            Provider adEventSender = adEventSenderProvider = DoubleCheck.provider(AdEventSenderFactory.create(eventEmitterProvider));
            // The ad loader is reused by the ad-player scope for its view, listener, error, break
            // handlers and the ad player itself.
            adLoaderProvider = DoubleCheck.provider(AdLoaderFactory.create(contextProvider, playerConfigProvider, storeProvider, adEventSender));
            castConfigProvider = DoubleCheck.provider(CastConfigFactory.create(playerConfigProvider));
            // The cast context has no inputs and is passed only to the cast service below.
            Provider castContext = castContextProvider = DoubleCheck.provider(CastContextFactory.create());
            // The cast service is also given to each playlist's AdManager.
            castServiceProvider = DoubleCheck.provider(CastServiceFactory.create(contextProvider, eventEmitterProvider, castConfigProvider, castContext, playerConfigProvider));
            // Inline: dispatcherProvider is assigned before the playback timer that uses it. Both
            // are later read by playlist timeline objects, so they drive timing from the same
            // player-level timer and dispatcher.
            Provider playbackTimer = playbackTimerProvider = DoubleCheck.provider(PlaybackTimerFactory.create(dispatcherProvider = DoubleCheck.provider(DispatcherFactory.create()), contextProvider));
            // Timeline service needs the playback timer assigned just above.
            timelineServiceProvider = DoubleCheck.provider(TimelineServiceFactory.create(coroutineScopeProvider, storeProvider, eventEmitterProvider, playbackTimer));
            // This handler is also passed into each PlaylistController, so every playlist reports
            // through one player-level handler.
            timelineEventHandlerProvider = DoubleCheck.provider(TimelineEventHandlerFactory.create(mainHandlerProvider, eventEmitterProvider));
            // The event dispatcher is built on the main handler; the store below and the playlist
            // TimelineUpdater and TimelineCoordinator take it.
            Provider eventDispatcher = eventDispatcherProvider = DoubleCheck.provider(EventDispatcherFactory.create(mainHandlerProvider));
            // The timeline store takes the event dispatcher via the local alias from the line
            // above.
            Provider timelineStore = timelineStoreProvider = DoubleCheck.provider(TimelineStoreFactory.create(storeProvider, eventEmitterProvider, eventDispatcher));
            Provider timelineController;
            // The local alias is declared separately and then assigned together with the field so
            // that PlayerImpl's last argument can use it.
            timelineControllerProvider = timelineController = DoubleCheck.provider(TimelineControllerFactory.create(playbackTimerProvider, timelineStore));
            // PlayerImpl takes twenty-one providers, all assigned above; moving any of those lines
            // below this one would hand PlayerImplFactory a field that is still null.
            playerProvider = DoubleCheck.provider(PlayerImplFactory.create(playerConfigProvider, mainHandlerProvider, eventEmitterProvider, storeProvider, deviceInfoProvider, networkMonitorProvider, licenseServiceProvider, metadataStateProvider, exoPlayerProvider, timeServiceProvider, playerStateServiceProvider, surfaceHolderProvider, subtitleServiceProvider, thumbnailServiceProvider, vrServiceProvider, advertisingConfigProvider, adLoaderProvider, castServiceProvider,
                    timelineServiceProvider, timelineEventHandlerProvider, timelineController));
            // The providers from here down are not inputs of PlayerImpl; they are wired for the
            // playlist, source and ad scopes, which read them only after this constructor has
            // returned.
            mainDispatcherProvider = DoubleCheck.provider(MainDispatcherFactory.create());
            // The background executor is read by playlist VideoService and source
            // AdaptationService.
            backgroundExecutorProvider = DoubleCheck.provider(BackgroundExecutorFactory.create(contextProvider));
            // Taken by each playlist's ImpressionService.
            audioManagerProvider = DoubleCheck.provider(AppModule_ProvideAudioManagerFactory.create(appModule, contextProvider));
            // Taken by each source's AdaptationMonitor.
            powerManagerProvider = DoubleCheck.provider(AppModule_ProvidePowerManagerFactory.create(appModule, contextProvider));
            // LiveClock is built from TimeService, which is assigned above; each source's
            // LiveEdgeService reads it.
            liveClockProvider = DoubleCheck.provider(LiveClockFactory.create(timeServiceProvider));
            Provider graphicsContext = graphicsContextProvider = DoubleCheck.provider(GraphicsContextFactory.create());
            // RenderService takes the same surface holder provider as PlayerImpl, so both work
            // with one holder; each source's ManifestTransformer reads this service.
            renderServiceProvider = DoubleCheck.provider(RenderServiceFactory.create(surfaceHolderProvider, contextProvider, deviceInfoProvider, eventEmitterProvider, graphicsContext));
        }
    }

    /**
     * Playlist-scoped graph, one per PlaylistComponent.create call. Its DoubleCheck providers are
     * singletons within this playlist only, while player-scope objects reached through
     * playerComponent are shared with sibling playlists. Source and ad-player scopes read its
     * fields directly.
     */
    private static final class PlaylistComponentImpl implements PlaylistComponent {
        private Provider adScheduleItemsProvider;
        private Provider adListenerProvider;
        private Provider adSchedulerProvider;
        private Provider adControllerProvider;
        private Provider jsonDataBaseFactoryProvider;
        private Provider ioDispatcherProvider;
        private Provider adManagerProvider;
        private Provider adaptationConfigProvider;
        private Provider adServiceProvider;
        private Provider abrStrategyProvider;
        private Provider videoDataSourceProvider;
        private Provider trackSelectionServiceProvider;
        private Provider networkServiceProvider;
        private Provider vrRendererProvider;
        private Provider subtitleRendererServiceProvider;
        private Provider playlistPlayerServiceProvider;
        private Provider impressionServiceProvider;
        private Provider playlistThumbnailServiceProvider;
        private Provider bufferServiceProvider;
        private Provider timelineDispatcherProvider;
        private Provider timelineTimerProvider;
        private Provider timelineManagerProvider;
        private Provider timelinePositionProvider;
        private Provider timelineSeekerProvider;
        private Provider timelineUpdaterProvider;
        private Provider timelineHandlerProvider;
        private Provider playlistTransitionServiceProvider;
        private Provider trackTimelineProvider;
        private Provider transitionCoordinatorProvider;
        private Provider trackChangeListenerProvider;
        private Provider audioTrackSwitcherProvider;
        private Provider playlistSeekServiceProvider;
        private Provider trackEventServiceProvider;
        private Provider playlistConfigProvider;
        private Provider thumbnailLoaderProvider;
        private Provider playlistOptionsProvider;
        private Provider metadataServiceProvider;
        private Provider playlistStoreProvider;
        private Provider metadataDecoderProvider;
        private Provider playlistApiProvider;
        private Provider offlineServiceProvider;
        private Provider sourceRegistryProvider;
        private Provider manifestServiceProvider;
        private Provider playlistBandwidthMeterProvider;
        private Provider streamingServiceProvider;
        private Provider playbackServiceProvider;
        private Provider textTrackServiceProvider;
        private Provider trackManagerProvider;
        private Provider sourceSwitchPolicyProvider;
        private Provider metadataParserProvider;
        private Provider sourceSwitchCoordinatorProvider;
        private Provider trackMetadataProvider;
        private Provider videoTimelineProvider;
        private Provider trackSelectorProvider;
        private Provider audioTimelineProvider;
        private Provider trackServiceProvider;
        private Provider timelineStateProvider;
        private Provider audioTrackServiceProvider;
        private Provider timelineEventProvider;
        private Provider videoQualityServiceProvider;
        private Provider subtitleRendererProvider;
        private Provider sourceSwitchServiceProvider;
        private Provider playlistTimelineServiceProvider;
        private Provider trackStateProvider;
        private Provider timelineCoordinatorProvider;
        private Provider seekServiceProvider;
        private Provider textTimelineProvider;
        private Provider playbackPositionProvider;
        private Provider qualityTimelineProvider;
        private Provider textServiceProvider;
        private Provider playlistControllerProvider;
        private Provider videoServiceProvider;
        private Provider adTrackingServiceProvider;
        private Provider audioServiceProvider;
        private Provider adPlaybackStateProvider;
        private Provider adBreakRegistryProvider;
        private Provider adBreakLoaderProvider;
        private Provider adScheduleConfigProvider;
        private Provider adBreakSchedulerProvider;
        private Provider adScheduleProvider;
        private Provider adPlaybackServiceProvider;
        /**
         * Self-reference handed to the source and ad-player factories.
         */
        private final PlaylistComponentImpl playlistComponent = this;
        /**
         * Parent scope whose provider fields are read on nearly every wiring line of initialize.
         */
        private final PlayerComponentImpl playerComponent;

        /**
         * The parent must be stored before initialize runs, since initialize dereferences
         * playerComponent throughout.
         */
        private PlaylistComponentImpl(PlayerComponentImpl playerComponent, PlaylistModule playlistModule,
                PlaylistConfig playlistConfig) {
            this.playerComponent = playerComponent;
            initialize(playlistModule, playlistConfig);
        }

        /**
         * Assignment order carries the same rule as the player scope: each provider must be set
         * above the line that passes it. The ad and adaptation providers near the end are read
         * only by source and ad-player scopes, which are built after this method returns.
         */
        private void initialize(PlaylistModule playlistModule, PlaylistConfig playlistConfig) {
            // Also passed to PlaylistApi and PlaylistController, so both read the same config
            // object.
            playlistConfigProvider = InstanceFactory.create(playlistConfig);
            // Options derive from the player config and this playlist's config together.
            playlistOptionsProvider = DoubleCheck.provider(PlaylistOptionsFactory.create(playerComponent.playerConfigProvider, playlistConfigProvider));
            // The playlist store is layered on the player store; each source's store is later
            // layered on this one.
            playlistStoreProvider = DoubleCheck.provider(PlaylistStoreFactory.create(playerComponent.storeProvider, playlistOptionsProvider));
            // The local alias and the field are the same provider; SourceRegistry,
            // ThumbnailLoader, PlaylistController and the playlistApi() getter all receive it, so
            // they share one PlaylistApi.
            Provider playlistApi = playlistApiProvider = DoubleCheck.provider(PlaylistApiFactory.create(playerComponent.eventEmitterProvider, playlistStoreProvider, playlistConfigProvider, playerComponent.playerConfigProvider));
            // The source registry needs the store and API above; most playlist services and many
            // source services take it, which makes it the link between sources in one playlist.
            sourceRegistryProvider = DoubleCheck.provider(SourceRegistryFactory.create(playlistStoreProvider, playlistApi));
            // The per-playlist meter uses the player store and the source registry.
            playlistBandwidthMeterProvider = DoubleCheck.provider(PlaylistBandwidthMeterFactory.create(playerComponent.storeProvider, sourceRegistryProvider));
            // Playback service takes both the player-level bandwidth meter and this playlist's
            // meter.
            playbackServiceProvider = DoubleCheck.provider(PlaybackServiceFactory.create(playerComponent.eventEmitterProvider, playerComponent.contextProvider, playerComponent.playerConfigProvider, sourceRegistryProvider, playerComponent.bandwidthMeterProvider, playlistBandwidthMeterProvider, playerComponent.exoPlayerProvider));
            // Track manager mixes player inputs (ExoPlayer, main dispatcher, scope, config) with
            // the playlist store and registry.
            trackManagerProvider = DoubleCheck.provider(TrackManagerFactory.create(playlistStoreProvider, playerComponent.exoPlayerProvider, playerComponent.mainDispatcherProvider, playerComponent.coroutineScopeProvider, playerComponent.playerConfigProvider, sourceRegistryProvider));
            // Inline: metadataParserProvider is assigned first and TrackMetadata is built on it.
            trackMetadataProvider = DoubleCheck.provider(TrackMetadataFactory.create(metadataParserProvider = DoubleCheck.provider(MetadataParserFactory.create(sourceRegistryProvider))));
            trackSelectorProvider = DoubleCheck.provider(TrackSelectorFactory.create(playerComponent.exoPlayerProvider));
            // TrackService depends on the track manager, metadata and selector above; it is in
            // turn used by source switching, playback position, ad tracking and playback, the VR
            // renderer and the ad-player request handler.
            trackServiceProvider = DoubleCheck.provider(TrackServiceFactory.create(playerComponent.coroutineScopeProvider, playlistStoreProvider, playerComponent.eventEmitterProvider, playerComponent.deviceInfoProvider, playerComponent.exoPlayerProvider, trackManagerProvider, trackMetadataProvider, trackSelectorProvider, sourceRegistryProvider));
            // Audio track service is shared by PlaylistPlayerService and AudioTrackSwitcher.
            audioTrackServiceProvider = DoubleCheck.provider(AudioTrackServiceFactory.create(playlistStoreProvider, sourceRegistryProvider, playerComponent.exoPlayerProvider));
            videoQualityServiceProvider = DoubleCheck.provider(VideoQualityServiceFactory.create(playerComponent.coroutineScopeProvider, playlistStoreProvider, playerComponent.playerConfigProvider, playerComponent.eventEmitterProvider));
            // SourceSwitchService needs TrackService, so it follows it; SeekService below needs
            // this one.
            sourceSwitchServiceProvider = DoubleCheck.provider(SourceSwitchServiceFactory.create(playlistStoreProvider, sourceRegistryProvider, trackServiceProvider));
            // Track state reads only the playlist store and is passed to SeekService.
            trackStateProvider = DoubleCheck.provider(TrackStateFactory.create(playlistStoreProvider));
            // Inline: seekServiceProvider is assigned inside PlaybackPosition's argument list,
            // after sourceSwitchService and trackState, which SeekService takes. PlaybackPosition
            // is then used by seeking, thumbnails, ads and the timeline coordinator.
            playbackPositionProvider = DoubleCheck.provider(PlaybackPositionFactory.create(seekServiceProvider = DoubleCheck.provider(SeekServiceFactory.create(playerComponent.coroutineScopeProvider, playlistStoreProvider, playerComponent.eventEmitterProvider, playerComponent.deviceInfoProvider, playerComponent.exoPlayerProvider, sourceRegistryProvider, sourceSwitchServiceProvider, trackStateProvider)), trackServiceProvider));
            // Text service is also wrapped by TextTrackService further down.
            textServiceProvider = DoubleCheck.provider(TextServiceFactory.create(playlistStoreProvider, playerComponent.eventEmitterProvider, playerComponent.exoPlayerProvider));
            // Video service takes eight shared inputs, most from the player scope, including the
            // bandwidth meter and its config.
            videoServiceProvider = DoubleCheck.provider(VideoServiceFactory.create(playerComponent.eventEmitterProvider, playerComponent.backgroundExecutorProvider, sourceRegistryProvider, playerComponent.deviceInfoProvider, playerComponent.exoPlayerProvider, playerComponent.bandwidthMeterProvider, playerComponent.bandwidthConfigProvider, playerComponent.mainHandlerProvider));
            // Audio service takes the same set as video service minus the background executor.
            audioServiceProvider = DoubleCheck.provider(AudioServiceFactory.create(playerComponent.eventEmitterProvider, sourceRegistryProvider, playerComponent.deviceInfoProvider, playerComponent.exoPlayerProvider, playerComponent.bandwidthMeterProvider, playerComponent.bandwidthConfigProvider, playerComponent.mainHandlerProvider));
            // The ad break registry has no inputs and is memoized, so the scheduler, manager,
            // break loader, ad playback service and ad-player break handler all see one registry
            // per playlist.
            adBreakRegistryProvider = DoubleCheck.provider(AdBreakRegistryFactory.create());
            // Inline chain, innermost first: schedule config from the player config, then the
            // schedule, then the schedule items; adScheduleItemsProvider is later also given to
            // AdPlaybackService.
            adScheduleItemsProvider = DoubleCheck.provider(AdScheduleItemsFactory.create(adScheduleProvider = DoubleCheck.provider(AdScheduleFactory.create(adScheduleConfigProvider = DoubleCheck.provider(AdScheduleConfigFactory.create(playerComponent.playerConfigProvider))))));
            // The scheduler combines schedule items with the break registry.
            adSchedulerProvider = DoubleCheck.provider(AdSchedulerFactory.create(playerComponent.coroutineScopeProvider, adScheduleItemsProvider, adBreakRegistryProvider));
            // Not wrapped in DoubleCheck, so every get() returns a new ComponentFactoryImpl, and
            // every create() on such a factory builds a fresh JsonDataBaseImpl with its own
            // ad-player singletons.
            jsonDataBaseFactoryProvider = new Provider() {
                @Override
                public JsonDataBase.Factory get() {
                    // Qualified this is needed because a bare this inside the anonymous class
                    // would be the Provider itself, not the playlist component.
                    return new ComponentFactoryImpl(PlaylistComponentImpl.this.playerComponent, PlaylistComponentImpl.this.playlistComponent);
                }
            };
            // AdManager receives the factory provider rather than an ad player, so an ad-player
            // graph is built only when AdManager asks for one.
            adManagerProvider = DoubleCheck.provider(AdManagerFactory.create(playerComponent.eventEmitterProvider, playerComponent.playerConfigProvider, playerComponent.advertisingConfigProvider, adBreakRegistryProvider, adSchedulerProvider, jsonDataBaseFactoryProvider, playerComponent.castServiceProvider));
            // The ad service sits on the ad manager and the playlist store.
            adServiceProvider = DoubleCheck.provider(AdServiceFactory.create(playerComponent.coroutineScopeProvider, playlistStoreProvider, adManagerProvider));
            // Video data source wraps the player-level data source provider with the main
            // dispatcher.
            videoDataSourceProvider = DoubleCheck.provider(VideoDataSourceFactory.create(playerComponent.dataSourceProvider, playerComponent.mainDispatcherProvider));
            // Track selection service takes the track selector assigned earlier, so it and
            // TrackService share one selector.
            trackSelectionServiceProvider = DoubleCheck.provider(TrackSelectionServiceFactory.create(playerComponent.coroutineScopeProvider, playerComponent.exoPlayerProvider, playerComponent.eventEmitterProvider, sourceRegistryProvider, trackSelectorProvider));
            // Network service needs the track selection service from the line above.
            networkServiceProvider = DoubleCheck.provider(NetworkServiceFactory.create(playerComponent.networkMonitorProvider, playerComponent.exoPlayerProvider, trackSelectionServiceProvider, sourceRegistryProvider));
            // The VR renderer is built from TrackService; PlaylistTimelineService receives the
            // same renderer.
            vrRendererProvider = DoubleCheck.provider(VrRendererFactory.create(trackServiceProvider));
            // Shares the player's subtitle service and parser, so rendering uses the same parser
            // instance as the player.
            subtitleRendererServiceProvider = DoubleCheck.provider(SubtitleRendererServiceFactory.create(playerComponent.eventEmitterProvider, sourceRegistryProvider, playerComponent.displayInfoProvider, playerComponent.subtitleServiceProvider, playerComponent.subtitleParserProvider));
            // PlaylistPlayerService takes nineteen providers, all assigned above, spanning tracks,
            // playback position, media services, ads, network, VR and subtitles.
            playlistPlayerServiceProvider = DoubleCheck.provider(PlaylistPlayerServiceFactory.create(playlistStoreProvider, playerComponent.eventEmitterProvider, playerComponent.deviceInfoProvider, trackServiceProvider, audioTrackServiceProvider, videoQualityServiceProvider, playbackPositionProvider, textServiceProvider, videoServiceProvider, audioServiceProvider, adManagerProvider, adServiceProvider, videoDataSourceProvider, networkServiceProvider, vrRendererProvider, subtitleRendererServiceProvider, playerComponent.subtitleServiceProvider, playerComponent.bandwidthMeterProvider, playerComponent.exoPlayerProvider));
            // Impression service takes the player's license key holder and license callback, so it
            // reads the same objects as the license service.
            impressionServiceProvider = DoubleCheck.provider(ImpressionServiceFactory.create(playerComponent.coroutineScopeProvider, playlistStoreProvider, playerComponent.eventEmitterProvider, playerComponent.licenseKeyHolderProvider, playerComponent.deviceInfoProvider, playerComponent.audioManagerProvider, playerComponent.licenseCallbackProvider, playerComponent.mainDispatcherProvider));
            // Playlist thumbnail service is later passed to TimelinePosition and
            // PlaylistController.
            playlistThumbnailServiceProvider = DoubleCheck.provider(PlaylistThumbnailServiceFactory.create(playlistStoreProvider, playerComponent.exoPlayerProvider, playerComponent.eventEmitterProvider, sourceRegistryProvider));
            // Buffer service reads the playlist store, emitter and ExoPlayer.
            bufferServiceProvider = DoubleCheck.provider(BufferServiceFactory.create(playlistStoreProvider, playerComponent.eventEmitterProvider, playerComponent.exoPlayerProvider));
            // Timeline dispatcher builds on the player-level dispatcher and scope.
            timelineDispatcherProvider = DoubleCheck.provider(TimelineDispatcherFactory.create(playerComponent.dispatcherProvider, playerComponent.coroutineScopeProvider, playerComponent.eventEmitterProvider));
            // Timeline timer takes the player playback timer, player store and source registry.
            timelineTimerProvider = DoubleCheck.provider(TimelineTimerFactory.create(playerComponent.playbackTimerProvider, sourceRegistryProvider, playerComponent.storeProvider, playerComponent.coroutineScopeProvider));
            // Timeline manager needs the dispatcher and timer from the two lines above.
            timelineManagerProvider = DoubleCheck.provider(TimelineManagerFactory.create(playerComponent.playerConfigProvider, playerComponent.dispatcherProvider, sourceRegistryProvider, playerComponent.playbackTimerProvider, timelineDispatcherProvider, timelineTimerProvider));
            // The local alias feeds TimelineSeeker; the field is also read by every source's
            // SourceController, so all sources in a playlist share this position.
            Provider timelinePosition = timelinePositionProvider = DoubleCheck.provider(TimelinePositionFactory.create(playerComponent.eventEmitterProvider, playlistThumbnailServiceProvider));
            // Seeker combines the timeline timer with the position above.
            timelineSeekerProvider = DoubleCheck.provider(TimelineSeekerFactory.create(timelineTimerProvider, timelinePosition));
            // Updater needs the seeker, which is why it comes after it.
            timelineUpdaterProvider = DoubleCheck.provider(TimelineUpdaterFactory.create(playerComponent.playbackTimerProvider, timelineSeekerProvider, playerComponent.eventDispatcherProvider, playerComponent.eventEmitterProvider, playerComponent.mainHandlerProvider));
            // The timeline handler takes the updater and timer above; many later timeline objects
            // take it in turn, so it must be wired before them.
            timelineHandlerProvider = DoubleCheck.provider(TimelineHandlerFactory.create(playerComponent.playbackTimerProvider, playerComponent.mainHandlerProvider, playerComponent.eventEmitterProvider, sourceRegistryProvider, timelineUpdaterProvider, timelineTimerProvider));
            // Transition service needs the timeline manager and handler assigned above.
            playlistTransitionServiceProvider = DoubleCheck.provider(PlaylistTransitionServiceFactory.create(playlistStoreProvider, sourceRegistryProvider, timelineManagerProvider, playerComponent.playbackTimerProvider, timelineHandlerProvider, playerComponent.mainHandlerProvider, playerComponent.eventEmitterProvider, playerComponent.deviceInfoProvider));
            // The track timeline local feeds the transition coordinator on the next line; the
            // field also goes to PlaylistTimelineService.
            Provider trackTimeline = trackTimelineProvider = DoubleCheck.provider(TrackTimelineFactory.create(timelineHandlerProvider, playerComponent.eventEmitterProvider, playerComponent.deviceInfoProvider));
            // Transition coordinator joins the transition service with the track timeline.
            transitionCoordinatorProvider = DoubleCheck.provider(TransitionCoordinatorFactory.create(playlistTransitionServiceProvider, trackTimeline));
            // Track change listener is built on the timeline handler.
            trackChangeListenerProvider = DoubleCheck.provider(TrackChangeListenerFactory.create(timelineHandlerProvider));
            // AudioTrackSwitcher is shared by the seek service, track event service and
            // PlaylistController.
            audioTrackSwitcherProvider = DoubleCheck.provider(AudioTrackSwitcherFactory.create(playerComponent.coroutineScopeProvider, playlistStoreProvider, audioTrackServiceProvider, trackChangeListenerProvider));
            // The seek service needs playback position, transition coordinator and audio track
            // switcher, all wired above.
            playlistSeekServiceProvider = DoubleCheck.provider(PlaylistSeekServiceFactory.create(playerComponent.coroutineScopeProvider, playlistStoreProvider, playerComponent.eventEmitterProvider, playbackPositionProvider, transitionCoordinatorProvider, audioTrackSwitcherProvider));
            // Track event service reuses the audio track switcher from above.
            trackEventServiceProvider = DoubleCheck.provider(TrackEventServiceFactory.create(playerComponent.coroutineScopeProvider, playlistStoreProvider, playerComponent.eventEmitterProvider, sourceRegistryProvider, playerComponent.exoPlayerProvider, audioTrackSwitcherProvider));
            // Thumbnail loader reads the playlist API field, which holds the same provider as the
            // earlier local alias, along with playback and timeline providers.
            thumbnailLoaderProvider = DoubleCheck.provider(ThumbnailLoaderFactory.create(playlistStoreProvider, playlistApiProvider, sourceRegistryProvider, playerComponent.eventEmitterProvider, playbackServiceProvider, timelineManagerProvider, playbackPositionProvider, transitionCoordinatorProvider));
            // Metadata service reads the player-level metadata state together with the source
            // registry.
            metadataServiceProvider = DoubleCheck.provider(MetadataServiceFactory.create(sourceRegistryProvider, playerComponent.metadataStateProvider));
            // Metadata decoder uses the player's load control.
            metadataDecoderProvider = DoubleCheck.provider(MetadataDecoderFactory.create(playerComponent.coroutineScopeProvider, playlistStoreProvider, playerComponent.loadControlProvider));
            // Offline service shares the player's data source provider with VideoDataSource.
            offlineServiceProvider = DoubleCheck.provider(OfflineServiceFactory.create(playerComponent.coroutineScopeProvider, playlistStoreProvider, playerComponent.eventEmitterProvider, sourceRegistryProvider, playerComponent.exoPlayerProvider, playerComponent.dataSourceProvider));
            manifestServiceProvider = DoubleCheck.provider(ManifestServiceFactory.create(playlistStoreProvider, sourceRegistryProvider, playerComponent.exoPlayerProvider));
            // Streaming service is passed only to PlaylistController.
            streamingServiceProvider = DoubleCheck.provider(StreamingServiceFactory.create(playerComponent.coroutineScopeProvider, playlistStoreProvider, sourceRegistryProvider, playerComponent.eventEmitterProvider, playerComponent.exoPlayerProvider));
            // TextTrackService wraps the text service assigned earlier.
            textTrackServiceProvider = DoubleCheck.provider(TextTrackServiceFactory.create(playlistStoreProvider, playerComponent.coroutineScopeProvider, textServiceProvider));
            // The switch policy combines the switch service with the player config.
            sourceSwitchPolicyProvider = DoubleCheck.provider(SourceSwitchPolicyFactory.create(sourceSwitchServiceProvider, playerComponent.playerConfigProvider));
            // The switch coordinator takes the policy above plus track manager and track service.
            sourceSwitchCoordinatorProvider = DoubleCheck.provider(SourceSwitchCoordinatorFactory.create(playlistStoreProvider, sourceRegistryProvider, playerComponent.coroutineScopeProvider, sourceSwitchServiceProvider, trackManagerProvider, trackServiceProvider, sourceSwitchPolicyProvider));
            // Video and audio timelines both take the timeline handler, emitter and source
            // registry.
            videoTimelineProvider = DoubleCheck.provider(VideoTimelineFactory.create(timelineHandlerProvider, playerComponent.eventEmitterProvider, sourceRegistryProvider));
            audioTimelineProvider = DoubleCheck.provider(AudioTimelineFactory.create(timelineHandlerProvider, playerComponent.eventEmitterProvider, sourceRegistryProvider));
            // Timeline state and event read the playlist store and timeline handler.
            timelineStateProvider = DoubleCheck.provider(TimelineStateFactory.create(playlistStoreProvider, timelineHandlerProvider));
            timelineEventProvider = DoubleCheck.provider(TimelineEventFactory.create(playlistStoreProvider, timelineHandlerProvider));
            // Subtitle renderer has no inputs and is passed only to PlaylistTimelineService.
            subtitleRendererProvider = DoubleCheck.provider(SubtitleRendererFactory.create());
            // PlaylistTimelineService takes seventeen providers, all wired above; several of them
            // are also passed straight into PlaylistController and TimelineCoordinator.
            playlistTimelineServiceProvider = DoubleCheck.provider(PlaylistTimelineServiceFactory.create(playlistStoreProvider, playerComponent.playbackTimerProvider, timelineHandlerProvider, playerComponent.eventEmitterProvider, playerComponent.deviceInfoProvider, trackTimelineProvider, trackChangeListenerProvider, transitionCoordinatorProvider, videoTimelineProvider, audioTimelineProvider, timelineStateProvider, timelineEventProvider, vrRendererProvider, subtitleRendererProvider, timelinePositionProvider, timelineTimerProvider, timelineUpdaterProvider));
            // TimelineCoordinator needs PlaylistTimelineService, so it follows it.
            timelineCoordinatorProvider = DoubleCheck.provider(TimelineCoordinatorFactory.create(playlistStoreProvider, playerComponent.eventEmitterProvider, sourceRegistryProvider, thumbnailLoaderProvider, playbackPositionProvider, playlistPlayerServiceProvider, timelineManagerProvider, playlistTimelineServiceProvider, playerComponent.eventDispatcherProvider));
            // Text and quality timelines each take the scope, playlist store and timeline handler.
            textTimelineProvider = DoubleCheck.provider(TextTimelineFactory.create(playerComponent.coroutineScopeProvider, playlistStoreProvider, timelineHandlerProvider));
            qualityTimelineProvider = DoubleCheck.provider(QualityTimelineFactory.create(playerComponent.coroutineScopeProvider, playlistStoreProvider, timelineHandlerProvider));
            // PlaylistController gathers twenty-seven providers, all assigned above, including the
            // player-level timeline event handler; none of the ad providers wired below are among
            // its inputs.
            playlistControllerProvider = DoubleCheck.provider(PlaylistControllerFactory.create(playlistConfigProvider, playlistStoreProvider, playerComponent.eventEmitterProvider, playlistApiProvider, sourceRegistryProvider, playbackServiceProvider, playlistPlayerServiceProvider, impressionServiceProvider, playlistThumbnailServiceProvider, bufferServiceProvider, playlistSeekServiceProvider, trackEventServiceProvider, thumbnailLoaderProvider, metadataServiceProvider, metadataDecoderProvider,
                    offlineServiceProvider, manifestServiceProvider, streamingServiceProvider, textTrackServiceProvider, audioTrackSwitcherProvider, sourceSwitchCoordinatorProvider, playerComponent.timelineEventHandlerProvider, timelineManagerProvider, playlistTimelineServiceProvider, timelineCoordinatorProvider, textTimelineProvider, qualityTimelineProvider));
            // Ad tracking service uses track service and playback position from earlier.
            adTrackingServiceProvider = DoubleCheck.provider(AdTrackingServiceFactory.create(playerComponent.eventEmitterProvider, trackServiceProvider, playlistStoreProvider, playerComponent.coroutineScopeProvider, playbackPositionProvider, playerComponent.mainHandlerProvider, playerComponent.playerConfigProvider));
            // Ad playback state uses the same track service and playback position.
            adPlaybackStateProvider = DoubleCheck.provider(AdPlaybackStateFactory.create(playlistStoreProvider, playerComponent.eventEmitterProvider, trackServiceProvider, playbackPositionProvider));
            // Inline: adBreakLoaderProvider is assigned first from the break registry and emitter,
            // then the break scheduler is built on it.
            adBreakSchedulerProvider = DoubleCheck.provider(AdBreakSchedulerFactory.create(adBreakLoaderProvider = DoubleCheck.provider(AdBreakLoaderFactory.create(adBreakRegistryProvider,
                    playerComponent.eventEmitterProvider))));
            // Ad playback service brings together schedule items, break registry, break scheduler
            // and playback state.
            adPlaybackServiceProvider = DoubleCheck.provider(AdPlaybackServiceFactory.create(playerComponent.coroutineScopeProvider, trackServiceProvider, playerComponent.eventEmitterProvider, adPlaybackStateProvider, playlistStoreProvider, adScheduleItemsProvider, adBreakRegistryProvider, playerComponent.playerConfigProvider, adBreakSchedulerProvider));
            // Not wrapped in DoubleCheck, so every get() goes back to the module factory; the
            // PlaylistModule behind it is new for each playlist.
            adListenerProvider = PlaylistModule_ProvideAdListenerFactory.create(playlistModule);
            // The ad controller is read by the ad-player scope, so it must be assigned before any
            // JsonDataBaseImpl is built; nothing in this method calls get() on
            // jsonDataBaseFactoryProvider.
            adControllerProvider = DoubleCheck.provider(AdControllerFactory.create(playerComponent.eventEmitterProvider, adTrackingServiceProvider, adPlaybackServiceProvider, adListenerProvider));
            // The IO dispatcher is read by source-scope startup bitrate, adaptation and download
            // executor.
            ioDispatcherProvider = DoubleCheck.provider(IoDispatcherFactory.create());
            // Inline: adaptation config first, then the ABR strategy; the strategy is read only by
            // source AdaptationService, which is built after this method returns.
            abrStrategyProvider = DoubleCheck.provider(AbrStrategyFactory.create(adaptationConfigProvider = DoubleCheck.provider(AdaptationConfigFactory.create())));
        }

        @Override
        public PlaylistApi playlistApi() {
            // Returns the same memoized PlaylistApi that SourceRegistry and PlaylistController
            // hold.
            return (PlaylistApi) playlistApiProvider.get();
        }

        @Override
        public PlaylistController playlistController() {
            // The first call builds the controller and, through its factory, whatever it asks for;
            // later calls return the same controller.
            return (PlaylistController) playlistControllerProvider.get();
        }

        @Override
        public SourceComponent.Factory sourceFactory() {
            // Each call returns a new factory bound to this playlist and its player, so sources
            // made from it share this playlist's registry and store.
            return new SourceComponentFactoryImpl(playerComponent, playlistComponent);
        }
    }

    /**
     * Source-scoped graph, one per SourceComponent.create call with its own id, emitter and live
     * config. Its memoized providers are singletons per source; it reads playlist and player
     * fields for shared objects.
     */
    private static final class SourceComponentImpl implements SourceComponent {
        private Provider bitrateConfigProvider;
        private Provider bitrateEstimatorProvider;
        private Provider bitrateSelectorProvider;
        private Provider startupBitrateProvider;
        private Provider liveEdgeConfigProvider;
        private Provider liveEdgeCalculatorProvider;
        private Provider adaptationServiceProvider;
        private Provider timeShiftConfigProvider;
        private Provider seekConfigProvider;
        private Provider playbackConfigProvider;
        private Provider sourceConfigProvider;
        private Provider liveBufferProvider;
        private Provider sourceLiveConfigProvider;
        private Provider liveEdgeServiceProvider;
        private Provider latencyConfigProvider;
        private Provider latencyControllerProvider;
        private Provider streamingEventProvider;
        private Provider mediaSourceConfigProvider;
        private Provider tweaksConfigProvider;
        private Provider liveSourceServiceProvider;
        private Provider videoEventServiceProvider;
        private Provider offlinePlaybackProvider;
        private Provider offlineTimeShiftProvider;
        private Provider downloadExecutorProvider;
        private Provider downloadConfigProvider;
        private Provider downloaderProvider;
        private Provider downloadServiceProvider;
        private Provider sourceTrackEventProvider;
        private Provider sourceRenderServiceProvider;
        private Provider sourceIdProvider;
        private Provider manifestTransformerProvider;
        private Provider sourceReducerProvider;
        private Provider sourceMetadataDecoderProvider;
        private Provider sourceStoreProvider;
        private Provider sourceMetadataServiceProvider;
        private Provider sourceEventEmitterProvider;
        private Provider streamingStateProvider;
        private Provider combinedEventEmitterProvider;
        private Provider streamingLoaderProvider;
        private Provider sourceTrackServiceProvider;
        private Provider videoBandwidthProvider;
        private Provider sourceItemServiceProvider;
        private Provider textEventServiceProvider;
        private Provider streamingConfigProvider;
        private Provider textBandwidthProvider;
        private Provider sourceNetworkMonitorProvider;
        private Provider textStateProvider;
        private Provider videoTrackParserProvider;
        private Provider qualityEventServiceProvider;
        private Provider segmentParserProvider;
        private Provider qualitySwitchProvider;
        private Provider textTrackParserProvider;
        private Provider qualityBandwidthProvider;
        private Provider audioTrackParserProvider;
        private Provider audioStateProvider;
        private Provider qualityConfigProvider;
        private Provider sourceStreamingServiceProvider;
        private Provider qualityParserProvider;
        private Provider sourceControllerProvider;
        private Provider streamingManifestParserProvider;
        private Provider manifestConfigProvider;
        private Provider metadataExtractorProvider;
        private Provider metadataHandlerProvider;
        private Provider streamingQualityProvider;
        private Provider manifestLoaderProvider;
        private Provider adaptationStateProvider;
        private Provider adaptationMonitorProvider;
        /**
         * Self-reference mirroring the other scopes.
         */
        private final SourceComponentImpl sourceComponent = this;
        private final PlayerComponentImpl playerComponent;
        /**
         * Parent playlist scope, whose registry, store, timeline position, IO dispatcher and ABR
         * strategy this source reads.
         */
        private final PlaylistComponentImpl playlistComponent;

        /**
         * Same ordering rule as the other scopes. The playlist fields read here are all assigned
         * in the playlist's initialize, which finished before sourceFactory() could be called.
         */
        private void initialize(String sourceId, SourceEventEmitter sourceEventEmitter, SourceLiveConfig sourceLiveConfig) {
            // Inline: sourceIdProvider is assigned first and the reducer is built from it. The id
            // is wrapped by InstanceFactory, so every dependent below receives the same string.
            sourceReducerProvider = DoubleCheck.provider(SourceReducerFactory.create(sourceIdProvider = InstanceFactory.create(sourceId)));
            // Source store is layered on the playlist store with this source's reducer.
            sourceStoreProvider = DoubleCheck.provider(SourceStoreFactory.create(playlistComponent.playlistStoreProvider, sourceReducerProvider));
            // Inline: the per-source emitter is wrapped first, then combined with the player
            // emitter; most source services take the combined one rather than either input.
            combinedEventEmitterProvider = DoubleCheck.provider(CombinedEventEmitterFactory.create(sourceEventEmitterProvider = InstanceFactory.create(sourceEventEmitter), playerComponent.eventEmitterProvider));
            sourceTrackServiceProvider = DoubleCheck.provider(SourceTrackServiceFactory.create(playerComponent.coroutineScopeProvider, sourceStoreProvider, combinedEventEmitterProvider));
            sourceItemServiceProvider = DoubleCheck.provider(SourceItemServiceFactory.create(sourceIdProvider, combinedEventEmitterProvider, sourceStoreProvider, playlistComponent.sourceRegistryProvider));
            // Streaming config depends only on device info and is shared by the video and audio
            // track parsers.
            streamingConfigProvider = DoubleCheck.provider(StreamingConfigFactory.create(playerComponent.deviceInfoProvider));
            // This source's own network monitor; the track and quality parsers, bitrate logic,
            // latency control and download service here take it instead of the player's.
            sourceNetworkMonitorProvider = DoubleCheck.provider(SourceNetworkMonitorFactory.create(playerComponent.contextProvider, combinedEventEmitterProvider));
            videoTrackParserProvider = DoubleCheck.provider(VideoTrackParserFactory.create(sourceIdProvider, playlistComponent.sourceRegistryProvider, streamingConfigProvider, sourceNetworkMonitorProvider));
            // Segment parser has no inputs and feeds only the text track parser.
            segmentParserProvider = DoubleCheck.provider(SegmentParserFactory.create());
            textTrackParserProvider = DoubleCheck.provider(TextTrackParserFactory.create(playerComponent.playerConfigProvider, sourceIdProvider, playlistComponent.sourceRegistryProvider, segmentParserProvider));
            audioTrackParserProvider = DoubleCheck.provider(AudioTrackParserFactory.create(sourceIdProvider, playlistComponent.sourceRegistryProvider, streamingConfigProvider, sourceNetworkMonitorProvider));
            qualityConfigProvider = DoubleCheck.provider(QualityConfigFactory.create());
            // The quality parser takes the audio track parser, so it follows it; the local alias
            // passes it on to the manifest parser.
            Provider qualityParser = qualityParserProvider = DoubleCheck.provider(QualityParserFactory.create(sourceIdProvider, playlistComponent.sourceRegistryProvider, audioTrackParserProvider, sourceNetworkMonitorProvider, qualityConfigProvider));
            // The manifest parser needs the video, text and quality parsers above; the manifest
            // loader and streaming loader both take it.
            streamingManifestParserProvider = DoubleCheck.provider(StreamingManifestParserFactory.create(sourceIdProvider, sourceStoreProvider, videoTrackParserProvider, textTrackParserProvider, qualityParser, combinedEventEmitterProvider));
            // Manifest config depends on device info; the local alias feeds the metadata
            // extractor, and the field also goes to LiveEdgeService and SourceController.
            Provider manifestConfig = manifestConfigProvider = DoubleCheck.provider(ManifestConfigFactory.create(playerComponent.deviceInfoProvider));
            metadataExtractorProvider = DoubleCheck.provider(MetadataExtractorFactory.create(sourceIdProvider, sourceStoreProvider, manifestConfig));
            // Metadata handler combines the extractor with ExoPlayer, scope and the player
            // dispatcher.
            metadataHandlerProvider = DoubleCheck.provider(MetadataHandlerFactory.create(sourceIdProvider, sourceStoreProvider, playerComponent.coroutineScopeProvider, metadataExtractorProvider, playerComponent.exoPlayerProvider, combinedEventEmitterProvider, playerComponent.dispatcherProvider));
            // Streaming quality shares the quality config provider with the quality parser.
            streamingQualityProvider = DoubleCheck.provider(StreamingQualityFactory.create(sourceIdProvider, sourceStoreProvider, qualityConfigProvider));
            // The manifest loader takes ten providers, including the source item service, parser,
            // metadata handler and player bandwidth meter; LiveSourceService and SourceController
            // both receive it.
            manifestLoaderProvider = DoubleCheck.provider(ManifestLoaderFactory.create(sourceIdProvider, playerComponent.coroutineScopeProvider, sourceStoreProvider, playerComponent.exoPlayerProvider, sourceItemServiceProvider, streamingManifestParserProvider, metadataHandlerProvider, streamingQualityProvider, playerComponent.bandwidthMeterProvider, combinedEventEmitterProvider));
            adaptationStateProvider = DoubleCheck.provider(AdaptationStateFactory.create());
            // Adaptation monitor uses the player's power manager and scope; the bitrate selector
            // and startup bitrate both take it.
            adaptationMonitorProvider = DoubleCheck.provider(AdaptationMonitorFactory.create(playerComponent.powerManagerProvider, playerComponent.coroutineScopeProvider));
            // Inline: bitrate config is assigned first, then the estimator; the local alias feeds
            // the selector.
            Provider bitrateEstimator = bitrateEstimatorProvider = DoubleCheck.provider(BitrateEstimatorFactory.create(bitrateConfigProvider = DoubleCheck.provider(BitrateConfigFactory.create())));
            bitrateSelectorProvider = DoubleCheck.provider(BitrateSelectorFactory.create(adaptationMonitorProvider, bitrateEstimator, sourceNetworkMonitorProvider));
            // Startup bitrate uses the playlist-level IO dispatcher.
            startupBitrateProvider = DoubleCheck.provider(StartupBitrateFactory.create(playerComponent.coroutineScopeProvider, adaptationMonitorProvider, sourceNetworkMonitorProvider, playlistComponent.ioDispatcherProvider));
            // Inline: liveEdgeConfigProvider is assigned first and reused by LiveEdgeService, so
            // both see the same config.
            liveEdgeCalculatorProvider = DoubleCheck.provider(LiveEdgeCalculatorFactory.create(liveEdgeConfigProvider = DoubleCheck.provider(LiveEdgeConfigFactory.create())));
            // AdaptationService takes fifteen providers, mixing player, playlist and source
            // inputs; the playlist's ABR strategy and IO dispatcher are among them.
            adaptationServiceProvider = DoubleCheck.provider(AdaptationServiceFactory.create(sourceIdProvider, playerComponent.coroutineScopeProvider, sourceStoreProvider, combinedEventEmitterProvider, playlistComponent.sourceRegistryProvider, playerComponent.playerConfigProvider, playerComponent.exoPlayerProvider, playerComponent.backgroundExecutorProvider, sourceNetworkMonitorProvider, adaptationStateProvider, bitrateSelectorProvider, startupBitrateProvider, playlistComponent.abrStrategyProvider,
                    playlistComponent.ioDispatcherProvider, liveEdgeCalculatorProvider));
            timeShiftConfigProvider = DoubleCheck.provider(TimeShiftConfigFactory.create());
            seekConfigProvider = DoubleCheck.provider(SeekConfigFactory.create());
            // The playback config local feeds SourceConfig; its field also goes to
            // OfflinePlayback.
            Provider playbackConfig = playbackConfigProvider = DoubleCheck.provider(PlaybackConfigFactory.create());
            // SourceConfig is built from the time-shift, seek and playback configs, whose
            // providers are also given separately to offline and download services.
            sourceConfigProvider = DoubleCheck.provider(SourceConfigFactory.create(timeShiftConfigProvider, seekConfigProvider, playbackConfig));
            // Live buffer builds on the player-level buffer config.
            liveBufferProvider = DoubleCheck.provider(LiveBufferFactory.create(playerComponent.contextProvider, playerComponent.playerConfigProvider, playerComponent.bufferConfigProvider));
            // Wraps the live config passed to create(); LiveEdgeService and SourceController both
            // take it.
            sourceLiveConfigProvider = InstanceFactory.create(sourceLiveConfig);
            // Live edge service needs the player live clock, the manifest config and the live edge
            // config above.
            liveEdgeServiceProvider = DoubleCheck.provider(LiveEdgeServiceFactory.create(playerComponent.deviceInfoProvider, sourceLiveConfigProvider, playerComponent.liveClockProvider, manifestConfigProvider, liveEdgeConfigProvider, combinedEventEmitterProvider));
            latencyConfigProvider = DoubleCheck.provider(LatencyConfigFactory.create());
            // Latency controller uses this source's network monitor.
            latencyControllerProvider = DoubleCheck.provider(LatencyControllerFactory.create(sourceNetworkMonitorProvider, playerComponent.exoPlayerProvider, latencyConfigProvider));
            streamingEventProvider = DoubleCheck.provider(StreamingEventFactory.create(sourceIdProvider, sourceStoreProvider, combinedEventEmitterProvider));
            // Media source and tweaks configs both derive from the player config.
            mediaSourceConfigProvider = DoubleCheck.provider(MediaSourceConfigFactory.create(playerComponent.playerConfigProvider));
            tweaksConfigProvider = DoubleCheck.provider(TweaksConfigFactory.create(playerComponent.playerConfigProvider));
            // LiveSourceService takes twelve providers, including the manifest loader, live
            // buffer, live edge service and latency controller wired above.
            liveSourceServiceProvider = DoubleCheck.provider(LiveSourceServiceFactory.create(sourceIdProvider, playerComponent.playerConfigProvider, playerComponent.mainHandlerProvider, playlistComponent.sourceRegistryProvider, manifestLoaderProvider, liveBufferProvider, liveEdgeServiceProvider, latencyControllerProvider, streamingEventProvider, mediaSourceConfigProvider, tweaksConfigProvider, sourceStoreProvider));
            videoEventServiceProvider = DoubleCheck.provider(VideoEventServiceFactory.create(playerComponent.coroutineScopeProvider, sourceStoreProvider, combinedEventEmitterProvider));
            // Offline playback and offline time-shift take the playback and time-shift configs
            // that also make up SourceConfig.
            offlinePlaybackProvider = DoubleCheck.provider(OfflinePlaybackFactory.create(playerComponent.coroutineScopeProvider, sourceIdProvider, sourceStoreProvider, combinedEventEmitterProvider, playerComponent.exoPlayerProvider, playbackConfigProvider));
            offlineTimeShiftProvider = DoubleCheck.provider(OfflineTimeShiftFactory.create(sourceIdProvider, playerComponent.coroutineScopeProvider, sourceStoreProvider, combinedEventEmitterProvider, playerComponent.exoPlayerProvider, timeShiftConfigProvider));
            // The download executor runs on the playlist IO dispatcher; the downloader and
            // download service follow from it.
            downloadExecutorProvider = DoubleCheck.provider(DownloadExecutorFactory.create(playlistComponent.ioDispatcherProvider));
            Provider downloadConfig = downloadConfigProvider = DoubleCheck.provider(DownloadConfigFactory.create());
            downloaderProvider = DoubleCheck.provider(DownloaderFactory.create(downloadExecutorProvider, downloadConfig));
            // Download service takes the seek config and this source's network monitor.
            downloadServiceProvider = DoubleCheck.provider(DownloadServiceFactory.create(sourceIdProvider, playerComponent.coroutineScopeProvider, sourceStoreProvider, combinedEventEmitterProvider, playerComponent.exoPlayerProvider, seekConfigProvider, downloaderProvider, sourceNetworkMonitorProvider));
            sourceTrackEventProvider = DoubleCheck.provider(SourceTrackEventFactory.create(sourceIdProvider, sourceStoreProvider, combinedEventEmitterProvider, playerComponent.exoPlayerProvider));
            sourceRenderServiceProvider = DoubleCheck.provider(SourceRenderServiceFactory.create(sourceIdProvider, playerComponent.coroutineScopeProvider, sourceStoreProvider, combinedEventEmitterProvider, playerComponent.exoPlayerProvider));
            // Manifest transformer reaches up to the player's render service and the playlist
            // store and registry.
            manifestTransformerProvider = DoubleCheck.provider(ManifestTransformerFactory.create(sourceIdProvider, playerComponent.playerConfigProvider, playlistComponent.playlistStoreProvider, playlistComponent.sourceRegistryProvider, playerComponent.renderServiceProvider, combinedEventEmitterProvider));
            // The metadata decoder local feeds the metadata service on the next line.
            Provider sourceMetadataDecoder = sourceMetadataDecoderProvider = DoubleCheck.provider(SourceMetadataDecoderFactory.create(sourceIdProvider, sourceStoreProvider, playerComponent.loadControlProvider));
            sourceMetadataServiceProvider = DoubleCheck.provider(SourceMetadataServiceFactory.create(sourceStoreProvider, sourceMetadataDecoder));
            streamingStateProvider = DoubleCheck.provider(StreamingStateFactory.create(sourceIdProvider, sourceStoreProvider));
            // The streaming loader reuses the manifest parser from above, so both loaders work
            // with one parser.
            streamingLoaderProvider = DoubleCheck.provider(StreamingLoaderFactory.create(sourceIdProvider, sourceStoreProvider, streamingManifestParserProvider, playerComponent.exoPlayerProvider));
            // Video, text and quality bandwidth providers all take the player-level bandwidth
            // meter.
            videoBandwidthProvider = DoubleCheck.provider(VideoBandwidthFactory.create(sourceStoreProvider, combinedEventEmitterProvider, playerComponent.bandwidthMeterProvider, playerComponent.coroutineScopeProvider));
            textEventServiceProvider = DoubleCheck.provider(TextEventServiceFactory.create(playerComponent.coroutineScopeProvider, sourceStoreProvider, combinedEventEmitterProvider));
            textBandwidthProvider = DoubleCheck.provider(TextBandwidthFactory.create(sourceStoreProvider, combinedEventEmitterProvider, playerComponent.bandwidthMeterProvider, playerComponent.coroutineScopeProvider));
            textStateProvider = DoubleCheck.provider(TextStateFactory.create(sourceIdProvider, sourceStoreProvider, playerComponent.coroutineScopeProvider));
            qualityEventServiceProvider = DoubleCheck.provider(QualityEventServiceFactory.create(playerComponent.coroutineScopeProvider, sourceStoreProvider, combinedEventEmitterProvider));
            qualitySwitchProvider = DoubleCheck.provider(QualitySwitchFactory.create(playerComponent.coroutineScopeProvider, sourceStoreProvider, combinedEventEmitterProvider));
            qualityBandwidthProvider = DoubleCheck.provider(QualityBandwidthFactory.create(sourceStoreProvider, playerComponent.bandwidthMeterProvider, playerComponent.coroutineScopeProvider));
            audioStateProvider = DoubleCheck.provider(AudioStateFactory.create(sourceIdProvider, sourceStoreProvider, playerComponent.coroutineScopeProvider));
            sourceStreamingServiceProvider = DoubleCheck.provider(SourceStreamingServiceFactory.create(sourceIdProvider, playerComponent.coroutineScopeProvider, playlistComponent.sourceRegistryProvider, sourceStoreProvider, combinedEventEmitterProvider, playerComponent.exoPlayerProvider));
            // SourceController takes thirty-two providers, all assigned above, plus the playlist
            // timeline position; it is the only object this scope exposes.
            sourceControllerProvider = DoubleCheck.provider(SourceControllerFactory.create(playerComponent.exoPlayerProvider, sourceStoreProvider, playlistComponent.timelinePositionProvider, sourceTrackServiceProvider, manifestLoaderProvider, adaptationServiceProvider, sourceConfigProvider, liveSourceServiceProvider, videoEventServiceProvider, offlinePlaybackProvider, offlineTimeShiftProvider, downloadServiceProvider, sourceTrackEventProvider, sourceRenderServiceProvider, manifestTransformerProvider, manifestConfigProvider,
                    sourceMetadataServiceProvider, streamingEventProvider, streamingStateProvider, streamingLoaderProvider, videoBandwidthProvider, textEventServiceProvider, textBandwidthProvider, textStateProvider, qualityConfigProvider, qualityEventServiceProvider, qualitySwitchProvider, qualityBandwidthProvider, audioStateProvider, sourceNetworkMonitorProvider, sourceStreamingServiceProvider, sourceLiveConfigProvider));
        }

        /**
         * Parents are stored before initialize, which reads both on most lines.
         */
        private SourceComponentImpl(PlayerComponentImpl playerComponent, PlaylistComponentImpl playlistComponent, String sourceId,
                SourceEventEmitter sourceEventEmitter, SourceLiveConfig sourceLiveConfig) {
            this.playerComponent = playerComponent;
            this.playlistComponent = playlistComponent;
            initialize(sourceId, sourceEventEmitter, sourceLiveConfig);
        }

        @Override
        public SourceController sourceController() {
            // First call builds the controller; later calls return the memoized one for this
            // source.
            return (SourceController) sourceControllerProvider.get();
        }
    }

    /**
     * Ad-player scope built by a playlist through ComponentFactoryImpl; each instance has its own
     * memoized ad view, handlers and ad player, wired from the ad loader, advertising config, ad
     * controller and track service of its parents.
     */
    private static final class JsonDataBaseImpl implements JsonDataBase {
        private Provider adViewProvider;
        private Provider adEventListenerProvider;
        private Provider adEventMapperProvider;
        private Provider adErrorHandlerProvider;
        private Provider adRequestHandlerProvider;
        private Provider adBreakHandlerProvider;
        private Provider adPlayerProvider;
        /**
         * Self-reference mirroring the other scopes.
         */
        private final JsonDataBaseImpl jsonDataBase = this;
        private final PlayerComponentImpl playerComponent;
        private final PlaylistComponentImpl playlistComponent;

        /**
         * Providers are wired in dependency order; the parent fields read here, such as the ad
         * controller, are assigned before the playlist constructor returns.
         */
        private void initialize() {
            // The ad view uses the player's ad loader and advertising config.
            adViewProvider = DoubleCheck.provider(AdViewFactory.create(playerComponent.contextProvider, playerComponent.adLoaderProvider, playerComponent.advertisingConfigProvider));
            // The event listener takes the playlist ad controller, so events from this ad player
            // reach the same controller.
            adEventListenerProvider = DoubleCheck.provider(AdEventListenerFactory.create(playerComponent.adLoaderProvider, playerComponent.eventEmitterProvider, playlistComponent.adControllerProvider));
            // The event mapper is wired before the error handler that takes it.
            adEventMapperProvider = DoubleCheck.provider(AdEventMapperFactory.create(playerComponent.eventEmitterProvider));
            // The error handler needs the mapper above.
            adErrorHandlerProvider = DoubleCheck.provider(AdErrorHandlerFactory.create(playerComponent.adLoaderProvider, playerComponent.eventEmitterProvider, playlistComponent.adControllerProvider, adEventMapperProvider));
            // The request handler takes the error handler and event listener above plus the
            // playlist track service.
            adRequestHandlerProvider = DoubleCheck.provider(AdRequestHandlerFactory.create(playlistComponent.playlistStoreProvider, playerComponent.eventEmitterProvider, playerComponent.coroutineScopeProvider, playerComponent.playerConfigProvider, playlistComponent.trackServiceProvider, adErrorHandlerProvider, adEventListenerProvider, playerComponent.advertisingConfigProvider));
            // The break handler shares the playlist break registry with AdManager and
            // AdPlaybackService.
            adBreakHandlerProvider = DoubleCheck.provider(AdBreakHandlerFactory.create(playerComponent.adLoaderProvider, playlistComponent.adBreakRegistryProvider, playerComponent.advertisingConfigProvider));
            // The ad player takes the view and all four handlers above together with the ad
            // controller.
            adPlayerProvider = DoubleCheck.provider(AdPlayerFactory.create(playerComponent.adLoaderProvider, adViewProvider, adEventListenerProvider, adErrorHandlerProvider, adRequestHandlerProvider, adBreakHandlerProvider, playlistComponent.adControllerProvider));
        }

        @Override
        public AdPlayer adPlayer() {
            // Returns the memoized ad player of this scope; a new JsonDataBaseImpl gives a new
            // one.
            return (AdPlayer) adPlayerProvider.get();
        }

        /**
         * Parents are stored before initialize reads them.
         */
        private JsonDataBaseImpl(PlayerComponentImpl playerComponent, PlaylistComponentImpl playlistComponent) {
            this.playerComponent = playerComponent;
            this.playlistComponent = playlistComponent;
            initialize();
        }
    }

    /**
     * Binds a playlist and its player so each created source can reach both.
     */
    private static final class SourceComponentFactoryImpl implements SourceComponent.Factory {
        private final PlayerComponentImpl playerComponent;
        private final PlaylistComponentImpl playlistComponent;

        @Override
        public SourceComponent create(String sourceId, SourceEventEmitter sourceEventEmitter, SourceLiveConfig sourceLiveConfig) {
            // Checks each argument so a null fails here with NullPointerException rather than on
            // first get() inside the source graph.
            Preconditions.checkNotNull(sourceId);
            Preconditions.checkNotNull(sourceEventEmitter);
            Preconditions.checkNotNull(sourceLiveConfig);
            // Each call builds a new source graph; calling it twice with the same id still gives
            // two separate sets of singletons.
            return new SourceComponentImpl(playerComponent, playlistComponent, sourceId, sourceEventEmitter, sourceLiveConfig);
        }

        private SourceComponentFactoryImpl(PlayerComponentImpl playerComponent, PlaylistComponentImpl playlistComponent) {
            this.playerComponent = playerComponent;
            this.playlistComponent = playlistComponent;
        }
    }

    /**
     * Factory handed out by jsonDataBaseFactoryProvider; it keeps the two parents so each
     * ad-player graph it creates reads the same playlist and player.
     */
    private static final class ComponentFactoryImpl implements JsonDataBase.Factory {
        private final PlayerComponentImpl playerComponent;
        private final PlaylistComponentImpl playlistComponent;

        @Override
        public JsonDataBase create() {
            // Each call builds a new ad-player graph.
            return new JsonDataBaseImpl(playerComponent, playlistComponent);
        }

        private ComponentFactoryImpl(PlayerComponentImpl playerComponent, PlaylistComponentImpl playlistComponent) {
            this.playerComponent = playerComponent;
            this.playlistComponent = playlistComponent;
        }
    }

    /**
     * Binds a player so each playlist created through it reads that player's providers.
     */
    private static final class PlaylistComponentFactoryImpl implements PlaylistComponent.Factory {
        private final PlayerComponentImpl playerComponent;

        @Override
        public PlaylistComponent create(PlaylistConfig playlistConfig) {
            // A null config fails here with NullPointerException instead of on first use.
            Preconditions.checkNotNull(playlistConfig);
            // Each playlist gets its own PlaylistModule, so the ad listener provider is bound per
            // playlist.
            return new PlaylistComponentImpl(playerComponent, new PlaylistModule(), playlistConfig);
        }

        private PlaylistComponentFactoryImpl(PlayerComponentImpl playerComponent) {
            this.playerComponent = playerComponent;
        }
    }
}
