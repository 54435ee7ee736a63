/*
 * Keeps branding images keyed by content type; create fills it from a list, and get returns an
 * undefined image instead of null for absent types.
 */
package com.valdano.cnvideoapp.branding.data;

import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.HashMap;

public class BrandingImages
{
	HashMap<BrandingImage.BrandingImageType, BrandingImage> m_brandingImages;
	public BrandingImages()
	{
		m_brandingImages = new HashMap<>();
	}

	public void put(@NonNull BrandingImage.BrandingImageType p_key, @NonNull BrandingImage p_brandingImage )
	{
		m_brandingImages.put(p_key, p_brandingImage);
	}

	public BrandingImage get(@NonNull BrandingImage.BrandingImageType key)
	{
		return m_brandingImages.containsKey(key) ? m_brandingImages.get(key) : BrandingImage.createUndefined();
	}

	public static BrandingImages create(ArrayList<BrandingImage> m_list)
	{
		BrandingImages pIs = new BrandingImages();
		for(BrandingImage bi : m_list)
		{
			// A later image sharing a contentType replaces the earlier one in the map.
			pIs.put(bi.contentType, bi);
		}

		return pIs;
	}
}
