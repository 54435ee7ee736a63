/*
 * Builds a show detail screen with a banner, tune-in and rating text, and a list or pager of
 * videos behind Episodes and Clips tab buttons. Each resume fetches episodes and then clips
 * through NetworkClient, and then asks the host activity to check TV-provider authentication. The
 * result of that check decides which tab gets loaded. The video source comes from either
 * setCollectionItem or setHomeFeatureItem, and the collection item wins when both are set. The
 * inflated layout decides whether videos sit in a ListView, with the partner image as a list
 * header, or in a ViewPager, with the partner image in the nav bar and a page indicator below.
 */
package com.valdano.cnvideoapp.fragments;

import android.content.Intent;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.HeaderViewListAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.valdano.android.adobe.Image;
import com.valdano.android.adobe.Provider;
import com.valdano.cnvideoapp.CNVideoActivity;
import com.valdano.cnvideoapp.CNVideoApplication;
import com.valdano.cnvideoapp.FullScreenCVPActivity;
import com.valdano.cnvideoapp.R;
import com.valdano.cnvideoapp.adapters.HomeVideosPagerAdapterPhone;
import com.valdano.cnvideoapp.adapters.VideoListViewAdapter;
import com.valdano.cnvideoapp.data.AcardMap;
import com.valdano.cnvideoapp.data.EpisodeItem;
import com.valdano.cnvideoapp.data.HomeFeatureItem;
import com.valdano.cnvideoapp.data.VideoCollectionItem;
import com.valdano.cnvideoapp.images.SmartImageView;
import com.valdano.cnvideoapp.network.NetworkClient;
import com.valdano.cnvideoapp.network.NetworkClientListener;
import com.valdano.cnvideoapp.omniture.OmnitureHelper;
import com.valdano.cnvideoapp.tve.TVEAuthenticationFlowListener;
import com.valdano.cnvideoapp.tve.TVECheckAuthenticationListener;
import com.valdano.cnvideoapp.tve.TVEProviderInfoListener;
import com.viewpagerindicator.LinePageIndicator;

import java.util.ArrayList;
import java.util.List;

/**
 * Registers itself with the host CNVideoActivity for three kinds of TVE callbacks. The check and
 * provider-info listeners are removed once their result arrives, and both flow and check listeners
 * are removed again in onDestroy.
 */
public class ShowDetailFragment extends Fragment implements TVECheckAuthenticationListener, TVEAuthenticationFlowListener,
															TVEProviderInfoListener {
	
	private static final String TAG = "ShowDetailFragment";

	private View mTveLoginView;
	private Button mTveLoginButton;
	/**
	 * Depending on the layout, these two views live either in the inflated list header or in the
	 * nav bar. They are set only when the detail view is a ListView or a ViewPager.
	 */
	private View mTvePartnerContainer;
	private SmartImageView mTvePartnerImage;
	/**
	 * Typed as View because the layout may supply a ListView or a ViewPager, and every later use
	 * branches with instanceof.
	 */
	private View mDetailListView;
	private SmartImageView mTopBanner;
	/**
	 * Set only for the ViewPager layout and null for the ListView layout, so only ViewPager code
	 * paths use it without a null check.
	 */
	private LinePageIndicator mVideosPageIndicator;
	
	private TextView mTuneInLabel;
	private TextView mRaitingLabel;
	private Button mEpisodesButton;
	private Button mClipsButton;
	
	private VideoCollectionItem mCollectionItem;
	private HomeFeatureItem mHomeFeatureItem;
	private List<EpisodeItem> mEpisodesList;
	/**
	 * May begin with sneak-peek copies of episodes whose authType is empty, placed ahead of the
	 * fetched clips.
	 */
	private List<EpisodeItem> mClipsList;
	
	/**
	 * Gates the Episodes tab: while false, selecting it shows the login view instead of the list.
	 * Only authenticated and authenticationCheckSuccess set it, and nothing here sets it back to
	 * false.
	 */
	private boolean mTveAuthenticated;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View showDetailFragmentView = inflater.inflate(R.layout.fragment_show_detail, container, false);
		
		mDetailListView = showDetailFragmentView.findViewById(R.id.episode_clips_list);
		mTopBanner = (SmartImageView) showDetailFragmentView.findViewById(R.id.thumb_image);
		mTuneInLabel = (TextView) showDetailFragmentView.findViewById(R.id.airing_blurb_text_view);
		mRaitingLabel = (TextView) showDetailFragmentView.findViewById(R.id.rating_text_view);
		
		View navBarView = showDetailFragmentView.findViewById(R.id.episode_clip_nav_bar);
		mEpisodesButton = (Button) navBarView.findViewById(R.id.btn_episode);
		mClipsButton = (Button) navBarView.findViewById(R.id.btn_clips);
		
		mTveLoginView = showDetailFragmentView.findViewById(R.id.tve_login);
		mTveLoginButton = (Button) mTveLoginView.findViewById(R.id.btn_login);
		
		// The header is inflated with the list as parent only to get its layout params, then added
		// as a header. It therefore takes list position 0, which is why the click handler
		// subtracts one.
		if (mDetailListView instanceof ListView) {
			
			View tvePartnerHeader = inflater.inflate(R.layout.tve_partner_header, (ListView) mDetailListView, false);
			
			mTvePartnerContainer = tvePartnerHeader.findViewById(R.id.tve_partner_container);
			mTvePartnerImage = (SmartImageView) tvePartnerHeader.findViewById(R.id.partner_image);
			
			((ListView) mDetailListView).addHeaderView(tvePartnerHeader);
			
		} else if (mDetailListView instanceof ViewPager) {
			mTvePartnerContainer = navBarView.findViewById(R.id.tve_partner_container);
			mTvePartnerImage = (SmartImageView) navBarView.findViewById(R.id.partner_image);
			
			mVideosPageIndicator = (LinePageIndicator) showDetailFragmentView.findViewById(R.id.videos_page_indicator);
		}
		
		// Must run after all views above are found, because it dereferences the banner, labels and
		// buttons directly.
		initViewElements();
		
		CNVideoApplication.getCNVideoActivity().showSectionHeader("VIDEOS");
		return showDetailFragmentView;
	}
	
	@Override
	public void onPause() {
		super.onPause();
	}
	
	@Override
	public void onResume() {
		super.onResume();
		
		if (CNVideoApplication.getCNVideoActivity().hasInternet()) {
			
			// A page view is reported for the collection item if present, else for the home
			// feature item. The last two arguments fall back to "no mvpd set" when the activity
			// reports an empty id.
			if (mCollectionItem != null) {
				OmnitureHelper.onPageView(
						"ctn:watchcn:/watch/show/" + mCollectionItem.title + "/", 
						"watch", 
						"ayakm|cartoon network|cartoon network|watch cn|watch|show",
						mCollectionItem.title,
						"watch:show", 
						mCollectionItem.title,
						"does not require authentication", 
						"portrait",
						(((CNVideoActivity) getActivity()).getCurrentMvpId().equals("")) ? "no mvpd set" : ((CNVideoActivity) getActivity()).getCurrentMvpId(),
						(((CNVideoActivity) getActivity()).getCurrentUserId().equals("")) ? "no mvpd set" : ((CNVideoActivity) getActivity()).getCurrentUserId());
			} else if (mHomeFeatureItem != null) {
				OmnitureHelper.onPageView(
						"ctn:watchcn:/watch/show/" + mHomeFeatureItem.title + "/", 
						"watch", 
						"ayakm|cartoon network|cartoon network|watch cn|watch|show",
						mHomeFeatureItem.title,
						"watch:show", 
						mHomeFeatureItem.title,
						"does not require authentication", 
						"portrait",
						(((CNVideoActivity) getActivity()).getCurrentMvpId().equals("")) ? "no mvpd set" : ((CNVideoActivity) getActivity()).getCurrentMvpId(),
						(((CNVideoActivity) getActivity()).getCurrentUserId().equals("")) ? "no mvpd set" : ((CNVideoActivity) getActivity()).getCurrentUserId());
			}
			
			// Runs on every resume, so both lists are rebuilt from the network each time the
			// fragment returns to the foreground.
			fetchEpisodes();
			
		} else {
			CNVideoApplication.getCNVideoActivity().showNoInternetFragment();
		}
	}
	
	@Override
	public void onStop() {
		super.onStop();
	}
	
	@Override
	public void onDestroy() {
		
		// Hides any progress view still up from a pending fetch or login, and detaches from the
		// auth flow and check before the fragment goes away.
		CNVideoApplication.getCNVideoActivity().hideProgressView();
		
		((CNVideoActivity) getActivity()).removeTVEAuthenticationFlowListener(this);
		((CNVideoActivity) getActivity()).removeTVECheckAuthenticationListener(this);
		
		super.onDestroy();
	}
	
	/**
	 * Must be called before onCreateView, since initViewElements reads the item there and
	 * fetchEpisodes needs an ID from one of the two items.
	 */
	public void setCollectionItem(VideoCollectionItem item) {
		mCollectionItem = item;
	}
	
	public void setHomeFeatureItem(HomeFeatureItem item) {
		mHomeFeatureItem = item;
	}
	
	private void initViewElements() {
		
		if (mCollectionItem != null) {
			if (mDetailListView instanceof ListView) {
				mTopBanner.setImageUrl(mCollectionItem.thumbnailImageURL);
			} else if (mDetailListView instanceof ViewPager) {
				
				// The pager layout takes its banner from AcardMap by collection ID. When no URL is
				// mapped, the banner keeps whatever the layout gave it.
				String topBannerUrl = AcardMap.getImageUrlForCollecitonId(mCollectionItem.ID);
				if (topBannerUrl != null) {
					mTopBanner.setScaleType(ImageView.ScaleType.CENTER_CROP);
					mTopBanner.setImageUrl(topBannerUrl);
				}
			}
			
			if (mTopBanner != null && mRaitingLabel != null) {
				mTuneInLabel.setText(mCollectionItem.tuneIn);
				mRaitingLabel.setText(mCollectionItem.tvRating);
			}
		} else if (mHomeFeatureItem != null) {
			if (mDetailListView instanceof ListView) {
				mTopBanner.setImageUrl(mHomeFeatureItem.bannerImageUrl);
			} else if (mDetailListView instanceof ViewPager) {
				
				String topBannerUrl = AcardMap.getImageUrlForCollecitonId(mHomeFeatureItem.collecitonID);
				if (topBannerUrl != null) {
					mTopBanner.setScaleType(ImageView.ScaleType.CENTER_CROP);
					mTopBanner.setImageUrl(topBannerUrl);
				}
			}
			
			if (mTopBanner != null && mRaitingLabel != null) {
				mTuneInLabel.setText(mHomeFeatureItem.description);
				mRaitingLabel.setText(mHomeFeatureItem.tvRating);
			}
		}
		
		mEpisodesButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				episodesTabSelected();
			}
		});
		
		mClipsButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				clipsTabSelected();
			}
		});
		
		mTveLoginButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				CNVideoApplication.getCNVideoActivity().showProgressView();
				((CNVideoActivity)getActivity()).getTVEAuthentication(ShowDetailFragment.this);
			}
		});
		
		if (mDetailListView instanceof ListView) {
			((ListView) mDetailListView).setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> adapterView, View clickedView, int position, long viewOffset) {
					
					// Position 0 is the partner header added in onCreateView, so taps on it are
					// ignored and the adapter index is position minus one.
					if (position > 0) {
						VideoListViewAdapter vlva = (VideoListViewAdapter) ((HeaderViewListAdapter) adapterView.getAdapter()).getWrappedAdapter();
						EpisodeItem epItem = vlva.getItem(position - 1);
						if (epItem.ID != null && epItem.ID.length() > 0) {
							
							// In the clips list, a real clip plays the ID of its first segment. A
							// sneak-peek copy plays its own ID, like an episode. For example, a
							// clip with segments [s1, s2] launches s1.
							if (vlva.isClipsOnly() && !epItem.nonAuthFullEpiosde) {
								
								String videoId = epItem.segments[0].ID;
								if (mCollectionItem != null) {
									launchCVP(videoId, false, epItem.title, epItem.collectionTitle,
											"ctn:watchcn:/watch/show/" + mCollectionItem.title + "/", "watch", "ayakm|cartoon network|cartoon network|watch cn|watch|show");
								} else if (mHomeFeatureItem != null) {
									launchCVP(videoId, false, epItem.title, epItem.collectionTitle,
											"ctn:watchcn:/watch/show/" + mHomeFeatureItem.title + "/", "watch", "ayakm|cartoon network|cartoon network|watch cn|watch|show");
								} else {
									launchCVP(videoId, false, epItem.title, epItem.collectionTitle,
											"ctn:watchcn:/watch/show/unknown/", "watch", "ayakm|cartoon network|cartoon network|watch cn|watch|show");
								}
								
							} else {
								
								String videoId = epItem.ID;
								// An empty authType means the video plays without a provider
								// login, so authRequired is false. Any other value passes true to
								// the player.
								if (epItem.authType.equals("")) {
									if (mCollectionItem != null) {
										launchCVP(videoId, false, epItem.title, epItem.collectionTitle,
												"ctn:watchcn:/watch/show/" + mCollectionItem.title + "/", "watch", "ayakm|cartoon network|cartoon network|watch cn|watch|show");
									} else if (mHomeFeatureItem != null) {
										launchCVP(videoId, false, epItem.title, epItem.collectionTitle,
												"ctn:watchcn:/watch/show/" + mHomeFeatureItem.title + "/", "watch", "ayakm|cartoon network|cartoon network|watch cn|watch|show");
									} else {
										launchCVP(videoId, false, epItem.title, epItem.collectionTitle,
												"ctn:watchcn:/watch/show/unknown/", "watch", "ayakm|cartoon network|cartoon network|watch cn|watch|show");
									}
								} else {
									if (mCollectionItem != null) {
										launchCVP(videoId, true, epItem.title, epItem.collectionTitle,
												"ctn:watchcn:/watch/show/" + mCollectionItem.title + "/", "watch", "ayakm|cartoon network|cartoon network|watch cn|watch|show");
									} else if (mHomeFeatureItem != null) {
										launchCVP(videoId, true, epItem.title, epItem.collectionTitle,
												"ctn:watchcn:/watch/show/" + mHomeFeatureItem.title + "/", "watch", "ayakm|cartoon network|cartoon network|watch cn|watch|show");
									} else {
										launchCVP(videoId, true, epItem.title, epItem.collectionTitle,
												"ctn:watchcn:/watch/show/unknown/", "watch", "ayakm|cartoon network|cartoon network|watch cn|watch|show");
									}
								}
							}
						}
					}
				}
			});
		}
	}
	
	/**
	 * Passes the video identity and analytics page data to the full-screen player activity as
	 * string and boolean extras under fixed keys.
	 */
	private void launchCVP(String videoId, boolean authRequired, String videoTitle, String collectionTitle, 
							String omniturePageName, String omnitureSiteSection, String omnitureSubsection) {
		
		Intent cvpIntent = new Intent(getActivity(), FullScreenCVPActivity.class);
		cvpIntent.putExtra("video_id", videoId);
		cvpIntent.putExtra("auth_required", authRequired);
		cvpIntent.putExtra("video_title", videoTitle);
		cvpIntent.putExtra("collection_title", collectionTitle);
		cvpIntent.putExtra("omniture_page_name", omniturePageName);
		cvpIntent.putExtra("omniture_site_section", omnitureSiteSection);
		cvpIntent.putExtra("omniture_subsection", omnitureSubsection);
		
		startActivity(cvpIntent);
	}
	
	private void episodesTabSelected() {
		
		// Does nothing when the tab is already selected, so a repeated tap neither reloads the
		// adapter nor restarts the login flow.
		if (!mEpisodesButton.isSelected()) {
			mClipsButton.setSelected(false);
			mEpisodesButton.setSelected(true);
			
			// Without authentication, the list and page indicator are hidden and the login view is
			// shown while the activity's auth flow runs. authenticated or notAuthenticated then
			// decides what comes back.
			if (!mTveAuthenticated) {
				
				mDetailListView.setVisibility(View.GONE);
				mTveLoginView.setVisibility(View.VISIBLE);
				
				if (mVideosPageIndicator != null) {
					mVideosPageIndicator.setVisibility(View.GONE);
					mVideosPageIndicator.invalidate();
				}
				
				((CNVideoActivity)getActivity()).getTVEAuthentication(this);
				
			} else {
				
				mTveLoginView.setVisibility(View.GONE);
				mDetailListView.setVisibility(View.VISIBLE);
				
				loadEpisodes();
			}
		}
	}
	
	private void clipsTabSelected() {
		
		if (!mClipsButton.isSelected()) {
			mEpisodesButton.setSelected(false);
			mClipsButton.setSelected(true);
			
			mTveLoginView.setVisibility(View.GONE);
			mDetailListView.setVisibility(View.VISIBLE);
			loadClips();
		}
	}
	
	/**
	 * Starts a fixed chain: progress shown, episodes fetched, clips fetched, authentication
	 * checked. Both the success and the failure callback continue to fetchClips, so clips still
	 * load when the episode request fails.
	 */
	private void fetchEpisodes() {
		
		CNVideoApplication.getCNVideoActivity().showProgressView();
		// Clears clips from a previous resume so that fetchClips starts a fresh list, unless
		// checkForNonAuthVideos creates one first.
		mClipsList = null;
		NetworkClient.fetchFullEpisodesForCollection((mCollectionItem != null) ? mCollectionItem.ID : mHomeFeatureItem.collecitonID, new NetworkClientListener() {

			@Override
			public void success(String data) {
				mEpisodesList = EpisodeItem.parseEpisodesXML(data);
				// The Episodes button is enabled only when at least one episode parsed. An empty
				// or failed result leaves it in its layout state.
				if (mEpisodesList.size() > 0) {
					checkForNonAuthVideos();
					mEpisodesButton.setEnabled(true);
					mEpisodesButton.setClickable(true);
				}
				
				fetchClips();
			}

			@Override
			public void failure(Throwable throwable) {
				Log.e(TAG, "Error fetching episodes - " + Log.getStackTraceString(throwable));
				fetchClips();
			}
		});
	}
	
	/**
	 * Copies each episode with an empty authType into the clips list, with a title prefix and a
	 * sneak-peek flag. Each copy is inserted at index 0, so for episodes A(""), B("x"), C("") the
	 * list becomes [C', A'].
	 */
	private void checkForNonAuthVideos() {
		
		mClipsList = null;
		
		for (EpisodeItem item : mEpisodesList) {
			if (item.authType.equals("")) {
				EpisodeItem nonAuthItem = item.clone();
				
				nonAuthItem.title = "Sneek Peek: " + nonAuthItem.title;
				nonAuthItem.nonAuthFullEpiosde = true;
				
				if (mClipsList == null) {
					mClipsList = new ArrayList<EpisodeItem>();
				}
				
				mClipsList.add(0, nonAuthItem);
			}
		}
	}
	
	private void loadEpisodes() {
		// Returns silently if the fragment is detached or episodes have not arrived. In that case
		// the progress view is not hidden here.
		if (getActivity() != null && mEpisodesList != null && mDetailListView != null) {
			
			// The partner container is shown only on the Episodes tab, and loadClips hides it.
			mTvePartnerContainer.setVisibility(View.VISIBLE);
			
			if (mDetailListView instanceof ListView) {
				((ListView) mDetailListView).setAdapter(new VideoListViewAdapter(getActivity(), mEpisodesList, false));
			} else if (mDetailListView instanceof ViewPager) {
				((ViewPager) mDetailListView).setAdapter(new HomeVideosPagerAdapterPhone(getActivity(), mEpisodesList, false));
				
				// Rebinds the indicator to the pager on every load so that it tracks the new
				// adapter's page count.
				mVideosPageIndicator.setViewPager((ViewPager) mDetailListView);
				mVideosPageIndicator.setVisibility(View.VISIBLE);
				mVideosPageIndicator.invalidate();
			}
			
			CNVideoApplication.getCNVideoActivity().hideProgressView();
		}
	}
	
	/**
	 * Uses the same item ID as fetchEpisodes and always ends by asking the activity to check
	 * authentication, whether the clips request succeeds or fails.
	 */
	private void fetchClips() {
		
		NetworkClient.fetchClipsForCollection((mCollectionItem != null) ? mCollectionItem.ID : mHomeFeatureItem.collecitonID, new NetworkClientListener() {

			@Override
			public void success(String data) {
				// An existing list object, holding any sneak-peek copies, is extended in place.
				if (mClipsList != null) {
					mClipsList.addAll(EpisodeItem.parseEpisodesXML(data));
				} else {
					mClipsList = EpisodeItem.parseEpisodesXML(data);
				}
				
				// As with episodes, the Clips button is enabled only when the combined list is
				// non-empty.
				if (mClipsList.size() > 0) {
					mClipsButton.setEnabled(true);
					mClipsButton.setClickable(true);
				}
				
				// Skipped when the fragment has been detached before the response arrives, so no
				// check callback follows.
				if (getActivity() != null) {
					((CNVideoActivity)getActivity()).checkTVEAuthentication(ShowDetailFragment.this);
				}
			}

			@Override
			public void failure(Throwable throwable) {
				Log.e(TAG, "Error fetching clips - " + Log.getStackTraceString(throwable));
				
				if (getActivity() != null) {
					((CNVideoActivity)getActivity()).checkTVEAuthentication(ShowDetailFragment.this);
				}
			}
		});
	}

	private void loadClips() {
		// Like loadEpisodes, this leaves the progress view up when there are no clips or the
		// fragment is detached.
		if (getActivity() != null && mClipsList != null && mDetailListView != null) {
			
			mTvePartnerContainer.setVisibility(View.GONE);
			
			if (mDetailListView instanceof ListView) {
				((ListView) mDetailListView).setAdapter(new VideoListViewAdapter(getActivity(), mClipsList, true));
			} else if (mDetailListView instanceof ViewPager) {
				((ViewPager) mDetailListView).setAdapter(new HomeVideosPagerAdapterPhone(getActivity(), mClipsList, true));
				
				mVideosPageIndicator.setViewPager((ViewPager) mDetailListView);
				mVideosPageIndicator.setVisibility(View.VISIBLE);
				mVideosPageIndicator.invalidate();
			}
			
			CNVideoApplication.getCNVideoActivity().hideProgressView();
		}
	}
	
	// TVEAuthenticationFlowListener implementations
	@Override
	public void authenticated() {
		// Marks the user as authenticated, swaps the login view for the list, loads episodes, and
		// then asks for provider info, which arrives through selectedProvider.
		mTveAuthenticated = true;
		
		mTveLoginView.setVisibility(View.GONE);
		mDetailListView.setVisibility(View.VISIBLE);
		
		loadEpisodes();
		((CNVideoActivity) getActivity()).getProviderInfo(this);
	}

	@Override
	public void notAuthenticated() {
		// The login view is dismissed and the list shown again, but no adapter is set here, so the
		// list keeps whatever it last displayed.
		Log.e(TAG, "User not authorized.");
		mTveLoginView.setVisibility(View.GONE);
		mDetailListView.setVisibility(View.VISIBLE);
		
		CNVideoApplication.getCNVideoActivity().hideProgressView();
	}
	
	// TVECheckAuthenticationListener implementations
	@Override
	public void authenticationCheckSuccess() {
		// Prefers the Episodes tab, and falls back to Clips with the selection flipped when no
		// episodes were fetched.
		mTveAuthenticated = true;
		
		mEpisodesButton.setSelected(true);
		mClipsButton.setSelected(false);
		
		if (mEpisodesList != null && mEpisodesList.size() > 0) {
			loadEpisodes();
		} else {
			mEpisodesButton.setSelected(false);
			mClipsButton.setSelected(true);
			
			loadClips();
		}
		// The partner image update is posted to the UI thread because this callback's thread is
		// not known here.
		if (getActivity() != null && ((CNVideoActivity)getActivity()).getCobrandingImage() != null) {
			getActivity().runOnUiThread(new Runnable() {
				
				@Override
				public void run() {
					mTvePartnerImage.setImageUrl(((CNVideoActivity) getActivity()).getCobrandingImage().getUrl());
					mTvePartnerImage.requestLayout();
				}
			});
		}
		
		((CNVideoActivity) getActivity()).getProviderInfo(this);
		((CNVideoActivity) getActivity()).removeTVECheckAuthenticationListener(this);
	}

	/**
	 * Unauthenticated users start on the Clips tab, which holds only sneak peeks and free clips.
	 */
	@Override
	public void authenticationCheckFail() {
		Log.e(TAG, "User not authenticated.");
		mEpisodesButton.setSelected(false);
		mClipsButton.setSelected(true);
		
		loadClips();
		
		((CNVideoActivity) getActivity()).removeTVECheckAuthenticationListener(this);
	}
	
	// TVEProviderInfoListener implementations
	@Override
	public void selectedProvider(Provider mvpd) {
		
		// Prefers the image from getCobrandImage(true) and falls back to false. When neither
		// exists, the partner image is left unchanged.
		if (mTvePartnerImage != null) {

			Image img = mvpd.getCobrandImage(true);
			if (img == null) {
				img = mvpd.getCobrandImage(false);
			}
			
			if (img != null) {
				mTvePartnerImage.setImageUrl(img.getUrl());
			}
		}
		((CNVideoActivity) getActivity()).removeTVEProviderInfoListener(this);
	}
	
	@Override
	public void providerSet() {
		// Both this callback and authenticationCheckProviderSet refresh the partner image from the
		// activity's current cobranding image, on the UI thread, and only while the fragment is
		// attached.
		if (getActivity() != null && ((CNVideoActivity)getActivity()).getCobrandingImage() != null) {
			getActivity().runOnUiThread(new Runnable() {
				
				@Override
				public void run() {
					mTvePartnerImage.setImageUrl(((CNVideoActivity) getActivity()).getCobrandingImage().getUrl());
					mTvePartnerImage.requestLayout();
				}
			});
		}
	}

	@Override
	public void authenticationCheckProviderSet() {
		if (getActivity() != null && ((CNVideoActivity)getActivity()).getCobrandingImage() != null) {
			getActivity().runOnUiThread(new Runnable() {
				
				@Override
				public void run() {
					mTvePartnerImage.setImageUrl(((CNVideoActivity) getActivity()).getCobrandingImage().getUrl());
					mTvePartnerImage.requestLayout();
				}
			});
		}
	}
}
