/*
 * Toggle button that chooses between the EAST and WEST channels: checked means WEST and unchecked
 * means EAST. A user tap goes through the checked-change listener to onChannelClicked, which
 * stores the channel and notifies the ChannelChangedListener. setChannel updates the checked state
 * without notifying anyone.
 */
package com.valdano.cnvideoapp.apps.go.common.video.controls;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.CompoundButton;
import android.widget.ToggleButton;

import com.valdano.cnvideoapp.simulcast.constants.Channel;
import com.valdano.cnvideoapp.simulcast.delegates.ChannelChangedListener;

public class UILiveChannelSelector extends ToggleButton {
    protected Channel m_channel;
    protected OnCheckedChangeListener m_checkedChangeListener;
    protected ChannelChangedListener m_channelChangedListener;

    public UILiveChannelSelector(Context context){
        // Each constructor calls init after super so the listener and default channel are always
        // installed.
        super(context, null, 0);
        init();
    }

    public UILiveChannelSelector(Context context, AttributeSet iAttrSet){
        super(context, iAttrSet, 0);
        init();
    }

    public UILiveChannelSelector(Context context, AttributeSet iAttrSet, int iDefStyle){
        super(context, iAttrSet, iDefStyle);
        init();
    }

    public Channel getChannel(){
        return m_channel;
    }

    public void setChannel(Channel value){
        if (value != m_channel){
            // Any channel other than EAST leaves the button checked.
            boolean uncheck = value == Channel.EAST;
            m_channel = value;
            // The listener is detached while setChecked runs, so a programmatic change does not
            // loop back into onChannelClicked and notify the listener.
            setOnCheckedChangeListener(null);
            setChecked(!uncheck);
            setOnCheckedChangeListener(m_checkedChangeListener);
        }
    }

    /* Listeners */
    public void setChannelChangedListener(ChannelChangedListener value){
        m_channelChangedListener = value;
    }

    protected void init(){


        // The default is EAST, which matches the button's unchecked state.
        m_channel = Channel.EAST;
        m_checkedChangeListener = new OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                onChannelClicked(isChecked);
            }
        };

        setClickable(true);

        setOnCheckedChangeListener(m_checkedChangeListener);
    }

    protected void onChannelClicked(boolean value){
        // By now the checked state has already changed, so setChannel only stores the channel. The
        // listener is then told about every tap.
        setChannel(value ? Channel.WEST : Channel.EAST);
        if (m_channelChangedListener != null){
            m_channelChangedListener.onChannelChanged(m_channel);
        }
    }
}
