// Stand-in for the CVP SDK's picker settings (com.valdano.android.adobe.ui.utils.TvePickerUtils),
// which no registry serves: the app's own intro and help screens, which the sign-in flow opens.
package com.valdano.android.adobe.ui.utils;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

public class TvePickerUtils
{
	private static Class<?> s_introClass;
	private static Bundle s_introBundle;
	private static Class<?> s_helpClass;
	private static Bundle s_helpBundle;

	public static void setIntroActivityClassAndBundle(Class<?> p_class, Bundle p_bundle)
	{
		s_introClass = p_class;
		s_introBundle = p_bundle;
	}

	public static void setHelpActivityClassAndBundle(Class<?> p_class, Bundle p_bundle)
	{
		s_helpClass = p_class;
		s_helpBundle = p_bundle;
	}

	/** The intro screen's intent, or null when the app set none. */
	public static Intent getIntroIntent(Context p_context)
	{
		if (s_introClass == null) return null;
		Intent intent = new Intent(p_context, s_introClass);
		if (s_introBundle != null) intent.putExtras(s_introBundle);
		return intent;
	}
}
