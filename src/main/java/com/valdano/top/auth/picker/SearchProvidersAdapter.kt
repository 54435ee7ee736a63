/*
 * Feeds the provider list view and narrows it with a case-insensitive substring match on
 * displayName. The adapter keeps its own providers list, and getCount, getItem and getView read it
 * instead of ArrayAdapter's internal one. Publishing filter results replaces that list and
 * refreshes the view, while the filter keeps its own reference to the full list.
 */
package com.valdano.top.auth.picker

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.Filter
import android.widget.TextView
import com.valdano.top.auth.model.Provider
import java.util.Locale

class SearchProvidersAdapter(
    context: Context,
    resource: Int,
    private var providers: List<Provider>
): ArrayAdapter<Provider>(context, resource, providers) {
    /**
     * This is created after the providers constructor property is set, so the filter captures the
     * complete list.
     */
    private val filter = SearchProvidersFilter()

    override fun getCount(): Int {
        // The count follows the current filtered list, so rows vanish as the filter narrows.
        return providers.size
    }

    override fun getFilter(): Filter {
        return filter
    }

    override fun getItem(position: Int): Provider {
        return this.providers[position]
    }

    override fun getItemId(position: Int): Long =
        getItem(position).hashCode().toLong()

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        val provider = getItem(position)
        // super.getView inflates or reuses the row and sets toString text. That text is then
        // overwritten with displayName. The row layout's root must be a TextView, or the cast
        // fails.
        return super.getView(position, convertView, parent).apply {
            this as TextView
            text = provider.displayName
        }
    }

    ////////////////////////////////////////////////////////////////////////
    // inner classes

    inner class SearchProvidersFilter : Filter() {
        /**
         * Captured once. Later reassignments of providers leave this unchanged, so each search
         * starts from the full list rather than from the last result.
         */
        private val allProviders = providers

        // This is where the search happens
        override fun performFiltering(input: CharSequence?): FilterResults {
            val results = FilterResults()

            // This is true for both null and empty input, which restores the whole list.
            if (input?.isEmpty() != false) {
                results.values = allProviders
                results.count = allProviders.size
            } else {
                val listFiltered = mutableListOf<Provider>()

                // iterate through the providers, search for the input string in the display names
                allProviders.forEach {
                    // Both sides are lowercased, so input "AB" matches the display name "Cable
                    // Co", since "cable co" contains "ab".
                    if (it.displayName
                            .lowercase(Locale.getDefault())
                            .contains(input.toString().lowercase(Locale.getDefault()))) {
                        listFiltered.add(it)
                    }
                }

                results.values = listFiltered
                results.count = listFiltered.size
            }

            return results
        }

        // This is where we push the filtered results to the enclosing adapter
        override fun publishResults(input: CharSequence?, results: FilterResults?) {
            // Replacing providers and notifying makes getCount and getView reread the filtered
            // list.
            providers = (results?.values as List<*>).filterIsInstance<Provider>()
            notifyDataSetChanged()
        }
    }
}
