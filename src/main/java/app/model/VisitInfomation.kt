/*
 * Data class pairing a version code and name with a start count.
 */
package app.model

data class VisitInfomation(
    val versionCode: Int,
    val versionName: String,
    val timesStarted: Int
)
