/*
 * Runs the app's startup chain each time the splash screen resumes with a connection, then tells
 * the activity the app is ready. The chain has three steps in a fixed order: load remote config,
 * then the feature-image card map, then the ad manager. A failed step is logged and the chain
 * moves on, so the app always reaches the ready call. The fragment also serves as the video
 * player's app-config source, answering from the loaded Config.
 */
package com.valdano.cnvideoapp.fragments;

import android.content.Context;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.valdano.android.AppConfigInfo;
import com.valdano.android.player.CvpPlayer;
import com.valdano.cnvideoapp.CNVideoApplication;
import com.valdano.cnvideoapp.R;
import com.valdano.cnvideoapp.data.AcardMap;
import com.valdano.cnvideoapp.data.Config;
import com.valdano.cnvideoapp.network.NetworkClient;
import com.valdano.cnvideoapp.network.NetworkClientListener;

import tv.freewheel.ad.AdManager;
import tv.freewheel.ad.interfaces.IAdManager;

public class SplashFragment extends Fragment implements AppConfigInfo
{
	private static final String TAG = "SplashFragment";

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState)
	{
		View splashFragmentView = inflater.inflate(R.layout.fragment_splash, container, false);
		
		return splashFragmentView;
	}

	@Override
	public void onResume()
	{
		super.onResume();
		if (CNVideoApplication.getCNVideoActivity()
				.hasInternet())
		{
			fetchConfig();
		}
		else
		{
			CNVideoApplication.getCNVideoActivity()
					.showNoInternetFragment();
		}
	}

	private void fetchConfig()
	{
		NetworkClient.fetchConfig(new NetworkClientListener()
		{
			@Override
			public void success(String data)
			{
				Config.loadConfigJsonString(data);
				// Registered only after Config is loaded, so the player reads the fetched values.
				CvpPlayer.setAppConfiguration(SplashFragment.this, Config
						.getCvpPlayerConfigUrl());
				loadAcardMap();
			}

			@Override
			public void failure(Throwable throwable)
			{
				Log.e(TAG, "Error downloading config using defaults - " + Log
						.getStackTraceString(throwable));
				// Config was not reloaded, so this uses whatever values Config already holds.
				CvpPlayer
						.setAppConfiguration(SplashFragment.this, Config.getCvpPlayerConfigUrl());
				loadAcardMap();
			}
		});
	}

	private void loadAcardMap()
	{
		NetworkClient.fetchCollectionsFeatureImageList(new NetworkClientListener()
		{
			@Override
			public void success(String data)
			{
				AcardMap.createAcardMap(data);
				loadFreeWheel();
			}

			@Override
			public void failure(Throwable throwable)
			{
				Log.e(TAG, "Error downloading A cards - " + Log.getStackTraceString(throwable));
				loadFreeWheel();
			}
		});
	}

	private void loadFreeWheel()
	{
		// The ad manager is created once per process and kept in the application. Later passes
		// through the chain skip setup and only signal readiness.
		if (CNVideoApplication.getAdManager() == null)
		{
			Context context = getApplicationContext();
			if (context == null)
			{
				// Detached: skip setup here; the chain runs again when a splash screen resumes.
				return;
			}
			IAdManager adManager = AdManager.getInstance(context);
			// Server and network come from Config, so this depends on fetchConfig having run
			// first.
			adManager.setServer(Config.getFreewheelServer());
			adManager.setNetwork(Config.getFreewheelNetworkId());

			CvpPlayer.setAdManager(adManager);
			CNVideoApplication.setAdManager(adManager);
			if (CNVideoApplication.getCNVideoActivity() != null)
			{
				CNVideoApplication.getCNVideoActivity().onAppReady();
			}
		}
		else
		{
			if (CNVideoApplication.getCNVideoActivity() != null)
			{
				CNVideoApplication.getCNVideoActivity().onAppReady();
			}
		}
	}

	/**
	 * Public entry that reruns only the final step, skipping the config and card fetches.
	 */
	public void onTVEInit()
	{
		loadFreeWheel();
	}

	// BEGIN -- AppConfigInfo methods
	@Override
	public String getAnalyticsContext()
	{
		return Config.getAnalyticsContext();
	}

	@Override
	public String getPlayerConfigContext()
	{
		return "tve_android_v2";
	}

	@Override
	public String getPropertyName()
	{
		return Config.getCvpPropertyId();
	}

	@Override
	public Context getApplicationContext()
	{
		// Returns null once the fragment is detached. loadFreeWheel relies on that to stop early.
		return getActivity() != null ? getActivity().getApplicationContext() : null;
	}

	// END -- AppConfigInfo methods
}
