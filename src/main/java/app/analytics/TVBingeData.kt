/*
 * Groups show image URLs, a colour value and a featured flag.
 */
package app.analytics

data class TVBingeData(
        val showImgUrl: String,
        val animatedBackgroundImage: String,
        val bgColor: Int,
        val characterUrl: String,
        val isFeaturedBingeShow: Boolean)
