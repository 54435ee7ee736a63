/*
 * Builds the home screen from two pagers: a promo carousel filled from the home-features feed, and
 * a video pager filled with either new episodes or new clips. onResume drives everything. It logs
 * a page view, starts the activity's authentication check (its callback picks episodes or clips)
 * and fetches promos. Network callbacks then parse the XML and bind adapters and indicators. Page
 * positions saved in onPause are restored when data next loads, and a Timer auto-advances the
 * promo pager only while the fragment is resumed.
 */
package com.valdano.cnvideoapp.fragments;

import android.os.Bundle;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import com.valdano.cnvideoapp.CNVideoActivity;
import com.valdano.cnvideoapp.CNVideoApplication;
import com.valdano.cnvideoapp.R;
import com.valdano.cnvideoapp.adapters.HomeVideosPagerAdapterPhone;
import com.valdano.cnvideoapp.adapters.PromoPagerAdapterPhone;
import com.valdano.cnvideoapp.data.EpisodeItem;
import com.valdano.cnvideoapp.data.HomeFeatureItem;
import com.valdano.cnvideoapp.network.NetworkClient;
import com.valdano.cnvideoapp.network.NetworkClientListener;
import com.valdano.cnvideoapp.omniture.OmnitureHelper;
import com.valdano.cnvideoapp.tve.TVECheckAuthenticationListener;
import com.viewpagerindicator.LinePageIndicator;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class HomeFragment extends Fragment implements TVECheckAuthenticationListener {
	
	private static final String TAG = "HomeFragment";
	
	// Promos
	private ViewPager mPromoViewPager;
	private PromoPagerAdapterPhone mPromoPagerAdapter;
	private LinePageIndicator mPromoPageIndicator;
	/**
	 * Promo page saved in onPause. -1 means none is saved yet, so loadPromoItems falls back to
	 * page 0. The saved page is used only when it is below the size of the freshly parsed list.
	 */
	private int mPromoCurrentPage = -1;
	/**
	 * Auto-advance timer. It is non-null only from a promo load made while resumed until the next
	 * setPromoTimer call. Its task fires on a background thread and hops to the UI thread.
	 */
	private Timer mPromoTimer;
	private TextView mPromoTitleTextView;
	private TextView mPromoRaitingTextView;
	private TextView mPromoAiringTextView;
	private ImageButton mPromoWatchNowBtn;
	private View mPromoProgressContainer;
	
	// Videos
	private TextView mVideosTopTextView;
	private ViewPager mVideosViewPager;
	private LinePageIndicator mVideosPageIndicator;
	/**
	 * Videos page saved in onPause. -1 means none is saved, so loadVideoItems selects page 0.
	 * Otherwise the saved value is applied to the new adapter as it is.
	 */
	private int mVideosCurrentPage = -1;
	private View mVideosProgressContainer;
	/**
	 * Records which feed filled the video pager. The clips fetch sets it to true and the episodes
	 * fetch sets it to false, just before parsing. It is passed to HomeVideosPagerAdapterPhone
	 * with the items.
	 */
	private boolean mClipsLoaded = true;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View homeFragmentView = inflater.inflate(R.layout.fragment_home, container, false);
		mPromoProgressContainer = homeFragmentView.findViewById(R.id.promo_progress_container);
		mPromoViewPager = (ViewPager) homeFragmentView.findViewById(R.id.featured_promo_view_pager);
		mPromoPageIndicator = (LinePageIndicator) homeFragmentView.findViewById(R.id.promo_page_indicator);
		mPromoPagerAdapter = new PromoPagerAdapterPhone();
		mPromoViewPager.setAdapter(mPromoPagerAdapter);
		mPromoTitleTextView = (TextView) homeFragmentView.findViewById(R.id.promo_title_text_view);
		mPromoRaitingTextView = (TextView) homeFragmentView.findViewById(R.id.promo_rating_text_view);
		mPromoAiringTextView = (TextView) homeFragmentView.findViewById(R.id.promo_airing_text_view);
		mPromoWatchNowBtn = (ImageButton) homeFragmentView.findViewById(R.id.btn_watch_now);
		mVideosProgressContainer = homeFragmentView.findViewById(R.id.videos_progress_container);
		mVideosTopTextView = (TextView) homeFragmentView.findViewById(R.id.clips_text_view);
		mVideosViewPager = (ViewPager) homeFragmentView.findViewById(R.id.home_videos_view_pager);
		mVideosPageIndicator = (LinePageIndicator) homeFragmentView.findViewById(R.id.videos_page_indicator);
		
		// The listener is set on the indicator, which forwards the pager's page changes once
		// setViewPager is called in loadPromoItems. Each selected page copies its item's title,
		// rating and description into the promo text views.
		mPromoPageIndicator.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			
			@Override
			public void onPageScrollStateChanged(int arg0) {
				
			}
			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {	
			}
			@Override
			public void onPageSelected(int pos) {
				// Runs for swipes and for the timer's setCurrentItem advances alike.
				HomeFeatureItem currentItem = mPromoPagerAdapter.getItem(pos);
				mPromoTitleTextView.setText(currentItem.title);
				mPromoRaitingTextView.setText(currentItem.tvRating);
				mPromoAiringTextView.setText(currentItem.description);

			}
			
		});
		
		return homeFragmentView;
	}

	@Override
	public void onPause() {
		super.onPause();
		CNVideoApplication.getCNVideoActivity().showTopLogo();
		
		// Stops auto-advance so the timer never moves the pager while the fragment is not resumed.
		setPromoTimer(false);
		
		// Store current page positions
		if (mPromoViewPager != null) {
			// Saved so the next load after onResume reopens the same promo and video pages instead
			// of page 0.
			mPromoCurrentPage = mPromoViewPager.getCurrentItem();
		}
		if (mVideosViewPager != null) {
			mVideosCurrentPage = mVideosViewPager.getCurrentItem();
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		
		// Reports the home page view. An empty MVP ID or user ID from the activity is replaced by
		// the fixed fallback string.
		OmnitureHelper.onPageView("ctn:watchcn:/", 
				"home", 
				"ayakm|cartoon network|cartoon network|watch cn|home|home", 
				"", 
				"home:home", 
				"", 
				"does not require authentication", 
				"portrait", 
				((CNVideoActivity) getActivity()).getCurrentMvpId().equals("") ? "no mvpd set" : ((CNVideoActivity) getActivity()).getCurrentMvpId(), 
				((CNVideoActivity) getActivity()).getCurrentUserId().equals("") ? "no mvpd set" : ((CNVideoActivity) getActivity()).getCurrentUserId());
		
		CNVideoApplication.getCNVideoActivity().hideSectionHeader();
		// The top logo is hidden only when the inflated layout contains its own logo view. onPause
		// shows the top logo again.
		if (getView().findViewById(R.id.cn_logo_img) != null) {
			CNVideoApplication.getCNVideoActivity().hideTopLogo();
		}
		
		// The video pager depends on this check: its success or failure callback chooses episodes
		// or clips. Offline, no videos are fetched, though promos still are.
		if (CNVideoApplication.getCNVideoActivity().hasInternet()) {
			((CNVideoActivity) getActivity()).checkTVEAuthentication(this);
		}
		else {
			CNVideoApplication.getCNVideoActivity().showNoInternetFragment();
		}
		
		// Load promo items
		fetchPromoItems();
	}

	@Override
	public void onStop() {
		super.onStop();
	}
	
	/**
	 * Always cancels and drops any existing timer first, so at most one timer from this method
	 * runs, and passing false just stops auto-advance. With true, a new timer fires every 10
	 * seconds after an initial 10-second delay.
	 */
	private void setPromoTimer(boolean enable) {
		
		if (mPromoTimer != null) {
			mPromoTimer.cancel();
			mPromoTimer = null;
		}
		
		if (enable) {
			mPromoTimer = new Timer();
			mPromoTimer.schedule(new TimerTask() {
				
				@Override
				public void run() {
					
					// The task runs off the UI thread and may fire after the fragment is detached,
					// so a tick with no activity is skipped.
					if (getActivity() != null) {
						getActivity().runOnUiThread(new Runnable() {
							
							@Override
							public void run() {
								// Advance to the next promo, wrapping around after the last one
								if (mPromoViewPager.getCurrentItem() == mPromoViewPager.getAdapter().getCount() - 1) {
									mPromoViewPager.setCurrentItem(0, true);
								}
								else {
									mPromoViewPager.setCurrentItem(mPromoViewPager.getCurrentItem() + 1, true);
								}
							}
						});
					}
				}
			}, 10000L, 10000L);
		}
	}

	/**
	 * Shows the promo spinner and requests the home-features XML. Success hands the raw XML to
	 * loadPromoItems; failure logs and hides the spinner. This runs on every onResume, so promos
	 * are refetched each time the fragment returns.
	 */
	private void fetchPromoItems() {
		
		// Show progress
		mPromoProgressContainer.setVisibility(View.VISIBLE);
		
		NetworkClient.fetchHomePageFeatures(new NetworkClientListener() {

			@Override
			public void success(String xmlResponse) {

				loadPromoItems(xmlResponse);
			}

			@Override
			public void failure(Throwable error) {

				Log.e(TAG, "Error fetching promo items - " + error.getMessage());
				
				// Hide progress
				mPromoProgressContainer.setVisibility(View.GONE);
			}
		});
	}
	
	/**
	 * A null parse result is logged and only hides progress. A saved page past the end of the newly
	 * parsed list falls back to page 0, and an empty list sets no promo text.
	 */
	private void loadPromoItems(String xmlToParse) {
		
		List<HomeFeatureItem> items = HomeFeatureItem.parseHomeFeatureXML(xmlToParse);
		
		if (items != null) {
			
			if (getActivity() != null) {
				mPromoPagerAdapter.setData(HomeFeatureItem.parseHomeFeatureXML(xmlToParse));
				// Binding the indicator after setData lets it see the new page count and routes
				// page changes to the listener set in onCreateView.
				mPromoPageIndicator.setViewPager(mPromoViewPager);
				if (mPromoCurrentPage != -1 && mPromoCurrentPage < items.size()) {
					// Restores the page saved in onPause. For example, saved page 2 with 5 items
					// reopens page 2, but saved page 2 with 2 items falls through to page 0.
					mPromoPageIndicator.setCurrentItem(mPromoCurrentPage);
					HomeFeatureItem item = items.get(mPromoCurrentPage);
					// Text is set directly because selecting the page the pager already shows does
					// not trigger onPageSelected.
					mPromoTitleTextView.setText(item.title);
					mPromoRaitingTextView.setText(item.tvRating);
					mPromoAiringTextView.setText(item.description);
				}
				else if (!items.isEmpty()) {
					mPromoPageIndicator.setCurrentItem(0);
					HomeFeatureItem item = items.get(0);
					mPromoTitleTextView.setText(item.title);
					mPromoRaitingTextView.setText(item.tvRating);
					mPromoAiringTextView.setText(item.description);
				}
				
				if (mPromoWatchNowBtn != null) {
					// The promo is read from the pager at click time, so the tap opens whichever
					// promo is showing then.
					mPromoWatchNowBtn.setOnClickListener(new View.OnClickListener() {
						
						@Override
						public void onClick(View v) {
							
							CNVideoActivity cnVideoActivity = CNVideoApplication.getCNVideoActivity();
							ShowDetailFragment sdf = new ShowDetailFragment();
							sdf.setHomeFeatureItem(mPromoPagerAdapter.getItem(mPromoViewPager.getCurrentItem()));
							cnVideoActivity.pushFragOnStack(sdf);
						}
					});
				}
				
				// Hide progress
				mPromoProgressContainer.setVisibility(View.GONE);
				
				// Auto-advance starts only once promo data is in the adapter, and only while resumed;
				// onResume fetches again.
				setPromoTimer(isResumed());
			}
		}
		else {
			Log.e(TAG, "Got null from parsing promo item xml, check the feed");
			
			// Hide progress
			mPromoProgressContainer.setVisibility(View.GONE);
		}
	}
	
	/**
	 * Clips feed, used when the authentication check fails. The flag is set before parsing so the
	 * adapter built in loadVideoItems receives it.
	 */
	private void fetchVideoClips() {
		
		// Show progress
		mVideosProgressContainer.setVisibility(View.VISIBLE);
		
		NetworkClient.fetchHomePageNewClips(new NetworkClientListener() {

			@Override
			public void success(String xmlResponse) {

				mClipsLoaded = true;
				loadVideoItems(xmlResponse);
			}

			@Override
			public void failure(Throwable error) {

				Log.e(TAG, "Error fetching video items - " + Log.getStackTraceString(error));
				
				// Hide progress
				mVideosProgressContainer.setVisibility(View.GONE);
			}
		});
	}

	/**
	 * Episodes counterpart of fetchVideoClips, used when the check succeeds. Both share the
	 * spinner, the flag and loadVideoItems.
	 */
	private void fetchVideoEpisodes() {
		
		// Show progress
		mVideosProgressContainer.setVisibility(View.VISIBLE);
		
		NetworkClient.fetchHomePageNewEpisodes(new NetworkClientListener() {

			@Override
			public void success(String xmlResponse) {

				mClipsLoaded = false;
				loadVideoItems(xmlResponse);
			}

			@Override
			public void failure(Throwable error) {

				Log.e(TAG, "Error fetching video items - " + Log.getStackTraceString(error));
				
				// Hide progress
				mVideosProgressContainer.setVisibility(View.GONE);
			}
		});
	}
	
	/**
	 * Builds a new adapter on every load instead of updating one, passing the clips flag, then
	 * binds the indicator and restores the saved page or page 0. A null parse only logs and hides
	 * the spinner, leaving any earlier adapter in place.
	 */
	private void loadVideoItems(String xmlToParse) {
		
		List<EpisodeItem> items = EpisodeItem.parseEpisodesXML(xmlToParse);
		
		if (items != null) {
			
			mVideosViewPager.setAdapter(new HomeVideosPagerAdapterPhone(getActivity(), items, mClipsLoaded));
			mVideosPageIndicator.setViewPager(mVideosViewPager);
			if (mVideosCurrentPage != -1) {
				mVideosPageIndicator.setCurrentItem(mVideosCurrentPage);
			}
			else {
				mVideosPageIndicator.setCurrentItem(0);
			}
			
			// Hide progress
			mVideosProgressContainer.setVisibility(View.GONE);
		}
		else {
			Log.e(TAG, "Got null from parsing video item xml, check the feed");
			
			// Hide progress
			mVideosProgressContainer.setVisibility(View.GONE);
		}
	}
	
	/* TVECheckAuthenticationListener implementation */

	@Override
	public void authenticationCheckSuccess() {

		// User is authenticated
		if (getActivity() != null) {
			((CNVideoActivity) getActivity()).removeTVECheckAuthenticationListener(this);
			// Runs only while attached, after unregistering from the check. The heading is set to
			// match the episodes feed fetched next.
			mVideosTopTextView.setText("NEW EPISODES");
			fetchVideoEpisodes();
		}
	}

	/**
	 * A provider-set result needs no action here; the video pager waits for a success or fail
	 * callback.
	 */
	@Override
	public void authenticationCheckProviderSet() {

		// Do nothing
	}

	/**
	 * Unauthenticated users get the clips feed and its heading instead of episodes.
	 */
	@Override
	public void authenticationCheckFail() {

		// User is not authenticated
		if (getActivity() != null) {
			((CNVideoActivity) getActivity()).removeTVECheckAuthenticationListener(this);
			mVideosTopTextView.setText("NEW CLIPS");
			fetchVideoClips();
		}
	}
}
