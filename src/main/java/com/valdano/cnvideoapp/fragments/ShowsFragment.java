/*
 * Shows a scrollable list or grid of show collections, and pushes a detail fragment for whichever
 * item is tapped. Each resume with a connection logs a page view and refetches the collections,
 * while the progress view stays up until the request ends. The response is parsed into items that
 * back a fresh adapter. The first visible position saved in onPause is restored once the new
 * adapter is set, so returning to this screen keeps the user's scroll place.
 */
package com.valdano.cnvideoapp.fragments;

import android.os.Bundle;
import androidx.fragment.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ListView;

import com.valdano.cnvideoapp.CNVideoActivity;
import com.valdano.cnvideoapp.CNVideoApplication;
import com.valdano.cnvideoapp.R;
import com.valdano.cnvideoapp.adapters.ShowsListViewAdapter;
import com.valdano.cnvideoapp.data.VideoCollectionItem;
import com.valdano.cnvideoapp.network.NetworkClient;
import com.valdano.cnvideoapp.network.NetworkClientListener;
import com.valdano.cnvideoapp.omniture.OmnitureHelper;

import java.util.List;

public class ShowsFragment extends Fragment
{
	private static final String TAG = "ShowsFragment";
	
	/**
	 * Declared as AbsListView because the inflated layout may hold either a GridView or a
	 * ListView.
	 */
	private AbsListView mShowsAdapterView;
	/**
	 * First visible position captured on pause. It starts at 0, so the first load scrolls to the
	 * top.
	 */
	private int mSavedVisibleIndex = 0;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState)
	{
		View showsFragmentView = inflater.inflate(R.layout.fragment_shows, container, false);

		mShowsAdapterView = (AbsListView)showsFragmentView.findViewById(R.id.show_list_view);
		mShowsAdapterView.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{
			@Override
			public void onItemClick(AdapterView<?> adapterView, View clickedView, int position,
					long positionOffset)
			{
				ShowDetailFragment sdf = new ShowDetailFragment();
				// The clicked adapter item is cast to VideoCollectionItem, so the adapter must
				// only hold those items.
				sdf.setCollectionItem((VideoCollectionItem) ((Adapter)adapterView
						.getAdapter()).getItem(position));
				CNVideoApplication.getCNVideoActivity().pushFragOnStack(sdf);
			}
		});
		CNVideoApplication.getCNVideoActivity()
				.showSectionHeader("SHOWS");
		return showsFragmentView;
	}

	@Override
	public void onPause()
	{
		super.onPause();
		if (mShowsAdapterView != null)
		{
			// Only the first visible row is kept, not its pixel offset, so the restore lands on
			// that row's top edge.
			mSavedVisibleIndex = mShowsAdapterView.getFirstVisiblePosition();
		}
	}

	@Override
	public void onResume()
	{
		super.onResume();
		if (CNVideoApplication.getCNVideoActivity().hasInternet())
		{
			// An empty MVPD id or user id is sent as "no mvpd set" rather than as an empty string.
			OmnitureHelper.onPageView("ctn:watchcn:/watch/show/", "watch", "ayakm|cartoon network|cartoon network|watch cn|watch|shows", "", "watch:show", "", "does not require authentication", "portrait", (((CNVideoActivity)getActivity()).getCurrentMvpId().equals("") ? "no mvpd set" : ((CNVideoActivity)getActivity()).getCurrentMvpId()), (((CNVideoActivity)getActivity()).getCurrentUserId().equals("") ? "no mvpd set" : ((CNVideoActivity)getActivity()).getCurrentUserId()));

			
			// Runs on every resume, so returning from a detail screen reloads the list and
			// replaces the adapter.
			fetchShows();
		}
		else
		{
			CNVideoApplication.getCNVideoActivity()
					.showNoInternetFragment();
		}
	}

	@Override
	public void onStop()
	{
		super.onStop();
	}

	@Override
	public void onDestroy()
	{
		CNVideoApplication.getCNVideoActivity()
				.hideProgressView();
		mShowsAdapterView.setOnItemClickListener(null);
		super.onDestroy();
	}

	private void fetchShows()
	{
		CNVideoApplication.getCNVideoActivity()
				.showProgressView();
		NetworkClient.fetchShowsPageVideoCollecitons(new NetworkClientListener()
		{
			@Override
			public void success(String data)
			{
				// The response can arrive after the fragment is detached. In that case it is
				// dropped rather than building an adapter without a context.
				if (ShowsFragment.this.getActivity() != null)
				{
					List<VideoCollectionItem> showsList = VideoCollectionItem
							.parseVideoCollecitonsXML(data);
					// Other AbsListView subclasses get no adapter here, though the saved position
					// is still applied below.
					if (mShowsAdapterView instanceof GridView)
					{
						((GridView)mShowsAdapterView).setAdapter(new ShowsListViewAdapter(
								ShowsFragment.this.getActivity(), showsList));
					}
					else if (mShowsAdapterView instanceof ListView)
					{
						((ListView)mShowsAdapterView).setAdapter(new ShowsListViewAdapter(
								ShowsFragment.this.getActivity(), showsList));
					}
					// Posted so the selection runs after the view has processed the new adapter.
					// Setting it at once could be lost to the pending layout.
					mShowsAdapterView.post(new Runnable()
					{
						@Override
						public void run()
						{
							mShowsAdapterView.setSelection(mSavedVisibleIndex);
						}
					});
					CNVideoApplication.getCNVideoActivity()
							.hideProgressView();
				}
			}

			@Override
			public void failure(Throwable throwable)
			{
				Log.e(TAG, "Error fetching shows - " + Log.getStackTraceString(throwable));
				CNVideoApplication.getCNVideoActivity()
						.hideProgressView();
			}
		});
	}
}
