package app

import com.valdano.cnvideoapp.data.BuildConfig

/**
 * Build-type flags of the data layer, read from its BuildConfig.
 */
object BuildFlags {
    val isDebug: Boolean get() = BuildConfig.DEBUG
    val isProduction: Boolean get() = !BuildConfig.IS_STAGING
}
