package com.valdano.android.adobe.ui;

import android.content.Intent;
import android.os.Handler;
import android.preference.PreferenceManager;
import androidx.fragment.app.FragmentActivity;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.adobe.adobepass.accessenabler.models.Event;
import com.adobe.adobepass.accessenabler.models.MetadataKey;
import com.adobe.adobepass.accessenabler.models.MetadataStatus;
import com.valdano.android.adobe.Authentication;
import com.valdano.android.adobe.AuthenticationCallbackListener;
import com.valdano.android.adobe.AuthenticationException;
import com.valdano.android.adobe.Provider;
import com.valdano.android.adobe.ui.utils.MvpdData;
import com.valdano.android.adobe.ui.utils.TvePickerAnalyticsHelper;
import com.valdano.android.adobe.ui.utils.TvePickerUtils;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Drives the provider sign-in flow through child screens keyed by request codes 11, 3, 1 and 6.
 * Subclasses supply the config strings and handle logout status and init failures.
 */
public abstract class AbstractAuthFragmentActivity extends FragmentActivity implements AuthenticationCallbackListener {
	
	private static final String TAG = AbstractAuthFragmentActivity.class.getSimpleName();
	
	protected Authentication auth;
	private WebView webview;
	private Handler handler = new Handler();
	protected abstract String getTurnerBrandName();
	protected abstract String getAdobeProviderUrl();
	protected abstract String getAdobeRequestorId();
	protected abstract String getMvpdConfigDeviceId();
	protected abstract String getMvpdConfigUrl();
	protected abstract String getAdobeResourceId();
	private ArrayList<String> serializedData = new ArrayList<String>();
	private ArrayList<Provider> mvpds;

	protected abstract void setLogoutStatus(AbstractAuthActivity.LogoutStatus logoutStatus);
	protected abstract void onAuthException(String errorMessage);
	
	/**
	 * onResume is where AccessEnabler initialization code belongs.
	 * This will be called when the initial activity is launched *and* when the provider selector or WebView hides.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		
		// Re-registering on every resume points callbacks back at this activity after a child
		// screen returns.
		auth = Authentication.getInstance();
		auth.setAuthenticationCallbackListener(this);

		// Initialize AccessEnabler
		setRequestor();
	}
	
	/**
	 * Runs setup only while no requestor is set, so only the first successful setup reaches
	 * setRequestorComplete and its checkAuthentication call.
	 */
	protected void setRequestor() {
		// call init() - wait for init() callback to call checkAuthentication()
		if (!auth.isRequestorSet()) {
			Log.v(TAG, "AbstractAuthActivity|!auth.isRequestorSet() - calling auth.setRequestor");
			try {
				InputStream certObject = getResources().openRawResource(R.raw.adobe);
		    	auth.setRequestor(getApplicationContext(), getTurnerBrandName(), getMvpdConfigUrl(), getMvpdConfigDeviceId(),
		    			getAdobeRequestorId(), getAdobeProviderUrl(), certObject);
		    	Log.v(TAG, "auth.setRequestor");
			} catch (AuthenticationException e) {
				// auth stays null until the next onResume reassigns it. While it is null,
				// onActivityResult skips codes 3, 1 and 6.
				auth = null;
				// failed or SDK is not supported - not much else can be handled safely at this point
				onAuthException("Couldn't initialize AccessEnabler|" + e.getMessage());
			}
		}
	}
	
	/**
	 * Authentication callback - callback when token[init()] is set
	 */
	@Override
	public void setRequestorComplete(int status) {
		// 1 means success
		if (status == 1) {
			Log.v(TAG, "AbstractAuthActivity|setRequestorComplete=status" +  status + " calling auth.checkAuthentication()");
			auth.checkAuthentication();
		} else {
			auth = null;
			// failed or SDK is not supported - not much else can be handled safely at this point
			onAuthException("Error|setRequestor failed");
		}
	}

	// request codes: 11 intro screen, 3 provider list, 1 login page, 6 dark phase provider
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		Log.v(TAG, "AbstractAuthActivity-onActivityResult|requestCode=" + requestCode + "|resultCode=" + resultCode);
		// On OK from the intro, open the picker with the list saved in displayProviderDialog. Any
		// other result clears the selection.
		if (requestCode == 11) {
			if (resultCode == RESULT_OK) {
				launchProviderPickerActivity(mvpds);
			}
			else {
				auth.setSelectedProvider(null);
			}
		}
		else if (auth != null && (requestCode == 3 || requestCode == 1  || requestCode == 6)) {
			if (resultCode == RESULT_OK) {
				if (requestCode == 3 ) {
					// call AccessEnabler.setSelectedProvider() and wait for callback to checkAuthentication()
					Provider provider = (Provider) data.getSerializableExtra("mvpd");
					if (provider != null && auth != null) {
						// A dark-phase provider is not selected here. It goes to its own screen
						// under code 6 instead.
						if (provider.isInDarkPhase) {
								Log.d(TAG,"Provider in dark phase");
								Intent intent = new Intent(AbstractAuthFragmentActivity.this, TvePickerDarkPhaseActivity.class);
						        intent.putExtra("mvpd" , provider);
						        startActivityForResult(intent , 6);
						} else {
							auth.setSelectedProvider(provider.getMVPD());
						}
					}
				} else {
					// user came back from login page or provider list screen
					// call AccessEnabler.checkAuthentication()
					auth.checkAuthentication();
				}
				// After any OK result, the next picker launch tries the saved provider again.
				auth.checkLastProvider = true;
			} else {
				if(requestCode == 1 || requestCode == 6){
					if(data != null){
						Boolean loadProviderPicker = (Boolean) data.getSerializableExtra("LoadPicker");
						// The data must carry a Boolean LoadPicker extra, because a missing one
						// throws on unboxing. True clears the selection and disables the
						// saved-provider shortcut, so getAuthentication leads back to the full
						// list.
						if( loadProviderPicker == true ){
							 auth.setSelectedProvider(null);
		  				     auth.checkLastProvider = false;
		  				     auth.getAuthentication();
						} else {
							// user clicked "Cancel" button on provider list screen or login page
							auth.checkLastProvider = true;
							auth.setSelectedProvider(null);
						}
					}else {
						// user clicked "Cancel" button on provider list screen or login page
						auth.checkLastProvider = true;
						auth.setSelectedProvider(null);
					}
				} else {
					// user clicked "Cancel" button on provider list screen or login page
					auth.checkLastProvider = true;
					auth.setSelectedProvider(null);
				}
			}
		} else {
			Log.e(TAG, "Error on Activity Result");
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
	
	/**
	 * AuthenticationCallbackListener - callback when checkAuthentication() or setSelectedProvider() is called
	 */
	@Override
	public void displayProviderDialog(ArrayList<Provider> mvpds) {
		Log.v(TAG, "displayProviderDialog");
		Intent introIntent = TvePickerUtils.getIntroIntent(this);
		// The intro is optional. mvpds is kept so the code 11 result can still launch the picker.
		if(introIntent != null) {
			this.mvpds = mvpds;
			//show intro screen, but don't go to provider picker
			startActivityForResult(introIntent, 11);
		}
		else {
			launchProviderPickerActivity(mvpds);
		}
	}

	private void launchProviderPickerActivity(ArrayList<Provider> mvpds) {
		String providerFromPrefs = null;

		Provider mvpdProvider = null;

		// The saved provider is consulted only while checkLastProvider is set.
		if(auth.checkLastProvider){
			providerFromPrefs = PreferenceManager.getDefaultSharedPreferences(AbstractAuthFragmentActivity.this).getString("provider", null);
		}
		// Cleared so each launch lists only the providers passed in this time.
		serializedData.clear();

		for (Provider provider : mvpds) {
			try {

				// A provider whose serialize throws is neither listed nor matched. matches treats
				// the saved value as a regular expression that must cover the whole MVPD id.
				serializedData.add(provider.serialize());

				//check if this provider's MVPD is the same MVPD saved in shared preferences
				if (providerFromPrefs != null && provider.getMVPD().matches(providerFromPrefs)) {
					mvpdProvider = provider;
				}
			} catch (Exception e) {
				Log.v(TAG, e.toString());
			}
		}

		// Skip the picker only when the saved provider is in the current list and not in dark
		// phase. Otherwise show the list under code 3.
		if( auth.checkLastProvider && providerFromPrefs != null && mvpdProvider != null ){

			Log.d(TAG,"Is this provider in dark phase? " + mvpdProvider.isInDarkPhase + " :" + mvpdProvider.getMVPD());

			if ( providerFromPrefs != null && (!mvpdProvider.isInDarkPhase)) {
				Map<String, String> tvePickerAnalyticsMap  = new HashMap<String,String>();
				tvePickerAnalyticsMap.put("mvpd",providerFromPrefs);
				tvePickerAnalyticsMap.put("savedProvider","true");
				TvePickerAnalyticsHelper.getInstance().putEvent("MvpdSignIn",tvePickerAnalyticsMap);

				Log.d(TAG, "lastProvider is saved " + providerFromPrefs);
				auth.setSelectedProvider(providerFromPrefs);
			}else{
				// The list reaches the picker through MvpdData, not through intent extras.
				MvpdData.setSerializedata(serializedData);
				Intent intent = new Intent(this, TvePickerPrimaryListActivity.class);
				startActivityForResult(intent, 3);
			}
		}else{
			MvpdData.setSerializedata(serializedData);
			Intent intent = new Intent(this , TvePickerPrimaryListActivity.class);
			startActivityForResult(intent , 3);
		}
		
	}
	
	/**
	 * AuthenticationCallbackListener - callback when checkAuthentication() or setSelectedProvider() is called
	 */
	@Override
	public void navigateToUrl(String targetUrl) {
		Log.v(TAG, "navigateToUrl|targetUrl=" + targetUrl);
		// indexOf > 0 accepts "/logout" anywhere except at index 0. View work is posted to the
		// handler, which was created on the UI thread.
		if (targetUrl.indexOf("/logout") > 0) {
			// load logout page in a hidden webview
			handler.post(new Runnable() {
				@Override
				public void run() {
					ViewGroup rootView = (ViewGroup) getWindow().getDecorView();
					if (rootView != null) {
						webview = new WebView(AbstractAuthFragmentActivity.this);
						rootView.addView(webview);
						auth.setWebView(webview);
						webview.setVisibility(View.GONE);
						webview.loadUrl(targetUrl);
					}
				}
			});
			// Reported STARTED before the posted runnable has built the hidden WebView.
			setLogoutStatus(AbstractAuthActivity.LogoutStatus.STARTED);
		}
		else {
			// open a login page in a different activity to enter credentials or select a provider
			Intent intent = new Intent(this , TvePickerLoginActivity.class);
	        intent.putExtra("url" , targetUrl);
	        startActivityForResult(intent , 1);
		}
	}

	/**
	 * AuthenticationCallbackListener - callback when checkAuthentication() or setSelectedProvider() is called
	 */
	@Override
	public void hideWebView() {
		// Removal runs later on the UI thread. webview is cleared there so a later logout creates
		// a new one.
		handler.post(new Runnable() {
			@Override
			public void run() {
				ViewGroup rootView = (ViewGroup) getWindow().getDecorView();
				if (rootView != null) {
					rootView.removeView(webview);
					webview = null;
				}
			}
		});
		// Reported DONE immediately, before the posted removal runs.
		setLogoutStatus(AbstractAuthActivity.LogoutStatus.DONE);
	}

	@Override
	public void showWebView() {
	}
	
	@Override
	public void tokenRequestFailed(String resourceId, String errorCode, String errorDescription) {
	}
	
	@Override
	public void setMetadataStatus(MetadataKey key, MetadataStatus result) {
	}

	@Override
	public void setMvpdConfigStatus(int status) {
	}

	@Override
	public void onSendTrackingData(Event event, ArrayList<String> errorMessages) {
		// todo, add tracking
	}

	@Override
	public void onWebviewProgressChanged(int progress) {

	}

}
