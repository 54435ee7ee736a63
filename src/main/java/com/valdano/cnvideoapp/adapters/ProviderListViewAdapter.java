package com.valdano.cnvideoapp.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.valdano.android.adobe.Provider;
import com.valdano.cnvideoapp.R;

import java.util.ArrayList;

/**
 * The Class ProviderListViewAdapter.
 */
public class ProviderListViewAdapter extends ArrayAdapter<Provider> {

	/** The Constant TAG. */
	private static final String TAG = "ProviderListViewAdapter";

	/** The list of providers. */
	private ArrayList<Provider> mProviderList;

	/** The context. */
	private Context mContext;

	/**
	 * Instantiates a new provider list view adapter.
	 *
	 * @param context the context
	 * @param providerList the list of providers
	 */
	public ProviderListViewAdapter(Context context, ArrayList<Provider> providerList) {
		// The same list backs the base adapter, so its count matches the indexes used in getView.
		super(context, R.layout.provider_list_view_item, providerList);
		mContext = context;
		mProviderList = providerList;
	}

	/* (non-Javadoc)
	 * @see android.widget.BaseAdapter#getView(int, android.view.View, android.view.ViewGroup)
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View toReturn = convertView;

		// Inflate only when there is no recycled row. The name is set on every call, so a reused
		// row shows the current provider.
		if (toReturn == null) {
			LayoutInflater inflater = (LayoutInflater) mContext
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

			toReturn = inflater.inflate(R.layout.provider_list_view_item, parent, false);
		}

		Provider currentProvider = mProviderList.get(position);

		TextView providerTextView = (TextView) toReturn.findViewById(R.id.provider_text_view);
		providerTextView.setText(currentProvider.getDisplayName());
		return toReturn;
	}

}
