/*
 * A TextureView that plays video through one MediaPlayer, scales and aligns the frame with a
 * transform matrix, and tracks playback in its own State field. Each setDataSource overload resets
 * the player through initPlayer, passes it the source and calls prepare, which installs the
 * callbacks and starts asynchronous preparation. play() starts the player only when a source is
 * set, preparation has finished and a surface exists. Otherwise it records the request in
 * m_isPlayCalled, and the prepared callback or onSurfaceTextureAvailable calls play() again once
 * the missing piece arrives. Detaching from the window pauses playback and remembers the state, so
 * reattaching can resume it.
 */
package com.jalsator.widget;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.graphics.Matrix;
import android.graphics.SurfaceTexture;
import android.media.MediaPlayer;
import android.net.Uri;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Surface;
import android.view.TextureView;
import android.view.ViewGroup;

import com.jalsator.data.Scale;
import com.jalsator.layout.HorizontalAlign;
import com.jalsator.layout.ScaleMode;
import com.jalsator.layout.VerticalAlign;

import java.io.IOException;

/**
 * Registers itself as its own SurfaceTextureListener in init, so surface creation and destruction
 * arrive in the overridden callbacks below.
 */
public class UIVideo extends TextureView implements TextureView.SurfaceTextureListener {

    //--------------------------------------
    //  Enums
    //--------------------------------------

    public enum State {
        /**
         * Set by initPlayer and kept until the first successful play().
         */
        UNINITIALIZED,
        PLAY,
        STOP,
        PAUSE,
        /**
         * Set only by the completion listener, and only when looping is off.
         */
        END
    }

    //--------------------------------------
    //  Interfaces
    //--------------------------------------

    public interface IVideoListener {

        /**
         * Called from the prepared callback after any pending play() has been attempted.
         */
        void onVideoPrepared();
        /**
         * Not called on completion while looping is on.
         */
        void onVideoEnded();
    }

    //--------------------------------------
    //  Subclasses
    //--------------------------------------

    public abstract static class VideoListener implements IVideoListener{

        /**
         * Empty defaults, so a subclass overrides only the event it needs.
         */
        @Override public void onVideoPrepared(){}
        @Override public void onVideoEnded(){}
    }

    //--------------------------------------
    //  Private Properties
    //--------------------------------------

    protected boolean m_attachedToWindow;
    protected HorizontalAlign m_hAlign;
    /**
     * True once the player has accepted a source. Cleared by close(). Without it, play() returns
     * without recording a request.
     */
    protected boolean m_isDataSourceSet;
    /**
     * A pending play request. It is set by play() before the readiness checks and cleared once
     * playback really starts, or by pause(), stop() and initPlayer().
     */
    protected boolean m_isPlayCalled;
    protected boolean m_isVideoPrepared;
    /**
     * True between onSurfaceTextureAvailable and onSurfaceTextureDestroyed.
     */
    protected boolean m_isViewAvailable;
    protected IVideoListener m_listener;
    protected boolean m_looping;
    protected MediaPlayer m_mediaPlayer;
    protected ScaleMode m_scaleMode;
    protected State m_state;
    /**
     * State captured on detach. Reattaching, or a new surface, resumes playback when it was PLAY.
     */
    protected State m_stateWhenDetached;
    protected Surface m_surface;
    protected VerticalAlign m_vAlign;
    /**
     * Zero means the size is not known yet. updateTextureViewSize skips the transform until both
     * dimensions are non-zero.
     */
    protected float m_videoHeight;
    protected float m_videoWidth;

    //--------------------------------------
    //  Logging
    //--------------------------------------

    protected static final String k_TAG = UIVideo.class.getName();
    /**
     * Gates only log(). Exceptions are written with Log.d directly, so they appear even when this
     * is false.
     */
    protected static final boolean k_LOG_ENABLED = false;

    static void log(String p_value){ if(k_LOG_ENABLED) Log.d(k_TAG, p_value); }

    //--------------------------------------
    //  Constructor
    //--------------------------------------

    public UIVideo(Context p_context) {

        super(p_context);
        init();
    }

    public UIVideo(Context p_context, AttributeSet p_attrs){

        super(p_context, p_attrs);
        init();

    }

    public UIVideo(Context p_context, AttributeSet p_attrs, int p_defStyle){

        super(p_context, p_attrs, p_defStyle);
        init();

    }

    //--------------------------------------
    //  Public Methods
    //--------------------------------------

    /**
     * Set raw resource by ID
     *
     * @param p_value     Raw resource ID
     */
    public void setDataSource( int p_value ){

        Uri uri = Uri.parse("android.resource://" + this.getContext().getPackageName() + "/" + p_value);
        this.setDataSource(uri);
    }

    /**
     * Set data source by path on disk
     *
     * @param p_value     Disk path
     */
    public void setDataSource( String p_value ){

        // Resets the player to its idle state and clears all prepared and state flags, because
        // MediaPlayer accepts a new source only from idle.
        this.initPlayer();

        try {

            m_mediaPlayer.setDataSource(p_value);

            // Set only when setDataSource did not throw. An IOException leaves the flag false, so
            // later play() calls are ignored.
            m_isDataSourceSet = true;

            this.prepare();

        } catch(IOException p_exception){

            Log.d(k_TAG, p_exception.getMessage());
        }
    }

    /**
     * Set data source by URI
     *
     * @param p_value     URI
     */
    public void setDataSource( Uri p_value ){

        this.initPlayer();

        try {

            m_mediaPlayer.setDataSource(getContext(), p_value);

            m_isDataSourceSet = true;

            this.prepare();

        } catch(IOException p_exception){

            Log.d(k_TAG, p_exception.getMessage());
        }
    }

    /**
     * Set data source by file descriptor
     *
     * @param p_value     File descriptor
     */
    public void setDataSource( AssetFileDescriptor p_value ){

        this.initPlayer();

        try {

            // An asset inside the APK shares one file with other entries. The offset and length
            // make the player read only this asset's slice.
            long startOffset = p_value.getStartOffset();
            long length      = p_value.getLength();

            m_mediaPlayer.setDataSource(p_value.getFileDescriptor(), startOffset, length);

            m_isDataSourceSet = true;

            this.prepare();

        } catch(IOException p_exception){

            Log.d(k_TAG, p_exception.getMessage());
        }
    }

    /**
     * Get duration of video
     *
     * @return Video duration in milliseconds
     */
    public int getDuration(){

        // Returns 0 after destroy(), when no player exists.
        return m_mediaPlayer == null ? 0 : m_mediaPlayer.getDuration();
    }

    /**
     * Horizontal alignment
     *
     * @return Horizontal align
     */
    public HorizontalAlign getHorizontalAlign(){

        return m_hAlign;
    }

    public void setHorizontalAlign( HorizontalAlign p_value ){

        // The check skips a redundant layout pass. requestLayout leads to onMeasure, which
        // rebuilds the transform with the new alignment.
        if( p_value != m_hAlign ){

            m_hAlign = p_value;

            requestLayout();
        }
    }

    /**
     * Is looping ?
     *
     * @return Loop state
     */
    public boolean isLooping(){

        return m_looping;
    }

    public void setLooping( boolean p_value ){

        if( p_value != m_looping ){

            m_looping = p_value;

            // The player is null after destroy(). The stored value is applied when initPlayer
            // creates the next player.
            if( m_mediaPlayer != null ) m_mediaPlayer.setLooping(p_value);
        }
    }

    /**
     * Set video event listener
     *
     * @param p_value VideoListener instance
     */
    public void setListener( IVideoListener p_value ){

        m_listener = p_value;
    }

    /**
     * Is playing?
     *
     * @return Playing state
     */
    public boolean isPlaying(){

        return m_mediaPlayer == null ? false : m_mediaPlayer.isPlaying();
    }

    /**
     * Get scale mode
     *
     * @return Scale mode
     */
    public ScaleMode getScaleMode(){

        return m_scaleMode;
    }

    /**
     * Set scale mode (UNIFORM by default)
     *
     * @param p_value Scale mode
     */
    public void setScaleMode( ScaleMode p_value ){

        if( p_value != m_scaleMode ){

            m_scaleMode = p_value;

            requestLayout();
        }
    }

    /**
     * Get current playing state
     *
     * @return Current state
     */
    public State getState(){

        return m_state;
    }

    /**
     * Vertical alignment
     *
     * @return Vertical align
     */
    public VerticalAlign getVerticalAlign(){

        return m_vAlign;
    }

    public void setVerticalAlign( VerticalAlign p_value ){

        if( p_value != m_vAlign ){

            m_vAlign = p_value;

            requestLayout();
        }
    }

    /**
     * Stop, release data source, release resources
     */
    public void close(){

        // initPlayer resets the existing player, or creates one if destroy() removed it. After
        // this, play() does nothing until setDataSource is called again.
        this.initPlayer();

        m_isDataSourceSet  = false;
        m_isVideoPrepared  = false;
    }

    /**
     * Release all resources, cannot reuse MediaPlayer without calling setDataSource(...) again
     *
     */
    public void destroy(){

        // The player is reset before release. With the field null, most public methods become
        // no-ops until setDataSource creates a new player.
        if (m_mediaPlayer != null){

            this.close();
            m_mediaPlayer.release();
            m_mediaPlayer = null;
        }
    }

    /**
     * Pause video (if playing)
     */
    public void pause(){

        if( m_mediaPlayer != null ){

            // Clearing the pending request stops the prepared or surface callback from starting
            // playback after the caller paused.
            m_isPlayCalled = false;

            // Only PLAY moves to PAUSE. A pause in UNINITIALIZED, STOP or END leaves the state
            // unchanged.
            if( m_state == State.PLAY ){

                m_state = State.PAUSE;

                if( m_mediaPlayer.isPlaying() ) m_mediaPlayer.pause();
            }
        }
    }

    /**
     * Start/Resume playing video
     */
    public void play(){

        if( m_mediaPlayer == null ) return;

        if( !m_isDataSourceSet ){

            log("play() was called but data source was not set.");

            return;
        }

        // Recorded before the readiness checks, so the prepared callback or
        // onSurfaceTextureAvailable can finish this request once it is unblocked.
        m_isPlayCalled = true;

        if( !m_isVideoPrepared ){

            log("play() was called but video is not prepared yet, waiting.");

            return;
        }

        if( !m_isViewAvailable ){

            log("play() was called but view is not available yet, waiting.");

            return;
        }

        if( m_state == State.PLAY ){

            log("play() was called but video is already playing.");

            return;
        }

        // The request is being carried out now, so it must not fire again from a later callback.
        m_isPlayCalled = false;

        // PAUSE resumes from the current position with no seek.
        if( m_state == State.PAUSE ){

            log("play() was called but video is paused, resuming.");
            m_state = State.PLAY;
            m_mediaPlayer.start();
            m_mediaPlayer.setLooping(m_looping);

        } else if( m_state == State.END || m_state == State.STOP ){

            log("play() was called but video already ended, starting over.");
            m_state = State.PLAY;
            // stop() rewinds only when the player was still playing, so this seek makes both STOP
            // and END restart from the beginning.
            m_mediaPlayer.seekTo(0);
            m_mediaPlayer.start();
            m_mediaPlayer.setLooping(m_looping);

        } else {

            m_state = State.PLAY;
            m_mediaPlayer.start();
            // The loop flag is applied again after each start, in all three branches.
            m_mediaPlayer.setLooping(m_looping);
        }
    }

    /**
     * Dynamically update looping state before play
     *
     * @param p_looping Loop state
     */
    public void play( boolean p_looping ){

        // Updates the player's looping before play() runs, even when play() only records a pending
        // request.
        this.setLooping(p_looping);
        this.play();
    }

    /**
     * Remove view from parent node
     *
     * @return UIVideo instance
     */
    public UIVideo remove(){

        // Returns this so the call can be chained.
        if( getParent() != null ) ((ViewGroup) this.getParent()).removeView(this);

        return this;
    }

    /**
     * Seek specific time point
     *
     * @param p_milliseconds Milliseconds of new time point
     */
    public void seekTo( int p_milliseconds ){

        // Silently ignored when no player exists.
        if( m_mediaPlayer != null ) m_mediaPlayer.seekTo(p_milliseconds);
    }

    /**
     * Stop, reset to beginning
     */
    public void stop(){

        if( m_mediaPlayer != null ){

            m_isPlayCalled = false;

            // STOP and END are left unchanged. Only other states are moved to STOP.
            if( m_state == State.STOP ){

                log("stop() was called but video already stopped.");

            } else if( m_state == State.END ){

                log("stop() was called but video already ended.");

            } else {

                m_state = State.STOP;

                // A paused video keeps its position here, and play() rewinds it later through the
                // STOP branch.
                if (m_mediaPlayer.isPlaying()) {
                    m_mediaPlayer.pause();
                    m_mediaPlayer.seekTo(0);
                }
            }
        }
    }

    //--------------------------------------
    //  Private Methods
    //--------------------------------------

    /**
     * Init view defaults
     */
    protected void init(){

        // The player is created first so that the setters and callbacks below find it. The
        // alignment and scale fields start null, so each setter's inequality check passes and the
        // defaults are stored.
        this.initPlayer();

        this.setScaleMode(ScaleMode.UNIFORM);
        this.setHorizontalAlign(HorizontalAlign.CENTER);
        this.setVerticalAlign(VerticalAlign.MIDDLE);

        setSurfaceTextureListener(this);
    }

    /**
     * Clears per-source state while keeping m_looping. It is shared by construction, every
     * setDataSource and close().
     */
    protected void initPlayer(){

        //  Init player with the current loop setting
        if( m_mediaPlayer == null){

            m_mediaPlayer = new MediaPlayer();
            m_mediaPlayer.setLooping(m_looping);
            // m_surface is null until the texture becomes available. onSurfaceTextureAvailable
            // then attaches the real surface.
            m_mediaPlayer.setSurface(m_surface);

        //  Reset the player, but keep loop settings
        } else {

            // The listeners are detached before reset, so callbacks belonging to the old source no
            // longer update this view.
            m_mediaPlayer.setOnVideoSizeChangedListener(null);
            m_mediaPlayer.setOnCompletionListener(null);
            m_mediaPlayer.setOnPreparedListener(null);

            m_mediaPlayer.reset();
        }

        m_videoWidth        = 0;
        m_videoHeight       = 0;
        m_stateWhenDetached = State.UNINITIALIZED;
        m_isVideoPrepared   = false;
        m_isPlayCalled      = false;
        m_state             = State.UNINITIALIZED;
    }

    /**
     * Internal post callbacks
     */
    protected void prepare(){

        try {

            // Returning false makes MediaPlayer call the completion listener after an error, so a
            // failed source ends in END when looping is off.
            m_mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener(){

                @Override public boolean onError(MediaPlayer mp, int what, int extra) {

                    log("Video has ended error");

                    return false;
                }
            });

            //  Detect video size for scaling
            m_mediaPlayer.setOnVideoSizeChangedListener(new MediaPlayer.OnVideoSizeChangedListener() {

                @Override public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {

                    // The transform is rebuilt only after preparation and while a surface exists,
                    // because of the guard in updateTextureViewSize.
                    m_videoWidth  = width;
                    m_videoHeight = height;

                    updateTextureViewSize();
                }
            });

            //  Handle completion events
            m_mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

                @Override public void onCompletion(MediaPlayer mp) {

                    // With looping on, the player restarts by itself and the state stays PLAY.
                    if( !isLooping() ){

                        m_state = State.END;

                        log("Video has ended.");

                        if( m_listener != null ) m_listener.onVideoEnded();
                    }
                }
            });

            //  Prepare video
            m_mediaPlayer.prepareAsync();

            //  Handle prepared event for play() after initial setDataSource(...)
            m_mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {

                @Override public void onPrepared(MediaPlayer mediaPlayer) {

                    m_isVideoPrepared = true;

                    updateTextureViewSize();

                    // Without a surface the request stays pending, and onSurfaceTextureAvailable
                    // calls play() later.
                    if( m_isPlayCalled && m_isViewAvailable ){

                        log("Player is prepared and play() was called.");

                        play();
                    }

                    if( m_listener != null ) m_listener.onVideoPrepared();
                }
            });

        } catch(IllegalArgumentException p_exception){

            Log.d(k_TAG, p_exception.getMessage());

        } catch (SecurityException p_exception){

            Log.d(k_TAG, p_exception.getMessage());
        }
    }

    protected void updateTextureViewSize() {

        // Any missing piece skips the transform. Later size, measure and surface callbacks call
        // this again.
        if( m_mediaPlayer == null || !m_isVideoPrepared || !m_isViewAvailable || m_videoHeight == 0 || m_videoWidth == 0 ) return;

        float viewWidth  = getWidth();
        float viewHeight = getHeight();

        // The alignment enums turn the view size into a pivot point for the scale.
        float x = m_hAlign.getValueForMatrix(viewWidth);
        float y = m_vAlign.getValueForMatrix(viewHeight);

        Scale scale = m_scaleMode.getScaleForMatrix(viewWidth, viewHeight, m_videoWidth, m_videoHeight);

        Matrix matrix = new Matrix();

        // Scaling around (x, y) keeps that point fixed. For example, scale (1.5, 1) with pivot x =
        // 0 widens the frame to the right only.
        matrix.setScale(scale.x, scale.y, x, y);

        setTransform(matrix);
    }

    //--------------------------------------
    //  Overridden Methods
    //--------------------------------------

    @Override
    protected void onAttachedToWindow(){

        super.onAttachedToWindow();

        m_attachedToWindow = true;

        // play() resumes from PAUSE. If the surface is not back yet, the request waits, and
        // onSurfaceTextureAvailable also checks this saved state.
        if( m_stateWhenDetached == State.PLAY ) this.play();
    }

    @Override
    protected void onDetachedFromWindow(){

        super.onDetachedFromWindow();

        m_attachedToWindow  = false;
        // Captured before pause() changes m_state, so PLAY is saved rather than PAUSE.
        m_stateWhenDetached = m_state;

        if( m_state == State.PLAY ) this.pause();
    }

    @Override
    protected void onMeasure( int p_widthSpec, int p_heightSpec ){

        super.onMeasure(p_widthSpec, p_heightSpec);

        // Layout requests from the alignment and scale setters reach here, which re-applies the
        // transform for the new view size.
        updateTextureViewSize();
    }

    @Override
    public void onSurfaceTextureAvailable( SurfaceTexture p_surfaceTexture, int p_width, int p_height ) {

        m_surface = new Surface(p_surfaceTexture);

        // When the player is null, initPlayer attaches m_surface when it creates the next player.
        if( m_mediaPlayer != null ) m_mediaPlayer.setSurface(m_surface);

        m_isViewAvailable = true;

        // Resumes either a pending play() or playback that was running when the view was detached.
        if( m_isDataSourceSet && (m_isPlayCalled || m_stateWhenDetached == State.PLAY) && m_isVideoPrepared ){

            log("View is available and play() was called.");

            play();
        }
    }

    @Override
    public void onSurfaceTextureSizeChanged( SurfaceTexture p_surface, int p_width, int p_height ) {

        updateTextureViewSize();
    }

    @Override
    public boolean onSurfaceTextureDestroyed( SurfaceTexture p_surface ) {

        // Detaches the player before the texture goes away. Returning true lets TextureView
        // release the SurfaceTexture itself.
        if( m_mediaPlayer != null) m_mediaPlayer.setSurface(null);

        m_surface         = null;
        m_isViewAvailable = false;

        return true;
    }

    @Override
    public void onSurfaceTextureUpdated( SurfaceTexture p_surface ) {

    }
}
