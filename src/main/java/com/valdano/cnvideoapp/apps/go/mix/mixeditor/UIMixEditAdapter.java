/*
 * Recycler adapter that renders each Show as a UIMixEditListItem and gives every item the same
 * GenericListener so a tap can be reported back. The last position has its own view type, whose
 * items are built without a right margin. Each bound item gets a color chosen from its position
 * index.
 */
package com.valdano.cnvideoapp.apps.go.mix.mixeditor;

import android.content.Context;
import android.view.ViewGroup;

import com.jalsator.widget.ArrayListRecycleViewAdapter;
import com.jalsator.widget.SimpleViewHolder;
import com.valdano.cnvideoapp.apps.go.common.GenericListener;
import com.valdano.cnvideoapp.apps.go.common.utils.ColorGenerator;
import com.valdano.cnvideoapp.shows.data.Show;

import java.util.ArrayList;

public class UIMixEditAdapter extends ArrayListRecycleViewAdapter<Show> {

    /**
     * Only two view types: the last row and all other rows.
     */
    protected class ViewType {
        public static final int ITEM_NO_PADDING_RIGHT=0;
        public static final int ITEM_PADDING_ALL=1;
    }

    protected GenericListener m_listener;

    public UIMixEditAdapter(Context p_context) {
        super(p_context);
    }

    public UIMixEditAdapter(Context p_context, ArrayList<Show> p_items, GenericListener p_listener) {
        super(p_context, p_items);
        m_listener = p_listener;
    }

    /**
     * Returns m_items itself, so callers see the liked values that the items have flipped on its
     * Show objects.
     */
    public ArrayList<Show> getData() {
        return m_items;
    }

    @Override
    public int getItemViewType(int p_index) {

        // With three items, index 2 maps to ITEM_NO_PADDING_RIGHT (0) and indices 0 and 1 map to
        // ITEM_PADDING_ALL (1). A single item is both first and last, so it gets no right margin.
        if (p_index == getItemCount() - 1) return ViewType.ITEM_NO_PADDING_RIGHT;

        return ViewType.ITEM_PADDING_ALL;
    }

    @Override
    public SimpleViewHolder onCreateViewHolder(ViewGroup p_view, int p_type) {

        SimpleViewHolder simpleViewHolder;

        switch (p_type) {

            case ViewType.ITEM_NO_PADDING_RIGHT:
                simpleViewHolder = new SimpleViewHolder(new UIMixEditListItem(m_context, m_listener, true));
                break;

            default:
                // The default branch also catches any unexpected type value.
                simpleViewHolder = new SimpleViewHolder(new UIMixEditListItem(m_context, m_listener));
        }

        return simpleViewHolder;
    }

    @Override
    public void onBindViewHolder(SimpleViewHolder p_holder, int p_index) {
        UIMixEditListItem item = (UIMixEditListItem) p_holder.itemView;
        // Bound views are recycled, so setData() clears any animation left from the previous show.
        item.setData(m_items.get(p_index), ColorGenerator.getColorForIndex(p_index));
    }
}
