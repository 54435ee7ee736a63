/*
 * A third feedback panel: init inflates feedback_content_sad and keeps its two buttons.
 * setBtnsClickedListener wires one handler to each button, and removeListeners clears both. Like
 * the other panels, it depends on init having filled the fields before either method is called.
 */
package com.valdano.cnvideoapp.apps.go.feedback.content;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.jalsator.widget.UIComponent;
import com.valdano.cnvideoapp.R;

public class UIFeedbackScreen3 extends UIComponent implements UIFeedbackScreen {

    protected View m_reportAnIssueBtn;
    protected View m_searchTheFAQBtn;

    public UIFeedbackScreen3(Context p_context)
    {
        super(p_context);
    }

    public UIFeedbackScreen3(Context p_context, AttributeSet p_attrs) {
        super(p_context, p_attrs);
    }

    public UIFeedbackScreen3(Context p_context, AttributeSet p_attrs, int p_defStyle) {
        super(p_context, p_attrs, p_defStyle);
    }

    /**
     * The first listener goes to the report button and the second to the FAQ button. Calling again
     * replaces both handlers.
     */
    public void setBtnsClickedListener(View.OnClickListener p_reportAnIssuelistener, View.OnClickListener p_searchTheFAQListener) {
        m_reportAnIssueBtn.setOnClickListener(p_reportAnIssuelistener);
        m_searchTheFAQBtn.setOnClickListener(p_searchTheFAQListener);
    }

    @Override
    protected void init() {
        super.init();
        setContentView(R.layout.feedback_content_sad);

        m_reportAnIssueBtn = findViewById(R.id.reportAnIssueBtn);
        m_searchTheFAQBtn = findViewById(R.id.searchTheFAQBtn);
    }

    public void removeListeners() {
        m_reportAnIssueBtn.setOnClickListener(null);
        m_searchTheFAQBtn.setOnClickListener(null);
    }
}
