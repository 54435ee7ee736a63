/*
 * Wraps the Bugsnag Android SDK in a companion object. setupBugSnag configures and starts the SDK
 * client, while notify and leaveBreadcrumb forward their arguments to the SDK calls of the same
 * name. The breadcrumb calls also log through Timber.
 */
package com.valdano.cnvideoapp.common.bugsnag

import android.content.Context
import com.bugsnag.android.BreadcrumbType
import com.bugsnag.android.Configuration
import com.valdano.cnvideoapp.common.R
import com.valdano.cnvideoapp.domain.entities.Config
import io.reactivex.plugins.RxJavaPlugins
import timber.log.Timber

class Bugsnag {
    companion object {
        fun setupBugSnag(context: Context, env: Config.DebugEnvironment) {
            val config = Configuration(context.getString(R.string.bugsnag_api_key)).apply {
                detectAnrs = true
                detectNdkCrashes = true
                // Keeps up to 500 breadcrumbs, so a longer event trail is kept before an error.
                setMaxBreadcrumbs(500)
            }

            com.bugsnag.android.Bugsnag.init(context, config)

            // The release stage is set only for staging; other environments keep the SDK default.
            if (env == Config.DebugEnvironment.STAGING) {
                com.bugsnag.android.Bugsnag.setReleaseStage("staging")
            }

            // RxJava errors that reach the global handler are reported to Bugsnag instead of going
            // to RxJava's default handling, which crashes the app.
            RxJavaPlugins.setErrorHandler { t ->
                com.bugsnag.android.Bugsnag.notify(t)
            }
        }

        fun notify(throwable: Throwable) {
            com.bugsnag.android.Bugsnag.notify(throwable)
        }

        fun leaveBreadcrumb(name: String, type: BreadcrumbType) {
            Timber.i("Breadcrumb: $name: $type")
            // Sends an empty metadata map through the same SDK call that the other overload uses.
            com.bugsnag.android.Bugsnag.leaveBreadcrumb(name, type, HashMap<String, String>())
        }

        fun leaveBreadcrumb(
            name: String,
            type: BreadcrumbType,
            metadata: HashMap<String, String>
        ) {
            Timber.i("Breadcrumb: $name: $type, metadata=$metadata")
            com.bugsnag.android.Bugsnag.leaveBreadcrumb(name, type, metadata)
        }
    }
}
