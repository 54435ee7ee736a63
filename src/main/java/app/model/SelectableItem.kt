/*
 * Models list rows that can be selected: a header row with only the flag, and a show row with
 * display data. Because selected is a var in each data class constructor, flipping it changes
 * equals and hashCode.
 */
package app.model

sealed class SelectableItem(
    open var selected: Boolean
) {

    data class HeaderEntry(override var selected: Boolean): SelectableItem(selected) {
        override fun toString(): String {
            return "NfY(selected=$selected)"
        }
    }

    /**
     * Color is stored as a plain Int, and unwatchedCount is not checked for range.
     */
    data class ShowEntry(
        override var selected: Boolean,
        val showId: String,
        val color: Int,
        val characterHeadUrl: String,
        val videoListUrl: String,
        val unwatchedCount: Int,
        val category : Show.ShowCategory,
    ): SelectableItem(selected) {
        override fun toString(): String {
            return "Show(" +
                "selected=$selected," +
                " showId=${showId}," +
                " color=${color}," +
                " characterHeadUrl=${characterHeadUrl}," +
                " videoListUrl=$videoListUrl," +
                " unwatchedCount=$unwatchedCount," +
                " category=$category" +
                ")"
        }
    }
}
