/*
 * Builds and wires one player's object graph in four nested scopes: a player scope, a playlist
 * scope that holds a player scope, a source scope that holds a playlist scope, and an ads scope
 * that holds a playlist scope. Each scope keeps one Provider field per binding and fills them in a
 * fixed order in its initialize method. Nearly every binding is wrapped so it is created once per
 * scope instance, on first request. Child scopes read their parents' provider fields directly, so
 * they share the parent's instances. Callers enter through createFactory, then ask the scopes for
 * a Player, a SourceRegistry, an ActivePlayback, a SourceComponent or an AdsController.
 */
package com.bitmovin.player.core.injection;

import android.content.Context;

import com.bitmovin.player.api.Player;
import com.bitmovin.player.api.PlayerConfig;
import com.bitmovin.player.api.live.SourceLiveConfig;
import com.bitmovin.player.api.playlist.PlaylistConfig;
import com.bitmovin.player.core.adloader.AdPodLoaderFactory;
import com.bitmovin.player.core.ads2.AdEventEmitterFactory;
import com.bitmovin.player.core.ads2.AdEventSenderFactory;
import com.bitmovin.player.core.ads2.AdPlayerRegistryFactory;
import com.bitmovin.player.core.ads2.AdSchedulerFactory;
import com.bitmovin.player.core.ads2.AdStateFactory;
import com.bitmovin.player.core.ads2.AdsController;
import com.bitmovin.player.core.ads2.AdsControllerFactory;
import com.bitmovin.player.core.ads4.AdEventBridgeFactory;
import com.bitmovin.player.core.ads4.AdPositionFactory;
import com.bitmovin.player.core.ads4.AdStoreFactory;
import com.bitmovin.player.core.ads4.AdTagParserFactory;
import com.bitmovin.player.core.ads4.ImaAdPlayerFactory;
import com.bitmovin.player.core.ads4.LinearCreative;
import com.bitmovin.player.core.advertising.AdBreakFactory;
import com.bitmovin.player.core.advertising.AdBreakLoaderFactory;
import com.bitmovin.player.core.advertising.AdTimelineFactory;
import com.bitmovin.player.core.advertising.AdvertisingPlayerFactory;
import com.bitmovin.player.core.analytics2.AnalyticsSessionFactory;
import com.bitmovin.player.core.analytics2.DeviceTrackFilterFactory;
import com.bitmovin.player.core.analytics2.SourceAnalyticsFactory;
import com.bitmovin.player.core.analytics2.SourceTrackEventFactory;
import com.bitmovin.player.core.analytics2.TrackIdGeneratorFactory;
import com.bitmovin.player.core.analytics2.TrackListFactory;
import com.bitmovin.player.core.analytics2.TrackMetadataFactory;
import com.bitmovin.player.core.analytics2.TrackSelectionServiceFactory;
import com.bitmovin.player.core.analytics2.TrackStateFactory;
import com.bitmovin.player.core.audio.AudioBufferFactory;
import com.bitmovin.player.core.audio.AudioEventFactory;
import com.bitmovin.player.core.audio.AudioTrackEventFactory;
import com.bitmovin.player.core.audio.AudioTrackListFactory;
import com.bitmovin.player.core.audio.AudioTrackServiceFactory;
import com.bitmovin.player.core.audio.CastAudioFactory;
import com.bitmovin.player.core.bandwidth.BandwidthMeterBuilderFactory;
import com.bitmovin.player.core.bandwidth.BandwidthMeterFactory;
import com.bitmovin.player.core.buffer.BufferConfigFactory;
import com.bitmovin.player.core.buffer.BufferEventFactory;
import com.bitmovin.player.core.buffer.BufferLevelFactory;
import com.bitmovin.player.core.buffer.BufferTargetFactory;
import com.bitmovin.player.core.buffer.BufferTimeFactory;
import com.bitmovin.player.core.buffer.BufferedRangeFactory;
import com.bitmovin.player.core.buffer.CompanionCreative;
import com.bitmovin.player.core.buffer.SourceBufferFactory;
import com.bitmovin.player.core.cast.CastEventBridgeFactory;
import com.bitmovin.player.core.cast.CastMediaLoaderFactory;
import com.bitmovin.player.core.cast.CastMessageFactory;
import com.bitmovin.player.core.cast.CastMessageHandlerFactory;
import com.bitmovin.player.core.cast.CastPlaybackFactory;
import com.bitmovin.player.core.cast.CastPlayerFactory;
import com.bitmovin.player.core.cast.CastQualityFactory;
import com.bitmovin.player.core.cast.CastQueueFactory;
import com.bitmovin.player.core.cast.CastServiceFactory;
import com.bitmovin.player.core.cast.CastSessionFactory;
import com.bitmovin.player.core.cast.CastTransitionFactory;
import com.bitmovin.player.core.cast.CastVolumeFactory;
import com.bitmovin.player.core.cast.IndustryIcon;
import com.bitmovin.player.core.cast.RemoteSessionFactory;
import com.bitmovin.player.core.control.ActivePlayback;
import com.bitmovin.player.core.control.ActivePlaybackFactory;
import com.bitmovin.player.core.control.ActiveSourceFactory;
import com.bitmovin.player.core.control.BufferServiceFactory;
import com.bitmovin.player.core.control.DeviceInformationFactory;
import com.bitmovin.player.core.control.InteractiveCreative;
import com.bitmovin.player.core.control.LicenseKeyHolder;
import com.bitmovin.player.core.control.LicenseStateFactory;
import com.bitmovin.player.core.control.MediaSourceBuilderFactory;
import com.bitmovin.player.core.control.NonLinearCreative;
import com.bitmovin.player.core.control.PlaybackControlFactory;
import com.bitmovin.player.core.control.PlaybackPositionFactory;
import com.bitmovin.player.core.control.PlaybackProgressFactory;
import com.bitmovin.player.core.control.PlaybackStateServiceFactory;
import com.bitmovin.player.core.control.PlaybackTimeServiceFactory;
import com.bitmovin.player.core.control.PositionTrackerFactory;
import com.bitmovin.player.core.control.RemotePlaybackFactory;
import com.bitmovin.player.core.control.RemoteSessionControlFactory;
import com.bitmovin.player.core.control.SourceComponent;
import com.bitmovin.player.core.control.SourceLoaderFactory;
import com.bitmovin.player.core.control.SourceRegistry;
import com.bitmovin.player.core.control.SourceRegistryFactory;
import com.bitmovin.player.core.control.SourceServicesFactory;
import com.bitmovin.player.core.control.StallDetectorFactory;
import com.bitmovin.player.core.decoder.DecoderConfigFactory;
import com.bitmovin.player.core.di.AdClickFactory;
import com.bitmovin.player.core.di.AdContainerFactory;
import com.bitmovin.player.core.di.AdOverlayFactory;
import com.bitmovin.player.core.di.AdPlaybackFactory;
import com.bitmovin.player.core.di.AdTagLoaderFactory;
import com.bitmovin.player.core.di.AdUiFactory;
import com.bitmovin.player.core.di.AdViewFactory;
import com.bitmovin.player.core.di.AdsConfigFactory;
import com.bitmovin.player.core.di.AdsManagerFactory;
import com.bitmovin.player.core.di.AdvertisingConfigFactory;
import com.bitmovin.player.core.di.AssetManagerFactory;
import com.bitmovin.player.core.di.CastManagerFactory;
import com.bitmovin.player.core.di.ErrorMapperFactory;
import com.bitmovin.player.core.di.ImaSdkSettingsFactory;
import com.bitmovin.player.core.di.KeyRequestFactory;
import com.bitmovin.player.core.di.MainHandlerFactory;
import com.bitmovin.player.core.di.MainLooperFactory;
import com.bitmovin.player.core.di.ManifestParserFactory;
import com.bitmovin.player.core.di.MergedPlaylistConfigFactory;
import com.bitmovin.player.core.di.NetworkConfigFactory;
import com.bitmovin.player.core.di.PackageInfoFactory;
import com.bitmovin.player.core.di.PlayerModule;
import com.bitmovin.player.core.di.RemoteControlFactory;
import com.bitmovin.player.core.di.RendererConfigFactory;
import com.bitmovin.player.core.di.SeekModeFactory;
import com.bitmovin.player.core.di.SeekServiceFactory;
import com.bitmovin.player.core.di.SeekTargetFactory;
import com.bitmovin.player.core.di.SourceEventBridgeFactory;
import com.bitmovin.player.core.di.SourceSeekConfigFactory;
import com.bitmovin.player.core.di.StoreFactory;
import com.bitmovin.player.core.di.TimelineOffsetFactory;
import com.bitmovin.player.core.di.TrackSelectionParametersFactory;
import com.bitmovin.player.core.di.TweaksConfigFactory;
import com.bitmovin.player.core.drm.DrmEventFactory;
import com.bitmovin.player.core.drm.RendererProvider;
import com.bitmovin.player.core.drm.RequestFactoryProvider;
import com.bitmovin.player.core.drmsession.DrmConfigFactory;
import com.bitmovin.player.core.drmsession.DrmDeviceInfoFactory;
import com.bitmovin.player.core.drmsession.DrmSessionCacheFactory;
import com.bitmovin.player.core.drmsession.DrmSessionManagerFactory;
import com.bitmovin.player.core.events.EventDispatcherFactory;
import com.bitmovin.player.core.events.EventEmitterFactory;
import com.bitmovin.player.core.events.SourceEventEmitter;
import com.bitmovin.player.core.playback.ExoPlayerConfig;
import com.bitmovin.player.core.exoplayer.ExoPlayerFactory;
import com.bitmovin.player.core.exoplayer.ExoTrackSelectionFactory;
import com.bitmovin.player.core.exoplayer.ExtractorConfigFactory;
import com.bitmovin.player.core.exoplayer.LoadControlFactory;
import com.bitmovin.player.core.ima.ImaSettingsFactory;
import com.bitmovin.player.core.keys.KeyRequestHandlerFactory;
import com.bitmovin.player.core.keys.KeyRequestSenderFactory;
import com.bitmovin.player.core.latency.LatencyAdjusterFactory;
import com.bitmovin.player.core.latency.LatencyControlFactory;
import com.bitmovin.player.core.latency.LatencyServiceFactory;
import com.bitmovin.player.core.latency.SourceMediaFactory;
import com.bitmovin.player.core.license.LicenseCheckerFactory;
import com.bitmovin.player.core.licensing.LicensingServiceFactory;
import com.bitmovin.player.core.live.CastLiveFactory;
import com.bitmovin.player.core.live.CastTimeshiftFactory;
import com.bitmovin.player.core.live.LiveBufferFactory;
import com.bitmovin.player.core.live.LiveEdgeTrackerFactory;
import com.bitmovin.player.core.live.LiveEventFactory;
import com.bitmovin.player.core.live.LiveOffsetFactory;
import com.bitmovin.player.core.live.LiveServiceFactory;
import com.bitmovin.player.core.live.LiveStateFactory;
import com.bitmovin.player.core.live.LowLatencyFactory;
import com.bitmovin.player.core.live.SourceLiveEdgeFactory;
import com.bitmovin.player.core.live.SourceLiveServiceFactory;
import com.bitmovin.player.core.live.TimeshiftBoundsFactory;
import com.bitmovin.player.core.live.TimeshiftServiceFactory;
import com.bitmovin.player.core.media.CacheConfigFactory;
import com.bitmovin.player.core.media.CacheFactory;
import com.bitmovin.player.core.media.SourceTimelineFactory;
import com.bitmovin.player.core.metadata.CastMetadataFactory;
import com.bitmovin.player.core.metadata.MetadataDecoderFactory;
import com.bitmovin.player.core.metadata.MetadataEventFactory;
import com.bitmovin.player.core.metadata.MetadataParserFactory;
import com.bitmovin.player.core.metadata.MetadataTrackEventFactory;
import com.bitmovin.player.core.metadata.MetadataTrackListFactory;
import com.bitmovin.player.core.network.ConnectivityObserverFactory;
import com.bitmovin.player.core.network.SourceNetworkFactory;
import com.bitmovin.player.core.offline.OfflineLicenseStoreFactory;
import com.bitmovin.player.core.player.DefaultPlayerFactory;
import com.bitmovin.player.core.provisioning.ProvisioningServiceFactory;
import com.bitmovin.player.core.quality.QualityServiceFactory;
import com.bitmovin.player.core.quality.QualityTranslatorFactory;
import com.bitmovin.player.core.quality.VideoQualityServiceFactory;
import com.bitmovin.player.core.queue.CoroutineScopeFactory;
import com.bitmovin.player.core.queue.DispatcherFactory;
import com.bitmovin.player.core.util.EventQueueProvider;
import com.bitmovin.player.core.queue.TaskQueueFactory;
import com.bitmovin.player.core.renderer.RendererErrorHandlerFactory;
import com.bitmovin.player.core.renderer.SubtitleRendererFactory;
import com.bitmovin.player.core.schedule.AdScheduleFactory;
import com.bitmovin.player.core.seek.SeekEventFactory;
import com.bitmovin.player.core.seek.SeekHandlerFactory;
import com.bitmovin.player.core.seek.SeekProcessorFactory;
import com.bitmovin.player.core.streaming.LiveConfigServiceFactory;
import com.bitmovin.player.core.streaming.ManifestLoaderFactory;
import com.bitmovin.player.core.streaming.MediaSourceFactory;
import com.bitmovin.player.core.streaming.MediaSourceOptionsFactory;
import com.bitmovin.player.core.subtitle.SubtitleParserFactory;
import com.bitmovin.player.core.subtitle.SubtitleServiceFactory;
import com.bitmovin.player.core.text.CastTextFactory;
import com.bitmovin.player.core.text.TextEventFactory;
import com.bitmovin.player.core.text.TextTrackEventFactory;
import com.bitmovin.player.core.text.TextTrackListFactory;
import com.bitmovin.player.core.text.TextTrackServiceFactory;
import com.bitmovin.player.core.text.TextTrackStateFactory;
import com.bitmovin.player.core.text.TextTrackTranslatorFactory;
import com.bitmovin.player.core.thumbnail.ThumbnailLoaderFactory;
import com.bitmovin.player.core.thumbnail.ThumbnailParserFactory;
import com.bitmovin.player.core.thumbnail.ThumbnailQueueFactory;
import com.bitmovin.player.core.thumbnail.ThumbnailServiceFactory;
import com.bitmovin.player.core.timeline.ClockFactory;
import com.bitmovin.player.core.timeline.PlaylistContextFactory;
import com.bitmovin.player.core.timeline.SourceContextFactory;
import com.bitmovin.player.core.timeline.SourceContextKeyFactory;
import com.bitmovin.player.core.timeline.TimeServiceFactory;
import com.bitmovin.player.core.track.TrackFilterFactory;
import com.bitmovin.player.core.track.TrackSelectorFactory;
import com.bitmovin.player.core.track.TrackServiceFactory;
import com.bitmovin.player.core.track.TrackTranslatorFactory;
import com.bitmovin.player.core.ui.ScreenObserverFactory;
import com.bitmovin.player.core.vast.VastAdPlayerFactory;
import com.bitmovin.player.core.video.CastVideoFactory;
import com.bitmovin.player.core.video.VideoTrackListFactory;
import com.bitmovin.player.core.video.VideoTrackServiceFactory;
import com.bitmovin.player.core.video.VideoTrackStateFactory;
import com.bitmovin.player.core.volume.AudioFocusHandlerFactory;
import com.bitmovin.player.core.volume.VolumeServiceFactory;

import dagger.internal.DoubleCheck;
import dagger.internal.InstanceFactory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Dependency graph of the player, with nested scopes for playlists, sources and ads.
 */
public abstract class PlayerComponent2 {

    /**
     * Entry point for building a player graph. Each call returns a new ComponentFactory, which
     * holds no state, so repeated calls are interchangeable. No provider exists until create2 is
     * called on the result.
     */
    public static PlayerComponent3.Factory createFactory() {
        return new ComponentFactory();
    }

    /**
     * Holds no fields; its only job is to check the four caller-supplied roots and hand them to a
     * new PlayerComponentImpl together with a new PlayerModule.
     */
    private static final class ComponentFactory implements PlayerComponent3.Factory {
        @Override
        public PlayerComponent3 create2(
                               Context context,
                               PlayerConfig playerConfig,
                               LicenseKeyHolder licenseKeyHolder,
                               ExoPlayerConfig exoPlayerConfig) {
            // All four roots are checked before anything is constructed.
            // Preconditions.checkNotNull throws NullPointerException on null, so a null argument
            // aborts creation with no half-built component. The checks run in parameter order, so
            // if both context and playerConfig are null, the failure comes from the context check.
            Preconditions.checkNotNull(context);
            Preconditions.checkNotNull(playerConfig);
            Preconditions.checkNotNull(licenseKeyHolder);
            Preconditions.checkNotNull(exoPlayerConfig);
            // A new PlayerModule is made for every component and passed to initialize. There the
            // looper, handler, asset manager and package info factories receive it, so two
            // components never share a module instance.
            return new PlayerComponentImpl(
                    new PlayerModule(),
                    context,
                    playerConfig,
                    licenseKeyHolder,
                    exoPlayerConfig);
        }
    }

    /**
     * Player-wide scope. Its Provider fields are private, but Java lets the sibling nested classes
     * in this top-level class read them. The playlist, source and ads scopes use that access to
     * reach player bindings such as storeProvider without accessor methods. Every DoubleCheck
     * provider here yields one instance per PlayerComponentImpl, shared by every child scope made
     * from it.
     */
    private static final class PlayerComponentImpl implements PlayerComponent3 {
        /**
         * The fields use the raw Provider type, so get() returns Object, and each public accessor
         * casts to the expected type. A binding of the wrong type fails with ClassCastException
         * only when it is first requested, not when the graph is wired.
         */
        private Provider playerConfigProvider;

        private Provider contextProvider;

        /**
         * The looper, handler and event emitter bindings form a chain. The first
         * eventEmitterProvider.get() asks mainHandlerProvider, which in turn asks
         * mainLooperProvider, which reads the context. Later calls return the three cached
         * instances without repeating the chain.
         */
        private Provider mainLooperProvider;

        private Provider mainHandlerProvider;

        private Provider eventEmitterProvider;

        private Provider clockProvider;

        private Provider tweaksConfigProvider;

        private Provider timeServiceProvider;

        private Provider deviceInformationProvider;

        private Provider connectivityObserverProvider;

        /**
         * The store binding is consumed by many factories in all four scopes. Because it is a
         * DoubleCheck provider in the player scope, every playlist, source and ads scope made from
         * one player component sees the same store object.
         */
        private Provider storeProvider;

        private Provider licenseKeyHolderProvider;

        private Provider licenseStateProvider;

        private Provider licensingServiceProvider;

        private Provider companionCreativeProvider;

        private Provider cacheConfigProvider;

        private Provider cacheProvider;

        private Provider trackSelectionProvider;

        private Provider bandwidthMeterBuilderProvider;

        private Provider bandwidthMeterProvider;

        private Provider loadControlProvider;

        private Provider rendererConfigProvider;

        /**
         * Wraps the ExoPlayerConfig handed to create2. Its only consumer in this file is the
         * exoPlayer factory.
         */
        private Provider exoPlayerConfigProvider;

        private Provider exoPlayerProvider;

        private Provider subtitleParserProvider;

        private Provider subtitleServiceProvider;

        private Provider playbackTimeServiceProvider;

        private Provider requestFactoryProvider;

        private Provider screenObserverProvider;

        private Provider trackSelectionParametersProvider;

        private Provider trackSelectorProvider;

        private Provider trackServiceProvider;

        private Provider qualityTranslatorProvider;

        private Provider audioFocusHandlerProvider;

        private Provider adTagLoaderProvider;

        private Provider adEventSenderProvider;

        private Provider adUiProvider;

        private Provider advertisingConfigProvider;

        private Provider linearCreativeProvider;

        private Provider adsManagerProvider;

        private Provider taskQueueProvider;

        private Provider castManagerProvider;

        private Provider castPlayerProvider;

        private Provider industryIconProvider;

        private Provider eventDispatcherProvider;

        private Provider castEventBridgeProvider;

        private Provider remoteSessionProvider;

        /**
         * Root binding of the player scope, read by getPlayer. Its factory receives most of the
         * providers assigned before it.
         */
        private Provider playerProvider;

        private Provider coroutineScopeProvider;

        private Provider dispatcherProvider;

        private Provider assetManagerProvider;

        private Provider packageInfoProvider;

        private Provider subtitleRendererProvider;

        private Provider decoderConfigProvider;

        private Provider rendererProvider;

        /**
         * Self-reference, identical to this. It is passed to PlaylistComponentFactory so that
         * every playlist scope points back at this player scope.
         */
        private final PlayerComponentImpl playerComponent = this;

        /**
         * The first call makes the DoubleCheck wrapper run the player factory, which pulls in any
         * dependencies it requests on that first call. Every later call on the same component
         * returns that same Player. For example, two calls return one object, and its dependencies
         * are not rebuilt.
         */
        @Override
        public Player getPlayer() {
            return (Player) playerProvider.get();
        }

        /**
         * Private, so a player component can only be made through ComponentFactory.create2, after
         * its null checks. All wiring is delegated to initialize.
         */
        private PlayerComponentImpl(PlayerModule playerModule,
                 Context context,
                             PlayerConfig playerConfig,
                             LicenseKeyHolder licenseKeyHolder,
                             ExoPlayerConfig exoPlayerConfig) {
            initialize(playerModule, context, playerConfig, licenseKeyHolder, exoPlayerConfig);
        }

        /**
         * Assignment order is a rule here. Each factory's create receives the current value of the
         * provider fields it is given. If a field were assigned after a line that passes it, that
         * factory would capture null and fail on its first get(). When adding a binding, place it
         * after everything it depends on and before everything that uses it.
         */
        private void initialize(PlayerModule playerModule,
                 Context context,
                             PlayerConfig playerConfig,
                             LicenseKeyHolder licenseKeyHolder,
                             ExoPlayerConfig exoPlayerConfig) {
            // InstanceFactory just hands back the object it was given, so caller-supplied roots
            // need no DoubleCheck wrapper. The arguments were already rejected if null by
            // ComponentFactory.create2.
            this.playerConfigProvider = InstanceFactory.create(playerConfig);
            this.contextProvider = InstanceFactory.create(context);
            this.mainLooperProvider = DoubleCheck.provider(MainLooperFactory.create(playerModule, contextProvider));
            this.mainHandlerProvider = DoubleCheck.provider(MainHandlerFactory.create(playerModule, mainLooperProvider));
            this.eventEmitterProvider = DoubleCheck.provider(EventEmitterFactory.create(mainHandlerProvider));
            // The clock has no inputs. The time service is built from the clock and the tweaks
            // config, and the tweaks config is derived from the player config, so these three
            // assignments must stay in this order.
            this.clockProvider = DoubleCheck.provider(ClockFactory.create());
            this.tweaksConfigProvider = DoubleCheck.provider(TweaksConfigFactory.create(playerConfigProvider));
            this.timeServiceProvider = DoubleCheck.provider(TimeServiceFactory.create(clockProvider, tweaksConfigProvider));
            // The device information binding is created once per player and passed on to the
            // licensing, subtitle, renderer, playlist live, track and cast bindings, and to
            // source-scope track filtering and latency control.
            this.deviceInformationProvider = DoubleCheck.provider(
                    DeviceInformationFactory.create(contextProvider, playerConfigProvider));
            this.connectivityObserverProvider = DoubleCheck.provider(
                    ConnectivityObserverFactory.create(contextProvider, eventEmitterProvider));
            this.storeProvider = DoubleCheck.provider(StoreFactory.create());
            // The license key holder supplied by the caller becomes an instance binding. It is
            // read here by licensingService and in the playlist scope by licenseChecker.
            this.licenseKeyHolderProvider = InstanceFactory.create(licenseKeyHolder);
            // The license state is built from the store only. The licensing service then combines
            // store, emitter, key holder, device information, connectivity observer and license
            // state, so the lines above it must already be set.
            this.licenseStateProvider = DoubleCheck.provider(LicenseStateFactory.create(storeProvider));
            this.licensingServiceProvider = DoubleCheck.provider(LicensingServiceFactory.create(storeProvider,
                    eventEmitterProvider, licenseKeyHolderProvider, deviceInformationProvider,
                    connectivityObserverProvider, licenseStateProvider));
            // CompanionCreative provides a factory here despite its name, built from the time
            // service. Its instance is shared with the player factory and with the playlist
            // bufferTime binding.
            this.companionCreativeProvider = DoubleCheck.provider(CompanionCreative.create(timeServiceProvider));
            this.cacheConfigProvider = DoubleCheck.provider(CacheConfigFactory.create(playerConfigProvider));
            // The cache needs cacheConfigProvider from the line above. The cache and its config
            // are also read by the playlist audio and video track services and by several
            // source-scope event bindings.
            this.cacheProvider = DoubleCheck.provider(
                    CacheFactory.create(contextProvider, cacheConfigProvider, playerConfigProvider));
            this.trackSelectionProvider = DoubleCheck.provider(ExoTrackSelectionFactory.create());
            // Three-step chain: builder, then meter from builder, then load control from store,
            // meter and connectivity observer. Reordering these lines would pass a null provider
            // into the later factories.
            this.bandwidthMeterBuilderProvider = DoubleCheck.provider(BandwidthMeterBuilderFactory.create());
            this.bandwidthMeterProvider = DoubleCheck.provider(
                    BandwidthMeterFactory.create(bandwidthMeterBuilderProvider));
            this.loadControlProvider = DoubleCheck.provider(
                    LoadControlFactory.create(storeProvider, bandwidthMeterProvider, connectivityObserverProvider));
            this.rendererConfigProvider = DoubleCheck.provider(
                    RendererConfigFactory.create(contextProvider, playerConfigProvider));
            this.exoPlayerConfigProvider = InstanceFactory.create(exoPlayerConfig);
            // The exoPlayer binding takes ten providers, all assigned above. It is one of the most
            // widely shared bindings: playlist and source factories throughout this file receive
            // playerComponent.exoPlayerProvider, so all scopes under one player share one
            // instance.
            this.exoPlayerProvider = DoubleCheck.provider(ExoPlayerFactory.create(contextProvider, timeServiceProvider,
                    storeProvider, eventEmitterProvider, cacheProvider, trackSelectionProvider, bandwidthMeterProvider,
                    loadControlProvider, rendererConfigProvider, exoPlayerConfigProvider));
            this.subtitleParserProvider = DoubleCheck.provider(SubtitleParserFactory.create());
            // The subtitle service is built from emitter, device information and parser. Its
            // provider is also the input of subtitleRendererProvider, assigned later, which the
            // source live-config service consumes.
            this.subtitleServiceProvider = DoubleCheck.provider(SubtitleServiceFactory.create(eventEmitterProvider,
                    deviceInformationProvider, subtitleParserProvider));
            this.playbackTimeServiceProvider = DoubleCheck.provider(PlaybackTimeServiceFactory.create(storeProvider,
                    timeServiceProvider, eventEmitterProvider, exoPlayerProvider));
            // This binding is obtained through RequestFactoryProvider.getInstance() rather than a
            // create method. It is still wrapped in DoubleCheck, so it yields one instance per
            // component. It feeds both the player and the renderer binding.
            this.requestFactoryProvider = DoubleCheck.provider(RequestFactoryProvider.getInstance());
            this.screenObserverProvider = DoubleCheck.provider(
                    ScreenObserverFactory.create(contextProvider, eventEmitterProvider));
            // Parameters, selector and service form a chain. The selector and service are also
            // handed to the playlist track translator, so playlist-level track translation works
            // on the same selector the player uses.
            this.trackSelectionParametersProvider = DoubleCheck.provider(TrackSelectionParametersFactory.create());
            this.trackSelectorProvider = DoubleCheck.provider(
                    TrackSelectorFactory.create(trackSelectionParametersProvider));
            this.trackServiceProvider = DoubleCheck.provider(TrackServiceFactory.create(eventEmitterProvider,
                    screenObserverProvider, trackSelectorProvider));
            this.qualityTranslatorProvider = DoubleCheck.provider(QualityTranslatorFactory.create(eventEmitterProvider));
            this.audioFocusHandlerProvider = DoubleCheck.provider(AudioFocusHandlerFactory.create(eventEmitterProvider));
            // The ad tag loader has no inputs, but it is shared widely: the player, the playlist
            // ad scheduler and IMA ad player, and the ads scope container, playback and click
            // bindings all receive this provider.
            this.adTagLoaderProvider = DoubleCheck.provider(AdTagLoaderFactory.create());
            this.adEventSenderProvider = DoubleCheck.provider(AdEventSenderFactory.create(eventEmitterProvider));
            // The ad UI depends on the ad event sender from the line above. The same ad UI
            // instance is later reused by every ads scope for its container, overlay, view, click
            // and controller.
            this.adUiProvider = DoubleCheck.provider(AdUiFactory.create(contextProvider, playerConfigProvider,
                    timeServiceProvider, adEventSenderProvider));
            this.advertisingConfigProvider = DoubleCheck.provider(AdvertisingConfigFactory.create(playerConfigProvider));
            this.linearCreativeProvider = DoubleCheck.provider(LinearCreative.create());
            // The ads manager is built from context, emitter, advertising config, linear creative
            // and player config. Like the tag loader, it is shared with the playlist ad scheduler
            // and IMA ad player.
            this.adsManagerProvider = DoubleCheck.provider(AdsManagerFactory.create(contextProvider, eventEmitterProvider,
                    advertisingConfigProvider, linearCreativeProvider, playerConfigProvider));
            // The task queue has no inputs. It is given to the cast manager here and, through the
            // child scopes, to the playlist cast queue and cast service and the source
            // buffered-range binding.
            this.taskQueueProvider = DoubleCheck.provider(TaskQueueFactory.create());
            this.castManagerProvider = DoubleCheck.provider(CastManagerFactory.create(taskQueueProvider, contextProvider));
            // The cast bindings form chains. The cast player uses the cast manager. The cast event
            // bridge uses the event dispatcher. The remote session combines the cast manager and
            // the cast event bridge. So the dispatcher and bridge lines must precede the remote
            // session line.
            this.castPlayerProvider = DoubleCheck.provider(CastPlayerFactory.create(storeProvider, timeServiceProvider,
                    eventEmitterProvider, castManagerProvider));
            this.industryIconProvider = DoubleCheck.provider(IndustryIcon.create(mainHandlerProvider, eventEmitterProvider));
            this.eventDispatcherProvider = DoubleCheck.provider(EventDispatcherFactory.create(mainHandlerProvider));
            this.castEventBridgeProvider = DoubleCheck.provider(CastEventBridgeFactory.create(timeServiceProvider,
                    eventEmitterProvider, eventDispatcherProvider));
            this.remoteSessionProvider = DoubleCheck.provider(
                    RemoteSessionFactory.create(castManagerProvider, castEventBridgeProvider));
            // The player factory receives 21 providers. All of them are assigned on earlier lines.
            // Anything the player needs must be added above this statement and appended to this
            // argument list.
            this.playerProvider = DoubleCheck.provider(DefaultPlayerFactory.create(playerConfigProvider,
                    mainHandlerProvider, eventEmitterProvider, timeServiceProvider, deviceInformationProvider,
                    connectivityObserverProvider, licensingServiceProvider, companionCreativeProvider,
                    exoPlayerProvider, subtitleServiceProvider, playbackTimeServiceProvider, requestFactoryProvider,
                    trackServiceProvider, qualityTranslatorProvider, audioFocusHandlerProvider, adTagLoaderProvider,
                    adUiProvider, adsManagerProvider, castPlayerProvider, industryIconProvider, remoteSessionProvider));
            // The bindings from here on are not passed to the player factory. Child scopes use
            // them: the coroutine scope, dispatcher and asset manager in the playlist scope, and
            // the package info, subtitle renderer and renderer in the source scope.
            this.coroutineScopeProvider = DoubleCheck.provider(CoroutineScopeFactory.create());
            this.dispatcherProvider = DoubleCheck.provider(DispatcherFactory.create(contextProvider));
            this.assetManagerProvider = DoubleCheck.provider(AssetManagerFactory.create(playerModule, contextProvider));
            this.packageInfoProvider = DoubleCheck.provider(PackageInfoFactory.create(playerModule, contextProvider));
            this.subtitleRendererProvider = DoubleCheck.provider(SubtitleRendererFactory.create(subtitleServiceProvider));
            this.decoderConfigProvider = DoubleCheck.provider(DecoderConfigFactory.create());
            // The renderer binding comes from RendererProvider.createRenderer. It needs the
            // decoder config from the line above. Its instance is shared by every source scope's
            // latency adjuster.
            this.rendererProvider = DoubleCheck.provider(RendererProvider.createRenderer(requestFactoryProvider,
                    contextProvider, deviceInformationProvider, eventEmitterProvider, decoderConfigProvider));
        }

        /**
         * Each call returns a new factory bound to this player scope. Each createPlaylistComponent
         * call on it yields a separate playlist scope, and all of those share this component's
         * player-wide instances.
         */
        @Override
        public PlaybackSessionComponent.Factory playlistComponentFactory() {
            return new PlaylistComponentFactory(playerComponent);
        }
    }

    /**
     * Holds only the parent player scope, so factories made from one player create sibling
     * playlist scopes with no shared playlist state.
     */
    private static final class PlaylistComponentFactory implements PlaybackSessionComponent.Factory {
        private final PlayerComponentImpl playerComponent;

        @Override
        public PlaybackSessionComponent createPlaylistComponent(
                final PlaylistConfig playlistConfig) {
            // A null PlaylistConfig is rejected with NullPointerException before any playlist
            // scope is built.
            Preconditions.checkNotNull(playlistConfig);
            return new PlaylistComponentImpl(playerComponent, playlistConfig);
        }

        private PlaylistComponentFactory(PlayerComponentImpl playerComponent) {
            this.playerComponent = playerComponent;
        }
    }

    /**
     * Playlist scope. Its DoubleCheck providers yield one instance per PlaylistComponentImpl. For
     * example, calling createPlaylistComponent twice gives two scopes with two separate
     * SourceRegistry objects, while both still use the one store and exoPlayer of their player
     * scope.
     */
    private static final class PlaylistComponentImpl implements PlaybackSessionComponent {
        private Provider playlistConfigProvider;

        private Provider mergedPlaylistConfigProvider;

        private Provider playlistContextProvider;

        private Provider sourceRegistryProvider;

        private Provider activeSourceProvider;

        private Provider sourceTimelineProvider;

        private Provider mediaSourceBuilderProvider;

        private Provider liveEdgeTrackerProvider;

        private Provider bufferLevelProvider;

        private Provider liveBufferProvider;

        private Provider timeshiftBoundsProvider;

        private Provider liveServiceProvider;

        private Provider liveOffsetProvider;

        private Provider lowLatencyProvider;

        private Provider playbackPositionProvider;

        private Provider liveStateProvider;

        private Provider interactiveCreativeProvider;

        private Provider seekServiceProvider;

        private Provider textTrackServiceProvider;

        private Provider audioTrackServiceProvider;

        private Provider videoTrackServiceProvider;

        private Provider adScheduleProvider;

        private Provider adsConfigProvider;

        private Provider imaSettingsProvider;

        private Provider imaSdkSettingsProvider;

        private Provider adPodLoaderProvider;

        private Provider adsComponentFactoryProvider;

        private Provider adSchedulerProvider;

        private Provider adStateProvider;

        private Provider audioBufferProvider;

        private Provider bufferServiceProvider;

        private Provider stallDetectorProvider;

        private Provider volumeServiceProvider;

        private Provider trackTranslatorProvider;

        private Provider nonLinearCreativeProvider;

        private Provider licenseCheckerProvider;

        private Provider videoQualityServiceProvider;

        private Provider playbackStateServiceProvider;

        private Provider castQueueProvider;

        private Provider castMediaLoaderProvider;

        private Provider castServiceProvider;

        private Provider castQualityProvider;

        private Provider castMessageProvider;

        private Provider castMessageHandlerProvider;

        private Provider castSessionProvider;

        private Provider remotePlaybackProvider;

        private Provider castLiveProvider;

        private Provider remoteControlProvider;

        private Provider castTimeshiftProvider;

        private Provider timeshiftServiceProvider;

        private Provider playbackControlProvider;

        private Provider liveEventProvider;

        private Provider qualityServiceProvider;

        private Provider bufferTimeProvider;

        private Provider bufferConfigProvider;

        private Provider seekHandlerProvider;

        private Provider latencyServiceProvider;

        private Provider analyticsSessionProvider;

        private Provider textTrackTranslatorProvider;

        private Provider positionTrackerProvider;

        private Provider playbackProgressProvider;

        private Provider castAudioProvider;

        private Provider castVideoProvider;

        private Provider castPlaybackProvider;

        private Provider castVolumeProvider;

        private Provider trackFilterProvider;

        private Provider remoteSessionControlProvider;

        private Provider castTransitionProvider;

        private Provider castTextProvider;

        private Provider castMetadataProvider;

        private Provider activePlaybackProvider;

        private Provider vastAdPlayerProvider;

        private Provider adTimelineProvider;

        private Provider adBreakProvider;

        private Provider adBreakLoaderProvider;

        private Provider advertisingPlayerProvider;

        private Provider adStoreProvider;

        private Provider adEventBridgeProvider;

        private Provider adTagParserProvider;

        private Provider adPositionProvider;

        private Provider imaAdPlayerProvider;

        private Provider adPlayerRegistryProvider;

        private Provider eventQueueProvider;

        private Provider drmSessionCacheProvider;

        private Provider offlineLicenseStoreProvider;

        /**
         * Parent player scope. It is set in the constructor before initialize runs, because
         * initialize dereferences its provider fields.
         */
        private final PlayerComponentImpl playerComponent;

        /**
         * Self-reference, identical to this. It is handed to the source and ads factories so that
         * their scopes read this playlist's provider fields.
         */
        private final PlaylistComponentImpl playlistComponent = this;

        /**
         * Returns a new factory on each call. The factory only captures the two parent scopes, so
         * creating several factories is harmless, and all their source scopes share this
         * playlist's bindings.
         */
        @Override
        public SessionProperties.Factory sourceComponentFactory() {
            return new SourceComponentFactory(
                    playerComponent,
                    playlistComponent);
        }

        /**
         * Returns this playlist's single SourceRegistry, built on the first call from the emitter,
         * the playlist context and both configs.
         */
        @Override
        public SourceRegistry sourceRegistry() {
            return (SourceRegistry) sourceRegistryProvider.get();
        }

        /**
         * Returns the playlist's root object. The first call materializes its 27 dependencies as
         * needed, and later calls return the cached instance.
         */
        @Override
        public ActivePlayback activePlayback() {
            return (ActivePlayback) activePlaybackProvider.get();
        }

        /**
         * The parent reference must be assigned before initialize. Otherwise every
         * playerComponent.xProvider read inside initialize would throw NullPointerException.
         */
        private PlaylistComponentImpl(PlayerComponentImpl playerComponent,  PlaylistConfig playlistConfig) {
            this.playerComponent = playerComponent;

            initialize(playlistConfig);
        }

        /**
         * The same ordering rule as in the player scope applies. Every provider is assigned before
         * it is passed on, and fields of the parent player scope are always already set at this
         * point.
         */
        private void initialize(PlaylistConfig playlistConfig) {
            this.playlistConfigProvider = InstanceFactory.create(playlistConfig);
            // The merged config binding combines the player-wide config with this playlist's
            // config. The playlist context is derived from it and from the player time service,
            // and the context is an input to most bindings below.
            this.mergedPlaylistConfigProvider = DoubleCheck.provider(MergedPlaylistConfigFactory.create(
                    playerComponent.playerConfigProvider, playlistConfigProvider));
            this.playlistContextProvider = DoubleCheck.provider(PlaylistContextFactory.create(
                    playerComponent.timeServiceProvider, mergedPlaylistConfigProvider));
            // The source registry is built from emitter, playlist context, playlist config and
            // player config. The active-source binding then depends on the registry, so the
            // registry line must come first.
            this.sourceRegistryProvider = DoubleCheck.provider(SourceRegistryFactory.create(
                    playerComponent.eventEmitterProvider, playlistContextProvider, playlistConfigProvider,
                    playerComponent.playerConfigProvider));
            // The active source is one of the most widely shared playlist bindings. It is read by
            // live, buffer, track, cast, quality, analytics and playback bindings here and by many
            // source-scope bindings, so all sources in a playlist see one active-source object.
            this.activeSourceProvider = DoubleCheck.provider(
                    ActiveSourceFactory.create(playlistContextProvider, sourceRegistryProvider));
            this.sourceTimelineProvider = DoubleCheck.provider(
                    SourceTimelineFactory.create(playerComponent.timeServiceProvider, activeSourceProvider));
            // The media source builder draws on the player's context, config, cache and exoPlayer
            // and on this playlist's active source and source timeline. The quality service and
            // active playback bindings consume it.
            this.mediaSourceBuilderProvider = DoubleCheck.provider(MediaSourceBuilderFactory.create(
                    playerComponent.eventEmitterProvider, playerComponent.contextProvider,
                    playerComponent.playerConfigProvider, activeSourceProvider, playerComponent.cacheProvider,
                    sourceTimelineProvider, playerComponent.exoPlayerProvider));
            // The live edge tracker uses the player coroutine scope, store and config together
            // with playlist context and active source. The live service and playback progress
            // bindings depend on it.
            this.liveEdgeTrackerProvider = DoubleCheck.provider(LiveEdgeTrackerFactory.create(playlistContextProvider,
                    playerComponent.exoPlayerProvider, playerComponent.coroutineScopeProvider,
                    playerComponent.storeProvider, playerComponent.playerConfigProvider, activeSourceProvider));
            // Buffer level, then live buffer, then timeshift bounds, then live service: each line
            // supplies the next, so they must be assigned in this order before
            // liveServiceProvider.
            this.bufferLevelProvider = DoubleCheck.provider(BufferLevelFactory.create(activeSourceProvider));
            this.liveBufferProvider = DoubleCheck.provider(LiveBufferFactory.create(bufferLevelProvider));
            this.timeshiftBoundsProvider = DoubleCheck.provider(
                    TimeshiftBoundsFactory.create(playerComponent.exoPlayerProvider));
            // The live service takes nine providers, including the live edge tracker, live buffer
            // and timeshift bounds assigned just above. Many later playlist bindings and the
            // ads-scope playback binding consume it.
            this.liveServiceProvider = DoubleCheck.provider(LiveServiceFactory.create(playerComponent.storeProvider,
                    playlistContextProvider, playerComponent.eventEmitterProvider,
                    playerComponent.deviceInformationProvider, playerComponent.exoPlayerProvider,
                    liveEdgeTrackerProvider, liveBufferProvider, timeshiftBoundsProvider, activeSourceProvider));
            this.liveOffsetProvider = DoubleCheck.provider(LiveOffsetFactory.create(playlistContextProvider,
                    activeSourceProvider, playerComponent.exoPlayerProvider));
            this.lowLatencyProvider = DoubleCheck.provider(LowLatencyFactory.create(playerComponent.storeProvider,
                    playlistContextProvider, playerComponent.playerConfigProvider, playerComponent.eventEmitterProvider));
            // Playback position depends on the live service, so it follows it. The interactive
            // creative binding, the position tracker and the playback progress binding all read
            // this one instance.
            this.playbackPositionProvider = DoubleCheck.provider(PlaybackPositionFactory.create(playlistContextProvider,
                    activeSourceProvider, liveServiceProvider));
            this.liveStateProvider = DoubleCheck.provider(LiveStateFactory.create(playlistContextProvider));
            // InteractiveCreative is used here as a factory taking eight providers, including
            // playback position and live state. Its single instance is an input to the seek
            // service just below.
            this.interactiveCreativeProvider = DoubleCheck.provider(InteractiveCreative.create(
                    playerComponent.storeProvider, playlistContextProvider, playerComponent.eventEmitterProvider,
                    playerComponent.deviceInformationProvider, playerComponent.exoPlayerProvider, activeSourceProvider,
                    playbackPositionProvider, liveStateProvider));
            // The seek service combines the interactive creative with the live service. Both are
            // assigned above, and about a dozen later bindings, including ads players, depend on
            // it.
            this.seekServiceProvider = DoubleCheck.provider(
                    SeekServiceFactory.create(interactiveCreativeProvider, liveServiceProvider));
            this.textTrackServiceProvider = DoubleCheck.provider(TextTrackServiceFactory.create(playlistContextProvider,
                    playerComponent.eventEmitterProvider, playerComponent.exoPlayerProvider));
            // The audio and video track services take player cache, cache config, main handler and
            // exoPlayer plus the playlist active source. The audio service also takes the player
            // dispatcher.
            this.audioTrackServiceProvider = DoubleCheck.provider(AudioTrackServiceFactory.create(
                    playerComponent.eventEmitterProvider, playerComponent.dispatcherProvider, activeSourceProvider,
                    playerComponent.deviceInformationProvider, playerComponent.exoPlayerProvider,
                    playerComponent.cacheProvider, playerComponent.cacheConfigProvider,
                    playerComponent.mainHandlerProvider));
            this.videoTrackServiceProvider = DoubleCheck.provider(VideoTrackServiceFactory.create(
                    playerComponent.eventEmitterProvider, activeSourceProvider, playerComponent.deviceInformationProvider,
                    playerComponent.exoPlayerProvider, playerComponent.cacheProvider,
                    playerComponent.cacheConfigProvider, playerComponent.mainHandlerProvider));
            // The ad schedule has no inputs, but one instance is shared by the ad pod loader, ad
            // scheduler, ad break, advertising player and the click binding of every ads scope.
            this.adScheduleProvider = DoubleCheck.provider(AdScheduleFactory.create());
            // Ads config, then IMA settings, then IMA SDK settings form a chain. The SDK settings
            // feed both the ad pod loader and the advertising player.
            this.adsConfigProvider = DoubleCheck.provider(AdsConfigFactory.create(playerComponent.playerConfigProvider));
            this.imaSettingsProvider = DoubleCheck.provider(ImaSettingsFactory.create(adsConfigProvider));
            this.imaSdkSettingsProvider = DoubleCheck.provider(ImaSdkSettingsFactory.create(imaSettingsProvider));
            this.adPodLoaderProvider = DoubleCheck.provider(AdPodLoaderFactory.create(playerComponent.storeProvider,
                    imaSdkSettingsProvider, adScheduleProvider));
            // Each get() opens a new ads scope on top of this playlist.
            this.adsComponentFactoryProvider = new Provider() {
                // Not wrapped in DoubleCheck, so every get() returns a new AdsComponentFactory.
                // The factory captures the outer player and playlist scopes, so every ads scope it
                // makes shares this playlist's singletons while owning its own ads-scope
                // instances.
                @Override
                public AdsComponent.Factory get() {
                    return new AdsComponentFactory(PlaylistComponentImpl.this.playerComponent,
                            PlaylistComponentImpl.this.playlistComponent);
                }
            };
            // The ad scheduler receives the ads factory provider rather than an ads scope. Ads
            // scopes therefore come into being only when the scheduler asks for them, and never
            // during this initialize.
            this.adSchedulerProvider = DoubleCheck.provider(AdSchedulerFactory.create(
                    playerComponent.eventEmitterProvider, playerComponent.playerConfigProvider,
                    playerComponent.adTagLoaderProvider, adScheduleProvider, adPodLoaderProvider,
                    adsComponentFactoryProvider, playerComponent.adsManagerProvider));
            // The ad state depends on the ad scheduler and must follow it. It is then passed into
            // the NonLinearCreative binding.
            this.adStateProvider = DoubleCheck.provider(AdStateFactory.create(playerComponent.storeProvider,
                    playlistContextProvider, adSchedulerProvider));
            this.audioBufferProvider = DoubleCheck.provider(AudioBufferFactory.create(
                    playerComponent.loadControlProvider, playerComponent.coroutineScopeProvider));
            // The buffer service uses the timeshift bounds assigned earlier. The stall detector
            // depends on the buffer service, so the two lines cannot be swapped.
            this.bufferServiceProvider = DoubleCheck.provider(BufferServiceFactory.create(playerComponent.storeProvider,
                    playerComponent.exoPlayerProvider, playerComponent.eventEmitterProvider, activeSourceProvider,
                    timeshiftBoundsProvider));
            this.stallDetectorProvider = DoubleCheck.provider(StallDetectorFactory.create(
                    playerComponent.connectivityObserverProvider, playerComponent.exoPlayerProvider,
                    bufferServiceProvider, activeSourceProvider));
            this.volumeServiceProvider = DoubleCheck.provider(VolumeServiceFactory.create(liveServiceProvider));
            this.trackTranslatorProvider = DoubleCheck.provider(TrackTranslatorFactory.create(
                    playerComponent.eventEmitterProvider, activeSourceProvider, playerComponent.screenObserverProvider,
                    playerComponent.trackServiceProvider, playerComponent.trackSelectorProvider));
            // NonLinearCreative is used here as a factory with 19 providers. They cover live,
            // seek, track, ad, buffer, stall and volume bindings assigned above. Its instance is
            // consumed by the cast transition and active playback bindings.
            this.nonLinearCreativeProvider = DoubleCheck.provider(NonLinearCreative.create(playlistContextProvider,
                    playerComponent.eventEmitterProvider, playerComponent.deviceInformationProvider, liveServiceProvider,
                    liveOffsetProvider, lowLatencyProvider, seekServiceProvider, textTrackServiceProvider,
                    audioTrackServiceProvider, videoTrackServiceProvider, adSchedulerProvider, adStateProvider,
                    audioBufferProvider, stallDetectorProvider, volumeServiceProvider, trackTranslatorProvider,
                    playerComponent.trackServiceProvider, playerComponent.cacheProvider,
                    playerComponent.exoPlayerProvider));
            // The license checker combines the player license key holder, license state, asset
            // manager and coroutine scope with the playlist context. Only active playback consumes
            // it.
            this.licenseCheckerProvider = DoubleCheck.provider(LicenseCheckerFactory.create(
                    playerComponent.storeProvider, playlistContextProvider, playerComponent.eventEmitterProvider,
                    playerComponent.licenseKeyHolderProvider, playerComponent.deviceInformationProvider,
                    playerComponent.assetManagerProvider, playerComponent.licenseStateProvider,
                    playerComponent.coroutineScopeProvider));
            this.videoQualityServiceProvider = DoubleCheck.provider(VideoQualityServiceFactory.create(
                    playlistContextProvider, playerComponent.exoPlayerProvider, playerComponent.eventEmitterProvider,
                    activeSourceProvider));
            this.playbackStateServiceProvider = DoubleCheck.provider(PlaybackStateServiceFactory.create(
                    playlistContextProvider, playerComponent.eventEmitterProvider, playerComponent.exoPlayerProvider));
            // The cast queue and cast media loader feed the cast service. The media loader is also
            // reused by cast messages, the cast session and remote session control, so it is
            // created once and shared.
            this.castQueueProvider = DoubleCheck.provider(CastQueueFactory.create(playerComponent.taskQueueProvider,
                    playerComponent.storeProvider, playerComponent.eventEmitterProvider));
            this.castMediaLoaderProvider = DoubleCheck.provider(CastMediaLoaderFactory.create(
                    playerComponent.castManagerProvider, activeSourceProvider, playerComponent.timeServiceProvider,
                    playerComponent.storeProvider));
            this.castServiceProvider = DoubleCheck.provider(CastServiceFactory.create(
                    playerComponent.playerConfigProvider, playerComponent.taskQueueProvider, activeSourceProvider,
                    playerComponent.castManagerProvider, castQueueProvider, castMediaLoaderProvider));
            // Cast quality wraps the video quality service. This playlist instance is also passed
            // to every source scope's SourceServices binding, so cast quality is shared across
            // sources.
            this.castQualityProvider = DoubleCheck.provider(CastQualityFactory.create(
                    playerComponent.eventEmitterProvider, videoQualityServiceProvider));
            this.castMessageProvider = DoubleCheck.provider(
                    CastMessageFactory.create(castMediaLoaderProvider, castQualityProvider));
            this.castMessageHandlerProvider = DoubleCheck.provider(CastMessageHandlerFactory.create(
                    playerComponent.castManagerProvider, castMessageProvider, playerComponent.eventDispatcherProvider,
                    playerComponent.eventEmitterProvider, playerComponent.mainHandlerProvider));
            // The cast session needs the message handler and media loader from above. Most later
            // cast bindings, including cast live, timeshift, audio, video, playback, volume, text
            // and metadata, depend on this session.
            this.castSessionProvider = DoubleCheck.provider(CastSessionFactory.create(
                    playerComponent.castManagerProvider, playerComponent.mainHandlerProvider,
                    playerComponent.eventEmitterProvider, activeSourceProvider, castMessageHandlerProvider,
                    castMediaLoaderProvider));
            this.remotePlaybackProvider = DoubleCheck.provider(RemotePlaybackFactory.create(playlistContextProvider,
                    activeSourceProvider, castServiceProvider, playerComponent.castManagerProvider, castSessionProvider,
                    playerComponent.mainHandlerProvider, playerComponent.eventEmitterProvider,
                    playerComponent.deviceInformationProvider));
            this.castLiveProvider = DoubleCheck.provider(CastLiveFactory.create(castSessionProvider,
                    playerComponent.eventEmitterProvider, playerComponent.deviceInformationProvider));
            // Remote control combines remote playback and cast live. The playback control and
            // quality service bindings both read this shared instance.
            this.remoteControlProvider = DoubleCheck.provider(
                    RemoteControlFactory.create(remotePlaybackProvider, castLiveProvider));
            this.castTimeshiftProvider = DoubleCheck.provider(CastTimeshiftFactory.create(castSessionProvider));
            // The timeshift service combines the store, the playlist context, the live offset and
            // the cast timeshift. The playback control and live event bindings take it, as does
            // active playback.
            this.timeshiftServiceProvider = DoubleCheck.provider(TimeshiftServiceFactory.create(
                    playerComponent.storeProvider, playlistContextProvider, liveOffsetProvider, castTimeshiftProvider));
            this.playbackControlProvider = DoubleCheck.provider(PlaybackControlFactory.create(
                    playerComponent.storeProvider, playlistContextProvider, playerComponent.eventEmitterProvider,
                    seekServiceProvider, remoteControlProvider, timeshiftServiceProvider));
            this.liveEventProvider = DoubleCheck.provider(LiveEventFactory.create(playerComponent.storeProvider,
                    playlistContextProvider, playerComponent.eventEmitterProvider, activeSourceProvider,
                    playerComponent.exoPlayerProvider, timeshiftServiceProvider));
            // The quality service draws on the registry, active source, media source builder, cast
            // service, seek service and remote control. Cast transition and active playback
            // consume it.
            this.qualityServiceProvider = DoubleCheck.provider(QualityServiceFactory.create(playlistContextProvider,
                    sourceRegistryProvider, activeSourceProvider, playerComponent.eventEmitterProvider,
                    mediaSourceBuilderProvider, castServiceProvider, seekServiceProvider, remoteControlProvider));
            this.bufferTimeProvider = DoubleCheck.provider(
                    BufferTimeFactory.create(activeSourceProvider, playerComponent.companionCreativeProvider));
            this.bufferConfigProvider = DoubleCheck.provider(BufferConfigFactory.create(playerComponent.storeProvider,
                    playlistContextProvider, playerComponent.trackSelectionProvider));
            this.seekHandlerProvider = DoubleCheck.provider(SeekHandlerFactory.create(playerComponent.storeProvider,
                    playlistContextProvider, playerComponent.eventEmitterProvider, activeSourceProvider,
                    playerComponent.exoPlayerProvider, playerComponent.loadControlProvider));
            this.latencyServiceProvider = DoubleCheck.provider(LatencyServiceFactory.create(playlistContextProvider,
                    activeSourceProvider, playerComponent.exoPlayerProvider));
            this.analyticsSessionProvider = DoubleCheck.provider(AnalyticsSessionFactory.create(
                    playerComponent.storeProvider, playlistContextProvider, activeSourceProvider,
                    playerComponent.eventEmitterProvider, playerComponent.exoPlayerProvider));
            this.textTrackTranslatorProvider = DoubleCheck.provider(TextTrackTranslatorFactory.create(
                    playlistContextProvider, playerComponent.storeProvider, textTrackServiceProvider));
            // The position tracker depends on playback position and player config. Playback
            // progress then needs the tracker, live edge tracker and live service, so it is
            // assigned after all of them.
            this.positionTrackerProvider = DoubleCheck.provider(
                    PositionTrackerFactory.create(playbackPositionProvider, playerComponent.playerConfigProvider));
            this.playbackProgressProvider = DoubleCheck.provider(PlaybackProgressFactory.create(playlistContextProvider,
                    activeSourceProvider, playerComponent.storeProvider, playbackPositionProvider,
                    liveEdgeTrackerProvider, liveServiceProvider, positionTrackerProvider));
            this.castAudioProvider = DoubleCheck.provider(CastAudioFactory.create(castSessionProvider,
                    playerComponent.eventEmitterProvider, activeSourceProvider));
            this.castVideoProvider = DoubleCheck.provider(CastVideoFactory.create(castSessionProvider,
                    playerComponent.eventEmitterProvider, activeSourceProvider));
            this.castPlaybackProvider = DoubleCheck.provider(
                    CastPlaybackFactory.create(playlistContextProvider, castSessionProvider));
            this.castVolumeProvider = DoubleCheck.provider(
                    CastVolumeFactory.create(playlistContextProvider, castSessionProvider));
            this.trackFilterProvider = DoubleCheck.provider(TrackFilterFactory.create());
            // Remote session control takes 17 providers, mostly cast bindings created above. The
            // cast transition and active playback bindings both receive this one instance.
            this.remoteSessionControlProvider = DoubleCheck.provider(RemoteSessionControlFactory.create(
                    playlistContextProvider, playerComponent.castManagerProvider, castSessionProvider,
                    playerComponent.eventEmitterProvider, playerComponent.deviceInformationProvider, castLiveProvider,
                    castTimeshiftProvider, remoteControlProvider, castAudioProvider, castVideoProvider,
                    castPlaybackProvider, castVolumeProvider, volumeServiceProvider, trackFilterProvider,
                    castQualityProvider, castMediaLoaderProvider, castMessageHandlerProvider));
            this.castTransitionProvider = DoubleCheck.provider(CastTransitionFactory.create(playlistContextProvider,
                    playerComponent.eventEmitterProvider, activeSourceProvider, qualityServiceProvider,
                    seekServiceProvider, nonLinearCreativeProvider, castServiceProvider, remoteSessionControlProvider,
                    playerComponent.eventDispatcherProvider));
            this.castTextProvider = DoubleCheck.provider(CastTextFactory.create(playerComponent.storeProvider,
                    playlistContextProvider, castSessionProvider));
            this.castMetadataProvider = DoubleCheck.provider(CastMetadataFactory.create(playerComponent.storeProvider,
                    playlistContextProvider, castSessionProvider));
            // Active playback is the playlist root and receives 27 providers. All of them are
            // assigned above, which is why this line sits after every binding it names.
            this.activePlaybackProvider = DoubleCheck.provider(ActivePlaybackFactory.create(playlistConfigProvider,
                    playlistContextProvider, playerComponent.eventEmitterProvider, sourceRegistryProvider,
                    activeSourceProvider, mediaSourceBuilderProvider, nonLinearCreativeProvider, licenseCheckerProvider,
                    videoQualityServiceProvider, playbackStateServiceProvider, playbackControlProvider,
                    liveEventProvider, qualityServiceProvider, bufferTimeProvider, bufferConfigProvider,
                    seekHandlerProvider, latencyServiceProvider, analyticsSessionProvider, textTrackTranslatorProvider,
                    timeshiftServiceProvider, playbackProgressProvider, playerComponent.industryIconProvider,
                    castServiceProvider, remoteSessionControlProvider, castTransitionProvider, castTextProvider,
                    castMetadataProvider));
            // The ads players from here to the registry are not inputs of active playback. They
            // reach the graph through the ad player registry, which each ads scope reads for its
            // overlay, view and controller.
            this.vastAdPlayerProvider = DoubleCheck.provider(VastAdPlayerFactory.create(
                    playerComponent.eventEmitterProvider, liveServiceProvider, playlistContextProvider,
                    playerComponent.storeProvider, seekServiceProvider, playerComponent.mainHandlerProvider,
                    playerComponent.playerConfigProvider));
            this.adTimelineProvider = DoubleCheck.provider(AdTimelineFactory.create(playlistContextProvider,
                    playerComponent.eventEmitterProvider, liveServiceProvider, seekServiceProvider));
            this.adBreakProvider = DoubleCheck.provider(
                    AdBreakFactory.create(adScheduleProvider, playerComponent.eventEmitterProvider));
            // Ad break depends on the ad schedule, and the ad break loader on ad break. The
            // advertising player then takes the loader, so these three lines must keep this order.
            this.adBreakLoaderProvider = DoubleCheck.provider(AdBreakLoaderFactory.create(adBreakProvider));
            this.advertisingPlayerProvider = DoubleCheck.provider(AdvertisingPlayerFactory.create(
                    playerComponent.storeProvider, liveServiceProvider, playerComponent.eventEmitterProvider,
                    adTimelineProvider, playlistContextProvider, imaSdkSettingsProvider, adScheduleProvider,
                    playerComponent.playerConfigProvider, adBreakLoaderProvider));
            // The ad store is built from the player store. The event bridge needs the ad store,
            // and the IMA ad player needs both, plus the tag parser and ad position assigned just
            // before it.
            this.adStoreProvider = DoubleCheck.provider(AdStoreFactory.create(playerComponent.storeProvider));
            this.adEventBridgeProvider = DoubleCheck.provider(AdEventBridgeFactory.create(playerComponent.storeProvider,
                    playerComponent.eventEmitterProvider, adStoreProvider));
            this.adTagParserProvider = DoubleCheck.provider(AdTagParserFactory.create());
            this.adPositionProvider = DoubleCheck.provider(AdPositionFactory.create(playlistContextProvider,
                    playerComponent.storeProvider, playerComponent.playerConfigProvider));
            this.imaAdPlayerProvider = DoubleCheck.provider(ImaAdPlayerFactory.create(
                    playerComponent.linearCreativeProvider, playerComponent.storeProvider, playlistContextProvider,
                    playerComponent.eventEmitterProvider, playerComponent.connectivityObserverProvider,
                    playerComponent.playerConfigProvider, playerComponent.advertisingConfigProvider,
                    liveServiceProvider, seekServiceProvider, playerComponent.adTagLoaderProvider, adStoreProvider,
                    adEventBridgeProvider, adTagParserProvider, adPositionProvider, playerComponent.adsManagerProvider));
            // The registry groups the VAST, advertising and IMA ad players, all assigned above.
            // Every ads scope of this playlist reads this single registry.
            this.adPlayerRegistryProvider = DoubleCheck.provider(AdPlayerRegistryFactory.create(
                    playerComponent.eventEmitterProvider, vastAdPlayerProvider, advertisingPlayerProvider,
                    imaAdPlayerProvider));
            // The event queue, the DRM session cache and the offline license store are not used
            // inside this scope. Source scopes read them for provisioning, DRM session management
            // and thumbnails, so all sources in one playlist share them.
            this.eventQueueProvider = DoubleCheck.provider(EventQueueProvider.getInstance());
            this.drmSessionCacheProvider = DoubleCheck.provider(DrmSessionCacheFactory.create());
            this.offlineLicenseStoreProvider = DoubleCheck.provider(
                    OfflineLicenseStoreFactory.create(drmSessionCacheProvider));
        }
    }

    /**
     * Captures the parent player and playlist scopes. Each createSourceComponent call builds an
     * independent source scope on top of them.
     */
    private static final class SourceComponentFactory implements SessionProperties.Factory {
        private final PlayerComponentImpl playerComponent;

        private final PlaylistComponentImpl playlistComponent;

        @Override
        public SessionProperties createSourceComponent(
                 String sourceId,
                final SourceEventEmitter eventEmitter,
                final SourceLiveConfig sourceLiveConfig) {
            // The id, event emitter and live config are each rejected with NullPointerException if
            // null, in this order, before the source scope is built.
            Preconditions.checkNotNull(sourceId);
            Preconditions.checkNotNull(eventEmitter);
            Preconditions.checkNotNull(sourceLiveConfig);
            return new SourceComponentImpl(
                    playerComponent,
                    playlistComponent,
                    sourceId,
                    eventEmitter,
                    sourceLiveConfig);
        }

        private SourceComponentFactory(PlayerComponentImpl playerComponent, PlaylistComponentImpl playlistComponent) {
            this.playerComponent = playerComponent;
            this.playlistComponent = playlistComponent;
        }
    }

    /**
     * Per-source scope. Its DoubleCheck providers yield one instance per source scope. For
     * example, two sources in one playlist get two track id generators but read the same active
     * source and event queue from the playlist.
     */
    private static final class SourceComponentImpl implements SessionProperties {
        private Provider sourceIdProvider;

        private Provider sourceContextKeyProvider;

        private Provider sourceContextProvider;

        private Provider sourceEventEmitterProvider;

        private Provider sourceEventBridgeProvider;

        private Provider sourceLiveServiceProvider;

        private Provider sourceLoaderProvider;

        private Provider deviceTrackFilterProvider;

        private Provider sourceNetworkProvider;

        private Provider audioTrackListProvider;

        private Provider trackIdGeneratorProvider;

        private Provider textTrackListProvider;

        private Provider videoTrackListProvider;

        private Provider metadataParserProvider;

        private Provider metadataTrackListProvider;

        private Provider trackListProvider;

        private Provider latencyControlProvider;

        private Provider sourceBufferProvider;

        private Provider bufferedRangeProvider;

        private Provider trackMetadataProvider;

        private Provider sourceMediaProvider;

        private Provider drmConfigProvider;

        private Provider drmDeviceInfoProvider;

        private Provider keyRequestProvider;

        private Provider keyRequestHandlerProvider;

        private Provider keyRequestSenderProvider;

        private Provider provisioningServiceProvider;

        private Provider errorMapperProvider;

        private Provider rendererErrorHandlerProvider;

        private Provider drmSessionManagerProvider;

        private Provider seekTargetProvider;

        private Provider timelineOffsetProvider;

        private Provider seekModeProvider;

        private Provider sourceSeekConfigProvider;

        private Provider mediaSourceOptionsProvider;

        private Provider sourceLiveConfigProvider;

        private Provider liveConfigServiceProvider;

        private Provider manifestParserProvider;

        private Provider manifestLoaderProvider;

        private Provider sourceTrackEventProvider;

        private Provider extractorConfigProvider;

        private Provider networkConfigProvider;

        private Provider mediaSourceProvider;

        private Provider audioEventProvider;

        private Provider seekEventProvider;

        private Provider seekProcessorProvider;

        private Provider thumbnailQueueProvider;

        private Provider thumbnailParserProvider;

        private Provider thumbnailLoaderProvider;

        private Provider thumbnailServiceProvider;

        private Provider sourceLiveEdgeProvider;

        private Provider drmEventProvider;

        private Provider latencyAdjusterProvider;

        private Provider bufferTargetProvider;

        private Provider bufferEventProvider;

        private Provider trackStateProvider;

        private Provider trackSelectionServiceProvider;

        private Provider audioTrackEventProvider;

        private Provider textEventProvider;

        private Provider textTrackEventProvider;

        private Provider textTrackStateProvider;

        private Provider metadataEventProvider;

        private Provider metadataTrackEventProvider;

        private Provider metadataDecoderProvider;

        private Provider videoTrackStateProvider;

        private Provider sourceAnalyticsProvider;

        private Provider sourceComponentProvider;

        private final PlayerComponentImpl playerComponent;

        private final PlaylistComponentImpl playlistComponent;

        private final SourceComponentImpl sourceComponentImpl = this;

        /**
         * Returns this source's single SourceComponent. The first call runs the SourceServices
         * factory, which can reach any source binding it was given.
         */
        @Override
        public SourceComponent sourceComponent() {
            return (SourceComponent) sourceComponentProvider.get();
        }

        /**
         * Both parents are stored before initialize, which dereferences fields of both on nearly
         * every line.
         */
        private SourceComponentImpl(PlayerComponentImpl playerComponent,
                 PlaylistComponentImpl playlistComponent,
                 String sourceId,
                 final SourceEventEmitter eventEmitter,
                 final SourceLiveConfig sourceLiveConfig) {
            this.playerComponent = playerComponent;
            this.playlistComponent = playlistComponent;

            initialize(sourceId, eventEmitter, sourceLiveConfig);
        }

        /**
         * The same ordering rule as in the other scopes applies within this source. Parent fields
         * are already set, and each local provider is assigned before use.
         */
        private void initialize(String sourceId,
                 final SourceEventEmitter eventEmitter,
                 final SourceLiveConfig sourceLiveConfig) {
            // The source id is used as a value binding. The context key is derived from it, and
            // the source context combines that key with the playlist context, so most source
            // bindings are tied to this id.
            this.sourceIdProvider = InstanceFactory.create(sourceId);
            this.sourceContextKeyProvider = DoubleCheck.provider(SourceContextKeyFactory.create(sourceIdProvider));
            this.sourceContextProvider = DoubleCheck.provider(SourceContextFactory.create(
                    playlistComponent.playlistContextProvider, sourceContextKeyProvider));
            // The caller's source event emitter is wrapped as an instance. The event bridge joins
            // it with the player-wide emitter, and most event bindings below take the bridge
            // rather than either emitter.
            this.sourceEventEmitterProvider = InstanceFactory.create(eventEmitter);
            this.sourceEventBridgeProvider = DoubleCheck.provider(SourceEventBridgeFactory.create(
                    sourceEventEmitterProvider, playerComponent.eventEmitterProvider));
            this.sourceLiveServiceProvider = DoubleCheck.provider(SourceLiveServiceFactory.create(
                    playerComponent.storeProvider, sourceContextProvider, sourceEventBridgeProvider));
            // The source loader combines id, bridge, context and the playlist active source. Only
            // the source media binding consumes it.
            this.sourceLoaderProvider = DoubleCheck.provider(SourceLoaderFactory.create(sourceIdProvider,
                    sourceEventBridgeProvider, sourceContextProvider, playlistComponent.activeSourceProvider));
            // The device track filter derives from player device information. The audio and video
            // track lists both take it together with the source network binding, which is built
            // from the player context and the bridge.
            this.deviceTrackFilterProvider = DoubleCheck.provider(
                    DeviceTrackFilterFactory.create(playerComponent.deviceInformationProvider));
            this.sourceNetworkProvider = DoubleCheck.provider(
                    SourceNetworkFactory.create(playerComponent.contextProvider, sourceEventBridgeProvider));
            this.audioTrackListProvider = DoubleCheck.provider(AudioTrackListFactory.create(sourceIdProvider,
                    playlistComponent.activeSourceProvider, deviceTrackFilterProvider, sourceNetworkProvider));
            // The generator has no inputs and lives in the source scope. Each source therefore
            // gets its own instance, and the text track list of each source uses its own.
            this.trackIdGeneratorProvider = DoubleCheck.provider(TrackIdGeneratorFactory.create());
            this.textTrackListProvider = DoubleCheck.provider(TextTrackListFactory.create(
                    playerComponent.playerConfigProvider, sourceIdProvider, playlistComponent.activeSourceProvider,
                    trackIdGeneratorProvider));
            this.videoTrackListProvider = DoubleCheck.provider(VideoTrackListFactory.create(sourceIdProvider,
                    playlistComponent.activeSourceProvider, deviceTrackFilterProvider, sourceNetworkProvider));
            this.metadataParserProvider = DoubleCheck.provider(MetadataParserFactory.create());
            // The metadata track list depends on the video track list and the metadata parser, so
            // both are assigned first. The parser instance is also reused by track metadata and
            // passed to SourceServices.
            this.metadataTrackListProvider = DoubleCheck.provider(MetadataTrackListFactory.create(sourceIdProvider,
                    playlistComponent.activeSourceProvider, videoTrackListProvider, sourceNetworkProvider,
                    metadataParserProvider));
            // The track list gathers audio, text and metadata track lists with the source context
            // and bridge. It feeds the source media and track selection service.
            this.trackListProvider = DoubleCheck.provider(TrackListFactory.create(sourceIdProvider,
                    sourceContextProvider, audioTrackListProvider, textTrackListProvider, metadataTrackListProvider,
                    sourceEventBridgeProvider));
            this.latencyControlProvider = DoubleCheck.provider(
                    LatencyControlFactory.create(playerComponent.deviceInformationProvider));
            // The source buffer depends on the latency control above. The buffered range then
            // needs the buffer plus the player store, exoPlayer and task queue.
            this.sourceBufferProvider = DoubleCheck.provider(SourceBufferFactory.create(sourceIdProvider,
                    sourceContextProvider, latencyControlProvider));
            this.bufferedRangeProvider = DoubleCheck.provider(BufferedRangeFactory.create(sourceIdProvider,
                    sourceContextProvider, playerComponent.storeProvider, sourceBufferProvider,
                    playerComponent.exoPlayerProvider, sourceEventBridgeProvider, playerComponent.taskQueueProvider));
            this.trackMetadataProvider = DoubleCheck.provider(TrackMetadataFactory.create(sourceIdProvider,
                    sourceContextProvider, metadataParserProvider));
            // Source media takes ten providers, including loader, track list, buffered range and
            // track metadata. It is passed to the media source binding and SourceServices.
            this.sourceMediaProvider = DoubleCheck.provider(SourceMediaFactory.create(sourceIdProvider,
                    playerComponent.storeProvider, sourceContextProvider, playerComponent.exoPlayerProvider,
                    sourceLoaderProvider, trackListProvider, bufferedRangeProvider, trackMetadataProvider,
                    playerComponent.cacheProvider, sourceEventBridgeProvider));
            this.drmConfigProvider = DoubleCheck.provider(DrmConfigFactory.create());
            // DRM device info uses player package info and store. It feeds both the key request
            // sender and the provisioning service, so it must precede them.
            this.drmDeviceInfoProvider = DoubleCheck.provider(DrmDeviceInfoFactory.create(
                    playerComponent.packageInfoProvider, playerComponent.storeProvider));
            this.keyRequestProvider = DoubleCheck.provider(KeyRequestFactory.create());
            // Key request, then handler, then sender form a chain. The sender also needs DRM
            // device info and the source network.
            this.keyRequestHandlerProvider = DoubleCheck.provider(KeyRequestHandlerFactory.create(keyRequestProvider));
            this.keyRequestSenderProvider = DoubleCheck.provider(KeyRequestSenderFactory.create(drmDeviceInfoProvider,
                    keyRequestHandlerProvider, sourceNetworkProvider));
            // Provisioning reads the playlist event queue, so it is shared across sources at
            // playlist level even though this binding is per source.
            this.provisioningServiceProvider = DoubleCheck.provider(ProvisioningServiceFactory.create(
                    playerComponent.storeProvider, drmDeviceInfoProvider, sourceNetworkProvider,
                    playlistComponent.eventQueueProvider));
            // The error mapper is used twice: by the renderer error handler here and by the live
            // config service further down.
            this.errorMapperProvider = DoubleCheck.provider(ErrorMapperFactory.create());
            this.rendererErrorHandlerProvider = DoubleCheck.provider(
                    RendererErrorHandlerFactory.create(errorMapperProvider));
            // The DRM session manager takes 15 providers from all three scopes, including the
            // playlist offline license store and event queue, and the player dispatcher and
            // exoPlayer.
            this.drmSessionManagerProvider = DoubleCheck.provider(DrmSessionManagerFactory.create(sourceIdProvider,
                    playerComponent.storeProvider, sourceContextProvider, sourceEventBridgeProvider,
                    playlistComponent.activeSourceProvider, playerComponent.playerConfigProvider,
                    playerComponent.exoPlayerProvider, playerComponent.dispatcherProvider, sourceNetworkProvider,
                    drmConfigProvider, keyRequestSenderProvider, provisioningServiceProvider,
                    playlistComponent.offlineLicenseStoreProvider, playlistComponent.eventQueueProvider,
                    rendererErrorHandlerProvider));
            // Seek target, timeline offset and seek mode are each created once per source. They
            // feed the source seek config, and each is reused elsewhere: the target in seek
            // processing, the offset in thumbnails and the mode in seek events.
            this.seekTargetProvider = DoubleCheck.provider(SeekTargetFactory.create());
            this.timelineOffsetProvider = DoubleCheck.provider(TimelineOffsetFactory.create());
            this.seekModeProvider = DoubleCheck.provider(SeekModeFactory.create());
            this.sourceSeekConfigProvider = DoubleCheck.provider(SourceSeekConfigFactory.create(seekTargetProvider,
                    timelineOffsetProvider, seekModeProvider));
            this.mediaSourceOptionsProvider = DoubleCheck.provider(MediaSourceOptionsFactory.create(
                    playerComponent.contextProvider, playerComponent.playerConfigProvider,
                    playerComponent.rendererConfigProvider));
            // The caller's live config is wrapped as an instance. The live config service uses it,
            // and it is also the last argument of SourceServices.
            this.sourceLiveConfigProvider = InstanceFactory.create(sourceLiveConfig);
            this.liveConfigServiceProvider = DoubleCheck.provider(LiveConfigServiceFactory.create(
                    playerComponent.deviceInformationProvider, sourceLiveConfigProvider,
                    playerComponent.subtitleRendererProvider, latencyControlProvider, errorMapperProvider,
                    sourceEventBridgeProvider));
            this.manifestParserProvider = DoubleCheck.provider(ManifestParserFactory.create());
            // The manifest loader uses the source network, the player exoPlayer and the parser
            // from the line above.
            this.manifestLoaderProvider = DoubleCheck.provider(ManifestLoaderFactory.create(sourceNetworkProvider,
                    playerComponent.exoPlayerProvider, manifestParserProvider));
            this.sourceTrackEventProvider = DoubleCheck.provider(SourceTrackEventFactory.create(sourceIdProvider,
                    sourceContextProvider, sourceEventBridgeProvider));
            this.extractorConfigProvider = DoubleCheck.provider(
                    ExtractorConfigFactory.create(playerComponent.playerConfigProvider));
            this.networkConfigProvider = DoubleCheck.provider(
                    NetworkConfigFactory.create(playerComponent.playerConfigProvider));
            // The media source binding takes twelve providers, including source media, options,
            // live config service, manifest loader, track events, extractor and network configs.
            // SourceServices consumes it.
            this.mediaSourceProvider = DoubleCheck.provider(MediaSourceFactory.create(sourceIdProvider,
                    playerComponent.playerConfigProvider, playerComponent.mainHandlerProvider,
                    playlistComponent.activeSourceProvider, sourceMediaProvider, mediaSourceOptionsProvider,
                    liveConfigServiceProvider, manifestLoaderProvider, sourceTrackEventProvider,
                    extractorConfigProvider, networkConfigProvider, sourceContextProvider));
            this.audioEventProvider = DoubleCheck.provider(AudioEventFactory.create(playerComponent.storeProvider,
                    sourceContextProvider, sourceEventBridgeProvider));
            this.seekEventProvider = DoubleCheck.provider(SeekEventFactory.create(playerComponent.storeProvider,
                    sourceIdProvider, sourceContextProvider, sourceEventBridgeProvider,
                    playerComponent.exoPlayerProvider, seekModeProvider));
            this.seekProcessorProvider = DoubleCheck.provider(SeekProcessorFactory.create(sourceIdProvider,
                    playerComponent.storeProvider, sourceContextProvider, sourceEventBridgeProvider,
                    playerComponent.exoPlayerProvider, seekTargetProvider));
            // Thumbnail queue, then loader, then service form a chain. The queue wraps the
            // playlist event queue, and the loader also needs the parser assigned between them.
            this.thumbnailQueueProvider = DoubleCheck.provider(
                    ThumbnailQueueFactory.create(playlistComponent.eventQueueProvider));
            this.thumbnailParserProvider = DoubleCheck.provider(ThumbnailParserFactory.create());
            this.thumbnailLoaderProvider = DoubleCheck.provider(
                    ThumbnailLoaderFactory.create(thumbnailQueueProvider, thumbnailParserProvider));
            this.thumbnailServiceProvider = DoubleCheck.provider(ThumbnailServiceFactory.create(sourceIdProvider,
                    playerComponent.storeProvider, sourceContextProvider, sourceEventBridgeProvider,
                    playerComponent.exoPlayerProvider, timelineOffsetProvider, thumbnailLoaderProvider,
                    sourceNetworkProvider));
            this.sourceLiveEdgeProvider = DoubleCheck.provider(SourceLiveEdgeFactory.create(sourceIdProvider,
                    sourceContextProvider, sourceEventBridgeProvider, playerComponent.exoPlayerProvider));
            this.drmEventProvider = DoubleCheck.provider(DrmEventFactory.create(sourceIdProvider,
                    playerComponent.storeProvider, sourceContextProvider, sourceEventBridgeProvider,
                    playerComponent.exoPlayerProvider));
            // The latency adjuster reaches into all three scopes. It uses player config and
            // renderer, playlist context and active source, and this source's id and bridge.
            this.latencyAdjusterProvider = DoubleCheck.provider(LatencyAdjusterFactory.create(sourceIdProvider,
                    playerComponent.playerConfigProvider, playlistComponent.playlistContextProvider,
                    playlistComponent.activeSourceProvider, playerComponent.rendererProvider,
                    sourceEventBridgeProvider));
            // The buffer target depends on the player track selection binding. The buffer event
            // depends on the buffer target, so it follows it.
            this.bufferTargetProvider = DoubleCheck.provider(BufferTargetFactory.create(sourceIdProvider,
                    sourceContextProvider, playerComponent.trackSelectionProvider));
            this.bufferEventProvider = DoubleCheck.provider(
                    BufferEventFactory.create(sourceContextProvider, bufferTargetProvider));
            this.trackStateProvider = DoubleCheck.provider(TrackStateFactory.create(sourceIdProvider,
                    sourceContextProvider));
            // The track selection service uses this source's track list and the player exoPlayer.
            this.trackSelectionServiceProvider = DoubleCheck.provider(TrackSelectionServiceFactory.create(
                    sourceIdProvider, sourceContextProvider, trackListProvider, playerComponent.exoPlayerProvider));
            this.audioTrackEventProvider = DoubleCheck.provider(AudioTrackEventFactory.create(sourceContextProvider,
                    sourceEventBridgeProvider, playerComponent.cacheProvider, playerComponent.storeProvider));
            this.textEventProvider = DoubleCheck.provider(TextEventFactory.create(playerComponent.storeProvider,
                    sourceContextProvider, sourceEventBridgeProvider));
            this.textTrackEventProvider = DoubleCheck.provider(TextTrackEventFactory.create(sourceContextProvider,
                    sourceEventBridgeProvider, playerComponent.cacheProvider, playerComponent.storeProvider));
            this.textTrackStateProvider = DoubleCheck.provider(TextTrackStateFactory.create(sourceIdProvider,
                    sourceContextProvider, playerComponent.storeProvider));
            this.metadataEventProvider = DoubleCheck.provider(MetadataEventFactory.create(
                    playerComponent.storeProvider, sourceContextProvider, sourceEventBridgeProvider));
            this.metadataTrackEventProvider = DoubleCheck.provider(MetadataTrackEventFactory.create(
                    playerComponent.storeProvider, sourceContextProvider, sourceEventBridgeProvider));
            this.metadataDecoderProvider = DoubleCheck.provider(MetadataDecoderFactory.create(sourceContextProvider,
                    playerComponent.cacheProvider, playerComponent.storeProvider));
            this.videoTrackStateProvider = DoubleCheck.provider(VideoTrackStateFactory.create(sourceIdProvider,
                    sourceContextProvider, playerComponent.storeProvider));
            this.sourceAnalyticsProvider = DoubleCheck.provider(SourceAnalyticsFactory.create(sourceIdProvider,
                    playerComponent.storeProvider, playlistComponent.activeSourceProvider, sourceContextProvider,
                    sourceEventBridgeProvider, playerComponent.exoPlayerProvider));
            // The SourceServices factory receives 32 providers, including the playlist cast
            // quality. It is assigned last because every local provider it names must already be
            // set. A new source binding that SourceServices needs must go above it.
            this.sourceComponentProvider = DoubleCheck.provider(SourceServicesFactory.create(
                    playerComponent.exoPlayerProvider, sourceContextProvider, playlistComponent.castQualityProvider,
                    sourceLiveServiceProvider, sourceMediaProvider, drmSessionManagerProvider,
                    sourceSeekConfigProvider, mediaSourceProvider, audioEventProvider, seekEventProvider,
                    seekProcessorProvider, thumbnailServiceProvider, sourceLiveEdgeProvider, drmEventProvider,
                    latencyAdjusterProvider, latencyControlProvider, bufferEventProvider, sourceTrackEventProvider,
                    trackStateProvider, trackSelectionServiceProvider, audioTrackEventProvider, textEventProvider,
                    textTrackEventProvider, textTrackStateProvider, metadataParserProvider, metadataEventProvider,
                    metadataTrackEventProvider, metadataDecoderProvider, videoTrackStateProvider,
                    sourceNetworkProvider, sourceAnalyticsProvider, sourceLiveConfigProvider));
        }
    }

    /**
     * Ads scope made on request through the playlist ads factory. It reuses the player ad UI, tag
     * loader, emitter and store and the playlist ad player registry. Its own bindings are created
     * once per AdsComponentImpl.
     */
    private static final class AdsComponentImpl implements AdsComponent {
        private Provider adContainerProvider;

        private Provider adOverlayProvider;

        private Provider adEventEmitterProvider;

        private Provider adViewProvider;

        private Provider adPlaybackProvider;

        private Provider adClickProvider;

        private Provider adsControllerProvider;

        private final AdsComponentImpl adsComponent = this;

        private final PlayerComponentImpl playerComponent;

        private final PlaylistComponentImpl playlistComponent;

        /**
         * Container and overlay come first, then the ad event emitter, then the view that needs
         * it, then playback, click, and finally the controller that takes all of them.
         */
        private void initialize() {
            this.adContainerProvider = DoubleCheck.provider(AdContainerFactory.create(playerComponent.contextProvider,
                    playerComponent.adUiProvider, playerComponent.adTagLoaderProvider));
            this.adOverlayProvider = DoubleCheck.provider(AdOverlayFactory.create(playerComponent.adUiProvider,
                    playerComponent.eventEmitterProvider, playlistComponent.adPlayerRegistryProvider));
            this.adEventEmitterProvider = DoubleCheck.provider(
                    AdEventEmitterFactory.create(playerComponent.eventEmitterProvider));
            this.adViewProvider = DoubleCheck.provider(AdViewFactory.create(playerComponent.adUiProvider,
                    playerComponent.eventEmitterProvider, playlistComponent.adPlayerRegistryProvider,
                    adEventEmitterProvider));
            // Ad playback combines the playlist context and live service with the view and overlay
            // assigned above, so it must follow them.
            this.adPlaybackProvider = DoubleCheck.provider(AdPlaybackFactory.create(
                    playlistComponent.playlistContextProvider, playerComponent.eventEmitterProvider,
                    playerComponent.storeProvider, playerComponent.playerConfigProvider,
                    playlistComponent.liveServiceProvider, adViewProvider, adOverlayProvider,
                    playerComponent.adTagLoaderProvider));
            this.adClickProvider = DoubleCheck.provider(AdClickFactory.create(playerComponent.adUiProvider,
                    playlistComponent.adScheduleProvider, playerComponent.adTagLoaderProvider));
            // The controller takes six local providers and the playlist ad player registry. It is
            // the only binding exposed by this scope.
            this.adsControllerProvider = DoubleCheck.provider(AdsControllerFactory.create(playerComponent.adUiProvider,
                    adContainerProvider, adOverlayProvider, adViewProvider, adPlaybackProvider, adClickProvider,
                    playlistComponent.adPlayerRegistryProvider));
        }

        /**
         * The first call builds the controller and whichever ads-scope bindings it requests. Later
         * calls on the same scope return the same controller, while a new scope returns a new one.
         */
        @Override
        public AdsController adsController() {
            return (AdsController) adsControllerProvider.get();
        }

        /**
         * Both parents are assigned before initialize, which reads their provider fields.
         */
        private AdsComponentImpl(PlayerComponentImpl playerComponent, PlaylistComponentImpl playlistComponent) {
            this.playerComponent = playerComponent;
            this.playlistComponent = playlistComponent;
            initialize();
        }
    }

    /**
     * Holds the two parent scopes. Each create call yields a separate ads scope over the same
     * player and playlist.
     */
    private static final class AdsComponentFactory implements AdsComponent.Factory {
        private final PlayerComponentImpl playerComponent;

        private final PlaylistComponentImpl playlistComponent;

        /**
         * No caching: two calls produce two AdsComponentImpl objects, each with its own
         * controller, container, overlay, view, playback and click instances.
         */
        @Override
        public AdsComponent create() {
            return new AdsComponentImpl(playerComponent, playlistComponent);
        }

        private AdsComponentFactory(PlayerComponentImpl playerComponent, PlaylistComponentImpl playlistComponent) {
            this.playerComponent = playerComponent;
            this.playlistComponent = playlistComponent;
        }
    }
}
