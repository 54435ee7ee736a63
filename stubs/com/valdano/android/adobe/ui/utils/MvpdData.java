// Stand-in for the CVP SDK's provider-list holder (com.valdano.android.adobe.ui.utils.MvpdData),
// which no registry serves: the serialized providers handed to the provider-list screen.
package com.valdano.android.adobe.ui.utils;

import java.util.ArrayList;

public class MvpdData
{
	private static ArrayList<String> s_serializedData = new ArrayList<String>();

	public static void setSerializedata(ArrayList<String> p_data)
	{
		s_serializedData = new ArrayList<String>(p_data);
	}

	public static ArrayList<String> getSerializedata()
	{
		return s_serializedData;
	}
}
