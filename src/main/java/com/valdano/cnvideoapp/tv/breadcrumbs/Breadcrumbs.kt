/*
 * Extension functions on Breadcrumb.State, Breadcrumb.User and Breadcrumb.Nav each record one
 * Bugsnag breadcrumb. Each passes its receiver's type as the breadcrumb type, so the receiver a
 * caller picks sets the category. Most send a fixed message, and some add a small string metadata
 * map.
 */
package com.valdano.cnvideoapp.tv.breadcrumbs

import com.valdano.cnvideoapp.common.bugsnag.Breadcrumb
import com.valdano.cnvideoapp.common.bugsnag.Bugsnag

fun Breadcrumb.State.startupTermsAccepted() = Bugsnag.leaveBreadcrumb("startup terms accepted", type)

fun Breadcrumb.User.startWatching() = Bugsnag.leaveBreadcrumb("start watching", type)

/**
 * The fragment name becomes the breadcrumb message itself, and the caller's params map is passed
 * on as metadata.
 */
fun Breadcrumb.Nav.fragment(fragment: String, params: HashMap<String, String>) = Bugsnag.leaveBreadcrumb(fragment, type, params)

fun Breadcrumb.State.authState(provider: String) = Bugsnag.leaveBreadcrumb("auth", type, hashMapOf("provider" to provider))

fun Breadcrumb.User.login() = Bugsnag.leaveBreadcrumb("auth - login", type)

fun Breadcrumb.User.logout() = Bugsnag.leaveBreadcrumb("auth - logout", type)

fun Breadcrumb.Nav.deeplink(dl: String) = Bugsnag.leaveBreadcrumb("deeplink", type, hashMapOf("deeplink" to dl))

/**
 * Both values are recorded as plain strings under the keys "from" and "likedShows", so callers
 * must flatten the liked shows into one string first.
 */
fun Breadcrumb.State.likesStateChanged(from: String, likedShows: String) {
    Bugsnag.leaveBreadcrumb("liked state changed", type, hashMapOf(
            "from" to from,
            "likedShows" to likedShows))
}

fun Breadcrumb.User.likeToggleFromShow() = Bugsnag.leaveBreadcrumb("like", type)

fun Breadcrumb.User.editMixSaveChanges() = Bugsnag.leaveBreadcrumb("save changes", type)

fun Breadcrumb.State.videoTileScreen(tag: String) = Bugsnag.leaveBreadcrumb("video tile screen", type, hashMapOf("tag" to tag))

/**
 * A null showName is recorded as the literal "NFY" under the key "type", so the metadata value is
 * never null.
 */
fun Breadcrumb.User.leftNavSelected(showName: String?) = Bugsnag.leaveBreadcrumb("left nav selected", type, hashMapOf("type" to (showName
        ?: "NFY")))

fun Breadcrumb.State.adStarted() = Bugsnag.leaveBreadcrumb("ad started", type)

fun Breadcrumb.State.adEnded() = Bugsnag.leaveBreadcrumb("ad ended", type)

fun Breadcrumb.State.videoStarted() = Bugsnag.leaveBreadcrumb("video started", type)

fun Breadcrumb.State.videoCompleted() = Bugsnag.leaveBreadcrumb("video ended", type)

fun Breadcrumb.State.interstitial() = Bugsnag.leaveBreadcrumb("video interstitial", type)

/**
 * The caller's map is handed straight to Bugsnag as metadata, and the message is always "video
 * start".
 */
fun Breadcrumb.User.videoStart(video: HashMap<String, String>) = Bugsnag.leaveBreadcrumb("video start", type, video)
