/*
 * Builds its layout in code: a top bar with the logo and a hidden section title centred in one
 * frame, over a content frame that fills the rest of the screen. The content frame hosts both the
 * screens and a progress bar. Screens are swapped into the content frame through the support
 * fragment manager. The no-connection screen is laid on top under a tag, so it can be found and
 * removed. The running instance registers itself in CNVideoApplication when created and clears
 * that entry when destroyed.
 */
package com.valdano.cnvideoapp;

import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.jalsator.utils.AppUtil;
import com.valdano.cnvideoapp.data.Config;
import com.valdano.cnvideoapp.fragments.GenericWebviewFragment;
import com.valdano.cnvideoapp.fragments.NoInternetFragment;

/**
 * The first phone generation's main activity (written from its callers, the G1 screens): a top
 * bar with the logo or a section title over the screen area, where screens are pushed on a back
 * stack, a waiting indicator, and the no-connection screen. TVE sign-in comes from
 * TVEAuthBaseActivity.
 */
public class CNVideoActivity extends TVEAuthBaseActivity
{
	private static final String NO_INTERNET_TAG = "noInternet";
	private static final String CONTENT_ID_KEY = "contentId";

	/**
	 * A new id is generated for each instance; a restored instance takes the saved value instead,
	 * so fragments saved against the old container id find it again.
	 */
	private int m_contentId = View.generateViewId();
	private ImageView m_topLogo;
	private TextView m_sectionHeader;
	private ProgressBar m_progressView;
	private boolean m_destroyed;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		if (savedInstanceState != null)
		{
			// The id is read before super.onCreate, which restores the saved fragments, so the id
			// the container gets below matches the one they were saved with.
			m_contentId = savedInstanceState.getInt(CONTENT_ID_KEY, m_contentId);
		}
		super.onCreate(savedInstanceState);
		CNVideoApplication.setCNVideoActivity(this);

		LinearLayout root = new LinearLayout(this);
		root.setOrientation(LinearLayout.VERTICAL);
		FrameLayout topBar = new FrameLayout(this);
		m_topLogo = new ImageView(this);
		m_topLogo.setImageResource(R.drawable.onboarding_logo_cn);
		topBar.addView(m_topLogo, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
		m_sectionHeader = new TextView(this);
		m_sectionHeader.setVisibility(View.GONE);
		topBar.addView(m_sectionHeader, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
		root.addView(topBar, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		FrameLayout content = new FrameLayout(this);
		content.setId(m_contentId);
		m_progressView = new ProgressBar(this);
		m_progressView.setVisibility(View.GONE);
		content.addView(m_progressView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
		// A height of 0 with weight 1 lets the content frame take all the height left under the
		// top bar.
		root.addView(content, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));
		setContentView(root);
	}

	@Override
	protected void onSaveInstanceState(Bundle outState)
	{
		super.onSaveInstanceState(outState);
		outState.putInt(CONTENT_ID_KEY, m_contentId);
	}

	@Override
	protected void onDestroy()
	{
		m_destroyed = true;
		// Clears the shared reference only while it still points here, so a newer instance that
		// registered in its own onCreate is not cleared by this one's later onDestroy.
		if (CNVideoApplication.getCNVideoActivity() == this)
		{
			CNVideoApplication.setCNVideoActivity(null);
		}
		super.onDestroy();
	}

	public boolean hasDestroyed()
	{
		return m_destroyed;
	}

	public boolean hasInternet()
	{
		return AppUtil.hasInternetConnection(this);
	}

	/** The start-up chain (config, cards, ads) is done: the waiting indicator goes. */
	public void onAppReady()
	{
		hideProgressView();
	}

	/** Shows the screen over the current one; back returns to the one before. */
	public void pushFragOnStack(Fragment p_fragment)
	{
		// replace removes the fragments in the content frame, including the no-connection screen,
		// but not the progress bar, which is a plain view. The step goes on the back stack.
		// commitAllowingStateLoss lets it run after state has been saved, at the cost of the
		// change being lost on restore.
		getSupportFragmentManager().beginTransaction()
			.replace(m_contentId, p_fragment)
			.addToBackStack(null)
			.commitAllowingStateLoss();
	}

	public void showProgressView()
	{
		// Screens added later sit above the bar in the same frame, so it is brought to the front
		// before it shows.
		m_progressView.bringToFront();
		m_progressView.setVisibility(View.VISIBLE);
	}

	public void hideProgressView()
	{
		m_progressView.setVisibility(View.GONE);
	}

	public void showSectionHeader(String p_title)
	{
		m_sectionHeader.setText(p_title);
		m_sectionHeader.setVisibility(View.VISIBLE);
	}

	public void hideSectionHeader()
	{
		m_sectionHeader.setVisibility(View.GONE);
	}

	public void showTopLogo()
	{
		m_topLogo.setVisibility(View.VISIBLE);
	}

	public void hideTopLogo()
	{
		m_topLogo.setVisibility(View.GONE);
	}

	public void showNoInternetFragment()
	{
		// The tag lookup stops a second copy from being added. add, unlike replace, leaves the
		// current screen underneath, and this step is not put on the back stack.
		if (getSupportFragmentManager().findFragmentByTag(NO_INTERNET_TAG) != null) return;
		getSupportFragmentManager().beginTransaction()
			.add(m_contentId, new NoInternetFragment(), NO_INTERNET_TAG)
			.commitAllowingStateLoss();
	}

	public void dismissNoInternetFragment()
	{
		Fragment noInternet = getSupportFragmentManager().findFragmentByTag(NO_INTERNET_TAG);
		if (noInternet != null)
		{
			getSupportFragmentManager().beginTransaction().remove(noInternet).commitAllowingStateLoss();
		}
	}

	/** The privacy policy in the web screen: the given address, else the configured one. */
	public void launchPrivacyPolicy(String p_url)
	{
		GenericWebviewFragment privacy = new GenericWebviewFragment();
		privacy.setSectionTitle("PRIVACY POLICY");
		// A null address falls back to the configured privacy policy URL.
		privacy.setUrlToLoad(p_url != null ? p_url : Config.getPrivacyPolicyUrl());
		pushFragOnStack(privacy);
	}
}
