/*
 * Shows a web page inside a fragment. The host sets a section title and a URL through the setters
 * before the view is built; onCreateView inflates the layout and puts the title in the activity
 * header, and onResume loads the URL each time the fragment resumes. When the URL equals the
 * feedback address from Config, a custom user agent with app version, device model, OS release,
 * API level and display size is set before loading. With no connection the activity's no-internet
 * screen is shown instead.
 */
package com.valdano.cnvideoapp.fragments;

import android.annotation.SuppressLint;
import android.os.Build;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.valdano.cnvideoapp.CNVideoApplication;
import com.valdano.cnvideoapp.R;
import com.valdano.cnvideoapp.data.Config;

public class GenericWebviewFragment extends Fragment
{

	// Constant to access logs with certain tag
	private final static String TAG = "GenericWebviewFragment";

	// web view that shows the content of the given url
	private WebView mContentWebview;
	/**
	 * Read only in onCreateView, so it must be set before the view is created to reach the header.
	 */
	private String mSectionTitle;
	/**
	 * Null means nothing is loaded on resume.
	 */
	private String mUrlToLoad;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		// get the main view
		View webviewFragmentView = inflater.inflate(R.layout.fragment_generic_webview, container, false);
		mContentWebview = (WebView) webviewFragmentView.findViewById(R.id.content_webview);

		// Requests focus on press and release when the view lacks it; returning false leaves the
		// event for the web view's own handling.
		mContentWebview.setOnTouchListener(new View.OnTouchListener()
		{
			@Override
			public boolean onTouch(View v, MotionEvent event)
			{
				switch (event.getAction())
				{
					case MotionEvent.ACTION_UP:
					case MotionEvent.ACTION_DOWN:
						if (!v.hasFocus())
						{
							v.requestFocus();
						}
						break;
				}
				return false;
			}
		});

		// change the section header
		if (mSectionTitle != null)
		{
			CNVideoApplication.getCNVideoActivity().showSectionHeader(mSectionTitle);
		}

		return webviewFragmentView;
	}

	@Override
	public void onPause()
	{
		super.onPause();
	}

	@SuppressLint("SetJavaScriptEnabled")
	@Override
	public void onResume()
	{
		super.onResume();
		// Checked on every resume, so the page loads again each time the fragment returns to the
		// foreground.
		if (CNVideoApplication.getCNVideoActivity().hasInternet())
		{
			if (mUrlToLoad != null)
			{
				if (mUrlToLoad.equals(Config.getFeedbackUrl()))
				{
					String osVersion = Build.VERSION.RELEASE;
					String osLevel = "" + Build.VERSION.SDK_INT;
					String device = Build.DEVICE;
					String product = Build.PRODUCT;
					String deviceModel = Build.MODEL;
					String app_version_name = "";
					int app_version_code = -1;

					try
					{
						app_version_name = getActivity().getPackageManager().getPackageInfo(getActivity().getPackageName(), 0).versionName;
						// If the package lookup throws, the name stays empty and the code stays
						// -1, so the agent shows (-1) in that slot.
						app_version_code = getActivity().getPackageManager().getPackageInfo(getActivity().getPackageName(), 0).versionCode;
					} catch (Exception e)
					{
						Log.e(TAG, "Error getting app info - " + Log.getStackTraceString(e));
					}

					DisplayMetrics metrics = new DisplayMetrics();
					// Pixel size of the default display as the window manager reports it.
					getActivity().getWindowManager().getDefaultDisplay().getMetrics(metrics);
					String width = "" + metrics.widthPixels;
					String height = "" + metrics.heightPixels;

					// For version name 2.1, code 15, model X1, release 4.4, level 19 and a
					// 1080x1776 display, the text after the fixed prefix reads 2.1(15) (Android;
					// X1 Android 4.4; level:19) Device usable resolution: 1080x1776.
					String user_agent = "CNVideo/" + app_version_name + "(" + app_version_code + ")" + " (Android; " + deviceModel + " Android " + osVersion + "; level:" + osLevel + ")" + " Device usable resolution: " + width + "x" + height;

					mContentWebview.getSettings().setUserAgentString(user_agent);
				}

				// turn on JS (should be off by default)
				mContentWebview.getSettings().setJavaScriptEnabled(true);

				// load the given url
				mContentWebview.loadUrl(mUrlToLoad);
			}
		} else
		{
			CNVideoApplication.getCNVideoActivity().showNoInternetFragment();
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
		super.onDestroy();
	}

	// Setters for this fragment
	public void setSectionTitle(String section)
	{
		mSectionTitle = section;
	}

	public void setUrlToLoad(String url)
	{
		mUrlToLoad = url;
	}

}
