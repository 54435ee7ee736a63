// Stand-in for the CVP SDK's sign-in callback (com.valdano.android.adobe), which no registry
// serves: the methods the project's implementation provides.
package com.valdano.android.adobe;

import com.adobe.adobepass.accessenabler.models.Event;
import com.adobe.adobepass.accessenabler.models.MetadataKey;
import com.adobe.adobepass.accessenabler.models.MetadataStatus;

import java.util.ArrayList;

public interface AuthenticationCallbackListener
{
	void displayProviderDialog(ArrayList<Provider> p_providers);
	void hideWebView();
	void navigateToUrl(String p_URL);
	void selectedProvider(Provider p_provider);
	void setAuthenticationStatus(int p_status, String p_errorCode);
	void setMetadataStatus(MetadataKey p_key, MetadataStatus p_result);
	void setMvpdConfigStatus(int p_status);
	void setRequestorComplete(int p_status);
	void setToken(String p_token, String p_resourceID);
	void showWebView();
	void tokenRequestFailed(String p_resourceID, String p_errorCode, String p_errorDescription);
	void onSendTrackingData(Event p_event, ArrayList<String> p_values);
	void onWebviewProgressChanged(int p_percent);
}
