package com.valdano.android.adobe.ui;

import android.app.Activity;

/**
 * Intro screen shown before the user selects a provider to authenticate.
 * 
 * The app will have to override this class and override getIntroIntent() in TvePickerUtils.
 * Then call continueTveAuth() or cancelTveAuth() based on user interaction with the intro.
 *
 */
public class TVEIntroActivity extends Activity {
	
	protected void continueTveAuth() {
		// On OK, the caller's request-code 11 handler opens the provider picker.
		setResult(Activity.RESULT_OK);
		finish();
	}
	
	protected void cancelTveAuth() {
		// On cancel, the caller clears the selected provider.
		setResult(Activity.RESULT_CANCELED);
		finish();
	}

}
