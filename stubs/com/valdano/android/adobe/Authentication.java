// Stand-in for the CVP SDK's TV-provider sign-in service (com.valdano.android.adobe.Authentication,
// over Adobe Pass), which no registry serves: the called members only. It signs nobody in: every
// check answers "not authenticated", an authorization request fails, the provider list is empty.
package com.valdano.android.adobe;

import android.content.Context;
import android.webkit.WebView;

import com.adobe.adobepass.accessenabler.models.MetadataKey;

import java.io.InputStream;
import java.util.ArrayList;

public class Authentication
{
	public static final int NOT_AUTHENTICATED = 0;

	/** Whether the sign-in flow may reuse the provider the user chose last time. */
	public boolean checkLastProvider;

	private static Authentication s_instance;

	private AuthenticationCallbackListener m_listener;
	private WebView m_webView;
	private String m_requestorID;
	private String m_selectedProvider;

	public static synchronized Authentication getInstance()
	{
		if(s_instance == null) s_instance = new Authentication();
		return s_instance;
	}

	public void setAuthenticationCallbackListener(AuthenticationCallbackListener p_listener)
	{
		m_listener = p_listener;
	}

	public void setWebView(WebView p_value)
	{
		m_webView = p_value;
	}

	public void setRequestor(Context p_context, String p_requestorID, String p_providerConfigURL, String p_providerDeviceID, String p_propertyID, String p_authServiceURL, InputStream p_credentials) throws AuthenticationException
	{
		m_requestorID = p_requestorID;
		if(m_listener != null) m_listener.setRequestorComplete(1);
	}

	public boolean isRequestorSet()
	{
		return m_requestorID != null;
	}

	public void checkAuthentication()
	{
		if(m_listener != null) m_listener.setAuthenticationStatus(NOT_AUTHENTICATED, null);
	}

	public void getAuthentication()
	{
		if(m_listener != null) m_listener.displayProviderDialog(new ArrayList<Provider>());
	}

	public void setSelectedProvider(String p_mvpd)
	{
		m_selectedProvider = p_mvpd;
		if(p_mvpd != null && m_listener != null) m_listener.setAuthenticationStatus(NOT_AUTHENTICATED, "Authentication Failed");
	}

	public void getSelectedProvider()
	{
		if(m_listener != null) m_listener.selectedProvider(null);
	}

	public void checkAuthorization(String p_resourceID)
	{
		if(m_listener != null) m_listener.tokenRequestFailed(p_resourceID, "User not Authenticated Error", "No user is signed in.");
	}

	public void getMetadata(MetadataKey p_key)
	{
		if(m_listener != null) m_listener.setMetadataStatus(p_key, null);
	}

	public void logout()
	{
		m_selectedProvider = null;
		if(m_listener != null) m_listener.setAuthenticationStatus(NOT_AUTHENTICATED, null);
	}
}
