/*
 * Shows a list of new episodes behind TVE authentication, with a partner header above the list.
 * When online, onCreate asks the activity to authenticate with this fragment as the listener.
 * authenticated() hides the login view, fetches the episode feed and requests provider info. The
 * fetched XML is parsed into mEpisodesList, and loadEpisodes binds it to the list and restores the
 * saved scroll position. notAuthenticated() and fetch failures show the login view, whose button
 * restarts authentication. The provider callbacks load the cobranding image into the header, and
 * tapping an episode opens the full-screen player.
 */
package com.valdano.cnvideoapp.fragments;

import android.content.Intent;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;

import com.valdano.android.adobe.Provider;
import com.valdano.cnvideoapp.CNVideoActivity;
import com.valdano.cnvideoapp.CNVideoApplication;
import com.valdano.cnvideoapp.FullScreenCVPActivity;
import com.valdano.cnvideoapp.R;
import com.valdano.cnvideoapp.adapters.VideoListViewAdapter;
import com.valdano.cnvideoapp.data.EpisodeItem;
import com.valdano.cnvideoapp.images.SmartImageView;
import com.valdano.cnvideoapp.network.NetworkClient;
import com.valdano.cnvideoapp.network.NetworkClientListener;
import com.valdano.cnvideoapp.omniture.OmnitureHelper;
import com.valdano.cnvideoapp.tve.TVEAuthenticationFlowListener;
import com.valdano.cnvideoapp.tve.TVEProviderInfoListener;

import java.util.List;

public class NewEpisodesFragment extends Fragment implements TVEAuthenticationFlowListener, TVEProviderInfoListener {

    private static final String TAG = "NewEpisodesFragment";

    private ListView mEpisodeListView;
    private Button mTveLoginButton;
    private View mTveLoginView;
    /**
     * Null until a fetch succeeds and parsing returns a list; loadEpisodes does nothing while it
     * is null.
     */
    private List<EpisodeItem> mEpisodesList;
    private View mTvePartnerContainer;
    private SmartImageView mTvePartnerImage;
    /**
     * First visible list position, captured in onPause and reapplied after the adapter is rebuilt;
     * holds -1 until the first pause.
     */
    private int mSavedVisibleIndex = -1;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View newEpisodesFragment = inflater.inflate(R.layout.fragment_new_episodes, container, false);

        mEpisodeListView = (ListView) newEpisodesFragment.findViewById(R.id.episode_clips_list_view);

        mTveLoginView = newEpisodesFragment.findViewById(R.id.tve_login);
        mTveLoginButton = (Button) mTveLoginView.findViewById(R.id.btn_login);

        // The list is passed as parent only to get layout params; attachToRoot is false because
        // addHeaderView attaches it below.
        View tvePartnerHeader = inflater.inflate(R.layout.tve_partner_header, mEpisodeListView, false);
        mTvePartnerContainer = tvePartnerHeader.findViewById(R.id.tve_partner_container);
        mTvePartnerImage = (SmartImageView) tvePartnerHeader.findViewById(R.id.partner_image);

        // With a header added, the list wraps its adapter in a HeaderViewListAdapter and shifts
        // every episode position by one, which the click handler undoes. The header is added here,
        // before loadEpisodes sets any adapter.
        mEpisodeListView.addHeaderView(tvePartnerHeader);

        // Must run after the views above are assigned, since it attaches listeners to them.
        initViewElements();
        CNVideoApplication.getCNVideoActivity().showSectionHeader("NEW EPISODES");

        return newEpisodesFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Authentication is requested only when online, and its result arrives through this
        // fragment's listener callbacks. Offline, the no-internet screen is shown and nothing is
        // requested.
        if (CNVideoApplication.getCNVideoActivity().hasInternet()) {
            ((CNVideoActivity)getActivity()).getTVEAuthentication(this);
            CNVideoApplication.getCNVideoActivity().showProgressView();
        } else {
            CNVideoApplication.getCNVideoActivity().showNoInternetFragment();
        }

    }

    @Override
    public void onPause() {
        super.onPause();
        if (mEpisodeListView != null) {
            mSavedVisibleIndex = mEpisodeListView.getFirstVisiblePosition();
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // Sends a page view on every resume; an empty MVPD or user id is reported as "no mvpd
        // set".
        OmnitureHelper.onPageView("ctn:watchcn:/watch/featured episode/", "watch",
                "ayakm|cartoon network|cartoon network|watch cn|watch|featured episodes", "", "watch:featured episode",
                "", "does not require authentication", "portrait",
                ((CNVideoActivity)getActivity()).getCurrentMvpId().equals("") ? "no mvpd set" : ((CNVideoActivity)getActivity()).getCurrentMvpId(),
                ((CNVideoActivity)getActivity()).getCurrentUserId().equals("") ? "no mvpd set" : ((CNVideoActivity)getActivity()).getCurrentUserId());

        // Connectivity is checked again on each resume, not only at creation.
        if (!CNVideoApplication.getCNVideoActivity().hasInternet()) {
            CNVideoApplication.getCNVideoActivity().showNoInternetFragment();
        }

    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onDestroy() {

        // Hides any progress still shown for a pending load, then unregisters this fragment as the
        // authentication listener.
        CNVideoApplication.getCNVideoActivity().hideProgressView();

        ((CNVideoActivity)getActivity()).removeTVEAuthenticationFlowListener(this);

        super.onDestroy();
    }

    private void initViewElements() {
        // Retries the whole flow: the outcome comes back through authenticated() or
        // notAuthenticated().
        mTveLoginButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CNVideoApplication.getCNVideoActivity().showProgressView();
                ((CNVideoActivity)getActivity()).getTVEAuthentication(NewEpisodesFragment.this);
            }
        });

        mEpisodeListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View clickedView, int position, long viewOffset) {

                // position 0 is the partner header
                if (position > 0) {

                    // The adapter seen by the click is the header wrapper, so the episode adapter
                    // is unwrapped from it.
                    VideoListViewAdapter vlva = (VideoListViewAdapter)((HeaderViewListAdapter)adapterView.getAdapter()).getWrappedAdapter();
                    EpisodeItem epItem = vlva.getItem(position - 1);

                    // Items with a null or empty ID are not playable here, so the tap is ignored.
                    if (epItem.ID != null && epItem.ID.length() > 0) {
                        String videoId;
                        // A clips-only adapter plays the first segment's ID instead of the
                        // episode's own ID.
                        if (vlva.isClipsOnly()) {
                            videoId = epItem.segments[0].ID;
                        } else {
                            videoId = epItem.ID;
                        }

                        // The player receives the video id plus title and tracking values;
                        // auth_required is always true from this screen.
                        Intent cvpIntent = new Intent(getActivity(), FullScreenCVPActivity.class);
                        cvpIntent.putExtra("video_id", videoId);
                        cvpIntent.putExtra("auth_required", true);
                        cvpIntent.putExtra("video_title", epItem.title);
                        cvpIntent.putExtra("collection_title", epItem.collectionTitle);
                        cvpIntent.putExtra("omniture_page_name", "ctn:watchcn:/watch/featured episode/");
                        cvpIntent.putExtra("omniture_site_section", "watch");
                        cvpIntent.putExtra("omniture_subsection", "ayakm|cartoon network|cartoon network|watch cn|watch|featured episodes");
                        getActivity().startActivity(cvpIntent);
                    }
                }
            }
        });

    }

    /**
     * A failure is logged; while attached, the progress view is hidden and the login view is shown
     * for a retry.
     */
    private void fetchEpisodes() {
        // The progress view stays up until loadEpisodes finishes or the failure callback hides it.
        CNVideoApplication.getCNVideoActivity().showProgressView();
        NetworkClient.fetchNewEpisodes(new NetworkClientListener() {
            @Override
            public void success(String data) {
                // The parsed list is stored before loadEpisodes runs, because loadEpisodes reads
                // the field rather than taking a parameter.
                mEpisodesList = EpisodeItem.parseEpisodesXML(data);
                loadEpisodes();
            }

            @Override
            public void failure(Throwable throwable) {
                Log.e(TAG, "Error fetching episodes - " + Log.getStackTraceString(throwable));
                // A null activity means the fragment is detached, so no views are touched.
                if (getActivity() != null) {
                    mTveLoginView.setVisibility(View.VISIBLE);
                    CNVideoApplication.getCNVideoActivity().hideProgressView();
                }
            }
        });
    }

    private void loadEpisodes() {

        // Skips all work when the fragment is detached or parsing yielded no list.
        if (getActivity() != null && mEpisodesList != null) {

            // The partner header is revealed only once episodes are available.
            mTvePartnerContainer.setVisibility(View.VISIBLE);

            mEpisodeListView.setAdapter(new VideoListViewAdapter(getActivity(), mEpisodesList, false));

            // Posted so the selection is applied after the list has taken the new adapter. For
            // example, paused at row 5, the rebuilt list reopens at row 5.
            mEpisodeListView.post(new Runnable() {
                @Override
                public void run() {
                    mEpisodeListView.setSelection(mSavedVisibleIndex);
                }
            });

            CNVideoApplication.getCNVideoActivity().hideProgressView();

        }
    }

    @Override
    public void authenticated() {
        // Swaps the login view for the list, then starts the episode fetch and the provider-info
        // request one after the other.
        mTveLoginView.setVisibility(View.GONE);
        mEpisodeListView.setVisibility(View.VISIBLE);
        fetchEpisodes();
        ((CNVideoActivity) getActivity()).getProviderInfo(this);
    }

    @Override
    public void notAuthenticated() {
        // Leaves the login view visible so the user can retry with the button.
        Log.e(TAG, "User not authenticated.");
        mTveLoginView.setVisibility(View.VISIBLE);
        CNVideoApplication.getCNVideoActivity().hideProgressView();
    }

    @Override
    public void selectedProvider(Provider mvpd) {
        // Works only while attached and only when the activity has a cobranding image. The view
        // update is run on the UI thread whatever thread calls this.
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
    public void providerSet() {
        // Same image update as selectedProvider, for when the provider is set rather than
        // selected.
        if (getActivity() != null && ((CNVideoActivity) getActivity()).getCobrandingImage() != null) {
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
