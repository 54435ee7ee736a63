/*
 * Groups Bugsnag breadcrumb types into nested holder objects so that extension functions can be
 * scoped to navigation, state or user events.
 */
package com.valdano.cnvideoapp.common.bugsnag

import com.bugsnag.android.BreadcrumbType

object Breadcrumb {

    object Nav {
        val type = BreadcrumbType.NAVIGATION
    }

    object State {
        val type = BreadcrumbType.STATE
    }

    object User {
        val type = BreadcrumbType.USER
    }
}
