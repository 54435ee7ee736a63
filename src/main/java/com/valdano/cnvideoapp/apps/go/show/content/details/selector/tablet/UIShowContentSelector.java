/*
 * A tablet section selector that uses the shared section list as it is, adding only the standard
 * view constructors.
 */
package com.valdano.cnvideoapp.apps.go.show.content.details.selector.tablet;

import android.content.Context;
import android.util.AttributeSet;

import com.valdano.cnvideoapp.apps.go.show.content.details.selector.UIShowContentTypeList;

public class UIShowContentSelector extends UIShowContentTypeList
{

	// ---------------------------------------
	// CONSTRUCTORS
	// ---------------------------------------

	public UIShowContentSelector(Context context)
	{
		// The shorter constructors pass null attributes and style 0 to the list's three-argument
		// constructor.
		super(context, null, 0);
	}
	public UIShowContentSelector(Context context, AttributeSet attrs)
	{
		super(context, attrs, 0);
	}
	public UIShowContentSelector(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
	}

}
