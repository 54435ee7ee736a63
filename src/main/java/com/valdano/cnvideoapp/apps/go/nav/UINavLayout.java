/*
 * Passes each nested-scrolling callback straight to one delegate parent, returning that delegate's
 * result unchanged, so another object can decide how this layout's nested scrolling child is
 * handled. The delegate must be set before any nested scroll starts, because every callback
 * dereferences it without a null check.
 */
package com.valdano.cnvideoapp.apps.go.nav;

import android.content.Context;
import androidx.core.view.NestedScrollingParent;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.Space;

import com.jalsator.widget.UIRemoteImage;

/**
 * Intermediate parent layout for NestedScrollView used by UINav.
 *
 * Forwards all nested scrolling events to the NestedScrollingParent set via
 * setNestedScrollingParent.
 */

public class UINavLayout extends FrameLayout implements NestedScrollingParent
{
    public UINavLayout( Context context )
    {
        super( context );
    }

    public UINavLayout( Context context, AttributeSet attrs ) { super( context, attrs ); }

    public UINavLayout( Context context, AttributeSet attrs, int defStyleAttr ) { super( context, attrs, defStyleAttr ); }

    public void setNestedScrollingParent( NestedScrollingParent p_parent )
    {
        m_parent = p_parent;
    }

    // ELEMENTS OF NestedScrollingParent
    @Override
    public boolean onStartNestedScroll( View child, View target, int nestedScrollAxes )
    {
        // The delegate's answer decides whether this layout takes part in the nested scroll at
        // all, and therefore whether any of the later callbacks arrive.
        return m_parent.onStartNestedScroll(  child, target, nestedScrollAxes );
    }

    @Override
    public void onNestedScrollAccepted( View child, View target, int axes )
    {
        m_parent.onNestedScrollAccepted( child, target, axes );
    }

    @Override
    public void onStopNestedScroll( View target )
    {
        m_parent.onStopNestedScroll( target );
    }

    @Override
    public void onNestedScroll( View target, int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed )
    {
        m_parent.onNestedScroll( target, dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed );
    }

    @Override
    public void onNestedPreScroll( View target, int dx, int dy, int[] consumed )
    {
        // The consumed array is passed through unchanged, so whatever the delegate writes into it
        // is what the scrolling child sees as consumed.
        m_parent.onNestedPreScroll( target, dx, dy, consumed );
    }

    @Override
    public boolean onNestedFling( View target, float velocityX, float velocityY, boolean consumed )
    {
        return m_parent.onNestedFling( target, velocityX, velocityY, consumed );
    }

    @Override
    public boolean onNestedPreFling( View target, float velocityX, float velocityY )
    {
        return m_parent.onNestedPreFling( target, velocityX, velocityY );
    }

    @Override
    public int getNestedScrollAxes()
    {
        return m_parent.getNestedScrollAxes();
    }


    protected Space m_posterFgSpace;
    protected UIRemoteImage m_posterFg;

    /**
     * Receives every nested-scrolling call. It stays null until setNestedScrollingParent is
     * called, and can be replaced at any time.
     */
    protected NestedScrollingParent m_parent;

}
