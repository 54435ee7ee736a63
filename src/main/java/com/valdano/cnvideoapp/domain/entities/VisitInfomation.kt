/*
 * Pairs a version code and name with a count of starts.
 */
package com.valdano.cnvideoapp.domain.entities

data class VisitInfomation(
    val versionCode: Int,
    val versionName: String,
    val timesStarted: Int
)
