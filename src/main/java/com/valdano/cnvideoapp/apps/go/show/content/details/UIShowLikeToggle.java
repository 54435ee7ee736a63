/*
 * Provides a single tappable like toggle: a tap flips the component's own selected state, plays a
 * like or dislike sound and reports the new state to an optional listener. setSelectedColor gives
 * the background view a drawable that shows the color when pressed or selected and a transparent
 * rectangle otherwise.
 */
package com.valdano.cnvideoapp.apps.go.show.content.details;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;

import com.jalsator.delegates.OnChangedListener;
import com.jalsator.sound.SoundManager;
import com.jalsator.widget.UIComponent;
import com.google.inject.Inject;
import com.valdano.cnvideoapp.R;

public class UIShowLikeToggle extends UIComponent
{
    // ************************************************************************************************************//
    // Constructor: UIComponent
    // ************************************************************************************************************//

    public UIShowLikeToggle(Context context) { super(context, null, 0); }
    public UIShowLikeToggle(Context context, AttributeSet attrs) { super(context, attrs, 0); }

    public UIShowLikeToggle(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
    }


    // ************************************************************************************************************//
    // Instance Variables
    // ************************************************************************************************************//

    @Inject
    protected SoundManager m_soundManager;


    protected OnChangedListener m_onChangedListener;

    protected View m_uiBgrnd;


    // ************************************************************************************************************//
    // Public Methods: Getters/Setters
    // ************************************************************************************************************//

    public void setOnChangedListener(OnChangedListener value)
    {
        m_onChangedListener = value;
    }

    /**
     * Entries are matched in order, so the empty state set must stay last as the catch-all.
     */
    public void setSelectedColor(int color)
    {
        StateListDrawable states = new StateListDrawable();
        Resources res = getResources();
        ColorDrawable rect = new ColorDrawable(color);

        states.addState(new int[] { android.R.attr.state_pressed }, rect);
        states.addState(new int[] { android.R.attr.state_selected }, rect);
        states.addState(new int[] {   }, res.getDrawable(R.drawable.common_transparent_rect));


        // View.setBackground needs API 16; at or below this threshold the deprecated
        // setBackgroundDrawable is used.
        if (Build.VERSION.SDK_INT>16) {
            m_uiBgrnd.setBackground(states);
        } else {
            //noinspection deprecation
            m_uiBgrnd.setBackgroundDrawable(states);
        }
    }


    // ************************************************************************************************************//
    // Protected Methods
    // ************************************************************************************************************//


    @Override
    protected void init()
    {
        super.init();

        setContentView(R.layout.show_like_reminder_toggle);


        m_uiBgrnd = findViewById(R.id.bgrnd);


        // The listener sits on the whole component, so a tap anywhere in it toggles. A ViewGroup
        // passes setSelected on to its children, which lets the background view's drawable reflect
        // the selection.
        setOnClickListener(new OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Flipped first so the sound choice and the callback both use the new state.
                setSelected(!isSelected());

                if(isSelected()){
                    m_soundManager.playFromResources(R.raw.sound_like);
                }
                else{
                    m_soundManager.playFromResources(R.raw.sound_dislike);
                }

                if (m_onChangedListener != null) m_onChangedListener.onChanged(isSelected());
            }
        });
    }
}
