/*
 * A feedback panel that shows two answer buttons and two branded images. init inflates
 * feedback_content, keeps the two buttons, and fills the images from the injected model's branding
 * images as the sad and happy types. A holder then attaches click handlers with
 * setBtnsClickedListener and detaches them with removeListeners. init reads
 * m_model.brandingImages, so the injected model must be in place before init runs, or it throws a
 * NullPointerException.
 */
package com.valdano.cnvideoapp.apps.go.feedback.content;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.jalsator.widget.UIComponent;
import com.jalsator.widget.UIRemoteImage;
import com.google.inject.Inject;
import com.valdano.cnvideoapp.R;
import com.valdano.cnvideoapp.apps.go.Model;
import com.valdano.cnvideoapp.branding.BrandingImagesUtil;
import com.valdano.cnvideoapp.branding.data.BrandingImage;

public class UIFeedbackScreen1 extends UIComponent implements UIFeedbackScreen {

    @Inject
    Model m_model;

    protected View m_needsMoreWorkBtn;
    protected View m_itsGreatBtn;

    public UIFeedbackScreen1(Context p_context)
    {
        super(p_context);
    }

    public UIFeedbackScreen1(Context p_context, AttributeSet p_attrs) {
        super(p_context, p_attrs);
    }

    public UIFeedbackScreen1(Context p_context, AttributeSet p_attrs, int p_defStyle) {
        super(p_context, p_attrs, p_defStyle);
    }

    /**
     * Each listener replaces any earlier one on its button, and null clears it. The button fields
     * are set only in init, so calling this first throws a NullPointerException.
     */
    public void setBtnsClickedListener(View.OnClickListener p_itsGreatlistener, View.OnClickListener p_needsWorkListener) {
        m_itsGreatBtn.setOnClickListener(p_itsGreatlistener);
        m_needsMoreWorkBtn.setOnClickListener(p_needsWorkListener);
    }

    @Override
    protected void init() {
        super.init();
        setContentView(R.layout.feedback_content);

        m_needsMoreWorkBtn = findViewById(R.id.needsMoreWorkBtn);
        m_itsGreatBtn = findViewById(R.id.itsGreatBtn);
        // The casts require these layout ids to hold UIRemoteImage views, or a ClassCastException
        // follows.
        UIRemoteImage lower_img = (UIRemoteImage) findViewById(R.id.sad_monkey_img);
        UIRemoteImage upper_img = (UIRemoteImage) findViewById(R.id.happy_face_img);

        BrandingImagesUtil.setBrandingImage(lower_img, BrandingImage.BrandingImageType.FEEDBACK_SAD, m_model.brandingImages);
        BrandingImagesUtil.setBrandingImage(upper_img, BrandingImage.BrandingImageType.FEEDBACK_HAPPY, m_model.brandingImages);
    }

    public void removeListeners() {
        m_itsGreatBtn.setOnClickListener(null);
        m_needsMoreWorkBtn.setOnClickListener(null);
    }
}
