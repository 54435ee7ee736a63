/*
 * Builds the playback control strip for a UIVideo player: a play/pause toggle, a seek scrubber
 * with position and duration labels, a closed-caption toggle, an optional fullscreen button and a
 * live channel selector. Player events arrive through the Otto @Subscribe handlers and push state
 * into the widgets, while the widget listeners set up in init call back into the player and notify
 * the activity handler. The m_seeking flag, set while the user drags the scrubber, keeps playhead
 * events from overwriting the drag, and m_started gates whether the play toggle and scrubber
 * accept input. Until setPlayer is called, the listeners skip every player call.
 */
package com.valdano.cnvideoapp.apps.go.common.video.controls;

import android.content.Context;
import android.text.format.DateUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.jalsator.widget.UIComponent;
import com.squareup.otto.Subscribe;
import com.valdano.cnvideoapp.R;
import com.valdano.cnvideoapp.apps.go.common.ControlsActivityHandler;
import com.valdano.cnvideoapp.simulcast.constants.Channel;
import com.valdano.cnvideoapp.simulcast.delegates.ChannelChangedListener;
import com.valdano.video.cvp.UIVideo;
import com.valdano.video.cvp.events.PlayerUnloadedEvent;
import com.valdano.video.cvp.events.VideoClosedCaptionsReceivedEvent;
import com.valdano.video.cvp.events.VideoDurationChangedEvent;
import com.valdano.video.cvp.events.VideoMarkersChangedEvent;
import com.valdano.video.cvp.events.VideoPausedEvent;
import com.valdano.video.cvp.events.VideoPlayheadChangedEvent;
import com.valdano.video.cvp.events.VideoStartedEvent;

public class UIVideoControls extends UIComponent
{
    //--------------------------------------
    //  UI
    //--------------------------------------
    
    protected CompoundButton.OnCheckedChangeListener m_playCheckedChangeListener;
    /**
     * Optional callback that is told of each user interaction with the controls; when it is null,
     * nothing is notified.
     */
    protected ControlsActivityHandler m_activityHandler;
    protected ToggleButton m_uiCCToggle;
    protected View m_uiCCToggleSeparator;
    protected UILiveChannelSelector m_uiChannelSelector;
    protected View m_uiChannelSelectorSeparator;
    protected TextView m_uiDurationTxt;
    protected View m_uiFullscreenBtn;
    protected ToggleButton m_uiPlayToggle;
    protected UIVideoScrubber m_uiScrubber;
    protected TextView m_uiPositionTxt;
    
    //--------------------------------------
    //  MEMBERS
    //--------------------------------------
    
    protected UIVideo m_player;
    
    /**
     * Last position, in seconds, written to the scrubber and label; setPosition compares against
     * it to skip repeated updates, and it starts at 0.
     */
    protected int m_position;
    
    /**
     * m_seeking is true while the user drags the scrubber; m_started becomes true on
     * VideoStartedEvent and false on unload; m_liveMode forces position 0 and a zero scrubber
     * range.
     */
    protected boolean m_seeking, m_started, m_liveMode;
    
    //--------------------------------------
    //  CONSTRUCTOR
    //--------------------------------------
    
    public UIVideoControls(final Context p_context)
    {
        this(p_context, null, 0);
    }
    
    public UIVideoControls(final Context p_context,
                           final AttributeSet p_attrs)
    {
        this(p_context, p_attrs, 0);
    }
    
    public UIVideoControls(final Context p_context,
                           final AttributeSet p_attrs,
                           final int p_defStyle)
    {
        super(p_context, p_attrs, p_defStyle);
    }
    
    //--------------------------------------
    //  PUBLIC METHODS
    //--------------------------------------
    
    public void setChannel(Channel p_value)
    {
        // Requires init to have run, since the channel selector is looked up there and used here
        // without a null check.
        m_uiChannelSelector.setChannel(p_value);
    }
    
    public void setChannelChangedListener(ChannelChangedListener p_value)
    {
        m_uiChannelSelector.setChannelChangedListener(p_value);
    }
    
    public void setFullscreenOnClickListener(View.OnClickListener p_value)
    {
        // The fullscreen button may be absent from the layout, so both fullscreen setters do
        // nothing in that case.
        if(m_uiFullscreenBtn != null)
            m_uiFullscreenBtn.setOnClickListener(p_value);
    }
    
    public void setFullscreenVisible(boolean p_value)
    {
        if(m_uiFullscreenBtn != null)
            m_uiFullscreenBtn.setVisibility(p_value ? View.VISIBLE : View.GONE);
    }
    
    @Override
    public void setEnabled(boolean p_value)
    {
        super.setEnabled(p_value);
        
        // The play toggle and scrubber stay unusable until playback has started, whatever state is
        // requested; onVideoStarted reapplies this once m_started is true.
        m_uiPlayToggle.setEnabled(p_value && m_started);
        m_uiPlayToggle.setClickable(p_value && m_started);
        m_uiScrubber.setClickable(p_value && m_started);
    }
    
    public void setLiveMode(boolean p_value)
    {
        m_liveMode = p_value;
        
        // Only entering live mode sets the label; leaving it keeps "live" until setPosition
        // receives a value different from the stored one.
        if(p_value)
            m_uiPositionTxt.setText("live");
        
        m_uiChannelSelector.setVisibility(p_value ? View.VISIBLE : View.GONE);
        m_uiChannelSelectorSeparator.setVisibility(p_value ? View.VISIBLE : View.GONE);
    }
    
    public void setPlayer(UIVideo p_value)
    {
        m_player = p_value;
        // Registers these controls with the player; the @Subscribe handlers below receive its
        // events. Syncing the caption toggle may fire its listener when the state differs, which
        // calls setCaptionsEnabled with the value just read.
        m_player.addListener(this);
        
        m_uiCCToggle.setChecked(m_player.isCaptionsEnabled());
    }
    
    public boolean isSeeking()
    {
        return m_seeking;
    }
    
    //--------------------------------------
    //  PROTECTED METHODS
    //--------------------------------------
    
    @Override
    protected void init()
    {
        super.init();
        
        // Handles user changes to the play toggle; setPlaying swaps it out so that player-driven
        // updates do not loop back into play or pause.
        m_playCheckedChangeListener = new CompoundButton.OnCheckedChangeListener()
        {
            @Override
            public void onCheckedChanged(CompoundButton p_buttonView, boolean p_isChecked)
            {
                if(m_player != null)
                {
                    if(p_isChecked)
                        m_player.play();
                    else
                        m_player.pause();
                }
                
                if(m_activityHandler != null)
                    m_activityHandler.onControlsActivity();
            }
        };
        
        // Inflates the layout that every findViewById below depends on; views used without a null
        // check must exist in it.
        setContentView(R.layout.common_video_controls);
        
        m_uiCCToggle = (ToggleButton)findViewById(R.id.ccToggle);
        // Hidden until a VideoClosedCaptionsReceivedEvent shows that captions exist, and hidden
        // again on unload.
        m_uiCCToggle.setVisibility(View.GONE);
        m_uiCCToggle.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()
        {
            @Override
            public void onCheckedChanged(CompoundButton p_buttonView, boolean p_isChecked)
            {
                if(m_player != null)
                    m_player.setCaptionsEnabled(p_isChecked);
                
                if(m_activityHandler != null)
                    m_activityHandler.onControlsActivity();
            }
        });
        
        m_uiCCToggleSeparator = findViewById(R.id.ccToggleSeparator);
        if(m_uiCCToggleSeparator != null)
            m_uiCCToggleSeparator.setVisibility(View.GONE);
        
        // Shown only in live mode, through setLiveMode.
        m_uiChannelSelector = (UILiveChannelSelector)findViewById(R.id.channelToggle);
        m_uiChannelSelector.setVisibility(View.GONE);
        
        m_uiChannelSelectorSeparator = findViewById(R.id.channelToggleSeparator);
        m_uiChannelSelectorSeparator.setVisibility(View.GONE);
        
        m_uiDurationTxt = (TextView)findViewById(R.id.durationTxt);
        
        m_uiFullscreenBtn = findViewById(R.id.fullscreenBtn);
        if(m_uiFullscreenBtn != null)
            m_uiFullscreenBtn.setVisibility(View.GONE);
        
        m_uiPlayToggle = (ToggleButton)findViewById(R.id.playToggle);
        m_uiPlayToggle.setOnCheckedChangeListener(m_playCheckedChangeListener);
        
        // Scrubber progress is in seconds: its max is the duration passed to setDuration, and the
        // same value goes to player.setPosition.
        m_uiScrubber = (UIVideoScrubber)findViewById(R.id.scrubber);
        m_uiScrubber.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener()
        {
            @Override
            public void onStopTrackingTouch(SeekBar p_seekBar)
            {
                // Ending the drag clears m_seeking so playhead events move the scrubber again,
                // then seeks the player to the dropped position.
                m_seeking = false;
                
                setPosition(p_seekBar.getProgress());
                
                if(m_player != null)
                    m_player.setPosition(p_seekBar.getProgress());
            }
            
            @Override
            public void onStartTrackingTouch(SeekBar p_seekBar)
            {
                // While m_seeking is true, onVideoPlayheadChanged ignores player positions, so the
                // thumb stays under the finger.
                m_seeking = true;
                
                setPosition(p_seekBar.getProgress());
            }
            
            @Override
            public void onProgressChanged(SeekBar p_seekBar, int p_progress, boolean p_fromUser)
            {
                // Only user drags are handled; the setProgress call inside setPosition also
                // arrives here with fromUser false and is skipped, which prevents setPosition from
                // re-entering itself.
                if(p_fromUser)
                {
                    setPosition(p_progress);
                    
                    if(m_activityHandler != null)
                        m_activityHandler.onControlsActivity();
                }
            }
        });
        
        m_uiPositionTxt = (TextView)findViewById(R.id.positionTxt);
    }
    
    protected void setDuration(int p_value)
    {
        // For example, a duration of 3725 seconds is shown as 1:02:05.
        m_uiDurationTxt.setText(DateUtils.formatElapsedTime(p_value));
        
        // In live mode the scrubber range is 0, which also stops the scrubber from showing its
        // tooltip.
        m_uiScrubber.setMax(m_liveMode ? 0 : p_value);
    }
    
    protected void setPlaying(boolean p_value)
    {
        // detach the listener so updating the toggle doesn't trigger play/pause on the player
        m_uiPlayToggle.setOnCheckedChangeListener(null);
        m_uiPlayToggle.setChecked(p_value);
        m_uiPlayToggle.setOnCheckedChangeListener(m_playCheckedChangeListener);
    }
    
    protected void setPosition(int p_value)
    {
        // Live streams have no seekable position, so every value collapses to 0 and the label
        // reads "live".
        if(m_liveMode)
            p_value = 0;
        
        // Widgets are written only when the value changes: position 75 after 74 sets progress 75
        // and text 01:15, while a repeated 75 does nothing.
        if(p_value != m_position)
        {
            m_position = p_value;
            
            m_uiScrubber.setProgress(p_value);
            
            m_uiPositionTxt.setText(m_liveMode ? "live" : DateUtils.formatElapsedTime(p_value));
        }
    }
    
    //--------------------------------------
    //  BUS LISTENERS
    //--------------------------------------
    
    @Subscribe
    public void onVideoClosedCaptionsReceived(VideoClosedCaptionsReceivedEvent p_event)
    {
        m_uiCCToggle.setVisibility(View.VISIBLE);
        if(m_uiCCToggleSeparator != null)
            m_uiCCToggleSeparator.setVisibility(View.VISIBLE);
    }
    
    @Subscribe
    public void onVideoDurationChanged(VideoDurationChangedEvent p_event)
    {
        setDuration(p_event.duration);
    }
    
    @Subscribe
    public void onVideoMarkersChanged(VideoMarkersChangedEvent p_event)
    {
        m_uiScrubber.setMarkers(p_event.markers);
    }
    
    @Subscribe
    public void onVideoPaused(VideoPausedEvent p_event)
    {
        // The event reports a paused state, so the toggle is set to its negation: paused=true
        // unchecks it.
        setPlaying(!p_event.paused);
    }
    
    @Subscribe
    public void onVideoPlayerUnloaded(PlayerUnloadedEvent p_event)
    {
        // Returns the controls to their pre-start state: inputs disabled, labels and caption
        // toggle hidden, scrubber and toggle reset, and the whole strip hidden until the next
        // VideoStartedEvent.
        m_seeking = false;
        m_started = false;
        
        m_uiCCToggle.setVisibility(View.GONE);
        if(m_uiCCToggleSeparator != null)
            m_uiCCToggleSeparator.setVisibility(View.GONE);
        
        m_uiDurationTxt.setVisibility(View.GONE);
        
        m_uiPlayToggle.setEnabled(false);
        m_uiPlayToggle.setClickable(false);
        
        m_uiScrubber.setSecondaryProgress(0);
        
        m_uiPositionTxt.setVisibility(View.GONE);
        
        // setDuration(0) zeroes the scrubber max before the position and toggle are reset; going
        // through setPlaying keeps this reset from pausing the player.
        setDuration(0);
        setPosition(0);
        setPlaying(false);
        
        setVisibility(View.GONE);
    }
    
    @Subscribe
    public void onVideoPlayheadChanged(VideoPlayheadChangedEvent p_event)
    {
        // Player updates are dropped during a drag; the buffered amount is shown as secondary
        // progress on the same seconds scale.
        if(!m_seeking)
        {
            setPosition(p_event.position);
            
            m_uiScrubber.setSecondaryProgress(p_event.bufferedSeconds);
        }
    }
    
    @Subscribe
    public void onVideoStarted(VideoStartedEvent p_event)
    {
        m_started = true;
        
        // The duration label stays hidden for live streams.
        m_uiDurationTxt.setVisibility(m_liveMode ? View.GONE : View.VISIBLE);
        
        m_uiPositionTxt.setVisibility(View.VISIBLE);
        
        // Reapplies the current enabled state now that m_started is true, which turns on the play
        // toggle and the scrubber.
        setEnabled(isEnabled());
        setVisibility(View.VISIBLE);
    }
    
    public void setControlsActivityHandler(ControlsActivityHandler m_activityHandler) {
        this.m_activityHandler = m_activityHandler;
    }
}
