/*
 * Plain data class whose equals, hashCode and copy cover all five fields.
 */
package app.model

data class StuntAdData(
    val lifeFrequency: Int,
    val adDuration: Int,
    val stuntId: String,
    val showCount: Int,
    val lastSeen: Long
)
