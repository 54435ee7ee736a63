/*
 * Builds rows for a list of shows, each with a title and a banner image loaded from the show's
 * thumbnail URL. A row is inflated from show_item only when no recycled view is offered, and then
 * refilled for the current position.
 */
package com.valdano.cnvideoapp.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.valdano.cnvideoapp.R;
import com.valdano.cnvideoapp.data.VideoCollectionItem;
import com.valdano.cnvideoapp.images.SmartImageView;

import java.util.List;

/**
 * The Class ShowsListViewAdapter.
 */
public class ShowsListViewAdapter extends ArrayAdapter<VideoCollectionItem> {

	/** The Constant TAG. */
	private static final String TAG = "ProviderListViewAdapter";

	/** The list of shows. */
	private List<VideoCollectionItem> mShowsList;

	/** The context. */
	private Context mContext;

	/**
	 * Instantiates a new shows list view adapter.
	 *
	 * @param context the context
	 * @param showsList the shows list
	 */
	public ShowsListViewAdapter(Context context, List<VideoCollectionItem> showsList) {
		// The same list goes to ArrayAdapter, so its count and item lookups follow mShowsList.
		super(context, R.layout.show_item, showsList);
		mContext = context;
		mShowsList = showsList;
	}

	/* (non-Javadoc)
	 * @see android.widget.BaseAdapter#getView(int, android.view.View, android.view.ViewGroup)
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A non-null convertView is a row inflated here earlier, so only its content needs
		// replacing.
		View toReturn = convertView;

		if (toReturn == null) {
			LayoutInflater inflater = (LayoutInflater) mContext
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

			toReturn = inflater.inflate(R.layout.show_item, parent, false);
		}

		// The position indexes straight into the constructor's list and must be below its size.
		VideoCollectionItem currentShow = mShowsList.get(position);

		TextView showTitle = (TextView)toReturn.findViewById(R.id.show_title_text);
		showTitle.setText(currentShow.title);

		SmartImageView showBannerImageView = (SmartImageView)toReturn.findViewById(R.id.show_banner);

		// Title and banner are both set on every call, so a reused row is refilled from the show
		// now at this position.
		showBannerImageView.setImageUrl(currentShow.thumbnailImageURL);

		return toReturn;
	}

}
