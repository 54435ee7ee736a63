/*
 * Registers the app's domain-layer interactors and use cases in a Kodein DI module, so that view
 * models and other callers can obtain each one from the container by its type. Every binding here
 * is a provider, so each retrieval runs its lambda again and returns a new object, and nothing in
 * this module is a singleton. Each constructor receives the container itself (`di`) rather than
 * individual dependencies, so what an interactor needs is decided inside its own class and
 * supplied by whatever other modules are imported into the same container. The function builds a
 * fresh Module on every call, and its bindings take effect only once that module is imported into
 * a DI container.
 */
package app.di2

import com.valdano.cnvideoapp.domain.interactor.AcceptTermsInteractor
import com.valdano.cnvideoapp.domain.interactor.AppStateInteractor
import com.valdano.cnvideoapp.domain.interactor.AuthKeyInteractor
import com.valdano.cnvideoapp.domain.interactor.BingeGameAssetsUseCase
import com.valdano.cnvideoapp.domain.interactor.CartoonitoAssetsInteractor
import com.valdano.cnvideoapp.domain.interactor.ConfigInitInteractor
import com.valdano.cnvideoapp.domain.interactor.CurrentConfigInteractor
import com.valdano.cnvideoapp.domain.interactor.DeviceIdUsageInteractor
import com.valdano.cnvideoapp.domain.interactor.DisplayAdInteractor
import com.valdano.cnvideoapp.domain.interactor.EditMixlistShowsUseCase
import com.valdano.cnvideoapp.domain.interactor.FeaturedBingeShowUseCase
import com.valdano.cnvideoapp.domain.interactor.GetAssetLocationInteractor
import com.valdano.cnvideoapp.domain.interactor.GetLikedShowsInteractor
import com.valdano.cnvideoapp.domain.interactor.GetLiveMetaDataInteractor
import com.valdano.cnvideoapp.domain.interactor.GetNewShowInteractor
import com.valdano.cnvideoapp.domain.interactor.GetNotificationStatusInteractor
import com.valdano.cnvideoapp.domain.interactor.GetShowByIdInteractor
import com.valdano.cnvideoapp.domain.interactor.GetShowStateInteractor
import com.valdano.cnvideoapp.domain.interactor.GetUserInteractor
import com.valdano.cnvideoapp.domain.interactor.GetViewableAdForShowInteractor
import com.valdano.cnvideoapp.domain.interactor.GlobalNotificationStatusUseCase
import com.valdano.cnvideoapp.domain.interactor.IncreaseVisitInteractor
import com.valdano.cnvideoapp.domain.interactor.InterstitialMarkInteractor
import com.valdano.cnvideoapp.domain.interactor.InterstitialUseCase
import com.valdano.cnvideoapp.domain.interactor.LogAnalyticsEventInteractor
import com.valdano.cnvideoapp.domain.interactor.MarkShowStuntModelClickedInteractor
import com.valdano.cnvideoapp.domain.interactor.SetGlobalNotificationStatusInteractor
import com.valdano.cnvideoapp.domain.interactor.SetInAppMessageViewedInteractor
import com.valdano.cnvideoapp.domain.interactor.SetNotificationStatusInteractor
import com.valdano.cnvideoapp.domain.interactor.SetPlayStatusInteractor
import com.valdano.cnvideoapp.domain.interactor.SetUseDeviceIdInteractor
import com.valdano.cnvideoapp.domain.interactor.ShowStatesInteractor
import com.valdano.cnvideoapp.domain.interactor.ShowsAndPostersInteractor
import com.valdano.cnvideoapp.domain.interactor.StartupInteractor
import com.valdano.cnvideoapp.domain.interactor.GetVisitInfoInteractor
import com.valdano.cnvideoapp.domain.interactor.VisitStateInteractor
import com.valdano.cnvideoapp.domain.interactor.ViewableAdInteractor
import com.valdano.cnvideoapp.domain.interactor.auth.AuthInfoInteractor
import com.valdano.cnvideoapp.domain.interactor.auth.IsAuthenticatedInteractor
import com.valdano.cnvideoapp.domain.interactor.auth.LogoutInteractor
import com.valdano.cnvideoapp.domain.interactor.auth.LogoutInteractor2
import com.valdano.cnvideoapp.domain.interactor.auth.RefreshAuthTokenInteractor
import com.valdano.cnvideoapp.domain.interactor.auth.RegCodeInteractor
import com.valdano.cnvideoapp.domain.interactor.remix.AdvanceRemixPlaylistInteractor
import com.valdano.cnvideoapp.domain.interactor.remix.MarkIntroVideoWatchedInteractor
import com.valdano.cnvideoapp.domain.interactor.remix.MarkVideoWatchedInteractor
import com.valdano.cnvideoapp.domain.interactor.remix.PlayRemixItemInteractor
import com.valdano.cnvideoapp.domain.interactor.remix.RemixCurrentVideoInteractor
import com.valdano.cnvideoapp.domain.interactor.remix.RemixPlaylistInteractor
import com.valdano.cnvideoapp.domain.interactor.remix.RemixPlaylistUpdater
import com.valdano.cnvideoapp.domain.interactor.remix.RemixShowHeaderFeedUseCase
import com.valdano.cnvideoapp.domain.interactor.remix.RemixShowHeaderInteractor
import com.valdano.cnvideoapp.domain.interactor.remix.RemixVideoPlaybackUseCase
import com.valdano.cnvideoapp.domain.interactor.remix.SelectedShowHeaderUseCase
import com.valdano.cnvideoapp.domain.interactor.refactor.AdVerification
import com.valdano.cnvideoapp.domain.interactor.refactor.ExpandCollectionInteractor
import com.valdano.cnvideoapp.domain.interactor.refactor.GetAnchoredShowCategoriesInteractor
import com.valdano.cnvideoapp.domain.interactor.refactor.GetCurrentShowInteractor
import com.valdano.cnvideoapp.domain.interactor.refactor.IsShowHomeVisibleUseCase
import com.valdano.cnvideoapp.domain.interactor.refactor.NotificationConstants
import com.valdano.cnvideoapp.domain.interactor.refactor.SetCurrentShowUseCase
import com.valdano.cnvideoapp.domain.interactor.refactor.SetNotificationLikeStateUseCase
import com.valdano.cnvideoapp.domain.interactor.refactor.SetOnNextNewVideoUseCase
import com.valdano.cnvideoapp.domain.interactor.refactor.ShowsPlayingInteractor
import com.valdano.cnvideoapp.domain.interactor.refactor.VideoListBackInteractor
import com.valdano.cnvideoapp.domain.interactor.refactor.VisibleShowCategoriesInteractor
import com.valdano.cnvideoapp.domain.interactor.tv.AuthChangedInteractor
import com.valdano.cnvideoapp.domain.interactor.tv.CurrentVideoInteractor
import com.valdano.cnvideoapp.domain.interactor.tv.FetchWebContentInteractor
import com.valdano.cnvideoapp.domain.interactor.tv.InterstitialInteractor
import com.valdano.cnvideoapp.domain.interactor.tv.MarkInterstitialInteractor
import com.valdano.cnvideoapp.domain.interactor.tv.NextVideoInteractor
import com.valdano.cnvideoapp.domain.interactor.tv.PlayNextPlaylistItemInteractor
import com.valdano.cnvideoapp.domain.interactor.tv.PlayVideoInteractor
import com.valdano.cnvideoapp.domain.interactor.tv.PlayingVideoHeaderIndexInteractor
import com.valdano.cnvideoapp.domain.interactor.tv.RefreshTvShowsInteractor
import com.valdano.cnvideoapp.domain.interactor.tv.SelectTvShowHeaderInteractor
import com.valdano.cnvideoapp.domain.interactor.tv.TvAnalyticsInteractor
import com.valdano.cnvideoapp.domain.interactor.tv.TvShowHeaderPositionInteractor
import com.valdano.cnvideoapp.domain.interactor.tv.TvStartupInteractor
import com.valdano.cnvideoapp.domain.interactor.tv.VideoPlaylistInteractor
import org.kodein.di.DI
import org.kodein.di.bind
import org.kodein.di.provider

/**
 * The name string passed to DI.Module is what Kodein tracks when modules are imported, not the
 * function name. Importing a module with this same name a second time into one container throws
 * instead of silently registering every binding again.
 */
fun domainModule() = DI.Module("interactorModule") {
    // The type argument of bind is the lookup key, and the provider lambda runs only when someone
    // retrieves that type, not while the module is being built. So an exception from a constructor
    // surfaces at retrieval time in the caller, and the order of these lines has no effect on
    // resolution.
    bind<GetNewShowInteractor>() with provider { GetNewShowInteractor(di) }
    // Each type may be bound only once per container. Binding the same type again here, or in
    // another imported module, without an explicit override makes container construction throw.
    bind<CurrentConfigInteractor>() with provider { CurrentConfigInteractor(di) }
    bind<CartoonitoAssetsInteractor>() with provider { CartoonitoAssetsInteractor(di) }
    // Because this is a provider, two callers that ask for StartupInteractor get two separate
    // objects. For example, one retrieval at launch and another later yield instances whose fields
    // are not shared, so state held in an instance's own fields lasts only as long as that
    // instance.
    bind<StartupInteractor>() with provider { StartupInteractor(di) }
    bind<ConfigInitInteractor>() with provider { ConfigInitInteractor(di) }
    bind<EditMixlistShowsUseCase>() with provider { EditMixlistShowsUseCase(di) }
    bind<BingeGameAssetsUseCase>() with provider { BingeGameAssetsUseCase(di) }
    bind<ShowStatesInteractor>() with provider { ShowStatesInteractor(di) }
    bind<GetShowStateInteractor>() with provider { GetShowStateInteractor(di) }
    bind<DisplayAdInteractor>() with provider { DisplayAdInteractor(di) }
    bind<GetUserInteractor>() with provider { GetUserInteractor(di) }
    bind<DeviceIdUsageInteractor>() with provider { DeviceIdUsageInteractor(di) }
    bind<SetUseDeviceIdInteractor>() with provider { SetUseDeviceIdInteractor(di) }
    bind<AcceptTermsInteractor>() with provider { AcceptTermsInteractor(di) }
    bind<SetGlobalNotificationStatusInteractor>() with provider { SetGlobalNotificationStatusInteractor(di) }
    bind<GlobalNotificationStatusUseCase>() with provider { GlobalNotificationStatusUseCase(di) }
    bind<VisitStateInteractor>() with provider { VisitStateInteractor(di) }
    bind<GetLikedShowsInteractor>() with provider { GetLikedShowsInteractor(di) }
    bind<GetAssetLocationInteractor>() with provider { GetAssetLocationInteractor(di) }
    // The next four bindings use types from the auth subpackage. They are imported by simple name,
    // which compiles only while no other import in this file brings in a type with the same simple
    // name.
    bind<IsAuthenticatedInteractor>() with provider { IsAuthenticatedInteractor(di) }
    bind<AuthInfoInteractor>() with provider { AuthInfoInteractor(di) }
    bind<RefreshAuthTokenInteractor>() with provider { RefreshAuthTokenInteractor(di) }
    bind<LogoutInteractor>() with provider { LogoutInteractor(di) }
    bind<SetInAppMessageViewedInteractor>() with provider { SetInAppMessageViewedInteractor(di) }
    bind<SetPlayStatusInteractor>() with provider { SetPlayStatusInteractor(di) }
    bind<GetShowByIdInteractor>() with provider { GetShowByIdInteractor(di) }
    bind<LogAnalyticsEventInteractor>() with provider { LogAnalyticsEventInteractor(di) }
    bind<SetNotificationStatusInteractor>() with provider { SetNotificationStatusInteractor(di) }
    bind<GetNotificationStatusInteractor>() with provider { GetNotificationStatusInteractor(di) }
    bind<IncreaseVisitInteractor>() with provider { IncreaseVisitInteractor(di) }
    bind<InterstitialUseCase>() with provider { InterstitialUseCase(di) }
    bind<InterstitialMarkInteractor>() with provider { InterstitialMarkInteractor(di) }
    // The types bound from here through the playback use case come from the remix subpackage. Each
    // one is still constructed independently on every lookup, so two remix interactors retrieved
    // together are never given each other's instances by this module.
    bind<RemixShowHeaderInteractor>() with provider { RemixShowHeaderInteractor(di) }
    bind<RemixShowHeaderFeedUseCase>() with provider { RemixShowHeaderFeedUseCase(di) }
    bind<RemixPlaylistUpdater>() with provider { RemixPlaylistUpdater(di) }
    bind<PlayRemixItemInteractor>() with provider { PlayRemixItemInteractor(di) }
    bind<RemixCurrentVideoInteractor>() with provider { RemixCurrentVideoInteractor(di) }
    bind<AdvanceRemixPlaylistInteractor>() with provider { AdvanceRemixPlaylistInteractor(di) }
    bind<MarkVideoWatchedInteractor>() with provider { MarkVideoWatchedInteractor(di) }
    bind<MarkIntroVideoWatchedInteractor>() with provider { MarkIntroVideoWatchedInteractor(di) }
    bind<RemixPlaylistInteractor>() with provider { RemixPlaylistInteractor(di) }
    bind<RemixVideoPlaybackUseCase>() with provider { RemixVideoPlaybackUseCase(di) }
    // ShowsAndPostersInteractor is again a top-level interactor type, so the remix run of bindings
    // ends just before it.
    bind<ShowsAndPostersInteractor>() with provider { ShowsAndPostersInteractor(di) }
    bind<SelectedShowHeaderUseCase>() with provider { SelectedShowHeaderUseCase(di) }
    bind<GetLiveMetaDataInteractor>() with provider { GetLiveMetaDataInteractor(di) }
    // TvStartupInteractor is constructed the same way as StartupInteractor above, but it is a
    // different type and key. Asking for one never returns the other.
    bind<TvStartupInteractor>() with provider { TvStartupInteractor(di) }

    // The tv subpackage bindings start here, with two auth types, RegCodeInteractor and
    // LogoutInteractor2, interleaved among them. Membership in a package has no effect on how
    // Kodein resolves a binding; only the type key matters.
    bind<RefreshTvShowsInteractor>() with provider { RefreshTvShowsInteractor(di) }
    bind<SelectTvShowHeaderInteractor>() with provider { SelectTvShowHeaderInteractor(di) }
    bind<TvShowHeaderPositionInteractor>() with provider { TvShowHeaderPositionInteractor(di) }
    bind<PlayNextPlaylistItemInteractor>() with provider { PlayNextPlaylistItemInteractor(di) }
    bind<PlayVideoInteractor>() with provider { PlayVideoInteractor(di) }
    bind<FetchWebContentInteractor>() with provider { FetchWebContentInteractor(di) }
    bind<RegCodeInteractor>() with provider { RegCodeInteractor(di) }
    // LogoutInteractor2 is its own class, separate from the LogoutInteractor bound earlier. Both
    // can coexist in the container because their keys differ, and a caller receives whichever type
    // it names.
    bind<LogoutInteractor2>() with provider { LogoutInteractor2(di) }
    bind<InterstitialInteractor>() with provider { InterstitialInteractor(di) }
    bind<MarkInterstitialInteractor>() with provider { MarkInterstitialInteractor(di) }
    bind<VideoPlaylistInteractor>() with provider { VideoPlaylistInteractor(di) }
    bind<AuthChangedInteractor>() with provider { AuthChangedInteractor(di) }
    // The simple names CurrentVideoInteractor and NextVideoInteractor resolve to the tv package
    // versions, because that is where the import statements point.
    bind<CurrentVideoInteractor>() with provider { CurrentVideoInteractor(di) }
    bind<NextVideoInteractor>() with provider { NextVideoInteractor(di) }
    // the show page's (VideoPlayerViewModel) forms, named like the tv ones above
    bind<com.valdano.cnvideoapp.domain.interactor.refactor.CurrentVideoInteractor>() with provider { com.valdano.cnvideoapp.domain.interactor.refactor.CurrentVideoInteractor(di) }
    // These two bindings are written fully qualified because the simple names are already taken by
    // the tv imports, and Kotlin rejects a second import of the same simple name unless it has an
    // alias. The refactor classes are distinct keys from the tv ones, so a caller gets this form
    // only by requesting the refactor package type explicitly.
    bind<com.valdano.cnvideoapp.domain.interactor.refactor.NextVideoInteractor>() with provider { com.valdano.cnvideoapp.domain.interactor.refactor.NextVideoInteractor(di) }
    bind<PlayingVideoHeaderIndexInteractor>() with provider { PlayingVideoHeaderIndexInteractor(di) }
    bind<TvAnalyticsInteractor>() with provider { TvAnalyticsInteractor(di) }
    // AppStateInteractor is a top-level type like the earlier general interactors. It is grouped
    // here only by position in the file, and that position does not affect lookup.
    bind<AppStateInteractor>() with provider { AppStateInteractor(di) }
    bind<GetVisitInfoInteractor>() with provider { GetVisitInfoInteractor(di) }
    bind<AuthKeyInteractor>() with provider { AuthKeyInteractor(di) }
    // From here on, the types come mostly from the refactor subpackage. A view model that pulls
    // several of them receives a separate new instance of each type, and each instance is handed
    // the same container reference.
    bind<VisibleShowCategoriesInteractor>() with provider { VisibleShowCategoriesInteractor(di) }
    bind<ExpandCollectionInteractor>() with provider { ExpandCollectionInteractor(di) }
    // NotificationConstants is bound as a provider as well, so every lookup constructs a new
    // NotificationConstants from the container instead of reusing one object.
    bind<NotificationConstants>() with provider { NotificationConstants(di) }
    bind<AdVerification>() with provider { AdVerification(di) }
    bind<SetCurrentShowUseCase>() with provider { SetCurrentShowUseCase(di) }
    bind<SetNotificationLikeStateUseCase>() with provider { SetNotificationLikeStateUseCase(di) }
    bind<SetOnNextNewVideoUseCase>() with provider { SetOnNextNewVideoUseCase(di) }
    bind<VideoListBackInteractor>() with provider { VideoListBackInteractor(di) }
    bind<IsShowHomeVisibleUseCase>() with provider { IsShowHomeVisibleUseCase(di) }
    bind<GetCurrentShowInteractor>() with provider { GetCurrentShowInteractor(di) }
    bind<ShowsPlayingInteractor>() with provider { ShowsPlayingInteractor(di) }
    bind<GetAnchoredShowCategoriesInteractor>() with provider { GetAnchoredShowCategoriesInteractor(di) }
    // FeaturedBingeShowUseCase and MarkShowStuntModelClickedInteractor come from the top-level
    // interactor package even though they are listed among the refactor types. Their imports at
    // the top of the file are what make the simple names valid here.
    bind<FeaturedBingeShowUseCase>() with provider { FeaturedBingeShowUseCase(di) }
    bind<MarkShowStuntModelClickedInteractor>() with provider { MarkShowStuntModelClickedInteractor(di) }
    // The final two ad bindings are separate keys. Retrieving ViewableAdInteractor does not make
    // this module construct GetViewableAdForShowInteractor, because each provider lambda builds
    // only its own type.
    bind<ViewableAdInteractor>() with provider { ViewableAdInteractor(di) }
    bind<GetViewableAdForShowInteractor>() with provider { GetViewableAdForShowInteractor(di) }
}
