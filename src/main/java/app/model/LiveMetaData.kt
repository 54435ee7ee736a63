/*
 * Carries a live program's show and episode names, its start and end times, and its duration.
 */
package app.model

data class LiveMetaData(
    val startTime: Long,
    val endTime: Long,
    val showName: String,
    val episodeName: String,
    val duration: Double
)
