/*
 * Wires the player's object graph in three nested scopes: a player scope built from a context,
 * player config, license key holder and ExoPlayer config; a playlist scope built per
 * PlaylistConfig on top of it; and a source scope built per source id on top of both. Each
 * implementation's constructor runs an initialize method that assigns provider fields in
 * dependency order, handing earlier fields to the factory calls for later ones. Child scopes keep
 * references to their parent implementations and read the parents' private provider fields
 * directly, so one parent provider is shared by every child built from it. Outside callers enter
 * through factory(), then use the returned factories and the accessors that cast a provider's
 * get() result to a public type.
 */
package com.bitmovin.player.core.injection;

import android.content.Context;

import com.bitmovin.player.api.Player;
import com.bitmovin.player.api.PlayerConfig;
import com.bitmovin.player.api.live.SourceLiveConfig;
import com.bitmovin.player.api.playlist.PlaylistConfig;
import com.bitmovin.player.core.module.AdVerificationEvent;
import com.bitmovin.player.core.module.EventModule;
import com.bitmovin.player.core.module.SessionModule;
import com.bitmovin.player.core.module.ClockModule;
import com.bitmovin.player.core.module.IndustryIcon;
import com.bitmovin.player.core.module.InteractiveCreative;
import com.bitmovin.player.core.module.PlaylistModule;
import com.bitmovin.player.core.module.LinearCreative;
import com.bitmovin.player.core.module.PlaylistModuleSourcesFactory;
import com.bitmovin.player.core.module.PlaylistModuleAudioFactory;
import com.bitmovin.player.core.module.PlaylistModulePlaybackFactory;
import com.bitmovin.player.core.module.LiveEdgeFactory;
import com.bitmovin.player.core.module.MarkerConfigFactory;
import com.bitmovin.player.core.module.FrameConfigFactory;
import com.bitmovin.player.core.module.SeekThresholdFactory;
import com.bitmovin.player.core.module.PlaybackConfigFactory;
import com.bitmovin.player.core.module.SourceTransitionFactory;
import com.bitmovin.player.core.module.InitialPlaylistStateFactory;
import com.bitmovin.player.core.module.InitialPlayerStateFactory;
import com.bitmovin.player.core.module.MetadataDecoderFactory;
import com.bitmovin.player.core.module.SourceEventsFactory;
import com.bitmovin.player.core.module.SessionStateFactory;
import com.bitmovin.player.core.module.CueParserFactory;
import com.bitmovin.player.core.module.SessionListenerFactory;
import com.bitmovin.player.core.module.CompanionCreative;
import com.bitmovin.player.core.module.DrmSessionConfigFactory;
import com.bitmovin.player.core.module.IncludedViewBinding;
import com.bitmovin.player.core.module.AdvertLogging;
import com.bitmovin.player.core.module.Creative2;
import com.bitmovin.player.core.module.PlaylistEvents;
import com.bitmovin.player.core.control.LicenseKeyHolder;
import com.bitmovin.player.core.base.NonLinearCreative;
import com.bitmovin.player.core.base.SurfaceControllerFactory;
import com.bitmovin.player.core.base.PlaybackCoordinatorFactory;
import com.bitmovin.player.core.base.PlaybackQueueFactory;
import com.bitmovin.player.core.base.PlaybackServiceFactory;
import com.bitmovin.player.core.base.SourceQueueFactory;
import com.bitmovin.player.core.control.ActivePlayback;
import com.bitmovin.player.core.base.QueueConfigFactory;
import com.bitmovin.player.core.base.PlaybackErrorHandlerFactory;
import com.bitmovin.player.core.loading.StartOffsetFactory;
import com.bitmovin.player.core.loading.LoadingStateFactory;

/**
 * Declares no instance members of its own; the graph lives in the private static nested classes,
 * which can read one another's private provider fields because they share this enclosing class.
 */
public abstract class PlayerComponent {
    /**
     * Returns a new PlayerComponentFactory on every call; that factory has no fields, so any
     * instance behaves the same, and each create call on it builds a separate player graph.
     */
    public static PlayerComponentApi.Factory factory() {
        return new PlayerComponentFactory();
    }

    /**
     * Entry factory for the player scope and the one place in this class that constructs a
     * PlayerComponentImpl.
     */
    private static final class PlayerComponentFactory implements PlayerComponentApi.Factory {
        @Override
        public PlayerComponentApi create(Context context, PlayerConfig config,
            LicenseKeyHolder licenseKeyHolder, com.bitmovin.player.core.playback.ExoPlayerConfig exoPlayerConfig) {
            // Each of the four arguments goes through B2.d_2.checkNotNull in turn, context first
            // and exoPlayerConfig last, and nothing is constructed until all four calls have
            // returned.
            B2.d_2.checkNotNull(context);
            B2.d_2.checkNotNull(config);
            B2.d_2.checkNotNull(licenseKeyHolder);
            B2.d_2.checkNotNull(exoPlayerConfig);
            // Module instances are created fresh on every call, so two players built here never
            // share a PlayerModule, EventModule, CompanionCreative or SourceModule; the four
            // caller arguments are passed on unchanged, and the constructor wires every provider
            // before it returns.
            return new PlayerComponentImpl(new com.bitmovin.player.core.module.PlayerModule(), new EventModule(),
                new CompanionCreative(), new com.bitmovin.player.core.module.SourceModule(), context, config,
                licenseKeyHolder,
                exoPlayerConfig);
        }
    }

    /**
     * Owns the player-scope providers. Every field starts null and is assigned once inside
     * initialize, which the constructor calls; playlist and source components later read these
     * fields directly, and PlaylistComponentFactory only ever receives an instance whose
     * constructor has already finished.
     */
    private static final class PlayerComponentImpl implements PlayerComponentApi {
        /**
         * Like every provider field in this class, typed as the raw G2.a_2, so each consumer casts
         * the result of get() to the type it expects; a mismatch appears as a ClassCastException
         * at that cast at runtime, not as a compile error.
         */
        private G2.a_2 remoteStateProvider;
        private G2.a_2 storageServiceProvider;
        private G2.a_2 drmConfigProvider;
        private G2.a_2 drmSessionManagerProvider;
        private G2.a_2 drmServiceProvider;
        private G2.a_2 renderServiceProvider;
        private G2.a_2 qualityServiceProvider;
        private G2.a_2 includedViewBindingProvider;
        private G2.a_2 creative2Provider;
        private G2.a_2 advertLoggingProvider;
        private G2.a_2 interactiveCreativeProvider;
        private G2.a_2 industryIconProvider;
        private G2.a_2 clockProvider;
        /**
         * Backs getPlayer. Its factory takes twenty-one providers, and each of them is assigned in
         * initialize before this field is.
         */
        private G2.a_2 playerProvider;
        private G2.a_2 deviceClockProvider;
        private G2.a_2 deviceInfoProvider;
        private G2.a_2 deviceCapabilitiesProvider;
        private G2.a_2 resourcesProvider;
        private G2.a_2 metadataServiceProvider;
        private G2.a_2 timeServiceProvider;
        private G2.a_2 remoteServiceProvider;
        /**
         * Holds the caller's PlayerConfig; many playlist and source factories read this same field
         * through their playerComponent reference, so every scope under one player is built from
         * the config given to that player.
         */
        private G2.a_2 playerConfigProvider;
        private G2.a_2 contextProvider;
        private G2.a_2 looperProvider;
        private G2.a_2 handlerProvider;
        private G2.a_2 eventEmitterProvider;
        private G2.a_2 stateReducerProvider;
        private G2.a_2 initialStateProvider;
        /**
         * Player-level store. PlaylistStoreFactory receives it as the parent of each playlist
         * store, and SourceStoreFactory in turn receives a playlist store, giving a chain of
         * player, playlist and source stores.
         */
        private G2.a_2 storeProvider;
        private G2.a_2 environmentProvider;
        private G2.a_2 httpServiceProvider;
        private G2.a_2 sessionProvider;
        private G2.a_2 adStateProvider;
        /**
         * Passed to the ExoPlayer wrapper, the playback service and many playlist and source
         * factories, so all of those consumers draw from this one provider rather than each
         * building their own.
         */
        private G2.a_2 scopeProviderProvider;
        private G2.a_2 displayConfigProvider;
        private G2.a_2 displayServiceProvider;
        private G2.a_2 loadControlProvider;
        private G2.a_2 bandwidthMeterBuilderProvider;
        private G2.a_2 bandwidthMeterProvider;
        private G2.a_2 dataSourceProvider;
        private G2.a_2 renderersFactoryProvider;
        private G2.a_2 exoPlayerConfigProvider;
        /**
         * The ExoPlayer wrapper provider read from all three scopes; seeking, buffering,
         * subtitles, markers, media sessions and the player itself are all wired to this single
         * field.
         */
        private G2.a_2 exoPlayerProvider;
        private G2.a_2 trackingConfigProvider;
        private G2.a_2 trackingServiceProvider;
        private G2.a_2 playbackServiceProvider;
        /**
         * Self reference handed to each PlaylistComponentFactory so that child components hold
         * this exact instance; it never changes after construction.
         */
        private final PlayerComponentImpl playerComponent = this;

        /**
         * Casts whatever playerProvider yields to Player. The field is set during construction, so
         * this can be called as soon as the component exists.
         */
        @Override
        public Player getPlayer() {
            return (Player) playerProvider.get();
        }

        /**
         * Keeps no field for any argument; modules, context and configs stay reachable only
         * through the providers that initialize builds from them.
         */
        private PlayerComponentImpl(com.bitmovin.player.core.module.PlayerModule playerModule, EventModule eventModule,
            CompanionCreative companionCreative, com.bitmovin.player.core.module.SourceModule sourceModule,
            Context context, PlayerConfig config, LicenseKeyHolder licenseKeyHolder,
            com.bitmovin.player.core.playback.ExoPlayerConfig exoPlayerConfig) {
            initialize(playerModule, eventModule, companionCreative, sourceModule, context, config,
                licenseKeyHolder, exoPlayerConfig);
        }

        /**
         * Builds a new factory on each call, every one bound to this same player, so repeated
         * calls yield factories whose playlist components share all player-scope providers.
         */
        @Override
        public PlaylistComponentApi.Factory playlistComponentFactory() {
            return new PlaylistComponentFactory(playerComponent);
        }

        // Builds the player-scoped provider graph.
        private void initialize(com.bitmovin.player.core.module.PlayerModule playerModule, EventModule eventModule,
            CompanionCreative companionCreative, com.bitmovin.player.core.module.SourceModule sourceModule,
            Context context, PlayerConfig config, LicenseKeyHolder licenseKeyHolder,
            com.bitmovin.player.core.playback.ExoPlayerConfig exoPlayerConfig) {
            // Config and context are wrapped first because a large share of later providers depend
            // on one of them. Java fields default to null, so moving any assignment below a line
            // that reads it would hand null to that factory instead of failing at compile time.
            playerConfigProvider = B2.c_2.create(config);
            contextProvider = B2.c_2.create(context);
            // The looper is derived from the context and the handler from the looper; the handler
            // then feeds the event emitter here, the player below, and later the ABR and audio
            // services and the media source builder in child scopes.
            looperProvider = B2.a_2.provider(com.bitmovin.player.core.module.PlayerModuleLooperFactory
                .create(playerModule, contextProvider));
            handlerProvider = B2.a_2.provider(com.bitmovin.player.core.module.PlayerModuleHandlerFactory
                .create(playerModule, looperProvider));
            eventEmitterProvider = B2.a_2.provider(
                com.bitmovin.player.core.event.PlayerEventEmitterFactory.create(handlerProvider));
            // Both the reducer and the initial state derived from the player config have to be
            // assigned before the store is built on the next statement, since the store factory
            // takes both.
            stateReducerProvider = B2.a_2.provider(com.bitmovin.player.core.state.PlayerStateReducerFactory.create());
            initialStateProvider = B2.a_2.provider(InitialPlayerStateFactory.create(playerConfigProvider));
            storeProvider = B2.a_2.provider(com.bitmovin.player.core.state.PlayerStoreFactory
                .create(stateReducerProvider, initialStateProvider));
            // Environment combines context and player config; the HTTP service needs the event
            // emitter, which is why it comes after the emitter chain.
            environmentProvider = B2.a_2.provider(com.bitmovin.player.core.base.PlayerEnvironmentFactory
                .create(contextProvider, playerConfigProvider));
            httpServiceProvider = B2.a_2.provider(com.bitmovin.player.core.http.PlayerHttpServiceFactory
                .create(contextProvider, eventEmitterProvider));
            // The only use of the eventModule argument in this graph; SessionModule.create
            // receives that module instance.
            sessionProvider = B2.a_2.provider(SessionModule.create(eventModule));
            // Ad state is derived from the player store, so it has to follow storeProvider.
            adStateProvider = B2.a_2.provider(com.bitmovin.player.core.ads.AdStateFactory.create(storeProvider));
            scopeProviderProvider = B2.a_2.provider(com.bitmovin.player.core.module.ScopeProviderFactory.create());
            // Display config comes from the player config, and the display service then needs
            // context, that display config and the player config together.
            displayConfigProvider = B2.a_2.provider(
                com.bitmovin.player.core.display.DisplayConfigFactory.create(playerConfigProvider));
            displayServiceProvider = B2.a_2.provider(com.bitmovin.player.core.display.DisplayServiceFactory
                .create(contextProvider, displayConfigProvider, playerConfigProvider));
            // The load control built here is later shared with the playlist ad loader and the
            // source ad loader, in addition to the ExoPlayer wrapper.
            loadControlProvider = B2.a_2.provider(com.bitmovin.player.core.exoplayer.LoadControlFactory.create());
            bandwidthMeterBuilderProvider = B2.a_2.provider(
                com.bitmovin.player.core.bandwidth.BandwidthMeterBuilderFactory.create());
            // The bandwidth meter is built from its builder provider; the data source provider
            // then needs the scope provider, this meter and the HTTP service, so all three precede
            // it.
            bandwidthMeterProvider = B2.a_2.provider(
                com.bitmovin.player.core.bandwidth.BandwidthMeterFactory.create(bandwidthMeterBuilderProvider));
            dataSourceProvider = B2.a_2.provider(com.bitmovin.player.core.exoplayer.DataSourceProviderFactory
                .create(scopeProviderProvider, bandwidthMeterProvider, httpServiceProvider));
            // Renderers factory from context and config; the source scope later wraps this same
            // provider in its live renderers factory.
            renderersFactoryProvider = B2.a_2.provider(com.bitmovin.player.core.module.RenderersFactoryFactory
                .create(contextProvider, playerConfigProvider));
            // Assigns exoPlayerConfigProvider and casts the same object to B2.b_2 in one
            // expression. The cast needs B2.c_2.create to return a B2.b_2; any other return type
            // throws ClassCastException here during construction. The cast reference is what
            // ExoPlayerWrapperFactory receives, while the field keeps it untyped.
            B2.b_2 exoPlayerConfigFactory = (B2.b_2) (exoPlayerConfigProvider = B2.c_2.create(exoPlayerConfig));
            // The wrapper takes ten providers, among them the store, display service, load
            // control, bandwidth meter, data source and renderers factory, which is why it sits
            // after all of them.
            exoPlayerProvider = B2.a_2.provider(
                com.bitmovin.player.core.exoplayer.ExoPlayerWrapperFactory.create(contextProvider, storeProvider,
                    scopeProviderProvider, eventEmitterProvider, displayServiceProvider, loadControlProvider,
                    bandwidthMeterProvider, dataSourceProvider, renderersFactoryProvider,
                    exoPlayerConfigFactory));
            // Tracking config, then the tracking service built from emitter, environment and that
            // config; the metadata service further down depends on this tracking service.
            trackingConfigProvider = B2.a_2.provider(com.bitmovin.player.core.tracking.TrackingConfigFactory.create());
            trackingServiceProvider = B2.a_2.provider(com.bitmovin.player.core.tracking.TrackingServiceFactory
                .create(eventEmitterProvider, environmentProvider, trackingConfigProvider));
            // The playback service needs the ExoPlayer wrapper, so it cannot move above it.
            playbackServiceProvider = B2.a_2.provider(PlaybackServiceFactory.create(scopeProviderProvider,
                storeProvider, eventEmitterProvider, exoPlayerProvider));
            // From here to playerProvider, the remaining inputs of the player factory are
            // prepared: remote state, storage, the DRM chain, render and quality services, and the
            // module-backed providers.
            remoteStateProvider = B2.a_2.provider(com.bitmovin.player.core.remote.RemoteStateFactory.create());
            storageServiceProvider = B2.a_2.provider(com.bitmovin.player.core.storage.StorageServiceFactory
                .create(contextProvider, eventEmitterProvider));
            // DRM chain in dependency order: config, then session manager from config, then the
            // DRM service, which also needs the storage service built just above.
            drmConfigProvider = B2.a_2.provider(DrmSessionConfigFactory.create());
            drmSessionManagerProvider = B2.a_2.provider(
                com.bitmovin.player.core.drm.DrmSessionManagerFactory.create(drmConfigProvider));
            drmServiceProvider = B2.a_2.provider(com.bitmovin.player.core.drm.DrmServiceFactory
                .create(eventEmitterProvider, storageServiceProvider, drmSessionManagerProvider));
            renderServiceProvider = B2.a_2.provider(
                com.bitmovin.player.core.render.RenderServiceFactory.create(eventEmitterProvider));
            qualityServiceProvider = B2.a_2.provider(
                com.bitmovin.player.core.quality.QualityServiceFactory.create(eventEmitterProvider));
            // Three providers come from the CompanionCreative instance and the next three from the
            // SourceModule instance; the factory supplies both modules fresh for each player.
            includedViewBindingProvider = B2.a_2.provider(IncludedViewBinding.create(companionCreative));
            creative2Provider = B2.a_2.provider(Creative2.create(companionCreative));
            advertLoggingProvider = B2.a_2.provider(AdvertLogging.create(companionCreative));
            interactiveCreativeProvider = B2.a_2.provider(InteractiveCreative.create(sourceModule));
            industryIconProvider = B2.a_2.provider(IndustryIcon.create(sourceModule));
            clockProvider = B2.a_2.provider(ClockModule.create(sourceModule));
            // Built from twenty-one providers, all assigned above. The device, resource, metadata,
            // time and remote-service providers that follow are not among its inputs, so placing
            // them after it hands it no null field.
            playerProvider = B2.a_2.provider(com.bitmovin.player.core.player.PlayerImplFactory.create(
                playerConfigProvider, handlerProvider, eventEmitterProvider, storeProvider, environmentProvider,
                httpServiceProvider, sessionProvider, adStateProvider, exoPlayerProvider, trackingServiceProvider,
                playbackServiceProvider, remoteStateProvider, drmServiceProvider, renderServiceProvider,
                qualityServiceProvider, includedViewBindingProvider, creative2Provider, advertLoggingProvider,
                interactiveCreativeProvider, industryIconProvider, clockProvider));
            // None of these device providers is read by another player-scope factory; they exist
            // for the child scopes: the device clock feeds the playlist loading monitor and
            // bitrate estimator, device info the ABR service and source subtitles, and
            // capabilities the source ad service.
            deviceClockProvider = B2.a_2.provider(com.bitmovin.player.core.device.DeviceClockFactory.create());
            deviceInfoProvider = B2.a_2.provider(
                com.bitmovin.player.core.device.DeviceInfoFactory.create(contextProvider));
            deviceCapabilitiesProvider = B2.a_2.provider(
                com.bitmovin.player.core.device.DeviceCapabilitiesFactory.create());
            // Resources come from the player module and context; the source subtitle loader is the
            // consumer of this provider.
            resourcesProvider = B2.a_2.provider(com.bitmovin.player.core.module.PlayerModuleResourcesFactory
                .create(playerModule, contextProvider));
            // Metadata service built from the tracking service; the source live service reads it
            // through playerComponent.
            metadataServiceProvider = B2.a_2.provider(
                com.bitmovin.player.core.metadata.MetadataServiceFactory.create(trackingServiceProvider));
            timeServiceProvider = B2.a_2.provider(com.bitmovin.player.core.time.TimeServiceFactory.create());
            // The remote service gathers remote state, context, environment, emitter and the time
            // service built just above; the source buffer service reads it through
            // playerComponent.
            remoteServiceProvider = B2.a_2.provider(com.bitmovin.player.core.remote.RemoteServiceFactory
                .create(remoteStateProvider, contextProvider, environmentProvider, eventEmitterProvider,
                    timeServiceProvider));
        }
    }

    /**
     * One instance per PlaylistConfig passed to PlaylistComponentFactory.create. Its providers mix
     * its own playlist-level ones with player-level fields read straight from playerComponent, so
     * two playlists of one player share, for example, the ExoPlayer wrapper provider while each
     * has its own playlist store and source registry.
     */
    private static final class PlaylistComponentImpl implements PlaylistComponentApi {
        private G2.a_2 bufferingObserverProvider;
        private G2.a_2 bufferingServiceProvider;
        private G2.a_2 playlistQualityProvider;
        private G2.a_2 playlistDrmProvider;
        private G2.a_2 nonLinearCreativeProvider;
        private G2.a_2 adVerificationEventProvider;
        private G2.a_2 playlistRenderProvider;
        private G2.a_2 playbackErrorHandlerProvider;
        private G2.a_2 playlistSourcesProvider;
        private G2.a_2 playlistLoadingProvider;
        private G2.a_2 preloadServiceProvider;
        private G2.a_2 sourceQueueProvider;
        private G2.a_2 preloadSchedulerProvider;
        private G2.a_2 playlistPlaybackProvider;
        private G2.a_2 renderCoordinatorProvider;
        private G2.a_2 adPlaybackProvider;
        private G2.a_2 adLoaderProvider;
        private G2.a_2 seekServiceProvider;
        private G2.a_2 bufferLevelProvider;
        private G2.a_2 mediaServiceProvider;
        private G2.a_2 videoTrackProvider;
        private G2.a_2 queueConfigProvider;
        private G2.a_2 playbackCoordinatorProvider;
        private G2.a_2 playlistAudioProvider;
        private G2.a_2 playlistVideoProvider;
        private G2.a_2 playlistSubtitleProvider;
        private G2.a_2 playlistTimelineProvider;
        /**
         * Backs activePlayback(); its factory takes twenty-seven providers, all assigned before it
         * in initialize.
         */
        private G2.a_2 activePlaybackProvider;
        private G2.a_2 playlistConfigProvider;
        private G2.a_2 linearCreativeProvider;
        private G2.a_2 initialPlaylistStateProvider;
        private G2.a_2 deviceTimerProvider;
        /**
         * This playlist's store, parented on the player store; every source component created
         * under this playlist builds its own source store on top of it.
         */
        private G2.a_2 playlistStoreProvider;
        private G2.a_2 subtitleParserProvider;
        private G2.a_2 playlistServiceProvider;
        private G2.a_2 captionRendererProvider;
        /**
         * Source registry built from this playlist's store and service; most playlist services and
         * many source factories read it, the latter through their playlistComponent reference.
         */
        private G2.a_2 sourceRegistryProvider;
        private G2.a_2 playlistDisplayProvider;
        private G2.a_2 surfaceControllerProvider;
        private G2.a_2 loadingMonitorProvider;
        private G2.a_2 adScheduleProvider;
        private G2.a_2 adLoadingProvider;
        private G2.a_2 playerLoadingProvider;
        private G2.a_2 playbackTransitionProvider;
        private G2.a_2 sourceTimelineProvider;
        private G2.a_2 startOffsetProvider;
        private G2.a_2 playbackQueueProvider;
        private G2.a_2 loadingStateProvider;
        private G2.a_2 sourceSwitcherProvider;
        private G2.a_2 sourceTransitionProvider;
        private G2.a_2 videoQualityProvider;
        private G2.a_2 abrServiceProvider;
        private G2.a_2 audioServiceProvider;
        private G2.a_2 sessionStateProvider;
        private G2.a_2 sessionListenerProvider;
        private G2.a_2 bitrateEstimatorProvider;
        /**
         * Self reference passed to each SourceComponentFactory, so every source component holds
         * this exact playlist instance.
         */
        private final PlaylistComponentImpl playlistComponent = this;
        /**
         * Parent player component whose provider fields initialize reads directly.
         */
        private final PlayerComponentImpl playerComponent;

        /**
         * The parent is stored before initialize runs because initialize reads playerComponent's
         * fields from its first lines; a null parent would make those reads throw
         * NullPointerException.
         */
        private PlaylistComponentImpl(
            PlayerComponentImpl playerComponentImpl, PlaylistEvents playlistEvents,
            com.bitmovin.player.core.module.PlaylistSessionModule sessionModule, PlaylistModule playlistModule,
            PlaylistConfig config) {
            playerComponent = playerComponentImpl;
            initialize(playlistEvents, sessionModule, playlistModule, config);
        }

        // Builds the playlist-scoped provider graph on top of the player component.
        private void initialize(PlaylistEvents playlistEvents,
            com.bitmovin.player.core.module.PlaylistSessionModule sessionModule,
            PlaylistModule playlistModule, PlaylistConfig config) {
            // The playlist config is wrapped first; the initial playlist state is derived from
            // both the player config and this playlist config.
            playlistConfigProvider = B2.c_2.create(config);
            initialPlaylistStateProvider = B2.a_2.provider(InitialPlaylistStateFactory
                .create(playerComponent.playerConfigProvider, playlistConfigProvider));
            // The playlist store takes the player store as its parent plus the initial playlist
            // state, so it must follow both.
            playlistStoreProvider = B2.a_2.provider(com.bitmovin.player.core.state.PlaylistStoreFactory
                .create(playerComponent.storeProvider, initialPlaylistStateProvider));
            // The playlist service uses the player's emitter, this playlist's store and both
            // configs; the source registry right after depends on it.
            playlistServiceProvider = B2.a_2.provider(com.bitmovin.player.core.base.PlaylistServiceFactory
                .create(playerComponent.eventEmitterProvider, playlistStoreProvider, playlistConfigProvider,
                    playerComponent.playerConfigProvider));
            sourceRegistryProvider = B2.a_2.provider(com.bitmovin.player.core.base.SourceRegistryFactory
                .create(playlistStoreProvider, playlistServiceProvider));
            // Display for the playlist from player store and source registry, then a surface
            // controller combining seven providers from both scopes.
            playlistDisplayProvider = B2.a_2.provider(com.bitmovin.player.core.display.PlaylistDisplayFactory
                .create(playerComponent.storeProvider, sourceRegistryProvider));
            surfaceControllerProvider = B2.a_2.provider(SurfaceControllerFactory.create(
                playerComponent.eventEmitterProvider,
                playerComponent.contextProvider,
                playerComponent.playerConfigProvider,
                sourceRegistryProvider,
                playerComponent.displayServiceProvider,
                playlistDisplayProvider,
                playerComponent.exoPlayerProvider));
            // The loading monitor reads the device clock and scope provider from the player and
            // the store and registry from this playlist.
            loadingMonitorProvider = B2.a_2.provider(com.bitmovin.player.core.loading.LoadingMonitorFactory
                .create(playlistStoreProvider, playerComponent.exoPlayerProvider,
                    playerComponent.deviceClockProvider, playerComponent.scopeProviderProvider,
                    playerComponent.playerConfigProvider, sourceRegistryProvider));
            // Ad schedule from the registry, ad loading from the schedule, and player loading from
            // the ExoPlayer wrapper; all three are inputs to the playback transition next.
            adScheduleProvider = B2.a_2.provider(
                com.bitmovin.player.core.ads.AdScheduleFactory.create(sourceRegistryProvider));
            adLoadingProvider = B2.a_2.provider(
                com.bitmovin.player.core.loading.AdLoadingFactory.create(adScheduleProvider));
            playerLoadingProvider = B2.a_2.provider(
                com.bitmovin.player.core.loading.PlayerLoadingFactory.create(playerComponent.exoPlayerProvider));
            // The playback transition takes nine providers and is in turn read by the playback
            // queue, source transition, playlist quality, playback coordinator and the non-linear
            // creative, so it sits early in the chain.
            playbackTransitionProvider = B2.a_2.provider(com.bitmovin.player.core.loading.PlaybackTransitionFactory
                .create(playerComponent.scopeProviderProvider, playlistStoreProvider,
                    playerComponent.eventEmitterProvider, playerComponent.environmentProvider,
                    playerComponent.exoPlayerProvider, loadingMonitorProvider, adLoadingProvider,
                    playerLoadingProvider, sourceRegistryProvider));
            sourceTimelineProvider = B2.a_2.provider(com.bitmovin.player.core.loading.SourceTimelineFactory
                .create(playlistStoreProvider, sourceRegistryProvider, playerComponent.exoPlayerProvider));
            // Start offset needs the scope provider, this store, the player config and the
            // emitter.
            startOffsetProvider = B2.a_2.provider(StartOffsetFactory.create(playerComponent.scopeProviderProvider,
                playlistStoreProvider, playerComponent.playerConfigProvider, playerComponent.eventEmitterProvider));
            // Queue, loading state, switcher, then source transition: each step consumes the one
            // before, and the switcher also needs the queue and loading state.
            playbackQueueProvider = B2.a_2.provider(PlaybackQueueFactory.create(playlistStoreProvider,
                sourceRegistryProvider, playbackTransitionProvider));
            loadingStateProvider = B2.a_2.provider(LoadingStateFactory.create(playlistStoreProvider));
            sourceSwitcherProvider = B2.a_2.provider(com.bitmovin.player.core.base.SourceSwitcherFactory
                .create(playerComponent.scopeProviderProvider, playlistStoreProvider,
                    playerComponent.eventEmitterProvider, playerComponent.environmentProvider,
                    playerComponent.exoPlayerProvider, sourceRegistryProvider, playbackQueueProvider,
                    loadingStateProvider));
            sourceTransitionProvider = B2.a_2.provider(
                SourceTransitionFactory.create(sourceSwitcherProvider, playbackTransitionProvider));
            // Video quality, then ABR and audio services; the latter two take the same display
            // service, display config and handler from the player scope.
            videoQualityProvider = B2.a_2.provider(com.bitmovin.player.core.video.VideoQualityFactory
                .create(playlistStoreProvider, playerComponent.eventEmitterProvider,
                    playerComponent.exoPlayerProvider));
            abrServiceProvider = B2.a_2.provider(com.bitmovin.player.core.abr.AbrServiceFactory
                .create(playerComponent.eventEmitterProvider, playerComponent.deviceInfoProvider,
                    sourceRegistryProvider, playerComponent.environmentProvider, playerComponent.exoPlayerProvider,
                    playerComponent.displayServiceProvider, playerComponent.displayConfigProvider,
                    playerComponent.handlerProvider));
            audioServiceProvider = B2.a_2.provider(com.bitmovin.player.core.audio.AudioServiceFactory
                .create(playerComponent.eventEmitterProvider, sourceRegistryProvider,
                    playerComponent.environmentProvider, playerComponent.exoPlayerProvider,
                    playerComponent.displayServiceProvider, playerComponent.displayConfigProvider,
                    playerComponent.handlerProvider));
            // The session state is wrapped through B2.a_2.provider, while the session listener on
            // the next line is not.
            sessionStateProvider = B2.a_2.provider(SessionStateFactory.create(sessionModule));
            // Stored straight from SessionListenerFactory.create without the B2.a_2.provider
            // wrapper used by its neighbours; the PlaylistModule providers below and
            // linearCreativeProvider are stored the same way.
            sessionListenerProvider = SessionListenerFactory.create(sessionModule);
            // The bitrate estimator reads the player's data source provider and device clock.
            bitrateEstimatorProvider = B2.a_2.provider(com.bitmovin.player.core.abr.BitrateEstimatorFactory
                .create(playerComponent.dataSourceProvider, playerComponent.deviceClockProvider));
            // Buffering observer first, then the buffering service that consumes it alongside the
            // player's HTTP service.
            bufferingObserverProvider = B2.a_2.provider(com.bitmovin.player.core.base.BufferingObserverFactory
                .create(playerComponent.scopeProviderProvider, playerComponent.exoPlayerProvider,
                    playerComponent.eventEmitterProvider, sourceRegistryProvider, playerLoadingProvider));
            bufferingServiceProvider = B2.a_2.provider(com.bitmovin.player.core.base.BufferingServiceFactory
                .create(playerComponent.httpServiceProvider, playerComponent.exoPlayerProvider,
                    bufferingObserverProvider, sourceRegistryProvider));
            playlistQualityProvider = B2.a_2.provider(
                com.bitmovin.player.core.quality.PlaylistQualityFactory.create(playbackTransitionProvider));
            // Playlist DRM combines the player's storage service, DRM service and DRM session
            // manager with this playlist's registry.
            playlistDrmProvider = B2.a_2.provider(com.bitmovin.player.core.drm.PlaylistDrmFactory
                .create(playerComponent.eventEmitterProvider, sourceRegistryProvider,
                    playerComponent.storageServiceProvider, playerComponent.drmServiceProvider,
                    playerComponent.drmSessionManagerProvider));
            // Takes nineteen providers, most of them built since the playback transition, plus the
            // player's DRM service, display service and ExoPlayer wrapper.
            nonLinearCreativeProvider = B2.a_2.provider(NonLinearCreative.create(playlistStoreProvider,
                playerComponent.eventEmitterProvider, playerComponent.environmentProvider,
                playbackTransitionProvider, sourceTimelineProvider, startOffsetProvider, sourceTransitionProvider,
                videoQualityProvider, abrServiceProvider, audioServiceProvider, sessionStateProvider,
                sessionListenerProvider, bitrateEstimatorProvider, bufferingServiceProvider,
                playlistQualityProvider, playlistDrmProvider, playerComponent.drmServiceProvider,
                playerComponent.displayServiceProvider, playerComponent.exoPlayerProvider));
            // The only use of the playlistEvents argument in this graph.
            adVerificationEventProvider = B2.a_2.provider(AdVerificationEvent.create(playlistEvents));
            playlistRenderProvider = B2.a_2.provider(com.bitmovin.player.core.render.PlaylistRenderFactory
                .create(playlistStoreProvider, playerComponent.exoPlayerProvider,
                    playerComponent.eventEmitterProvider, sourceRegistryProvider));
            playbackErrorHandlerProvider = B2.a_2.provider(PlaybackErrorHandlerFactory.create(playlistStoreProvider,
                playerComponent.eventEmitterProvider, playerComponent.exoPlayerProvider));
            // Sources and loading providers come from the PlaylistModule instance; the preload
            // service uses the loading one and the source queue uses the sources one.
            playlistSourcesProvider = PlaylistModuleSourcesFactory.create(playlistModule);
            playlistLoadingProvider = com.bitmovin.player.core.module.PlaylistModuleLoadingFactory
                .create(playlistModule);
            // The preload service must exist before both the source queue and the preload
            // scheduler, which each take it as input.
            preloadServiceProvider = B2.a_2.provider(com.bitmovin.player.core.loading.PreloadServiceFactory
                .create(playerComponent.scopeProviderProvider, playlistStoreProvider, sourceTimelineProvider,
                    playlistLoadingProvider));
            sourceQueueProvider = B2.a_2.provider(SourceQueueFactory.create(playerComponent.scopeProviderProvider,
                playlistStoreProvider, playerComponent.eventEmitterProvider, sourceTransitionProvider,
                playlistSourcesProvider, preloadServiceProvider));
            preloadSchedulerProvider = B2.a_2.provider(com.bitmovin.player.core.loading.PreloadSchedulerFactory
                .create(playerComponent.scopeProviderProvider, playlistStoreProvider,
                    playerComponent.eventEmitterProvider, sourceRegistryProvider, playerComponent.exoPlayerProvider,
                    preloadServiceProvider));
            // Playback provider from the module, then the render coordinator, which also needs the
            // surface controller and source transition built above.
            playlistPlaybackProvider = PlaylistModulePlaybackFactory.create(playlistModule);
            renderCoordinatorProvider = B2.a_2.provider(com.bitmovin.player.core.render.RenderCoordinatorFactory
                .create(playlistStoreProvider, playlistServiceProvider, sourceRegistryProvider,
                    playerComponent.eventEmitterProvider, surfaceControllerProvider, playlistPlaybackProvider,
                    sourceTransitionProvider, playlistSourcesProvider));
            // Ad playback reads the player's ad state; the ad loader reads the player's load
            // control, the same provider passed to the ExoPlayer wrapper.
            adPlaybackProvider = B2.a_2.provider(com.bitmovin.player.core.ads.AdPlaybackFactory
                .create(sourceRegistryProvider, playerComponent.adStateProvider));
            adLoaderProvider = B2.a_2.provider(com.bitmovin.player.core.ads.AdLoaderFactory
                .create(playerComponent.scopeProviderProvider, playlistStoreProvider,
                    playerComponent.loadControlProvider));
            // Seek service combines this playlist's store and registry with the player's emitter,
            // ExoPlayer wrapper and data source.
            seekServiceProvider = B2.a_2.provider(com.bitmovin.player.core.seek.SeekServiceFactory
                .create(playerComponent.scopeProviderProvider, playlistStoreProvider,
                    playerComponent.eventEmitterProvider, sourceRegistryProvider, playerComponent.exoPlayerProvider,
                    playerComponent.dataSourceProvider));
            bufferLevelProvider = B2.a_2.provider(com.bitmovin.player.core.buffer.BufferLevelFactory
                .create(playlistStoreProvider, sourceRegistryProvider, playerComponent.exoPlayerProvider));
            mediaServiceProvider = B2.a_2.provider(com.bitmovin.player.core.media.MediaServiceFactory
                .create(playerComponent.scopeProviderProvider, playlistStoreProvider, sourceRegistryProvider,
                    playerComponent.eventEmitterProvider, playerComponent.exoPlayerProvider));
            videoTrackProvider = B2.a_2.provider(com.bitmovin.player.core.video.VideoTrackFactory
                .create(playlistStoreProvider, playerComponent.scopeProviderProvider, videoQualityProvider));
            // Queue config derives from the playback queue and player config; the playback
            // coordinator then needs it along with the monitor and transition.
            queueConfigProvider = B2.a_2.provider(QueueConfigFactory.create(playbackQueueProvider,
                playerComponent.playerConfigProvider));
            playbackCoordinatorProvider = B2.a_2.provider(PlaybackCoordinatorFactory.create(playlistStoreProvider,
                sourceRegistryProvider, playerComponent.scopeProviderProvider, playbackQueueProvider,
                loadingMonitorProvider, playbackTransitionProvider, queueConfigProvider));
            // The four remaining PlaylistModule providers are created here because activePlayback
            // takes all of them.
            playlistAudioProvider = PlaylistModuleAudioFactory.create(playlistModule);
            playlistVideoProvider = com.bitmovin.player.core.module.PlaylistModuleVideoFactory.create(playlistModule);
            playlistSubtitleProvider = com.bitmovin.player.core.module.PlaylistModuleSubtitleFactory
                .create(playlistModule);
            playlistTimelineProvider = com.bitmovin.player.core.module.PlaylistModuleTimelineFactory
                .create(playlistModule);
            // Assembled last among the playlist services it depends on; reordering any of its
            // twenty-seven inputs below this line would hand it a null field.
            activePlaybackProvider = B2.a_2.provider(com.bitmovin.player.core.base.ActivePlaybackFactory.create(
                playlistConfigProvider, playlistStoreProvider, playerComponent.eventEmitterProvider,
                playlistServiceProvider, sourceRegistryProvider, surfaceControllerProvider,
                nonLinearCreativeProvider, adVerificationEventProvider, playlistRenderProvider,
                playbackErrorHandlerProvider, sourceQueueProvider, preloadSchedulerProvider,
                renderCoordinatorProvider, adPlaybackProvider, adLoaderProvider, seekServiceProvider,
                bufferLevelProvider, mediaServiceProvider, videoTrackProvider, preloadServiceProvider,
                playbackCoordinatorProvider, playerComponent.industryIconProvider, playlistPlaybackProvider,
                playlistAudioProvider, playlistVideoProvider, playlistSubtitleProvider, playlistTimelineProvider));
            // These four are built after activePlayback and are not its inputs; they serve the
            // source scope, where linearCreative feeds the source service, the device timer feeds
            // cues, subtitles and marker timing, and the caption renderer feeds source subtitles.
            linearCreativeProvider = LinearCreative.create(playlistModule);
            deviceTimerProvider = B2.a_2.provider(com.bitmovin.player.core.device.DeviceTimerFactory.create());
            subtitleParserProvider = B2.a_2.provider(com.bitmovin.player.core.subtitle.SubtitleParserFactory.create());
            captionRendererProvider = B2.a_2.provider(
                com.bitmovin.player.core.caption.CaptionRendererFactory.create(subtitleParserProvider));
        }

        /**
         * Casts the playlist service provider's result; available once the constructor has run
         * initialize.
         */
        @Override
        public com.bitmovin.player.core.base.PlaylistService playlistService() {
            return (com.bitmovin.player.core.base.PlaylistService) playlistServiceProvider.get();
        }

        /**
         * Casts the active playback provider's result to ActivePlayback.
         */
        @Override
        public ActivePlayback activePlayback() {
            return (ActivePlayback) activePlaybackProvider.get();
        }

        /**
         * Builds a new factory per call bound to this playlist and its player; for example, a
         * playlist holding two sources yields two SourceComponentImpl instances sharing this
         * playlist's store and registry providers.
         */
        @Override
        public SessionProperties.Factory sourceComponentFactory() {
            return new SourceComponentFactory(playerComponent, playlistComponent);
        }
    }

    /**
     * One instance per source id given to SourceComponentFactory.create. Its providers sit on top
     * of the playlist and player components, whose fields it reads directly.
     */
    private static final class SourceComponentImpl implements SessionProperties {
        private G2.a_2 cueParserProvider;
        private G2.a_2 textDecoderProvider;
        private G2.a_2 textTrackLoaderProvider;
        private G2.a_2 cueServiceProvider;
        private G2.a_2 metadataDecoderProvider;
        private G2.a_2 metadataParserProvider;
        private G2.a_2 sourceSubtitleProvider;
        private G2.a_2 seekThresholdProvider;
        private G2.a_2 markerConfigProvider;
        private G2.a_2 frameConfigProvider;
        private G2.a_2 playbackConfigProvider;
        private G2.a_2 liveRenderersProvider;
        private G2.a_2 liveConfigProvider;
        private G2.a_2 liveServiceProvider;
        private G2.a_2 liveEdgeProvider;
        private G2.a_2 liveEdgeTrackerProvider;
        private G2.a_2 mediaEventsProvider;
        private G2.a_2 mediaSourceConfigProvider;
        private G2.a_2 loadErrorPolicyProvider;
        private G2.a_2 mediaSourceBuilderProvider;
        private G2.a_2 sourceBitrateProvider;
        private G2.a_2 frameSeekProvider;
        private G2.a_2 sourceSeekProvider;
        private G2.a_2 markerTimerProvider;
        private G2.a_2 markerParserProvider;
        private G2.a_2 markerSchedulerProvider;
        private G2.a_2 markerServiceProvider;
        private G2.a_2 sourceLoadingObserverProvider;
        private G2.a_2 sourceRemoteProvider;
        private G2.a_2 sourceIdProvider;
        private G2.a_2 bufferServiceProvider;
        private G2.a_2 initialSourceStateProvider;
        private G2.a_2 sourceAdLoaderProvider;
        private G2.a_2 sourceStoreProvider;
        private G2.a_2 sourceAdPlaybackProvider;
        private G2.a_2 sourceEventEmitterProvider;
        private G2.a_2 mediaInfoProvider;
        private G2.a_2 sourceEventsProvider;
        private G2.a_2 mediaPeriodProvider;
        private G2.a_2 sourceLoadingProvider;
        private G2.a_2 bitrateObserverProvider;
        private G2.a_2 sourceContextProvider;
        private G2.a_2 videoEventsProvider;
        private G2.a_2 manifestParserProvider;
        private G2.a_2 videoQualityObserverProvider;
        private G2.a_2 sourceHttpServiceProvider;
        private G2.a_2 videoTrackObserverProvider;
        private G2.a_2 sourceAbrProvider;
        private G2.a_2 trackEventsProvider;
        private G2.a_2 mediaTimeProvider;
        private G2.a_2 trackObserverProvider;
        private G2.a_2 sourceVideoProvider;
        private G2.a_2 trackQualityProvider;
        private G2.a_2 sourceAudioProvider;
        private G2.a_2 audioTrackObserverProvider;
        private G2.a_2 trackSelectionProvider;
        private G2.a_2 mediaSessionProvider;
        private G2.a_2 sourceTrackProvider;
        private G2.a_2 sourceServiceProvider;
        private G2.a_2 sourceMediaProvider;
        private G2.a_2 bufferConfigProvider;
        private G2.a_2 sourceAdConfigProvider;
        private G2.a_2 sourceAdServiceProvider;
        private G2.a_2 mediaTrackProvider;
        private G2.a_2 sourceBufferProvider;
        private G2.a_2 subtitleConfigProvider;
        private G2.a_2 subtitleLoaderProvider;
        /**
         * Reference to this instance itself; it never changes after construction.
         */
        private final SourceComponentImpl sourceComponent = this;
        /**
         * Parent player component read for player-scope providers such as the ExoPlayer wrapper
         * and scope provider.
         */
        private final PlayerComponentImpl playerComponent;
        /**
         * Parent playlist component read for the playlist store, source registry, device timer,
         * caption renderer and linear creative.
         */
        private final PlaylistComponentImpl playlistComponent;

        // Builds the source-scoped provider graph on top of the player and playlist components.
        private void initialize(String sourceId, com.bitmovin.player.core.events.SourceEventEmitter sourceEventEmitter,
            SourceLiveConfig config) {
            // The source id is wrapped first because many source factories take it; the initial
            // source state derives from it.
            sourceIdProvider = B2.c_2.create(sourceId);
            initialSourceStateProvider = B2.a_2.provider(
                com.bitmovin.player.core.state.InitialSourceStateFactory.create(sourceIdProvider));
            // The source store takes this playlist's store as parent, so sources of one playlist
            // share that parent while each keeps its own store.
            sourceStoreProvider = B2.a_2.provider(com.bitmovin.player.core.state.SourceStoreFactory
                .create(playlistComponent.playlistStoreProvider, initialSourceStateProvider));
            // The caller's source emitter is wrapped, and source events combine it with the
            // player's emitter.
            sourceEventEmitterProvider = B2.c_2.create(sourceEventEmitter);
            sourceEventsProvider = B2.a_2.provider(SourceEventsFactory.create(sourceEventEmitterProvider,
                playerComponent.eventEmitterProvider));
            // Source loading and source context both need the source events and store built just
            // above.
            sourceLoadingProvider = B2.a_2.provider(com.bitmovin.player.core.loading.SourceLoadingFactory
                .create(playerComponent.scopeProviderProvider, sourceStoreProvider, sourceEventsProvider));
            sourceContextProvider = B2.a_2.provider(com.bitmovin.player.core.base.SourceContextFactory
                .create(sourceIdProvider, sourceEventsProvider, sourceStoreProvider,
                    playlistComponent.sourceRegistryProvider));
            // The manifest parser uses the player environment; the source HTTP service is separate
            // from the player's and is built from context and source events.
            manifestParserProvider = B2.a_2.provider(
                com.bitmovin.player.core.media.ManifestParserFactory.create(playerComponent.environmentProvider));
            sourceHttpServiceProvider = B2.a_2.provider(com.bitmovin.player.core.http.SourceHttpServiceFactory
                .create(playerComponent.contextProvider, sourceEventsProvider));
            // ABR, video and audio for this source; ABR and audio both use the manifest parser and
            // the source HTTP service.
            sourceAbrProvider = B2.a_2.provider(com.bitmovin.player.core.abr.SourceAbrFactory
                .create(sourceIdProvider, playlistComponent.sourceRegistryProvider, manifestParserProvider,
                    sourceHttpServiceProvider));
            mediaTimeProvider = B2.a_2.provider(com.bitmovin.player.core.media.MediaTimeFactory.create());
            sourceVideoProvider = B2.a_2.provider(com.bitmovin.player.core.video.SourceVideoFactory
                .create(playerComponent.playerConfigProvider, sourceIdProvider,
                    playlistComponent.sourceRegistryProvider, mediaTimeProvider));
            sourceAudioProvider = B2.a_2.provider(com.bitmovin.player.core.audio.SourceAudioFactory
                .create(sourceIdProvider, playlistComponent.sourceRegistryProvider, manifestParserProvider,
                    sourceHttpServiceProvider));
            // Track selection is shared by the source track provider, the media track provider and
            // the source service.
            trackSelectionProvider = B2.a_2.provider(com.bitmovin.player.core.track.TrackSelectionFactory.create());
            sourceTrackProvider = B2.a_2.provider(com.bitmovin.player.core.track.SourceTrackFactory
                .create(sourceIdProvider, playlistComponent.sourceRegistryProvider, sourceAudioProvider,
                    sourceHttpServiceProvider, trackSelectionProvider));
            // Source media combines ABR, video, track and event providers, so it must follow all
            // of them.
            sourceMediaProvider = B2.a_2.provider(com.bitmovin.player.core.media.SourceMediaFactory
                .create(sourceIdProvider, sourceStoreProvider, sourceAbrProvider, sourceVideoProvider,
                    sourceTrackProvider, sourceEventsProvider));
            // Buffer config from the environment; it is read by the ad config, the live service
            // and the source service.
            bufferConfigProvider = B2.a_2.provider(
                com.bitmovin.player.core.buffer.BufferConfigFactory.create(playerComponent.environmentProvider));
            sourceAdConfigProvider = B2.a_2.provider(com.bitmovin.player.core.ads.SourceAdConfigFactory
                .create(sourceIdProvider, sourceStoreProvider, bufferConfigProvider));
            sourceAdServiceProvider = B2.a_2.provider(com.bitmovin.player.core.ads.SourceAdServiceFactory
                .create(sourceIdProvider, sourceStoreProvider, playerComponent.scopeProviderProvider,
                    sourceAdConfigProvider, playerComponent.exoPlayerProvider, sourceEventsProvider,
                    playerComponent.deviceCapabilitiesProvider));
            mediaTrackProvider = B2.a_2.provider(com.bitmovin.player.core.media.MediaTrackFactory
                .create(sourceIdProvider, sourceStoreProvider, trackSelectionProvider));
            // The source buffer takes ten providers from this and the player scope, including the
            // display service.
            sourceBufferProvider = B2.a_2.provider(com.bitmovin.player.core.buffer.SourceBufferFactory
                .create(sourceIdProvider, playerComponent.scopeProviderProvider, sourceStoreProvider,
                    playerComponent.exoPlayerProvider, sourceContextProvider, sourceMediaProvider,
                    sourceAdServiceProvider, mediaTrackProvider, playerComponent.displayServiceProvider,
                    sourceEventsProvider));
            // Subtitle config, then the loader using player resources; the text decoder relies on
            // the cue parser built below it.
            subtitleConfigProvider = B2.a_2.provider(com.bitmovin.player.core.subtitle.SubtitleConfigFactory.create());
            subtitleLoaderProvider = B2.a_2.provider(com.bitmovin.player.core.subtitle.SubtitleLoaderFactory
                .create(playerComponent.resourcesProvider, playerComponent.scopeProviderProvider));
            cueParserProvider = B2.a_2.provider(CueParserFactory.create());
            textDecoderProvider = B2.a_2.provider(
                com.bitmovin.player.core.text.TextDecoderFactory.create(cueParserProvider));
            // The text track loader and cue service both depend on the subtitle loader and source
            // HTTP service.
            textTrackLoaderProvider = B2.a_2.provider(com.bitmovin.player.core.text.TextTrackLoaderFactory
                .create(subtitleLoaderProvider, textDecoderProvider, sourceHttpServiceProvider));
            cueServiceProvider = B2.a_2.provider(com.bitmovin.player.core.cue.CueServiceFactory
                .create(playerComponent.scopeProviderProvider, subtitleLoaderProvider, sourceHttpServiceProvider,
                    playlistComponent.deviceTimerProvider));
            // The metadata decoder feeds both the metadata parser and the live service.
            metadataDecoderProvider = B2.a_2.provider(MetadataDecoderFactory.create());
            metadataParserProvider = B2.a_2.provider(
                com.bitmovin.player.core.metadata.MetadataParserFactory.create(metadataDecoderProvider));
            // Source subtitles take fifteen providers spanning all three scopes, so this call must
            // stay after each of them.
            sourceSubtitleProvider = B2.a_2.provider(com.bitmovin.player.core.subtitle.SourceSubtitleFactory
                .create(sourceIdProvider, playerComponent.scopeProviderProvider, sourceStoreProvider,
                    sourceEventsProvider, playlistComponent.sourceRegistryProvider,
                    playerComponent.playerConfigProvider, playerComponent.exoPlayerProvider,
                    playerComponent.deviceInfoProvider, sourceHttpServiceProvider, subtitleConfigProvider,
                    textTrackLoaderProvider, cueServiceProvider, playlistComponent.captionRendererProvider,
                    playlistComponent.deviceTimerProvider, metadataParserProvider));
            // Seek threshold, marker config and frame config are each combined into the playback
            // config and also passed on separately to source seek, marker service and frame seek.
            seekThresholdProvider = B2.a_2.provider(SeekThresholdFactory.create());
            markerConfigProvider = B2.a_2.provider(MarkerConfigFactory.create());
            frameConfigProvider = B2.a_2.provider(FrameConfigFactory.create());
            playbackConfigProvider = B2.a_2.provider(PlaybackConfigFactory.create(seekThresholdProvider,
                markerConfigProvider, frameConfigProvider));
            // Live renderers wrap the player's renderers factory together with context and player
            // config.
            liveRenderersProvider = B2.a_2.provider(com.bitmovin.player.core.live.LiveRenderersFactory
                .create(playerComponent.contextProvider, playerComponent.playerConfigProvider,
                    playerComponent.renderersFactoryProvider));
            // The SourceLiveConfig argument is wrapped here; the live service and the source
            // service read it.
            liveConfigProvider = B2.c_2.create(config);
            liveServiceProvider = B2.a_2.provider(com.bitmovin.player.core.live.LiveServiceFactory
                .create(playerComponent.environmentProvider, liveConfigProvider,
                    playerComponent.metadataServiceProvider, bufferConfigProvider, metadataDecoderProvider,
                    sourceEventsProvider));
            // The live edge tracker needs the live edge, the source HTTP service and the ExoPlayer
            // wrapper.
            liveEdgeProvider = B2.a_2.provider(LiveEdgeFactory.create());
            liveEdgeTrackerProvider = B2.a_2.provider(com.bitmovin.player.core.live.LiveEdgeTrackerFactory
                .create(sourceHttpServiceProvider, playerComponent.exoPlayerProvider, liveEdgeProvider));
            mediaEventsProvider = B2.a_2.provider(com.bitmovin.player.core.media.MediaEventsFactory
                .create(sourceIdProvider, sourceStoreProvider, sourceEventsProvider));
            mediaSourceConfigProvider = B2.a_2.provider(com.bitmovin.player.core.exoplayer.MediaSourceConfigFactory
                .create(playerComponent.playerConfigProvider));
            loadErrorPolicyProvider = B2.a_2.provider(com.bitmovin.player.core.module.LoadErrorPolicyFactory
                .create(playerComponent.playerConfigProvider));
            // The media source builder takes twelve providers, including the source buffer, live
            // renderers, live service and edge tracker.
            mediaSourceBuilderProvider = B2.a_2.provider(com.bitmovin.player.core.live.MediaSourceBuilderFactory
                .create(sourceIdProvider, playerComponent.playerConfigProvider, playerComponent.handlerProvider,
                    playlistComponent.sourceRegistryProvider, sourceBufferProvider, liveRenderersProvider,
                    liveServiceProvider, liveEdgeTrackerProvider, mediaEventsProvider, mediaSourceConfigProvider,
                    loadErrorPolicyProvider, sourceStoreProvider));
            sourceBitrateProvider = B2.a_2.provider(com.bitmovin.player.core.abr.SourceBitrateFactory
                .create(playerComponent.scopeProviderProvider, sourceStoreProvider, sourceEventsProvider));
            frameSeekProvider = B2.a_2.provider(com.bitmovin.player.core.seek.FrameSeekFactory
                .create(playerComponent.scopeProviderProvider, sourceIdProvider, sourceStoreProvider,
                    sourceEventsProvider, playerComponent.exoPlayerProvider, frameConfigProvider));
            sourceSeekProvider = B2.a_2.provider(com.bitmovin.player.core.seek.SourceSeekFactory
                .create(sourceIdProvider, playerComponent.scopeProviderProvider, sourceStoreProvider,
                    sourceEventsProvider, playerComponent.exoPlayerProvider, seekThresholdProvider));
            // Marker timing uses the playlist's device timer; the scheduler combines timer and
            // parser, and the marker service consumes the scheduler.
            markerTimerProvider = B2.a_2.provider(
                com.bitmovin.player.core.marker.MarkerTimerFactory.create(playlistComponent.deviceTimerProvider));
            markerParserProvider = B2.a_2.provider(com.bitmovin.player.core.marker.MarkerParserFactory.create());
            markerSchedulerProvider = B2.a_2.provider(com.bitmovin.player.core.marker.MarkerSchedulerFactory
                .create(markerTimerProvider, markerParserProvider));
            markerServiceProvider = B2.a_2.provider(com.bitmovin.player.core.marker.MarkerServiceFactory
                .create(sourceIdProvider, playerComponent.scopeProviderProvider, sourceStoreProvider,
                    sourceEventsProvider, playerComponent.exoPlayerProvider, markerConfigProvider,
                    markerSchedulerProvider, sourceHttpServiceProvider));
            sourceLoadingObserverProvider = B2.a_2.provider(
                com.bitmovin.player.core.loading.SourceLoadingObserverFactory.create(sourceIdProvider,
                    sourceStoreProvider, sourceEventsProvider, playerComponent.exoPlayerProvider));
            sourceRemoteProvider = B2.a_2.provider(com.bitmovin.player.core.remote.SourceRemoteFactory
                .create(sourceIdProvider, playerComponent.scopeProviderProvider, sourceStoreProvider,
                    sourceEventsProvider, playerComponent.exoPlayerProvider));
            // The buffer service reads the playlist store, the source registry and the player's
            // remote service rather than the source store.
            bufferServiceProvider = B2.a_2.provider(com.bitmovin.player.core.buffer.BufferServiceFactory
                .create(sourceIdProvider, playerComponent.playerConfigProvider,
                    playlistComponent.playlistStoreProvider, playlistComponent.sourceRegistryProvider,
                    playerComponent.remoteServiceProvider, sourceEventsProvider));
            // Source ad loader from the player's load control; source ad playback then consumes
            // it.
            sourceAdLoaderProvider = B2.a_2.provider(com.bitmovin.player.core.ads.SourceAdLoaderFactory
                .create(sourceIdProvider, sourceStoreProvider, playerComponent.loadControlProvider));
            sourceAdPlaybackProvider = B2.a_2.provider(com.bitmovin.player.core.ads.SourceAdPlaybackFactory
                .create(sourceStoreProvider, sourceAdLoaderProvider));
            mediaInfoProvider = B2.a_2.provider(
                com.bitmovin.player.core.media.MediaInfoFactory.create(sourceIdProvider, sourceStoreProvider));
            mediaPeriodProvider = B2.a_2.provider(com.bitmovin.player.core.media.MediaPeriodFactory
                .create(sourceIdProvider, sourceStoreProvider, sourceMediaProvider,
                    playerComponent.exoPlayerProvider));
            bitrateObserverProvider = B2.a_2.provider(com.bitmovin.player.core.abr.BitrateObserverFactory
                .create(sourceStoreProvider, sourceEventsProvider, playerComponent.displayServiceProvider,
                    playerComponent.scopeProviderProvider));
            videoEventsProvider = B2.a_2.provider(com.bitmovin.player.core.video.VideoEventsFactory
                .create(playerComponent.scopeProviderProvider, sourceStoreProvider, sourceEventsProvider));
            videoQualityObserverProvider = B2.a_2.provider(com.bitmovin.player.core.video.VideoQualityObserverFactory
                .create(sourceStoreProvider, sourceEventsProvider, playerComponent.displayServiceProvider,
                    playerComponent.scopeProviderProvider));
            videoTrackObserverProvider = B2.a_2.provider(com.bitmovin.player.core.video.VideoTrackObserverFactory
                .create(sourceIdProvider, sourceStoreProvider, playerComponent.scopeProviderProvider));
            trackEventsProvider = B2.a_2.provider(com.bitmovin.player.core.track.TrackEventsFactory
                .create(playerComponent.scopeProviderProvider, sourceStoreProvider, sourceEventsProvider));
            trackObserverProvider = B2.a_2.provider(com.bitmovin.player.core.track.TrackObserverFactory
                .create(playerComponent.scopeProviderProvider, sourceStoreProvider, sourceEventsProvider));
            trackQualityProvider = B2.a_2.provider(com.bitmovin.player.core.track.TrackQualityFactory
                .create(sourceStoreProvider, playerComponent.displayServiceProvider,
                    playerComponent.scopeProviderProvider));
            audioTrackObserverProvider = B2.a_2.provider(com.bitmovin.player.core.audio.AudioTrackObserverFactory
                .create(sourceIdProvider, sourceStoreProvider, playerComponent.scopeProviderProvider));
            mediaSessionProvider = B2.a_2.provider(com.bitmovin.player.core.media.MediaSessionFactory
                .create(sourceIdProvider, playerComponent.scopeProviderProvider,
                    playlistComponent.sourceRegistryProvider, sourceStoreProvider, sourceEventsProvider,
                    playerComponent.exoPlayerProvider));
            // The source service takes thirty-two providers, so it is assigned last; every one of
            // them, including the playlist's linear creative, is assigned before this statement.
            sourceServiceProvider = B2.a_2.provider(com.bitmovin.player.core.base.SourceServiceFactory.create(
                playerComponent.exoPlayerProvider, sourceStoreProvider, playlistComponent.linearCreativeProvider,
                sourceLoadingProvider, sourceBufferProvider, sourceSubtitleProvider, playbackConfigProvider,
                mediaSourceBuilderProvider, sourceBitrateProvider, frameSeekProvider, sourceSeekProvider,
                markerServiceProvider, sourceLoadingObserverProvider, sourceRemoteProvider, bufferServiceProvider,
                bufferConfigProvider, sourceAdPlaybackProvider, mediaEventsProvider, mediaInfoProvider,
                mediaPeriodProvider, bitrateObserverProvider, videoEventsProvider, videoQualityObserverProvider,
                videoTrackObserverProvider, trackSelectionProvider, trackEventsProvider, trackObserverProvider,
                trackQualityProvider, audioTrackObserverProvider, sourceHttpServiceProvider, mediaSessionProvider,
                liveConfigProvider));
        }

        /**
         * Parents are stored before initialize because initialize reads both; a null parent would
         * throw NullPointerException there.
         */
        private SourceComponentImpl(PlayerComponentImpl playerComponentImpl,
            PlaylistComponentImpl playlistComponentImpl, String sourceId,
            com.bitmovin.player.core.events.SourceEventEmitter sourceEventEmitter, SourceLiveConfig config) {
            playerComponent = playerComponentImpl;
            playlistComponent = playlistComponentImpl;
            initialize(sourceId, sourceEventEmitter, config);
        }

        /**
         * Casts the source service provider's result to SourceService.
         */
        @Override
        public com.bitmovin.player.core.base.SourceService sourceService() {
            return (com.bitmovin.player.core.base.SourceService) sourceServiceProvider.get();
        }
    }

    /**
     * Factory for source components of one playlist; every instance it creates shares that
     * playlist and its player.
     */
    private static final class SourceComponentFactory implements
        SessionProperties.Factory {
        private final PlayerComponentImpl playerComponent;
        private final PlaylistComponentImpl playlistComponent;

        @Override
        public SessionProperties create(String sourceId,
            com.bitmovin.player.core.events.SourceEventEmitter sourceEventEmitter, SourceLiveConfig config) {
            // Each of the three arguments goes through B2.d_2.checkNotNull, source id first,
            // before any source component is constructed.
            B2.d_2.checkNotNull(sourceId);
            B2.d_2.checkNotNull(sourceEventEmitter);
            B2.d_2.checkNotNull(config);
            // Each call creates a new source component with its own source-scope providers.
            return new SourceComponentImpl(playerComponent, playlistComponent, sourceId, sourceEventEmitter, config);
        }

        /**
         * Binds this factory to one player and one playlist for its whole life.
         */
        private SourceComponentFactory(PlayerComponentImpl playerComponentImpl,
            PlaylistComponentImpl playlistComponentImpl) {
            playerComponent = playerComponentImpl;
            playlistComponent = playlistComponentImpl;
        }
    }

    /**
     * Factory for playlist components of one player.
     */
    private static final class PlaylistComponentFactory implements
        PlaylistComponentApi.Factory {
        private final PlayerComponentImpl playerComponent;

        @Override
        public PlaylistComponentApi create(PlaylistConfig config) {
            // The config goes through B2.d_2.checkNotNull first; fresh PlaylistEvents,
            // PlaylistSessionModule and PlaylistModule instances are then created per call, so
            // playlists never share these modules.
            B2.d_2.checkNotNull(config);
            return new PlaylistComponentImpl(playerComponent, new PlaylistEvents(),
                new com.bitmovin.player.core.module.PlaylistSessionModule(), new PlaylistModule(), config);
        }

        /**
         * Binds this factory to a single player component.
         */
        private PlaylistComponentFactory(PlayerComponentImpl playerComponentImpl) {
            playerComponent = playerComponentImpl;
        }
    }
}
