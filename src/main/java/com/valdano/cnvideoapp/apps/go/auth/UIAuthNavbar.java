package com.valdano.cnvideoapp.apps.go.auth;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.jalsator.utils.ViewUtil;
import com.jalsator.widget.UIComponent;
import com.jalsator.widget.UIText;
import com.valdano.cnvideoapp.R;

/**
 * Dialog header that holds back and help buttons, a title, and the three-step indicator.
 */
public class UIAuthNavbar extends UIComponent {
  protected UIText m_uiBackBtn;
  protected UIText m_uiHelpBtn;
  protected TextView m_uiTitleTxt;
  protected UIAuthStepIndicator  m_uiStepIndicator;

  protected int m_step;


  /**
   * <code>UIAuthNavbar</code> constructor.
   *
   * @param  p_context         The application context.
   */
  public UIAuthNavbar(final Context p_context) {
    super(p_context);
  }

  /**
   * <code>UIAuthNavbar</code> constructor.
   *
   * @param  p_context         The application context.
   * @param  p_attrs           The attribute collection.
   */
  public UIAuthNavbar(final Context p_context, final AttributeSet p_attrs) {
    this(p_context, p_attrs, 0);
  }

  /**
   * <code>UIAuthNavbar</code> constructor.
   *
   * @param  p_context         The application context.
   * @param  p_attrs           The attribute collection.
   * @param  p_defStyle        Default style for all views of this type.
   */
  public UIAuthNavbar(final Context p_context, final AttributeSet p_attrs, final int p_defStyle) {
    super(p_context, p_attrs, p_defStyle);
  }

  public void setBackClickedHandler(View.OnClickListener p_value) {
    m_uiBackBtn.setOnClickListener(p_value);
  }

  public void setBackVisibility(boolean p_value) {
	  // Back and Help are never shown together by this call.
	  m_uiBackBtn.setVisibility(p_value ? VISIBLE : GONE);
    m_uiHelpBtn.setVisibility(p_value ? GONE : VISIBLE);
  }

  public void setHelpClickedHandler(View.OnClickListener p_value) {
	  m_uiHelpBtn.setOnClickListener(p_value);
  }

  public void setHelpVisibility(boolean p_value) {
	  m_uiHelpBtn.setVisibility(p_value ? VISIBLE : GONE);
  }

  public void setTitle(String p_value) {
    m_uiTitleTxt.setText(p_value);
    // The step indicator is visible only while the title is empty. p_value must not be null.
    this.setStepVisible(p_value.length() == 0);
  }

  /**
   * Steps are 1-based here and 0-based in the indicator, so only 1 to 3 are valid. Step 3 hides
   * both Back and Help.
   */
  public void setStep(int p_value) {
    if (p_value != m_step) {
      m_step = p_value;
      m_uiStepIndicator.selectStep(m_step-1);
      if (m_step == 3) {
          m_uiHelpBtn.setVisibility(GONE);
          m_uiBackBtn.setVisibility(GONE);
      }
    }
  }

  public void setStepVisible(boolean p_value) {
    m_uiStepIndicator.setVisibility(p_value ? VISIBLE : GONE);
  }
  
  protected boolean scaleToPortrait;
  /**
   * Scales the Step indicator to fit the window width in portrait mode,
   * or restores its normal size otherwise.
   * @param doScale whether to scale for portrait mode.
   * @param closeButtonWidth the measured width of the close button.
   */
  public void scaleStepIndicator(boolean doScale, int closeButtonWidth){
	  // Records doScale in scaleToPortrait and branches on it.
	  if(scaleToPortrait = doScale){
		  float stepWidth = m_uiStepIndicator.getMeasuredWidth();
		  float buttonsWidth = m_uiHelpBtn.getMeasuredWidth() * 2.30f;
		  int windowWidth = ViewUtil.getWindowSize(getContext()).x;
		  // Measured widths are 0 until layout has run. Example: window 1080, help button 200,
		  // indicator 900 gives (1080 - 460) / 900, a scale of about 0.69. With a close button of
		  // 150, the indicator shifts right by (200 - 150) / 1.2, about 42 px.
		  float scaleFactor = ((windowWidth - buttonsWidth) / stepWidth );
		  m_uiStepIndicator.setScaleX( scaleFactor );
		  m_uiStepIndicator.setScaleY( scaleFactor );
		  //move it to the right
		  m_uiStepIndicator.setTranslationX((m_uiHelpBtn.getMeasuredWidth() - closeButtonWidth )/1.20f ); 
	  }else{
		  m_uiStepIndicator.setScaleX(1); 
		  m_uiStepIndicator.setScaleY(1);
		  m_uiStepIndicator.setTranslationX(0);
	  }
	  requestLayout();
  }

  @Override
  protected void init() {
    super.init();

    this.setContentView(R.layout.auth_dialog_navbar);

    m_uiBackBtn = (UIText)findViewById(R.id.backBtn);
    m_uiHelpBtn = (UIText)findViewById(R.id.helpBtn);
    m_uiStepIndicator = (UIAuthStepIndicator ) findViewById(R.id.stepIndicator );
    m_uiTitleTxt = (TextView)findViewById(R.id.titleTxt);
    m_uiTitleTxt.setText("");

    // m_step starts at 0, so this always selects the first step.
    this.setStep(1);
  }
}
