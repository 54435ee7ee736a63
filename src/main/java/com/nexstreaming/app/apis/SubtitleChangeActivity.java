/*
 * Plays one media item, given by the launching intent as a local path or a stream URL, in a
 * full-screen activity and lets the user switch between subtitle files found for it. onCreate
 * loads preferences, builds the caption renderer, preloads the engine, reads the intent, creates
 * the player, wires the views and only then opens the content; the video view needs the player at
 * setup, and the posted open uses the buttons and the subtitle path that the view setup fills in.
 * Player callbacks reach the UI through one static Handler, so close, open and view updates run in
 * the order they were posted. Video size and caption text-box geometry flow into
 * setPlayerOutputPosition, which fits the video into the view and hands the same area to the
 * caption renderers.
 */
package com.nexstreaming.app.apis;

import android.content.Intent;
import android.graphics.Point;
import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import androidx.appcompat.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nexstreaming.app.util.NexFileIO;
import com.nexstreaming.app.widget.NexImageButton;
import com.nexstreaming.nexplayerengine.NexALFactory;
import com.nexstreaming.nexplayerengine.NexClosedCaption;
import com.nexstreaming.nexplayerengine.NexPlayer;
import com.nexstreaming.nexplayerengine.NexVideoRenderer;
import com.valdano.cnvideoapp.R;

public class SubtitleChangeActivity extends AppCompatActivity {
    private static final String LOG_TAG = "SubtitleChangeActivity";
    /**
     * Created when the class loads and shared by every instance; all posts go to one queue, so a
     * posted close always runs before an open posted after it.
     */
    private final static Handler mHandler = new Handler();

    private NexPlayer mNexPlayer = null;
    private NexALFactory mNexALFactory = null;
    private NexVideoRenderer mVideoView = null;
    private TextView mSubtitleView = null;
    private CaptionRenderer mCaptionRenderer = null;

    private NexPreferenceData mPrefData = null;
    /**
     * Set to false when the path falls back to the "theSimpleUrl" extra; startPlay turns it into
     * source type 0 (true) or 1 (false).
     */
    private boolean mIsLocalContent = true;
    /**
     * Read when an open completes: start is issued only while this is true.
     */
    private boolean mForeground = true;

    /**
     * Rows of the subtitle list are built from this array in the same order, so a clicked row
     * position indexes it directly.
     */
    private String[] mSubtitlePathArray = null;

    private String mContentPath = null;
    private String mSubtitlePath = null;

    // these variables are about layout(s)
    private Point mVideoSize = null;
    private ListView mSubtitleListView = null;
    private NexImageButton mPlayPauseButton = null;
    private TextView mInfoTextView = null;
    private RelativeLayout mControlLayout = null;
    private RelativeLayout mSubtitleListLayout = null;
    private TextView mNoSubtitleTextView = null;
    private Button mOpenSubtitleListButton = null;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        setContentView(R.layout.sdk_subtitle_change);

        // load preference
        mPrefData = new NexPreferenceData(this);
        mPrefData.loadPreferenceData();

        // Allocated before any layout callback can reach setPlayerOutputPosition; getVideoSize
        // fills this same object in place, and it stays 0x0 until the first video size change.
        mVideoSize = new Point();

        // create caption renderer
        mCaptionRenderer = new CaptionRenderer();
        mCaptionRenderer.createRenderView(this);
        mCaptionRenderer.setCEA608RenderMode(mPrefData.mCEA608RenderMode);
        mCaptionRenderer.setListener(new CaptionRenderer.IListener() {
            // The caption renderer supplies a text-box area as args, read by
            // setPlayerOutputPosition as left, width, top, height.
            @Override
            public void onVideoOutputPositionChange(int renderer, int[] args) {
                setPlayerOutputPosition(mVideoSize, args);
            }
        });

        // Uses mPrefData for the codec mode, so it must follow loading preferences.
        preloadLibs();
        getIntentExtra();
        setupPlayerAndALFactory();
        setupUIComponents();

        // start playing
        startPlay();

    }

    private void startPlay() {
        // Closes a player still in state 2 first; both runnables share one handler queue, so the
        // close completes before the new open.
        if (mNexPlayer.getState() == 2) {
            mHandler.post(new Runnable() {
                public void run() {
                    mNexPlayer.close();
                }
            });
        }
        mHandler.post(new Runnable() {
            public void run() {
                // Both controls stay disabled until the START completion in onAsyncCmdComplete
                // re-enables them; the UDP preference is passed as 1 or 0.
                int srcType = (mIsLocalContent) ? 0 : 1;
                mPlayPauseButton.setEnabled(false);
                mSubtitleListView.setEnabled(false);
                mNexPlayer.open(mContentPath, mSubtitlePath, null, srcType, mPrefData.mUseUDP ? 1 : 0);
            }
        });
    }

    /**
     * Returns the text after the last slash, or "" for null, for a path with no slash, or when the
     * only slash is at index 0; "/sd/m.smi" gives "m.smi", "/a.srt" gives "".
     */
    private String getFileName(String path) {
        String result = "";
        if (path != null) {
            int idx = path.lastIndexOf("/");
            if (idx > 0) {
                result = path.substring(idx + 1, path.length());
            }
        }
        return result;
    }

    private void updateSubtitleListView() {
        // The candidate list and the default subtitle both come from NexFileIO; the default also
        // becomes the path later passed to open.
        mSubtitlePathArray = NexFileIO.subtitlePathArrayFromMediaPath(mContentPath);
        mSubtitlePath = NexFileIO.subtitlePathFromMediaPath(mContentPath);

        int visibility = View.VISIBLE;
        if (mSubtitlePathArray != null && mSubtitlePathArray.length > 0) {
            String fileName[] = new String[mSubtitlePathArray.length];
            for (int i = 0; i < mSubtitlePathArray.length; i += 1) {
                fileName[i] = getFileName(mSubtitlePathArray[i]);
            }

            ArrayAdapter<String> subAdapter = new ArrayAdapter<String>(this, R.layout.sdk_subtitle_item, fileName);
            mSubtitleListView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
            mSubtitleListView.setAdapter(subAdapter);

            // Linear search for the first row whose path equals the default subtitle path.
            int checkedItem = 0;
            while (checkedItem < mSubtitlePathArray.length
                    && !mSubtitlePathArray[checkedItem].equals(mSubtitlePath)) {
                checkedItem += 1;
            }
            mSubtitleListView.setItemChecked(checkedItem, true);

            // The "no subtitle" text is hidden only when at least one candidate exists; a null or
            // empty array leaves it visible.
            visibility = View.INVISIBLE;
        }
        mNoSubtitleTextView.setVisibility(visibility);
    }

    private void getIntentExtra() {
        Intent intent = getIntent();
        // "selectedURL" takes precedence; only when it is absent is "theSimpleUrl" used and the
        // content treated as remote.
        mContentPath = intent.getStringExtra("selectedURL");
        if (mContentPath == null) {
            mContentPath = intent.getStringExtra("theSimpleUrl");
            mIsLocalContent = false;
        }
    }

    private void preloadLibs() {
        // load libraries
        if (!PlayerEnginePreLoader.isLoaded()) {
            String dataPath = getApplicationInfo().dataDir + "/";
            PlayerEnginePreLoader.Load(dataPath, this , mPrefData.mCodecMode);
        }
    }

    private void setupPlayerAndALFactory() {
        // create nexPlayer and init
        mNexPlayer = new NexPlayer();

        // create nexALFactory and init
        mNexALFactory = new NexALFactory();
        System.gc();

        int mLogMask = mPrefData.mLogLevel;
        // A negative log level from preferences is replaced by a fixed mask; zero or positive
        // values are used as they are.
        if (mLogMask < 0) mLogMask = -268435456;
        // The factory is initialised and attached before mNexPlayer.init, the order this setup
        // keeps.
        mNexALFactory.init(this, Build.MODEL, "Auto", 3, 1);
        mNexPlayer.setNexALFactory(mNexALFactory);
        mNexPlayer.init(this, mLogMask);
        //set preferred bandwitdth
        mNexPlayer.setProperty(NexPlayer.NexProperty.PREFER_BANDWIDTH,100);
        mNexPlayer.setProperty(NexPlayer.NexProperty.PREFER_AV,1);

        mNexPlayer.setListener(new NexListenerObject() {

            @Override
            public void onTextRenderRender(NexPlayer nexPlayer, int trackType, NexClosedCaption caption) {
                // Caption data is drawn into mSubtitleView using the caption mode and text
                // encoding preset from preferences.
                Log.d(LOG_TAG, "onTextRenderRender");
                // This following method(renderClosedCaption) will render caption data to Textview.
                mCaptionRenderer.renderClosedCaption(mSubtitleView, caption, mPrefData.mCaptionMode, mPrefData.mTextEncodingPreset, 0);
            }

            @Override
            public void onError(NexPlayer nexPlayer, NexPlayer.NexErrorCode nexErrorCode) {
                super.onError(nexPlayer, nexErrorCode);
            }

            @Override
            public void onAsyncCmdComplete(final NexPlayer nexPlayer, int command, int result, int param1, int param2) {
                Log.d(LOG_TAG, " complete : " + command + " result : " + result);

                // Commands 1 and 2 open, 5 and 6 start, 8 stop; a non-zero result on open or start
                // is converted with fromIntegerValue and routed to onError.
                switch (command) {
                    //After calling the open command, operate Playback if result is success. If result is not success, call the onError
                    case 1:// OPEN
                    case 2:// OPEN
                        // Perform play or start function after opening.
                        if (result == 0) {
                            // Playback starts only after a successful open and only while
                            // mForeground is true.
                            if (mForeground) {
                                mNexPlayer.start(0);
                            }
                        } else {
                            NexPlayer.NexErrorCode errorCode = NexPlayer.NexErrorCode.fromIntegerValue(result);
                            onError(nexPlayer, errorCode);
                        }
                        break;
                    case 5: // START
                    case 6: // START
                        if (result == 0) {
                            // View changes are posted so they run on the handler's thread rather
                            // than the callback's.
                            mHandler.post(new Runnable() {
                                public void run() {
                                    mPlayPauseButton.setEnabled(true);
                                    mSubtitleListView.setEnabled(true);
                                    updatePlayPauseButtonImageRes(true);
                                }
                            });
                        } else {
                            NexPlayer.NexErrorCode errorCode = NexPlayer.NexErrorCode.fromIntegerValue(result);
                            onError(nexPlayer, errorCode);
                        }
                        break;
                    case 8: // STOP
                        // After a stop, captions are cleared and the list disabled; the play
                        // button stays enabled and shows the play icon.
                        mHandler.post(new Runnable() {
                            public void run() {
                                clearCaptionString();
                                mSubtitleListView.setEnabled(false);
                                updatePlayPauseButtonImageRes(false);
                            }
                        });
                        break;
                    default:
                        break;
                }
                // The superclass still sees every completion, after the switch has handled it.
                super.onAsyncCmdComplete(nexPlayer, command, result, param1, param2);
            }

            @Override
            public void onEndOfContent(NexPlayer nexPlayer) {
                // Stop is posted; its completion (command 8) then resets the UI in
                // onAsyncCmdComplete.
                mHandler.post(new Runnable() {
                    public void run() {
                        mNexPlayer.stop();
                    }
                });
                super.onEndOfContent(nexPlayer);
            }
        });
    }

    private void updatePlayPauseButtonImageRes(boolean isPlaying) {
        int id = android.R.drawable.ic_media_play;
        if (isPlaying) {
            id = android.R.drawable.ic_media_pause;
        }
        mPlayPauseButton.setImageResource(id);
    }

    private void setupVideoView() {
        // Tapping the video toggles the control layout between VISIBLE and GONE.
        mVideoView = (NexVideoRenderer) findViewById(R.id.scrubberContainer);
        mVideoView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int visibility = (mControlLayout.getVisibility() == View.VISIBLE) ? View.GONE : View.VISIBLE;
                setControlLayoutVisibility(visibility);
            }
        });
        mVideoView.setListener(new NexVideoRenderer.IListener() {
            @Override
            public void onVideoSizeChanged() {
                // Only refreshes the shared mVideoSize; repositioning happens on onSizeChanged,
                // onFirstVideoRenderCreate or a caption text-box change.
                mVideoView.getVideoSize(mVideoSize);
            }

            @Override
            public void onDisplayedRectChanged() {

            }

            @Override
            public void onSizeChanged() {
                // Set player output position.
                setPlayerOutputPosition(mVideoSize, null);
            }

            @Override
            public void onFirstVideoRenderCreate() {
                setPlayerOutputPosition(mVideoSize, null);
            }
        });
        // Listeners are attached before init binds the view to the player.
        mVideoView.init(mNexPlayer);
        mVideoView.setVisibility(View.VISIBLE);
    }

    /**
     * Clears both the TextView and the text held by the caption renderer, posted so it runs on the
     * handler's thread.
     */
    private void clearCaptionString() {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                mSubtitleView.setText("");
                mCaptionRenderer.clearCaptionString();
            }
        });
    }

    /**
     * Fits the video into the view with an aspect-preserving ratio and centres it; e.g. a
     * 1080x1920 view with 1280x720 video gives ratio min(0.84375, 2.67) = 0.84375, area 1080x607,
     * left 0, top (1920-607)/2 = 656. That area and offset then go to every caption renderer and
     * to the video view.
     */
    private void setPlayerOutputPosition(Point videoSize, int[] args) {
        int left = 0, top = 0, vWidth = 0, vHeight = 0, tWidth = 0, tHeight = 0, tLeft = 0, tTop = 0;
        int viewLeft = 0, viewTop = 0;
        int playerOutputWidth = mVideoView.getWidth();
        int playerOutputHeight = mVideoView.getHeight();
        boolean isExistTextbox = false;
        if (args != null) {
            tLeft = args[0];
            // Text-box width and height are clamped to the video size.
            tWidth = (args[1] > videoSize.x) ? videoSize.x : args[1];
            tTop = args[2];
            tHeight = (args[3] > videoSize.y) ? videoSize.y : args[3];
        }
        // A text box counts only when both its width and height are non-zero.
        if (tWidth != 0 && tHeight != 0) {
            isExistTextbox = true;
        }
        if (videoSize.x != 0 && videoSize.y != 0) {
            float ratio = Math.min(((float) playerOutputWidth / videoSize.x), (((float) playerOutputHeight / videoSize.y)));
            float tRatio = ratio;
            vWidth = (int) (videoSize.x * ratio);
            vHeight = (int) (videoSize.y * ratio);
            top = (playerOutputHeight - vHeight) / 2;
            left = (playerOutputWidth - vWidth) / 2;

            if (mCaptionRenderer.isUseTTML) {
                mCaptionRenderer.mCaptionRendererFor3GPP.setScaleRatio(ratio);
            }
            if (mCaptionRenderer.isUse3GPPTT) {
                if (isExistTextbox) {
                    // Ratios are taken against the larger of the video and text-box extents so a
                    // box past the video edge still fits; video 640x360 with a box at top 300
                    // height 100 in a 1280x720 view gives wRatio 2, hRatio 720/400 = 1.8, tRatio
                    // 1.8.
                    float wRatio = (float) playerOutputWidth / Math.max((tLeft + tWidth), videoSize.x);
                    float hRatio = (float) playerOutputHeight / Math.max((tTop + tHeight), videoSize.y);
                    tRatio = Math.min(wRatio, hRatio);
                    Rect boxArea = new Rect();
                    boxArea.left = (int) (tLeft * tRatio) + left;
                    // The box ends up centred horizontally in the fitted video: with vWidth 1280
                    // and a 640-wide box scaled to 1152, the offset is 64.
                    int xOffset = (vWidth - (int) (tWidth * tRatio)) / 2;
                    boxArea.left = left + xOffset;
                    boxArea.top = (int) (tTop * tRatio) + top;
                    boxArea.right = boxArea.left + (int) (tWidth * tRatio);
                    boxArea.bottom = boxArea.top + (int) (tHeight * tRatio);
                    mCaptionRenderer.mCaptionRendererFor3GPP.setTextBoxOnLayout(boxArea);
                }
                // Without a text box tRatio is still the fit ratio, so 3GPP text scales like the
                // video.
                mCaptionRenderer.mCaptionRendererFor3GPP.setScaleRatio(tRatio);
            }
        } else {
            // Reached while either video dimension is 0, so the nested checks that need both
            // dimensions non-zero do not pass and xscale and yscale stay 0.
            float xscale = 0;
            float yscale = 0;
            if (mCaptionRenderer.isUse3GPPTT && videoSize.x != 0 && videoSize.y != 0) {
                if (isExistTextbox) {
                    xscale = (float) playerOutputWidth / Math.max((tLeft + tWidth), videoSize.x);
                    yscale = (float) playerOutputHeight / Math.max((tTop + tHeight), videoSize.y);
                } else {
                    xscale = (float) playerOutputWidth / videoSize.x;
                    yscale = (float) playerOutputHeight / videoSize.y;
                }
                mCaptionRenderer.mCaptionRendererFor3GPP.setScaleRatio(Math.min(xscale, yscale));
            }

            if (mCaptionRenderer.isUse3GPPTT && isExistTextbox) {
                Rect boxArea = new Rect();
                // With both dimensions 0 the box is placed unscaled; left and top are 0 in this
                // branch.
                if (videoSize.x == 0 && videoSize.y == 0) {
                    boxArea.left = left + tLeft;
                    boxArea.top = top + tTop;
                    boxArea.right = boxArea.left + tWidth;
                    boxArea.bottom = boxArea.top + tHeight;
                } else {
                    boxArea.left = (int) (tLeft * xscale) + left;
                    boxArea.top = (int) (tTop * yscale) + top;
                    boxArea.right = boxArea.left + (int) (tWidth * xscale);
                    boxArea.bottom = boxArea.top + (int) (tHeight * yscale);
                }
                mCaptionRenderer.mCaptionRendererFor3GPP.setTextBoxOnLayout(boxArea);
            }
            // With no known video size the whole view is used as the video area.
            vWidth = playerOutputWidth;
            vHeight = playerOutputHeight;

            if (mCaptionRenderer.isUseTTML && videoSize.x != 0 && videoSize.y != 0) {
                xscale = (float) playerOutputWidth / videoSize.x;
                yscale = (float) playerOutputHeight / videoSize.y;
                mCaptionRenderer.mCaptionRendererFor3GPP.setScaleRatio(Math.min(xscale, yscale));
            }
        }
        // CEA-708 gets an area only when it is positive; CEA-608, 3GPP and WebVTT receive it
        // unconditionally. viewLeft and viewTop stay 0, so offsets equal left and top.
        if (vWidth > 0 && vHeight > 0) {
            mCaptionRenderer.set708DisplayArea(viewLeft + left, viewTop + top, vWidth, vHeight);
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    mCaptionRenderer.getCEA708Renderer().invalidate();
                }
            });

        }
        mCaptionRenderer.mCEA608Renderer.setRenderArea(viewLeft + left, viewTop + top, vWidth, vHeight);
        mCaptionRenderer.mCaptionRendererFor3GPP.setVideoSizeInformation(vWidth, vHeight, playerOutputWidth, playerOutputHeight, viewLeft + left, viewTop + top);
        mCaptionRenderer.mCaptionRendererForWebVTT.setVideoSizeInformation(vWidth, vHeight, playerOutputWidth, playerOutputHeight, viewLeft + left, viewTop + top);
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                mCaptionRenderer.mCEA608Renderer.invalidate();
            }
        });

        // The video view receives the same origin and the fitted size given to the caption
        // renderers.
        mVideoView.setOutputPos(viewLeft + left, viewTop + top, vWidth + viewLeft, vHeight + viewTop);

    }

    private void changeSubtitlePath(String subtitlePath) {
        // Re-selecting the current path does nothing; otherwise the player switches files, old
        // captions are cleared and the info text is refreshed.
        if (!subtitlePath.equals(mSubtitlePath)) {
            mSubtitlePath = subtitlePath;
            mNexPlayer.changeSubtitlePath(mSubtitlePath);

            clearCaptionString();

            updateInfoText();
        }
    }

    /**
     * Function for Initializing the layout(s)
     */
    private void setupUIComponents() {
        //** start setting video view... First!
        setupVideoView();

        mControlLayout = (RelativeLayout) findViewById(R.id.ccToggleSeparator);
        mSubtitleListView = (ListView) findViewById(R.id.actionBtnText);
        mSubtitleView = (TextView) findViewById(R.id.positionTxt);
        mSubtitleListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Clicks are ignored when no subtitle array was found.
                if (mSubtitlePathArray != null && mSubtitlePathArray.length > 0) {
                    changeSubtitlePath(mSubtitlePathArray[position]);
                }
            }
        });
        mSubtitleListLayout = (RelativeLayout) findViewById(R.id.mainContainer);
        mNoSubtitleTextView = (TextView) findViewById(R.id.actionBtn);
        mOpenSubtitleListButton = (Button) findViewById(R.id.fullscreenBtn);
        mOpenSubtitleListButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switchSubtitleListLayoutVisibility();
            }
        });
        // The arrow starts as "<", the text used whenever the list is not VISIBLE.
        changeOpenSubtitleListText(View.INVISIBLE);

        mPlayPauseButton = (NexImageButton) findViewById(com.helpshift.R.id.expanded_menu);
        mPlayPauseButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // State 3 pauses and state 4 resumes, with the icon changed at once rather than on
                // a callback; state 2 reopens the content and any other state is ignored.
                int state = mNexPlayer.getState();
                if (state == 3) { // playing
                    mNexPlayer.pause();
                    mPlayPauseButton.setImageResource(android.R.drawable.ic_media_play);
                } else if (state == 4) { // paused
                    mNexPlayer.resume();
                    mPlayPauseButton.setImageResource(android.R.drawable.ic_media_pause);
                } else if (state == 2) {
                    startPlay();
                }
            }
        });
        mInfoTextView = (TextView) findViewById(R.id.durationTxt);

        // Must run after the list and "no subtitle" views are found, and sets mSubtitlePath before
        // startPlay posts the open.
        updateSubtitleListView();
        updateInfoText();
    }

    private void updateInfoText() {
        String infoText = "Content : " + mContentPath + "\n";
        // Shows "Not exist" when no default subtitle was found.
        infoText += "Subtitle : " + ((mSubtitlePath != null) ? mSubtitlePath : "Not exist");
        mInfoTextView.setText(infoText);
    }

    private void setControlLayoutVisibility(final int visibility) {
        mControlLayout.setVisibility(visibility);
        mControlLayout.requestLayout();
    }

    private void switchSubtitleListLayoutVisibility() {
        // The list layout alternates between VISIBLE and GONE, and the arrow text follows.
        int visibility = (mSubtitleListLayout.getVisibility() == View.VISIBLE) ? View.GONE : View.VISIBLE;
        mSubtitleListLayout.setVisibility(visibility);
        changeOpenSubtitleListText(visibility);
    }

    private void changeOpenSubtitleListText(int visibility) {
        // ">" while the list is shown, "<" otherwise.
        String text = (visibility == View.VISIBLE) ? ">" : "<";
        mOpenSubtitleListButton.setText(text);
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (mVideoView != null) {
            mVideoView.onPause();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (mVideoView != null) {
            mVideoView.onResume();
        }
    }

    private void stopPlayer() {
        // Blocks the calling thread, polling every 100 ms, until the state is 2 or lower; an
        // interrupt is printed and the wait continues.
        if (mNexPlayer.getState() > 2) {
            mNexPlayer.stop();
            // wait until the player has left the playing/paused states
            while (mNexPlayer.getState() > 2) {
                try {
                    Thread.sleep(100);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    private void releasePlayerAndALFactory() {
        // Closes only above state 1, then releases the player and factory; any exception is logged
        // so onDestroy carries on.
        try {
            if (null != mNexPlayer) {
                if (mNexPlayer.getState() > 1) {
                    mNexPlayer.close();
                }
                mNexPlayer.release();
                mNexALFactory.release();
            }
        } catch (Exception e) {
            Log.e(LOG_TAG, "Exception - releasePlayer() : " + e.getMessage());
        }
    }

    @Override
    protected void onDestroy() {

        // Playback is stopped and the player released before the preloaded asset is deleted and
        // the superclass runs.
        stopPlayer();

        releasePlayerAndALFactory();

        PlayerEnginePreLoader.deleteAPKAsset(this);

        super.onDestroy();
    }
}
