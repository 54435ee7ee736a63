/*
 * Runs an intro screen that plays a branding video, lets the user pick shows (or replays
 * previously liked ones), then spins a cube until the mix finishes loading and rolls it into
 * place. There are two entry points: startSelector (first run, with the branding video and a start
 * button) and startRevist (later runs, with a short animation that needs no input). Both pick a
 * SelectorAnimator variant into m_animator and end in startAnimateToMix. That method joins the
 * async MixManager.load with the cube rotation loop and then fires the two caller listeners in
 * turn: mix ready, then sequence done.
 */
package com.valdano.cnvideoapp.apps.go.mix.showSelector;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.jalsator.analytics.TrackingManager;
import com.jalsator.animation.AnimatorListener;
import com.jalsator.app.ScreenType;
import com.jalsator.data.AsyncDataHandler;
import com.jalsator.delegates.CompletedListener;
import com.jalsator.layout.ScaleMode;
import com.jalsator.sound.SoundManager;
import com.jalsator.utils.AppUtil;
import com.jalsator.utils.ViewUtil;
import com.jalsator.widget.UIComponent;
import com.jalsator.widget.UILinearLayout;
import com.jalsator.widget.UIRemoteImage;
import com.jalsator.widget.UIText;
import com.jalsator.widget.UIVideo;
import com.jalsator.widget.UIVideoComponent;
import com.google.inject.Inject;
import com.valdano.cnvideoapp.R;
import com.valdano.cnvideoapp.apps.go.analytics.tracks.IntroStartClickedTrack;
import com.valdano.cnvideoapp.apps.go.analytics.tracks.PageViewedTrack;
import com.valdano.cnvideoapp.apps.go.common.utils.ColorGenerator;
import com.valdano.cnvideoapp.apps.go.common.utils.CubeAnimation;
import com.valdano.cnvideoapp.apps.go.preferences.User;
import com.valdano.cnvideoapp.apteligent.Apteligent;
import com.valdano.cnvideoapp.mix.constants.ContentState;
import com.valdano.cnvideoapp.mix.data.ContentStateChange;
import com.valdano.cnvideoapp.mix.managers.ContentStateManager;
import com.valdano.cnvideoapp.mix.managers.MixManager;
import com.valdano.cnvideoapp.shows.data.Show;
import com.valdano.cnvideoapp.shows.utils.ShowUtil;
import com.valdano.cnvideoapp.video.data.Video;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Component that owns the intro layout. init() must have run before either entry point, because
 * the animators and playback use the views it looks up.
 */
public class UIShowSelector extends UIComponent 
{
    protected UIText                          m_readyTxt;
    /**
     * The eight first-run show tiles, show0 to show7, in layout order; that order decides show
     * indices and which selections reach the cube.
     */
    protected ArrayList<UIShowItem>           m_showButtons;
    /**
     * The seven revisit tiles, showRevisit0 to showRevisit6, which setShowsRevisit fills, selects
     * and disables.
     */
    protected ArrayList<UIShowItem>           m_showButtonsRevsist;
    /**
     * The last list passed to setShows or setShowsRevisit, kept whole even when it holds more
     * shows than there are tiles.
     */
    protected ArrayList<Show>                 m_shows;
    /**
     * The animator for the current entry point: a SelectorAnimator for first run, a
     * RevisitAnimator for revisits; null after remove().
     */
    protected SelectorAnimator                m_animator;
    protected UIComponent                     m_mainContainer;
    protected UIComponent                     m_cubeContainer;
    protected View                            m_uiStartBtn;
    protected UIVideoComponent                m_uiVideo;
    protected UIText                          m_creatingMixTxt;

    @Inject
    protected User            m_user;
    @Inject
    protected MixManager      m_mixMgr;
    @Inject
    protected SoundManager    m_sndMgr;
    @Inject
    protected TrackingManager m_trackingMgr;
    @Inject 
    protected ContentStateManager m_stateMgr;

    public UIShowSelector(Context p_context)
    {
        super(p_context, null, 0);
    }

    public UIShowSelector(Context p_context, AttributeSet p_attrs)
    {
        super(p_context, p_attrs, 0);
    }

    public UIShowSelector(Context p_context, AttributeSet p_attrs, int p_defStyle)
    {
        super(p_context, p_attrs, p_defStyle);
    }

    /**
     * Resets the revisit counter, so the next startRevist counts from a fresh start and its voice
     * reminders play again. It fills the tiles with featured shows only, then plays the branding
     * video before the selector appears.
     */
    public void startSelector(ArrayList<Show> p_value, final CompletedListener p_mixCompleted, final CompletedListener p_sequenceCompleted)
    {
        this.m_user.resetTimesStartedWithShowsSelected();
        m_animator = new SelectorAnimator();
        this.setShows(ShowUtil.getFeaturedShows(p_value));
        this.showBranding(new CompletedListener(){
            @Override
            public void onCompleted()
            {
                // The video is removed and destroyed before the selector views are shown, so it
                // never overlays them; init() created it and showBranding added it.
                m_uiVideo.remove();
                m_uiVideo.destroy();
                findViewById(R.id.selector).setVisibility(View.VISIBLE);
                findViewById(R.id.startBtn).setVisibility(View.VISIBLE);
                // The start button chain is: save the likes and animate the tiles out
                // (setStartOnClickListener), then this listener runs the mix loading animation.
                startShowSelector(new OnClickListener(){
                    @Override
                    public void onClick(View v) 
                    {
                        startAnimateToMix(p_mixCompleted, p_sequenceCompleted);
                    }
                });
            }
        });
    }

    /**
     * Adds the video component created in init() and plays the intro video once, not looping.
     * p_completedListener fires from onVideoEnded, so if the video never ends, the selector never
     * appears. Intro music starts alongside the video.
     */
    protected void showBranding(final CompletedListener p_completedListener)
    {
        this.addView(m_uiVideo);
        m_uiVideo.setLooping(false);
        m_uiVideo.setDataSource(R.raw.video_intro_branding);
        m_uiVideo.setListener(new UIVideo.VideoListener(){
            @Override
            public void onVideoEnded()
            {	
                p_completedListener.onCompleted();
            }
        });	
        m_uiVideo.play(false);
        m_sndMgr.playFromResources(R.raw.sound_intro_music, true, true);
    }

    /**
     * Revisit path with no start button. With no liked shows it goes straight to the mix
     * animation, showing all given shows as selected. Otherwise it shows up to seven liked shows
     * for 1500 ms, animates them out (with RevisitAnimator's 2500 ms extra delay), then starts the
     * mix animation.
     */
    public void startRevist(ArrayList<Show> p_value, final CompletedListener p_mixCompleted, final CompletedListener p_sequenceCompleted)
    {
        final int maxRevisitShows = 7;
        // The counter gates the voice reminders below: they play only on the first three revisits
        // after a startSelector reset.
        this.m_user.incrementTimesStartedWithShowsSelected();
        m_sndMgr.playFromResources(R.raw.sound_intro_music, true, true);
        m_animator = new RevisitAnimator();
        ArrayList<Show> likedShows = ShowUtil.getLikedShows(p_value);

        // With nothing liked, the revisit tiles still get p_value so the cube has fronts to show,
        // and the "creating your mix" text is shown at once because no animateOut will reveal it.
        if (likedShows.size() == 0)
        {
            this.setShowsRevisit(p_value);
            m_creatingMixTxt.setVisibility(View.VISIBLE);
            if(m_user.getTimesStartedWithShowsSelected() <= 3) {
                // The second reminder line is chained to the end of the first so the two clips
                // don't overlap.
                m_sndMgr.playFromResources(R.raw.sound_mix_loader_reminder_vo, new CompletedListener() {
                    @Override
                    public void onCompleted() {
                        m_sndMgr.playFromResources(R.raw.sound_mix_loader_reminder_vo_2);
                    }
                });
            }
            startAnimateToMix(p_mixCompleted, p_sequenceCompleted);
        }
        else
        {
            if(m_user.getTimesStartedWithShowsSelected() <= 3) {
                m_sndMgr.playFromResources(R.raw.sound_mix_loader_reminder_vo);
            }
            this.setShowsRevisit(likedShows);
            findViewById(R.id.revisit).setVisibility(View.VISIBLE);
            // The row's aspect ratio grows by 0.89 per visible tile, capped at seven: 3 liked
            // shows give 2.67; 10 liked shows give 7 × 0.89 = 6.23.
            int revisitCount = likedShows.size() < maxRevisitShows ? likedShows.size() : maxRevisitShows;
            ((UILinearLayout) findViewById(R.id.showItemsRevisit)).setAspectRatio(revisitCount * .89f);
            m_animator.animateIn();

            // The liked row stays on screen for 1500 ms before the out animation begins.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    m_animator.animateOut(new AnimatorListener() {
                        @Override
                        public void onAnimationEnd(Animator animator)
                        {
                            // The revisit row is hidden only once the thumbs-up rotation ends, so
                            // the cube has already covered the screen.
                            findViewById(R.id.revisit).setVisibility(View.INVISIBLE);
                            if(m_user.getTimesStartedWithShowsSelected() <= 3) {
                                m_sndMgr.playFromResources(R.raw.sound_mix_loader_reminder_vo_2);
                            }
                            UIShowSelector.this.startAnimateToMix(p_mixCompleted, p_sequenceCompleted);
                        }
                    });
                }
            }, 1500);

        }


    }

    /**
     * Collects the data of every selected first-run tile, in tile order; returns an empty list
     * when none are selected.
     */
    public ArrayList<Show> getSelectedShows()
    {
        ArrayList<Show> shows = new ArrayList<Show>();
        for (UIShowItem selector : m_showButtons)
        {
            if (selector.isSelected())
            {
                shows.add(selector.getData());
            }
        }
        return shows;
    }

    /**
     * Gives tile i the show at index i. Tiles beyond the list get null data and index -1, and
     * shows beyond the eighth are not displayed.
     */
    public void setShows(ArrayList<Show> p_value)
    {
        int i = 0;
        for (UIShowItem selector : m_showButtons)
        {
            if (i >= p_value.size())
            {
                selector.setData(null, -1);
            }
            else
            {
                selector.setData(p_value.get(i), i);
            }
            i++;
        }
        m_shows = p_value;
    }

    /**
     * Same index mapping as setShows over the seven revisit tiles, but every filled tile is also
     * selected. All seven are disabled so the user can't change the selection.
     */
    public void setShowsRevisit(ArrayList<Show> p_value)
    {
        int i = 0;
        for (UIShowItem selector : m_showButtonsRevsist)
        {
            if (i >= p_value.size())
            {
                selector.setData(null, -1);
            }
            else
            {
                selector.setData(p_value.get(i), i);
                selector.select();
            }
            i++;
            selector.setEnabled(false);
        }
        m_shows = p_value;
    }

    /**
     * Plays the show chooser voice line, wires the start button, and animates the tiles in.
     * m_animator must already be set.
     */
    protected void startShowSelector(OnClickListener p_listener)
    {
        m_sndMgr.playFromResources(R.raw.sound_intro_showchooser_vo);
        this.setStartOnClickListener(p_listener);
        m_animator.animateIn();
    }

    /**
     * Wraps p_value so a tap first saves the likes and starts the out animation. p_value runs only
     * after the cube's thumbs-up rotation ends, and the tile grid is then set to GONE.
     */
    public void setStartOnClickListener(final OnClickListener p_value)
    {
        this.m_uiStartBtn.setOnClickListener(new OnClickListener(){
            @Override
            public void onClick(final View v)
            {
                saveLikesShows();
                m_sndMgr.playFromResources(R.raw.sound_mix_loader_mixing_vo);
                m_animator.animateOut(new AnimatorListener() {
                    @Override
                    public void onAnimationEnd(Animator animator)
                    {
                        findViewById(R.id.showItems).setVisibility(View.GONE);
                        p_value.onClick(v);
                    }
                });
            }
        });
    }

    /**
     * Starts loading the mix and rotates the cube repeatedly until the load callback has set
     * mixCompleted. numOfRotations starts at 3 and drops to 2 on the first rotation end, then
     * holds there while loading. Once the mix is loaded, each rotation end decrements it: at 1 the
     * text switches to "ready", and at 0 the loop stops. So a load that finishes early gives three
     * rotations in total, and a late one gives two more after it lands.
     */
    protected void startAnimateToMix(final CompletedListener p_mixCompleted, final CompletedListener p_sequenceCompleted)
    {
        final AtomicInteger numOfRotations = new AtomicInteger(3);

        final AtomicBoolean mixCompleted = new AtomicBoolean(false);

        m_mixMgr.load(new AsyncDataHandler() {
            @Override
            public void onFinished()
            {
                // Only raises the flag; the rotation listener polls it on each rotation end, so
                // the cube never stops mid-turn.
                mixCompleted.set(true);
            }
        });

        AnimatorListener listener = new AnimatorListener(){
            @Override
            public void onAnimationEnd(Animator animator)
            {
                if(!mixCompleted.get()) {
                    if(numOfRotations.get() > 2) {
                        numOfRotations.set(numOfRotations.get() - 1);
                    }
                    // Restarts the same AnimatorSet that just ended, so the cube keeps turning
                    // while loading.
                    animator.start();
                } else {
                    numOfRotations.set(numOfRotations.get() - 1);
                    if(numOfRotations.get() >= 1) {
                        animator.start();
                        if(numOfRotations.get() == 1) {
                            m_creatingMixTxt.setVisibility(View.INVISIBLE);
                            m_readyTxt.setVisibility(View.VISIBLE);
                        }
                    } else {
                        // The mix is reported ready before the roll down starts, so the caller can
                        // prepare playback while the cube is still animating.
                        p_mixCompleted.onCompleted();
                        m_sndMgr.stop(R.raw.sound_intro_music);
                        UIRemoteImage imagePlaylistFirst = (UIRemoteImage) m_cubeContainer.findViewById(R.id.imagePlaylistFirst);
                        Video currVid = m_mixMgr.getCurrentVideo();
                        // The first playlist face shows the current video's character image when
                        // there is one; otherwise a handled exception is logged and the face keeps
                        // only its background colour.
                        if(currVid != null  && currVid.collectionCharacterImageURL != null) {
                            imagePlaylistFirst.setURL(m_mixMgr.getCurrentVideo().collectionCharacterImageURL);
                        } else {
                            Apteligent.logHandledException(new Exception("No video found in mix manager for intro"));
                        }

                        imagePlaylistFirst.setBackgroundColor(ColorGenerator.getColorForIndex(0));


                        m_readyTxt.setVisibility(View.INVISIBLE);
                        // Scale that makes the cube, plus a 60 dp margin, 183 dp tall. Example: at
                        // density 2 with a 400 px cube, 366 / (400 + 120) ≈ 0.70.
                        float scale = ViewUtil.convertDpToPixels(
                                m_cubeContainer.getContext(), 
                                183.0f) 
                                / (m_cubeContainer.getHeight() + ViewUtil.convertDpToPixels(getContext(), 60));
                        m_animator.animateRollDownToMix(scale, new AnimatorListener(){
                            @Override
                            public void onAnimationEnd(Animator animator)
                            {
                                p_sequenceCompleted.onCompleted();
                            }
                        });
                    }
                }
            }
        };
        m_animator.animateToMix(listener);
    }

    /**
     * Takes the main container out of this view with a transparent background (colour 0) and
     * returns it, so the caller can re-parent the thumbnail frame.
     */
    public UIComponent detachTumbsFrame()
    {
        m_mainContainer.remove();
        m_mainContainer.setBackgroundColor(0);
        return m_mainContainer;
    }

    /**
     * Inflates the layout and caches the views every other method relies on. The order matters:
     * the tile lists must be filled before colouring, and m_cubeContainer must be set before any
     * SelectorAnimator is built, since its field initialisers read it.
     */
    @Override
    protected void init()
    {
        super.init();
        this.setContentView(R.layout.intro_showselector);

        m_showButtons = new ArrayList<UIShowItem>();
        m_showButtons.add((UIShowItem) this.findViewById(R.id.show0));
        m_showButtons.add((UIShowItem) this.findViewById(R.id.show1));
        m_showButtons.add((UIShowItem) this.findViewById(R.id.show2));
        m_showButtons.add((UIShowItem) this.findViewById(R.id.show3));
        m_showButtons.add((UIShowItem) this.findViewById(R.id.show4));
        m_showButtons.add((UIShowItem) this.findViewById(R.id.show5));
        m_showButtons.add((UIShowItem) this.findViewById(R.id.show6));
        m_showButtons.add((UIShowItem) this.findViewById(R.id.show7));

        m_showButtonsRevsist = new ArrayList<UIShowItem>();
        m_showButtonsRevsist.add((UIShowItem) this.findViewById(R.id.showRevisit0));
        m_showButtonsRevsist.add((UIShowItem) this.findViewById(R.id.showRevisit1));
        m_showButtonsRevsist.add((UIShowItem) this.findViewById(R.id.showRevisit2));
        m_showButtonsRevsist.add((UIShowItem) this.findViewById(R.id.showRevisit3));
        m_showButtonsRevsist.add((UIShowItem) this.findViewById(R.id.showRevisit4));
        m_showButtonsRevsist.add((UIShowItem) this.findViewById(R.id.showRevisit5));
        m_showButtonsRevsist.add((UIShowItem) this.findViewById(R.id.showRevisit6));

        // One generator supplies colours to all fifteen tiles in sequence: the eight first-run
        // tiles first, then the seven revisit tiles.
        ColorGenerator colorGenerator = new ColorGenerator();
        for(UIShowItem item : m_showButtons){
            item.setColor(colorGenerator.getColor());
        }

        for(UIShowItem item : m_showButtonsRevsist){
            item.setColor(colorGenerator.getColor());
        }

        m_uiStartBtn = this.findViewById(R.id.startBtn);

        // The video component is built here but only added to the view tree in showBranding. Its
        // background 0x00FFFFFF has zero alpha, so it is transparent.
        m_uiVideo = new UIVideoComponent(this.getContext());
        m_uiVideo.setBackgroundColor(0x00FFFFFF);
        m_uiVideo.setScaleMode(ScaleMode.UNIFORM_FILL);

        m_cubeContainer = (UIComponent) this.findViewById(R.id.cubeContainer);
        m_mainContainer = (UIComponent) this.findViewById(R.id.mainContainer);
        m_readyTxt = (UIText) findViewById(R.id.readyTxt);
        m_creatingMixTxt = (UIText) findViewById(R.id.creatingYourMixTxt);
    }

    @Override
    public void onAttachedToWindow()
    {
        super.onAttachedToWindow();
        // Sends a page view each time the view is attached to a window, not once per app run.
        m_trackingMgr.track(new PageViewedTrack("/introselector", "home", "intro", false));
    }

    /**
     * Inner animator, bound to the enclosing view's fields. It handles four phases: tiles in,
     * tiles out with the cube sliding up, the loading rotation, and the roll down.
     */
    public class SelectorAnimator
    {
        protected ArrayList<UIShowItem> m_buttons;

        /**
         * These initialisers run on construction, so they capture the cube views present at that
         * moment.
         */
        private View m_thumbsUp = m_cubeContainer.findViewById(R.id.thumbsUp);
        private UIComponent m_backgrounds[] = {(UIComponent) findViewById(R.id.imageFatStrip), (UIComponent) findViewById(R.id.imageInset)};

        public SelectorAnimator()
        {
            // Starts with the first-run tiles; RevisitAnimator swaps this list after super().
            m_buttons = m_showButtons;
        }

        public void animateIn()
        {
            // Stagger delays in ms, indexed by tile position; there are eight, one per first-run
            // tile, and the seven revisit tiles use the first seven.
            int delays[] = { 0, 100, 50, 150, 150, 50, 100, 0 };
            int i = 0;

            for (UIShowItem view : m_buttons)
            {
                view.getAnimator().animateIn(delays[i]);
                i++;
            }
        }

        public void animateOut(AnimatorListener p_listener)
        {
            this.animateOut(p_listener, 0);
        }

        /**
         * Timeline relative to p_delay: tiles leave at 0; the cube slides up and the rotate sound
         * plays at 950 ms; the turn to thumbs up starts at 1050 ms; the mix text rises and fades
         * in at 1350 ms. p_listener is attached only to the thumbs-up rotation, so it fires at
         * p_delay + 1800 ms.
         */
        public void animateOut(AnimatorListener p_listener, int p_delay)
        {
            findViewById(R.id.startBtn).setVisibility(View.INVISIBLE);
            findViewById(R.id.title).setVisibility(View.INVISIBLE);

            for (UIShowItem view : m_buttons)
            {
                view.getAnimator().animateOut(p_delay);
            }

            // Animate the cube into the screen
            ObjectAnimator moveCubeY = ObjectAnimator.ofFloat(m_cubeContainer, "translationY", new float[] { m_cubeContainer.getHeight(), 0 });
            moveCubeY.setDuration(750);
            moveCubeY.setStartDelay(p_delay + 950);
            moveCubeY.start();

            // Rotate to thumbs up
            AnimatorSet newRotate = new CubeAnimation.Builder()
            .setDuration(750)
            .addView(m_cubeContainer.findViewById(R.id.thumbsUpColor1))
            .addView(m_cubeContainer.findViewById(R.id.thumbsUpColor2))
            .addView(m_thumbsUp).isForward().build();
            newRotate.addListener(p_listener);
            newRotate.setStartDelay(p_delay + 1050);
            newRotate.start();

            final View titleRevisit = findViewById(R.id.titleRevisit);

            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    m_sndMgr.playFromResources(R.raw.sound_cube_rotate);
                    // titleRevisit may not be in the layout, so it is only hidden when found.
                    if(titleRevisit != null) {
                        titleRevisit.setVisibility(View.INVISIBLE);
                    }
                }
            }, (long) p_delay + 950);

            ObjectAnimator moveTextUp = ObjectAnimator.ofFloat(m_creatingMixTxt, "translationY", new float[]{m_cubeContainer.getHeight() / 2, 0});
            moveTextUp.addListener(new AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animator) {
                    m_creatingMixTxt.setVisibility(View.VISIBLE);
                }
            });
            moveTextUp.setDuration(350);
            moveTextUp.setStartDelay(p_delay + 1350);
            moveTextUp.start();

            ObjectAnimator fadeIn = ObjectAnimator.ofFloat(m_creatingMixTxt, "alpha", new float[]{0f, 1f});
            fadeIn.setDuration(350);
            fadeIn.setStartDelay(p_delay + 1350);
            fadeIn.start();
        }

        /**
         * Builds the faces for one horizontal cube turn: thumbs up, then up to three tile fronts
         * moved into imageFrame0 to imageFrame2, then background fills, then thumbs up again. The
         * same AnimatorSet is restarted by startAnimateToMix's listener.
         */
        public void animateToMix(AnimatorListener p_listener)
        {
        	final ArrayList<FrameLayout> frames = new ArrayList<FrameLayout>()
        	{{
        		this.add((FrameLayout)findViewById(R.id.imageFrame0));
        		this.add((FrameLayout)findViewById(R.id.imageFrame1));
        		this.add((FrameLayout)findViewById(R.id.imageFrame2));
        	}};
        	
        	List<View> views = new ArrayList<View>();
        	views.add(m_thumbsUp);
        	
        	int i = 0;
        	boolean isSelected = false;
        	
        	// add the front of each button that is selected and stop after 3
        	for (UIShowItem view : m_buttons)
        	{
        		if (!view.isSelected())
        			continue;        		
        		
        		isSelected = true;
        		
        		// A View can have only one parent in Android, so each front is detached before
        		// addView; this moves the tile's front onto the cube for good.
        		view.getFront().remove();
        		
        		frames.get(i).addView(view.getFront());
        		
        		views.add(frames.get(i));
        		
        		i++;
        		
        		if (i == 3)
        			break;
        	}
        	
        	// if none are selected add the front of each button and stop after 3
        	if (!isSelected)
        	{
        		for (UIShowItem view : m_buttons)
        		{        			
        			view.getFront().remove();
        			
        			frames.get(i).addView(view.getFront());
        			
            		views.add(frames.get(i));
            		
            		i++;
            		
            		if (i == 3)
            			break;
        		}        		
        	}    		
        	// if fewer than 3 items were selected fill the rest with background images
        	else if (i < 3)
        	{
        		// Fills the missing faces from the two backgrounds. Example: one selection gives i
        		// = 1, so j = 1 and 2 take m_backgrounds[0] and [1]; two selections use only [0].
        		for (int j = i; j < 3; j++)        		
        			views.add(m_backgrounds[j - i]);
        	}        	

        	views.add(m_thumbsUp);

        	AnimatorSet newRotate = new CubeAnimation.Builder()
            .isForward()
            .isHorizontal()
            .useOffset()
            .addViews(views)
            .setDuration(1000)
            .build();
            newRotate.addListener(p_listener);
            newRotate.setStartDelay(150);
            newRotate.start();

            m_sndMgr.playFromResources(R.raw.sound_shows_cube_flip);
        }

        /**
         * Final move. On phones the cube slides off to the right window edge while turning. On
         * larger screens it shrinks by p_scale toward its top edge, drops over the thumbnail area,
         * turns through filler faces, and then a last turn lands on the first playlist image.
         * p_listener fires when the last turn ends.
         */
        public void animateRollDownToMix(float p_scale, AnimatorListener p_listener)
        {
            // Scale the cube
            if(AppUtil.getScreenType(getContext()).equals(ScreenType.PHONE))
            {
                ObjectAnimator moveDown = ObjectAnimator.ofFloat(m_cubeContainer, "x", new float[] { ViewUtil.getWindowSize(getContext()).x });
                moveDown.setDuration(800);
                moveDown.start();
                AnimatorSet newRotate = new CubeAnimation.Builder()
                        .addView(m_thumbsUp)
                        .addView(m_cubeContainer.findViewById(R.id.imageZigZag))
                        .addView(m_cubeContainer.findViewById(R.id.imageGradBlue))
                        .addView(m_cubeContainer.findViewById(R.id.imageGradMag))
                        .addView(m_thumbsUp)
                        .setDuration(800)
                        .isHorizontal()
                        .isForward()
                        .useOffset()
                        .build();
                newRotate.addListener(p_listener);
                newRotate.setStartDelay(150);
                newRotate.start();
            }
            else
            {
                // Pivot at the top keeps the top edge fixed while scaling, so the cube's bottom
                // ends at y + height × p_scale; moveDownTo below depends on this.
                m_cubeContainer.setPivotY(0);
                ObjectAnimator scaleDownX = ObjectAnimator.ofFloat(
                        m_cubeContainer, "scaleX", new float[] { 1f, p_scale });
                ObjectAnimator scaleDownY = ObjectAnimator.ofFloat(
                        m_cubeContainer, "scaleY", new float[] { 1f, p_scale });
                AnimatorSet set = new AnimatorSet();
                set.setDuration(550);
                set.playTogether(scaleDownX, scaleDownY);
                set.start();

                // Move the cube over the existing tmubnail
                float moveDownTo = ViewUtil.getWindowSize(m_cubeContainer.getContext()).y
                        - getContext().getResources().getDimension(
                        R.dimen.intro_selector_padding) - (m_cubeContainer.getHeight() * p_scale)
                        - ViewUtil.convertDpToPixels(getContext(), 25);
                ObjectAnimator moveDown = ObjectAnimator.ofFloat(m_cubeContainer, "y", new float[] { moveDownTo });
                moveDown.setDuration(600);
                moveDown.start();
                AnimatorSet newRotate = new CubeAnimation.Builder()
                        .setDuration(600)
                        .isForward()
                        .addView(m_thumbsUp)
                        .addView(m_cubeContainer.findViewById(R.id.imageZigZag))
                        .addView(m_cubeContainer.findViewById(R.id.imageGradBlue))
                        .addView(m_cubeContainer.findViewById(R.id.imageGradMag))
                        .addView(m_thumbsUp)
                        .build();
                newRotate.start();

                AnimatorSet finalRotate = new CubeAnimation.Builder()
                        .addView(m_thumbsUp)
                        .addView(m_cubeContainer.findViewById(R.id.imagePlaylistFirstcontainer))
                        .isHorizontal()
                        .isForward()
                        .setDuration(700)
                        .build();
                finalRotate.addListener(p_listener);
                // The 700 ms delay starts the landing turn just after the 600 ms fall and filler
                // rotation, so the two turns don't overlap.
                finalRotate.setStartDelay(700);
                finalRotate.start();
            }
        }
    }

    /**
     * Revisit variant: it animates the seven revisit tiles and holds them 2500 ms longer before
     * the out sequence.
     */
    public class RevisitAnimator extends SelectorAnimator {
        public RevisitAnimator()
        {
            super();
            m_buttons = m_showButtonsRevsist;
        }

        @Override
        public void animateOut(AnimatorListener p_listener)
        {
            // Only the one-argument overload adds the delay; a direct call with an explicit delay
            // bypasses it.
            this.animateOut(p_listener, 2500);
        }
    }

    /**
     * Saves a LIKE state change only when at least one tile is selected, while the start click is
     * tracked every time.
     */
    protected void saveLikesShows()
    {
        ArrayList<Show> shows = getSelectedShows();
        if(shows.size() > 0){
            m_stateMgr.save(ContentStateChange.create(null, ContentState.LIKE, shows));
        }
        m_trackingMgr.track(new IntroStartClickedTrack());

    }

    /**
     * Detaches the cube, tiles and video and clears m_animator and m_cubeContainer. Neither entry
     * point can build a new animator afterwards, because SelectorAnimator reads m_cubeContainer.
     */
    @Override 
    public UIComponent remove()
    {
        m_animator = null;
        m_cubeContainer.remove();
        m_cubeContainer = null;

        for (UIShowItem item : m_showButtons)
        {
            item.remove();
        }

        for (UIShowItem item : m_showButtonsRevsist){
            item.remove();
        }

        m_uiVideo.remove();

        return super.remove();
    }
}
