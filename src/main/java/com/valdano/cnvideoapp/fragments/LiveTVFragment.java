/*
 * Gates live TV playback behind the activity's TVE authentication flow. onCreate starts the flow
 * when online and shows the shared progress view. The flow's callbacks then either show the login
 * container, or hide it, reveal the watch-now container and start FullScreenCVPActivity
 * automatically at most once per fragment instance. The login button restarts the flow, and
 * onDestroy hides progress and unregisters the listener.
 */
package com.valdano.cnvideoapp.fragments;

import android.content.Intent;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.valdano.cnvideoapp.CNVideoActivity;
import com.valdano.cnvideoapp.CNVideoApplication;
import com.valdano.cnvideoapp.FullScreenCVPActivity;
import com.valdano.cnvideoapp.R;
import com.valdano.cnvideoapp.omniture.OmnitureHelper;
import com.valdano.cnvideoapp.tve.TVEAuthenticationFlowListener;

public class LiveTVFragment extends Fragment implements TVEAuthenticationFlowListener {
	
	private static final String TAG = "LiveTVFragment";
	
	// TVE
	private View mTveLoginContainer;
	private View mTveLoginView;
	private Button mTveLoginButton;
	/**
	 * Set only by authenticated(). Until it is true, the watch-now button does nothing.
	 */
	private boolean mTveAuthenticated = false;
	/**
	 * Guards the automatic launch in authenticated(), so repeated success callbacks start the
	 * player only once. The watch-now button does not check it.
	 */
	private boolean mCvpLaunched = false;
	
	private View mWatchNowContainer;
	private Button mWatchNowButton;
	
	public LiveTVFragment() {

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		View liveTVFragmentView = inflater.inflate(R.layout.fragment_live_tv, container, false);
		
		mTveLoginContainer = liveTVFragmentView.findViewById(R.id.tve_login_container);
		mTveLoginView = liveTVFragmentView.findViewById(R.id.tve_login);
		// The login button sits inside the login view, so it is looked up there rather than in the
		// root.
		mTveLoginButton = (Button) mTveLoginView.findViewById(R.id.btn_login);
		
		mWatchNowContainer = liveTVFragmentView.findViewById(R.id.watch_now_container);
		mWatchNowButton = (Button) liveTVFragmentView.findViewById(R.id.btn_watch_live);
		
		mTveLoginButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				// Progress is shown before the flow starts. authenticated() or notAuthenticated()
				// hides it again.
				CNVideoApplication.getCNVideoActivity().showProgressView();
				((CNVideoActivity) getActivity()).getTVEAuthentication(LiveTVFragment.this);
			}
		});
		
		mWatchNowButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				// Taps made before authentication are ignored without feedback.
				if (mTveAuthenticated) {
					
					Intent cvpIntent = new Intent(getActivity(), FullScreenCVPActivity.class);
					// These extras match the automatic launch in authenticated(), so keep both
					// lists in step when changing either.
					cvpIntent.putExtra("auth_required", true);
					cvpIntent.putExtra("live_tv", true);
					cvpIntent.putExtra("video_title", "Cartoon Network Live");
					cvpIntent.putExtra("collection_title", "Cartoon Network Live");
					cvpIntent.putExtra("omniture_page_name", "ctn:watchcn:/watch/live tv");
					cvpIntent.putExtra("omniture_site_section", "watch");
					cvpIntent.putExtra("omniture_subsection", "ayakm|cartoon network|cartoon network|watch cn|watch|live tv");
					getActivity().startActivity(cvpIntent);
				}
			}
		});
		
		CNVideoApplication.getCNVideoActivity().showSectionHeader("LIVE TV");
		
		return liveTVFragmentView;
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	
		// The flow's callbacks touch the containers found in onCreateView, so they rely on
		// arriving after the view exists.
		if (CNVideoApplication.getCNVideoActivity().hasInternet()) {
			((CNVideoActivity) getActivity()).getTVEAuthentication(this);
			
			// Show progress
			CNVideoApplication.getCNVideoActivity().showProgressView();
		}
		else {
			CNVideoApplication.getCNVideoActivity().showNoInternetFragment();
		}
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onResume() {
		super.onResume();
		
		if (CNVideoApplication.getCNVideoActivity().hasInternet()) {
			// Logs the page view only when online. An empty MVP ID or user ID is reported as the
			// fixed fallback string.
			OmnitureHelper.onPageView("ctn:watchcn:/watch/live tv", 
					"watch", 
					"ayakm|cartoon network|cartoon network|watch cn|watch|live tv", 
					"", 
					"watch:live tv", 
					"", 
					"does not require authentication", 
					"portrait", 
					((CNVideoActivity) getActivity()).getCurrentMvpId().equals("") ? "no mvpd set" : ((CNVideoActivity) getActivity()).getCurrentMvpId(), 
					((CNVideoActivity) getActivity()).getCurrentUserId().equals("") ? "no mvpd set" : ((CNVideoActivity) getActivity()).getCurrentUserId());
		}
		else {
			CNVideoApplication.getCNVideoActivity().showNoInternetFragment();
		}
	}

	@Override
	public void onStop() {
		super.onStop();
	}

	@Override
	public void onDestroy() {
		
		// Clears progress in case the flow never called back, so it does not outlive the fragment.
		CNVideoApplication.getCNVideoActivity().hideProgressView();
		
		((CNVideoActivity) getActivity()).removeTVEAuthenticationFlowListener(this);
		super.onDestroy();
	}

	/* TVEAuthenticationFlowListener */
	
	@Override
	public void authenticated() {
		// Lets later watch-now taps open the player, and swaps the login container for the
		// watch-now one.
		mTveAuthenticated = true;
		mTveLoginContainer.setVisibility(View.GONE);
		mWatchNowContainer.setVisibility(View.VISIBLE);
		
		// Hide progress
		CNVideoApplication.getCNVideoActivity().hideProgressView();
		
		// Only the first success launches the player automatically; later ones just update the
		// views.
		if (!mCvpLaunched) {
			mCvpLaunched = true;
			Intent cvpIntent = new Intent(getActivity(), FullScreenCVPActivity.class);
			cvpIntent.putExtra("auth_required", true);
			cvpIntent.putExtra("live_tv", true);
			cvpIntent.putExtra("video_title", "Cartoon Network Live");
			cvpIntent.putExtra("collection_title", "Cartoon Network Live");
			cvpIntent.putExtra("omniture_page_name", "ctn:watchcn:/watch/live tv");
			cvpIntent.putExtra("omniture_site_section", "watch");
			cvpIntent.putExtra("omniture_subsection", "ayakm|cartoon network|cartoon network|watch cn|watch|live tv");
			getActivity().startActivity(cvpIntent);
		}
	}

	@Override
	public void notAuthenticated() {
		// Shows the login prompt. The watch-now container keeps whatever visibility it already
		// had.
		Log.e(TAG, "User not authenticated.");
		mTveLoginContainer.setVisibility(View.VISIBLE);
		
		// Hide progress
		CNVideoApplication.getCNVideoActivity().hideProgressView();
	}

	/**
	 * A provider-set result changes nothing here, and progress stays until a success or failure
	 * callback.
	 */
	@Override
	public void providerSet() {
		
		// Do nothing
	}
}
