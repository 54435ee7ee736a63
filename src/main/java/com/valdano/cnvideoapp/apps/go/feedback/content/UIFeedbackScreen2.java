/*
 * A second feedback panel: init inflates feedback_content_happy and keeps its two buttons.
 * setBtnsClickedListener attaches a handler to each button, and removeListeners sets both back to
 * null. Both methods need init to have run first, because the button fields stay null until then.
 */
package com.valdano.cnvideoapp.apps.go.feedback.content;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.jalsator.widget.UIComponent;
import com.valdano.cnvideoapp.R;

public class UIFeedbackScreen2 extends UIComponent implements UIFeedbackScreen {

    protected View m_noThanksBtn;
    protected View m_rateUsBtn;

    public UIFeedbackScreen2(Context p_context)
    {
        super(p_context);
    }

    public UIFeedbackScreen2(Context p_context, AttributeSet p_attrs) {
        super(p_context, p_attrs);
    }

    public UIFeedbackScreen2(Context p_context, AttributeSet p_attrs, int p_defStyle) {
        super(p_context, p_attrs, p_defStyle);
    }

    /**
     * The arguments map in order to the no-thanks button and the rate-us button. A null argument
     * leaves that button with no handler.
     */
    public void setBtnsClickedListener(View.OnClickListener p_noThanksBtnlistener, View.OnClickListener p_rateUsListener) {
        m_noThanksBtn.setOnClickListener(p_noThanksBtnlistener);
        m_rateUsBtn.setOnClickListener(p_rateUsListener);
    }

    @Override
    protected void init() {
        super.init();

        setContentView(R.layout.feedback_content_happy);
        m_noThanksBtn = findViewById(R.id.noThanksBtn);
        m_rateUsBtn = findViewById(R.id.rateUsBtn);
    }

    public void removeListeners() {
        m_noThanksBtn.setOnClickListener(null);
        m_rateUsBtn.setOnClickListener(null);
    }
}
