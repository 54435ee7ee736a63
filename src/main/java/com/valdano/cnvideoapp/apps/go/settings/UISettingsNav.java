/*
 * A settings menu view whose buttons report a chosen section to a single listener, plus a
 * push-notification toggle tied to an animated bear image. init inflates the layout and wires four
 * section buttons to onSectionClicked. The more-apps button skips the listener and starts a
 * PlayHaven full-screen activity itself. The toggle's state lives only in this view, and the owner
 * reads and writes it through setGloablNotifications and isGloablNotificationsEnabled. Those calls
 * need the toggle that init looks up.
 */
package com.valdano.cnvideoapp.apps.go.settings;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.OvershootInterpolator;
import android.widget.CompoundButton;
import android.widget.ToggleButton;

import com.jalsator.widget.UIComponent;
import com.google.inject.Inject;
import com.playhaven.android.view.FullScreen;
import com.valdano.cnvideoapp.R;
import com.valdano.cnvideoapp.apps.go.settings.constants.SettingsSection;
import com.valdano.cnvideoapp.pushnotifications.LocalPushNotificationManager;

import java.util.HashMap;

public class UISettingsNav extends UIComponent 
{
	protected View m_uiTermsBtn, m_uiPrivacyBtn, m_uiFAQBtn, m_uiClosedCaptionsBtn, m_uiMoreAppsBtn;
	protected HashMap<SettingsSection, View> m_buttonLookup;

	protected UIComponent m_bear;
	protected AnimatorSet m_bearBounce;
	protected SettingsSection m_section;
	protected ToggleButton m_globalNotificationsSwitch;

	protected SectionSelectedListener m_SectionSelectedListener;

	@Inject
	protected LocalPushNotificationManager m_localPushNotificationManager;

	public UISettingsNav(Context p_context) 
	{
		// The shorter constructors pass a null attribute set and a zero default style to the
		// three-argument form.
		this(p_context, null, 0);
	}
	
	public UISettingsNav(Context p_context, AttributeSet p_attrs) 
	{
		this(p_context, p_attrs, 0);
	}

	public UISettingsNav(Context p_context, AttributeSet p_attrs, int p_defStyle) 
	{
		super(p_context, p_attrs, p_defStyle);
	}

	public void setSectionSelectedListener(SectionSelectedListener p_value)
	{
		m_SectionSelectedListener = p_value;
	}

	public void setGloablNotifications(boolean p_bool)
	{
		// CompoundButton.setChecked calls the change listener when the state actually changes, so
		// going from unchecked to checked here also starts the bounce and selects the bear.
		m_globalNotificationsSwitch.setChecked(p_bool);
	}

	public boolean isGloablNotificationsEnabled()
	{
		return m_globalNotificationsSwitch.isChecked();
	}

	@Override
	protected void init()
	{
		super.init();
		
		final Context ctx = getContext();
		
		setContentView(R.layout.settings_nav_v2);
		
		m_uiClosedCaptionsBtn = findViewById(R.id.closedCaptionsBtn);
		m_uiClosedCaptionsBtn.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View view) {
				onSectionClicked(SettingsSection.CLOSED_CAPTIONS);
			}
		});
		
		m_uiFAQBtn = findViewById(R.id.faqBtn);
		m_uiFAQBtn.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View view) {
				onSectionClicked(SettingsSection.FAQ);
			}
		});
		
		m_uiMoreAppsBtn = findViewById(R.id.moreAppsBtn);
		// More apps skips the listener and starts the activity directly, with the placement name
		// read from string resources.
		m_uiMoreAppsBtn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v)
			{
				//playhaven event "moreApps activated"
				ctx.startActivity(FullScreen.createIntent(ctx.getApplicationContext(), ctx.getString(R.string.playhaven_placement_moreapps), 0));
			}
		});
		
		m_uiPrivacyBtn = findViewById(R.id.privacyBtn);
		m_uiPrivacyBtn.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View view) {
				onSectionClicked(SettingsSection.PRIVACY);
			}
		});
		
		m_uiTermsBtn = findViewById(R.id.termsBtn);
		m_uiTermsBtn.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View view) {
				onSectionClicked(SettingsSection.TERMS);
			}
		});

		// Maps the four listener-routed sections to their buttons; more apps has no entry.
		m_buttonLookup = new HashMap<SettingsSection, View>();
		m_buttonLookup.put(SettingsSection.CLOSED_CAPTIONS, m_uiClosedCaptionsBtn);
		m_buttonLookup.put(SettingsSection.FAQ, m_uiFAQBtn);
		m_buttonLookup.put(SettingsSection.PRIVACY, m_uiPrivacyBtn);
		m_buttonLookup.put(SettingsSection.TERMS, m_uiTermsBtn);
		
		m_bear = (UIComponent) findViewById(R.id.bear_image);
		m_bearBounce = getBearBounceAnimatorSet(m_bear);

		m_globalNotificationsSwitch = (ToggleButton) findViewById(R.id.push_notifications_switch);
		// Null on and off labels leave the toggle with no text in either state.
		m_globalNotificationsSwitch.setTextOff(null);
		m_globalNotificationsSwitch.setTextOn(null);
		m_globalNotificationsSwitch.setText(null);
		m_globalNotificationsSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()
		{
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
			{
				// The bounce plays only when switching on, while the bear's selected state follows
				// the toggle both ways.
				if(isChecked)
				{
					m_bearBounce.start();
				}
				m_bear.setSelected(isChecked);
			}
		});
	}

	protected void onSectionClicked(SettingsSection p_section)
	{
		// Clicks are dropped while no listener is set.
		if (m_SectionSelectedListener != null)
		{
			m_SectionSelectedListener.onSectionSelected(p_section);
		}
	}

	/**
	 * Builds a 300 ms hop. The first 150 ms move translationY from rest to -catBounce pixels,
	 * which is upward. The next 150 ms return to 0 with an OvershootInterpolator of tension 5,
	 * which swings past rest before settling. For a 12 px dimension the bear rises to -12, then
	 * goes beyond 0 and back.
	 */
	protected AnimatorSet getBearBounceAnimatorSet(UIComponent p_bear)
	{
		float catBounce = getResources().getDimension(R.dimen.settings_center_content_cat_bounce);

		Animator bearBounceUp = ObjectAnimator
			.ofFloat(p_bear, "translationY", new float[] { 0, -catBounce });
		bearBounceUp.setDuration(150);

		Animator bearBounceDown = ObjectAnimator
			.ofFloat(p_bear, "translationY", new float[] { -catBounce, 0 });
		bearBounceDown.setDuration(150);
		bearBounceDown.setInterpolator(new OvershootInterpolator(5));

		AnimatorSet set = new AnimatorSet();
		// play(down).after(up) runs the up animator first and the down animator second.
		set.play(bearBounceDown).after(bearBounceUp);

		return set;
	}

	/**
	 * Callback for a section picked in the nav; UISettingsDialog implements it.
	 */
	public static interface SectionSelectedListener
	{
		public void onSectionSelected(SettingsSection p_value);
	}
}
