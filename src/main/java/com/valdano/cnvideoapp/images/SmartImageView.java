package com.valdano.cnvideoapp.images;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;

/**
 * An image view that shows the picture at a web address (written from its callers, the first
 * generation's screens, which hand it the address of a banner, thumbnail or partner logo).
 */
public class SmartImageView extends ImageView
{
	public SmartImageView(Context context)
	{
		super(context);
	}

	public SmartImageView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}

	public SmartImageView(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
	}

	/** Loads the picture in the background and shows it; an empty address clears the view. */
	public void setImageUrl(String url)
	{
		if (url == null || url.isEmpty())
		{
			Picasso.get().cancelRequest(this);
			setImageDrawable(null);
			return;
		}
		Picasso.get().load(url).into(this);
	}
}
