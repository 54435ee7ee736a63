/*
 * Builds the sign-in welcome view from the auth_welcome layout, with click hooks for the start,
 * close and help controls and two remote images filled from branding data. init first finds the
 * views. It then gives each image a load listener that shows a bundled drawable if the download
 * fails, and last asks the injected branding service for the image list. On success the list is
 * scanned for the entries that match the screen type (phone or tablet), and the chosen URLs are
 * set on both images. On cancel or failure, the URLs cached in the fields are set instead.
 */
package com.valdano.cnvideoapp.apps.go.auth;

import android.content.Context;
import android.graphics.PointF;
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
import com.valdano.cnvideoapp.branding.data.BrandingImage;
import com.valdano.cnvideoapp.branding.services.GetBrandingImageService;

import java.util.ArrayList;

public class UIAuthWelcome extends UIComponent {

    /**
     * Filled by Guice injection. init calls get on it directly, so injection must already have
     * happened when init runs.
     */
    @Inject
    GetBrandingImageService m_brandingImageService;

    protected UIRemoteImage m_welcomeImage;
    protected UIRemoteImage m_sideImage;

    protected UIText m_helpTxt;
    protected UIComponent m_uiStartBtn;
    protected UIComponent m_uiCloseBtn;
    /**
     * Holds the URLs chosen from branding data. The value is null when no entry matched or the
     * entry's URL was empty, and it is reused by the cancel and failure callbacks.
     */
    private String m_sideImageUrl;
    private String m_welcomeImageUrl;

    public UIAuthWelcome(Context p_context) {
        super(p_context);
    }

    public UIAuthWelcome(Context p_context, AttributeSet p_attrs) {
        this(p_context, p_attrs, 0);
    }

    public UIAuthWelcome(Context p_context, AttributeSet p_attrs, int p_defStyle) {
        super(p_context, p_attrs, p_defStyle);
    }

    /**
     * The start, close and help setters depend on init having looked up their views; before that
     * the fields are null.
     */
    public void setStartOnClickListener(View.OnClickListener p_value) {
        m_uiStartBtn.setOnClickListener(p_value);
    }

    public void setOnCloseButtonClickListener(View.OnClickListener p_value) {
        m_uiCloseBtn.setOnClickListener(p_value);
    }

    public void setOnHelpButtonClickListener(View.OnClickListener p_value) {
        m_helpTxt.setOnClickListener(p_value);
    }

    @Override
    protected void init() {
        super.init();

        setContentView(R.layout.auth_welcome);

        m_uiCloseBtn = (UIComponent) findViewById(R.id.closeBtn);
        m_uiStartBtn = (UIComponent) findViewById(R.id.startBtn);
        m_helpTxt = (UIText) findViewById(R.id.helpBtn);

        // Download Side Image
        m_sideImage = (UIRemoteImage) findViewById(R.id.side_image);
        // Only the failure callback does anything: it swaps in the bundled side drawable, so the
        // panel still shows an image when the download fails.
        m_sideImage.setImageLoadListener(new UIRemoteImage.IImageLoadListener() {
            @Override
            public void onImageLoadStarted(UIRemoteImage p_target) {
            }

            @Override
            public void onImageLoadSucceeded(UIRemoteImage p_target) {
            }

            @Override
            public void onImageLoadFailed(UIRemoteImage p_target) {
                m_sideImage.setImageResource(R.drawable.tve_side);
            }
        });

        // Download Welcome Image
        m_welcomeImage = (UIRemoteImage) findViewById(R.id.welcome_image);
        m_welcomeImage.setFocusPoint(new PointF(.5f, 0f));
        m_welcomeImage.setImageLoadListener(new UIRemoteImage.IImageLoadListener() {
            @Override
            public void onImageLoadStarted(UIRemoteImage p_target) {
            }

            @Override
            public void onImageLoadSucceeded(UIRemoteImage p_target) {
            }

            @Override
            public void onImageLoadFailed(UIRemoteImage p_target) {
                m_welcomeImage.setImageResource(R.drawable.tve_title);

            }
        });

        // Call to make sure you have updated image URLs
        m_brandingImageService.get(new AsyncDataHandler() {

            @Override
            public void onSucceeded(Object p_response) {

            	// Any exception is logged and swallowed, such as a response that is not a list or
            	// an entry with a null name or URL. Both images are then left without a URL from
            	// this path.
            	try {
            	
	                ArrayList<BrandingImage> brandingImages = (ArrayList<BrandingImage>) p_response;
	                // Phone and tablet look for different content names. Within the loop a later
	                // matching entry overwrites an earlier one, so the last match wins. An empty
	                // imageUrl becomes null; for example, an entry named "tve_sidebar_phone" with
	                // imageUrl "" leaves m_sideImageUrl null.
	                if ( AppUtil.getScreenType(getContext()) == ScreenType.PHONE ) {
	                    for ( int i = 0; i < brandingImages.size(); i++ ) {
	                        if ( brandingImages.get(i).contentName.equalsIgnoreCase("tve_sidebar_phone")) {
	                            m_sideImageUrl = ( brandingImages.get(i).imageUrl.isEmpty() ) ? null : brandingImages.get(i).imageUrl ;
	                        }
	                        if ( brandingImages.get(i).contentName.equalsIgnoreCase("tve_background_phone")) {
	                            m_welcomeImageUrl = ( brandingImages.get(i).imageUrl.isEmpty() ) ? null : brandingImages.get(i).imageUrl ;
	                        }
	                    }
	                } else { // tablet
	                    for ( int i = 0; i < brandingImages.size(); i++ ) {
	                        if ( brandingImages.get(i).contentName.equalsIgnoreCase("tve_sidebar_tablet")) {
	                            m_sideImageUrl = ( brandingImages.get(i).imageUrl.isEmpty() ) ? null : brandingImages.get(i).imageUrl ;
	                        }
	                        if ( brandingImages.get(i).contentName.equalsIgnoreCase("tve_background_tablet")) {
	                            m_welcomeImageUrl = ( brandingImages.get(i).imageUrl.isEmpty() ) ? null : brandingImages.get(i).imageUrl ;
	                        }
	                    }
	                }
	
	                // This runs even when no entry matched; the fields then keep whatever value
	                // they already had, or null.
	                m_welcomeImage.setURL(m_welcomeImageUrl);
	                m_sideImage.setURL(m_sideImageUrl);
	                
            	}catch (Throwable e){
            		Log.e(this.getClass().getName(), "Branding image error");
            	}
            	
            	
            }

            @Override
            public void onCanceled() {
                super.onCanceled();
                // Cancel and failure still push the cached URLs, so the images get whatever an
                // earlier successful response chose.
                m_welcomeImage.setURL(m_welcomeImageUrl);
                m_sideImage.setURL(m_sideImageUrl);
            }

            @Override
            public void onFailed(Throwable p_error) {
                super.onFailed(p_error);
                m_welcomeImage.setURL(m_welcomeImageUrl);
                m_sideImage.setURL(m_sideImageUrl);
            }
        });
    }

}
