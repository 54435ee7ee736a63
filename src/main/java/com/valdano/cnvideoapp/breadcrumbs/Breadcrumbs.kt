/*
 * Defines one-line extension functions that record user actions, navigation and state changes as
 * diagnostic breadcrumbs. Each extends a Breadcrumb category object (State, User or Nav). It
 * passes a fixed message, that receiver's type and sometimes a small string metadata map to the
 * shared Bugsnag wrapper. Comment headers group the functions by feature area: remix, on demand,
 * settings and sponsorship.
 */
package com.valdano.cnvideoapp.breadcrumbs

import com.valdano.cnvideoapp.common.bugsnag.Breadcrumb
import com.valdano.cnvideoapp.common.bugsnag.Bugsnag
import com.valdano.cnvideoapp.domain.entities.Interstitial

//REMIX
fun Breadcrumb.State.startupTermsAccepted() = Bugsnag.leaveBreadcrumb(
    "startup terms accepted", type
)

fun Breadcrumb.User.startWatching() = Bugsnag.leaveBreadcrumb(
    "start watching", type
)

fun Breadcrumb.User.preschoolOnly() = Bugsnag.leaveBreadcrumb(
    "preschool only", type
)

/**
 * The enum value is rendered by name, so screen(ScreenType.ON_DEMAND) logs "Navigating to
 * ON_DEMAND".
 */
fun Breadcrumb.Nav.screen(t: ScreenType) = Bugsnag.leaveBreadcrumb(
    "Navigating to $t", type
)

fun Breadcrumb.User.login() = Bugsnag.leaveBreadcrumb(
    "auth - login", type
)

fun Breadcrumb.User.logout() = Bugsnag.leaveBreadcrumb(
    "auth - logout", type
)

/**
 * The deeplink goes into metadata under the key "deeplink" rather than into the message, so the
 * message text stays constant.
 */
fun Breadcrumb.Nav.deeplink(dl: String) = Bugsnag.leaveBreadcrumb(
    "deeplink", type, hashMapOf(Pair("deeplink", dl))
)

fun Breadcrumb.State.likesStateChanged(from: String, likedShows: String) = Bugsnag.leaveBreadcrumb(
    "liked state changed", type, hashMapOf(
        Pair("from", from),
        Pair("liked shows", likedShows)
    )
)

fun Breadcrumb.User.editMixSaveChanges() = Bugsnag.leaveBreadcrumb(
    "edit mix save changes", type
)

fun Breadcrumb.User.editMixCancel() = Bugsnag.leaveBreadcrumb(
    "edit mix cancelled", type
)

fun Breadcrumb.State.videoTileScreen(tag: String) = Bugsnag.leaveBreadcrumb(
    "video tile screen", type, hashMapOf(Pair("tag", tag))
)

/**
 * A null showName is recorded as "NFY". The metadata key is "type", not a show-name key.
 */
fun Breadcrumb.User.headerItemSelected(showName: String?) = Bugsnag.leaveBreadcrumb(
    "left nav selected", type, hashMapOf(Pair("type", showName ?: "NFY"))
)

/**
 * Uses the interstitial's runtime class, so each Interstitial subclass produces a distinct
 * message.
 */
fun Breadcrumb.State.interstitialRemix(interstitial: Interstitial) =
    Bugsnag.leaveBreadcrumb(
        "remix: interstitial ${interstitial.javaClass.canonicalName}",
        type
    )

fun Breadcrumb.User.interstitialShowJoke() = Bugsnag.leaveBreadcrumb(
    "interstitial: show joke", type
)

fun Breadcrumb.User.interstitialWatchNow() = Bugsnag.leaveBreadcrumb(
    "interstitial: watch now", type
)

fun Breadcrumb.User.interstitialRemindMe(showId: String) = Bugsnag.leaveBreadcrumb(
    "interstitial: remind me show id = $showId", type
)

fun Breadcrumb.User.interstitialAddToMix(showName: String) = Bugsnag.leaveBreadcrumb(
    "interstitial: add to mix $showName", type
)

fun Breadcrumb.User.interstitialAddToFavorite(showName: String) = Bugsnag.leaveBreadcrumb(
    "interstitial: add to favorite $showName", type
)

//ON DEMAND
fun Breadcrumb.User.nextVideoOD() = Bugsnag.leaveBreadcrumb(
    "on demand: next video", type
)

fun Breadcrumb.User.notification(enabled: Boolean) = Bugsnag.leaveBreadcrumb(
    "on demand: notification = $enabled", type
)

/**
 * Booleans interpolate as true or false, e.g. liked(true) logs "on demand: like = true".
 */
fun Breadcrumb.User.liked(enabled: Boolean) = Bugsnag.leaveBreadcrumb(
    "on demand: like = $enabled", type
)

fun Breadcrumb.State.squeezeCreditsOD() = Bugsnag.leaveBreadcrumb(
    "on demand: squeeze credits", type
)

//SETTINGS
fun Breadcrumb.User.allNotificaions(enabled: Boolean) = Bugsnag.leaveBreadcrumb(
    "settings: notifications enabled = $enabled", type
)

//SPONSORSHIP
fun Breadcrumb.State.sponsorshipScreen(t: String) = Bugsnag.leaveBreadcrumb(
    "sponsorship type = $t", type
)
