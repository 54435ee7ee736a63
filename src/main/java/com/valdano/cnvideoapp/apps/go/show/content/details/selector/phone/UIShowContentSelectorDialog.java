/*
 * Shows a full-screen, translucent dialog holding a section list placed at a caller-given point.
 * The chained setters only store values, and onCreate reads them, so they must be called before
 * show(). Tapping the background closes the dialog. Picking a list item first passes the section
 * to the stored handler, then closes the dialog.
 */
package com.valdano.cnvideoapp.apps.go.show.content.details.selector.phone;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;

import com.jalsator.app.BaseDialog;
import com.valdano.cnvideoapp.R;
import com.valdano.cnvideoapp.apps.go.show.content.constants.ShowSection;
import com.valdano.cnvideoapp.apps.go.show.content.details.ShowContentSelectedHandler;
import com.valdano.cnvideoapp.apps.go.show.content.details.selector.UIShowContentTypeList;
import com.valdano.cnvideoapp.shows.data.Show;

public class UIShowContentSelectorDialog extends BaseDialog
{

	// ---------------------------------------
	// PROPERTIES 
	// ---------------------------------------

	protected Show m_data;
	protected ShowSection m_section; 
	protected ShowContentSelectedHandler m_showContentSelectedHandler;

	/**
	 * m_listX is the list's left edge. m_listY is where the list's bottom edge ends up, because
	 * the layout listener subtracts the list's height from it.
	 */
	protected int m_listX, m_listY;

	protected View m_uiBgrnd;
	protected UIShowContentTypeList m_uiContentList;

	// ---------------------------------------
	// CONSTRUCTORS
	// ---------------------------------------

	public UIShowContentSelectorDialog(Context context)
	{
		// The translucent full-screen theme lets the background view cover the whole screen and
		// catch taps outside the list.
		super(context, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
	}

	// ---------------------------------------
	// PUBLIC PROPERTIES AND METHODS 
	// ---------------------------------------

	public UIShowContentSelectorDialog setData(Show value)
	{
		m_data = value;

		// return refernece 

		return this;
	}

	public UIShowContentSelectorDialog setSection(ShowSection value)
	{
		m_section = value;

		// return refernece 

		return this;
	}

	public UIShowContentSelectorDialog setShowContentSelectedHandler(ShowContentSelectedHandler value)
	{
		m_showContentSelectedHandler = value;

		// return reference 

		return this;
	}

	public UIShowContentSelectorDialog setListPosition(int x, int y)
	{
		m_listX = x;
		m_listY = y;

		// return reference 

		return this;
	}

	// ---------------------------------------
	// PROTECTED PROPERTIES AND METHODS 
	// ---------------------------------------

	@Override
	public void onCreate(Bundle saveState)
	{
		super.onCreate(saveState);

		// init ui

		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.show_content_selector_dialog);

		// update reference 

		m_uiBgrnd = findViewById(R.id.bgrnd); 
		m_uiBgrnd.setOnClickListener(new View.OnClickListener() 
		{
			@Override
			public void onClick(View v)
			{
				dismiss();
			}
		});

		// The list is set up from the values stored by the setters. Section and clickability are
		// set before the data.
		m_uiContentList = (UIShowContentTypeList) findViewById(R.id.list);
		m_uiContentList.setSelectedSection(m_section);
		m_uiContentList.setSelectedClickable(true);
		m_uiContentList.setData(m_data);

		// The handler is told first and the dialog is closed afterwards. A null handler just
		// closes the dialog.
		m_uiContentList.setShowContentSelectedHandler(new ShowContentSelectedHandler() 
		{
			@Override
			public void onShowContentSelected(ShowSection value)
			{
				// relay message 

				if(m_showContentSelectedHandler != null) m_showContentSelectedHandler.onShowContentSelected(value);

				// close dialog

				dismiss();
			}
		});

		// set position when layout has finished 

		m_uiContentList.setX(m_listX); 

		// The list's height is unknown until layout, so y is set on every layout pass. Example:
		// m_listY 348 with a list 200 high puts the list at y 148, so it spans 148 to 348 and
		// covers the opening view from below.
		m_uiContentList.addOnLayoutChangeListener(new View.OnLayoutChangeListener() 
		{
			@Override
			public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom)
			{
				m_uiContentList.setY(m_listY - m_uiContentList.getHeight());
			}
		});
	}


}
