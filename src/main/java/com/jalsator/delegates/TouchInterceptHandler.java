/*
 * Callback given a MotionEvent; its boolean result decides interception.
 */
package com.jalsator.delegates;

import android.view.MotionEvent;

public interface TouchInterceptHandler
{
	public boolean onInterceptTouchEvent( MotionEvent p_event );

}
