/*
 * Callback that is handed a View once it has been inflated.
 */
package com.jalsator.delegates;

import android.view.View;

public interface InflatedHandler
{
	public void onInflated( View p_view );

}
