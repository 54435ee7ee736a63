/*
 * Requests ads for one video asset, plays the returned preroll slots inside an inner frame, and
 * reports each stage to an IAdHandler. load builds a fresh ad context through the ad manager,
 * registers event listeners and submits the request. The request-complete callback collects
 * preroll slots into an iterator, and playNextAd walks that iterator, with each slot-ended event
 * moving on to the next slot. A Timer started while a slot plays feeds onAdTimerUpdated, which
 * reports the playhead. dispose, which also runs at the start of every load, tears down the
 * context and clears the shared playback fields; m_disposed makes late callbacks return early.
 */
package com.jalsator.ads.freewheel;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.jalsator.ads.common.delegates.IAdHandler;
import com.jalsator.app.ActivityLifeCycleState;
import com.jalsator.app.FragmentLifeCycleState;
import com.jalsator.time.Timer;
import com.jalsator.time.events.TimerUpdatedEvent;
import com.jalsator.widget.UIComponent;
import com.squareup.otto.Subscribe;

import java.util.ArrayList;
import java.util.Iterator;

import tv.freewheel.ad.interfaces.IAdContext;
import tv.freewheel.ad.interfaces.IAdInstance;
import tv.freewheel.ad.interfaces.IConstants;
import tv.freewheel.ad.interfaces.IEvent;
import tv.freewheel.ad.interfaces.IEventListener;
import tv.freewheel.ad.interfaces.ISlot;

public class UIFreeWheelVideoAd extends UIComponent {
	// properties

	public static double DEFAULT_TIMEOUT = 10.0;

	/**
	 * True when at least one preroll slot holds ad instances; set in onAdLoadSucceded.
	 */
	protected boolean m_adsAvailable;
	/**
	 * Set when the first slot of a sequence plays; playNextAd uses it to decide whether onAdEnded
	 * is sent and, without multiple ads, to stop after one slot.
	 */
	protected boolean m_adStarted;
	protected boolean m_allowMultipleAds;
	/**
	 * When true, clicks go through the ad context's click detection and processClick does nothing;
	 * when false, processClick sends clicks by hand.
	 */
	protected boolean m_clickEnabled = true;
	/**
	 * Hidden until a slot plays and hidden again once the sequence ends or a new load begins.
	 */
	protected UIComponent m_uiContainer;
	protected FrameLayout m_uiView;
	protected FreeWheelAdManager m_adMgr;
	protected IAdHandler m_handler;
	protected IAdInstance m_currentAd;
	protected ISlot m_currentSlot;
	/**
	 * Iterator over the preroll slots; null before a successful load, after dispose and after the
	 * last slot.
	 */
	protected Iterator<ISlot> m_adIterator;
	protected IAdContext m_adContext;
	protected Timer m_adTimer;
	/**
	 * Last lifecycle state applied, compared case-insensitively so repeated states are not sent
	 * twice.
	 */
	protected String m_lifeCycleState;
	protected boolean m_disposed;
	/**
	 * True from request submission until the request-complete callback runs.
	 */
	protected boolean m_loading;

	// constructor

	public UIFreeWheelVideoAd(Context p_context) {
		super(p_context);
	}

	public UIFreeWheelVideoAd(Context p_context, AttributeSet p_attrs) {
		super(p_context, p_attrs);
	}

	public UIFreeWheelVideoAd(Context p_context, AttributeSet p_attrs, int p_defStyle) {
		super(p_context, p_attrs, p_defStyle);
	}

	// getter / setters

	public UIFreeWheelVideoAd setAdManager(FreeWheelAdManager p_value) {
		m_adMgr = p_value;
		return this;
	}

	public boolean getAllowMultipleAds() {
		return m_allowMultipleAds;
	}

	public UIFreeWheelVideoAd setAllowMultipleAds(boolean p_value) {
		m_allowMultipleAds = p_value;
		return this;
	}

	@Override
	public void setBackgroundColor(int p_value) {
		super.setBackgroundColor(p_value);
		// Mirrors the color onto the inner ad frame; init calls this only after m_uiView exists.
		m_uiView.setBackgroundColor(p_value);
	}

	public boolean getClickEnabled() {
		return m_clickEnabled;
	}

	public UIFreeWheelVideoAd setClickEnabled(boolean p_value) {
		m_clickEnabled = p_value;
		return this;
	}	
	public UIFreeWheelVideoAd setHandler(IAdHandler p_value) {
		m_handler = p_value;
		return this;
	}

	public UIFreeWheelVideoAd setLifeCycleState(ActivityLifeCycleState p_value) {
		return setLifeCycleState(p_value.name());
	}

	public UIFreeWheelVideoAd setLifeCycleState(FragmentLifeCycleState p_value) {
		return setLifeCycleState(p_value.name());
	}

	public UIFreeWheelVideoAd setLifeCycleState(String p_value) {
		// States arriving with no context, a null value or an unchanged value are dropped without
		// being recorded, so states set before load are never applied.
		if (m_adContext != null && p_value != null && p_value.equalsIgnoreCase(m_lifeCycleState) == false) {
			m_lifeCycleState = p_value;
			setupLifeCycleState(p_value);
		}

		return this;
	}

	public UIFreeWheelVideoAd setVideoState(VideoState p_value) {
		// Each enum value maps to the matching context constant; without a context the call does
		// nothing.
		if (m_adContext != null) {
			IAdContext ctx = m_adContext;
			IConstants constants = ctx.getConstants();

			switch (p_value) {
				case COMPLETED:
					ctx.setVideoState(constants.VIDEO_STATE_COMPLETED());
					break;

				case PAUSED:
					ctx.setVideoState(constants.VIDEO_STATE_PAUSED());
					break;

				case PLAYING:
					ctx.setVideoState(constants.VIDEO_STATE_PLAYING());
					break;
			}
		}

		return this;
	}

	
	// public

	
	public UIFreeWheelVideoAd load(String p_assetID, double p_duration) {
		// The view's context is cast to Activity, so these overloads need a view created with an
		// Activity.
		return load(p_assetID, p_duration, null, (Activity) getContext(), DEFAULT_TIMEOUT, true);
	}

	public UIFreeWheelVideoAd load(String p_assetID, double p_duration, String p_siteSection) {
		return load(p_assetID, p_duration, p_siteSection, (Activity) getContext(), DEFAULT_TIMEOUT, true);
	}

	public UIFreeWheelVideoAd load(String p_assetID, double p_duration, String p_siteSection, Activity p_activity) {
		return load(p_assetID, p_duration, p_siteSection, p_activity, DEFAULT_TIMEOUT, true);
	}

	public UIFreeWheelVideoAd load(String p_assetID, double p_duration, String p_siteSection, Activity p_activity, final boolean p_autoPlay) {
		return load(p_assetID, p_duration, p_siteSection, p_activity, DEFAULT_TIMEOUT, p_autoPlay);
	}

	public UIFreeWheelVideoAd load(String p_assetID, double p_duration, String p_siteSection, Activity p_activity, double p_timeout, final boolean p_autoPlay) {
		// With ads disabled the handler is told at once that processing is over, so the caller can
		// go on to its content.
		if (m_adMgr.isEnabled() == false) {
			if (m_handler != null) {
				m_handler.onAdsProcessed();
			}
		}
		else {
			// Tears down any earlier context and playback state before the new one is created.
			dispose();

			final IAdContext ctx = m_adMgr.createContext(p_activity, p_siteSection);

			m_adContext = ctx;

			final IConstants constants = ctx.getConstants();

			m_disposed = false;
			m_loading = true;
			m_uiContainer.setVisibility(GONE);

			
			try {
				ctx.setParameter(constants.PARAMETER_CLICK_DETECTION(), m_clickEnabled, constants.PARAMETER_LEVEL_GLOBAL());
				ctx.setVideoAsset(p_assetID, p_duration, null, true, (int) Math.random(), m_adMgr.getConfig().networkID, 0, constants.VIDEO_ASSET_DURATION_TYPE_EXACT());
				ctx.registerVideoDisplayBase(m_uiView);
				// Request completion runs on the listener's thread, while slot start and end below
				// are posted to the view's UI thread before touching views.
				ctx.addEventListener(constants.EVENT_REQUEST_COMPLETE(), new IEventListener() {

					@Override
					public void run(final IEvent p_event) {
						onAdLoadSucceded(p_event, p_autoPlay);
					}

				});
				ctx.addEventListener(constants.EVENT_SLOT_STARTED(), new IEventListener() {

					@Override
					public void run(final IEvent p_event) {
						post(new Runnable() {

							@Override
							public void run() {
								onAdSlotStarted(p_event);
							}

						});
					}
				});
				ctx.addEventListener(constants.EVENT_SLOT_ENDED(), new IEventListener() {

					@Override
					public void run(final IEvent p_event) {
						post(new Runnable() {

							@Override
							public void run() {
								onAdSlotEnded(p_event);
							}
						});
					}
				});
				ctx.addEventListener(constants.EVENT_AD_IMPRESSION(), new IEventListener() {

					@Override
					public void run(IEvent p_event) {
						onAdImpressionStarted(p_event);
					}
				});
				ctx.addEventListener(constants.EVENT_AD_IMPRESSION_END(), new IEventListener() {

					@Override
					public void run(IEvent p_event) {
						onAdImpressionEnded(p_event);
					}
				});
				ctx.submitRequest(p_timeout);
			}
			catch (Exception ex) {
				if (m_handler != null) {
					m_handler.onAdsProcessed();
				}
			}
		}

		return this;
	}

	public UIFreeWheelVideoAd dispose() {
		// Sends pause, stop and destroy in activity teardown order; each reaches the context only
		// when one exists, and the paused step resets the timer either way.
		setupLifeCycleState(ActivityLifeCycleState.PAUSED.name());
		setupLifeCycleState(ActivityLifeCycleState.STOPPED.name());
		setupLifeCycleState(ActivityLifeCycleState.DESTROYED.name());

		m_adContext = null;
		// m_adTimer is created in init, so dispose relies on init having run.
		m_adTimer.reset();
		m_adStarted = false;
		m_adIterator = null;
		m_currentAd = null;
		m_currentSlot = null;
		m_disposed = true;
		m_loading = false;
		return this;
	}

	public UIFreeWheelVideoAd processClick() {
		// Nothing to do when click detection handles clicks or no impression is active.
		if (m_clickEnabled || m_currentAd == null) {
			return this;
		}

		IConstants constants = m_adContext.getConstants();
		
		m_currentAd.getRendererController().processEvent(constants.EVENT_AD_CLICK());

		return this;
	}

	// protected

	@Override
	protected void init() {
		super.init();

		Context ctx = getContext();

		m_adTimer = new Timer(250);
		// Registers this view with the timer so that timer updates reach onAdTimerUpdated.
		m_adTimer.addListener(this);
		m_allowMultipleAds = true;
		// Starting from UNINITIALIZED ensures the first real lifecycle state differs and is
		// applied.
		m_lifeCycleState = FragmentLifeCycleState.UNINITIALIZED.name();
		m_uiView = new FrameLayout(ctx);
		m_uiView.setLayoutParams(new ViewGroup.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		m_uiContainer = new UIComponent(ctx);
		m_uiContainer.addView(m_uiView);
		m_uiContainer.setVisibility(GONE);
		addView(m_uiContainer);
		setBackgroundColor(0xff000000);
	}

	protected void playNextAd() {
		if (m_disposed) {
			return;
		}

		// A slot plays if one remains and either multiple ads are allowed or none has started;
		// with m_allowMultipleAds false and three preroll slots, only the first plays and the next
		// call ends the sequence.
		if (m_adIterator != null && m_adIterator.hasNext() && (m_allowMultipleAds || m_adStarted == false)) {
			m_currentSlot = m_adIterator.next();

			if (m_adStarted == false) {
				m_adStarted = true;
			}

			m_uiContainer.setVisibility(VISIBLE);
			m_adTimer.start();
			m_currentSlot.play();

		}
		else {
			// End of the sequence: the timer reset and handler callbacks happen only when a
			// handler is set, and onAdEnded is sent only if some slot actually played.
			m_uiContainer.setVisibility(GONE);
			m_adIterator = null;

			if (m_handler != null) {
				m_adTimer.reset();

				if (m_adStarted) {
					m_handler.onAdEnded();
				}
				m_handler.onAdsProcessed();
			}

			m_adStarted = false;
		}
	}

	protected void setupLifeCycleState(String p_value) {
		IAdContext ctx = m_adContext;
		IConstants constants = ctx != null ? ctx.getConstants() : null;

		// Destroyed, started and stopped need a context; paused and resumed still reset or restart
		// the timer without one, and resumed restarts it only while a slot is current.
		if (p_value.equalsIgnoreCase(ActivityLifeCycleState.DESTROYED.name()) && ctx != null) {
			ctx.setActivityState(constants.ACTIVITY_STATE_DESTROY());
		}
		else if (p_value.equalsIgnoreCase(ActivityLifeCycleState.PAUSED.name())) {
			m_adTimer.reset();

			if (ctx != null) {
				ctx.setActivityState(constants.ACTIVITY_STATE_PAUSE());
			}
		}
		else if (p_value.equalsIgnoreCase(ActivityLifeCycleState.RESUMED.name())) {
			if (m_currentSlot != null) {
				m_adTimer.start();
			}

			if (ctx != null) {
				ctx.setActivityState(constants.ACTIVITY_STATE_RESUME());
			}
		}
		else if (p_value.equalsIgnoreCase(ActivityLifeCycleState.STARTED.name()) && ctx != null) {
			ctx.setActivityState(constants.ACTIVITY_STATE_START());
		}
		else if (p_value.equalsIgnoreCase(ActivityLifeCycleState.STOPPED.name()) && ctx != null) {
			ctx.setActivityState(constants.ACTIVITY_STATE_STOP());
		}

	}

	protected void onAdImpressionEnded(IEvent p_event) {
		// Clearing the current ad makes processClick a no-op between impressions.
		m_currentAd = null;
	}

	protected void onAdImpressionStarted(IEvent p_event) {
		IConstants constants = m_adContext.getConstants();
		// The slot is found by the event's custom id and the ad by its ad id; if no instance
		// matches, m_currentAd keeps its prior value.
		String customId = (String) p_event.getData().get(constants.INFO_KEY_CUSTOM_ID());

		ISlot slot = m_adContext.getSlotByCustomId(customId);

		int adId = (Integer) p_event.getData().get(constants.INFO_KEY_AD_ID());

		for (IAdInstance adInstance : slot.getAdInstances()) {
			if (adInstance.getAdId() == adId) {
				m_currentAd = adInstance;

				break;
			}
		}
	}

	/**
	 * Posted to the UI thread; callers that loaded with p_autoPlay false call this to begin
	 * playback.
	 */
	public void startAds() {
		post(new Runnable() {

			@Override
			public void run() {
				playNextAd();
			}

		});
	}

	public void onAdLoadSucceded(IEvent p_event, final boolean p_autoPlay) {
		if (m_disposed) {
			return;
		}

		IConstants constants = m_adContext.getConstants();
		// Boolean.valueOf on the string form is true only for "true" in any letter case; anything
		// else counts as failure.
		Boolean success = Boolean.valueOf(p_event.getData().get(constants.INFO_KEY_SUCCESS()).toString());

		m_loading = false;
		
		if (constants.EVENT_REQUEST_COMPLETE().equals(p_event.getType()) && success) {
			// Only preroll slots are collected; other time positions are ignored here.
			ArrayList<ISlot> slots = m_adContext.getSlotsByTimePositionClass(m_adContext.getConstants().TIME_POSITION_CLASS_PREROLL());
			m_adsAvailable = false;
			
			if (slots != null && slots.size() != 0) {
				for (ISlot slot : slots) {
					ArrayList<IAdInstance> ads = slot.getAdInstances();
					
					if (ads != null && ads.size() != 0) {
						m_adsAvailable = true;
						break;
					}
				}
			}
			
			// onAdsLoaded receives whether any preroll slot exists, and onAdsAvailable whether any
			// slot has ads; two empty slots give hasNext true but availability false.
			m_adIterator = slots.iterator();
			m_adStarted = false;

			if (m_handler != null) {
				m_handler.onAdsLoaded(success, m_adIterator.hasNext());
				m_handler.onAdsAvailable(m_adsAvailable);
			}

			if (p_autoPlay) {
				startAds();
			}
		}
		else if (m_handler != null) {
			if (m_handler != null) {
				m_handler.onAdsLoaded(false, false);
			}
			
			m_handler.onAdsProcessed();
		}
	}

	public void onAdSlotEnded(IEvent p_event) {
		if (m_disposed) {
			return;
		}

		// The timer is stopped before advancing; playNextAd starts it again only if another slot
		// plays.
		m_adTimer.stop();
		playNextAd();
	}

	public void onAdSlotStarted(final IEvent p_event) {
		if (m_disposed) {
			return;
		}

		m_adTimer.start();

		if (m_handler != null) {
			// Sent for every slot, so with multiple ads onAdStarted fires once per slot while
			// onAdEnded fires once per sequence.
			m_handler.onAdStarted();
		}
	}

	@Subscribe
	public void onAdTimerUpdated(final TimerUpdatedEvent p_event) {
		if (m_handler != null) {
			// Reports playhead, total and remaining time; a playhead of 4.5 in a 30 second slot
			// gives 25.5 remaining. It reads m_currentSlot, which playNextAd sets before starting
			// the timer.
			m_handler.onAdPlayheadChanged(m_currentSlot.getPlayheadTime(), m_currentSlot.getTotalDuration(), m_currentSlot.getTotalDuration() - m_currentSlot.getPlayheadTime());
		}
	}

	@Override
	public boolean onInterceptTouchEvent(final MotionEvent p_event) {
		// With clicks enabled, the result of super.onTouchEvent decides interception; otherwise
		// every touch is intercepted so children never receive it.
		return m_clickEnabled ? super.onTouchEvent(p_event) : true;
	}

	public enum VideoState {

		COMPLETED, PAUSED, PLAYING

	}
}
