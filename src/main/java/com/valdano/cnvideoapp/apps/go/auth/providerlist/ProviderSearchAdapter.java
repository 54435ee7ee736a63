/*
 * Lists providers grouped under first-character headers, with "#" for names starting with a digit,
 * and supports prefix search. It wraps a ProviderFilteredAdapter for the rows and keeps
 * m_sections, a map from header title to position in the combined list. getIndexForPosition maps a
 * combined position back to an inner row. When the inner adapter changes, headers are rebuilt for
 * the full list or dropped for a narrowed one, and then this adapter's observers are told.
 * Fast-scroll section data comes from a ProviderIndexer built from the original list.
 */
package com.valdano.cnvideoapp.apps.go.auth.providerlist;

import android.content.Context;
import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.jalsator.utils.StringUtil;
import com.jalsator.widget.UIComponent;
import com.valdano.android.adobe.Provider;
import com.valdano.cnvideoapp.R;
import com.valdano.tve.ProviderIndexer;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

public class ProviderSearchAdapter extends BaseAdapter implements SectionIndexer
{

    private Context m_context;
    /**
     * Maps each header title to its position among headers and rows. The insertion order follows
     * the inner adapter's row order.
     */
    private LinkedHashMap<String, Integer> m_sections;
    private ProviderFilteredAdapter m_providers;
    private ProviderIndexer m_providerIndex;
    /**
     * The size of the unfiltered list. An inner count below it means a filter has narrowed the
     * rows.
     */
    private int m_initialSize;

    public ProviderSearchAdapter(Context p_context, ArrayList<Provider> p_providers)
    {
        m_context = p_context;
        m_initialSize = p_providers.size();

        m_providers = new ProviderFilteredAdapter(p_context, p_providers);

        m_providerIndex = new ProviderIndexer(p_providers);

        m_sections = new LinkedHashMap<String, Integer>();

        // This goes to the inner adapter, so it fires when filter results are published, and
        // passes the change on once the sections are updated.
        m_providers.registerDataSetObserver(new DataSetObserver()
        {
            @Override
            public void onChanged() {
                super.onChanged();
                // A narrowed result shows plain rows with no headers.
                if( m_providers.getCount() < m_initialSize  )
                    m_sections.clear();
                else
                    findSections();
                // This calls the superclass method directly. This class's own notifyDataSetChanged
                // would notify the inner adapter again and re-enter this observer.
                ProviderSearchAdapter.super.notifyDataSetChanged();
            }

            @Override
            public void onInvalidated() {
                super.onInvalidated();
                ProviderSearchAdapter.super.notifyDataSetInvalidated();
            }
        });

        findSections();
    }

    @Override
    public int getCount()
    {
        // Each header takes one position of its own.
        return m_providers.getCount() + getSectionCount();
    }

    @Override
    public View getView(int p_index, View p_existingView, ViewGroup p_parent)
    {

        View view;

        // A position is a header exactly when it is one of the stored header positions.
        if (m_sections.values().contains(p_index))
        {
            if (p_existingView != null && p_existingView instanceof UISectionHeader)
            {
                view = (UISectionHeader) p_existingView;
            }
            else
            {
                view = new UISectionHeader(m_context);
            }

            ((UISectionHeader) view).setTitle(getSectionTitleAtIndex(p_index));
        }
        else
        {
            view = m_providers.getView(getIndexForPosition(p_index), p_existingView, p_parent);
        }

        return view;
    }

    @Override
    public boolean areAllItemsEnabled()
    {
        // Headers are disabled, so whenever any header exists, not all items are enabled.
        return m_providers.areAllItemsEnabled() && m_sections.size() == 0 ;
    }

    @Override
    public int getViewTypeCount()
    {
        // Headers get their own view type, numbered just past the inner adapter's types.
        return m_providers.getViewTypeCount() + 1;
    }

    @Override
    public int getItemViewType(int p_position)
    {
        return m_sections.values().contains(p_position) ? m_providers.getViewTypeCount() : m_providers.getItemViewType(getIndexForPosition(p_position));
    }

    @Override
    public boolean isEnabled(int p_position)
    {
        return m_sections.values().contains(p_position) ? false : m_providers.isEnabled(getIndexForPosition(p_position));
    }

    @Override
    public Object getItem(int p_position)
    {
        return m_providers.getItem(getIndexForPosition(p_position));
    }

    @Override
    public long getItemId(int p_position)
    {
        return m_providers.getItemId(getIndexForPosition(p_position));
    }

    /**
     * Subtracts the number of headers that come before the position. With sections {"A":0, "B":3},
     * position 4 has both headers before it and maps to row 2, while position 2 has only header 0
     * before it and maps to row 1.
     */
    public int getIndexForPosition(int p_position)
    {
        int sectionCt = 0;

        Set<Map.Entry<String, Integer>> entrySet = m_sections.entrySet();

        for (Map.Entry<String, Integer> entry : entrySet)
        {
            if (entry.getValue() < p_position)
                sectionCt++;
        }

        return p_position - sectionCt;

    }

    /**
     * Section lookups come from the indexer built once from the original list, so they ignore
     * filtering and m_sections.
     */
    @Override
    public Object[] getSections() {
        return m_providerIndex.getSections();
    }

    @Override
    public int getPositionForSection(int i) {
        return m_providerIndex.getPositionForSection(i);
    }

    @Override
    public int getSectionForPosition(int i) {
        return m_providerIndex.getSectionForPosition(i);
    }

    public void filter(CharSequence p_chars)
    {
        m_providers.getFilter().filter(p_chars);
    }

    /**
     * The inner notify also fires the constructor's observer, which notifies this adapter's
     * observers. findSections then rebuilds the headers from whatever rows the inner adapter
     * holds.
     */
    @Override
    public void notifyDataSetChanged()
    {
        m_providers.notifyDataSetChanged();
        findSections();
        super.notifyDataSetChanged();
    }

    /**
     * Each header goes at its first row's index plus the number of headers already placed. For
     * example, "Alpha", "Apex", "Beta" give A at 0 and B at 3, which is row index 2 plus one
     * earlier header. All names starting with a digit share "#".
     */
    private void findSections() {
        int len = m_providers.getCount();
        int sectionCt = 0;

        m_sections.clear();

        for (int i = 0; i < len; i++) {

            String sectionName = ((Provider) m_providers.getItem(i)).getDisplayName().substring(0, 1);

            if(StringUtil.isNumeric(sectionName)) {
                sectionName = "#";
            }

            if (!m_sections.containsKey(sectionName)) {
                m_sections.put(sectionName, i + sectionCt);
                sectionCt++;
            }
        }
    }

    private int getSectionCount() {
        return m_sections.size();
    }

    /**
     * Returns null when no header is stored at the position. The Integer value is unboxed, so the
     * comparison is by value.
     */
    private String getSectionTitleAtIndex(int p_position) {
        String title = null;
        Set<Map.Entry<String, Integer>> entrySet = m_sections.entrySet();

        for (Map.Entry<String, Integer> entry : entrySet) {
            if (entry.getValue() == p_position) {
                title = entry.getKey();
                break;
            }
        }

        return title;
    }

    /**
     * Observers, including the list view's, attach to this adapter and are notified after the
     * sections are updated from changes in the inner adapter.
     */
    @Override
    public void registerDataSetObserver(DataSetObserver p_observer)
    {
        super.registerDataSetObserver(p_observer);
    }

    @Override
    public void unregisterDataSetObserver(DataSetObserver p_observer)
    {
        super.unregisterDataSetObserver(p_observer);
    }

    /**
     * A header row that shows its section title in upper case.
     */
    private class UISectionHeader extends UIComponent
    {

        private TextView m_uiLabelTxt;

        public UISectionHeader(Context p_context)
        {
            super(p_context);
        }

        public void setTitle(String p_value)
        {
            m_uiLabelTxt.setText(p_value.toUpperCase());
        }

        @Override
        protected void init()
        {
            super.init();

            setContentView(R.layout.auth_search_list_header);

            m_uiLabelTxt = (TextView) findViewById(R.id.labelTxt);
        }

    }

}
