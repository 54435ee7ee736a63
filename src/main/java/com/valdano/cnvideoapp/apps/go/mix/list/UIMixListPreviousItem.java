/*
 * A clickable row for the previously watched video, using its own layout. On phones, after the
 * normal data bind, the title is replaced with a fixed recently-watched label.
 */
package com.valdano.cnvideoapp.apps.go.mix.list;

import android.content.Context;
import android.util.AttributeSet;

import com.jalsator.app.ScreenType;
import com.jalsator.utils.AppUtil;
import com.valdano.cnvideoapp.R;
import com.valdano.cnvideoapp.video.data.Video;

public class UIMixListPreviousItem extends UIMixListVideoItem
{
	public UIMixListPreviousItem(Context p_context)
	{
		super(p_context, null, 0);
	}
	
    public UIMixListPreviousItem(Context p_context, AttributeSet p_attrs)
    {
        super(p_context, p_attrs, 0);
    }
    public UIMixListPreviousItem(Context p_context, AttributeSet p_attrs, int p_defStyle)
    {
        super(p_context, p_attrs, p_defStyle);
    }
    
    @Override
    public void setData(Video p_value)
    {
        // The parent runs first so its title text is then overwritten. The label is set on every
        // call, even when the parent skipped an unchanged Video.
        super.setData(p_value);

		if (AppUtil.getScreenType(getContext()) == ScreenType.PHONE)
            m_uiTitleTxt.setText(getContext().getResources().getText(R.string.mix_recently_watched));
    }

	@Override
	protected void createContentView()
	{
		// The parent init picks up this layout.
		setContentView(R.layout.mix_list_previous_item);
	}
}
