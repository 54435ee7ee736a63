/*
 * Records a show's status and notify flag, both nullable; titleId defaults when omitted.
 */
package app.model

data class ShowState(val showId: String, val status: ShowStatus?, val nofify: Boolean?, val titleId:String = "") {

    enum class ShowStatus(val s: String) {
        LIKED("like"), DISLIKED("dislike"), NEUTRAL("neutral"), DEADZONE("deadzone")
    }
}
