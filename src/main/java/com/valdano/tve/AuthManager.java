/*
 * Drives TV sign-in against the authentication service: initialize registers the requestor, the
 * service answers through the AuthenticationCallbackListener methods here, and results go out to
 * one-shot handlers and as AuthStateEvent posts on the event bus. Each public request first
 * records the calling thread's looper, and callbacks, which may arrive on another thread, are
 * posted back to it. Initialization completes only after the requestor is set up and
 * authentication is checked, and, when signed in, after both the user id and the selected provider
 * have arrived. Login opens a dialog from the factory and lends its web view to the service for
 * provider choice and login. The hidden web view is handed back to the service when the dialog
 * closes. Call initialize before the other requests, and note that login needs initialization done
 * and the user signed out.
 */
package com.valdano.tve;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.webkit.WebView;

import com.adobe.adobepass.accessenabler.models.Event;
import com.adobe.adobepass.accessenabler.models.MetadataKey;
import com.adobe.adobepass.accessenabler.models.MetadataStatus;
import com.jalsator.data.AsyncDataHandler;
import com.squareup.otto.Bus;
import com.valdano.android.adobe.Authentication;
import com.valdano.android.adobe.AuthenticationCallbackListener;
import com.valdano.android.adobe.Provider;
import com.valdano.geo.GeoLocationService;

import java.io.InputStream;
import java.util.ArrayList;

public class AuthManager
    implements AuthenticationCallbackListener, AuthDialogHandler
{
    //properties
    protected Handler m_threadHandler;
    protected Bus m_dispatcher;
    protected boolean m_authenticated;
    protected boolean m_initialized;
    /**
     * True from checkAuthentication until the result is posted or found unchanged, and it routes
     * the next status callback down the check path instead of a login path.
     */
    protected boolean m_checkingAuth;
    /**
     * Set by logout so that the next URL load re-checks authentication once.
     */
    protected boolean m_loggingOut;
    protected IAuthLoginHandler m_loginHandler;
    protected IAuthDialogFactory m_authDialogFactory;
    protected AuthInitHandler m_initHandler;
    protected AuthLogoutHandler m_logoutHandler;
    protected AuthMetadataHandler m_metadataHandler;
    protected AuthTokenHandler m_tokenHandler;
    protected IAuthDialog m_authDialog;
    protected Authentication m_authService;
    protected Provider m_selectedProvider;
    protected String m_geoLocation;
    protected GeoLocationService m_geoLocationService;
    protected ProviderCookie m_providerCookie;
    /**
     * Hidden web view made in initialize, which the service uses whenever no dialog is open.
     */
    protected WebView m_uiWebView;
    protected String m_userID;
    protected TVEConfig m_config;
    /**
     * Marks that the provider choice was cleared, so the next status callback is not treated as a
     * failed login, and it is reset at the end of every status callback.
     */
    protected boolean m_clearingProvider;

    public AuthManager()
    {
        this(new Bus());
    }

    public AuthManager(Bus p_dispatcher)
    {
		m_dispatcher = p_dispatcher;
		m_authenticated = false;
        m_clearingProvider = false;
        m_initialized = false;
        m_loggingOut = false;
    }
	
	public Boolean isAuthenticated()
	{
		return m_authenticated;
	}

    public Boolean isInitialized()
    {
        return m_initialized;
    }
    
    public Provider getSelectedProvider()
    {
        return m_selectedProvider;
    }

    public String getUserID()
    {
        return m_userID;
    }

    /**
     * The signed-in state the cast receiver gets as its "userData": user id, auth flag and MVPD.
     */
    public org.json.JSONObject getUserDataAsJSON()
    {
        org.json.JSONObject data = new org.json.JSONObject();
        try
        {
            data.put("userId", m_userID).put("authenticated", m_authenticated)
                .put("mvpd", m_selectedProvider == null ? "" : m_selectedProvider.getMVPD());
        }
        catch (org.json.JSONException e) { }
        // A JSONException is swallowed and the object built so far is returned, while a null user
        // id leaves the userId key out.
        return data;
    }

    public void setAuthDialogFactory(IAuthDialogFactory p_value)
    {
        m_authDialogFactory = p_value;
    }

	public void addListener(Object p_value)
	{
		// Objects registered here receive the AuthStateEvent posts through their bus subscriber
		// methods.
		m_dispatcher.register(p_value);
	}

	public void cancelPendingRequests()
	{
		m_initHandler = null;
        m_logoutHandler = null;
        m_metadataHandler = null;
        m_tokenHandler = null;
	}

	public void checkAuthentication()
	{
        defineThreadHandler();
        // With this flag set, the status callback reports through dispatchCheckAuthResult, so
        // listeners get an AuthStateEvent rather than a login result.
        m_checkingAuth = true;
		m_authService.checkAuthentication();
	}

	public void getAuthMetadata(final MetadataKey p_key, AuthMetadataHandler p_handler)
	{
        defineThreadHandler();
  		// Only one metadata request is tracked, so a second call replaces the handler and the
  		// first never gets an answer.
  		m_metadataHandler = p_handler;
        m_authService.getMetadata(p_key);
	}

	public void getAuthToken(AuthTokenHandler p_handler)
	{
		// When signed out the call is ignored and p_handler is never called.
		if(m_authenticated)
		{
			defineThreadHandler();

  			m_tokenHandler = p_handler;
			m_authService.checkAuthorization(m_config.propertyID);
		}
	}
	
	public AuthManager initialize(Context p_appContext, TVEConfig p_config, int p_credentialsID, AuthInitHandler p_handler)
	{	
		// A call made while an earlier initialize is still pending is ignored, because the handler
		// is cleared only once init reports.
		if(m_initHandler == null)
		{
            m_config = p_config;
            m_initialized = false;
			m_initHandler = p_handler;
            defineThreadHandler();
            m_clearingProvider = false;
            m_geoLocationService = new GeoLocationService();
			
            try
            {
                InputStream credentialStore = p_appContext.getResources().openRawResource(p_credentialsID);
                m_uiWebView = new WebView(p_appContext);
                m_providerCookie = new ProviderCookie(p_appContext);
                m_authService = Authentication.getInstance();
                m_authService.setAuthenticationCallbackListener(this);
                m_authService.setWebView(m_uiWebView);
                m_authService.setRequestor(p_appContext, p_config.propertyID,
					p_config.providerConfigURL, p_config.providerDeviceID,
					p_config.propertyID, p_config.authServiceURL,
					credentialStore);
			}
			catch(Exception ex)
			{
				// Any setup failure reports status 0 at once and clears the handler, so initialize
				// can be called again.
				if(m_initHandler != null)
                    m_initHandler.onAuthInitCompleted(0);
                
                m_initHandler = null;
			}
		}

        return this;	
	}

	public void login(Context p_context, IAuthLoginHandler p_handler)
	{
		// Ignored unless initialization has finished and the user is signed out, and no handler is
		// called in that case.
		if(m_initialized && !m_authenticated)
		{
			// Clears leftover handlers before this login takes over.
			cancelPendingRequests();
            defineThreadHandler();

            m_loginHandler = p_handler;
            dispatchAuthLoginStarted();

            m_authDialog = m_authDialogFactory.getDialog(p_context, 
                (TVEConfig)m_config.clone());

            m_authDialog.setListener(this);
            m_authDialog.show();

			// The service must drive the dialog's visible web view for provider choice and login,
			// and onClosed gives it the hidden one back.
			m_authService.setWebView(m_authDialog.getWebView());
			m_authService.getAuthentication();
		}
	}

	public void logout()
	{
        if(isAuthenticated())
        {
            defineThreadHandler();
		    if(m_logoutHandler == null)
		    {
			    // A no-op handler keeps m_logoutHandler non-null, which routes the following
			    // status callback to the logout branch that posts AuthStateEvent(false).
			    m_logoutHandler = new AuthLogoutHandler() { public void onAuthLogoutCompleted() { } };
            }
            
            m_loggingOut = true;
            m_authService.logout();
        }
	}

	public void logout(AuthLogoutHandler p_handler)
	{
        if(isAuthenticated())
        {
            // Ignored when signed out, so p_handler is then never called.
            m_logoutHandler = p_handler;
            logout();
        }
	}

    public void removeListener(Object p_value)
    {
        try
        {
            m_dispatcher.unregister(p_value);
        }
        catch(Throwable ingore)
        {
        }
    }

    protected void defineThreadHandler()
    {
        // Callbacks are posted to the looper of the thread making the latest request, so that
        // thread must have a Looper.
        m_threadHandler = new Handler(Looper.myLooper());
    }

    protected void dispatchAuthLogin()
    {
        // Both selectedProvider and onSendTrackingData call this, and it acts only once the user
        // id and the provider are both known, so whichever arrives second sends the login result.
        if(m_userID != null &&
            m_selectedProvider != null &&
            m_threadHandler != null)
        {
            // During a check the result goes out as a check event, without touching initialization
            // or the cookie.
            if(m_checkingAuth)
            {
                dispatchCheckAuthResult();
                return;
            }

            setInitialized();
            // Saving the MVPD lets the next provider list preselect this provider.
            m_providerCookie.setProviderID(getSelectedProvider().getMVPD());

            m_threadHandler.post(new Runnable()
            {
                public void run()
                {
                    if(m_loginHandler != null)
                        m_loginHandler.onAuthLoginSucceeded();
                    
                    m_dispatcher.post(new AuthStateEvent(
                        true,
                        getSelectedProvider(),
                        getUserID()));

                    if(m_authDialog != null)
                        m_authDialog.showProviderLoginResult(true);
                }
            });
        }
    }

    protected void dispatchAuthLoginStarted()
    {
        // Posted without a null check because login defines the handler just before calling this.
        m_threadHandler.post(new Runnable()
        {
            public void run()
            {
                if(m_loginHandler != null)
                    m_loginHandler.onAuthLoginStarted();
            }
        });
    }

    protected void dispatchCheckAuthResult()
    {
        if(m_checkingAuth)
        {
            // Cleared before posting, so a repeated call reports nothing.
            m_checkingAuth = false;
            if(m_threadHandler != null)
            {
                m_threadHandler.post(new Runnable()
                {
                    public void run()
                    {                    
                        // The event carries only the flag, so its provider and user id are null
                        // even when signed in.
                        m_dispatcher.post(new AuthStateEvent(m_authenticated));
                    }
                });
            }
        }
    }

	protected void dispatchProviderManifest(ArrayList<Provider> p_providers)
	{
        if(m_threadHandler != null)
        {
            final ProviderManifest manifest = new ProviderManifest();
            // The id saved in the cookie picks the last used provider out of the new list, giving
            // null if there is none.
            manifest.lastUsedProvider = ProviderUtil.getProviderByMVPDID(
                m_providerCookie.getProviderID(), p_providers);

            manifest.rawList = p_providers;
            manifest.sortedList = ProviderUtil.getAlphaSortedList(p_providers);
            manifest.primaryList = ProviderUtil.getPrimaryList(m_geoLocation, p_providers);

            // A last used provider whose isInDarkPhase flag is false is selected straight away and
            // no list is shown, and otherwise the dialog shows the full manifest.
            if(manifest.lastUsedProvider != null &&
                !manifest.lastUsedProvider.isInDarkPhase)
            {
                m_authService.setSelectedProvider(manifest.lastUsedProvider.getMVPD());
            }
            else
            {
                m_threadHandler.post(new Runnable()
                {
                    public void run()
                    {
                        if(m_authDialog != null)
                            m_authDialog.showProviderList(manifest);
                    }
                });
            }
        }
	}

    protected void setInitialized()
    {
        if(!m_initialized)
        {
            // Set at once, while the init handler is told later on the handler thread, and any
            // later call does nothing.
            m_initialized = true;                
            if(m_initHandler != null && m_threadHandler != null)
            {
                m_threadHandler.post(new Runnable()
                {
                    public void run()
                    {
                        if(m_initHandler != null)
                            m_initHandler.onAuthInitCompleted(1);
                        m_initHandler = null;
                    }
                });
            }            
        }
    }

    // AuthenticationCallbackListener API

    public void displayProviderDialog(final ArrayList<Provider> p_providers)
    {
        // Ignored when no dialog is open, since there is nowhere to show the list.
        if(m_authDialog != null)
        {
            // The location is fetched once and cached, and the manifest is built only after it
            // arrives.
            if(m_geoLocation == null)
            {
                m_geoLocationService.get(m_threadHandler, new AsyncDataHandler()
                    {
                        public void onSucceeded(Object p_response)
                        {
                            m_geoLocation = (String)p_response;
                            dispatchProviderManifest(p_providers);
                        }
                    });
            }
            else
            {
                dispatchProviderManifest(p_providers);
            }
        }
    }

    public void hideWebView()
    {
    }

    public void navigateToUrl(final String p_URL)
    {
        Context ctx;
        WebView view;

        // Uses the dialog's web view while it is open, else the hidden one.
        if(m_authDialog != null)
        {
            ctx = m_authDialog.getContext();
            view = m_authDialog.getWebView();
        }
        else
        {
            ctx = m_uiWebView.getContext();
            view = m_uiWebView;
        }
        
        final WebView view1 = view;
        // Web view calls must run on the main thread, whichever thread the service calls from.
        Handler mainHandler = new Handler(ctx.getMainLooper());

        mainHandler.post(new Runnable()
        {
            public void run()
            {
                view1.clearView();
                view1.loadUrl(p_URL);
            
                // Right after the logout URL is loaded, a fresh check reports the signed-out
                // state, and clearing the flag makes this happen only once.
                if(m_loggingOut)
                {
                    m_authService.checkAuthentication();
                    m_loggingOut = false;
                }
            }
        });
    }
    
    public void onProviderSelected(Provider p_provider)
    {
        m_selectedProvider = p_provider;
        // A null provider means the choice was cleared, so authentication restarts to offer the
        // list again and the saved provider is forgotten.
        if(p_provider == null)
        {
            m_clearingProvider = true;
            m_authService.setSelectedProvider(null);
            m_authService.getAuthentication();
            m_providerCookie.setProviderID(null);
        }
        else
        {
            m_authService.setSelectedProvider(p_provider.getMVPD());
        }
    }
    
    public void onClosed()
    {
        if(m_authDialog != null)
        {
            // Runs only while a dialog is open, so a second close does nothing.
            m_clearingProvider = false;
            if(m_loginHandler != null)
            {
                if(m_authenticated) 
                    m_loginHandler.onAuthLoginCompleted();
                else 
                    m_loginHandler.onAuthLoginCancelled();
            
                m_loginHandler = null;
            }

            // A failed or cancelled login leaves no provider selected.
            if(!m_authenticated)
            {
                m_authService.setSelectedProvider(null);
                m_selectedProvider = null;
            }

            m_authDialog.setListener(null);
            m_authDialog = null;
            // The service returns to the hidden web view for later checks and logout.
            m_authService.setWebView(m_uiWebView);
        }
    }
    
    public void selectedProvider(Provider p_provider)
    {
        m_selectedProvider = p_provider;
        dispatchAuthLogin();
    }
    
    public void setAuthenticationStatus(int p_status, String p_errorCode)
    {
        if(!m_initialized)
        {
        }
        // A status of 1 means signed in, and any other value means signed out.
        boolean newAuth = p_status == 1;
        boolean selectionChanged = false;
        // Either the service's no-provider error code, compared ignoring case, or a provider the
        // user cleared counts as clearing, which skips the init, login-failure and check branches.
        boolean clearingProvider = (p_errorCode != null && p_errorCode.equalsIgnoreCase("Provider not Selected Error")) ||
          m_clearingProvider;
        
        // selectionChanged is true only when the signed-in flag flips, for example from false to
        // true on a first login.
        if(newAuth != m_authenticated)
        {
            m_authenticated = newAuth;
            selectionChanged = true;
        }
        
        if(!m_authenticated)
            m_userID = null;
        
        // Before initialization, a signed-in status asks the service for the provider, whose
        // callback together with the user id completes init through dispatchAuthLogin, while a
        // signed-out status completes init at once.
        if(!m_initialized && !clearingProvider)
        {
            if(m_authenticated) m_authService.getSelectedProvider(); 
                // this will trigger initialization
            else 
            {
                setInitialized();
                m_authService.setSelectedProvider(null);
            }
        }
        else if(m_logoutHandler != null)
        {
            // Once initialized, a pending logout takes this callback first, clearing state on the
            // handler thread and posting a signed-out event.
            m_threadHandler.post(new Runnable()
            {
                public void run()
                {
                    m_selectedProvider = null;
                    if(m_logoutHandler != null)
                        m_logoutHandler.onAuthLogoutCompleted();
                    m_logoutHandler = null;
                    m_dispatcher.post(new AuthStateEvent(false));
                    m_authService.setSelectedProvider(null);
                }
            });
        }
        else if(m_loginHandler != null && !clearingProvider)
        {
            // During login only failures are shown here, since success comes through
            // dispatchAuthLogin once the user id and provider are both in.
            m_threadHandler.post(new Runnable()
            {
                public void run()
                {
                    if(p_status != 1)
                    {
                        if(m_authDialog != null)
                            m_authDialog.showProviderLoginResult(false);
                        m_authService.setSelectedProvider(null);
                    }
                }
            });
        }
        else if(m_checkingAuth && !clearingProvider)
        {
            // when authenticated, the selected provider callback
            // dispatches the check auth result
            if(selectionChanged)
            {
                if(m_authenticated) m_authService.getSelectedProvider();
                else
                {
                    m_authService.setSelectedProvider(null);
                    dispatchCheckAuthResult();
                }
            }
            else
            {
                // The state is unchanged, so the check ends without posting any event.
                m_checkingAuth = false;
            }
        }
        
        if(clearingProvider)
            m_selectedProvider = null;
        
        // The clearing flag covers one status callback only.
        m_clearingProvider = false;
    }

    public void setMetadataStatus(final MetadataKey p_key, final MetadataStatus p_result)
    {
        if(m_metadataHandler != null)
        {
            // One-shot, because the handler gets a single result and is then cleared.
            m_threadHandler.post(new Runnable()
            {
                public void run()
                {
                    if(m_metadataHandler != null)
                        m_metadataHandler.onAuthMetadataReceived(p_key, p_result);
                
                    m_metadataHandler = null;
                }
            });
        }
    }
    
    // required by the AuthenticationCallbackListener interface
    public void setMvpdConfigStatus(int p_status)
    {    
    }
    
    public void setRequestorComplete(final int p_status)
    {
        // Success moves on to an authentication check, whose status callback completes
        // initialization, and any other status is passed to the init handler unchanged.
        if(p_status == 1)
        {
            m_authService.checkAuthentication();
        }
        else if(m_initHandler != null)
        {
            m_threadHandler.post(new Runnable()
            {
                public void run()
                {
                    if(m_initHandler != null)
                        m_initHandler.onAuthInitCompleted(p_status);
                    m_initHandler = null;
                }
            });
        }
    }
    
    public void setToken(final String p_token, String p_resourceID)
    {
        if(m_tokenHandler != null)
        {
            m_threadHandler.post(new Runnable()
            {
                public void run()
                {
                    if(m_tokenHandler != null)
                        m_tokenHandler.onAuthTokenRequestSucceeded(p_token);
                
                    m_tokenHandler = null;
                }
            });
        }
    }

    public void showWebView()
    {
        if(m_threadHandler != null)
        {
            Log.i("AuthManager", "show provider login");
            m_threadHandler.post(new Runnable()
            {
                public void run()
                {
                    if(m_authDialog != null)
                        m_authDialog.showProviderLogin();
                }
            });
        }
    }

    public void tokenRequestFailed(String p_resourceID, final String p_errorCode, final String p_errorDescription)
    {
        if(m_tokenHandler != null)
        {
            // Like setToken, the handler gets one failure report and is then cleared.
            m_threadHandler.post(new Runnable()
            {
                public void run()
                {
                    if(m_tokenHandler != null)
                        m_tokenHandler.onAuthTokenRequestFailed(p_errorCode, p_errorDescription);
                    
                    m_tokenHandler = null;
                }
            });
        }
    }

    // a successful authentication event carries the user id as its third value
    public void onSendTrackingData(Event p_event, ArrayList<String> p_values)
    {
        // Only a type-0 event whose first value is "true" sets the user id, and the literal string
        // "null" is stored as null.
        if(p_event.getType() == 0 &&
           p_values.get(0).equals("true"))
         {
            m_userID = p_values.get(2).equals("null") ? null : p_values.get(2); 
            dispatchAuthLogin();
         }
    }

    public void onWebviewProgressChanged(int p_percent)
    {
        Log.i("AuthManager", "has dialog:"
                + (m_authDialog != null) 
                + " has provider:"
                + (m_selectedProvider != null)
			    + " percent:"
			    + p_percent);
    }
}
