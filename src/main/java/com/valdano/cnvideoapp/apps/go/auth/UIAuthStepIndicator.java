/*
 * Highlights the current step of a three-step sign-in sequence. init collects each step's main
 * label and sub label in order, so a list index is the step number minus one. selectStep first
 * greys every label and clears both toggles, then colours the chosen pair black and selects a
 * toggle only for the first or second step. UIAuthNavbar drives it with its own step minus one.
 */
package com.valdano.cnvideoapp.apps.go.auth;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.widget.ToggleButton;

import com.jalsator.widget.UIComponent;
import com.jalsator.widget.UIText;
import com.valdano.cnvideoapp.R;

import java.util.ArrayList;

public class UIAuthStepIndicator extends UIComponent {

  protected ArrayList<UIText> m_steps;
  protected ArrayList<UIText> m_subSteps;
  protected ToggleButton m_step1Toggle;
  protected ToggleButton m_step2Toggle;

  public UIAuthStepIndicator( Context context ){
    super(context);
  }

  /**
   * Creates a new <code>UIAuthStepIndicator</code> instance.
   *
   * @param context The application Context reference.
   * @param attrs The attribute collection.
   */
  public UIAuthStepIndicator( Context context, AttributeSet attrs ){
    super( context, attrs );
  }

  /**
   * Creates a new <code>UIAuthStepIndicator</code> instance.
   *
   * @param  context        The application context.
   * @param  attrs          The attribute collection.
   * @param  defStyle       Default style for all views of this type.
   */
  public UIAuthStepIndicator(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
  }

  @Override
  protected void init() {
    super.init();
    setContentView(R.layout.auth_step_indicator);
    // The order matters: indexes 0, 1 and 2 must match steps 1, 2 and 3, because selectStep and
    // unselectAll index these lists by position.
    m_steps = new ArrayList<UIText>();
    m_steps.add((UIText)findViewById(R.id.auth_step_1));
    m_steps.add((UIText)findViewById(R.id.auth_step_2));
    m_steps.add((UIText)findViewById(R.id.auth_step_3));

    m_subSteps = new ArrayList<UIText>();
    m_subSteps.add((UIText)findViewById(R.id.auth_step_1b));
    m_subSteps.add((UIText)findViewById(R.id.auth_step_2b));
    m_subSteps.add((UIText)findViewById(R.id.auth_step_3b));

    m_step1Toggle = (ToggleButton) findViewById(R.id.step1_toggle);
    m_step2Toggle = (ToggleButton) findViewById(R.id.step2_toggle);

    // The first toggle starts selected, matching step 1 before any selectStep call.
    m_step1Toggle.setSelected(true);
  }

  /**
   * p_step is zero-based and must be 0 to 2, or ArrayList.get throws IndexOutOfBoundsException.
   * For example, dialog step 3 gives 2, so the third pair of labels turns black and both toggles
   * stay off.
   */
  public void selectStep( int p_step ){
      unselectAll();
      UIText selectedStepText = m_steps.get(p_step);
      UIText selectedSubStepText = m_subSteps.get(p_step);

      selectedStepText.setTextColor(Color.BLACK);
      selectedSubStepText.setTextColor(Color.BLACK);

      if (p_step == 0)
          m_step1Toggle.setSelected(true);
      else if (p_step == 1)
          m_step2Toggle.setSelected(true);
  }

  protected void unselectAll(){
    // The fixed count of three matches the labels added in init.
    for (int i = 0; i < 3; i++) {
      UIText currentSteptext = m_steps.get(i);
      UIText currentSubSteptext = m_subSteps.get(i);

      // The not-selected colour is read as a string resource and parsed on every call.
      currentSteptext.setTextColor(Color.parseColor(this.getContext().getResources().getString(R.color.auth_step_text_not_selected)));
      currentSubSteptext.setTextColor(Color.parseColor(this.getContext().getResources().getString(R.color.auth_step_text_not_selected)));
    }

    m_step1Toggle.setSelected(false);
    m_step2Toggle.setSelected(false);
  }
}
