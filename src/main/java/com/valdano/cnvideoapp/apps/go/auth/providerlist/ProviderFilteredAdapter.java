/*
 * Shows providers as text rows and narrows them by a typed prefix. getFilter creates one
 * ProviderFilter on first use, holding a copy of the items at that moment. Filtering runs against
 * that copy, and publishing replaces the adapter's items with the matches and notifies observers
 * once. Rows reuse the passed-in view when it is already a UIListItem.
 */
package com.valdano.cnvideoapp.apps.go.auth.providerlist;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import com.jalsator.widget.ArrayListAdapter;
import com.jalsator.widget.UIComponent;
import com.valdano.android.adobe.Provider;
import com.valdano.cnvideoapp.R;

import java.util.ArrayList;
import java.util.Locale;

public class ProviderFilteredAdapter extends ArrayListAdapter<Provider> implements Filterable {

    private Filter m_filter;

    public ProviderFilteredAdapter(Context p_context, ArrayList<Provider> p_data) {
        super(p_context, p_data);
    }

    @Override
    public Filter getFilter() {
        // The filter is created once, so its copy is the full list. A filter created after a
        // publish would copy only the narrowed items, because publishResults clears and refills
        // m_items.
        if (m_filter == null) {
            m_filter = new ProviderFilter(m_items);
        }
        return m_filter;
    }

    @Override
    public View getView(int p_index, View p_existingView, ViewGroup p_parent) {
        UIListItem item;
        if (p_existingView != null && p_existingView instanceof UIListItem) {
            item = (UIListItem) p_existingView;
        } else {
            item = new UIListItem(m_context);
        }
        item.setData(m_items.get(p_index));
        return item;
    }

    private class ProviderFilter extends Filter {

        private ArrayList<Provider> m_items = new ArrayList<Provider>();

        public ProviderFilter(ArrayList<Provider> p_data) {
            synchronized (this) {
                m_items.addAll(p_data);
            }
        }

        @Override
        protected FilterResults performFiltering(CharSequence chars) {
            // Matching is a case-insensitive prefix test. For example, "ce" matches "Cedar Cable"
            // but not "The Cedar". Names shorter than the query are skipped so that substring
            // stays in range.
            String filterSeq = chars.toString().toLowerCase(Locale.US);
            int textlength = filterSeq.length();
            FilterResults result = new FilterResults();

            if (filterSeq != null && filterSeq.length() > 0) {
                ArrayList<Provider> filter = new ArrayList<Provider>();

                for (Provider provider : m_items) {
                    String displayName = provider.getDisplayName();

                    if (textlength <= displayName.length()) {
                        if (filterSeq.equalsIgnoreCase(displayName.substring(0, textlength))) {
                            filter.add(provider);
                        }
                    }
                }
                result.count = filter.size();
                result.values = filter;
            }
            else {
                synchronized (this)
                {
                    result.values = m_items;
                    result.count = m_items.size();
                }
            }
            return result;
        }

        @SuppressWarnings("unchecked")
        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {
            ArrayList<Provider> filtered = (ArrayList<Provider>) results.values;
            // Change notification is switched off during the clear and re-adds, so observers get a
            // single change at the end instead of one per item.
            setNotifyOnChange(false);
            clear();
            int l = filtered.size();
            for (int i = 0; i < l; i++) {
                add(filtered.get(i));
            }
            setNotifyOnChange(true);
            notifyDataSetChanged();
        }

    }

    /**
     * A row view whose single label shows the provider's display name.
     */
    private class UIListItem extends UIComponent {

        private TextView m_uiLabelTxt;

        public UIListItem(Context p_context) {
            super(p_context);
        }

        public void setData(Provider p_value) {
            m_uiLabelTxt.setText(p_value.getDisplayName());
        }

        @Override
        protected void init() {
            super.init();

            setContentView(R.layout.auth_search_list_item);

            m_uiLabelTxt = (TextView) findViewById(R.id.labelTxt);
        }

    }

}
