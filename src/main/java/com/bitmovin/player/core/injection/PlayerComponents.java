/*
 * Builds a four-level object graph on Dagger's provider types: a root level per player, playlist
 * levels created from it, and source and advertising levels created from a playlist. createFactory
 * yields the root factory, whose create checks its arguments and runs initialize, which assigns
 * Provider fields in dependency order. Each child level keeps references to its parents and reads
 * their Provider fields directly, so memoized parent instances are shared by all children while
 * each child builds its own. Instances behind DoubleCheck providers are created on the first
 * get(), which the getters such as getPlayer, getPlaylistPlayer, getSourceController and
 * getAdvertisingBundle trigger.
 */
package com.bitmovin.player.core.injection;

import android.content.Context;

import com.bitmovin.player.api.Player;
import com.bitmovin.player.api.PlayerConfig;
import com.bitmovin.player.api.live.SourceLiveConfig;
import com.bitmovin.player.api.playlist.PlaylistConfig;
import com.bitmovin.player.core.abr.AbrConfigFactory;
import com.bitmovin.player.core.abr.AbrStateFactory;
import com.bitmovin.player.core.abr.BandwidthMeterFactory;
import com.bitmovin.player.core.adbreaks.AdBreakParserFactory;
import com.bitmovin.player.core.adbreaks.AdBreakPositionsFactory;
import com.bitmovin.player.core.adbreaks.AdBreakResolverFactory;
import com.bitmovin.player.core.adbreaks.AdBreakSchedulerFactory;
import com.bitmovin.player.core.adconfig.AdTagConfigFactory;
import com.bitmovin.player.core.adloading.AdLoaderFactory;
import com.bitmovin.player.core.adplayer.AdPlayerConfigFactory;
import com.bitmovin.player.core.adplayer.AdPlayerEventsFactory;
import com.bitmovin.player.core.adplayer.AdPlayerFactory;
import com.bitmovin.player.core.adplayer.AdPlayerScopeFactory;
import com.bitmovin.player.core.adplayer.AdPlayerSettingsFactory;
import com.bitmovin.player.core.adplayer.AdPlayerStateFactory;
import com.bitmovin.player.core.adschedule.AdScheduleConfigFactory;
import com.bitmovin.player.core.adtracking.AdTrackingFactory;
import com.bitmovin.player.core.advertising.AdErrorHandlerFactory;
import com.bitmovin.player.core.advertising.AdEventRelayFactory;
import com.bitmovin.player.core.advertising.AdEventTrackerFactory;
import com.bitmovin.player.core.advertising.AdsCoordinatorFactory;
import com.bitmovin.player.core.advertising.AdvertisingBundle;
import com.bitmovin.player.core.advertising.AdvertisingBundleFactory;
import com.bitmovin.player.core.advertising.AdvertisingControllerFactory;
import com.bitmovin.player.core.api.PlayerImplFactory;
import com.bitmovin.player.core.audio.AudioAttributesFactory;
import com.bitmovin.player.core.audio.AudioFocusHandlerFactory;
import com.bitmovin.player.core.audioquality.AudioQualityControllerFactory;
import com.bitmovin.player.core.audioquality.AudioQualityObserverFactory;
import com.bitmovin.player.core.audioquality.AudioQualityTranslatorFactory;
import com.bitmovin.player.core.audiotracks.AudioBitrateObserverFactory;
import com.bitmovin.player.core.audiotracks.AudioTrackEventsFactory;
import com.bitmovin.player.core.audiotracks.AudioTrackNamerFactory;
import com.bitmovin.player.core.audiotracks.AudioTrackObserverFactory;
import com.bitmovin.player.core.audiotracks.AudioTrackTranslatorFactory;
import com.bitmovin.player.core.buffer.BufferConfigurationFactory;
import com.bitmovin.player.core.buffer.BufferControllerFactory;
import com.bitmovin.player.core.buffer.BufferLevelsFactory;
import com.bitmovin.player.core.buffer.BufferStateFactory;
import com.bitmovin.player.core.buffer.SourceBufferConfigFactory;
import com.bitmovin.player.core.buffer.SourceBufferLevelFactory;
import com.bitmovin.player.core.buffer.SourceBufferMonitorFactory;
import com.bitmovin.player.core.buffer.SourceLoadControlFactory;
import com.bitmovin.player.core.control.LicenseKeyHolder;
import com.bitmovin.player.core.control.PlaybackEventRelayFactory;
import com.bitmovin.player.core.control.PlaybackProgressFactory;
import com.bitmovin.player.core.control.PlaybackServiceFactory;
import com.bitmovin.player.core.control.PlaybackStateFactory;
import com.bitmovin.player.core.control.PlaybackTimeFactory;
import com.bitmovin.player.core.control.PlayerLifecycleFactory;
import com.bitmovin.player.core.control.PlayerSettingsFactory;
import com.bitmovin.player.core.control.PlaylistApi;
import com.bitmovin.player.core.control.PlaylistApiFactory;
import com.bitmovin.player.core.control.PlaylistControllerFactory;
import com.bitmovin.player.core.control.PlaylistPlayer;
import com.bitmovin.player.core.control.PlaylistPlayerFactory;
import com.bitmovin.player.core.control.SeekHandlerFactory;
import com.bitmovin.player.core.control.SourceController;
import com.bitmovin.player.core.control.SourceControllerFactory;
import com.bitmovin.player.core.control.SourceImplFactory;
import com.bitmovin.player.core.control.SourceRegistryFactory;
import com.bitmovin.player.core.control.SourceSwitcherFactory;
import com.bitmovin.player.core.control.StallDetectorFactory;
import com.bitmovin.player.core.control.TimeShiftFactory;
import com.bitmovin.player.core.control.TimeUpdateFactory;
import com.bitmovin.player.core.coroutines.DispatcherProviderFactory;
import com.bitmovin.player.core.di.AdComponentsFactory;
import com.bitmovin.player.core.di.AdContainerHolderFactory;
import com.bitmovin.player.core.di.AdEventSenderFactory;
import com.bitmovin.player.core.di.AdPlaybackHandlerFactory;
import com.bitmovin.player.core.di.AdPolicyFactory;
import com.bitmovin.player.core.di.AdScheduleFactory;
import com.bitmovin.player.core.di.AdStateHandlerFactory;
import com.bitmovin.player.core.di.AdTagHandlerFactory;
import com.bitmovin.player.core.di.AdViewFactory;
import com.bitmovin.player.core.di.AdsManagerFactory;
import com.bitmovin.player.core.di.AdvertisingConfigFactory;
import com.bitmovin.player.core.di.CaptionSettingsFactory;
import com.bitmovin.player.core.di.DisplayConfigFactory;
import com.bitmovin.player.core.di.LoadErrorPolicyFactory;
import com.bitmovin.player.core.di.ManifestParsingConfigFactory;
import com.bitmovin.player.core.di.MediaSourceSettingsFactory;
import com.bitmovin.player.core.di.NetworkConfigFactory;
import com.bitmovin.player.core.di.OutputSettingsFactory;
import com.bitmovin.player.core.di.PlayerFeatureModule;
import com.bitmovin.player.core.di.PlayerFeatureModuleExtensionFactory;
import com.bitmovin.player.core.di.PlayerFeatureModuleExtensionListenerFactory;
import com.bitmovin.player.core.di.PlayerFeatureModuleExtensionRegistryFactory;
import com.bitmovin.player.core.di.PlayerModule;
import com.bitmovin.player.core.di.PlayerModuleHandlerFactory;
import com.bitmovin.player.core.di.PlayerModuleLooperFactory;
import com.bitmovin.player.core.di.PlayerModuleManifestContextFactory;
import com.bitmovin.player.core.di.PlayerModuleNetworkContextFactory;
import com.bitmovin.player.core.di.PlaylistModule;
import com.bitmovin.player.core.di.PlaylistModuleListenerFactory;
import com.bitmovin.player.core.di.PlaylistModuleLiveOffsetFactory;
import com.bitmovin.player.core.di.PlaylistModuleMetadataDecoderFactory;
import com.bitmovin.player.core.di.PlaylistModuleObserverFactory;
import com.bitmovin.player.core.di.PlaylistModulePreloadFactory;
import com.bitmovin.player.core.di.PlaylistModuleSourceLoaderFactory;
import com.bitmovin.player.core.di.PlaylistModuleSourceOptionsFactory;
import com.bitmovin.player.core.di.PlaylistModuleTransitionFactory;
import com.bitmovin.player.core.di.PlaylistStoreConfigFactory;
import com.bitmovin.player.core.di.ScopeProviderFactory;
import com.bitmovin.player.core.di.SeekControllerFactory;
import com.bitmovin.player.core.di.SideloadSettingsFactory;
import com.bitmovin.player.core.di.SourceEventRelayFactory;
import com.bitmovin.player.core.di.StoreConfigFactory;
import com.bitmovin.player.core.di.SubtitleSettingsFactory;
import com.bitmovin.player.core.di.ThumbnailSettingsFactory;
import com.bitmovin.player.core.display.DisplayControllerFactory;
import com.bitmovin.player.core.display.DisplayObserverFactory;
import com.bitmovin.player.core.display.PlaylistDisplayFactory;
import com.bitmovin.player.core.drm.DrmEventHandlerFactory;
import com.bitmovin.player.core.drm.DrmSessionManagerFactory;
import com.bitmovin.player.core.environment.BuildInfoFactory;
import com.bitmovin.player.core.environment.ClockFactory;
import com.bitmovin.player.core.environment.DeviceCapabilitiesFactory;
import com.bitmovin.player.core.environment.ElapsedTimeFactory;
import com.bitmovin.player.core.event.PlayerEventEmitterFactory;
import com.bitmovin.player.core.events.SourceEventEmitter;
import com.bitmovin.player.core.exo.ExoDrmConfigFactory;
import com.bitmovin.player.core.playback.ExoPlayerConfig;
import com.bitmovin.player.core.exo.ExoPlayerFactory;
import com.bitmovin.player.core.exo.LoadControlFactory;
import com.bitmovin.player.core.exo.RendererCapabilitiesFactory;
import com.bitmovin.player.core.imageloading.ImageLoaderFactory;
import com.bitmovin.player.core.licensing.LicenseValidatorFactory;
import com.bitmovin.player.core.live.LiveBufferFactory;
import com.bitmovin.player.core.live.LiveControllerFactory;
import com.bitmovin.player.core.live.LiveEdgeFactory;
import com.bitmovin.player.core.live.LiveEventsFactory;
import com.bitmovin.player.core.live.LiveOffsetControllerFactory;
import com.bitmovin.player.core.live.LiveSeekFactory;
import com.bitmovin.player.core.live.LiveStateFactory;
import com.bitmovin.player.core.live.LiveTimeFactory;
import com.bitmovin.player.core.live.LiveWindowFactory;
import com.bitmovin.player.core.live.SourceLiveEventsFactory;
import com.bitmovin.player.core.live.SourceLiveFactory;
import com.bitmovin.player.core.manifest.ManifestCacheConfigFactory;
import com.bitmovin.player.core.manifest.ManifestControllerFactory;
import com.bitmovin.player.core.manifest.ManifestLoaderFactory;
import com.bitmovin.player.core.manifest.ManifestParserFactory;
import com.bitmovin.player.core.manifestcache.ManifestCacheFactory;
import com.bitmovin.player.core.manifestparsing.ManifestDataSourceFactory;
import com.bitmovin.player.core.manifestparsing.ManifestParsingOptionsFactory;
import com.bitmovin.player.core.manifestrefresh.ManifestRefresherFactory;
import com.bitmovin.player.core.media.MediaObserverFactory;
import com.bitmovin.player.core.media.MediaOptionsFactory;
import com.bitmovin.player.core.media.MediaPeriodObserverFactory;
import com.bitmovin.player.core.media.MediaSourceListenerFactory;
import com.bitmovin.player.core.mediasource.DataSourceFactory;
import com.bitmovin.player.core.mediasource.LiveConfigurationFactory;
import com.bitmovin.player.core.mediasource.MediaSourceBuilderFactory;
import com.bitmovin.player.core.mediasource.MediaSourceFactory;
import com.bitmovin.player.core.metadata.MetadataHandlerFactory;
import com.bitmovin.player.core.metadata.MetadataTrackerFactory;
import com.bitmovin.player.core.metadata.PlaylistMetadataFactory;
import com.bitmovin.player.core.offline.OfflineContentFactory;
import com.bitmovin.player.core.output.OutputConfigFactory;
import com.bitmovin.player.core.output.OutputStateFactory;
import com.bitmovin.player.core.store.ActionDispatcherFactory;
import com.bitmovin.player.core.store.PlayerStoreFactory;
import com.bitmovin.player.core.store.PlaylistStoreFactory;
import com.bitmovin.player.core.store.SourceStoreConfigFactory;
import com.bitmovin.player.core.store.SourceStoreFactory;
import com.bitmovin.player.core.subtitles.CaptionTrackHandlerFactory;
import com.bitmovin.player.core.subtitles.SubtitleControllerFactory;
import com.bitmovin.player.core.subtitles.SubtitleTrackHandlerFactory;
import com.bitmovin.player.core.system.CodecSupportFactory;
import com.bitmovin.player.core.system.ConnectivityMonitorFactory;
import com.bitmovin.player.core.thumbnails.ThumbnailCacheFactory;
import com.bitmovin.player.core.thumbnails.ThumbnailHandlerFactory;
import com.bitmovin.player.core.thumbnails.ThumbnailLoaderFactory;
import com.bitmovin.player.core.thumbnails.ThumbnailParserFactory;
import com.bitmovin.player.core.timeline.SourceTimelineFactory;
import com.bitmovin.player.core.timeline.TimelineHolderFactory;
import com.bitmovin.player.core.timeline.TimelineMonitorFactory;
import com.bitmovin.player.core.tracks.TrackAvailabilityFactory;
import com.bitmovin.player.core.tracks.TrackChangeObserverFactory;
import com.bitmovin.player.core.tracks.TrackControllerFactory;
import com.bitmovin.player.core.tracks.TrackIdGeneratorFactory;
import com.bitmovin.player.core.tracks.TrackLabelerFactory;
import com.bitmovin.player.core.tracks.TrackSelectionHandlerFactory;
import com.bitmovin.player.core.tracks.TrackStateFactory;
import com.bitmovin.player.core.tracks.TrackSyncFactory;
import com.bitmovin.player.core.tracks.TrackTranslatorFactory;
import com.bitmovin.player.core.trackselection.TrackSelectionConfigFactory;
import com.bitmovin.player.core.trackselection.TrackSelectorFactory;
import com.bitmovin.player.core.videoquality.RenderedQualityFactory;
import com.bitmovin.player.core.videoquality.VideoBitrateObserverFactory;
import com.bitmovin.player.core.videoquality.VideoQualityControllerFactory;
import com.bitmovin.player.core.videoquality.VideoQualityObserverFactory;
import com.bitmovin.player.core.videoquality.VideoQualityTranslatorFactory;
import com.bitmovin.player.core.videotracks.VideoTrackBitrateFactory;
import com.bitmovin.player.core.videotracks.VideoTrackControllerFactory;
import com.bitmovin.player.core.videotracks.VideoTrackEventsFactory;
import com.bitmovin.player.core.videotracks.VideoTrackObserverFactory;
import com.bitmovin.player.core.videotracks.VideoTrackSelectionFactory;
import com.bitmovin.player.core.videotracks.VideoTrackTranslatorFactory;

import dagger.internal.DoubleCheck;
import dagger.internal.Factory;
import dagger.internal.InstanceFactory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

/**
 * Wires the player, playlist, source and advertising object graphs.
 */
public abstract class PlayerComponents {
    /**
     * Returns a new factory on each call. The factory keeps no state, so each create call on it
     * yields an independent player graph whose memoized instances are not shared with any other
     * player built here.
     */
    public static PlayerRoot.Factory createFactory() {
        return new PlayerComponentFactoryImpl();
    }

    /**
     * Root-level factory; it holds no fields and only validates its inputs and hands them to a new
     * PlayerComponentImpl.
     */
    private static final class PlayerComponentFactoryImpl implements PlayerRoot.Factory {
        /**
         * Besides the caller's four inputs, each call creates its own PlayerModule and
         * PlayerFeatureModule, so every player graph gets module objects of its own rather than
         * sharing them with earlier players.
         */
        @Override
        public PlayerRoot create(Context context, PlayerConfig playerConfig, LicenseKeyHolder licenseKeyHolder,
                ExoPlayerConfig exoPlayerConfig) {
            // The checks run before anything is wired, so a null argument fails here with a
            // NullPointerException instead of surfacing later inside some provider's first get().
            Preconditions.checkNotNull(context);
            Preconditions.checkNotNull(playerConfig);
            Preconditions.checkNotNull(licenseKeyHolder);
            Preconditions.checkNotNull(exoPlayerConfig);
            // The two module objects are passed straight on to initialize, which hands them to the
            // module-backed factories; the component stores no field for either module.
            return new PlayerComponentImpl(new PlayerModule(), new PlayerFeatureModule(), context, playerConfig,
                    licenseKeyHolder, exoPlayerConfig);
        }
    }

    /**
     * Root level, one instance per player. It holds the player-wide providers, and the playlist,
     * source and advertising levels read them through their playerComponentImpl reference rather
     * than building their own copies.
     */
    private static final class PlayerComponentImpl implements PlayerRoot {
        /**
         * Every field is a raw Provider. Those wrapped by DoubleCheck return one instance created
         * on their first get(); those from InstanceFactory return the constructor argument they
         * wrap. Child levels copy these fields during their own initialize, so a field reassigned
         * after that would leave earlier children on the old provider.
         */
        private Provider audioFocusProvider;
        private Provider playbackStateProvider;
        private Provider timelineHolderProvider;
        private Provider imageLoaderProvider;
        private Provider displayConfigProvider;
        private Provider displayObserverProvider;
        private Provider displayControllerProvider;
        private Provider metadataHandlerProvider;
        private Provider drmEventHandlerProvider;
        private Provider adContainerHolderProvider;
        private Provider adEventRelayProvider;
        private Provider adsManagerProvider;
        private Provider adPolicyProvider;
        private Provider adPlayerSettingsProvider;
        private Provider adComponentsProvider;
        private Provider extensionProvider;
        private Provider extensionRegistryProvider;
        private Provider extensionListenerProvider;
        /**
         * Backs getPlayer; it is assigned only after all twenty-one providers it takes exist.
         */
        private Provider playerProvider;
        private Provider clockProvider;
        private Provider deviceCapabilitiesProvider;
        private Provider networkContextProvider;
        private Provider buildInfoProvider;
        private Provider manifestContextProvider;
        private Provider outputStateProvider;
        private Provider dispatcherProvider;
        private Provider timelineMonitorProvider;
        /**
         * Wraps the PlayerConfig given to create; it is read by many factories at this level and
         * by the playlist, source and advertising levels.
         */
        private Provider playerConfigProvider;
        /**
         * Wraps the Context given to create; the looper, settings, connectivity, bandwidth meter,
         * exoPlayer and several source-level providers are built from it.
         */
        private Provider contextProvider;
        private Provider looperProvider;
        private Provider handlerProvider;
        private Provider eventEmitterProvider;
        private Provider actionDispatcherProvider;
        private Provider storeConfigProvider;
        private Provider playerStoreProvider;
        private Provider playerSettingsProvider;
        private Provider connectivityProvider;
        private Provider scopeProvider;
        /**
         * Wraps the LicenseKeyHolder given to create; apart from the license validator here, only
         * the playlist level's offline content provider reads it.
         */
        private Provider licenseKeyHolderProvider;
        private Provider lifecycleProvider;
        private Provider licenseValidatorProvider;
        private Provider bufferLevelsProvider;
        private Provider abrConfigProvider;
        private Provider bandwidthMeterProvider;
        private Provider loadControlProvider;
        private Provider trackSelectionConfigProvider;
        private Provider trackSelectorProvider;
        private Provider rendererCapabilitiesProvider;
        private Provider loadErrorPolicyProvider;
        private Provider exoPlayerConfigProvider;
        private Provider exoPlayerProvider;
        private Provider audioAttributesProvider;
        /**
         * Alias of this, passed to child factories so that they and the levels they build can
         * reach this level's provider fields.
         */
        private final PlayerComponentImpl playerComponentImpl = this;

        /**
         * The cast is needed because the field uses the raw Provider type. The first call builds
         * the player and, through its providers, whatever it asks for; later calls return that
         * same memoized instance.
         */
        @Override
        public Player getPlayer() {
            return (Player) playerProvider.get();
        }

        /**
         * All wiring is done inside initialize, so the object is fully wired by the time create
         * returns it to the caller.
         */
        private PlayerComponentImpl(PlayerModule playerModule, PlayerFeatureModule playerFeatureModule, Context context,
                PlayerConfig playerConfig, LicenseKeyHolder licenseKeyHolder, ExoPlayerConfig exoPlayerConfig) {
            initialize(playerModule, playerFeatureModule, context, playerConfig, licenseKeyHolder, exoPlayerConfig);
        }

        /**
         * Returns a new factory on each call. Every playlist built through it reads this level's
         * fields, so all playlists of one player share its memoized store, event emitter,
         * exoPlayer and other player-wide instances.
         */
        @Override
        public PlaylistSubcomponent.Factory createPlaylistComponentFactory() {
            return new PlaylistComponentFactoryImpl(playerComponentImpl);
        }

        /**
         * Each provider must be assigned before it is passed to another factory; a field read
         * while still unassigned would hand that factory null instead of a provider. Several
         * statements assign a field and a local at once, or nest assignments inside arguments, to
         * build a short chain in one expression.
         */
        private void initialize(PlayerModule playerModule, PlayerFeatureModule playerFeatureModule, Context context,
                PlayerConfig playerConfig, LicenseKeyHolder licenseKeyHolder, ExoPlayerConfig exoPlayerConfig) {
            // Wraps the caller's config as is; every get() returns that same object.
            playerConfigProvider = InstanceFactory.create(playerConfig);
            // Builds a three-step chain in one statement: the context wrapper feeds the looper
            // provider, the looper feeds the handler provider and the handler feeds the event
            // emitter provider. The inner assignments also store each provider in its field, which
            // later statements and the child levels read.
            eventEmitterProvider = DoubleCheck.provider(PlayerEventEmitterFactory.create(handlerProvider = DoubleCheck.provider(PlayerModuleHandlerFactory.create(playerModule,
                    looperProvider = DoubleCheck.provider(PlayerModuleLooperFactory.create(playerModule, contextProvider = InstanceFactory.create(context)))))));
            // Has no inputs; together with the store config it is one of the two providers the
            // player store is built from.
            actionDispatcherProvider = DoubleCheck.provider(ActionDispatcherFactory.create());
            // The local and the field refer to the same memoized provider; the store config is
            // derived from the player config alone.
            Provider storeConfig = storeConfigProvider = DoubleCheck.provider(StoreConfigFactory.create(playerConfigProvider));
            // Player-wide store. The playlist store is built on this provider, and every source
            // store is built on a playlist store, so the three levels' stores form one chain.
            playerStoreProvider = DoubleCheck.provider(PlayerStoreFactory.create(actionDispatcherProvider, storeConfig));
            playerSettingsProvider = DoubleCheck.provider(PlayerSettingsFactory.create(contextProvider, playerConfigProvider));
            // Connectivity needs the event emitter, so it must stay after the chain that assigns
            // eventEmitterProvider; the stall detector, ad player and renderer capabilities also
            // read it.
            connectivityProvider = DoubleCheck.provider(ConnectivityMonitorFactory.create(contextProvider, eventEmitterProvider));
            // The scope provider takes no inputs and is read by a large share of the providers at
            // all three lower levels.
            scopeProvider = DoubleCheck.provider(ScopeProviderFactory.create());
            licenseKeyHolderProvider = InstanceFactory.create(licenseKeyHolder);
            // The lifecycle needs only the scope provider assigned the line before; the local is
            // reused as the last input of the license validator.
            Provider lifecycle = lifecycleProvider = DoubleCheck.provider(PlayerLifecycleFactory.create(scopeProvider));
            // Six inputs, all assigned above; reordering this line above the settings,
            // connectivity or lifecycle lines would pass null providers.
            licenseValidatorProvider = DoubleCheck.provider(LicenseValidatorFactory.create(scopeProvider, eventEmitterProvider,
                    licenseKeyHolderProvider, playerSettingsProvider, connectivityProvider, lifecycle));
            // Built from the player store; the playlist level's buffer configuration reads this
            // field.
            bufferLevelsProvider = DoubleCheck.provider(BufferLevelsFactory.create(playerStoreProvider));
            // The ABR config is derived from the player config; the bandwidth meter here and the
            // playlist video and audio quality controllers read it.
            Provider abrConfig = abrConfigProvider = DoubleCheck.provider(AbrConfigFactory.create(playerConfigProvider));
            // Memoized bandwidth meter shared by exoPlayer, the playback service, both quality
            // controllers, the playlist controller and several source-level bitrate observers.
            bandwidthMeterProvider = DoubleCheck.provider(BandwidthMeterFactory.create(contextProvider, abrConfig, playerConfigProvider));
            // Has no inputs; exoPlayer, the playlist buffer controller and each source's load
            // control share this one memoized instance.
            loadControlProvider = DoubleCheck.provider(LoadControlFactory.create());
            // Nested assignment: the track selection config provider is made first and passed
            // straight into the track selector, whose local is needed by the renderer capabilities
            // on the next line.
            Provider trackSelector = trackSelectorProvider = DoubleCheck.provider(TrackSelectorFactory.create(trackSelectionConfigProvider = DoubleCheck.provider(TrackSelectionConfigFactory.create())));
            rendererCapabilitiesProvider = DoubleCheck.provider(RendererCapabilitiesFactory.create(scopeProvider, trackSelector, connectivityProvider));
            loadErrorPolicyProvider = DoubleCheck.provider(LoadErrorPolicyFactory.create(contextProvider, playerConfigProvider));
            // InstanceFactory implements Dagger's Factory, so this cast succeeds; the statement
            // stores the provider in its field and keeps a typed local for the exoPlayer factory
            // call.
            Factory exoPlayerConfigFactory = (Factory) (exoPlayerConfigProvider = InstanceFactory.create(exoPlayerConfig));
            // Takes ten providers, each assigned above. The memoized exoPlayer instance is then
            // read by the playback state here and by many playlist- and source-level providers.
            exoPlayerProvider = DoubleCheck.provider(ExoPlayerFactory.create(contextProvider, playerStoreProvider, scopeProvider,
                    eventEmitterProvider, bandwidthMeterProvider, loadControlProvider, trackSelectorProvider,
                    rendererCapabilitiesProvider, loadErrorPolicyProvider, exoPlayerConfigFactory));
            // The audio attributes provider has no inputs; its local feeds the audio focus handler
            // on the next line.
            Provider audioAttributes = audioAttributesProvider = DoubleCheck.provider(AudioAttributesFactory.create());
            // Audio focus is needed both by the player below and by the output state near the end
            // of this method.
            audioFocusProvider = DoubleCheck.provider(AudioFocusHandlerFactory.create(eventEmitterProvider, playerSettingsProvider, audioAttributes));
            // Playback state combines scope, store, event emitter and exoPlayer, so it must follow
            // all four.
            playbackStateProvider = DoubleCheck.provider(PlaybackStateFactory.create(scopeProvider, playerStoreProvider, eventEmitterProvider, exoPlayerProvider));
            timelineHolderProvider = DoubleCheck.provider(TimelineHolderFactory.create());
            imageLoaderProvider = DoubleCheck.provider(ImageLoaderFactory.create(contextProvider, eventEmitterProvider));
            // Nested assignment: the display config provider is built first and passed to the
            // display observer, whose local the display controller uses on the next line.
            Provider displayObserver = displayObserverProvider = DoubleCheck.provider(DisplayObserverFactory.create(displayConfigProvider = DoubleCheck.provider(DisplayConfigFactory.create())));
            displayControllerProvider = DoubleCheck.provider(DisplayControllerFactory.create(eventEmitterProvider, imageLoaderProvider, displayObserver));
            metadataHandlerProvider = DoubleCheck.provider(MetadataHandlerFactory.create(eventEmitterProvider));
            drmEventHandlerProvider = DoubleCheck.provider(DrmEventHandlerFactory.create(eventEmitterProvider));
            // Holder for the ad container; the player, the playlist advertising controller, the ad
            // player and the advertising level all read this field, so they share one instance per
            // player.
            adContainerHolderProvider = DoubleCheck.provider(AdContainerHolderFactory.create());
            // The event relay is built from the event emitter alone; its local feeds the ads
            // manager next.
            Provider adEventRelay = adEventRelayProvider = DoubleCheck.provider(AdEventRelayFactory.create(eventEmitterProvider));
            // Player-wide ads manager; every advertising subcomponent reads this field, so all of
            // them share this one memoized instance.
            adsManagerProvider = DoubleCheck.provider(AdsManagerFactory.create(contextProvider, playerConfigProvider, playerStoreProvider, adEventRelay));
            // Ad policy, derived from the player config; read by ad components here and by the
            // playlist ad player.
            adPolicyProvider = DoubleCheck.provider(AdPolicyFactory.create(playerConfigProvider));
            Provider adPlayerSettings = adPlayerSettingsProvider = DoubleCheck.provider(AdPlayerSettingsFactory.create());
            // Ad components need policy and player settings from the two statements above; the
            // playlist advertising controller and ad player read this field too.
            adComponentsProvider = DoubleCheck.provider(AdComponentsFactory.create(contextProvider, eventEmitterProvider, adPolicyProvider, adPlayerSettings, playerConfigProvider));
            // The three extension providers all come from the same PlayerFeatureModule created by
            // the factory.
            extensionProvider = DoubleCheck.provider(PlayerFeatureModuleExtensionFactory.create(playerFeatureModule));
            extensionRegistryProvider = DoubleCheck.provider(PlayerFeatureModuleExtensionRegistryFactory.create(playerFeatureModule));
            // Declared on its own so the next statement can assign both the field and this local
            // in one chain.
            Provider extensionListener;
            extensionListenerProvider = extensionListener = DoubleCheck.provider(PlayerFeatureModuleExtensionListenerFactory.create(playerFeatureModule));
            // Assigned only after all twenty-one of its inputs exist. None of the providers
            // assigned after this statement feed the player; they are read by later statements
            // here or by the playlist and source levels.
            playerProvider = DoubleCheck.provider(PlayerImplFactory.create(playerConfigProvider, handlerProvider, eventEmitterProvider,
                    playerStoreProvider, playerSettingsProvider, connectivityProvider, licenseValidatorProvider, bufferLevelsProvider,
                    exoPlayerProvider, audioFocusProvider, playbackStateProvider, timelineHolderProvider, displayControllerProvider,
                    metadataHandlerProvider, drmEventHandlerProvider, adContainerHolderProvider, adsManagerProvider,
                    adComponentsProvider, extensionProvider, extensionRegistryProvider, extensionListener));
            // The clock takes no inputs; the playlist live edge, rendered quality and offline
            // content read it.
            clockProvider = DoubleCheck.provider(ClockFactory.create());
            // Built from the context; the playlist video quality controller and each source's
            // manifest controller read it.
            deviceCapabilitiesProvider = DoubleCheck.provider(DeviceCapabilitiesFactory.create(contextProvider));
            // Network context from the player module and context; only the playlist level's
            // offline content reads it.
            networkContextProvider = DoubleCheck.provider(PlayerModuleNetworkContextFactory.create(playerModule, contextProvider));
            // The build info takes no inputs; each source's buffer monitor reads it.
            buildInfoProvider = DoubleCheck.provider(BuildInfoFactory.create());
            // Manifest context from the player module and context; each source's manifest loader
            // reads it.
            manifestContextProvider = DoubleCheck.provider(PlayerModuleManifestContextFactory.create(playerModule, contextProvider));
            // Output state depends on audio focus, which was assigned earlier; each source's live
            // configuration reads it.
            outputStateProvider = DoubleCheck.provider(OutputStateFactory.create(audioFocusProvider));
            // The dispatcher local feeds the timeline monitor on the next statement.
            Provider dispatcher = dispatcherProvider = DoubleCheck.provider(DispatcherProviderFactory.create());
            // The timeline monitor needs the timeline holder, context, settings, event emitter and
            // dispatcher; each source's media period observer reads this field.
            timelineMonitorProvider = DoubleCheck.provider(TimelineMonitorFactory.create(timelineHolderProvider, contextProvider,
                    playerSettingsProvider, eventEmitterProvider, dispatcher));
        }
    }

    /**
     * Playlist level, one instance per PlaylistConfig passed to the playlist factory. It holds its
     * own memoized providers and reaches player-wide ones through playerComponentImpl.
     */
    private static final class PlaylistComponentImpl implements PlaylistSubcomponent {
        /**
         * Fields follow the same raw-Provider rules as the root level; the source and advertising
         * levels read several of them, including the playlist store, source registry, ads
         * coordinator, live controller and elapsed time.
         */
        private Provider adScheduleProvider;
        private Provider adLoaderProvider;
        private Provider subcomponentFactoryProvider;
        private Provider advertisingControllerProvider;
        private Provider adEventTrackerProvider;
        private Provider renderedQualityProvider;
        private Provider playbackProgressProvider;
        private Provider stallDetectorProvider;
        private Provider drmSessionManagerProvider;
        private Provider playlistDisplayProvider;
        private Provider playlistControllerProvider;
        private Provider offlineContentProvider;
        private Provider playlistMetadataProvider;
        private Provider playbackEventRelayProvider;
        private Provider sourceLoaderProvider;
        private Provider liveOffsetProvider;
        private Provider liveOffsetControllerProvider;
        private Provider sourceSwitcherProvider;
        private Provider liveSeekProvider;
        private Provider metadataDecoderProvider;
        private Provider metadataTrackerProvider;
        private Provider bufferConfigurationProvider;
        private Provider bufferControllerProvider;
        private Provider subtitleControllerProvider;
        private Provider mediaObserverProvider;
        private Provider trackControllerProvider;
        private Provider videoTrackControllerProvider;
        private Provider timeUpdateProvider;
        private Provider playlistConfigProvider;
        private Provider timeShiftProvider;
        private Provider playlistStoreConfigProvider;
        private Provider playlistListenerProvider;
        private Provider playlistStoreProvider;
        private Provider playlistObserverProvider;
        private Provider playlistApiProvider;
        private Provider playlistTransitionProvider;
        private Provider sourceRegistryProvider;
        private Provider playlistPreloadProvider;
        private Provider abrStateProvider;
        private Provider playlistPlayerProvider;
        private Provider playbackServiceProvider;
        private Provider adTrackingProvider;
        private Provider liveEdgeProvider;
        private Provider adBreakPositionsProvider;
        private Provider bufferStateProvider;
        private Provider adBreakParserProvider;
        private Provider liveBufferProvider;
        private Provider adBreakResolverProvider;
        private Provider liveTimeProvider;
        private Provider adBreakSchedulerProvider;
        private Provider liveControllerProvider;
        private Provider adPlayerScopeProvider;
        private Provider liveWindowProvider;
        private Provider adPlayerEventsProvider;
        private Provider liveEventsProvider;
        private Provider adPlayerStateProvider;
        private Provider playbackTimeProvider;
        private Provider adPlayerConfigProvider;
        private Provider liveStateProvider;
        private Provider adPlayerProvider;
        private Provider seekHandlerProvider;
        private Provider adsCoordinatorProvider;
        private Provider seekControllerProvider;
        private Provider sourceOptionsProvider;
        private Provider videoTrackSelectionProvider;
        private Provider elapsedTimeProvider;
        private Provider videoQualityControllerProvider;
        private Provider manifestCacheConfigProvider;
        private Provider audioQualityControllerProvider;
        private Provider manifestCacheProvider;
        private Provider adTagConfigProvider;
        private Provider advertisingConfigProvider;
        private Provider adScheduleConfigProvider;
        /**
         * Alias of this, handed to source and advertising factories so they can read this level's
         * provider fields.
         */
        private final PlaylistComponentImpl playlistComponentImpl = this;
        /**
         * Parent level; read in initialize and passed on to every child factory.
         */
        private final PlayerComponentImpl playerComponentImpl;

        /**
         * The parent reference must be stored before initialize runs, because initialize reads
         * playerComponentImpl's fields from its second statement on.
         */
        private PlaylistComponentImpl(PlayerComponentImpl playerComponent, PlaylistModule playlistModule,
                PlaylistConfig playlistConfig) {
            playerComponentImpl = playerComponent;
            initialize(playlistModule, playlistConfig);
        }

        /**
         * Builds the playlist graph on the player's providers. The playlist store is built from
         * the player store, the source registry from the playlist store and API, and most later
         * providers depend on one or both.
         */
        private void initialize(PlaylistModule playlistModule, PlaylistConfig playlistConfig) {
            // Wraps the caller's PlaylistConfig as is; it feeds the store config, the playlist API
            // and the playlist player.
            playlistConfigProvider = InstanceFactory.create(playlistConfig);
            // The playlist store config combines the player config and this playlist's config.
            playlistStoreConfigProvider = DoubleCheck.provider(PlaylistStoreConfigFactory.create(playerComponentImpl.playerConfigProvider, playlistConfigProvider));
            // Playlist store layered on the player store; each source store is built on this
            // field.
            playlistStoreProvider = DoubleCheck.provider(PlaylistStoreFactory.create(playerComponentImpl.playerStoreProvider, playlistStoreConfigProvider));
            // The playlist API local is reused by the source registry below; getPlaylistApi
            // returns the instance behind this provider.
            Provider playlistApi = playlistApiProvider = DoubleCheck.provider(PlaylistApiFactory.create(playerComponentImpl.eventEmitterProvider,
                    playlistStoreProvider, playlistConfigProvider, playerComponentImpl.playerConfigProvider));
            // The source registry is read by many playlist providers and by each source level's
            // source, translators, manifest controller and media source.
            sourceRegistryProvider = DoubleCheck.provider(SourceRegistryFactory.create(playlistStoreProvider, playlistApi));
            // ABR state combines the player store and source registry; only the playback service
            // takes it.
            abrStateProvider = DoubleCheck.provider(AbrStateFactory.create(playerComponentImpl.playerStoreProvider, sourceRegistryProvider));
            // Playback service built from player-wide providers plus the source registry and ABR
            // state assigned just above.
            playbackServiceProvider = DoubleCheck.provider(PlaybackServiceFactory.create(playerComponentImpl.eventEmitterProvider,
                    playerComponentImpl.contextProvider, playerComponentImpl.playerConfigProvider, sourceRegistryProvider,
                    playerComponentImpl.bandwidthMeterProvider, abrStateProvider, playerComponentImpl.exoPlayerProvider));
            // Live edge needs the playlist store, exoPlayer, clock, scope, config and source
            // registry; the live controller and time shift read it.
            liveEdgeProvider = DoubleCheck.provider(LiveEdgeFactory.create(playlistStoreProvider, playerComponentImpl.exoPlayerProvider,
                    playerComponentImpl.clockProvider, playerComponentImpl.scopeProvider, playerComponentImpl.playerConfigProvider,
                    sourceRegistryProvider));
            // Nested assignment: the buffer state provider is built from the source registry and
            // passed into the live buffer, while still being stored in its own field.
            liveBufferProvider = DoubleCheck.provider(LiveBufferFactory.create(bufferStateProvider = DoubleCheck.provider(BufferStateFactory.create(sourceRegistryProvider))));
            // Live time depends only on exoPlayer; the live controller and playback progress read
            // it.
            liveTimeProvider = DoubleCheck.provider(LiveTimeFactory.create(playerComponentImpl.exoPlayerProvider));
            // Needs live edge, live buffer and live time from the three statements above; many
            // later providers, including seek, ads and DRM, take this controller.
            liveControllerProvider = DoubleCheck.provider(LiveControllerFactory.create(playerComponentImpl.scopeProvider, playlistStoreProvider,
                    playerComponentImpl.eventEmitterProvider, playerComponentImpl.playerSettingsProvider,
                    playerComponentImpl.exoPlayerProvider, liveEdgeProvider, liveBufferProvider, liveTimeProvider, sourceRegistryProvider));
            // Live window reads store, registry and exoPlayer; the playlist controller and live
            // offset controller take it.
            liveWindowProvider = DoubleCheck.provider(LiveWindowFactory.create(playlistStoreProvider, sourceRegistryProvider, playerComponentImpl.exoPlayerProvider));
            liveEventsProvider = DoubleCheck.provider(LiveEventsFactory.create(playerComponentImpl.scopeProvider, playlistStoreProvider,
                    playerComponentImpl.playerConfigProvider, playerComponentImpl.eventEmitterProvider));
            // Playback time depends on the live controller, so it must stay after it; the seek
            // handler, time update and time shift read it.
            playbackTimeProvider = DoubleCheck.provider(PlaybackTimeFactory.create(playlistStoreProvider, sourceRegistryProvider, liveControllerProvider));
            liveStateProvider = DoubleCheck.provider(LiveStateFactory.create(playlistStoreProvider));
            // Nested assignment: the seek handler is built first and passed into the seek
            // controller together with the live controller; both land in their fields.
            seekControllerProvider = DoubleCheck.provider(SeekControllerFactory.create(seekHandlerProvider = DoubleCheck.provider(SeekHandlerFactory.create(playerComponentImpl.scopeProvider,
                    playlistStoreProvider, playerComponentImpl.eventEmitterProvider, playerComponentImpl.playerSettingsProvider,
                    playerComponentImpl.exoPlayerProvider, sourceRegistryProvider, playbackTimeProvider, liveStateProvider)),
                    liveControllerProvider));
            // Video track selection is shared by the playlist controller and video track
            // controller.
            videoTrackSelectionProvider = DoubleCheck.provider(VideoTrackSelectionFactory.create(playlistStoreProvider,
                    playerComponentImpl.eventEmitterProvider, playerComponentImpl.exoPlayerProvider));
            // Reads the handler, ABR config and bandwidth meter from the player level, so all
            // playlists of a player feed the same player-wide instances into their own
            // controllers.
            videoQualityControllerProvider = DoubleCheck.provider(VideoQualityControllerFactory.create(playerComponentImpl.eventEmitterProvider,
                    playerComponentImpl.deviceCapabilitiesProvider, sourceRegistryProvider, playerComponentImpl.playerSettingsProvider,
                    playerComponentImpl.exoPlayerProvider, playerComponentImpl.bandwidthMeterProvider,
                    playerComponentImpl.abrConfigProvider, playerComponentImpl.handlerProvider));
            // Same inputs as the video quality controller except device capabilities.
            audioQualityControllerProvider = DoubleCheck.provider(AudioQualityControllerFactory.create(playerComponentImpl.eventEmitterProvider,
                    sourceRegistryProvider, playerComponentImpl.playerSettingsProvider, playerComponentImpl.exoPlayerProvider,
                    playerComponentImpl.bandwidthMeterProvider, playerComponentImpl.abrConfigProvider, playerComponentImpl.handlerProvider));
            // The ad tag config takes no inputs; the ad loader, advertising controller, break
            // parser, break scheduler and advertising level's tag handler read it.
            adTagConfigProvider = DoubleCheck.provider(AdTagConfigFactory.create());
            // Nested chain: the advertising config is derived from the player config, the schedule
            // config from that, and the schedule from the schedule config; all three are stored in
            // their fields.
            adScheduleProvider = DoubleCheck.provider(AdScheduleFactory.create(adScheduleConfigProvider = DoubleCheck.provider(AdScheduleConfigFactory.create(advertisingConfigProvider = DoubleCheck.provider(AdvertisingConfigFactory.create(playerComponentImpl.playerConfigProvider))))));
            adLoaderProvider = DoubleCheck.provider(AdLoaderFactory.create(playerComponentImpl.scopeProvider, adScheduleProvider, adTagConfigProvider));
            // Not memoized: every get() returns a new SubcomponentFactoryImpl bound to this player
            // and this playlist, and each create() on such a factory builds an advertising
            // subcomponent with its own memoized providers. The outer instance's fields are
            // qualified with PlaylistComponentImpl.this.
            subcomponentFactoryProvider = new Provider() {
                @Override
                public AdvertisingSubcomponent.Factory get() {
                    return new SubcomponentFactoryImpl(PlaylistComponentImpl.this.playerComponentImpl, PlaylistComponentImpl.this.playlistComponentImpl);
                }
            };
            // Receives the factory provider rather than a factory instance, so no advertising
            // subcomponent exists until get() and then create() are called on it.
            advertisingControllerProvider = DoubleCheck.provider(AdvertisingControllerFactory.create(playerComponentImpl.eventEmitterProvider,
                    playerComponentImpl.playerConfigProvider, playerComponentImpl.adContainerHolderProvider, adTagConfigProvider,
                    adLoaderProvider, subcomponentFactoryProvider, playerComponentImpl.adComponentsProvider));
            // The ad event tracker depends on the advertising controller from the statement above.
            adEventTrackerProvider = DoubleCheck.provider(AdEventTrackerFactory.create(playerComponentImpl.scopeProvider, playlistStoreProvider, advertisingControllerProvider));
            // Rendered quality reads the player's renderer capabilities and clock.
            renderedQualityProvider = DoubleCheck.provider(RenderedQualityFactory.create(playerComponentImpl.rendererCapabilitiesProvider, playerComponentImpl.clockProvider));
            // Playback progress needs live time; the stall detector on the next statement takes
            // it.
            playbackProgressProvider = DoubleCheck.provider(PlaybackProgressFactory.create(playerComponentImpl.scopeProvider,
                    playerComponentImpl.exoPlayerProvider, playerComponentImpl.eventEmitterProvider, sourceRegistryProvider, liveTimeProvider));
            // Stall detector combines connectivity, exoPlayer, playback progress and the source
            // registry.
            stallDetectorProvider = DoubleCheck.provider(StallDetectorFactory.create(playerComponentImpl.connectivityProvider,
                    playerComponentImpl.exoPlayerProvider, playbackProgressProvider, sourceRegistryProvider));
            // The DRM session manager takes only the live controller.
            drmSessionManagerProvider = DoubleCheck.provider(DrmSessionManagerFactory.create(liveControllerProvider));
            // Playlist display reads the player's image loader, display controller and display
            // observer.
            playlistDisplayProvider = DoubleCheck.provider(PlaylistDisplayFactory.create(playerComponentImpl.eventEmitterProvider, sourceRegistryProvider,
                    playerComponentImpl.imageLoaderProvider, playerComponentImpl.displayControllerProvider,
                    playerComponentImpl.displayObserverProvider));
            // Takes nineteen providers: most playlist-level ones built above plus the player's
            // display controller, bandwidth meter and exoPlayer, so it must stay after all of
            // them.
            playlistControllerProvider = DoubleCheck.provider(PlaylistControllerFactory.create(playlistStoreProvider,
                    playerComponentImpl.eventEmitterProvider, playerComponentImpl.playerSettingsProvider, liveControllerProvider,
                    liveWindowProvider, liveEventsProvider, seekControllerProvider, videoTrackSelectionProvider,
                    videoQualityControllerProvider, audioQualityControllerProvider, advertisingControllerProvider,
                    adEventTrackerProvider, renderedQualityProvider, stallDetectorProvider, drmSessionManagerProvider,
                    playlistDisplayProvider, playerComponentImpl.displayControllerProvider, playerComponentImpl.bandwidthMeterProvider,
                    playerComponentImpl.exoPlayerProvider));
            // Offline content reads the license key holder, network context, lifecycle and clock
            // from the player level.
            offlineContentProvider = DoubleCheck.provider(OfflineContentFactory.create(playerComponentImpl.scopeProvider, playlistStoreProvider,
                    playerComponentImpl.eventEmitterProvider, playerComponentImpl.licenseKeyHolderProvider,
                    playerComponentImpl.playerSettingsProvider, playerComponentImpl.networkContextProvider,
                    playerComponentImpl.lifecycleProvider, playerComponentImpl.clockProvider));
            // Playlist metadata needs store, exoPlayer, event emitter and source registry.
            playlistMetadataProvider = DoubleCheck.provider(PlaylistMetadataFactory.create(playlistStoreProvider, playerComponentImpl.exoPlayerProvider,
                    playerComponentImpl.eventEmitterProvider, sourceRegistryProvider));
            playbackEventRelayProvider = DoubleCheck.provider(PlaybackEventRelayFactory.create(playlistStoreProvider,
                    playerComponentImpl.eventEmitterProvider, playerComponentImpl.exoPlayerProvider));
            // Not passed through DoubleCheck, so each get() calls the module-backed factory
            // directly instead of returning a cached result; the source switcher and metadata
            // tracker both take it.
            sourceLoaderProvider = PlaylistModuleSourceLoaderFactory.create(playlistModule);
            // Also left unwrapped; its only reader is the live offset controller on the next
            // statement.
            liveOffsetProvider = PlaylistModuleLiveOffsetFactory.create(playlistModule);
            // The live offset controller combines the live window and the module's live offset;
            // the source switcher, live seek and playlist player take it.
            liveOffsetControllerProvider = DoubleCheck.provider(LiveOffsetControllerFactory.create(playerComponentImpl.scopeProvider,
                    playlistStoreProvider, liveWindowProvider, liveOffsetProvider));
            // The source switcher needs the seek controller, source loader and live offset
            // controller.
            sourceSwitcherProvider = DoubleCheck.provider(SourceSwitcherFactory.create(playerComponentImpl.scopeProvider, playlistStoreProvider,
                    playerComponentImpl.eventEmitterProvider, seekControllerProvider, sourceLoaderProvider, liveOffsetControllerProvider));
            liveSeekProvider = DoubleCheck.provider(LiveSeekFactory.create(playerComponentImpl.scopeProvider, playlistStoreProvider,
                    playerComponentImpl.eventEmitterProvider, sourceRegistryProvider, playerComponentImpl.exoPlayerProvider,
                    liveOffsetControllerProvider));
            // Unwrapped like the other module-backed providers; both the metadata tracker and the
            // playlist player take it.
            metadataDecoderProvider = PlaylistModuleMetadataDecoderFactory.create(playlistModule);
            // The metadata tracker takes the playback service, decoder, seek controller and source
            // loader, all assigned above.
            metadataTrackerProvider = DoubleCheck.provider(MetadataTrackerFactory.create(playlistStoreProvider, playlistApiProvider,
                    sourceRegistryProvider, playerComponentImpl.eventEmitterProvider, playbackServiceProvider, metadataDecoderProvider,
                    seekControllerProvider, sourceLoaderProvider));
            // Buffer configuration reads the source registry and the player's buffer levels.
            bufferConfigurationProvider = DoubleCheck.provider(BufferConfigurationFactory.create(sourceRegistryProvider, playerComponentImpl.bufferLevelsProvider));
            // The buffer controller reads the player's shared load control.
            bufferControllerProvider = DoubleCheck.provider(BufferControllerFactory.create(playerComponentImpl.scopeProvider, playlistStoreProvider,
                    playerComponentImpl.loadControlProvider));
            // The subtitle controller reads the player's renderer capabilities as well as the
            // exoPlayer.
            subtitleControllerProvider = DoubleCheck.provider(SubtitleControllerFactory.create(playerComponentImpl.scopeProvider, playlistStoreProvider,
                    playerComponentImpl.eventEmitterProvider, sourceRegistryProvider, playerComponentImpl.exoPlayerProvider,
                    playerComponentImpl.rendererCapabilitiesProvider));
            mediaObserverProvider = DoubleCheck.provider(MediaObserverFactory.create(playlistStoreProvider, sourceRegistryProvider, playerComponentImpl.exoPlayerProvider));
            // Track controller from scope, store, registry, event emitter and exoPlayer.
            trackControllerProvider = DoubleCheck.provider(TrackControllerFactory.create(playerComponentImpl.scopeProvider, playlistStoreProvider,
                    sourceRegistryProvider, playerComponentImpl.eventEmitterProvider, playerComponentImpl.exoPlayerProvider));
            // Shares the video track selection with the playlist controller.
            videoTrackControllerProvider = DoubleCheck.provider(VideoTrackControllerFactory.create(playlistStoreProvider, playerComponentImpl.scopeProvider,
                    videoTrackSelectionProvider));
            // Time update depends on playback time and the player config; time shift takes it
            // next.
            timeUpdateProvider = DoubleCheck.provider(TimeUpdateFactory.create(playbackTimeProvider, playerComponentImpl.playerConfigProvider));
            // Time shift needs live edge, live controller and time update, all assigned above.
            timeShiftProvider = DoubleCheck.provider(TimeShiftFactory.create(playlistStoreProvider, sourceRegistryProvider,
                    playerComponentImpl.scopeProvider, playbackTimeProvider, liveEdgeProvider, liveControllerProvider, timeUpdateProvider));
            // Four unwrapped module-backed providers; the playlist player is the only reader of
            // each.
            playlistListenerProvider = PlaylistModuleListenerFactory.create(playlistModule);
            playlistObserverProvider = PlaylistModuleObserverFactory.create(playlistModule);
            playlistTransitionProvider = PlaylistModuleTransitionFactory.create(playlistModule);
            playlistPreloadProvider = PlaylistModulePreloadFactory.create(playlistModule);
            // Takes twenty-seven providers, including the player's extension registry.
            // getPlaylistPlayer returns the memoized instance, so this statement must follow
            // everything it lists.
            playlistPlayerProvider = DoubleCheck.provider(PlaylistPlayerFactory.create(playlistConfigProvider, playlistStoreProvider,
                    playerComponentImpl.eventEmitterProvider, playlistApiProvider, sourceRegistryProvider, playbackServiceProvider,
                    playlistControllerProvider, offlineContentProvider, playlistMetadataProvider, playbackEventRelayProvider,
                    sourceSwitcherProvider, liveSeekProvider, metadataTrackerProvider, bufferConfigurationProvider,
                    bufferControllerProvider, subtitleControllerProvider, mediaObserverProvider, trackControllerProvider,
                    videoTrackControllerProvider, liveOffsetControllerProvider, timeShiftProvider,
                    playerComponentImpl.extensionRegistryProvider, metadataDecoderProvider, playlistListenerProvider,
                    playlistObserverProvider, playlistTransitionProvider, playlistPreloadProvider));
            // Ad tracking combines the live controller, seek controller and the player's handler
            // and config.
            adTrackingProvider = DoubleCheck.provider(AdTrackingFactory.create(playerComponentImpl.eventEmitterProvider, liveControllerProvider,
                    playlistStoreProvider, playerComponentImpl.scopeProvider, seekControllerProvider, playerComponentImpl.handlerProvider,
                    playerComponentImpl.playerConfigProvider));
            // Ad break positions need the live and seek controllers; the scheduler takes them.
            adBreakPositionsProvider = DoubleCheck.provider(AdBreakPositionsFactory.create(playlistStoreProvider, playerComponentImpl.eventEmitterProvider,
                    liveControllerProvider, seekControllerProvider));
            // Nested assignment: the break parser, built from the tag config and event emitter, is
            // passed into the break resolver and kept in its field.
            adBreakResolverProvider = DoubleCheck.provider(AdBreakResolverFactory.create(adBreakParserProvider = DoubleCheck.provider(AdBreakParserFactory.create(adTagConfigProvider, playerComponentImpl.eventEmitterProvider))));
            // The scheduler needs the positions, schedule, tag config and resolver assigned above.
            adBreakSchedulerProvider = DoubleCheck.provider(AdBreakSchedulerFactory.create(playerComponentImpl.scopeProvider, liveControllerProvider,
                    playerComponentImpl.eventEmitterProvider, adBreakPositionsProvider, playlistStoreProvider, adScheduleProvider,
                    adTagConfigProvider, playerComponentImpl.playerConfigProvider, adBreakResolverProvider));
            // The ad player scope is derived from the player's scope provider; the ad player
            // events and ad player take it.
            adPlayerScopeProvider = DoubleCheck.provider(AdPlayerScopeFactory.create(playerComponentImpl.scopeProvider));
            adPlayerEventsProvider = DoubleCheck.provider(AdPlayerEventsFactory.create(playerComponentImpl.scopeProvider,
                    playerComponentImpl.eventEmitterProvider, adPlayerScopeProvider));
            // Ad player state takes no inputs and feeds the ad player.
            adPlayerStateProvider = DoubleCheck.provider(AdPlayerStateFactory.create());
            // The ad player config reads the playlist store, scope and player config.
            adPlayerConfigProvider = DoubleCheck.provider(AdPlayerConfigFactory.create(playlistStoreProvider, playerComponentImpl.scopeProvider,
                    playerComponentImpl.playerConfigProvider));
            // Fifteen inputs mixing player-wide ad providers with playlist-level live, seek and ad
            // player pieces.
            adPlayerProvider = DoubleCheck.provider(AdPlayerFactory.create(playerComponentImpl.adPlayerSettingsProvider,
                    playerComponentImpl.scopeProvider, playlistStoreProvider, playerComponentImpl.eventEmitterProvider,
                    playerComponentImpl.connectivityProvider, playerComponentImpl.playerConfigProvider,
                    playerComponentImpl.adPolicyProvider, liveControllerProvider, seekControllerProvider,
                    playerComponentImpl.adContainerHolderProvider, adPlayerScopeProvider, adPlayerEventsProvider,
                    adPlayerStateProvider, adPlayerConfigProvider, playerComponentImpl.adComponentsProvider));
            // The ads coordinator combines tracking, scheduler and ad player. The advertising
            // level reads this field when it is created; initialize itself calls get() on no
            // provider, so that read can only come after this assignment.
            adsCoordinatorProvider = DoubleCheck.provider(AdsCoordinatorFactory.create(playerComponentImpl.eventEmitterProvider, adTrackingProvider,
                    adBreakSchedulerProvider, adPlayerProvider));
            // Unwrapped; each source's controller reads this field.
            sourceOptionsProvider = PlaylistModuleSourceOptionsFactory.create(playlistModule);
            // Elapsed time takes no inputs; each source's manifest refresher, manifest controller
            // and thumbnail cache read it.
            elapsedTimeProvider = DoubleCheck.provider(ElapsedTimeFactory.create());
            // Nested assignment: the manifest cache config feeds the manifest cache, which each
            // source's manifest controller shares.
            manifestCacheProvider = DoubleCheck.provider(ManifestCacheFactory.create(manifestCacheConfigProvider = DoubleCheck.provider(ManifestCacheConfigFactory.create())));
        }

        /**
         * Cast needed because of the raw Provider type; returns the memoized playlist API.
         */
        @Override
        public PlaylistApi getPlaylistApi() {
            return (PlaylistApi) playlistApiProvider.get();
        }

        /**
         * The first call builds the playlist player and its twenty-seven inputs as needed; later
         * calls return the same instance.
         */
        @Override
        public PlaylistPlayer getPlaylistPlayer() {
            return (PlaylistPlayer) playlistPlayerProvider.get();
        }

        /**
         * Returns a new factory on each call; sources created through it share this playlist's and
         * its player's memoized instances.
         */
        @Override
        public SourceSubcomponent.Factory createSourceComponentFactory() {
            return new SourceComponentFactoryImpl(playerComponentImpl, playlistComponentImpl);
        }
    }

    /**
     * Source level, one instance per source id, event emitter and live config passed to the source
     * factory; its providers are memoized per source.
     */
    private static final class SourceComponentImpl implements SourceSubcomponent {
        private Provider manifestParsingConfigProvider;
        private Provider manifestParsingOptionsProvider;
        private Provider manifestDataSourceProvider;
        private Provider manifestRefresherProvider;
        private Provider outputSettingsProvider;
        private Provider outputConfigProvider;
        private Provider manifestControllerProvider;
        private Provider subtitleSettingsProvider;
        private Provider thumbnailSettingsProvider;
        private Provider captionSettingsProvider;
        private Provider sideloadSettingsProvider;
        private Provider dataSourceProvider;
        private Provider sourceLiveConfigProvider;
        private Provider liveConfigurationProvider;
        private Provider mediaSourceSettingsProvider;
        private Provider mediaSourceBuilderProvider;
        private Provider trackAvailabilityProvider;
        private Provider drmConfigProvider;
        private Provider networkConfigProvider;
        private Provider mediaSourceProvider;
        private Provider videoQualityObserverProvider;
        private Provider captionTrackHandlerProvider;
        private Provider subtitleTrackHandlerProvider;
        private Provider thumbnailCacheProvider;
        private Provider thumbnailParserProvider;
        private Provider thumbnailLoaderProvider;
        private Provider thumbnailHandlerProvider;
        private Provider sourceLiveEventsProvider;
        private Provider sourceTimelineProvider;
        /**
         * Wraps the source id string; many providers at this level take it.
         */
        private Provider sourceIdProvider;
        private Provider mediaPeriodObserverProvider;
        private Provider sourceStoreConfigProvider;
        private Provider sourceLoadControlProvider;
        private Provider sourceStoreProvider;
        private Provider sourceBufferLevelProvider;
        private Provider sourceEventEmitterProvider;
        private Provider trackStateProvider;
        private Provider sourceEventRelayProvider;
        private Provider trackSelectionHandlerProvider;
        private Provider sourceLiveProvider;
        private Provider videoBitrateObserverProvider;
        private Provider sourceProvider;
        private Provider videoTrackObserverProvider;
        private Provider trackLabelerProvider;
        private Provider videoTrackBitrateProvider;
        private Provider codecSupportProvider;
        private Provider videoTrackEventsProvider;
        private Provider videoQualityTranslatorProvider;
        private Provider audioTrackObserverProvider;
        private Provider trackIdGeneratorProvider;
        private Provider audioTrackEventsProvider;
        private Provider videoTrackTranslatorProvider;
        private Provider audioBitrateObserverProvider;
        private Provider audioQualityTranslatorProvider;
        private Provider audioQualityObserverProvider;
        private Provider audioTrackNamerProvider;
        private Provider trackSyncProvider;
        private Provider audioTrackTranslatorProvider;
        private Provider sourceControllerProvider;
        private Provider trackTranslatorProvider;
        private Provider mediaOptionsProvider;
        private Provider sourceBufferConfigProvider;
        private Provider sourceBufferMonitorProvider;
        private Provider trackChangeObserverProvider;
        private Provider mediaSourceListenerProvider;
        private Provider manifestParserProvider;
        private Provider manifestLoaderProvider;
        /**
         * Alias of this, mirroring the other levels.
         */
        private final SourceComponentImpl sourceComponentImpl = this;
        /**
         * Parent levels; initialize reads their provider fields, so both must be set before it
         * runs.
         */
        private final PlayerComponentImpl playerComponentImpl;
        private final PlaylistComponentImpl playlistComponentImpl;

        /**
         * Builds one source's graph. The source store sits on the playlist store, and the event
         * relay on the caller's emitter plus the player's; most later providers take one or both.
         */
        private void initialize(String sourceId, SourceEventEmitter sourceEventEmitter, SourceLiveConfig sourceLiveConfig) {
            // Nested assignment: the source id is wrapped and stored, then used for the store
            // config.
            sourceStoreConfigProvider = DoubleCheck.provider(SourceStoreConfigFactory.create(sourceIdProvider = InstanceFactory.create(sourceId)));
            // Per-source store layered on the playlist store, which is itself layered on the
            // player store.
            sourceStoreProvider = DoubleCheck.provider(SourceStoreFactory.create(playlistComponentImpl.playlistStoreProvider, sourceStoreConfigProvider));
            // Nested assignment: the caller's source emitter is wrapped and combined with the
            // player-wide emitter into this source's relay.
            sourceEventRelayProvider = DoubleCheck.provider(SourceEventRelayFactory.create(sourceEventEmitterProvider = InstanceFactory.create(sourceEventEmitter), playerComponentImpl.eventEmitterProvider));
            sourceLiveProvider = DoubleCheck.provider(SourceLiveFactory.create(playerComponentImpl.scopeProvider, sourceStoreProvider, sourceEventRelayProvider));
            // The source object needs the id, relay, store and playlist source registry; the media
            // source listener takes it later.
            sourceProvider = DoubleCheck.provider(SourceImplFactory.create(sourceIdProvider, sourceEventRelayProvider, sourceStoreProvider,
                    playlistComponentImpl.sourceRegistryProvider));
            // The track labeler reads player settings; both quality translators take it.
            trackLabelerProvider = DoubleCheck.provider(TrackLabelerFactory.create(playerComponentImpl.playerSettingsProvider));
            // Codec support takes the context and this source's relay; translators, manifest
            // pieces, media source builder and thumbnails share it.
            codecSupportProvider = DoubleCheck.provider(CodecSupportFactory.create(playerComponentImpl.contextProvider, sourceEventRelayProvider));
            videoQualityTranslatorProvider = DoubleCheck.provider(VideoQualityTranslatorFactory.create(sourceIdProvider,
                    playlistComponentImpl.sourceRegistryProvider, trackLabelerProvider, codecSupportProvider));
            // The track id generator takes no inputs, so each source gets its own generator
            // instance.
            trackIdGeneratorProvider = DoubleCheck.provider(TrackIdGeneratorFactory.create());
            videoTrackTranslatorProvider = DoubleCheck.provider(VideoTrackTranslatorFactory.create(playerComponentImpl.playerConfigProvider,
                    sourceIdProvider, playlistComponentImpl.sourceRegistryProvider, trackIdGeneratorProvider));
            audioQualityTranslatorProvider = DoubleCheck.provider(AudioQualityTranslatorFactory.create(sourceIdProvider,
                    playlistComponentImpl.sourceRegistryProvider, trackLabelerProvider, codecSupportProvider));
            audioTrackNamerProvider = DoubleCheck.provider(AudioTrackNamerFactory.create());
            // The audio track translator takes the audio quality translator, codec support and
            // namer built just above; its local feeds the track translator.
            Provider audioTrackTranslator = audioTrackTranslatorProvider = DoubleCheck.provider(AudioTrackTranslatorFactory.create(sourceIdProvider,
                    playlistComponentImpl.sourceRegistryProvider, audioQualityTranslatorProvider, codecSupportProvider, audioTrackNamerProvider));
            // The track translator gathers the video quality, video track and audio track
            // translators; the media source listener and selection handler take it.
            trackTranslatorProvider = DoubleCheck.provider(TrackTranslatorFactory.create(sourceIdProvider, sourceStoreProvider,
                    videoQualityTranslatorProvider, videoTrackTranslatorProvider, audioTrackTranslator, sourceEventRelayProvider));
            // Media options from player settings; the local feeds the buffer config, and the field
            // is read again by live configuration and the source controller.
            Provider mediaOptions = mediaOptionsProvider = DoubleCheck.provider(MediaOptionsFactory.create(playerComponentImpl.playerSettingsProvider));
            sourceBufferConfigProvider = DoubleCheck.provider(SourceBufferConfigFactory.create(sourceIdProvider, sourceStoreProvider, mediaOptions));
            // The buffer monitor needs the buffer config, exoPlayer, relay and the player's build
            // info.
            sourceBufferMonitorProvider = DoubleCheck.provider(SourceBufferMonitorFactory.create(sourceIdProvider, sourceStoreProvider,
                    playerComponentImpl.scopeProvider, sourceBufferConfigProvider, playerComponentImpl.exoPlayerProvider,
                    sourceEventRelayProvider, playerComponentImpl.buildInfoProvider));
            // The track change observer shares the audio track namer with the audio translator.
            trackChangeObserverProvider = DoubleCheck.provider(TrackChangeObserverFactory.create(sourceIdProvider, sourceStoreProvider, audioTrackNamerProvider));
            // Needs the source, track translator, buffer monitor and track change observer built
            // above; the media source and source controller take it.
            mediaSourceListenerProvider = DoubleCheck.provider(MediaSourceListenerFactory.create(sourceIdProvider, playerComponentImpl.scopeProvider,
                    sourceStoreProvider, playerComponentImpl.exoPlayerProvider, sourceProvider, trackTranslatorProvider,
                    sourceBufferMonitorProvider, trackChangeObserverProvider, playerComponentImpl.bandwidthMeterProvider,
                    sourceEventRelayProvider));
            // The manifest parser takes no inputs; only the manifest controller reads it.
            manifestParserProvider = DoubleCheck.provider(ManifestParserFactory.create());
            // The manifest loader reads the player's manifest context; the data source and
            // refresher share it.
            manifestLoaderProvider = DoubleCheck.provider(ManifestLoaderFactory.create(playerComponentImpl.manifestContextProvider, playerComponentImpl.scopeProvider));
            // Nested assignment: the parsing config feeds the parsing options, whose local goes to
            // the manifest data source.
            Provider manifestParsingOptions = manifestParsingOptionsProvider = DoubleCheck.provider(ManifestParsingOptionsFactory.create(manifestParsingConfigProvider = DoubleCheck.provider(ManifestParsingConfigFactory.create())));
            manifestDataSourceProvider = DoubleCheck.provider(ManifestDataSourceFactory.create(manifestLoaderProvider, manifestParsingOptions, codecSupportProvider));
            // The refresher reads the playlist's elapsed time provider, shared by all sources of
            // that playlist.
            manifestRefresherProvider = DoubleCheck.provider(ManifestRefresherFactory.create(playerComponentImpl.scopeProvider, manifestLoaderProvider,
                    codecSupportProvider, playlistComponentImpl.elapsedTimeProvider));
            // Nested assignment: the output settings are built and stored, then fed to the output
            // config; live configuration later reads the settings field.
            outputConfigProvider = DoubleCheck.provider(OutputConfigFactory.create(outputSettingsProvider = DoubleCheck.provider(OutputSettingsFactory.create())));
            // Takes fifteen providers, including the playlist's shared manifest cache and elapsed
            // time, so it can only be built after the playlist level has finished initialize.
            manifestControllerProvider = DoubleCheck.provider(ManifestControllerFactory.create(sourceIdProvider, playerComponentImpl.scopeProvider,
                    sourceStoreProvider, sourceEventRelayProvider, playlistComponentImpl.sourceRegistryProvider,
                    playerComponentImpl.playerConfigProvider, playerComponentImpl.exoPlayerProvider,
                    playerComponentImpl.deviceCapabilitiesProvider, codecSupportProvider, manifestParserProvider,
                    manifestDataSourceProvider, manifestRefresherProvider, playlistComponentImpl.manifestCacheProvider,
                    playlistComponentImpl.elapsedTimeProvider, outputConfigProvider));
            subtitleSettingsProvider = DoubleCheck.provider(SubtitleSettingsFactory.create());
            thumbnailSettingsProvider = DoubleCheck.provider(ThumbnailSettingsFactory.create());
            // The caption settings local feeds the sideload settings; captionSettingsProvider is
            // also read by the caption track handler.
            Provider captionSettings = captionSettingsProvider = DoubleCheck.provider(CaptionSettingsFactory.create());
            // Sideload settings combine the subtitle, thumbnail and caption settings assigned just
            // above.
            sideloadSettingsProvider = DoubleCheck.provider(SideloadSettingsFactory.create(subtitleSettingsProvider, thumbnailSettingsProvider, captionSettings));
            // The data source reads the player's load error policy along with context and config.
            dataSourceProvider = DoubleCheck.provider(DataSourceFactory.create(playerComponentImpl.contextProvider, playerComponentImpl.playerConfigProvider,
                    playerComponentImpl.loadErrorPolicyProvider));
            // Wraps the caller's live config as is; live configuration and the source controller
            // read it.
            sourceLiveConfigProvider = InstanceFactory.create(sourceLiveConfig);
            // Live configuration needs the output state from the player level and this source's
            // output settings and media options.
            liveConfigurationProvider = DoubleCheck.provider(LiveConfigurationFactory.create(playerComponentImpl.playerSettingsProvider,
                    sourceLiveConfigProvider, playerComponentImpl.outputStateProvider, mediaOptionsProvider, outputSettingsProvider,
                    sourceEventRelayProvider));
            mediaSourceSettingsProvider = DoubleCheck.provider(MediaSourceSettingsFactory.create());
            // The media source builder uses codec support, exoPlayer and the media source settings
            // from the line above.
            mediaSourceBuilderProvider = DoubleCheck.provider(MediaSourceBuilderFactory.create(codecSupportProvider, playerComponentImpl.exoPlayerProvider,
                    mediaSourceSettingsProvider));
            // Track availability from id, store and relay; the media source and source controller
            // take it.
            trackAvailabilityProvider = DoubleCheck.provider(TrackAvailabilityFactory.create(sourceIdProvider, sourceStoreProvider, sourceEventRelayProvider));
            drmConfigProvider = DoubleCheck.provider(ExoDrmConfigFactory.create(playerComponentImpl.playerConfigProvider));
            networkConfigProvider = DoubleCheck.provider(NetworkConfigFactory.create(playerComponentImpl.playerConfigProvider));
            // Takes twelve providers, including the player's handler and this source's listener,
            // data source, live configuration and builder.
            mediaSourceProvider = DoubleCheck.provider(MediaSourceFactory.create(sourceIdProvider, playerComponentImpl.playerConfigProvider,
                    playerComponentImpl.handlerProvider, playlistComponentImpl.sourceRegistryProvider, mediaSourceListenerProvider,
                    dataSourceProvider, liveConfigurationProvider, mediaSourceBuilderProvider, trackAvailabilityProvider,
                    drmConfigProvider, networkConfigProvider, sourceStoreProvider));
            videoQualityObserverProvider = DoubleCheck.provider(VideoQualityObserverFactory.create(playerComponentImpl.scopeProvider, sourceStoreProvider,
                    sourceEventRelayProvider));
            // The caption and subtitle handlers each take their own settings provider built
            // earlier.
            captionTrackHandlerProvider = DoubleCheck.provider(CaptionTrackHandlerFactory.create(playerComponentImpl.scopeProvider, sourceIdProvider,
                    sourceStoreProvider, sourceEventRelayProvider, playerComponentImpl.exoPlayerProvider, captionSettingsProvider));
            subtitleTrackHandlerProvider = DoubleCheck.provider(SubtitleTrackHandlerFactory.create(sourceIdProvider, playerComponentImpl.scopeProvider,
                    sourceStoreProvider, sourceEventRelayProvider, playerComponentImpl.exoPlayerProvider, subtitleSettingsProvider));
            // The thumbnail cache shares the playlist's elapsed time provider.
            thumbnailCacheProvider = DoubleCheck.provider(ThumbnailCacheFactory.create(playlistComponentImpl.elapsedTimeProvider));
            // The thumbnail parser local feeds the loader on the next statement.
            Provider thumbnailParser = thumbnailParserProvider = DoubleCheck.provider(ThumbnailParserFactory.create());
            thumbnailLoaderProvider = DoubleCheck.provider(ThumbnailLoaderFactory.create(thumbnailCacheProvider, thumbnailParser));
            // The thumbnail handler combines its settings, the loader and codec support.
            thumbnailHandlerProvider = DoubleCheck.provider(ThumbnailHandlerFactory.create(sourceIdProvider, playerComponentImpl.scopeProvider,
                    sourceStoreProvider, sourceEventRelayProvider, playerComponentImpl.exoPlayerProvider, thumbnailSettingsProvider,
                    thumbnailLoaderProvider, codecSupportProvider));
            sourceLiveEventsProvider = DoubleCheck.provider(SourceLiveEventsFactory.create(sourceIdProvider, sourceStoreProvider, sourceEventRelayProvider,
                    playerComponentImpl.exoPlayerProvider));
            sourceTimelineProvider = DoubleCheck.provider(SourceTimelineFactory.create(sourceIdProvider, playerComponentImpl.scopeProvider,
                    sourceStoreProvider, sourceEventRelayProvider, playerComponentImpl.exoPlayerProvider));
            // The media period observer reads the player's timeline monitor and the playlist store
            // and registry.
            mediaPeriodObserverProvider = DoubleCheck.provider(MediaPeriodObserverFactory.create(sourceIdProvider, playerComponentImpl.playerConfigProvider,
                    playlistComponentImpl.playlistStoreProvider, playlistComponentImpl.sourceRegistryProvider,
                    playerComponentImpl.timelineMonitorProvider, sourceEventRelayProvider));
            // Per-source load control wrapping the player's shared load control; its local feeds
            // the buffer level next.
            Provider sourceLoadControl = sourceLoadControlProvider = DoubleCheck.provider(SourceLoadControlFactory.create(sourceIdProvider, sourceStoreProvider,
                    playerComponentImpl.loadControlProvider));
            sourceBufferLevelProvider = DoubleCheck.provider(SourceBufferLevelFactory.create(sourceStoreProvider, sourceLoadControl));
            trackStateProvider = DoubleCheck.provider(TrackStateFactory.create(sourceIdProvider, sourceStoreProvider));
            // Track selection uses the track translator and exoPlayer.
            trackSelectionHandlerProvider = DoubleCheck.provider(TrackSelectionHandlerFactory.create(sourceIdProvider, sourceStoreProvider,
                    trackTranslatorProvider, playerComponentImpl.exoPlayerProvider));
            // Both bitrate providers for video read the player's bandwidth meter and scope.
            videoBitrateObserverProvider = DoubleCheck.provider(VideoBitrateObserverFactory.create(sourceStoreProvider, sourceEventRelayProvider,
                    playerComponentImpl.bandwidthMeterProvider, playerComponentImpl.scopeProvider));
            videoTrackObserverProvider = DoubleCheck.provider(VideoTrackObserverFactory.create(playerComponentImpl.scopeProvider, sourceStoreProvider,
                    sourceEventRelayProvider));
            videoTrackBitrateProvider = DoubleCheck.provider(VideoTrackBitrateFactory.create(sourceStoreProvider, sourceEventRelayProvider,
                    playerComponentImpl.bandwidthMeterProvider, playerComponentImpl.scopeProvider));
            videoTrackEventsProvider = DoubleCheck.provider(VideoTrackEventsFactory.create(sourceIdProvider, sourceStoreProvider, playerComponentImpl.scopeProvider));
            audioTrackObserverProvider = DoubleCheck.provider(AudioTrackObserverFactory.create(playerComponentImpl.scopeProvider, sourceStoreProvider,
                    sourceEventRelayProvider));
            audioTrackEventsProvider = DoubleCheck.provider(AudioTrackEventsFactory.create(playerComponentImpl.scopeProvider, sourceStoreProvider,
                    sourceEventRelayProvider));
            // The audio bitrate observer reads the same bandwidth meter without the relay.
            audioBitrateObserverProvider = DoubleCheck.provider(AudioBitrateObserverFactory.create(sourceStoreProvider, playerComponentImpl.bandwidthMeterProvider,
                    playerComponentImpl.scopeProvider));
            audioQualityObserverProvider = DoubleCheck.provider(AudioQualityObserverFactory.create(sourceIdProvider, sourceStoreProvider, playerComponentImpl.scopeProvider));
            // Track sync needs the playlist registry, store, relay and exoPlayer.
            trackSyncProvider = DoubleCheck.provider(TrackSyncFactory.create(sourceIdProvider, playerComponentImpl.scopeProvider,
                    playlistComponentImpl.sourceRegistryProvider, sourceStoreProvider, sourceEventRelayProvider,
                    playerComponentImpl.exoPlayerProvider));
            // Takes thirty-two providers, including the playlist's unwrapped source options;
            // getSourceController returns this memoized instance, so the statement must come after
            // everything it lists.
            sourceControllerProvider = DoubleCheck.provider(SourceControllerFactory.create(playerComponentImpl.exoPlayerProvider, sourceStoreProvider,
                    playlistComponentImpl.sourceOptionsProvider, sourceLiveProvider, mediaSourceListenerProvider,
                    manifestControllerProvider, sideloadSettingsProvider, mediaSourceProvider, videoQualityObserverProvider,
                    captionTrackHandlerProvider, subtitleTrackHandlerProvider, thumbnailHandlerProvider, sourceLiveEventsProvider,
                    sourceTimelineProvider, mediaPeriodObserverProvider, mediaOptionsProvider, sourceBufferLevelProvider,
                    trackAvailabilityProvider, trackStateProvider, trackSelectionHandlerProvider, videoBitrateObserverProvider,
                    videoTrackObserverProvider, videoTrackBitrateProvider, videoTrackEventsProvider, audioTrackNamerProvider,
                    audioTrackObserverProvider, audioTrackEventsProvider, audioBitrateObserverProvider,
                    audioQualityObserverProvider, codecSupportProvider, trackSyncProvider, sourceLiveConfigProvider));
        }

        /**
         * Both parents are stored before initialize, which reads playlistComponentImpl on its
         * second statement and playerComponentImpl on its third.
         */
        private SourceComponentImpl(PlayerComponentImpl playerComponent, PlaylistComponentImpl playlistComponent, String sourceId,
                SourceEventEmitter sourceEventEmitter, SourceLiveConfig sourceLiveConfig) {
            playerComponentImpl = playerComponent;
            playlistComponentImpl = playlistComponent;
            initialize(sourceId, sourceEventEmitter, sourceLiveConfig);
        }

        /**
         * Cast needed because of the raw Provider type; the first call builds the controller and,
         * as needed, its thirty-two inputs.
         */
        @Override
        public SourceController getSourceController() {
            return (SourceController) sourceControllerProvider.get();
        }
    }

    /**
     * Advertising level, one instance per create() on a SubcomponentFactoryImpl; its providers are
     * memoized per instance while the ads manager, container holder and ads coordinator come from
     * its parents.
     */
    private static final class SubcomponentImpl implements AdvertisingSubcomponent {
        private Provider adViewProvider;
        private Provider adEventSenderProvider;
        private Provider adErrorHandlerProvider;
        private Provider adStateHandlerProvider;
        private Provider adPlaybackHandlerProvider;
        private Provider adTagHandlerProvider;
        private Provider advertisingBundleProvider;
        private final SubcomponentImpl subcomponentImpl = this;
        private final PlayerComponentImpl playerComponentImpl;
        private final PlaylistComponentImpl playlistComponentImpl;

        /**
         * Order matters: the error handler precedes the state handler, the state handler and event
         * sender precede the playback handler, and all precede the bundle.
         */
        private void initialize() {
            // The ad view reads the player's context, ads manager and container holder.
            adViewProvider = DoubleCheck.provider(AdViewFactory.create(playerComponentImpl.contextProvider, playerComponentImpl.adsManagerProvider,
                    playerComponentImpl.adContainerHolderProvider));
            // The event sender reads the playlist's ads coordinator, which is assigned by the time
            // any advertising subcomponent can be created.
            adEventSenderProvider = DoubleCheck.provider(AdEventSenderFactory.create(playerComponentImpl.adsManagerProvider,
                    playerComponentImpl.eventEmitterProvider, playlistComponentImpl.adsCoordinatorProvider));
            adErrorHandlerProvider = DoubleCheck.provider(AdErrorHandlerFactory.create(playerComponentImpl.eventEmitterProvider));
            adStateHandlerProvider = DoubleCheck.provider(AdStateHandlerFactory.create(playerComponentImpl.adsManagerProvider,
                    playerComponentImpl.eventEmitterProvider, playlistComponentImpl.adsCoordinatorProvider, adErrorHandlerProvider));
            adPlaybackHandlerProvider = DoubleCheck.provider(AdPlaybackHandlerFactory.create(playlistComponentImpl.playlistStoreProvider,
                    playerComponentImpl.eventEmitterProvider, playerComponentImpl.scopeProvider, playerComponentImpl.playerConfigProvider,
                    playlistComponentImpl.liveControllerProvider, adStateHandlerProvider, adEventSenderProvider,
                    playerComponentImpl.adContainerHolderProvider));
            adTagHandlerProvider = DoubleCheck.provider(AdTagHandlerFactory.create(playerComponentImpl.adsManagerProvider,
                    playlistComponentImpl.adTagConfigProvider, playerComponentImpl.adContainerHolderProvider));
            // The bundle gathers the player's ads manager, the five handlers above and the
            // playlist's ads coordinator.
            advertisingBundleProvider = DoubleCheck.provider(AdvertisingBundleFactory.create(playerComponentImpl.adsManagerProvider, adViewProvider,
                    adEventSenderProvider, adStateHandlerProvider, adPlaybackHandlerProvider, adTagHandlerProvider,
                    playlistComponentImpl.adsCoordinatorProvider));
        }

        /**
         * Returns this subcomponent's memoized bundle; a bundle from another subcomponent is a
         * separate instance.
         */
        @Override
        public AdvertisingBundle getAdvertisingBundle() {
            return (AdvertisingBundle) advertisingBundleProvider.get();
        }

        /**
         * Parents are stored before initialize because it reads both on its first statement.
         */
        private SubcomponentImpl(PlayerComponentImpl playerComponent, PlaylistComponentImpl playlistComponent) {
            playerComponentImpl = playerComponent;
            playlistComponentImpl = playlistComponent;
            initialize();
        }
    }

    /**
     * Bound to one player and one playlist; each create builds a new source level that shares
     * their providers.
     */
    private static final class SourceComponentFactoryImpl implements SourceSubcomponent.Factory {
        private final PlayerComponentImpl playerComponentImpl;
        private final PlaylistComponentImpl playlistComponentImpl;

        /**
         * Rejects a null id, emitter or live config with a NullPointerException before wiring
         * anything.
         */
        @Override
        public SourceSubcomponent create(String sourceId, SourceEventEmitter sourceEventEmitter, SourceLiveConfig sourceLiveConfig) {
            Preconditions.checkNotNull(sourceId);
            Preconditions.checkNotNull(sourceEventEmitter);
            Preconditions.checkNotNull(sourceLiveConfig);
            return new SourceComponentImpl(playerComponentImpl, playlistComponentImpl, sourceId, sourceEventEmitter, sourceLiveConfig);
        }

        private SourceComponentFactoryImpl(PlayerComponentImpl playerComponent, PlaylistComponentImpl playlistComponent) {
            playerComponentImpl = playerComponent;
            playlistComponentImpl = playlistComponent;
        }
    }

    /**
     * Bound to one player and playlist. Instances come from the playlist's unmemoized factory
     * provider.
     */
    private static final class SubcomponentFactoryImpl implements AdvertisingSubcomponent.Factory {
        private final PlayerComponentImpl playerComponentImpl;
        private final PlaylistComponentImpl playlistComponentImpl;

        /**
         * Takes no arguments and checks nothing; every call makes a new advertising subcomponent
         * with fresh providers.
         */
        @Override
        public AdvertisingSubcomponent create() {
            return new SubcomponentImpl(playerComponentImpl, playlistComponentImpl);
        }

        private SubcomponentFactoryImpl(PlayerComponentImpl playerComponent, PlaylistComponentImpl playlistComponent) {
            playerComponentImpl = playerComponent;
            playlistComponentImpl = playlistComponent;
        }
    }

    /**
     * Bound to one player; every playlist it creates reads that player's fields.
     */
    private static final class PlaylistComponentFactoryImpl implements PlaylistSubcomponent.Factory {
        private final PlayerComponentImpl playerComponentImpl;

        /**
         * Rejects a null config, then builds each playlist with its own new PlaylistModule, so
         * module-backed providers are never shared across playlists.
         */
        @Override
        public PlaylistSubcomponent create(PlaylistConfig playlistConfig) {
            Preconditions.checkNotNull(playlistConfig);
            return new PlaylistComponentImpl(playerComponentImpl, new PlaylistModule(), playlistConfig);
        }

        private PlaylistComponentFactoryImpl(PlayerComponentImpl playerComponent) {
            playerComponentImpl = playerComponent;
        }
    }
}
