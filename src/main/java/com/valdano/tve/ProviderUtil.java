/*
 * Static helpers that turn a provider list into what the sign-in flow needs: an alphabetical copy,
 * a region-filtered primary list, a lookup by MVPD, and image URLs chosen for the screen density.
 */
package com.valdano.tve;

import android.content.Context;

import com.valdano.android.adobe.Image;
import com.valdano.android.adobe.Provider;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class ProviderUtil
{
    public static String DEFAULT_GEOLOCATION = "us";

	public static ArrayList<Provider> getAlphaSortedList(ArrayList<Provider> p_providers)
	{
		// Sorts a copy and leaves the input order untouched, and both display names are
		// lower-cased, so case does not affect the order.
		ArrayList<Provider> data = new ArrayList<Provider>();
		data.addAll(p_providers);
		Collections.sort(data, new Comparator<Provider>() 
			{ 
				public int compare(Provider o1, Provider o2)
				{
					return o1.getDisplayName().toLowerCase().compareTo(o2.getDisplayName().toLowerCase());
				}
			});
		return data;
	}

    public static float getCoBrandingImageAspectRatio(Provider p_provider, Context p_context)
    {
        // Screens above 240 dpi ask for the high-resolution image first and fall back to the
        // standard one, and when neither exists the ratio defaults to 1.0.
        boolean useRetina = p_context.getResources().getDisplayMetrics().densityDpi > 240;
        Image img = p_provider.getCobrandImage(useRetina);
        if(useRetina && img == null)
            img = p_provider.getCobrandImage(false);
        return img != null ? img.getWidth()/img.getHeight() : 1.0f;
    }

    public static String getCoBrandingImageURL(Provider p_provider, Context p_context)
    {
        boolean useRetina = p_context.getResources().getDisplayMetrics().densityDpi > 240;
        Image img = p_provider.getCobrandImage(useRetina);
        String url = null;
        if(useRetina && img == null)
            img = p_provider.getCobrandImage(false);
        if(img != null)
            url = img.getUrl();
        return url;
    }


    public static String getPickerImageURL(Provider p_provider, Context p_context)
    {
        boolean useRetina = p_context.getResources().getDisplayMetrics().densityDpi > 240;
        Image img = p_provider.getPickerImage(useRetina);
        String url = null;
        if(useRetina && img == null)
            img = p_provider.getPickerImage(false);
        if(img != null)
            url = img.getUrl();
        return url;
    }


	public static ArrayList<Provider> getPrimaryList(String p_geoLocation, ArrayList<Provider> p_providers)
	{
		ArrayList<Provider> data = new ArrayList<Provider>();
        // A null location falls back to DEFAULT_GEOLOCATION, only primary providers with a country
        // code matching it ignoring case are kept, and these are ordered by ascending primary
        // order, so orders 3, 1, 2 come out as 1, 2, 3.
        String geoLocation = p_geoLocation == null ? DEFAULT_GEOLOCATION : p_geoLocation;
		
        for(Provider provider : p_providers)
		{
			if(provider.isPrimary() == true)
			{
				for(String country : provider.getCountryCodes())
					if(country.equalsIgnoreCase(geoLocation))
						data.add(provider);
			}
		}
		
        Collections.sort(data, new Comparator<Provider>() 
			{ 
				public int compare(Provider o1, Provider o2)
				{
					return o1.getPrimaryOrder() - o2.getPrimaryOrder();
				}
			});

		return data;
	}

	public static Provider getProviderByMVPDID(String p_ID, ArrayList<Provider> p_providers)
	{
		Provider provider = null;
		if(p_ID != null)
		{
			for(Provider item : p_providers)
			{
				// Returns the first match, or null when p_ID is null or nothing matches, and
				// String.matches treats p_ID as a regular expression that must cover the whole
				// MVPD.
				if(item.getMVPD().matches(p_ID))
				{
					provider = item;
					break;
				}
			}
		}

		return provider;
	}
}
