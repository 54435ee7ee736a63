// Stand-in for ViewPagerIndicator's LinePageIndicator (com.viewpagerindicator, J. Wharton), which no
// registry serves: one short line per page of the pager it is given, the current page's line
// drawn solid; the pager's page changes are handed on to the listener set here.
package com.viewpagerindicator;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

public class LinePageIndicator extends View implements ViewPager.OnPageChangeListener
{
	private final Paint m_paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private ViewPager m_pager;
	private ViewPager.OnPageChangeListener m_listener;
	private int m_current;

	public LinePageIndicator(Context context)
	{
		this(context, null);
	}

	public LinePageIndicator(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		// The library reads line widths, gap, colors and stroke width from layout attributes, but
		// this stub ignores them and fixes the stroke at 4dp.
		m_paint.setStrokeWidth(4 * getResources().getDisplayMetrics().density);
	}

	public void setViewPager(ViewPager p_pager)
	{
		// The library throws IllegalStateException for a pager without an adapter, but this stub
		// binds any pager.
		if (m_pager == p_pager) return;
		if (m_pager != null) m_pager.removeOnPageChangeListener(this);
		m_pager = p_pager;
		m_pager.addOnPageChangeListener(this);
		invalidate();
	}

	public void setCurrentItem(int p_item)
	{
		if (m_pager == null) throw new IllegalStateException("ViewPager has not been bound.");
		m_pager.setCurrentItem(p_item);
		m_current = p_item;
		invalidate();
	}

	public void setOnPageChangeListener(ViewPager.OnPageChangeListener p_listener)
	{
		m_listener = p_listener;
	}

	@Override
	protected void onDraw(Canvas canvas)
	{
		super.onDraw(canvas);
		if (m_pager == null || m_pager.getAdapter() == null) return;
		int count = m_pager.getAdapter().getCount();
		if (count == 0) return;
		float step = getWidth() / (float) count;
		float y = getHeight() / 2f;
		for (int i = 0; i < count; i++)
		{
			m_paint.setAlpha(i == m_current ? 255 : 80);
			canvas.drawLine(i * step + step * 0.1f, y, (i + 1) * step - step * 0.1f, y, m_paint);
		}
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels)
	{
		if (m_listener != null) m_listener.onPageScrolled(position, positionOffset, positionOffsetPixels);
	}

	@Override
	public void onPageSelected(int position)
	{
		m_current = position;
		invalidate();
		if (m_listener != null) m_listener.onPageSelected(position);
	}

	@Override
	public void onPageScrollStateChanged(int state)
	{
		if (m_listener != null) m_listener.onPageScrollStateChanged(state);
	}
}
