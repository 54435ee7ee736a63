/*
 * Edit-mix button that inflates mix_edit_btn and ties its clickability and opacity to its enabled
 * state.
 */
package com.valdano.cnvideoapp.apps.go.mix.mixeditor;

import android.content.Context;
import android.util.AttributeSet;

import com.jalsator.widget.UIComponent;
import com.valdano.cnvideoapp.R;
import com.valdano.cnvideoapp.apps.go.mix.animator.MixListEditMixBtnAnimator;

@SuppressWarnings("unused")
public class UIMixListEditMixBtn extends UIComponent {

    protected MixListEditMixBtnAnimator m_animator;

    public UIMixListEditMixBtn(Context p_context) {
        super(p_context);
    }

    public UIMixListEditMixBtn(Context p_context, AttributeSet p_attrs) {
        super(p_context, p_attrs);
    }

    public UIMixListEditMixBtn(Context p_context, AttributeSet p_attrs, int p_defStyle) {
        super(p_context, p_attrs, p_defStyle);
    }

    @Override
    protected void init() {
        super.init();
        this.setContentView(R.layout.mix_edit_btn);
    }

    @Override
    public void setEnabled(boolean p_value) {
        super.setEnabled(p_value);
        this.setClickable(p_value);
        // Disabling also turns off clickability and halves opacity to 0.5, so the button both
        // looks and acts inactive; enabling restores full opacity.
        this.setAlpha(p_value? 1 : .5f);
    }
}
