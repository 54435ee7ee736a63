/*
 * Shows at most one of four state views (ad, error, likes, up next) for a MixState. init()
 * inflates mix_mini_states and hides all four. setState() then makes visible only the view whose
 * state matches and hides the rest. The ad view is optional and is null-checked in both places,
 * while the other three must exist in the layout.
 */
package com.valdano.cnvideoapp.apps.go.mix.mini;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.jalsator.widget.UIComponent;
import com.valdano.cnvideoapp.R;
import com.valdano.cnvideoapp.apps.go.mix.MixState;

@SuppressWarnings("unused")
public class UIMixMiniStates extends UIComponent
{
  //##############################################################################
  // Protected Properties
  //##############################################################################
  protected MixState m_state;

  protected View m_uiAdState;
  protected View m_uiErrorState;
  protected View m_uiLikeState;
  protected View m_uiUpNextState;

  //##############################################################################
  // Constructor
  //##############################################################################
  public UIMixMiniStates(Context p_context)
  {
    super(p_context);
  }

  public UIMixMiniStates(Context p_context, AttributeSet p_attrs)
  {
    super(p_context, p_attrs, 0);
  }

  public UIMixMiniStates(Context p_context, AttributeSet p_attrs, int p_defStyle)
  {
    super(p_context, p_attrs, p_defStyle);
  }

  //##############################################################################
  // Public Methods
  //##############################################################################
  public void setState(MixState p_value)
  {
    // Repeated calls with the current state do nothing; calling setState(LIKES) twice makes the
    // second call return here. A value that matches none of the four constants hides all four
    // views.
    if (p_value == m_state) return;
    m_state = p_value;

    if (m_uiAdState != null) m_uiAdState.setVisibility(p_value == MixState.AD ? View.VISIBLE : View.GONE);
    m_uiErrorState.setVisibility(p_value == MixState.ERROR ? View.VISIBLE : View.GONE);
    m_uiLikeState.setVisibility(p_value == MixState.LIKES ? View.VISIBLE : View.GONE);
    m_uiUpNextState.setVisibility(p_value == MixState.UPNEXT ? View.VISIBLE : View.GONE);
  }

  //##############################################################################
  // Protected Methods
  //##############################################################################
  @Override
  protected void init() {
    super.init();

    this.setContentView(R.layout.mix_mini_states);

    m_uiAdState = findViewById(R.id.adState);
    // Hidden at the start so nothing shows until a state is set; the null check allows a layout
    // without an ad view.
    if (m_uiAdState != null) m_uiAdState.setVisibility(View.GONE);

    m_uiErrorState = findViewById(R.id.errorState);
    m_uiErrorState.setVisibility(View.GONE);

    m_uiLikeState = findViewById(R.id.likeState);
    m_uiLikeState.setVisibility(View.GONE);

    m_uiUpNextState = findViewById(R.id.upNextState);
    m_uiUpNextState.setVisibility(View.GONE);
  }
}
