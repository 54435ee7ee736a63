/*
 * Supplies list rows that each show one string from a fixed array, reusing a recycled row when the
 * list offers one and otherwise inflating a fresh row.
 */
package com.valdano.cnvideoapp.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.valdano.cnvideoapp.R;

/**
 * The Class MoreItemsListViewAdapter.
 */
public class MoreItemsListViewAdapter extends ArrayAdapter<String> {

	private static final String TAG = "MoreItemsListViewAdapter";
	private Context mContext;
	private String[] mItems;

	public MoreItemsListViewAdapter(Context context, String[] items) {
		super(context, R.layout.provider_list_view_item, items);
		mContext = context;
		mItems = items;
	}

	/* (non-Javadoc)
	 * @see android.widget.BaseAdapter#getView(int, android.view.View, android.view.ViewGroup)
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A non-null convertView is a row this adapter built earlier, so only its text needs
		// replacing; inflating only when it is null avoids building a new row on every scroll.
		View toReturn = convertView;

		if (toReturn == null) {
			LayoutInflater inflater = (LayoutInflater) mContext
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			toReturn = inflater.inflate(R.layout.more_list_view_item, parent, false);
		}

		TextView itemTextView = (TextView) toReturn.findViewById(R.id.item_text_view);
		// The position indexes straight into the array given to the constructor, so it must be
		// below that array's length.
		itemTextView.setText(mItems[position]);

		return toReturn;
	}
}
