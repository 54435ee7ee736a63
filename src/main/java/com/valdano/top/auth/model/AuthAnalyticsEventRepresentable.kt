/*
 * An analytics event given as a name and an optional map of non-null values.
 */
package com.valdano.top.auth.model

interface AuthAnalyticsEventRepresentable {
    val name: String
    val data: Map<String, Any>?
}
