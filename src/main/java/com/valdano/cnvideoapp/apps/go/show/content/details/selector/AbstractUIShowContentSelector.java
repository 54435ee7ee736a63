/*
 * An abstract base for widgets that let the user pick a section of a show's content. It holds the
 * show data, a selected section and a handler to notify when the user chooses a section.
 * Subclasses decide how sections are laid out and selected through setData and setSelectedSection.
 */
package com.valdano.cnvideoapp.apps.go.show.content.details.selector;

import android.content.Context;
import android.util.AttributeSet;

import com.jalsator.widget.UIComponent;
import com.valdano.cnvideoapp.apps.go.show.content.constants.ShowSection;
import com.valdano.cnvideoapp.apps.go.show.content.details.ShowContentSelectedHandler;
import com.valdano.cnvideoapp.shows.data.Show;

public abstract class AbstractUIShowContentSelector extends UIComponent {
	protected Show m_data;
	protected ShowSection m_section;
	protected ShowContentSelectedHandler m_showContentSelectedHandler;

	public AbstractUIShowContentSelector(Context p_context) {
		// Without attributes, null attrs and a zero default style are passed on.
		super(p_context, null, 0);
	}

	public AbstractUIShowContentSelector(Context p_context, AttributeSet p_attrs) {
		super(p_context, p_attrs, 0);
	}

	public AbstractUIShowContentSelector(Context p_context, AttributeSet p_attrs, int p_defStyle) {
		super(p_context, p_attrs, p_defStyle);
	}
	
	/**
	 * The handler is optional here, and subclasses must check it for null before notifying it.
	 */
	public void setShowContentSelectedHandler(ShowContentSelectedHandler p_value) {
		m_showContentSelectedHandler = p_value;
	}
	
	public abstract void setData(Show p_value);
	public abstract void setSelectedSection(ShowSection p_value);
}
