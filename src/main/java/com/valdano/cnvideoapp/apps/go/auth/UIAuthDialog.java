/*
 * Runs a full-screen TV-provider sign-in dialog as a small step machine: a welcome screen, then
 * step 1 (the provider list), step 2 (the provider login page) and step 3 (the result). The
 * get...UI methods build each child view on first use, and the code swaps them in and out of one
 * content container. setStep and showHelp keep the nav bar, the close button and the phone
 * orientation in line with the view on screen. The listener is told of each chosen provider, of a
 * null provider when the user backs out or leaves without success, and of the close itself.
 */
package com.valdano.cnvideoapp.apps.go.auth;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.CookieSyncManager;
import android.webkit.WebView;

import com.jalsator.analytics.TrackingManager;
import com.jalsator.app.BaseDialog;
import com.jalsator.app.ScreenType;
import com.jalsator.utils.AppUtil;
import com.jalsator.widget.UIComponent;
import com.google.inject.Inject;
import com.valdano.android.adobe.Provider;
import com.valdano.cnvideoapp.R;
import com.valdano.cnvideoapp.apps.go.analytics.tracks.PageViewedTrack;
import com.valdano.cnvideoapp.apps.go.analytics.tracks.TVELoginTrack;
import com.valdano.cnvideoapp.apps.go.analytics.tracks.TVEStartClickedTrack;
import com.valdano.cnvideoapp.apps.go.auth.providerlist.UIProviderList;
import com.valdano.cnvideoapp.apps.go.auth.result.UIAuthResult;
import com.valdano.cnvideoapp.apps.go.common.UIWebView;
import com.valdano.tve.AuthDialogHandler;
import com.valdano.tve.AuthManager;
import com.valdano.tve.IAuthDialog;
import com.valdano.tve.IAuthDialogFactory;
import com.valdano.tve.ProviderManifest;
import com.valdano.tve.TVEConfig;

public class UIAuthDialog extends BaseDialog implements IAuthDialog {
  @Inject AuthManager m_authMgr;
  @Inject TrackingManager m_trackingMgr;
  
  protected TVEConfig m_config;
  protected AuthDialogHandler m_listener;
  protected int m_step;

  protected ViewGroup m_uiContent;
  protected UIComponent m_uiCloseBtn;
  protected UIAuthNavbar m_uiNavBar;

  protected UIProviderList m_uiProviderList;
  protected UIProviderLogin m_uiLogin;
  protected UIAuthResult m_uiResult;
  protected UIWebView m_uiHelp;
  protected UIAuthWelcome   m_uiWelcome;

  public UIAuthDialog(final Context p_context, final TVEConfig p_config) {
    super(p_context, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
    
    // Creates the cookie sync singleton up front, because CookieSyncManager.getInstance() only
    // works after createInstance has run.
    CookieSyncManager.createInstance(getContext());

    m_config = p_config;
    // Starts at -1, which is not a real step, so the first setStep call with 1, 2 or 3 passes its
    // change check. A close() before any step reports a null provider.
    m_step = -1;
  }

  /**
   * Shared factory that builds a new dialog for each context and config it is given.
   */
  public static final IAuthDialogFactory factory = new AuthDialogFactory();

  public WebView getWebView() {
    // The login view is built on demand here, so its WebView exists even before step 2 is shown.
    return getLoginUI().getWebView();
  }

  public void setListener(AuthDialogHandler p_listener) {
    m_listener = p_listener;
  }

  @Override
  public void cancel() {
    this.close();

    super.cancel();
  }

  @Override
  public void dismiss() {
    // Cancel, the close button and Watch all come through here, so close() runs on every exit
    // path.
    this.close();

    super.dismiss();
  }

  public void showProviderList(ProviderManifest p_providers) {
    // Creates the provider list if needed and hands it the manifest, but does not change the step
    // or attach the list.
    getProviderListUI().setData(p_providers);
  }

  public void showProviderLoginResult(boolean p_value) {
	  // Only a success is tracked, tagged with the selected provider and the list type it was
	  // picked from.
	  if (p_value) 
	  {
		   //track successful login
		  m_trackingMgr.track(new TVELoginTrack(m_authMgr.getSelectedProvider(),
				  				getProviderListUI().getListType().value()));
	  }
	 
    // The result must be recorded before setStep(3). Step 3 shows it with Retry or Watch, and
    // close() reads this success flag to decide whether to report a null provider.
    getResultUI().setSuccess(p_value);

    this.setStep(3);
  }

  public void showProviderLogin() {
	// If a provider click already moved the dialog to step 2, setStep does nothing and only
	// showLogin runs on the attached login view.
	this.setStep(2);
    getLoginUI().showLogin();
  }

  /**
   * Runs on each way out of the dialog. For example, a failed login leaves step 3 with success
   * false, so the listener gets onProviderSelected(null) and then onClosed, while a successful
   * login at step 3 gets only onClosed.
   */
  private void close() {
    if (m_listener != null) {
      // Report no provider unless the login finished successfully
      if (m_step != 3 || !this.getResultUI().getSuccess()) {
        m_listener.onProviderSelected(null);
      }

      m_listener.onClosed();
    }

    // Checks the field rather than calling getLoginUI, so no login view is created just to be
    // stopped.
    if (m_uiLogin != null) {
      // Stop loading the provider login page
      this.getLoginUI().stopLoading();
    }
  }

  protected UIWebView getHelpUI() {
    if (m_uiHelp == null) {
      m_uiHelp = new UIWebView(this.getContext());
      // The help URL comes from the config and is set once, when the view is first made.
      m_uiHelp.setURL(m_config.helpURL);
    }

    return m_uiHelp;
  }

  protected UIProviderLogin getLoginUI() {
    if (m_uiLogin == null) {
      m_uiLogin = new UIProviderLogin(this.getContext());
      m_uiLogin.setProvidersOnClickListener(new View.OnClickListener() {
          public void onClick(View view) {
            // The login view's providers link acts as Back, which from step 2 returns to the
            // provider list.
            UIAuthDialog.this.onBackPressed();
          }
        });
    }

    return m_uiLogin;
  }

  protected UIProviderList getProviderListUI() {
    if (m_uiProviderList == null) {
      m_uiProviderList = new UIProviderList(this.getContext());
      m_uiProviderList.setHandler(new UIProviderList.Handler() {
  		public void onListTypeChanged(UIProviderList.ListType p_value) {
  		  // Retitles the nav bar only while the list is attached, so a type change while help or
  		  // login is showing leaves their title alone.
  		  if (UIAuthDialog.this.m_uiProviderList.getParent() != null) {
            UIAuthDialog.this.m_uiNavBar.setTitle(UIAuthDialog.this.m_uiProviderList.getTitle());
  		  }
  		}

  		@Override
  		public void onProviderSelected(Provider p_provider) {
        // Switches to the login view first and then passes the choice on, so a later
        // showProviderLogin finds step 2 already set.
        UIAuthDialog.this.setStep(2);

  		  if (UIAuthDialog.this.m_listener != null) {
  		    UIAuthDialog.this.m_listener.onProviderSelected(p_provider);
  		  }
  		}
  	  });
    }

    return m_uiProviderList;
  }

  protected UIAuthResult getResultUI() {
    if (m_uiResult == null) {
      m_uiResult = new UIAuthResult(this.getContext());
      m_uiResult.setHandler(new UIAuthResult.Handler() {
          public void onRetryClicked() {
            // Retry goes back to step 1, where the provider list is reset and reattached.
            UIAuthDialog.this.setStep(1);
          }
    
          public void onWatchClicked() {
            UIAuthDialog.this.dismiss();
          }
        });
    }

    return m_uiResult;
  }

  protected UIAuthWelcome getWelcomeUI() {
    // The welcome view is built only once, so the home page view is tracked only the first time it
    // is made.
    if (m_uiWelcome == null) {
	  //track
	  m_trackingMgr.track(new PageViewedTrack("tve:picker:home", "tve", "home", "home"));

	  m_uiWelcome = new UIAuthWelcome(this.getContext());
      m_uiWelcome.setStartOnClickListener(new View.OnClickListener() {
          public void onClick(View v) {
            // Start reveals the nav bar and close button that displayWelcomeUI hid.
            m_uiNavBar.setVisibility(View.VISIBLE);
            m_uiCloseBtn.setVisibility(View.VISIBLE);
            
            //track Start button
        	m_trackingMgr.track(new TVEStartClickedTrack());
            
            //track provider list
            m_trackingMgr.track(new PageViewedTrack("tve:picker:" +
    				UIProviderList.ListType.PRIMARY.analyticsLabel,
    				"tve", "picker",
    				UIProviderList.ListType.PRIMARY.analyticsLabel));

            m_uiWelcome.remove();
            // The list is added directly, not through setStep, so m_step stays -1 until a provider
            // is chosen. The nav bar's own step is already 1 from its init.
            m_uiContent.addView(UIAuthDialog.this.getProviderListUI());

            // An empty title makes UIAuthNavbar show its step indicator, which it hides for any
            // non-empty title.
            m_uiNavBar.setTitle("");
            m_uiNavBar.setHelpVisibility(true);
          }
        });
      
      //Close button
      m_uiWelcome.setOnCloseButtonClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				dismiss();
			}
		});

      //Help button
      m_uiWelcome.setOnHelpButtonClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				showHelp(true);
			}
		});

    }
    
    return m_uiWelcome;
  }

  protected void setStep(int p_value) {
    // A repeat call with the current step does nothing, so the attached view is not removed and
    // added again.
    if (p_value != m_step) {
      m_step = p_value;
      m_uiNavBar.setStep(p_value);

      // Detaches whichever step view is present before the new one is added, so at most one step
      // view sits in the container. Help and welcome are not touched here.
      if (m_uiProviderList != null) {
        m_uiProviderList.remove();
      }

      if (m_uiResult != null) {
        m_uiResult.remove();
      }

      if (m_uiLogin != null) {
        m_uiLogin.remove();
      }

      switch (p_value) {
        case 1: {
          m_uiNavBar.setVisibility(View.VISIBLE);
          m_uiCloseBtn.setVisibility(View.VISIBLE);
          
          // On phones the login step is held in portrait and the list and result steps in
          // landscape; other screen types keep their orientation.
          if(AppUtil.getScreenType(getContext()).equals(ScreenType.PHONE)){
        	  setToLandscape(getOwnerActivity());
          }

          // Both Retry and Back from login land here, so the list is reset before it is
          // reattached.
          this.getProviderListUI().reset();
          m_uiContent.addView(this.getProviderListUI());

          m_uiNavBar.setBackVisibility(false);

          // Leaving the login step halts any page still loading in its WebView.
          if (m_uiLogin != null) {
            m_uiLogin.stopLoading();
          }

          break;
        }
        case 2: {
          m_uiNavBar.setVisibility(View.VISIBLE);
          m_uiCloseBtn.setVisibility(View.VISIBLE);
          if(AppUtil.getScreenType(getContext()).equals(ScreenType.PHONE)){
        	  setToPortrait(getOwnerActivity());
          }

          m_uiContent.addView(this.getLoginUI());

          m_uiNavBar.setBackVisibility(true);

          break;
        }
        // No back or help visibility call is needed here, because the nav bar's setStep(3) already
        // hid both.
        case 3: {
          m_uiNavBar.setVisibility(View.VISIBLE);
          m_uiCloseBtn.setVisibility(View.VISIBLE);
          if(AppUtil.getScreenType(getContext()).equals(ScreenType.PHONE)){
        	  setToLandscape(getOwnerActivity());
          }
          
          m_uiContent.addView(this.getResultUI());

          break;
        }
      }
    }
  }

  /**
   * Passing true sets the title "ABOUT THIS SERVICE", which hides the step indicator. Passing
   * false restores the provider list's title, which shows the indicator again only when that title
   * is empty. While help is open, Back replaces the help button.
   */
  protected void showHelp(boolean p_value) {
    if (p_value) {
      m_uiNavBar.setVisibility(View.VISIBLE);
      m_uiCloseBtn.setVisibility(View.VISIBLE);
      
      //track
      m_trackingMgr.track(new PageViewedTrack("tve:picker:help", "tve", "picker", "help"));

      m_uiContent.addView(this.getHelpUI());
    } else if (m_uiHelp != null) {
      m_uiHelp.remove();
    }

    m_uiNavBar.setTitle(p_value ? "ABOUT THIS SERVICE" : this.getProviderListUI().getTitle());
    m_uiNavBar.setBackVisibility(p_value);
  }


  //Event Listeners
  @Override
  public void onBackPressed() {
    // If Help page is visible, go back to Provider List
    if (m_uiHelp != null && m_uiHelp.getParent() != null) {
      this.showHelp(false);
    }

    // Step back unless on the first step or the login already succeeded
    else if (m_step > 1 && (m_step != 3 || !this.getResultUI().getSuccess())) {
      this.setStep(m_step - 1);

      // Back on the provider list, clear the selected provider
      if (m_step == 1 && m_listener != null) {
        m_listener.onProviderSelected(null);
      }
    } else {
      super.onBackPressed();
    }

	// Runs after every branch: while the welcome screen is attached, the nav bar, close button and
	// step indicator stay hidden; otherwise they are shown. m_uiWelcome is only set once onCreate
	// has run.
	if (m_uiWelcome.getParent() != null){
		m_uiNavBar.setVisibility(View.GONE);
		m_uiCloseBtn.setVisibility(View.GONE);
	}
	else{
		m_uiNavBar.setVisibility(View.VISIBLE);
		m_uiCloseBtn.setVisibility(View.VISIBLE);
	}
	m_uiNavBar.setStepVisible(m_uiWelcome.getParent() != null ? false : true);
  }

  @Override
  public void onAttachedToWindow() {
    super.onAttachedToWindow();
  }

  @Override
  public void onDetachedFromWindow() {
	//if in portrait mode, force back to landscape
    super.onDetachedFromWindow();
    // Leaving the window puts phones back in landscape, undoing the login step's portrait lock.
    if(AppUtil.getScreenType(getContext()).equals(ScreenType.PHONE)){
    	setToLandscape(getOwnerActivity());
    }
  }

  @Override
  public void onCreate(Bundle p_saveState) {
    super.onCreate(p_saveState);

    this.requestWindowFeature(Window.FEATURE_NO_TITLE);

    this.setOnCancelListener(new OnCancelListener() {
	  @Override
	  public void onCancel(DialogInterface dialog) {
		UIAuthDialog.this.close();
	  }
    });

    this.setContentView(R.layout.auth_dialog);

    // Every step, help and welcome view is added to and removed from this container.
    m_uiContent = (ViewGroup)findViewById(R.id.content);

    m_uiNavBar = (UIAuthNavbar)findViewById(R.id.navBar);
    m_uiNavBar.setBackClickedHandler(new View.OnClickListener() {
	  public void onClick(View view) {
	    UIAuthDialog.this.onBackPressed();
	  }
    });
    m_uiNavBar.setHelpClickedHandler(new View.OnClickListener() {
    	public void onClick(View view) {
    		UIAuthDialog.this.showHelp(true);
    	}
    });
    // The non-empty title keeps the step indicator hidden until Start sets an empty title.
    m_uiNavBar.setTitle("WELCOME!");
    m_uiNavBar.setHelpVisibility(true);

    m_uiCloseBtn = (UIComponent)findViewById(R.id.closeBtn);
    m_uiCloseBtn.setOnClickListener(new View.OnClickListener() {
	  public void onClick(View view) {
	    UIAuthDialog.this.dismiss();
	  }
    });
    
    // The dialog opens on the welcome screen, not on a step; steps begin only after Start.
    displayWelcomeUI();
  }
  
  private void displayWelcomeUI(){
	  m_uiNavBar.setVisibility(View.GONE);
	  m_uiCloseBtn.setVisibility(View.GONE);
	  m_uiContent.addView(getWelcomeUI());
  }
  
  /**
   * Scale the Nav bar so it fits on a phone in portrait mode.
   * @param context
   */
  private void setToPortrait(Context context){
	  // When the owner activity is null, neither the orientation nor the nav bar scale changes.
	  if(context!=null && context instanceof Activity){
		  ((Activity)context).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		  // The close button's measured width lets the nav bar offset the scaled indicator to the
		  // right.
		  m_uiNavBar.scaleStepIndicator(true, m_uiCloseBtn.getMeasuredWidth());
	  }
  }
  /**
   * Return the nav bar to being full sized if the device is in landscape.
   * @param context
   */
  private void setToLandscape(Context context){
	  if(context!=null && context instanceof Activity){
		  ((Activity)context).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
		  // A scale of 1 and no translation restore the indicator to its laid-out size.
		  m_uiNavBar.scaleStepIndicator(false,0);
	  }
  }
  
  //Inner Classes
  private static class AuthDialogFactory implements IAuthDialogFactory {
    public IAuthDialog getDialog(final Context p_context, final TVEConfig p_config) {
      // Each call makes a fresh dialog; no instance is reused.
      return new UIAuthDialog(p_context, p_config);
    }
  }
}
