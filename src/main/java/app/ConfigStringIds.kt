package app

import com.valdano.cnvideoapp.data.R

/**
 * String resources that hold the remote config URL (res/values/data.xml).
 */
object ConfigStringIds {
    val configUrlProduction: Int get() = R.string.config_url_production
    val configUrlStaging: Int get() = R.string.config_url_staging
}
