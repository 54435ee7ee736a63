/*
 * A custom view showing a row of ten reward stars, with a sliding overlay that holds a white star
 * and claim text, driven by an injected presenter. Attaching the view binds the presenter. Calling
 * update() makes the view visible and asks the presenter for the user's rewards. The presenter
 * answers through onRewardStarsUpdated, which either refreshes only the white star's background
 * or, when animating a positive count, runs a chained animation. That animation slides the overlay
 * open, spins a large star above the newly earned slot, flips it down into place, closes the
 * overlay and finally tells the presenter whether the goal was reached.
 */
package com.valdano.cnvideoapp.apps.go.rewards;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.util.AttributeSet;
import android.view.View;

import com.jalsator.animation.AnimatorListener;
import com.jalsator.delegates.CompletedListener;
import com.jalsator.sound.SoundManager;
import com.jalsator.utils.ViewUtil;
import com.jalsator.widget.UIComponent;
import com.google.inject.Inject;
import com.valdano.cnvideoapp.R;
import com.valdano.cnvideoapp.apps.go.rewards.interpolator.DecelerateAccelerateInterpolator;
import com.valdano.cnvideoapp.rewards.entities.UserReward;
import com.valdano.cnvideoapp.rewards.intermediates.mixstars.MixRewardsStarsPresenter;
import com.valdano.cnvideoapp.rewards.intermediates.mixstars.MixRewardsStarsPresenterCallback;

import java.util.ArrayList;
import java.util.List;

public class UIMixRewardsStars extends UIComponent implements MixRewardsStarsPresenterCallback {

    private View m_starsLayer;

    private CompletedListener m_starsUpdated;

    private CompletedListener m_showDialogListener;

    private CompletedListener m_starsAnimationCompleted;

    private View m_whiteStarLayer;

    private View m_whiteStar;
    private View m_claimGameTxt;
    private View m_largeStar;
    private View m_starAnimation;
    /**
     * Ten star slot views in layout order; index i is star i+1, and an enabled slot shows an
     * earned star.
     */
    private List<View> m_stars;
    private int m_smallStarSize;
    private int m_containerWidth;
    /**
     * Resting offset the overlay returns to when it closes at the end of the animation.
     */
    private int m_whiteStarLayerTranslationX;
    /**
     * Count and goal from the latest UserReward; their equality picks the white star drawable and
     * the flag sent back to the presenter.
     */
    private int m_starCount;
    private int m_starcountGoal;

    private static boolean ENABLED = false;

    public UIMixRewardsStars(Context p_context) {
        super(p_context, null, 0);
    }

    public UIMixRewardsStars(Context p_context, AttributeSet p_attrs) {
        super(p_context, p_attrs, 0);
    }

    public UIMixRewardsStars(Context p_context, AttributeSet p_attrs, int p_defStyle) {
        super(p_context, p_attrs, p_defStyle);
    }

    @Inject
    protected MixRewardsStarsPresenter m_presenter;

    @Inject protected SoundManager m_soundeManager;

    public int getStarCount() {
        return m_starCount;
    }

    @Override
    public void init() {
        super.init();

        // The layout must be inflated before any findViewById below, or every lookup would return
        // nothing.
        setContentView(R.layout.rewards_mix_stars);

        m_starsLayer = findViewById(R.id.stars);
        m_whiteStarLayer = findViewById(R.id.claim_game_txt_overlay);
        m_whiteStar = findViewById(R.id.screen_3_star);
        m_claimGameTxt = findViewById(R.id.claim_game_txt);
        m_largeStar = findViewById(R.id.large_star);
        // The add order fixes the index mapping used everywhere: a count of 3 gives starIndex 2,
        // the third slot.
        m_stars = new ArrayList<View>() {
            {
                add(findViewById(R.id.screen_3_star_1));
                add(findViewById(R.id.screen_3_star_2));
                add(findViewById(R.id.screen_3_star_3));
                add(findViewById(R.id.screen_3_star_4));
                add(findViewById(R.id.screen_3_star_5));
                add(findViewById(R.id.screen_3_star_6));
                add(findViewById(R.id.screen_3_star_7));
                add(findViewById(R.id.screen_3_star_8));
                add(findViewById(R.id.screen_3_star_9));
                add(findViewById(R.id.screen_3_star_10));
            }
        };
        m_starAnimation = findViewById(R.id.star_animation);

        // Children moved beyond this view's bounds, such as the large star raised above the row,
        // stay visible only with clipping turned off.
        setClipToPadding(false);
        setClipChildren(false);

        m_whiteStarLayerTranslationX = ViewUtil
                .getDimenAsInt(R.dimen.rewards_dialog_claim_game_txt_overlay_translation_x,
                        getContext());

        m_containerWidth = ViewUtil.getDimenAsInt(R.dimen.rewards_mix_stars_width,
                getContext());

        // The star height doubles as the small star's width in horizontal offsets and as the
        // vertical unit for the hops.
        m_smallStarSize = ViewUtil.getDimenAsInt(R.dimen.rewards_mix_stars_height, getContext());

        // Hidden until update() is called.
        setVisibility(View.GONE);
    }

    @Override
    protected void onAttachedToWindow(){

        // In the layout editor preview the presenter is neither bound nor unbound.
        if(!isInEditMode()) {
            super.onAttachedToWindow();

            m_presenter.bind(this);
        }
    }

    /**
     * Unbinds the presenter when the view is detached from its window.
     */
    @Override
    protected void onDetachedFromWindow(){

        if(!isInEditMode()) {
            super.onDetachedFromWindow();
            m_presenter.unBind();
        }
    }

    private void doAnimate() {

        // Lets get the star count into an index
        final int starIndex = m_starCount - 1;

        AnimatorSet set = new AnimatorSet();

        // Slides the overlay to 0 after a one-second delay; at its start the stars-updated
        // listener fires and the star row is hidden.
        final ObjectAnimator seq1 = ObjectAnimator
                .ofFloat(m_whiteStarLayer, "translationX", 0)
                .setDuration(250);
        seq1.setStartDelay(1000);
        seq1.addListener(new AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {
                m_starsUpdated.onCompleted();
                m_starsLayer.setVisibility(View.INVISIBLE);

                m_soundeManager.playFromResources(R.raw.rewards_stars_slide_open);
            }
        });

        // Slides the overlay left to reveal the row; e.g. width 500, star size 40 and first-star
        // left 10 give a target of -450.
        final ObjectAnimator seq3 = ObjectAnimator.ofFloat(m_whiteStarLayer, "translationX",
                -m_containerWidth + m_smallStarSize + m_stars.get(0).getLeft()).setDuration(400);

        seq3.addListener(new AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {
                m_starsLayer.setVisibility(View.VISIBLE);
                m_claimGameTxt.setVisibility(View.INVISIBLE);
            }

            @Override
            public void onAnimationEnd(Animator animator) {
                m_whiteStarLayer.setVisibility(View.INVISIBLE);
            }
        });

        // seq4 to seq6 run together: the large star grows to 1.35x while spinning one full turn.
        final ObjectAnimator seq4 = ObjectAnimator.ofFloat(m_largeStar, "scaleX", 1.35f).setDuration(250);
        final ObjectAnimator seq5 = ObjectAnimator.ofFloat(m_largeStar, "scaleY", 1.35f).setDuration(250);
        seq5.addListener(new AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {
                m_largeStar.setVisibility(View.VISIBLE);
                m_largeStar.setTranslationY(m_smallStarSize * -2.6f);
                // Centres the large star over the target slot: left 120, large width 100 and star
                // size 40 give 120 - 50 + 20 = 90.
                m_largeStar.setTranslationX(m_stars.get(starIndex).getLeft() - (m_largeStar.getWidth()/2) + (m_smallStarSize/2));
                m_soundeManager.playFromResources(R.raw.rewards_star_rotate);
            }
        });

        final ObjectAnimator seq6 = ObjectAnimator.ofFloat(m_largeStar, "rotation", 0, 360).setDuration(250);
        final ObjectAnimator seq7 = ObjectAnimator.ofFloat(m_largeStar, "scaleX", 1).setDuration(250);
        final ObjectAnimator seq8 = ObjectAnimator.ofFloat(m_largeStar, "scaleY", 1).setDuration(250);
        // Animates no property; it only holds the large star in place for 900 ms before the drop.
        final ValueAnimator seq9 = ValueAnimator.ofInt(0, 1).setDuration(900);
        final ObjectAnimator seq10 = ObjectAnimator.ofFloat(m_largeStar, "scaleX", 0.35f).setDuration(300);
        final ObjectAnimator seq11 = ObjectAnimator.ofFloat(m_largeStar, "scaleY", 0.35f).setDuration(300);
        // Runs with seq10 and seq11, shrinking the large star to 0.35x as it drops back to the
        // row.
        final ObjectAnimator seq12 = ObjectAnimator.ofFloat(m_largeStar, "translationY", 0).setDuration(300);
        seq12.addListener(new AnimatorListener() {
            @Override
            public void onAnimationEnd(Animator animator) {
                m_largeStar.setVisibility(View.INVISIBLE);
                m_starAnimation.setVisibility(View.VISIBLE);
                m_soundeManager.playFromResources(R.raw.rewards_stars_star_flip);
            }
        });

        // Hops the flip animation up 2.3 star heights and back at the target slot; on its end the
        // slot is enabled and the white star refreshed.
        final ObjectAnimator seq13 = ObjectAnimator.ofFloat(m_starAnimation, "translationY", 0, m_smallStarSize * -2.3f, 0).setDuration(520);
        seq13.setInterpolator(new DecelerateAccelerateInterpolator());
        seq13.addListener(new AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {
                m_starAnimation.setTranslationX(m_stars.get(starIndex).getLeft());
                // The star_animation background must be an AnimationDrawable, or this cast throws.
                AnimationDrawable frameAnimation = (AnimationDrawable) m_starAnimation.getBackground();
                frameAnimation.start();
            }
            @Override
            public void onAnimationEnd(Animator animator) {
                m_starAnimation.setVisibility(View.INVISIBLE);
                m_stars.get(starIndex).setEnabled(true);
                updateStarsUi();
            }
        });

        // After a 600 ms pause the overlay reappears and slides back to 0, covering the row again.
        final ObjectAnimator seq14 = ObjectAnimator.ofFloat(m_whiteStarLayer, "translationX", 0).setDuration(400);
        seq14.setStartDelay(600);
        seq14.addListener(new AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {
                m_whiteStarLayer.setVisibility(View.VISIBLE);
            }
        });
        // Closes the overlay to its resting offset, bringing back the claim text and hiding the
        // row.
        final ObjectAnimator seq15 = ObjectAnimator.ofFloat(m_whiteStarLayer, "translationX", m_whiteStarLayerTranslationX).setDuration(400);
        seq15.addListener(new AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {
                m_claimGameTxt.setVisibility(View.VISIBLE);
                m_starsLayer.setVisibility(View.INVISIBLE);
            }
        });
        // Resulting chain: seq1, seq3, then seq4-6, seq7-8, seq9, seq10-12, seq13, seq14 and
        // seq15, about 5.3 s including start delays.
        set.playTogether(seq4, seq5, seq6);
        set.playTogether(seq7, seq8);
        set.playTogether(seq10, seq11, seq12);
        set.play(seq3).after(seq1);
        set.play(seq4).after(seq3);
        set.play(seq7).after(seq6);
        set.play(seq9).after(seq8);
        set.play(seq10).after(seq9);
        set.play(seq13).after(seq10);
        set.play(seq14).after(seq13);
        set.play(seq15).after(seq14);
        set.addListener(new AnimatorListener() {
            @Override
            public void onAnimationEnd(Animator animator) {
                // Both completion listeners are called without a null check, so they must be set
                // before an animated update arrives.
                m_starsAnimationCompleted.onCompleted();
                m_presenter.onRewardStarsCompleted(m_starCount == m_starcountGoal);
            }
        });
        set.start();
    }

    @Override
    public void setOnClickListener(View.OnClickListener p_listener) {
        super.setOnClickListener(p_listener);
    }

    @Override
    public void setEnabled(boolean enabled) {
        // Disabled dims the white star and claim text to half opacity; enabled restores full
        // opacity.
        super.setEnabled(enabled);
        if (!enabled) {
            m_whiteStar.setAlpha(0.5f);
            m_claimGameTxt.setAlpha(0.5f);
        } else {
            m_whiteStar.setAlpha(1.0f);
            m_claimGameTxt.setAlpha(1.0f);
        }
    }

    /**
     * m_starsUpdated fires twice per animated update: once in onRewardStarsUpdated and again when
     * the overlay starts sliding.
     */
    public void setOnStarsUpdatedListener(CompletedListener p_listener) {
        m_starsUpdated = p_listener;
    }

    public void setOnStarsAnimationCompleted(CompletedListener p_listener) {
        m_starsAnimationCompleted = p_listener;
    }

    public void setOnShowDialog(CompletedListener p_listener) {
        m_showDialogListener = p_listener;
    }

    public void update() {
        // Visibility is set before the request so the callback's result is shown immediately.
        setVisibility(View.VISIBLE);
        m_presenter.getUserRewards();
    }

    private void onRewardStarsUpdated() {

        int starIndex = m_starCount - 1;
        // Enables only slots below starIndex, so the newly earned star stays off until the
        // animation enables it; a count of 3 enables slots 0 and 1 and disables 2 through 9.
        for (int i = 0; i < 10; i++) {
            if (i < starIndex) {
                m_stars.get(i).setEnabled(true);
            } else {
                m_stars.get(i).setEnabled(false);
            }
        }
    }

    @Override
    public void onRewardStarsUpdated(UserReward p_user, boolean doAnimate) {

        m_starCount = p_user.count();
        m_starcountGoal = p_user.countGoal();

        // With no animation, or a count of 0, the slots are left untouched and only the white star
        // background changes.
        if (doAnimate && m_starCount > 0) {
            onRewardStarsUpdated();
            m_starsUpdated.onCompleted();
            doAnimate();
        } else {
            updateStarsUi();
        }
    }

    private void updateStarsUi() {
        // Exact equality: a count above the goal shows the plain icon.
        if (m_starCount == m_starcountGoal) {
            m_whiteStar.setBackgroundResource(R.drawable.rewards_star_active);
        } else {
            m_whiteStar.setBackgroundResource(R.drawable.star_icon);
        }
    }

    /**
     * Loading and error states change nothing in this view.
     */
    @Override
    public void onLoading() {
    }

    @Override
    public void onError() {
    }

    @Override
    public void doShowDialog() {
        // Unlike the other listeners this one is null-checked, so the dialog request is dropped if
        // none is set.
        if (m_showDialogListener != null) {
            m_showDialogListener.onCompleted();
        }
    }
}
