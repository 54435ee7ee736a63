/*
 * Shows the label and item count of the chosen section of a show, and lets the user switch
 * sections through a popup list. setData counts the non-empty sections. Only when there are two or
 * more does it show the arrow and leave the view clickable. A click opens
 * UIShowContentSelectorDialog, which is given this view as its handler. A pick made there comes
 * back through onShowContentSelected, which redraws the label and passes the section on to the
 * outer handler. m_data and m_section come from the base class and are shared by every method
 * here.
 */
package com.valdano.cnvideoapp.apps.go.show.content.details.selector.phone;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.valdano.cnvideoapp.R;
import com.valdano.cnvideoapp.apps.go.show.content.constants.ShowSection;
import com.valdano.cnvideoapp.apps.go.show.content.details.ShowContentSelectedHandler;
import com.valdano.cnvideoapp.apps.go.show.content.details.selector.AbstractUIShowContentSelector;
import com.valdano.cnvideoapp.shows.data.Show;

public class UIShowContentSelector extends AbstractUIShowContentSelector implements ShowContentSelectedHandler
{

	// ---------------------------------------
	// PROPERTIES 
	// ---------------------------------------

	protected View m_uiArrow;
	/**
	 * Both text views are filled only by drawSelectedSection.
	 */
	protected TextView m_uiCountTxt, m_uiLabelTxt;

	// ---------------------------------------
	// CONSTRUCTORS
	// ---------------------------------------

	public UIShowContentSelector(Context context)
	{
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

	// ---------------------------------------
	// PUBLIC PROPERTIES AND METHODS 
	// ---------------------------------------

	@Override
	public void setData(Show value) 
	{ 
		// init 

		int sectionCt = 0;

		// A section counts as present when its total is anything other than zero.
		boolean hasEpisodes = value.totalEpisodes != 0;
		boolean hasShorts = value.totalShorts != 0;
		boolean hasClips = value.totalClips != 0;
		boolean hasMovies = value.totalMovies != 0;

		// set vars

		if(hasEpisodes) sectionCt ++;
		if(hasShorts) sectionCt ++;
		if(hasClips) sectionCt ++;
		if(hasMovies) sectionCt ++;

		// Stored before drawing, because drawSelectedSection returns early while m_data is null.
		m_data = value; 

		// update reference

		m_uiArrow.setVisibility(sectionCt > 1 ? View.VISIBLE : View.GONE);
		// Example: 12 episodes and no other content gives sectionCt 1, so the arrow is gone and
		// clicks do nothing. 12 episodes plus 3 clips gives 2, which shows the arrow.
		this.setClickable(sectionCt > 1 ? true : false);

		// redraw 

		drawSelectedSection();
	}
	
	@Override 
	public void setSelectedSection(ShowSection value)
	{
		// Picking the section already shown skips the redraw.
		if(value == m_section) return; 

		m_section = value;
		drawSelectedSection(); 
	}

	@Override
	public void setShowContentSelectedHandler(ShowContentSelectedHandler value) 
	{
		m_showContentSelectedHandler = value;
	}


	// ---------------------------------------
	// PROTECTED PROPERTIES AND METHODS 
	// ---------------------------------------

	protected void drawSelectedSection()
	{
		// Nothing is drawn until both the data and the section are set, so either setter may come
		// first; whichever comes second draws.
		if(m_section == null || m_data == null) return;
		
		// init 

		String lbl = "", count = "";
		
		// set vars 

		switch(m_section)
		{
		// Clips show a label with an empty count.
		case CLIPS: 
			lbl += "CLIPS ";
			break; 
		case EPISODES:
			lbl += "EPISODES ";
			// For 12 episodes this gives "EPISODES " and "(12)".
			count += "(" + m_data.totalEpisodes + ")";
			break; 
		case SHORTS: 
			// The SHORTS section is labelled MINISODES.
			lbl += "MINISODES ";
			count += "(" + m_data.totalShorts + ")";
			break;
		case MOVIES: 
			lbl += "MOVIES ";
			count += "(" + m_data.totalMovies + ")";
			break;
		}

		// update reference

		m_uiLabelTxt.setText(lbl);
		m_uiCountTxt.setText(count);
	}

	@Override
	protected void init()
	{
		super.init();

		// set defaults 

		setContentView(R.layout.show_content_selector);

		this.setClipChildren(false);
		this.setClipToPadding(false);

		// init props

		m_uiArrow = findViewById(R.id.arrow);
		m_uiLabelTxt = (TextView)findViewById(R.id.labelTxt);
		m_uiCountTxt = (TextView)findViewById(R.id.countTxt);

		// add listeners 

		this.setOnClickListener(new OnClickListener() 
		{
			@Override
			public void onClick(View v)
			{
				// This is reached only while setData has left the view clickable.
				openSelector();
			}
		});
	}

	protected void openSelector()
	{
		// init 

		int[] globalPos = new int[2];
		// Window coordinates are used so the dialog can place its list. x is this view's left edge
		// and y is its bottom edge. Example: a view at (20, 300) with height 48 passes (20, 348).
		this.getLocationInWindow(globalPos);

		// create and show dialog

		new UIShowContentSelectorDialog(getContext())
		.setData(m_data)
		.setSection(m_section)
		.setShowContentSelectedHandler(this)
		.setListPosition(globalPos[0], globalPos[1] + this.getHeight())
		.show();
	}


	@Override
	public void onShowContentSelected(ShowSection value)
	{
		// Re-picking the current section is not sent on to the outer handler.
		if(value == m_section) return; 

		// set vars 

		this.setSelectedSection(value);

		// relay message 

		if(m_showContentSelectedHandler != null) m_showContentSelectedHandler.onShowContentSelected(value);
	}

}
