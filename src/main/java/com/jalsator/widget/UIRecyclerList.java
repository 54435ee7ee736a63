package com.jalsator.widget;

import android.content.Context;
import android.content.res.TypedArray;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.ViewGroup;

import com.jalsator.widget.recyclerView.AbstractLayoutFactory;
import com.valdano.cnvideoapp.R;

import java.lang.reflect.Constructor;

/**
 * RecyclerView whose layout manager can be chosen in XML by naming an AbstractLayoutFactory class.
 */
public class UIRecyclerList extends RecyclerView
{

	/***************************************
	 * CONSTRUCTOR
	 **************************************/

	public UIRecyclerList(Context context)
	{
		this(context, null, 0);
	}

	public UIRecyclerList(Context context, AttributeSet attrs)
	{
		this(context, attrs, 0);
	}

	public UIRecyclerList(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);

		this.setupFromAttributes(context, attrs, defStyle);

		if (!isInEditMode())
		{
			init();
		}
	}

	/***************************************
	 * PUBLIC METHODS
	 **************************************/

	public void remove()
	{
		if (this.getParent() != null)
		{
			((ViewGroup) this.getParent()).removeView(this);
		}
	}

	/***************************************
	 * PROTECTED METHODS
	 **************************************/

	protected void init()
	{
	}

	/**
	 * Called from the constructor, so an override runs before the subclass's own field
	 * initializers.
	 */
	@SuppressWarnings("unchecked")
	protected void setupFromAttributes(Context context, AttributeSet attrs, int defStyle)
	{
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.UIRecyclerListAttrs, defStyle, 0);

		String recyclerViewLayoutFactory = a.getString(0);

		if (!TextUtils.isEmpty(recyclerViewLayoutFactory))
		{
			try
			{
				// plain names live in the recyclerView package, names starting with '.' in the app package
				int index = recyclerViewLayoutFactory.indexOf('.');
				// A plain name such as "GridFactory" becomes
				// "com.jalsator.widget.recyclerView.GridFactory". A name with a dot after its
				// first character is used as given.
				if (index == -1)
				{
					recyclerViewLayoutFactory = "com.jalsator.widget.recyclerView." + recyclerViewLayoutFactory;
				}
				else if (index == 0)
				{
					recyclerViewLayoutFactory = context.getPackageName() + "." + recyclerViewLayoutFactory;
				}

				ClassLoader classLoader = context.getClassLoader();
				// The class must extend AbstractLayoutFactory and have a public no-argument
				// constructor, or loading fails.
				Class layoutFactoryClass = classLoader.loadClass(recyclerViewLayoutFactory).asSubclass(AbstractLayoutFactory.class);
				Constructor<AbstractLayoutFactory> layoutFactoryConstructor = layoutFactoryClass.getConstructor();
				AbstractLayoutFactory layoutFactory = layoutFactoryConstructor.newInstance();

				// The factory gets the same attributes and style, so it can read its own settings
				// from the view's XML.
				this.setLayoutManager(layoutFactory.create(context, attrs, defStyle));
			}
			catch (Exception e)
			{
				// Any lookup or creation failure stops construction and reports the resolved class
				// name.
				throw new IllegalStateException("Could not load RecyclerView.LayoutManager from class: " + recyclerViewLayoutFactory, e);
			}
		}

		a.recycle();
	}

	/***************************************
	 * SCROLL METRICS
	 **************************************/

	/**
	 * Return the horizontal offset in pixels of this RecyclerView, from the left edge of the scrollable list.
	 */
	public int getHorizontalOffset()
	{
		return super.computeHorizontalScrollOffset();
	}

	/**
	 * Return the vertical offset in pixels of this RecyclerView, from the top edge of the scrollable list.
	 */
	public int getVerticalOffset()
	{
		return super.computeVerticalScrollOffset();
	}
}
