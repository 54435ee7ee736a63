/*
 * A ViewPager whose paging by touch can be switched off. setEnabled stores a flag instead of
 * calling the superclass, and both touch overrides consult it. While it is false they return
 * false, so drags never turn pages and touches pass to the child views. Pages can still be changed
 * from code.
 */
package com.jalsator.widget;

import android.content.Context;
import androidx.viewpager.widget.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewGroup;

import com.jalsator.utils.ViewUtil;

public class UIViewPager extends ViewPager {
	
	//--------------------------------------
	//  Private Properties
	//--------------------------------------
	
	protected boolean	m_enabled;
	
	//--------------------------------------
	//  Constructor
	//--------------------------------------
	
	public UIViewPager( Context p_context ){

		super(p_context, null);
		
		// Views built in code have no ID, so one is generated here. The XML constructor keeps the
		// ID from the layout.
		this.setId(ViewUtil.generateViewId());
		
		init();
	}
	
	public UIViewPager( Context p_context, AttributeSet p_attr ){
		
		super(p_context, p_attr);
		
		init();
		
	}
	
	//--------------------------------------
	//  Public Methods
	//--------------------------------------
	
	public boolean getEnabled(){
		
		return m_enabled;
	}
	
	@Override
	public void setEnabled( boolean p_value ){
		
        // View's own enabled state is left unchanged. Only the touch overrides read this flag.
        m_enabled = p_value;
    }
	
	public UIViewPager remove(){

		if( getParent() != null ) ((ViewGroup) this.getParent()).removeView(this);
	
		return this;
	}
	
	//--------------------------------------
	//  Private Methods
	//--------------------------------------
	
	protected void init(){
    		
		m_enabled = true;
	}
	
	//--------------------------------------
	//  Overridden Methods
	//--------------------------------------

    @Override public boolean onInterceptTouchEvent( MotionEvent p_event ) {

        // Returning false leaves every gesture with the child views.
        return m_enabled ? super.onInterceptTouchEvent(p_event) : false;
    }

    @Override public boolean onTouchEvent( MotionEvent p_event ){

        return m_enabled ? super.onTouchEvent(p_event) : false;
    }
}
