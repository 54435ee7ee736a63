/*
 * Lets the user drag this container along one axis and, on release past half the window, reports a
 * swipe back to its handler; otherwise it bounces back to rest. onInterceptTouchEvent records
 * where the touch started and, on moves, uses discoverDraggingState to decide whether the gesture
 * is a drag along the active axis. If it is, the container takes over the gesture, and
 * onTouchEvent moves it with dragView and then, on release, either calls the handler or calls
 * snapView. init sets the axis from the screen type, and an optional transition view is tweened by
 * how far the drag has gone relative to the window.
 */
package com.valdano.cnvideoapp.apps.go.common;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.view.animation.BounceInterpolator;

import com.jalsator.app.ScreenType;
import com.jalsator.utils.AppUtil;
import com.jalsator.utils.ViewUtil;
import com.jalsator.widget.UIComponent;
import com.jalsator.widget.UIRecyclerList;
import com.valdano.cnvideoapp.R;

public class UISwipeBackContainer extends UIComponent{

	public static int VERTICAL = 0;
	public static int HORIZONTAL = 1;
	
	protected static int DRAG_STATE_UNDETERMINED = 0;
	protected static int DRAG_STATE_DRAGGING_VIEW = 1;
	protected static int DRAG_STATE_NOT_DRAGGING_VIEW = 2;
	
	/**
	 * Distance in raw pixels that a move must exceed in either direction before the drag state is
	 * decided; for example, a 12 px move along the axis starts a drag.
	 */
	protected static int kDRAG_THRESHOLD = 10;

	/**
	 * Holds one of the DRAG_STATE_* values and is shared by both touch handlers; it returns to
	 * undetermined on each ACTION_DOWN and whenever a list scroll is detected.
	 */
	protected int m_dragState;
	protected int m_orientation;
	
	protected AbstractUISectionTransition m_uiTransitionView;
	protected SwipeBackHandler m_handler;
	
	/**
	 * Raw screen coordinates of the ACTION_DOWN, used as the origin for every move distance in the
	 * current gesture.
	 */
	protected float m_startX;
	protected float m_startY;
	
	protected float m_scrollX;
	protected float m_scrollY;
		
	
	// Constructors //////////////////////////////////////////////////////////////////////////////
	
	public UISwipeBackContainer(Context p_context) {
		super(p_context);
	}
	
	public UISwipeBackContainer(Context p_context, AttributeSet p_attrs) {
		super(p_context, p_attrs, 0);
	}
	
	public UISwipeBackContainer(Context p_context, AttributeSet p_attrs, int p_defStyle) {
		super(p_context, p_attrs, p_defStyle);
	}
	
	
	
	
	// Public Methods ////////////////////////////////////////////////////////////////////////////
	
	public void setHandler(SwipeBackHandler p_handler) {
	
		m_handler = p_handler;
	}
	
	/**
	 * Makes the transition view fill the container, sizes its animation from a dimension resource,
	 * adds it as a child and then parks it off screen through reset.
	 */
	public void setTransitionView(AbstractUISectionTransition p_value) {

		Context ctx = this.getContext();
		
		m_uiTransitionView = p_value;
		m_uiTransitionView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		m_uiTransitionView.setAnimationSize(ViewUtil.getDimenAsInt(R.dimen.mix_list_transition_cube_size, ctx));
		this.addView(m_uiTransitionView);
		
		reset();
	}
	
	public void reset() {
		
		// Does nothing until a transition view is set; otherwise it moves that view one full
		// window height above, or one full width to the left, of the container.
		if (m_uiTransitionView != null) {
			
			if (m_orientation == VERTICAL) {
			
				m_uiTransitionView.setTranslationY(-ViewUtil.getWindowSize(this.getContext()).y);
			}
			else {
				
				m_uiTransitionView.setTranslationX(-ViewUtil.getWindowSize(this.getContext()).x);
			}
			
			this.setTranslationX(0);
		}
	}
	
	
	
	
	// Protected Methods /////////////////////////////////////////////////////////////////////////
	
	protected void discoverDraggingState(float p_distX, float p_distY) {

		// Movement along the active axis is checked first, so a horizontal gesture with distX 15
		// and distY 30 still counts as a drag; if neither distance exceeds the threshold, the
		// state is left unchanged and a later move decides.
		if (m_orientation == VERTICAL) {
			
			if (Math.abs(p_distY) > kDRAG_THRESHOLD) {
				
				m_dragState = DRAG_STATE_DRAGGING_VIEW;
			}
			else if (Math.abs(p_distX) > kDRAG_THRESHOLD){
	
				this.setTranslationY(0);
				m_dragState = DRAG_STATE_NOT_DRAGGING_VIEW;
			}
		}
		else if (m_orientation == HORIZONTAL){
			
			if (Math.abs(p_distX) > kDRAG_THRESHOLD) {
				
				m_dragState = DRAG_STATE_DRAGGING_VIEW;
			}
			else if (Math.abs(p_distY) > kDRAG_THRESHOLD){
	
				m_dragState = DRAG_STATE_NOT_DRAGGING_VIEW;
			}
		}
	}
	
	protected void dragView(float p_distX, float p_distY) {
		
		// Translation is clamped at zero, so the view only follows downward or rightward drags;
		// the transition gets the dragged fraction of the window, e.g. 540 px on a 1080 px tall
		// window gives tween(0.5).
		ViewUtil.disableParentClipping(this);
		
		if (m_orientation == VERTICAL) {
			
			int winH = ViewUtil.getWindowSize(this.getContext()).y;

			this.setTranslationY(Math.max(p_distY, 0));
			
			if (m_uiTransitionView != null) {
				
				m_uiTransitionView.tween(this.getTranslationY() / winH);
			}
		}
		else if (m_orientation == HORIZONTAL) {
			
			int winW = ViewUtil.getWindowSize(this.getContext()).x;

			this.setTranslationX(Math.max(p_distX, 0));
			
			if (m_uiTransitionView != null) {
				
				m_uiTransitionView.tween(this.getTranslationX() / winW);
			}
		}
		
		// Keeps the transition view drawn above the container's other children while dragging.
		if (m_uiTransitionView != null) { m_uiTransitionView.bringToFront(); }
	}
	
	
	// Overridden Methods ////////////////////////////////////////////////////////////////////////

	@Override
	protected void init() {
		
		super.init();

		m_dragState = DRAG_STATE_UNDETERMINED;
		
		// Phones swipe back sideways, and every other screen type swipes back downward.
		m_orientation = (AppUtil.getScreenType(this.getContext()) == ScreenType.PHONE) ? HORIZONTAL : VERTICAL;

		m_scrollX = 0;
		m_scrollY = 0;
		
		// With clipping off, the transition view can still draw while parked outside the
		// container's bounds.
		this.setClipChildren(false);
		this.setClipToPadding(false);
	}
	
	protected boolean isScrollingList(MotionEvent p_event) {
		
		boolean out = false;
		
		UIRecyclerList list = (UIRecyclerList)ViewUtil.findChildByType(this, UIRecyclerList.class);
		
		// Horizontal mode never reports a list scroll, so a list cannot block a sideways swipe.
		if (list != null && m_orientation != HORIZONTAL) {
			
			// first determine if we swiped in the left rail
			float x = p_event.getRawX();
			float y = p_event.getRawY();
			
			float showDetailsWidth = this.getContext().getResources().getDimension(R.dimen.show_details_root_width);
			
			boolean inLeftRail = x < showDetailsWidth;
			
			// outside the left rail, moving up or an already scrolled list means the list is scrolling
			if (inLeftRail == false) {
				
				if (y < m_startY || list.getVerticalOffset() > 0) {
					
					out = true;
				}
			}
		}
		
		return out;
	}
	
	protected boolean shouldGoBack() {
		
		boolean out = true;
		
		if (m_orientation == VERTICAL) {
		
			int winH = ViewUtil.getWindowSize(this.getContext()).y;

			// Integer half of the window; for example, on a 1080 px window a translation of 600
			// exceeds 540, so the handler is called, but only when one is set.
			out = this.getTranslationY() > (winH / 2) && m_handler != null;
		}
		else {
			
			int winW = ViewUtil.getWindowSize(this.getContext()).x;
			out = this.getTranslationX() > (winW / 2) && m_handler != null;
		}

		return out;
	}
	
	protected void snapView() {
		
		ObjectAnimator anim;
		
		if (m_orientation == VERTICAL) {
			
			anim = ObjectAnimator.ofFloat(this, "translationY", 0);
		}
		else {
			
			anim = ObjectAnimator.ofFloat(this, "translationX", 0);
		}
		
		// Animates the translation back to zero over 500 ms with a bounce.
		anim.setInterpolator(new BounceInterpolator());
		anim.setDuration(500);
		
		anim.start();
	}
	
	
	// Listeners /////////////////////////////////////////////////////////////////////////////////

	@Override
	public boolean onInterceptTouchEvent(MotionEvent p_event) {

		boolean out = false;
		
		switch (p_event.getAction()) {
		
			case MotionEvent.ACTION_DOWN:
		
				// Each new touch starts undetermined and records its own origin.
				m_dragState = DRAG_STATE_UNDETERMINED;
				
				m_startX = p_event.getRawX();
				m_startY = p_event.getRawY();
				
				break;
			
			case MotionEvent.ACTION_MOVE:

				// determine if we need to intercept the event or not
				
				if (this.isScrollingList(p_event)) {
					
					// Does not intercept while the list scrolls, so the list keeps those events;
					// the state is reset so a later move is classified again.
					m_dragState = DRAG_STATE_UNDETERMINED;
					break;
				}
					
				// Once a gesture has been classified as not dragging, it is not checked again, so
				// it cannot turn into a drag part way through.
				if (m_dragState != DRAG_STATE_NOT_DRAGGING_VIEW) {
					
					float distX = p_event.getRawX() - m_startX;
					float distY = p_event.getRawY() - m_startY;
	
					this.discoverDraggingState(distX, distY);
					
					if (m_dragState == DRAG_STATE_DRAGGING_VIEW) {

						// Returning true sends the rest of the gesture to this view's
						// onTouchEvent.
						out = true;
					}
				}			
				
				break;
		}
		
		return out;
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent p_event) {

		switch (p_event.getAction()) {
		
			case MotionEvent.ACTION_MOVE:
				
				// Distances are measured from the origin recorded in onInterceptTouchEvent, so the
				// view follows the finger from the first touch point, including the distance
				// already covered by the threshold.
				float distX = p_event.getRawX() - m_startX;
				float distY = p_event.getRawY() - m_startY;

				this.dragView(distX, distY);
				
				// Undoes any move from dragView when the gesture was classified as not a drag.
				if (m_dragState == DRAG_STATE_NOT_DRAGGING_VIEW) {
					
					this.setTranslationX(0);
					this.setTranslationY(0);
				}
				
				break;
				
			case MotionEvent.ACTION_UP:
				
				if (this.shouldGoBack()) {
					
					// Calling m_handler here is non-null only because shouldGoBack returns true
					// only when a handler is set.
					m_handler.onSwipeBack();
				}
				else {

					this.snapView();
				}
				
				break;
		}
		
		// Consumes every event so that this view keeps receiving moves and the final ACTION_UP.
		return true;
	}
}
