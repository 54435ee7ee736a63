/*
 * Extension functions on the Breadcrumb.State and Breadcrumb.User holder objects give each
 * playback or auth event a fixed breadcrumb name. Each one passes that name, with the holder's
 * type, to the Bugsnag wrapper's leaveBreadcrumb, which logs it and forwards it to the Bugsnag
 * SDK.
 */
package com.valdano.cnvideoapp.common.breadcrumbs

import com.valdano.cnvideoapp.common.bugsnag.Breadcrumb
import com.valdano.cnvideoapp.common.bugsnag.Bugsnag

// auth state
fun Breadcrumb.State.authState(provider: String) {
    // The provider is sent as metadata under the key "provider", so the three-argument overload is
    // used.
    Bugsnag.leaveBreadcrumb(
        name = "auth",
        type = Breadcrumb.State.type,
        hashMapOf("provider" to provider)
    )
}

// ad started
fun Breadcrumb.State.adStarted() =
    Bugsnag.leaveBreadcrumb(
        name = "ad started",
        type = Breadcrumb.State.type
    )

// ad ended
fun Breadcrumb.State.adEnded() =
    Bugsnag.leaveBreadcrumb(
        name = "ad ended",
        type = Breadcrumb.State.type
    )

// video started
fun Breadcrumb.State.videoStarted() =
    Bugsnag.leaveBreadcrumb(
        name = "video started",
        type = Breadcrumb.State.type
    )

// video completed
fun Breadcrumb.State.videoCompleted() =
    Bugsnag.leaveBreadcrumb(
        name = "video ended",
        type = Breadcrumb.State.type
    )

// video start
fun Breadcrumb.User.videoStart(video: HashMap<String, String>) {
    // The caller's map is sent unchanged as the breadcrumb metadata.
    Bugsnag.leaveBreadcrumb(
        name = "video start",
        type = Breadcrumb.User.type,
        video
    )
}
