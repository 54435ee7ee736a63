/*
 * A full-screen settings dialog that shows a navigation list and swaps it for one content view at
 * a time inside the same container. A section can be set before the dialog is created: setSection
 * only records it, and onCreate builds the section cache and then displays it. Each section view
 * is created on first request and cached, so going back to a section reuses its view. Back steps
 * from a section to the nav, and from the nav it closes the dialog. The close button also saves
 * the push-notification toggle.
 */
package com.valdano.cnvideoapp.apps.go.settings;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;

import com.jalsator.delegates.OnCloseListener;
import com.jalsator.intents.URLIntent;
import com.jalsator.utils.DependencyUtil;
import com.jalsator.widget.UIComponent;
import com.google.inject.Inject;
import com.playhaven.android.view.FullScreen;
import com.valdano.cnvideoapp.R;
import com.valdano.cnvideoapp.apps.go.Model;
import com.valdano.cnvideoapp.apps.go.settings.constants.SettingsSection;
import com.valdano.cnvideoapp.apps.go.settings.content.AbstractUISettingsContent;
import com.valdano.cnvideoapp.apps.go.settings.content.UIClosedCaptions;
import com.valdano.cnvideoapp.apps.go.settings.content.UIFAQ;
import com.valdano.cnvideoapp.apps.go.settings.content.UIPrivacy;
import com.valdano.cnvideoapp.apps.go.settings.content.UITerms;
import com.valdano.cnvideoapp.pushnotifications.LocalPushNotificationManager;

import java.util.HashMap;

public class UISettingsDialog extends Dialog implements UISettingsNav.SectionSelectedListener
{
	protected SettingsSection m_section;

	protected UIComponent m_uiContent;
	protected View m_uiCloseBtn;
	protected View m_uiBackBtn;

	protected UISettingsNav m_uiNav;

	protected OnCloseListener m_closeListener;

	/**
	 * Cache of section views. It stays null until onCreate, so doSectionChange does nothing before
	 * the dialog is created.
	 */
	protected HashMap<SettingsSection, UIComponent> m_sections;

	@Inject
	protected Model m_model;

	@Inject
	protected LocalPushNotificationManager m_localPushNotificationManager;

	public UISettingsDialog(Context p_context)
	{
		super(p_context, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
	}

	public static UISettingsDialog create(Context p_context)
	{
		return new UISettingsDialog(p_context);
	}

	public static UISettingsDialog create(Context p_context, SettingsSection p_section)
	{
		return new UISettingsDialog(p_context).setSection(p_section);
	}

	public static UISettingsDialog create(Context p_context, SettingsSection p_section, OnCloseListener p_closeListener)
	{
		return new UISettingsDialog(p_context).setSection(p_section).setOnCloseListener(p_closeListener);
	}

	public UISettingsDialog setOnCloseListener(OnCloseListener p_value)
	{
		m_closeListener = p_value;
		return this;
	}

	public UISettingsDialog setSection(SettingsSection p_value)
	{
		// Choosing the current section again is ignored. onContentBackClicked resets m_section to
		// null, so the same section can be shown again after going back.
		if (p_value != m_section)
		{
			m_section = p_value;
			doSectionChange();
		}

		return this;
	}

	/**
	 * Notifies the listener before dismissing, so the listener runs while the dialog is still
	 * showing.
	 */
	public UISettingsDialog close()
	{
		if(m_closeListener != null)
		{
			m_closeListener.onClosed();
		}

		dismiss();

		return this;
	}

	public UISettingsDialog open()
	{
		show();

		return this;
	}

	@Override
	public void onSectionSelected(SettingsSection p_value)
	{
		// MORE_APPS opens the configured more-apps URL instead of a content view, because
		// getSectionController builds no view for it.
		if(p_value == SettingsSection.MORE_APPS)
		{
			//playhaven event "moreApps activated"
			URLIntent.createAndStart(getContext(), m_model.config.info.moreApps);
			FullScreen.createIntent(getContext().getApplicationContext(), "cn_moreapps", 0);
		}
		else {
			setSection(p_value);
		}
	}

	/**
	 * Builds a new view for TERMS, PRIVACY, FAQ or CLOSED_CAPTIONS, and returns null for any other
	 * section.
	 */
	protected UIComponent getSectionController(SettingsSection p_section)
	{
		Context ctx = getContext();
		AbstractUISettingsContent view = null;

		switch (p_section) {
			case TERMS:
				view = new UITerms(ctx);
				break;
			case PRIVACY:
				view = new UIPrivacy(ctx);
				break;
			case FAQ:
				view = new UIFAQ(ctx);
				break;
			case CLOSED_CAPTIONS:
				view = new UIClosedCaptions(ctx);
				break;
		}

		return view;
	}

	protected void doSectionChange()
	{
		if (m_sections != null)
		{
			// Each section's view is built once and kept for later visits.
			if (!m_sections.containsKey(m_section))
			{
				m_sections.put(m_section, getSectionController(m_section));
			}

			showContent(m_sections.get(m_section));
		}
	}

	protected void showContent(View p_view)
	{
		// This detaches the nav as well as any earlier section view. A View can have only one
		// parent, so a cached view must be removed before it is added again. onBackPressed relies
		// on the nav's parent being null while content is showing.
		m_uiContent.removeAllViews();
		m_uiContent.addView(p_view);

        m_uiContent.setClipChildren(false);
        m_uiContent.setClipToPadding(false);

		m_uiBackBtn.setVisibility(View.VISIBLE);
	}

	@Override
	public void onBackPressed()
	{
		// The nav has a parent only while it sits in m_uiContent, so this branch means the nav is
		// visible. The listener is notified and the default back handling closes the dialog.
		if (m_uiNav.getParent() != null)
		{
			if(m_closeListener != null)
			{
				m_closeListener.onClosed();
			}

			super.onBackPressed();
		}
		else if (m_section != null)
		{
			onContentBackClicked();
		}

	}

	protected void onContentBackClicked()
	{
		// Clearing m_section lets setSection accept the same section on the next selection.
		m_section = null;

		m_uiContent.removeAllViews();
		m_uiContent.addView(m_uiNav);

		m_uiBackBtn.setVisibility(View.GONE);
	}

	@Override
	public void onCreate(Bundle p_state)
	{
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		Context ctx = getContext();
		// Injection fills m_model and m_localPushNotificationManager, which the close button and
		// the nav setup below read.
		DependencyUtil.inject(ctx, this);

		m_sections = new HashMap<SettingsSection, UIComponent>();

		setContentView(R.layout.settings);

		m_uiBackBtn = findViewById(R.id.backBtn);
		m_uiBackBtn.setVisibility(View.GONE);

		m_uiBackBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onContentBackClicked();
			}
		});

		m_uiCloseBtn = findViewById(R.id.closeBtn);
		m_uiCloseBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (m_closeListener != null)
				{
					m_closeListener.onClosed();
				}
				// Saves the toggle's current state to the notification manager whenever the dialog
				// is closed with this button.
				m_localPushNotificationManager.changeNotificationGlobalSetting(getContext(), m_uiNav.isGloablNotificationsEnabled());

				dismiss();
			}
		});

		m_uiNav = new UISettingsNav(ctx);
		m_uiNav.setSectionSelectedListener(this);
		// Seeds the nav's toggle from the stored global setting. If this checks it, the nav's
		// change listener also plays the bear bounce.
		m_uiNav.setGloablNotifications(m_localPushNotificationManager.isNotificationGlobalEnabled());

		m_uiContent = (UIComponent) findViewById(R.id.content);
		m_uiContent.addView(m_uiNav);

        m_uiContent.setClipToPadding(false);
        m_uiContent.setClipChildren(false);

        m_uiNav.setClipToPadding(false);
        m_uiNav.setClipChildren(false);

		// Shows a section that setSection or a factory chose before the dialog was created.
		if (m_section != null)
		{
			doSectionChange();
		}
	}
}
