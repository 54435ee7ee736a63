/*
 * Shows a list of links whose seventh entry toggles between Login and Logout to match TVE
 * authentication state. onResume starts an authentication check. Its callbacks, like those of a
 * login flow started from the list, rebuild the adapter with the matching last label. Taps
 * dispatch by position: 0 to 5 push a fragment or open the privacy policy. Position 6 reads its
 * own label to choose between starting the login flow and logging out. onDestroy hides progress
 * and unregisters both listeners.
 */
package com.valdano.cnvideoapp.fragments;

import android.os.Bundle;
import androidx.fragment.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.ListView;

import com.valdano.cnvideoapp.CNVideoActivity;
import com.valdano.cnvideoapp.CNVideoApplication;
import com.valdano.cnvideoapp.R;
import com.valdano.cnvideoapp.adapters.MoreItemsListViewAdapter;
import com.valdano.cnvideoapp.data.Config;
import com.valdano.cnvideoapp.tve.TVEAuthenticationFlowListener;
import com.valdano.cnvideoapp.tve.TVECheckAuthenticationListener;

public class MoreFragment extends Fragment implements TVECheckAuthenticationListener, TVEAuthenticationFlowListener {

	private static final String TAG = "MoreFragment";
	
	private WebView mTveWebView;
	
	private ListView mItemsListView;
	
	private String[] MORE_ITEMS;
	
	public MoreFragment() {

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View moreFragmentView = inflater.inflate(R.layout.fragment_more, container, false);
		
		mItemsListView = (ListView) moreFragmentView.findViewById(R.id.more_list_view);
		// Dispatch is by position, so reordering the label arrays in this class means reordering
		// these cases too.
		mItemsListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				switch (position) {
				case 0:
					// Schedule
					ScheduleFragment sf = new ScheduleFragment();
					CNVideoApplication.getCNVideoActivity().pushFragOnStack(sf);
					break;
				case 1:
					// Help
					GenericWebviewFragment gwf = new GenericWebviewFragment();
					gwf.setSectionTitle("HELP");
					gwf.setUrlToLoad(Config.getHelpUrl());
					CNVideoApplication.getCNVideoActivity().pushFragOnStack(gwf);
					break;
				case 2:
					// About
					AboutFragment af = new AboutFragment();
					CNVideoApplication.getCNVideoActivity().pushFragOnStack(af);
					break;
				case 3:
					// Terms of Use
					gwf = new GenericWebviewFragment();
					gwf.setSectionTitle("TERMS OF USE");
					gwf.setUrlToLoad(Config.getTermsOfUseUrl());
					CNVideoApplication.getCNVideoActivity().pushFragOnStack(gwf);
					break;
				case 4:
					// Privacy Policy
					CNVideoApplication.getCNVideoActivity().launchPrivacyPolicy(null);
					break;
				case 5:
					// Feedback
					gwf = new GenericWebviewFragment();
					gwf.setSectionTitle("FEEDBACK");
					gwf.setUrlToLoad(Config.getFeedbackUrl());
					CNVideoApplication.getCNVideoActivity().pushFragOnStack(gwf);
					break;
				// Position 6 decides by its current label: "Login" starts the flow and shows
				// progress, and any other label logs out.
				case 6:
					// Login/Logout
					if (mItemsListView.getAdapter().getItem(6).equals("Login")) {
						// Login
						((CNVideoActivity) getActivity()).getTVEAuthentication(MoreFragment.this);
						
						// Show progress
						CNVideoApplication.getCNVideoActivity().showProgressView();
					}
					else {
						// Logout
						((CNVideoActivity) getActivity()).logout();
						// After logout the list is rebuilt here with Login, without waiting for
						// any callback.
						String[] itemsToShow = new String[]{
								"Schedule",
								"Help",
								"About",
								"Terms of Use",
								"Privacy Policy",
								"Feedback",
								"Login"
						};
						mItemsListView.setAdapter(new MoreItemsListViewAdapter(getActivity(), itemsToShow));
					}
					break;
				}
			}
		});
		
		CNVideoApplication.getCNVideoActivity().showSectionHeader("More");
		
		return moreFragmentView;
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onResume() {
		super.onResume();
		
		// Every resume rechecks authentication so the last entry reflects the current state.
		// Offline shows the no-internet screen and leaves the list as it is.
		if (CNVideoApplication.getCNVideoActivity().hasInternet()) {
			((CNVideoActivity) getActivity()).checkTVEAuthentication(this);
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
		
		// Hides progress left by a login flow that is still pending, and removes the flow and check
		// listeners before the fragment goes away.
		CNVideoApplication.getCNVideoActivity().hideProgressView();
		
		((CNVideoActivity) getActivity()).removeTVEAuthenticationFlowListener(this);
		((CNVideoActivity) getActivity()).removeTVECheckAuthenticationListener(this);
		super.onDestroy();
	}

	/* TVEAuthenticationFlowListener */

	@Override
	public void authenticated() {
		// On login-flow success, the last entry becomes Logout and the progress shown when the
		// flow started is hidden, only while attached.
		if (getActivity() != null) {
			String[] itemsToShow = new String[]{
					"Schedule",
					"Help",
					"About",
					"Terms of Use",
					"Privacy Policy",
					"Feedback",
					"Logout"
			};
			mItemsListView.setAdapter(new MoreItemsListViewAdapter(getActivity(), itemsToShow));
			
			// Hide progress
			CNVideoApplication.getCNVideoActivity().hideProgressView();
		}
	}

	@Override
	public void notAuthenticated() {
		// On login-flow failure, Login stays as the last entry and progress is hidden, only while
		// attached.
		Log.e(TAG, "User not authenticated.");
		
		if (getActivity() != null) {
			String[] itemsToShow = new String[]{
					"Schedule",
					"Help",
					"About",
					"Terms of Use",
					"Privacy Policy",
					"Feedback",
					"Login"
			};
			mItemsListView.setAdapter(new MoreItemsListViewAdapter(getActivity(), itemsToShow));
			
			// Hide progress
			CNVideoApplication.getCNVideoActivity().hideProgressView();
		}
	}

	/**
	 * Provider-set flow results change nothing. Any progress stays until another flow callback or
	 * onDestroy.
	 */
	@Override
	public void providerSet() {
		
		// Do nothing
	}

	/**
	 * Check callbacks build the same lists as the flow callbacks but leave progress alone, and
	 * they unregister as check listener once answered.
	 */
	@Override
	public void authenticationCheckSuccess() {
		if (getActivity() != null) {
			String[] itemsToShow = new String[]{
					"Schedule",
					"Help",
					"About",
					"Terms of Use",
					"Privacy Policy",
					"Feedback",
					"Logout"
			};
			mItemsListView.setAdapter(new MoreItemsListViewAdapter(getActivity(), itemsToShow));
			((CNVideoActivity) getActivity()).removeTVECheckAuthenticationListener(this);
		}
	}

	/**
	 * A failed check shows Login and, like the success case, removes this fragment as check
	 * listener.
	 */
	@Override
	public void authenticationCheckFail() {
		if (getActivity() != null) {
			String[] itemsToShow = new String[]{
					"Schedule",
					"Help",
					"About",
					"Terms of Use",
					"Privacy Policy",
					"Feedback",
					"Login"
			};
			mItemsListView.setAdapter(new MoreItemsListViewAdapter(getActivity(), itemsToShow));
			((CNVideoActivity) getActivity()).removeTVECheckAuthenticationListener(this);
		}
	}

	/**
	 * Provider-set check results leave the list unchanged.
	 */
	@Override
	public void authenticationCheckProviderSet() {
		
		// Do nothing
	}
}
