package com.jalsator.widget;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.View;

import com.jalsator.layout.HorizontalAlign;
import com.jalsator.layout.ScaleMode;
import com.jalsator.layout.VerticalAlign;

/**
 * Container that stacks an overlay view on top of a UIVideo and forwards the video API to it.
 */
public class UIVideoComponent extends UIComponent {

    //--------------------------------------
    //  View References
    //--------------------------------------

    protected UIVideo.IVideoListener m_listener;
    /**
     * Covers the video area until the video is prepared.
     */
    protected View m_uiOverlay;
    protected UIVideo m_uiVideo;

    //--------------------------------------
    //  Constructor
    //--------------------------------------

    public UIVideoComponent( Context p_context ){

        super(p_context);
    }

    public UIVideoComponent( Context p_context, AttributeSet p_attrs ){

        this(p_context, p_attrs, 0);
    }

    public UIVideoComponent( Context p_context, AttributeSet p_attrs, int p_defStyle ){

        super(p_context, p_attrs, p_defStyle);
    }

    //--------------------------------------
    //  Overridden Properties
    //--------------------------------------

    /**
     * Set custom background color (also applied to the overlay)
     *
     * @param p_value Color value
     */
    @Override
    public void setBackgroundColor( int p_value ){

        super.setBackgroundColor(p_value);

        // The overlay shares the background color, so the area looks uniform before the first
        // frame.
        m_uiOverlay.setBackgroundColor(p_value);
    }

    //--------------------------------------
    //  UIVideo
    //--------------------------------------

    /**
     * Set data source by raw resource ID
     *
     * @param p_value     Raw resource ID
     */
    public void setDataSource( int p_value ){

        m_uiVideo.setDataSource(p_value);
    }

    /**
     * Set data source by file path
     *
     * @param p_value     File path
     */
    public void setDataSource( String p_value ){

        m_uiVideo.setDataSource(p_value);
    }

    /**
     * Set data source by file URI
     *
     * @param p_value     File URI
     */
    public void setDataSource( Uri p_value ){

        m_uiVideo.setDataSource(p_value);
    }

    /**
     * Set data source by file descriptor
     *
     * @param p_value     File descriptor
     */
    public void setDataSource( AssetFileDescriptor p_value ){

        m_uiVideo.setDataSource(p_value);
    }

    /**
     * Get duration of video
     *
     * @return Video duration in milliseconds
     */
    public int getDuration(){

        return m_uiVideo.getDuration();
    }

    /**
     * Get horizontal alignment
     *
     * @return HorizontalAlign value
     */
    public HorizontalAlign getHorizontalAlign(){

        return m_uiVideo.getHorizontalAlign();
    }

    public void setHorizontalAlign( HorizontalAlign p_value ){

        m_uiVideo.setHorizontalAlign(p_value);
    }

    /**
     * Get loop state
     *
     * @return Current loop state
     */
    public boolean isLooping(){

        return m_uiVideo.isLooping();
    }

    public void setLooping( boolean p_value ){

        m_uiVideo.setLooping(p_value);
    }

    public void setListener( UIVideo.IVideoListener p_value ){

        // Stored here rather than passed to UIVideo. UIVideo keeps the internal listener from
        // init(), which hides the overlay and forwards to this one.
        m_listener = p_value;
    }

    /**
     * Get playing state
     *
     * @return Playing state
     */
    public boolean isPlaying(){

        return m_uiVideo.isPlaying();
    }

    /**
     * Get scale mode
     *
     * @return Current scale mode
     */
    public ScaleMode getScaleMode(){

        return m_uiVideo.getScaleMode();
    }

    public void setScaleMode( ScaleMode p_value ){

        m_uiVideo.setScaleMode(p_value);
    }

    /**
     * Get current playing state
     *
     * @return Video playing state
     */
    public UIVideo.State getState(){

        return m_uiVideo.getState();
    }

    /**
     * Get vertical alignment
     *
     * @return Vertical alignment
     */
    public VerticalAlign getVerticalAlign(){

        return m_uiVideo.getVerticalAlign();
    }

    public void setVerticalAlign( VerticalAlign p_value ){

        m_uiVideo.setVerticalAlign(p_value);
    }

    /**
     * Release data source and resources
     */
    public void close(){

        m_uiVideo.close();
    }

    /**
     * Release all resources
     */
    public void destroy(){

        m_uiVideo.destroy();
    }

    /**
     * Pause video if playing
     */
    public void pause(){

        m_uiVideo.pause();
    }

    /**
     * Start or resume video if paused
     */
    public void play(){

        m_uiVideo.play();
    }

    /**
     * Pre-set loop state and play video
     *
     * @param p_looping   Loop state
     */
    public void play( boolean p_looping ){

        m_uiVideo.play(p_looping);
    }

    /**
     * Seek to specific timepoint
     *
     * @param p_milliseconds Time to seek in milliseconds
     */
    public void seekTo( int p_milliseconds ){

        m_uiVideo.seekTo(p_milliseconds);
    }

    /**
     * Stop playback, reset to beginning
     */
    public void stop(){

        m_uiVideo.stop();
    }

    //--------------------------------------
    //  Private Methods
    //--------------------------------------

    @Override protected void init(){

        super.init();

        Context context = this.getContext();

        //  Overlay, hidden once the video is prepared
        m_uiOverlay = new View(context);

        //  Video view
        m_uiVideo = new UIVideo(context);

        //  Video listener
        m_uiVideo.setListener(new UIVideo.VideoListener() {

            @Override public void onVideoPrepared() {

                // Nothing in this class makes the overlay visible again, so later sources show the
                // video view directly.
                m_uiOverlay.setVisibility(View.GONE);

                if( m_listener != null ) m_listener.onVideoPrepared();
            }

            @Override public void onVideoEnded() {

                if( m_listener != null ) m_listener.onVideoEnded();
            }
        });

        //  Add views to stage
        addView(m_uiVideo);
        // Added after the video so it is drawn on top of it.
        addView(m_uiOverlay);
    }
}
