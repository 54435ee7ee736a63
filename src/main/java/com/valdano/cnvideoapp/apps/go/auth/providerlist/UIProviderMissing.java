/*
 * Shows the missing-provider panel, with a close button whose action the owner supplies and an
 * error image taken from branding data. init inflates the layout, sets a fallback drawable for
 * image load failures, and asks the branding service for its images. The async handler picks the
 * phone or tablet error image by screen type and hands its URL to the image view.
 */
package com.valdano.cnvideoapp.apps.go.auth.providerlist;

import android.content.Context;
import android.view.View;

import com.adobe.adobepass.accessenabler.utils.Log;
import com.jalsator.app.ScreenType;
import com.jalsator.data.AsyncDataHandler;
import com.jalsator.utils.AppUtil;
import com.jalsator.widget.UIComponent;
import com.jalsator.widget.UIRemoteImage;
import com.google.inject.Inject;
import com.valdano.cnvideoapp.R;
import com.valdano.cnvideoapp.branding.data.BrandingImage;
import com.valdano.cnvideoapp.branding.services.GetBrandingImageService;

import java.util.ArrayList;

public class UIProviderMissing extends UIComponent {

    protected UIRemoteImage m_missingProvider;
    @Inject
    GetBrandingImageService m_brandingImageService;
    protected View m_uiCloseBtn;


    public UIProviderMissing(Context p_context) {
        super(p_context);
    }

    /**
     * m_uiCloseBtn is assigned in init, so this works only after init has run.
     */
    public void setCloseClickHandler(
            android.view.View.OnClickListener p_value) {
        m_uiCloseBtn.setOnClickListener(p_value);

    }

    @Override
    protected void init() {
        super.init();

        setContentView(R.layout.auth_provider_missing);

        m_uiCloseBtn = findViewById(R.id.closeBtn);
        m_missingProvider = (UIRemoteImage) findViewById(R.id.missing_provider_image);

        // If the remote image cannot load, a bundled error drawable is shown in its place.
        m_missingProvider.setImageLoadListener(new UIRemoteImage.IImageLoadListener() {
            @Override
            public void onImageLoadFailed(UIRemoteImage p_target) {
                m_missingProvider.setImageResource(R.drawable.tve_error_character);
            }

            @Override
            public void onImageLoadStarted(UIRemoteImage p_target) {
            }

            @Override
            public void onImageLoadSucceeded(UIRemoteImage p_target) {
            }
        });

        m_brandingImageService.get(new AsyncDataHandler() {

            // Holds the chosen URL. It stays null until a successful response finds a match, and
            // the cancel and failure paths pass on whatever it holds.
            String m_missingProviderUrl;
            @Override
            public void onCanceled() {
                super.onCanceled();
                m_missingProvider.setURL(m_missingProviderUrl);
            }

            @Override
            public void onFailed(Throwable p_error) {
                super.onFailed(p_error);
                m_missingProvider.setURL(m_missingProviderUrl);
            }

            @Override
            public void onSucceeded(Object p_response) {
                try {
                    ArrayList<BrandingImage>    brandingImages = (ArrayList<BrandingImage>) p_response;
                    // Phones look for the entry named generic_error_phone and other screen types
                    // look for generic_error_tablet. Name matching ignores case, and the first
                    // match wins.
                    if (AppUtil.getScreenType(getContext()) == ScreenType.PHONE) {
                        for (int i=0; i< brandingImages.size();i++) {
                            if (brandingImages.get(i).contentName.equalsIgnoreCase("generic_error_phone")) {
                                // An empty URL is turned into null.
                                m_missingProviderUrl = (!brandingImages.get(i).imageUrl.isEmpty()) ? brandingImages.get(i).imageUrl : null;
                                break;
                            }
                        }
                    } else {
                        for (int i=0; i< brandingImages.size();i++) {
                            if (brandingImages.get(i).contentName.equalsIgnoreCase("generic_error_tablet")) {
                                m_missingProviderUrl = (!brandingImages.get(i).imageUrl.isEmpty()) ? brandingImages.get(i).imageUrl : null;
                                break;
                            }
                        }
                    }
                    // Runs even when no entry matched, in which case it passes null.
                    m_missingProvider.setURL(m_missingProviderUrl);

                } catch (Throwable e) {
                    // An error thrown during the cast or the search is logged here, and if it
                    // occurs before setURL, the image gets no URL from this response.
                    Log.e(getClass().getName(), "Branding image error");
                }
            }
        });

    }

}
