/*
 * Builds the kotlinx.serialization Json setup that turns player events, source events, player and
 * source configurations, ad models and timed-metadata entries into JSON and back. Applying the
 * object to a JsonBuilder installs one SerializersModule and then sets three encoder flags. Inside
 * the module, each hand-written serializer is registered contextually under its own class. Many
 * concrete types are also paired with their interfaces or base classes, through polymorphic blocks
 * or JsonSerialization.registerSubclass, so a value declared by its base type can carry a
 * "jvmType" tag naming its concrete serializer. The object keeps no state, and all its effects
 * land on the builder passed in.
 */
package com.bitmovin.player.core.serialization

import android.graphics.Bitmap
import com.bitmovin.player.api.BandwidthMeterType
import com.bitmovin.player.api.DeviceDescription
import com.bitmovin.player.api.LoadErrorFallbackConfig
import com.bitmovin.player.api.advertising.Ad
import com.bitmovin.player.api.advertising.AdBreak
import com.bitmovin.player.api.advertising.AdBreakConfig
import com.bitmovin.player.api.advertising.AdConfig
import com.bitmovin.player.api.advertising.AdData
import com.bitmovin.player.api.advertising.AdTagConfig
import com.bitmovin.player.api.advertising.LinearAd
import com.bitmovin.player.api.advertising.OverlayAd
import com.bitmovin.player.api.advertising.ima.ImaAdBreak
import com.bitmovin.player.api.advertising.ima.ImaAdBreakConfig
import com.bitmovin.player.api.advertising.ima.ImaAdTagConfig
import com.bitmovin.player.api.advertising.vast.VastAdData
import com.bitmovin.player.api.event.Event
import com.bitmovin.player.api.event.PlayerEvent
import com.bitmovin.player.api.event.SourceEvent
import com.bitmovin.player.api.media.Quality
import com.bitmovin.player.api.metadata.Metadata
import com.bitmovin.player.api.metadata.id3.ApicFrame
import com.bitmovin.player.api.metadata.id3.BinaryFrame
import com.bitmovin.player.api.metadata.id3.ChapterFrame
import com.bitmovin.player.api.metadata.id3.ChapterTocFrame
import com.bitmovin.player.api.metadata.id3.CommentFrame
import com.bitmovin.player.api.metadata.id3.GeobFrame
import com.bitmovin.player.api.metadata.id3.Id3Frame
import com.bitmovin.player.api.metadata.id3.PrivFrame
import com.bitmovin.player.api.metadata.id3.TextInformationFrame
import com.bitmovin.player.api.metadata.id3.UrlLinkFrame
import com.bitmovin.player.api.source.Source
import com.bitmovin.player.api.source.SourceConfig
import com.bitmovin.player.core.ads3.BitmovinAdBreak
import com.bitmovin.player.core.ads4.AdBreakDescriptor
import com.bitmovin.player.core.ima.DefaultImaAdBreakConfig
import com.bitmovin.player.core.control.DefaultSource
import com.bitmovin.player.core.control.SourceItem
import com.bitmovin.player.core.advertising.ContentDuration as DefaultAdConfig
import com.bitmovin.player.core.admodel.LinearAd2 as DefaultLinearAd
import com.bitmovin.player.core.ads.DefaultOverlayAd
import com.bitmovin.player.core.ads.InternalLinearAd
import com.bitmovin.player.core.admodel.PlayerCoreModel as DefaultAdBreak
import com.bitmovin.player.core.serialization2.AdBreakStartedSerializer
import com.bitmovin.player.core.serialization2.AdBreakFinishedSerializer
import com.bitmovin.player.core.serialization2.AdErrorSerializer
import com.bitmovin.player.core.serialization2.AdStartedSerializer
import com.bitmovin.player.core.serialization2.AdClickedSerializer
import com.bitmovin.player.core.serialization2.AdFinishedSerializer
import com.bitmovin.player.core.serialization2.AdLinearityChangedSerializer
import com.bitmovin.player.core.serialization2.AdManifestLoadSerializer
import com.bitmovin.player.core.serialization2.AdManifestLoadedSerializer
import com.bitmovin.player.core.serialization2.AdQuartileSerializer
import com.bitmovin.player.core.serialization2.AdScheduledSerializer
import com.bitmovin.player.core.serialization2.AdSkippedSerializer
import com.bitmovin.player.core.serialization2.AudioPlaybackQualityChangedSerializer
import com.bitmovin.player.core.serialization2.CastAvailableSerializer
import com.bitmovin.player.core.serialization2.CastPausedSerializer
import com.bitmovin.player.core.serialization2.CastPlaybackFinishedSerializer
import com.bitmovin.player.core.serialization2.CastPlayingSerializer
import com.bitmovin.player.core.serialization2.CastStartedSerializer
import com.bitmovin.player.core.serialization2.CastStartSerializer
import com.bitmovin.player.core.serialization2.CastStoppedSerializer
import com.bitmovin.player.core.serialization2.CastTimeUpdatedSerializer
import com.bitmovin.player.core.serialization2.CastWaitingForDeviceSerializer
import com.bitmovin.player.core.serialization2.CueEnterSerializer
import com.bitmovin.player.core.serialization2.CueExitSerializer
import com.bitmovin.player.core.serialization2.DestroySerializer
import com.bitmovin.player.core.serialization2.DroppedVideoFramesSerializer
import com.bitmovin.player.core.serialization2.DvrWindowExceededSerializer
import com.bitmovin.player.core.serialization2.ErrorEventSerializer
import com.bitmovin.player.core.serialization2.PlayerEventWarningSerializer
import com.bitmovin.player.core.serialization2.FullscreenEnabledSerializer
import com.bitmovin.player.core.serialization2.FullscreenDisabledSerializer
import com.bitmovin.player.core.serialization2.FullscreenEnterSerializer
import com.bitmovin.player.core.serialization2.FullscreenExitSerializer
import com.bitmovin.player.core.serialization2.ImpressionSerializer
import com.bitmovin.player.core.serialization2.LicenseValidatedSerializer
import com.bitmovin.player.core.serialization2.PlayerEventMetadataSerializer
import com.bitmovin.player.core.serialization2.MutedSerializer
import com.bitmovin.player.core.serialization2.PictureInPictureAvailabilityChangedSerializer
import com.bitmovin.player.core.serialization2.PictureInPictureEnterSerializer
import com.bitmovin.player.core.serialization2.PictureInPictureExitSerializer
import com.bitmovin.player.core.serialization2.PlaybackFinishedSerializer
import com.bitmovin.player.core.serialization2.ActiveSerializer
import com.bitmovin.player.core.serialization2.InactiveSerializer
import com.bitmovin.player.core.serialization2.SourceAddedSerializer
import com.bitmovin.player.core.serialization2.SourceRemovedSerializer
import com.bitmovin.player.core.serialization2.PlayEventSerializer
import com.bitmovin.player.core.serialization2.PlayingSerializer
import com.bitmovin.player.core.serialization2.PausedSerializer
import com.bitmovin.player.core.serialization2.PlaylistTransitionSerializer
import com.bitmovin.player.core.serialization2.ReadySerializer
import com.bitmovin.player.core.serialization2.RenderFirstFrameSerializer
import com.bitmovin.player.core.serialization2.PlayerEventSeekSerializer
import com.bitmovin.player.core.serialization2.SeekedSerializer
import com.bitmovin.player.core.serialization2.StallEndedSerializer
import com.bitmovin.player.core.serialization2.StallStartedSerializer
import com.bitmovin.player.core.serialization2.TimeChangedSerializer
import com.bitmovin.player.core.serialization2.PlayerEventTimeShiftSerializer
import com.bitmovin.player.core.serialization2.PlayerEventTimeShiftedSerializer
import com.bitmovin.player.core.serialization2.UnmutedEventSerializer
import com.bitmovin.player.core.serialization2.VideoPlaybackQualityChangedSerializer
import com.bitmovin.player.core.serialization2.VideoSizeChangedSerializer
import com.bitmovin.player.core.serialization2.VrStereoChangedSerializer
import com.bitmovin.player.core.serialization2.VrViewingDirectionChangedSerializer
import com.bitmovin.player.core.serialization2.VrViewingDirectionChangeSerializer
import com.bitmovin.player.core.serialization2.ScalingModeChangedSerializer
import com.bitmovin.player.core.serialization2.AudioAddedSerializer
import com.bitmovin.player.core.serialization2.AudioTrackAddedSerializer
import com.bitmovin.player.core.serialization2.AudioTrackChangedSerializer
import com.bitmovin.player.core.serialization2.AudioChangedSerializer
import com.bitmovin.player.core.serialization2.AudioTracksChangedSerializer
import com.bitmovin.player.core.serialization2.AudioDownloadQualityChangedSerializer
import com.bitmovin.player.core.serialization2.AudioQualityChangedSerializer
import com.bitmovin.player.core.serialization2.AudioQualityAddedSerializer
import com.bitmovin.player.core.serialization2.AudioQualityRemovedSerializer
import com.bitmovin.player.core.serialization2.AudioQualitiesChangedSerializer
import com.bitmovin.player.core.serialization2.AudioRemovedSerializer
import com.bitmovin.player.core.serialization2.AudioTrackRemovedSerializer
import com.bitmovin.player.core.serialization2.DownloadFinishedSerializer
import com.bitmovin.player.core.serialization2.DrmDataParsedSerializer
import com.bitmovin.player.core.serialization2.DurationChangedSerializer
import com.bitmovin.player.core.serialization2.SourceEventErrorSerializer
import com.bitmovin.player.core.serialization2.SourceWarningSerializer
import com.bitmovin.player.core.serialization2.SourceLoadSerializer
import com.bitmovin.player.core.serialization2.SourceLoadedSerializer
import com.bitmovin.player.core.serialization2.UnloadedEventSerializer
import com.bitmovin.player.core.serialization2.MetadataParsedSerializer
import com.bitmovin.player.core.serialization2.SubtitleTrackAddedSerializer
import com.bitmovin.player.core.serialization2.SubtitleAddedSerializer
import com.bitmovin.player.core.serialization2.SubtitleTrackChangedSerializer
import com.bitmovin.player.core.serialization2.SubtitleChangedSerializer
import com.bitmovin.player.core.serialization2.SubtitleTrackRemovedSerializer
import com.bitmovin.player.core.serialization2.SubtitleRemovedSerializer
import com.bitmovin.player.core.serialization2.SubtitleTracksChangedSerializer
import com.bitmovin.player.core.serialization2.VideoDownloadQualityChangedSerializer
import com.bitmovin.player.core.serialization2.VideoQualityChangedSerializer
import com.bitmovin.player.core.serialization2.VideoQualityAddedSerializer
import com.bitmovin.player.core.serialization2.SourceEventVideoQualityRemovedSerializer as VideoQualityRemovedSerializer
import com.bitmovin.player.core.serialization2.VideoQualitiesChangedSerializer
import com.bitmovin.player.core.serialization2.DefaultSourceSerializer
import com.bitmovin.player.core.serialization2.SubtitleTrackSerializer
import com.bitmovin.player.core.serialization2.MediaTrackRoleSerializer
import com.bitmovin.player.core.serialization2.VideoQualitySerializer
import com.bitmovin.player.core.serialization2.AudioTrackSerializer
import com.bitmovin.player.core.serialization2.ThumbnailSerializer
import com.bitmovin.player.core.serialization2.ViewingDirectionSerializer
import com.bitmovin.player.core.serialization2.PlayerConfigSerializer
import com.bitmovin.player.core.serialization2.SourceConfigSerializer
import com.bitmovin.player.core.serialization2.OfflineSourceConfigSerializer
import com.bitmovin.player.core.serialization2.AudioQualitySerializer
import com.bitmovin.player.core.serialization2.UriSerializer
import com.bitmovin.player.core.serialization2.StyleConfigSerializer
import com.bitmovin.player.core.serialization2.PlaybackConfigSerializer
import com.bitmovin.player.core.serialization2.LicensingConfigSerializer
import com.bitmovin.player.core.serialization2.DecoderConfigSerializer
import com.bitmovin.player.core.serialization2.AdvertisingConfigSerializer
import com.bitmovin.player.core.serialization2.RemoteControlConfigSerializer
import com.bitmovin.player.core.serialization2.AdaptationConfigSerializer
import com.bitmovin.player.core.serialization2.LiveConfigSerializer
import com.bitmovin.player.core.serialization2.TweaksConfigSerializer
import com.bitmovin.player.core.serialization2.BufferConfigSerializer
import com.bitmovin.player.core.serialization2.ThumbnailTrackSerializer
import com.bitmovin.player.core.serialization2.VrConfigSerializer
import com.bitmovin.player.core.serialization2.AdItemSerializer
import com.bitmovin.player.core.serialization2.LowLatencyConfigSerializer
import com.bitmovin.player.core.serialization2.SynchronizationConfigEntrySerializer
import com.bitmovin.player.core.serialization2.ModelNameSerializer
import com.bitmovin.player.core.serialization2.DeviceNameSerializer
import com.bitmovin.player.core.serialization2.HttpStatusCodeSerializer
import com.bitmovin.player.core.serialization2.LoadErrorFallbackCustomSerializer
import com.bitmovin.player.core.serialization2.BandwidthMeterDefaultSerializer
import com.bitmovin.player.core.serialization2.BandwidthMeterExperimentalSerializer
import com.bitmovin.player.core.serialization2.BufferMediaTypeConfigSerializer
import com.bitmovin.player.core.serialization2.VrViewingWindowConfigSerializer
import com.bitmovin.player.core.serialization2.AdSourceSerializer
import com.bitmovin.player.core.serialization2.LowLatencySynchronizationConfigSerializer
import com.bitmovin.player.core.serialization2.BitmapSerializer
import com.bitmovin.player.core.serialization2.SeekPositionSerializer
import com.bitmovin.player.core.serialization2.CorePlayerSerializer as DefaultAdBreakSerializer
import com.bitmovin.player.core.serialization2.DefaultImaAdBreakSerializer
import com.bitmovin.player.core.serialization2.CorePolymorphicSerializer as BitmovinAdBreakSerializer
import com.bitmovin.player.core.serialization2.AdTagSerializer
import com.bitmovin.player.core.serialization2.AdConfigSerializer
import com.bitmovin.player.core.serialization2.DefaultImaAdBreakConfigSerializer
import com.bitmovin.player.core.serialization2.DefaultImaAdDataSerializer
import com.bitmovin.player.core.serialization2.DefaultLinearAdSerializer
import com.bitmovin.player.core.serialization2.DefaultOverlayAdSerializer
import com.bitmovin.player.core.serialization2.AdSystemSerializer
import com.bitmovin.player.core.serialization2.AdvertiserSerializer
import com.bitmovin.player.core.serialization2.CreativeSerializer
import com.bitmovin.player.core.serialization2.UniversalAdIdSerializer
import com.bitmovin.player.core.serialization2.AdSurveySerializer
import com.bitmovin.player.core.serialization2.AnalyticsLicenseDataSerializer
import com.bitmovin.player.core.serialization2.DrmDataSerializer
import com.bitmovin.player.core.serialization2.ApicFrameSerializer
import com.bitmovin.player.core.serialization2.BinaryFrameSerializer
import com.bitmovin.player.core.serialization2.ChapterFrameSerializer
import com.bitmovin.player.core.serialization2.ChapterTocFrameSerializer
import com.bitmovin.player.core.serialization2.CommentFrameSerializer
import com.bitmovin.player.core.serialization2.DateRangeMetadataSerializer
import com.bitmovin.player.core.serialization2.EventMessageSerializer
import com.bitmovin.player.core.serialization2.GeobFrameSurrogateSerializer
import com.bitmovin.player.core.serialization2.PrivFrameSerializer
import com.bitmovin.player.core.serialization2.ScteMessageSurrogateSerializer
import com.bitmovin.player.core.serialization2.MetadataSerializer
import com.bitmovin.player.core.serialization2.CastPayloadSerializer
import com.bitmovin.player.core.serialization2.LinearAdUiConfigSerializer
import com.bitmovin.player.core.serialization2.TextInformationFrameSerializer
import com.bitmovin.player.core.serialization2.UrlLinkFrameSerializer
import com.bitmovin.player.core.serialization2.DefaultBitmovinAdDataSerializer
import kotlinx.serialization.PolymorphicSerializer
import kotlinx.serialization.json.JsonBuilder
import kotlinx.serialization.modules.SerializersModule
import kotlinx.serialization.modules.contextual
import kotlinx.serialization.modules.polymorphic
import kotlinx.serialization.modules.subclass

/**
 * Because the object is a (JsonBuilder) -> Unit, it can be passed as it is wherever a builder
 * action is expected, since Kotlin accepts such a function value for a JsonBuilder.() -> Unit
 * parameter. It has no fields, so each application builds a new module and leaves equal settings
 * on every builder it touches.
 */
object JsonConfigurator: (JsonBuilder) -> Unit {
    /**
     * Runs configure with the argument as its receiver. Because configure is a member extension of
     * this object, code elsewhere can call it only with JsonConfigurator in scope, e.g. inside
     * with(JsonConfigurator) { builder.configure() }, so invoking the object is the plain way in.
     */
    override fun invoke(json: JsonBuilder) = json.configure()

    /**
     * Assigns the module first and the flags after it; the order between them does not matter,
     * because each is an independent builder property. The module is assigned, not merged, so any
     * module the builder already held (for instance one copied from an existing Json) is dropped.
     * Extra serializers must be added afterwards, e.g. serializersModule = serializersModule +
     * extraModule.
     */
    fun JsonBuilder.configure() {
        // The module builder checks each registration as it is made. Repeating a class with the
        // same serializer object is accepted. A different serializer for a class that is already
        // registered, or two subclasses of one base that share a serial name, throws while this
        // block runs, so such a clash shows up when the Json is configured rather than when a
        // value is first encoded.
        serializersModule = SerializersModule {
            // Contextual entries are keyed by the type argument of each serializer. They are
            // consulted where a type has no serializer of its own, such as a @Contextual property
            // or a getContextual lookup, and Json adds no type tag when one of them is used
            // directly. The same serializer objects are paired with their event classes again in
            // the registerSubclass runs further down.
            contextual(AdBreakStartedSerializer)
            contextual(AdBreakFinishedSerializer)
            contextual(AdErrorSerializer)
            contextual(AdStartedSerializer)
            contextual(AdClickedSerializer)
            contextual(AdFinishedSerializer)
            contextual(AdLinearityChangedSerializer)
            contextual(AdManifestLoadSerializer)
            contextual(AdManifestLoadedSerializer)
            contextual(AdQuartileSerializer)
            contextual(AdScheduledSerializer)
            contextual(AdSkippedSerializer)
            contextual(AudioPlaybackQualityChangedSerializer)
            contextual(CastAvailableSerializer)
            contextual(CastPausedSerializer)
            contextual(CastPlaybackFinishedSerializer)
            contextual(CastPlayingSerializer)
            contextual(CastStartedSerializer)
            contextual(CastStartSerializer)
            contextual(CastStoppedSerializer)
            contextual(CastTimeUpdatedSerializer)
            contextual(CastWaitingForDeviceSerializer)
            contextual(CueEnterSerializer)
            contextual(CueExitSerializer)
            contextual(DestroySerializer)
            contextual(DroppedVideoFramesSerializer)
            contextual(DvrWindowExceededSerializer)
            // Error and Warning exist both in PlayerEvent and in SourceEvent, and each of the four
            // classes has its own serializer (SourceEventErrorSerializer and
            // SourceWarningSerializer come later in the source group). Their contextual keys are
            // therefore different classes and do not collide.
            contextual(ErrorEventSerializer)
            contextual(PlayerEventWarningSerializer)
            contextual(FullscreenEnabledSerializer)
            contextual(FullscreenDisabledSerializer)
            contextual(FullscreenEnterSerializer)
            contextual(FullscreenExitSerializer)
            contextual(ImpressionSerializer)
            contextual(LicenseValidatedSerializer)
            // Serializes the event class PlayerEvent.Metadata, which is paired with this
            // serializer further down, not the api.metadata.Metadata type imported at the top.
            contextual(PlayerEventMetadataSerializer)
            contextual(MutedSerializer)
            contextual(PictureInPictureAvailabilityChangedSerializer)
            contextual(PictureInPictureEnterSerializer)
            contextual(PictureInPictureExitSerializer)
            contextual(PlaybackFinishedSerializer)
            contextual(ActiveSerializer)
            contextual(InactiveSerializer)
            contextual(SourceAddedSerializer)
            contextual(SourceRemovedSerializer)
            contextual(PlayEventSerializer)
            contextual(PlayingSerializer)
            contextual(PausedSerializer)
            contextual(PlaylistTransitionSerializer)
            contextual(ReadySerializer)
            contextual(RenderFirstFrameSerializer)
            contextual(PlayerEventSeekSerializer)
            contextual(SeekedSerializer)
            contextual(StallEndedSerializer)
            contextual(StallStartedSerializer)
            contextual(TimeChangedSerializer)
            contextual(PlayerEventTimeShiftSerializer)
            contextual(PlayerEventTimeShiftedSerializer)
            contextual(UnmutedEventSerializer)
            contextual(VideoPlaybackQualityChangedSerializer)
            contextual(VideoSizeChangedSerializer)
            contextual(VrStereoChangedSerializer)
            contextual(VrViewingDirectionChangedSerializer)
            // VrViewingDirectionChanged and VrViewingDirectionChange are two separate event
            // classes with separate serializers, so both entries are needed.
            contextual(VrViewingDirectionChangeSerializer)
            contextual(ScalingModeChangedSerializer)
            // The serializers from here up to VideoQualitiesChangedSerializer belong to
            // SourceEvent subclasses and match, one for one and in the same order, the second
            // registerSubclass run. The ones above belong to PlayerEvent subclasses and match the
            // first run in the same way.
            contextual(AudioAddedSerializer)
            contextual(AudioTrackAddedSerializer)
            contextual(AudioTrackChangedSerializer)
            contextual(AudioChangedSerializer)
            contextual(AudioTracksChangedSerializer)
            contextual(AudioDownloadQualityChangedSerializer)
            contextual(AudioQualityChangedSerializer)
            contextual(AudioQualityAddedSerializer)
            contextual(AudioQualityRemovedSerializer)
            contextual(AudioQualitiesChangedSerializer)
            contextual(AudioRemovedSerializer)
            contextual(AudioTrackRemovedSerializer)
            contextual(DownloadFinishedSerializer)
            contextual(DrmDataParsedSerializer)
            contextual(DurationChangedSerializer)
            contextual(SourceEventErrorSerializer)
            contextual(SourceWarningSerializer)
            contextual(SourceLoadSerializer)
            contextual(SourceLoadedSerializer)
            contextual(UnloadedEventSerializer)
            contextual(MetadataParsedSerializer)
            contextual(SubtitleTrackAddedSerializer)
            contextual(SubtitleAddedSerializer)
            contextual(SubtitleTrackChangedSerializer)
            contextual(SubtitleChangedSerializer)
            contextual(SubtitleTrackRemovedSerializer)
            contextual(SubtitleRemovedSerializer)
            contextual(SubtitleTracksChangedSerializer)
            contextual(VideoDownloadQualityChangedSerializer)
            contextual(VideoQualityChangedSerializer)
            contextual(VideoQualityAddedSerializer)
            // VideoQualityRemovedSerializer is the import alias of
            // SourceEventVideoQualityRemovedSerializer. The alias exists only in this file, so a
            // search for it finds nothing elsewhere.
            contextual(VideoQualityRemovedSerializer)
            contextual(VideoQualitiesChangedSerializer)

            // Maps the three event base types to PolymorphicSerializer. A contextual lookup of
            // Event, PlayerEvent or SourceEvent then yields a serializer that writes a "jvmType"
            // field and picks the concrete serializer from the module's polymorphic registrations
            // for that same base. Those registrations appear later in this block, which works
            // because the finished module is queried only when a value is encoded or decoded. A
            // tag that is not registered under the declared base makes decoding throw a
            // SerializationException.
            contextual(Event::class, PolymorphicSerializer(Event::class))
            contextual(PlayerEvent::class, PolymorphicSerializer(PlayerEvent::class))
            contextual(SourceEvent::class, PolymorphicSerializer(SourceEvent::class))

            // Serializers for sources, tracks, qualities, thumbnails, configuration objects and
            // device descriptions. In this group, only the DefaultSource, OfflineSourceConfig,
            // AudioQuality, VideoQuality, ModelName, DeviceName, HttpStatusCode,
            // LoadErrorFallbackCustom, BandwidthMeterDefault and BandwidthMeterExperimental
            // serializers are also paired with a base type further down. The rest are reached
            // contextually or when named directly.
            contextual(DefaultSourceSerializer)
            contextual(SubtitleTrackSerializer)
            contextual(MediaTrackRoleSerializer)
            contextual(VideoQualitySerializer)
            contextual(AudioTrackSerializer)
            contextual(ThumbnailSerializer)
            contextual(ViewingDirectionSerializer)
            contextual(PlayerConfigSerializer)
            contextual(SourceConfigSerializer)
            contextual(OfflineSourceConfigSerializer)
            contextual(AudioQualitySerializer)
            contextual(UriSerializer)
            contextual(StyleConfigSerializer)
            contextual(PlaybackConfigSerializer)
            contextual(LicensingConfigSerializer)
            contextual(DecoderConfigSerializer)
            contextual(AdvertisingConfigSerializer)
            contextual(RemoteControlConfigSerializer)
            contextual(AdaptationConfigSerializer)
            contextual(LiveConfigSerializer)
            contextual(TweaksConfigSerializer)
            contextual(BufferConfigSerializer)
            contextual(ThumbnailTrackSerializer)
            contextual(VrConfigSerializer)
            contextual(AdItemSerializer)
            contextual(LowLatencyConfigSerializer)
            contextual(SynchronizationConfigEntrySerializer)
            contextual(ModelNameSerializer)
            contextual(DeviceNameSerializer)
            // A value declared as DeviceDescription resolves here to PolymorphicSerializer. That
            // serializer chooses between the ModelName and DeviceName serializers by the jvmType
            // tag, using the DeviceDescription polymorphic blocks further down.
            contextual(DeviceDescription::class, PolymorphicSerializer(DeviceDescription::class))
            // The same arrangement applies to LoadErrorFallbackConfig, which resolves through the
            // HttpStatusCode and LoadErrorFallbackCustom serializers registered under it further
            // down.
            contextual(LoadErrorFallbackConfig::class, PolymorphicSerializer(LoadErrorFallbackConfig::class))
            contextual(HttpStatusCodeSerializer)
            contextual(LoadErrorFallbackCustomSerializer)
            // The same arrangement applies to BandwidthMeterType, whose registered subclasses are
            // the default and experimental meter serializers.
            contextual(BandwidthMeterType::class, PolymorphicSerializer(BandwidthMeterType::class))
            contextual(BandwidthMeterDefaultSerializer)
            contextual(BandwidthMeterExperimentalSerializer)
            contextual(BufferMediaTypeConfigSerializer)
            contextual(VrViewingWindowConfigSerializer)
            contextual(AdSourceSerializer)
            contextual(LowLatencySynchronizationConfigSerializer)
            // Uses the two-argument form, which keys the entry to android.graphics.Bitmap
            // explicitly; the compiler still requires BitmapSerializer to be a
            // KSerializer<Bitmap>. Bitmap has no serializer of its own, so a @Contextual Bitmap
            // property depends on this entry.
            contextual(Bitmap::class, BitmapSerializer)
            contextual(SeekPositionSerializer)

            // Ad-model serializers. DefaultAdBreakSerializer and BitmovinAdBreakSerializer are
            // import aliases of CorePlayerSerializer and CorePolymorphicSerializer, and several
            // model classes further down are aliased the same way. The names in this block
            // therefore differ from the declarations they stand for.
            contextual(DefaultAdBreakSerializer)
            contextual(DefaultImaAdBreakSerializer)
            contextual(BitmovinAdBreakSerializer)
            contextual(AdTagSerializer)
            contextual(AdConfigSerializer)
            contextual(DefaultImaAdBreakConfigSerializer)
            contextual(DefaultImaAdDataSerializer)
            contextual(DefaultLinearAdSerializer)
            contextual(DefaultOverlayAdSerializer)
            contextual(AdSystemSerializer)
            contextual(AdvertiserSerializer)
            contextual(AdvertisingConfigSerializer)
            contextual(CreativeSerializer)
            contextual(UniversalAdIdSerializer)
            contextual(AdSurveySerializer)
            contextual(AnalyticsLicenseDataSerializer)
            contextual(DrmDataSerializer)
            // These ID3 frame serializers, together with the GeobFrame and PrivFrame ones that
            // follow, are also handed to registerSubclass with their frame classes further down.
            contextual(ApicFrameSerializer)
            contextual(BinaryFrameSerializer)
            contextual(ChapterFrameSerializer)
            contextual(ChapterTocFrameSerializer)
            contextual(CommentFrameSerializer)
            contextual(DateRangeMetadataSerializer)
            contextual(EventMessageSerializer)
            contextual(GeobFrameSurrogateSerializer)
            contextual(PrivFrameSerializer)
            contextual(ScteMessageSurrogateSerializer)
            contextual(MetadataSerializer)
            contextual(CastPayloadSerializer)
            contextual(LinearAdUiConfigSerializer)
            // Registers three entry types under Metadata.Entry. subclass(serializer) takes the
            // class from the serializer's type argument and the tag value from its descriptor's
            // serial name. Decoding a Metadata.Entry reads jvmType first, e.g. {"jvmType": <serial
            // name of EventMessageSerializer>, ...} is handed to EventMessageSerializer, and an
            // unregistered tag throws. These three are not passed to registerSubclass, so Id3Frame
            // is not among their bases.
            polymorphic(Metadata.Entry::class) {
                subclass(DateRangeMetadataSerializer)
                subclass(EventMessageSerializer)
                subclass(ScteMessageSurrogateSerializer)
            }
            // Each of the nine ID3 frame classes is handed to registerSubclass with the same two
            // bases, Metadata.Entry and Id3Frame. Each frame is therefore listed both under the
            // generic metadata entry type and under the ID3 frame type.
            JsonSerialization.registerSubclass(this, ApicFrame::class, ApicFrameSerializer, Metadata.Entry::class, Id3Frame::class)
            JsonSerialization.registerSubclass(this, BinaryFrame::class, BinaryFrameSerializer, Metadata.Entry::class, Id3Frame::class)
            JsonSerialization.registerSubclass(this, ChapterFrame::class, ChapterFrameSerializer, Metadata.Entry::class, Id3Frame::class)
            JsonSerialization.registerSubclass(this, ChapterTocFrame::class, ChapterTocFrameSerializer, Metadata.Entry::class, Id3Frame::class)
            JsonSerialization.registerSubclass(this, CommentFrame::class, CommentFrameSerializer, Metadata.Entry::class, Id3Frame::class)
            JsonSerialization.registerSubclass(this, GeobFrame::class, GeobFrameSurrogateSerializer, Metadata.Entry::class, Id3Frame::class)
            JsonSerialization.registerSubclass(this, PrivFrame::class, PrivFrameSerializer, Metadata.Entry::class, Id3Frame::class)
            JsonSerialization.registerSubclass(this, TextInformationFrame::class, TextInformationFrameSerializer, Metadata.Entry::class, Id3Frame::class)
            JsonSerialization.registerSubclass(this, UrlLinkFrame::class, UrlLinkFrameSerializer, Metadata.Entry::class, Id3Frame::class)
            // Pairs the ModelName and DeviceName serializers with DeviceDescription. This is the
            // subclass set that the contextual PolymorphicSerializer for DeviceDescription draws
            // on.
            polymorphic(DeviceDescription::class) {
                subclass(ModelNameSerializer)
                subclass(DeviceNameSerializer)
            }
            // The overlay ad is listed under two bases, Ad and OverlayAd, so it is given for
            // either declared type.
            JsonSerialization.registerSubclass(this, DefaultOverlayAd::class, DefaultOverlayAdSerializer, Ad::class, OverlayAd::class)
            // The linear ad model (DefaultLinearAd is an import alias of LinearAd2) is listed
            // under three bases: the public Ad and LinearAd types and the core InternalLinearAd.
            JsonSerialization.registerSubclass(
                this,
                DefaultLinearAd::class,
                DefaultLinearAdSerializer,
                Ad::class, LinearAd::class, InternalLinearAd::class
            )
            // DefaultAdBreak aliases PlayerCoreModel, and DefaultAdBreakSerializer aliases
            // CorePlayerSerializer. This call shares the bases AdBreak and AdConfig with the next
            // two calls, so one base ends up with several concrete types. Only the jvmType value
            // tells them apart, which requires each serializer's serial name to be distinct.
            JsonSerialization.registerSubclass(
                this,
                DefaultAdBreak::class,
                DefaultAdBreakSerializer,
                AdBreak::class, AdConfig::class
            )
            // BitmovinAdBreak is listed under the same two bases, with the aliased
            // CorePolymorphicSerializer.
            JsonSerialization.registerSubclass(
                this,
                BitmovinAdBreak::class,
                BitmovinAdBreakSerializer,
                AdBreak::class, AdConfig::class
            )
            // AdBreakDescriptor is handed to registerSubclass with eight bases: the seven
            // ad-config, ad-tag and ad-break types imported from the api packages, plus the core
            // DefaultImaAdBreakConfig class. One pairing therefore covers whichever of these types
            // a value is declared as.
            JsonSerialization.registerSubclass(
                this,
                AdBreakDescriptor::class,
                DefaultImaAdBreakSerializer,
                AdConfig::class,
                AdBreak::class,
                AdTagConfig::class,
                AdBreakConfig::class,
                ImaAdTagConfig::class,
                ImaAdBreakConfig::class,
                ImaAdBreak::class,
                DefaultImaAdBreakConfig::class
            )
            // DefaultAdConfig is an import alias of ContentDuration, and it is listed under
            // AdConfig only.
            JsonSerialization.registerSubclass(this, DefaultAdConfig::class, AdConfigSerializer, AdConfig::class)
            // DefaultImaAdBreakConfig is listed under five interfaces and also as a base of
            // itself. It and AdBreakDescriptor are therefore the two concrete types given under
            // the DefaultImaAdBreakConfig base.
            JsonSerialization.registerSubclass(
                this,
                DefaultImaAdBreakConfig::class,
                DefaultImaAdBreakConfigSerializer,
                AdConfig::class,
                AdTagConfig::class,
                AdBreakConfig::class,
                ImaAdTagConfig::class,
                ImaAdBreakConfig::class,
                DefaultImaAdBreakConfig::class
            )
            // DefaultImaAdDataSerializer is registered under AdData here and under VastAdData
            // next. A subclass may sit under any number of bases, and each base keeps its own
            // table of tags.
            polymorphic(AdData::class) {
                subclass(DefaultImaAdDataSerializer)
            }
            // VastAdData gets only the IMA data serializer, so a tag naming the Bitmovin ad data
            // cannot be decoded as VastAdData and throws.
            polymorphic(VastAdData::class) {
                subclass(DefaultImaAdDataSerializer)
            }
            // A second polymorphic block for the same base adds to the first one instead of
            // replacing it. AdData therefore ends with two subclasses: the IMA one and the one
            // handled by DefaultBitmovinAdDataSerializer.
            polymorphic(AdData::class) {
                subclass(DefaultBitmovinAdDataSerializer)
            }
            // The concrete source class DefaultSource is listed under both the internal SourceItem
            // base and the public Source base.
            JsonSerialization.registerSubclass(
                this,
                DefaultSource::class,
                DefaultSourceSerializer,
                SourceItem::class, Source::class
            )
            // Only the offline configuration serializer is registered under SourceConfig here.
            // When a value is decoded as SourceConfig, its jvmType must equal that serializer's
            // serial name, and any other tag throws.
            polymorphic(SourceConfig::class) {
                subclass(OfflineSourceConfigSerializer)
            }
            // Audio and video qualities share the Quality base. In a List<Quality> that holds one
            // of each, every element is written with its own jvmType, one with
            // AudioQualitySerializer's serial name and one with VideoQualitySerializer's, and that
            // tag is how decoding restores the right class.
            polymorphic(Quality::class) {
                subclass(AudioQualitySerializer)
                subclass(VideoQualitySerializer)
            }
            // Repeats the DeviceDescription pairings made above with the same serializer objects,
            // which the builder accepts. If either block switched to a different serializer for
            // the same class, building the module would throw, so the two blocks have to change
            // together.
            polymorphic(DeviceDescription::class) {
                subclass(ModelNameSerializer)
                subclass(DeviceNameSerializer)
            }
            // The HTTP-status-code fallback and the custom fallback are the two concrete types
            // that the contextual LoadErrorFallbackConfig entry can resolve to.
            polymorphic(LoadErrorFallbackConfig::class) {
                subclass(HttpStatusCodeSerializer)
                subclass(LoadErrorFallbackCustomSerializer)
            }
            // The two bandwidth-meter types that the contextual BandwidthMeterType entry can
            // resolve to.
            polymorphic(BandwidthMeterType::class) {
                subclass(BandwidthMeterDefaultSerializer)
                subclass(BandwidthMeterExperimentalSerializer)
            }

            // PlayerEvent subtypes as polymorphic subclasses of Event and PlayerEvent
            JsonSerialization.registerSubclass(
                this,
                PlayerEvent.AdBreakStarted::class,
                AdBreakStartedSerializer, Event::class, PlayerEvent::class
            )
            // Each call in this run names one PlayerEvent subclass, the serializer registered
            // contextually for it at the top of the block, and Event and PlayerEvent as bases. The
            // order of the calls does not matter for lookup. A new PlayerEvent subclass needs both
            // a contextual entry and a call here to be handled like the others.
            JsonSerialization.registerSubclass(
                this,
                PlayerEvent.AdBreakFinished::class,
                AdBreakFinishedSerializer, Event::class, PlayerEvent::class
            )
            JsonSerialization.registerSubclass(this, PlayerEvent.AdError::class, AdErrorSerializer, Event::class, PlayerEvent::class)
            JsonSerialization.registerSubclass(this, PlayerEvent.AdStarted::class, AdStartedSerializer, Event::class, PlayerEvent::class)
            JsonSerialization.registerSubclass(this, PlayerEvent.AdClicked::class, AdClickedSerializer, Event::class, PlayerEvent::class)
            JsonSerialization.registerSubclass(this, PlayerEvent.AdFinished::class, AdFinishedSerializer, Event::class, PlayerEvent::class)
            JsonSerialization.registerSubclass(
                this,
                PlayerEvent.AdLinearityChanged::class,
                AdLinearityChangedSerializer, Event::class, PlayerEvent::class
            )
            JsonSerialization.registerSubclass(
                this,
                PlayerEvent.AdManifestLoad::class,
                AdManifestLoadSerializer, Event::class, PlayerEvent::class
            )
            JsonSerialization.registerSubclass(
                this,
                PlayerEvent.AdManifestLoaded::class,
                AdManifestLoadedSerializer, Event::class, PlayerEvent::class
            )
            JsonSerialization.registerSubclass(this, PlayerEvent.AdQuartile::class, AdQuartileSerializer, Event::class, PlayerEvent::class)
            JsonSerialization.registerSubclass(this, PlayerEvent.AdScheduled::class, AdScheduledSerializer, Event::class, PlayerEvent::class)
            JsonSerialization.registerSubclass(this, PlayerEvent.AdSkipped::class, AdSkippedSerializer, Event::class, PlayerEvent::class)
            JsonSerialization.registerSubclass(
                this,
                PlayerEvent.AudioPlaybackQualityChanged::class,
                AudioPlaybackQualityChangedSerializer, Event::class, PlayerEvent::class
            )
            JsonSerialization.registerSubclass(
                this,
                PlayerEvent.CastAvailable::class,
                CastAvailableSerializer, Event::class, PlayerEvent::class
            )
            JsonSerialization.registerSubclass(this, PlayerEvent.CastPaused::class, CastPausedSerializer, Event::class, PlayerEvent::class)
            JsonSerialization.registerSubclass(
                this,
                PlayerEvent.CastPlaybackFinished::class,
                CastPlaybackFinishedSerializer, Event::class, PlayerEvent::class
            )
            JsonSerialization.registerSubclass(this, PlayerEvent.CastPlaying::class, CastPlayingSerializer, Event::class, PlayerEvent::class)
            JsonSerialization.registerSubclass(this, PlayerEvent.CastStarted::class, CastStartedSerializer, Event::class, PlayerEvent::class)
            JsonSerialization.registerSubclass(this, PlayerEvent.CastStart::class, CastStartSerializer, Event::class, PlayerEvent::class)
            JsonSerialization.registerSubclass(this, PlayerEvent.CastStopped::class, CastStoppedSerializer, Event::class, PlayerEvent::class)
            JsonSerialization.registerSubclass(
                this,
                PlayerEvent.CastTimeUpdated::class,
                CastTimeUpdatedSerializer, Event::class, PlayerEvent::class
            )
            JsonSerialization.registerSubclass(
                this,
                PlayerEvent.CastWaitingForDevice::class,
                CastWaitingForDeviceSerializer, Event::class, PlayerEvent::class
            )
            JsonSerialization.registerSubclass(this, PlayerEvent.CueEnter::class, CueEnterSerializer, Event::class, PlayerEvent::class)
            JsonSerialization.registerSubclass(this, PlayerEvent.CueExit::class, CueExitSerializer, Event::class, PlayerEvent::class)
            JsonSerialization.registerSubclass(this, PlayerEvent.Destroy::class, DestroySerializer, Event::class, PlayerEvent::class)
            JsonSerialization.registerSubclass(
                this,
                PlayerEvent.DroppedVideoFrames::class,
                DroppedVideoFramesSerializer, Event::class, PlayerEvent::class
            )
            JsonSerialization.registerSubclass(
                this,
                PlayerEvent.DvrWindowExceeded::class,
                DvrWindowExceededSerializer, Event::class, PlayerEvent::class
            )
            // PlayerEvent.Error and SourceEvent.Error, like the two Warning classes, share a
            // simple name but are distinct classes. If both are tagged within the Event base,
            // their serializers' serial names must differ, or building the module throws.
            JsonSerialization.registerSubclass(this, PlayerEvent.Error::class, ErrorEventSerializer, Event::class, PlayerEvent::class)
            JsonSerialization.registerSubclass(this, PlayerEvent.Warning::class, PlayerEventWarningSerializer, Event::class, PlayerEvent::class)
            JsonSerialization.registerSubclass(
                this,
                PlayerEvent.FullscreenEnabled::class,
                FullscreenEnabledSerializer, Event::class, PlayerEvent::class
            )
            JsonSerialization.registerSubclass(
                this,
                PlayerEvent.FullscreenDisabled::class,
                FullscreenDisabledSerializer, Event::class, PlayerEvent::class
            )
            JsonSerialization.registerSubclass(
                this,
                PlayerEvent.FullscreenEnter::class,
                FullscreenEnterSerializer, Event::class, PlayerEvent::class
            )
            JsonSerialization.registerSubclass(
                this,
                PlayerEvent.FullscreenExit::class,
                FullscreenExitSerializer, Event::class, PlayerEvent::class
            )
            JsonSerialization.registerSubclass(this, PlayerEvent.Impression::class, ImpressionSerializer, Event::class, PlayerEvent::class)
            JsonSerialization.registerSubclass(
                this,
                PlayerEvent.LicenseValidated::class,
                LicenseValidatedSerializer, Event::class, PlayerEvent::class
            )
            // PlayerEvent.Metadata is the event class; the qualifier keeps it apart from the
            // Metadata type imported at the top of this file.
            JsonSerialization.registerSubclass(this, PlayerEvent.Metadata::class, PlayerEventMetadataSerializer, Event::class, PlayerEvent::class)
            JsonSerialization.registerSubclass(this, PlayerEvent.Muted::class, MutedSerializer, Event::class, PlayerEvent::class)
            JsonSerialization.registerSubclass(
                this,
                PlayerEvent.PictureInPictureAvailabilityChanged::class,
                PictureInPictureAvailabilityChangedSerializer, Event::class, PlayerEvent::class
            )
            JsonSerialization.registerSubclass(
                this,
                PlayerEvent.PictureInPictureEnter::class,
                PictureInPictureEnterSerializer, Event::class, PlayerEvent::class
            )
            JsonSerialization.registerSubclass(
                this,
                PlayerEvent.PictureInPictureExit::class,
                PictureInPictureExitSerializer, Event::class, PlayerEvent::class
            )
            JsonSerialization.registerSubclass(
                this,
                PlayerEvent.PlaybackFinished::class,
                PlaybackFinishedSerializer, Event::class, PlayerEvent::class
            )
            JsonSerialization.registerSubclass(this, PlayerEvent.Active::class, ActiveSerializer, Event::class, PlayerEvent::class)
            JsonSerialization.registerSubclass(this, PlayerEvent.Inactive::class, InactiveSerializer, Event::class, PlayerEvent::class)
            JsonSerialization.registerSubclass(this, PlayerEvent.SourceAdded::class, SourceAddedSerializer, Event::class, PlayerEvent::class)
            JsonSerialization.registerSubclass(
                this,
                PlayerEvent.SourceRemoved::class,
                SourceRemovedSerializer, Event::class, PlayerEvent::class
            )
            JsonSerialization.registerSubclass(this, PlayerEvent.Play::class, PlayEventSerializer, Event::class, PlayerEvent::class)
            JsonSerialization.registerSubclass(this, PlayerEvent.Playing::class, PlayingSerializer, Event::class, PlayerEvent::class)
            JsonSerialization.registerSubclass(this, PlayerEvent.Paused::class, PausedSerializer, Event::class, PlayerEvent::class)
            JsonSerialization.registerSubclass(
                this,
                PlayerEvent.PlaylistTransition::class,
                PlaylistTransitionSerializer, Event::class, PlayerEvent::class
            )
            JsonSerialization.registerSubclass(this, PlayerEvent.Ready::class, ReadySerializer, Event::class, PlayerEvent::class)
            JsonSerialization.registerSubclass(
                this,
                PlayerEvent.RenderFirstFrame::class,
                RenderFirstFrameSerializer, Event::class, PlayerEvent::class
            )
            JsonSerialization.registerSubclass(this, PlayerEvent.Seek::class, PlayerEventSeekSerializer, Event::class, PlayerEvent::class)
            JsonSerialization.registerSubclass(this, PlayerEvent.Seeked::class, SeekedSerializer, Event::class, PlayerEvent::class)
            JsonSerialization.registerSubclass(this, PlayerEvent.StallEnded::class, StallEndedSerializer, Event::class, PlayerEvent::class)
            JsonSerialization.registerSubclass(this, PlayerEvent.StallStarted::class,
                StallStartedSerializer, Event::class, PlayerEvent::class
            )
            JsonSerialization.registerSubclass(this, PlayerEvent.TimeChanged::class,
                TimeChangedSerializer, Event::class, PlayerEvent::class
            )
            JsonSerialization.registerSubclass(this, PlayerEvent.TimeShift::class,
                PlayerEventTimeShiftSerializer, Event::class, PlayerEvent::class
            )
            JsonSerialization.registerSubclass(this, PlayerEvent.TimeShifted::class,
                PlayerEventTimeShiftedSerializer, Event::class, PlayerEvent::class
            )
            JsonSerialization.registerSubclass(this, PlayerEvent.Unmuted::class, UnmutedEventSerializer, Event::class, PlayerEvent::class)
            JsonSerialization.registerSubclass(this, PlayerEvent.VideoPlaybackQualityChanged::class,
                VideoPlaybackQualityChangedSerializer, Event::class, PlayerEvent::class
            )
            JsonSerialization.registerSubclass(this, PlayerEvent.VideoSizeChanged::class,
                VideoSizeChangedSerializer, Event::class, PlayerEvent::class
            )
            JsonSerialization.registerSubclass(this, PlayerEvent.VrStereoChanged::class,
                VrStereoChangedSerializer, Event::class, PlayerEvent::class
            )
            JsonSerialization.registerSubclass(this, PlayerEvent.VrViewingDirectionChanged::class,
                VrViewingDirectionChangedSerializer, Event::class, PlayerEvent::class
            )
            JsonSerialization.registerSubclass(this, PlayerEvent.VrViewingDirectionChange::class,
                VrViewingDirectionChangeSerializer, Event::class, PlayerEvent::class
            )
            JsonSerialization.registerSubclass(this, PlayerEvent.ScalingModeChanged::class,
                ScalingModeChangedSerializer, Event::class, PlayerEvent::class
            )

            // SourceEvent subtypes as polymorphic subclasses of Event and SourceEvent
            JsonSerialization.registerSubclass(this, SourceEvent.AudioAdded::class, AudioAddedSerializer, Event::class, SourceEvent::class)
            // The same pattern as the PlayerEvent run, with SourceEvent as the second base and
            // never PlayerEvent. Given only these bases, a jvmType naming a source event is not
            // found when the declared type is PlayerEvent.
            JsonSerialization.registerSubclass(this, SourceEvent.AudioTrackAdded::class,
                AudioTrackAddedSerializer, Event::class, SourceEvent::class
            )
            JsonSerialization.registerSubclass(this, SourceEvent.AudioTrackChanged::class,
                AudioTrackChangedSerializer, Event::class, SourceEvent::class
            )
            JsonSerialization.registerSubclass(this, SourceEvent.AudioChanged::class, AudioChangedSerializer, Event::class, SourceEvent::class)
            JsonSerialization.registerSubclass(this, SourceEvent.AudioTracksChanged::class,
                AudioTracksChangedSerializer, Event::class, SourceEvent::class
            )
            JsonSerialization.registerSubclass(this, SourceEvent.AudioDownloadQualityChanged::class,
                AudioDownloadQualityChangedSerializer, Event::class, SourceEvent::class
            )
            JsonSerialization.registerSubclass(this, SourceEvent.AudioQualityChanged::class,
                AudioQualityChangedSerializer, Event::class, SourceEvent::class
            )
            JsonSerialization.registerSubclass(this, SourceEvent.AudioQualityAdded::class,
                AudioQualityAddedSerializer, Event::class, SourceEvent::class
            )
            JsonSerialization.registerSubclass(this, SourceEvent.AudioQualityRemoved::class,
                AudioQualityRemovedSerializer, Event::class, SourceEvent::class
            )
            JsonSerialization.registerSubclass(this, SourceEvent.AudioQualitiesChanged::class,
                AudioQualitiesChangedSerializer, Event::class, SourceEvent::class
            )
            JsonSerialization.registerSubclass(this, SourceEvent.AudioRemoved::class, AudioRemovedSerializer, Event::class, SourceEvent::class)
            JsonSerialization.registerSubclass(this, SourceEvent.AudioTrackRemoved::class,
                AudioTrackRemovedSerializer, Event::class, SourceEvent::class
            )
            JsonSerialization.registerSubclass(this, SourceEvent.DownloadFinished::class,
                DownloadFinishedSerializer, Event::class, SourceEvent::class
            )
            JsonSerialization.registerSubclass(this, SourceEvent.DrmDataParsed::class, DrmDataParsedSerializer, Event::class, SourceEvent::class)
            JsonSerialization.registerSubclass(this, SourceEvent.DurationChanged::class,
                DurationChangedSerializer, Event::class, SourceEvent::class
            )
            JsonSerialization.registerSubclass(this, SourceEvent.Error::class, SourceEventErrorSerializer, Event::class, SourceEvent::class)
            JsonSerialization.registerSubclass(this, SourceEvent.Warning::class, SourceWarningSerializer, Event::class, SourceEvent::class)
            JsonSerialization.registerSubclass(this, SourceEvent.Load::class, SourceLoadSerializer, Event::class, SourceEvent::class)
            JsonSerialization.registerSubclass(this, SourceEvent.Loaded::class, SourceLoadedSerializer, Event::class, SourceEvent::class)
            JsonSerialization.registerSubclass(this, SourceEvent.Unloaded::class, UnloadedEventSerializer, Event::class, SourceEvent::class)
            JsonSerialization.registerSubclass(this, SourceEvent.MetadataParsed::class,
                MetadataParsedSerializer, Event::class, SourceEvent::class
            )
            JsonSerialization.registerSubclass(this, SourceEvent.SubtitleTrackAdded::class,
                SubtitleTrackAddedSerializer, Event::class, SourceEvent::class
            )
            JsonSerialization.registerSubclass(this, SourceEvent.SubtitleAdded::class,
                SubtitleAddedSerializer, Event::class, SourceEvent::class
            )
            JsonSerialization.registerSubclass(this, SourceEvent.SubtitleTrackChanged::class,
                SubtitleTrackChangedSerializer, Event::class, SourceEvent::class
            )
            JsonSerialization.registerSubclass(this, SourceEvent.SubtitleChanged::class,
                SubtitleChangedSerializer, Event::class, SourceEvent::class
            )
            JsonSerialization.registerSubclass(this, SourceEvent.SubtitleTrackRemoved::class,
                SubtitleTrackRemovedSerializer, Event::class, SourceEvent::class
            )
            JsonSerialization.registerSubclass(this, SourceEvent.SubtitleRemoved::class,
                SubtitleRemovedSerializer, Event::class, SourceEvent::class
            )
            JsonSerialization.registerSubclass(this, SourceEvent.SubtitleTracksChanged::class,
                SubtitleTracksChangedSerializer, Event::class, SourceEvent::class
            )
            JsonSerialization.registerSubclass(this, SourceEvent.VideoDownloadQualityChanged::class,
                VideoDownloadQualityChangedSerializer, Event::class, SourceEvent::class
            )
            JsonSerialization.registerSubclass(this, SourceEvent.VideoQualityChanged::class, VideoQualityChangedSerializer, Event::class, SourceEvent::class
            )
            JsonSerialization.registerSubclass(this, SourceEvent.VideoQualityAdded::class, VideoQualityAddedSerializer, Event::class, SourceEvent::class
            )
            JsonSerialization.registerSubclass(this, SourceEvent.VideoQualityRemoved::class, VideoQualityRemovedSerializer, Event::class, SourceEvent::class
            )
            // This is the last registration. The SourceEvent run follows the source-event
            // contextual group in the same order, so a new source event can be checked against
            // both lists side by side.
            JsonSerialization.registerSubclass(
                this,
                SourceEvent.VideoQualitiesChanged::class,
                VideoQualitiesChangedSerializer, Event::class, SourceEvent::class
            )
        }
        // Properties whose value equals their declared default are still written rather than
        // omitted; e.g. a Boolean that defaults to false appears as false. Plugin-generated
        // serializers receive this flag through shouldEncodeElementDefault, while the hand-written
        // serializers here follow it only if they ask the encoder.
        encodeDefaults = true
        // Names the key that holds the type tag of every polymorphic value, e.g. {"jvmType":
        // <serial name>, ...}. The tag's value comes from the chosen serializer's descriptor; only
        // the key name is set here. A registered subclass must not have a property called jvmType,
        // since it would clash with the tag. JSON written with a different discriminator key is
        // read here as missing its tag.
        classDiscriminator = "jvmType"
        // Input keys that match no property are skipped instead of failing the decode; e.g.
        // {"jvmType": ..., "known": 1, "extra": 2} drops "extra", so JSON carrying additional
        // fields still reads. The jvmType key itself is taken by the polymorphic lookup before the
        // concrete serializer reads the object.
        ignoreUnknownKeys = true
        // The SDK's hand-written serializers build their descriptors without element descriptors
        // (PluginGeneratedSerialDescriptor(name, null, n)). Json's alternative-name lookup, which it
        // runs for every key it does not know (the "jvmType" of each polymorphic value included) and
        // for every element a tree lacks, reads those and failed with an index out of bounds. No
        // @JsonNames is used, so the lookup is off.
        useAlternativeNames = false
    }
}
