/*
 * Shows a dialog that controls the current cast session: device name, title, subtitle, artwork,
 * play/pause, rewind, volume and an end-session button. The injected ChromecastManager and Router
 * handle navigation, volume and ending the session. A UIMediaController, built on each attach to
 * the window and disposed on detach, keeps the views bound to the receiver. Tapping the title,
 * subtitle or artwork opens the matching video screen and closes the dialog.
 */
package com.valdano.cnvideoapp.apps.go.chromecast.ui.minicontroller;

import android.content.Context;
import android.os.Bundle;
import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.AppCompatSeekBar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SeekBar;

import com.jalsator.routing.Router;
import com.jalsator.utils.AppUtil;
import com.jalsator.utils.DependencyUtil;
import com.jalsator.widget.UIText;
import com.google.android.gms.cast.MediaMetadata;
import com.google.android.gms.cast.framework.CastContext;
import com.google.android.gms.cast.framework.media.uicontroller.UIMediaController;
import com.google.inject.Inject;
import com.valdano.cnvideoapp.R;
import com.valdano.cnvideoapp.apps.go.chromecast.ChromecastManager;
import com.valdano.cnvideoapp.apps.go.chromecast.ui.UITextViewController;
import com.valdano.cnvideoapp.video.data.Video;

public class CustomMediaRouteControllerDialog extends AlertDialog
{
    private UIText m_castingTxt;
    private UIText m_title;
    private UIText m_subTitle;
    private ImageView m_episodeImage;
    private ImageView m_playPauseBtn;
    private ImageView m_rewindBtn;
    private View m_endSessionBtn;
    private AppCompatSeekBar m_volumeControl;

    private UIMediaController m_uiMediaController;

    @Inject protected ChromecastManager m_castMgr;
    @Inject protected Router m_router;

    public CustomMediaRouteControllerDialog(@NonNull Context context) {
        this(context, 0);
    }

    public CustomMediaRouteControllerDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
        // Injection runs in the constructor, so both injected fields are set before onCreate uses
        // them.
        DependencyUtil.inject(getContext(), this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        // On phones the window fills the screen in both directions.
        if (AppUtil.isPhone(getContext()))
            getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        setContentView(R.layout.chromecast_controller_dialog);

        View.OnClickListener openVideoScreen = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Video video = m_castMgr.getCurrentVideo();
                // Navigation happens only when there is a current video and an active session;
                // otherwise the tap just dismisses the dialog. In the MIX context a fixed route
                // opens. Otherwise the path comes from the video, e.g. collectionID 12 and
                // contentID 34 give "shows/12/videos/34".
                if (video != null && m_castMgr.isActive()) {
                    if(m_castMgr.getPlayingContext() == ChromecastManager.PlayerContext.MIX) {
                        m_router.open("mixforce");
                    } else {
                        m_router.open("shows/" + video.collectionID + "/videos/" + video.contentID);
                    }
                }
                dismiss();
            }
        };

        m_castingTxt = (UIText) findViewById(R.id.castingTxt);

        m_title = (UIText) findViewById(R.id.title);
        m_title.setOnClickListener(openVideoScreen);

        m_subTitle = (UIText) findViewById(R.id.subTitle);
        m_subTitle.setOnClickListener(openVideoScreen);

        m_episodeImage = (ImageView) findViewById(R.id.episodeImage);
        m_episodeImage.setOnClickListener(openVideoScreen);

        m_playPauseBtn = (ImageView) findViewById(R.id.play_pause_btn);
        m_rewindBtn = (ImageView) findViewById(R.id.rewind);

        m_endSessionBtn = findViewById(R.id.endCasting);
        m_endSessionBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                m_castMgr.endCurrentSession();
                dismiss();
            }
        });

        findViewById(R.id.closeBtn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });

        m_volumeControl = (AppCompatSeekBar) findViewById(R.id.volumeControl);

        // Volume is a fraction, e.g. 0.45 shows as 45 on the bar, and the listener maps 45 back to
        // 0.45. Only user changes are sent, so this setProgress doesn't echo back to the manager.
        // Once VolumeUIController receives a connected session, it replaces this listener.
        m_volumeControl.setProgress((int) (m_castMgr.getVolume() * 100.0));
        m_volumeControl.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
                if(b) {
                    double volume = i/100.0;
                    m_castMgr.setVolume(volume);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

    }

    @Override
    public void onAttachedToWindow()
    {
        super.onAttachedToWindow();

        // A new controller is made on every attach, because onDetachedFromWindow disposes of it
        // and clears the field.
        m_uiMediaController = new UIMediaController(getOwnerActivity());

        ///////////
        // Casting Text Label
        String castDeviceName = "Google Chromecast";

        // Any failure along this chain, such as there being no current session, is swallowed and
        // leaves the default name in place.
        try
        {
            castDeviceName = CastContext.getSharedInstance(getContext()).getSessionManager().getCurrentCastSession().getCastDevice().getFriendlyName();
        }
        catch (Throwable noName) {}

        m_castingTxt.setText(castDeviceName);

        ///////////
        // Title
        String defaultTitle = "READY TO CAST";
        // A custom controller supplies a fallback title; the subtitle binding below has none.
        // Among the bindings that follow, rewind steps back 30 * 1000 ms, or 30 s. The play/pause
        // toggle reuses the pause image for its stop-state drawable and is given no loading
        // indicator.
        m_uiMediaController.bindViewToUIController(m_title,
                new UITextViewController(m_title, MediaMetadata.KEY_TITLE, defaultTitle));

        ///////////
        // SubTitle
        m_uiMediaController.bindTextViewToMetadataOfCurrentItem(m_subTitle, MediaMetadata.KEY_SUBTITLE);

        ///////////
        // Episode Image
        m_uiMediaController.bindImageViewToImageOfCurrentItem(m_episodeImage, 0, R.drawable.chromecast_video_placeholder);

        ///////////
        // Play/Pause Button
        m_uiMediaController.bindImageViewToPlayPauseToggle(m_playPauseBtn,
                ContextCompat.getDrawable(getContext(), R.drawable.chromecast_play_selector),
                ContextCompat.getDrawable(getContext(), R.drawable.chromecast_pause_selector),
                ContextCompat.getDrawable(getContext(), R.drawable.chromecast_pause_selector),
                null, false);

        ///////////
        // Rewind Button
        m_uiMediaController.bindViewToRewind(m_rewindBtn, 30 * 1000L);

        ///////////
        // Volume Control
        m_uiMediaController.bindViewToUIController(m_volumeControl, new VolumeUIController(m_volumeControl));
    }

    @Override
    public void onDetachedFromWindow()
    {
        super.onDetachedFromWindow();

        // Disposing releases the bindings made in onAttachedToWindow; clearing the field pairs
        // with the new controller created on the next attach.
        m_uiMediaController.dispose();
        m_uiMediaController = null;
    }
}
