/*
 * A row that shows a refresh prompt. Its label text and clickability follow a LoadState, and it
 * exposes a refresh-specific animator through IAnimatableMixListItem. setState needs init to have
 * found the label first. Repeated states are ignored, and every state except LOADING and FAILED
 * shows the default prompt.
 */
package com.valdano.cnvideoapp.apps.go.mix.list;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import com.jalsator.net.LoadState;
import com.jalsator.widget.UIComponent;
import com.valdano.cnvideoapp.R;
import com.valdano.cnvideoapp.apps.go.mix.animator.MixListRefreshItemAnimator;
import com.valdano.cnvideoapp.apps.go.mix.animator.TweenableMixListItemAnimator;

public class UIMixListRefreshItem extends UIComponent implements IAnimatableMixListItem
{
	protected MixListRefreshItemAnimator m_animator;
	protected LoadState m_state;
	protected TextView m_uiLabelTxt;
	
	public UIMixListRefreshItem(Context p_context)
	{
		super(p_context, null, 0);
	}
	
    public UIMixListRefreshItem(Context p_context, AttributeSet p_attrs)
    {
        super(p_context, p_attrs, 0);
    }
    public UIMixListRefreshItem(Context p_context, AttributeSet p_attrs, int p_defStyle)
    {
        super(p_context, p_attrs, p_defStyle);
    }
    
    public void setState(LoadState p_value)
    {
    	// An unchanged state is skipped. Since m_state starts as null, a first setState(null) does
    	// nothing. A null after any other state reaches the switch, and switching on a null enum
    	// throws NullPointerException.
    	if (p_value != m_state)
    	{
    		m_state = p_value;
    		
    		switch (p_value) {
    		case LOADING:
    			m_uiLabelTxt.setText(getContext().getResources().getString(R.string.mix_refreshing));
    			break;
    		case FAILED:
    			m_uiLabelTxt.setText(getContext().getResources().getString(R.string.mix_retry));
    			break;
    		default:
    			m_uiLabelTxt.setText(getContext().getResources().getString(R.string.mix_refresh_your_mix));
    			break;
    		}
    		
    		// The row cannot be clicked while loading, but can be clicked to refresh or retry in
    		// any other state.
    		setClickable(p_value != LoadState.LOADING);
    	}
    }
    
    @Override
	protected void init()
	{ 
		super.init();
		
		setContentView(R.layout.mix_list_refresh_item);
		
        m_uiLabelTxt = (TextView)findViewById(R.id.labelTxt);
        
        // Created after the label lookup and given this view to animate.
        m_animator = new MixListRefreshItemAnimator(this);
	}

	@Override
    public TweenableMixListItemAnimator getAnimator()
    {
    	return m_animator;
    }
}
