/*
 * Compact bar for a mix. init() inflates the mix_mini_bar layout and keeps its container, content,
 * content overlay, up button and a UIMixMiniStates child, then gives the bar the fixed id
 * mixMiniBar. Callers read the container and content frames, toggle the overlay, attach one click
 * listener and push a MixState, which goes unchanged to the states child. Every public method uses
 * fields filled in init(), so none of them may run before it.
 */
package com.valdano.cnvideoapp.apps.go.mix.mini;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.jalsator.widget.UIComponent;
import com.valdano.cnvideoapp.R;
import com.valdano.cnvideoapp.apps.go.mix.MixState;

@SuppressWarnings("unused")
public class UIMixMiniBar extends UIComponent
{
  //##############################################################################
  // Protected Properties
  //##############################################################################
  protected View m_uiContainer;
  protected View m_uiContent;
  protected View m_uiContentOverlay;
  protected View m_uiUpBtn;

  protected UIMixMiniStates m_uiStates;

  //##############################################################################
  // Getters/Setters
  //##############################################################################
  public View getContainerFrame() {
    return m_uiContainer;
  }

  public View getContentFrame() {
    return m_uiContent;
  }

  /**
   * Uses GONE rather than INVISIBLE, so a hidden overlay also gives up its space in the layout.
   */
  public void setContentOverlayVisible(boolean p_value) {
    m_uiContentOverlay.setVisibility(p_value ? View.VISIBLE : View.GONE);
  }

  //##############################################################################
  // Constructor
  //##############################################################################
  public UIMixMiniBar(Context p_context)
  {
    super(p_context);
  }

  public UIMixMiniBar(Context p_context, AttributeSet p_attrs)
  {
    super(p_context, p_attrs, 0);
  }

  public UIMixMiniBar(Context p_context, AttributeSet p_attrs, int p_defStyle)
  {
    super(p_context, p_attrs, p_defStyle);
  }

  //##############################################################################
  // Public Methods
  //##############################################################################
  public void setMixOnClickListener(OnClickListener p_value) {
    // The same listener goes on both the content frame and the up button, so tapping either one
    // runs the same action; the View argument tells them apart.
    m_uiContent.setOnClickListener(p_value);
    m_uiUpBtn.setOnClickListener(p_value);
  }

  public void setState(MixState p_value) {
    m_uiStates.setState(p_value);
  }

  //##############################################################################
  // Protected Methods
  //##############################################################################
  @Override
  protected void init() {
    super.init();

    this.setContentView(R.layout.mix_mini_bar);

    m_uiContainer = findViewById(R.id.container);
    m_uiContent = findViewById(R.id.content);
    m_uiContentOverlay = findViewById(R.id.contentOverlay);
    // The cast requires the states view in mix_mini_bar to be a UIMixMiniStates, and setState()
    // relies on this reference.
    m_uiStates = (UIMixMiniStates)findViewById(R.id.states);
    m_uiUpBtn = findViewById(R.id.upBtn);

    // Set after inflation so the bar can be found by this id; every instance gets the same id.
    this.setId(R.id.mixMiniBar);
  }


}
