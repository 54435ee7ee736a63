/*
 * Status panel that switches among an error, a loading spinner and a plain message, with an
 * optional title, label, action button and error icon. init inflates common_status, hides the
 * button, icon and spinner, and asks the branding service for remote error icon URLs for the
 * current screen type. The show methods set which parts are visible and call setMessageType, which
 * shows the spinner only for LOADER. The icon uses the generic URL when online and the connection
 * URL when offline, falling back to bundled drawables if the remote image fails.
 */
package com.valdano.cnvideoapp.apps.go.common;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.adobe.adobepass.accessenabler.utils.Log;
import com.jalsator.app.ScreenType;
import com.jalsator.data.AsyncDataHandler;
import com.jalsator.utils.AppUtil;
import com.jalsator.widget.UIComponent;
import com.jalsator.widget.UIRemoteImage;
import com.jalsator.widget.UIText;
import com.google.inject.Inject;
import com.valdano.cnvideoapp.R;
import com.valdano.cnvideoapp.apps.go.common.utils.ResourceUtil;
import com.valdano.cnvideoapp.branding.data.BrandingImage;
import com.valdano.cnvideoapp.branding.services.GetBrandingImageService;

import java.util.ArrayList;

public class UIStatus extends UIComponent
{
	public enum MessageType
	{
		ERROR,
		GENERIC,
		LOADER;
	}
	
	public UIStatus(Context p_context)
	{
		super(p_context);
	}
	
	public UIStatus(Context p_context, AttributeSet p_attrs)
	{
		this(p_context, p_attrs, 0);
	}

	public UIStatus(Context p_context, AttributeSet p_attrs, int p_defStyle)
	{
		super(p_context, p_attrs, p_defStyle);
	}
	
	public void setLoaderSize(int p_value)
	{
		m_uiProgressIndicator.setAnimationSize(p_value);
	}

	public void setLoaderType(UILoadingAnimation.Type p_value)
	{
		m_uiProgressIndicator.setAnimationType(p_value);
	}

	public void setButtonOnClickListener(OnClickListener p_value)
	{
		m_uiButton.setOnClickListener(p_value);
	}
	
	public void setButtonLabel(String p_value)
	{
		m_uiButton.setText(p_value);
	}

	public void setButtonVisibility(boolean p_value)
	{
		m_uiButton.setVisibility(p_value ? VISIBLE : GONE);
	}
	
	public void setLabel(String p_value)
	{
		m_uiLabelTxt.setText(p_value);
		// Setting text also makes the label visible, undoing the hide done by showLoading(null) or
		// showRetry.
		m_uiLabelTxt.setVisibility(View.VISIBLE);
	}
	
	public void setMessageType(MessageType p_value)
	{
		// m_messageType starts null, so the first call always applies; later calls with the same
		// type skip the visibility update.
		if(p_value != m_messageType)
		{
			m_messageType = p_value;
			
			m_uiProgressIndicator.setVisibility
			(
				(p_value == MessageType.LOADER) ? VISIBLE : GONE
			);
		}
	}
	
	public void showError()
	{
		showError("An error occurred.");
	}
	
	public void showError(String p_message)
	{
		showError(p_message, false);
	}
	
	public void showError(String p_message, boolean p_showButton)
	{
		showError(p_message, p_showButton, null, null);
	}
	
	/**
	 * A null button text or listener keeps what was set before, so only the button's visibility
	 * changes then. The title comes from ResourceUtil, and the icon gets a remote URL chosen by
	 * connectivity.
	 */
	public void showError(String p_message, boolean p_showButton, String p_buttonText, OnClickListener p_onClickListener)
	{
		if(p_buttonText != null)		setButtonLabel(p_buttonText);
		if(p_onClickListener != null)	setButtonOnClickListener(p_onClickListener);
		
		setButtonVisibility(p_showButton);
		setLabel(p_message);
		setMessageType(MessageType.ERROR);
		
		showErrorIcon();
		
		m_uiTitleTxt.setVisibility(VISIBLE);
		m_uiTitleTxt.setText(ResourceUtil.getErrorTitleString(getContext()));
	}

	public void showLoading()
	{
		showLoading(null);
	}
	
	public void showLoading(String p_value)
	{
		setButtonVisibility(false);
		
		// With no text the label, title and icon are all hidden; with text only the label is set,
		// and title and icon keep their previous visibility.
		if (p_value != null)
		{
			setLabel(p_value);
		}
		else
		{
			m_uiLabelTxt.setVisibility(View.GONE);
			m_uiTitleTxt.setVisibility(View.GONE);
			m_uiIcon.setVisibility(View.GONE);
		}
		
		setMessageType(MessageType.LOADER);
	}
	
	public void showMessage(String p_value)
	{
		setButtonVisibility(false);
		setLabel(p_value);
		// Title and icon stay as they were; the GENERIC type only hides the spinner.
		setMessageType(MessageType.GENERIC);
	}
	
	public void showRetry()
	{
		showRetry("RETRY");
	}
	
	public void showRetry(String p_buttonTxt)
	{
		showRetry(p_buttonTxt, null);
	}
	
	/**
	 * The label is hidden so only the title and the button show; a null listener keeps the earlier
	 * one.
	 */
	public void showRetry(String p_buttonTxt, OnClickListener p_onClickListener)
	{
		setButtonLabel(p_buttonTxt);
		
		if(p_onClickListener != null) setButtonOnClickListener(p_onClickListener);
		
		m_uiLabelTxt.setVisibility(View.GONE);
		
		m_uiTitleTxt.setVisibility(VISIBLE);
		m_uiTitleTxt.setText(ResourceUtil.getErrorTitleString(getContext()));
		
		setButtonVisibility(true);
		setMessageType(MessageType.ERROR);
	}
	
	protected void showErrorIcon()
	{
		displayRemoteIconIfPossible();
		m_uiIcon.setVisibility(VISIBLE);
	}

	protected UIText m_uiButton;
	protected UIText m_uiLabelTxt;
	protected UIText m_uiTitleTxt;
	protected UIRemoteImage m_uiIcon;
	
	protected UILoadingAnimation m_uiProgressIndicator;
	protected MessageType m_messageType;
	
	/**
	 * Both stay null until the branding response names them, and an empty URL in the response is
	 * also stored as null.
	 */
	protected String m_genericErrorIconUrl;
	protected String m_connectionErrorIconUrl;

	/**
	 * Runs when the remote icon fails to load: picks the bundled general or connection character
	 * by whether the device is online.
	 */
	private void displayDefaultErrorIcon()
	{
		if (AppUtil.hasInternetConnection(getContext()))
			m_uiIcon.setImageResource(R.drawable.general_error_character);
		else
			m_uiIcon.setImageResource(R.drawable.connection_error_character);
	}

	@Override
	protected void init()
	{
		super.init();
		
		setContentView(R.layout.common_status);
		
		m_uiLabelTxt = (UIText) findViewById(R.id.labelTxt);
		m_uiLabelTxt.setText("");

		m_uiTitleTxt = (UIText) findViewById(R.id.titleTxt);
		
		m_uiButton = (UIText) findViewById(R.id.btn);
		m_uiButton.setVisibility(View.GONE);

		// Hide the icon
		m_uiIcon = (UIRemoteImage) findViewById(R.id.error_icon);
		m_uiIcon.setVisibility(View.GONE);
		
		// Only a failed load needs action here; start and success do nothing.
		m_uiIcon.setImageLoadListener(new UIRemoteImage.IImageLoadListener() {
			
			@Override
			public void onImageLoadSucceeded(UIRemoteImage p_target) {
			}
			
			@Override
			public void onImageLoadStarted(UIRemoteImage p_target) {
			}
			
			@Override
			public void onImageLoadFailed(UIRemoteImage p_target) {
				displayDefaultErrorIcon();
			}
		});

		// The failure and cancel paths also refresh the icon, using whatever URLs are known so
		// far, possibly null.
		m_brandingImageService.get(new AsyncDataHandler()
		{
			@SuppressWarnings("unchecked")
			public void onSucceeded(Object p_response)
			{
				// Any exception while casting or reading entries, such as a response that is not a
				// list of BrandingImage, is caught and logged, leaving the URLs as they were.
				try {
					ArrayList<BrandingImage> brandingImages = (ArrayList<BrandingImage>) p_response;
					
					// Phones match the _phone entries and other screen types the _tablet entries;
					// names compare without case, and a later entry with the same name overwrites
					// an earlier match.
					if (AppUtil.getScreenType(getContext()) == ScreenType.PHONE)
					{
						for (int i = 0; i < brandingImages.size(); i++)
						{
							if (brandingImages.get(i).contentName.equalsIgnoreCase("generic_error_phone")) {
								m_genericErrorIconUrl = brandingImages.get(i).imageUrl.isEmpty() ? null : brandingImages.get(i).imageUrl;
							}
							if (brandingImages.get(i).contentName.equalsIgnoreCase("connection_error_phone")) {
								m_connectionErrorIconUrl = brandingImages.get(i).imageUrl.isEmpty() ? null : brandingImages.get(i).imageUrl;
							}
						}
					} else {
						for (int i = 0; i < brandingImages.size(); i++) {
							if (brandingImages.get(i).contentName.equalsIgnoreCase("generic_error_tablet")) {
								m_genericErrorIconUrl = brandingImages.get(i).imageUrl.isEmpty() ? null : brandingImages.get(i).imageUrl;
							}
							if (brandingImages.get(i).contentName.equalsIgnoreCase("connection_error_tablet")) {
								m_connectionErrorIconUrl = brandingImages.get(i).imageUrl.isEmpty() ? null : brandingImages.get(i).imageUrl;
							}
						}
					}
					
					displayRemoteIconIfPossible();
				} catch (Throwable e) {
					Log.e(getClass().getName(), "Branding image error");
				}
			}
			
			public void onFailed(Throwable p_error)
			{
				super.onFailed(p_error);
				
				displayRemoteIconIfPossible();
			}
			
			public void onCanceled()
			{
				super.onCanceled();
				
				displayRemoteIconIfPossible();
			}
		});

		m_uiProgressIndicator = (UILoadingAnimation)findViewById(R.id.progressIndicator);
		m_uiProgressIndicator.setVisibility(GONE);
	}

	/**
	 * init calls get on this service to fetch the branding images.
	 */
	@Inject
	GetBrandingImageService m_brandingImageService;

	/**
	 * Online devices get the generic error URL, offline ones the connection error URL.
	 */
	private void displayRemoteIconIfPossible() {
		m_uiIcon.setURL(m_genericErrorIconUrl);
		
		if (AppUtil.hasInternetConnection(getContext()))
			m_uiIcon.setURL(m_genericErrorIconUrl);
		else
			m_uiIcon.setURL(m_connectionErrorIconUrl);
	}
}
