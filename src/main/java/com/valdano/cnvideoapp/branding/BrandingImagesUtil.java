package com.valdano.cnvideoapp.branding;

import com.jalsator.widget.UIRemoteImage;
import com.valdano.cnvideoapp.R;
import com.valdano.cnvideoapp.branding.data.BrandingImage;
import com.valdano.cnvideoapp.branding.data.BrandingImages;

public class BrandingImagesUtil
{
	/***
	 * Populates a remote image from a branding image.
	 *
	 * @param p_remoteImage Target to populate
	 * @param p_type Branding image type to use
	 * @param p_images List of branding images
	 * @param p_alternativeOverride Use this alternative when applicable. Disregards branding type alternative drawable.
	 */
	public static void setBrandingImage(final UIRemoteImage p_remoteImage, final BrandingImage.BrandingImageType p_type, BrandingImages p_images, final int p_alternativeOverride)
	{
		// The listener is attached before the URL is set, so this load's result reaches it.
		p_remoteImage.setImageLoadListener(new UIRemoteImage.IImageLoadListener()
		{
			@Override
			public void onImageLoadStarted(UIRemoteImage p_target)
			{

			}

			@Override
			public void onImageLoadSucceeded(UIRemoteImage p_target)
			{
				p_target.setImageLoadListener(null);
			}

			@Override
			public void onImageLoadFailed(UIRemoteImage p_target)
			{
				// A positive override wins. Otherwise the type's own alternative is used. If
				// neither is positive, a transparent rect replaces any previous image.
				int pId = p_type.alternative;
				if(p_alternativeOverride > 0)
					pId = p_alternativeOverride;

				if(pId > 0)
					p_target.setImageByResource(pId);
				else
					p_target.setImageByResource(R.drawable.common_transparent_rect);

				// The listener is cleared after one result, so later loads on the same view do not
				// reuse this fallback.
				p_target.setImageLoadListener(null);
			}
		});

		if(p_images == null)
			p_remoteImage.setURL(null);
		else
		{
			// get() never returns null here. A type that is not present yields an undefined image.
			BrandingImage pBImage = p_images.get(p_type);
			p_remoteImage.setURL(pBImage.imageUrl);

		}
	}

	public static void setBrandingImage(final UIRemoteImage p_remoteImage, final BrandingImage.BrandingImageType p_type, BrandingImages p_images)
	{
		setBrandingImage(p_remoteImage, p_type, p_images, -1);
	}
}
