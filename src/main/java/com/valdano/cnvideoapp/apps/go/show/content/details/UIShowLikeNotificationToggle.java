/*
 * Provides the like and notification toggle pair on a show page. Each toggle flips its own
 * selected state on tap and passes the new state to its listener; the like toggle also plays a
 * like or dislike sound. The selection setters change state silently, with no sound and no
 * callback. Backgrounds show the show's color when pressed or selected and a transparent rectangle
 * otherwise.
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

public class UIShowLikeNotificationToggle extends UIComponent
{
    // ************************************************************************************************************//
    // Constructor: UIComponent
    // ************************************************************************************************************//

    public UIShowLikeNotificationToggle(Context context) { super(context, null, 0); }
    public UIShowLikeNotificationToggle(Context context, AttributeSet attrs) { super(context, attrs, 0); }

    public UIShowLikeNotificationToggle(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
    }


    // ************************************************************************************************************//
    // Instance Variables
    // ************************************************************************************************************//

    @Inject
    protected SoundManager m_soundManager;


    /**
     * Either listener may be null; taps still toggle the state.
     */
    protected OnChangedListener m_onLikeChangedListener;
    protected OnChangedListener m_onNotificationsChangedListener;

    protected View m_uiLikeBgrnd;
    protected View m_uiLikeToggle;
    protected View m_uiNotificationsBgrnd;
    protected View m_uiNotificationsToggle;


    // ************************************************************************************************************//
    // Public Methods: Getters/Setters
    // ************************************************************************************************************//

    public void setOnLikedChangedListener(OnChangedListener value)
    {
        m_onLikeChangedListener = value;
    }
    public void setOnNotificationsChangedListener(OnChangedListener value) { m_onNotificationsChangedListener = value; }

    /**
     * A programmatic change with no sound and no listener call, so echoing state back from a
     * listener does not loop.
     */
    public void setLikeSelected(boolean value)
    {
        m_uiLikeToggle.setSelected(value);
    }

    public void setNotificationsSelected(boolean value) {
        m_uiNotificationsToggle.setSelected(value);
    }

    public void setSelectedColor(int value)
    {
        // Each background gets its own drawable, since a Drawable holds the state and callback of
        // a single view; a shared instance would mix the two views' pressed and selected states.
        StateListDrawable likedStates = getStateListDrawable(value);
        StateListDrawable notificationsStates = getStateListDrawable(value);

        // View.setBackground exists from API 16; older devices use the deprecated
        // setBackgroundDrawable.
        if (Build.VERSION.SDK_INT>=16) {
            m_uiLikeBgrnd.setBackground(likedStates);
            m_uiNotificationsBgrnd.setBackground(notificationsStates);
        } else {
            //noinspection deprecation
            m_uiLikeBgrnd.setBackgroundDrawable(likedStates);
            //noinspection deprecation
            m_uiNotificationsBgrnd.setBackgroundDrawable(notificationsStates);
        }
    }


    // ************************************************************************************************************//
    // Protected Methods
    // ************************************************************************************************************//


    protected StateListDrawable getStateListDrawable(int color) {
        StateListDrawable states = new StateListDrawable();
        Resources res = getResources();
        ColorDrawable rect = new ColorDrawable(color);

        // StateListDrawable picks the first entry whose states all match. Pressed or selected
        // therefore shows the color, and the empty set, which matches anything, must stay last as
        // the fallback.
        states.addState(new int[] { android.R.attr.state_pressed }, rect);
        states.addState(new int[] { android.R.attr.state_selected }, rect);
        states.addState(new int[] {}, res.getDrawable(R.drawable.common_transparent_rect));


        return states;
    }


    @Override
    protected void init()
    {
        super.init();

        setContentView(R.layout.show_like_reminder_toggle);

        
        m_uiLikeBgrnd = findViewById(R.id.like_bgrnd);
        m_uiNotificationsBgrnd = findViewById(R.id.notification_bgrnd);

        m_uiLikeToggle = findViewById(R.id.like_toggle);
        m_uiNotificationsToggle = findViewById(R.id.notification_toggle);

        m_uiLikeToggle.setOnClickListener(new OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // The state is flipped before the sound and the callback so both see the new
                // value: an unselected toggle becomes selected, plays the like sound and reports
                // true.
                m_uiLikeToggle.setSelected(!m_uiLikeToggle.isSelected());

                if(m_uiLikeToggle.isSelected()){
                    m_soundManager.playFromResources(R.raw.sound_like);
                }
                else{
                    m_soundManager.playFromResources(R.raw.sound_dislike);
                }

                if (m_onLikeChangedListener != null) m_onLikeChangedListener.onChanged(m_uiLikeToggle.isSelected());
            }
        });

        m_uiNotificationsToggle.setOnClickListener(new OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Same flip-then-report order as the like toggle, without a sound.
                m_uiNotificationsToggle.setSelected(!m_uiNotificationsToggle.isSelected());

                if (m_onNotificationsChangedListener != null) m_onNotificationsChangedListener.onChanged(m_uiNotificationsToggle.isSelected());
            }
        });
    }
}
