/*
 * Animates the phone layout's reaction to a like: the like button is marked selected, both buttons
 * are disabled with dislike dimmed, then a two-stage cube-style flip runs, the like view rolling
 * up to reveal a back face, then the back face rolling up to reveal a front face while a text
 * bounces in. setLikeState acts only on ContentState.LIKE, and reset cancels a pending first stage
 * and hides the flip views. The first stage's end listener starts the second stage, with
 * m_flipAnim marking which run is current.
 */
package com.valdano.cnvideoapp.apps.go.mix.animator.phone;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.view.View;
import android.view.animation.OvershootInterpolator;
import android.widget.ImageButton;

import com.jalsator.animation.AnimatorListener;
import com.jalsator.utils.ViewUtil;
import com.valdano.cnvideoapp.R;
import com.valdano.cnvideoapp.apps.go.mix.animator.AbstractMixLikeAnimator;
import com.valdano.cnvideoapp.apps.go.mix.player.UIMixLikeControls;
import com.valdano.cnvideoapp.apps.go.mix.player.UIMixVideoOverlay;
import com.valdano.cnvideoapp.mix.constants.ContentState;

public class MixLikeAnimatorPhone extends AbstractMixLikeAnimator {

    protected UIMixVideoOverlay m_overlay;
    protected ImageButton m_likeBtn;
    protected ImageButton m_dislikeBtn;
    protected View m_likeView;

    protected View m_buttonBack;
    protected View m_buttonFront;
    protected View m_postLikeText;

    protected final int FLIP_ANIM_DURATION = 500;

    /**
     * The first-stage flip now running, or null; the end listener only chains to flipToFront when
     * the finishing set is still this one.
     */
    private AnimatorSet m_flipAnim;

    public MixLikeAnimatorPhone(UIMixVideoOverlay p_overlay, UIMixLikeControls p_controls) {
        super(p_overlay, p_controls);

        m_overlay = p_overlay;
        m_likeBtn = (ImageButton) p_controls.findViewById(R.id.likeBtn);
        m_dislikeBtn = (ImageButton) p_controls.findViewById(R.id.dislikeBtn);
        // Found from the overlay, whereas m_likeBtn is found from the controls; this is the view
        // that gets flipped away.
        m_likeView = m_overlay.findViewById(R.id.likeBtn);

        m_buttonBack = m_overlay.findViewById(R.id.btnBack);
        m_buttonFront = m_overlay.findViewById(R.id.btnFront);

        m_postLikeText = m_overlay.findViewById(R.id.post_like_text);
    }

    @Override
    public void setLikeState(ContentState p_state) {
        // Any other state leaves the views untouched.
        if(p_state == ContentState.LIKE) {
            like();
        }
    }

    protected void like() {

        m_likeBtn.setSelected(true);
        m_dislikeBtn.setAlpha(0.5f);

        m_likeBtn.setEnabled(false);
        m_dislikeBtn.setEnabled(false);

        m_likeView.setVisibility(View.VISIBLE);
        m_buttonBack.setVisibility(View.VISIBLE);

        flipToBlack();
        m_postLikeText.setVisibility(View.VISIBLE);
        // Visible at alpha 0 so the text holds its place but stays unseen until fadeInText raises
        // alpha from 0 to 1.
        m_postLikeText.setAlpha(0);
    }

    protected void flipToBlack() {

        float w = ViewUtil.getDimenAsFloat(R.dimen.like_display_width, m_overlay.getContext());
        float h = ViewUtil.getDimenAsFloat(R.dimen.like_display_height, m_overlay.getContext());

        // The like view pivots on its bottom centre while sliding up by h, and the back face
        // pivots on its top edge starting at -90 degrees, h lower, so both meet like faces of a
        // turning cube; with h = 48px the like view moves 0 to -48 as the back moves 48 to 0.
        m_likeView.setPivotX(w/2);
        m_likeView.setPivotY(h);

        m_buttonBack.setPivotX(w/2);
        m_buttonBack.setPivotY(0);
        m_buttonBack.setRotationX(-90);
        m_buttonBack.setTranslationY(h);



        ObjectAnimator flipBtn = ObjectAnimator.ofFloat(m_likeView,"rotationX",0,90);
        ObjectAnimator slideBtn = ObjectAnimator.ofFloat(m_likeView,"translationY",0,-h);

        ObjectAnimator flipBack = ObjectAnimator.ofFloat(m_buttonBack,"rotationX",-90,0);
        ObjectAnimator slideBack = ObjectAnimator.ofFloat(m_buttonBack,"translationY",h,0);

        AnimatorSet anim = new AnimatorSet();
        anim.playTogether(flipBtn, slideBtn, flipBack, slideBack);
        anim.setDuration(250);
        anim.addListener(new AnimatorListener() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                // cancel() also ends the set, and reset clears m_flipAnim before cancelling, so a
                // reset run returns here instead of starting the second stage.
                if (m_flipAnim != animation) {
                    return;
                }
                m_flipAnim = null;
                flipToFront();
            }
        });
        m_flipAnim = anim;
        anim.start();


    }

    protected void fadeInText() {

        float w = ViewUtil.getDimenAsFloat(R.dimen.like_display_width, m_overlay.getContext());


        ObjectAnimator fadeText = ObjectAnimator.ofFloat(m_postLikeText,"alpha",0,1);
        // Starts one display width to the left; the OvershootInterpolator carries it past 0 and
        // back, giving the bounce.
        ObjectAnimator bounceText = ObjectAnimator.ofFloat(m_postLikeText,"translationX",-w,0);
        bounceText.setInterpolator(new OvershootInterpolator());


        AnimatorSet textAnim = new AnimatorSet();
        textAnim.playTogether(fadeText, bounceText);
        textAnim.setDuration(500);
        textAnim.start();
    }

    protected void flipToFront() {

        float w = ViewUtil.getDimenAsFloat(R.dimen.like_display_width,m_overlay.getContext());
        float h = ViewUtil.getDimenAsFloat(R.dimen.like_display_height,m_overlay.getContext());

        m_buttonBack.setPivotX(w/2);
        // The back face now rolls away upward, so it pivots on its bottom edge, mirroring the like
        // view in the first stage.
        m_buttonBack.setPivotY(h);

        m_buttonFront.setVisibility(View.VISIBLE);
        m_buttonFront.setPivotX(w/2);
        m_buttonFront.setPivotY(0);
        m_buttonFront.setRotationX(-90);
        m_buttonFront.setTranslationY(h);



        ObjectAnimator flipBtn = ObjectAnimator.ofFloat(m_buttonFront,"rotationX",-90,0);
        ObjectAnimator slideBtn = ObjectAnimator.ofFloat(m_buttonFront,"translationY",h,0);

        ObjectAnimator flipBack = ObjectAnimator.ofFloat(m_buttonBack,"rotationX",0,90);
        ObjectAnimator slideBack = ObjectAnimator.ofFloat(m_buttonBack,"translationY",0,-h);

        AnimatorSet anim = new AnimatorSet();
        anim.playTogether(flipBtn, slideBtn, flipBack, slideBack);
        anim.setDuration(250);
        anim.start();

        // Started alongside the 250ms second flip, not after it, so the 500ms text animation
        // outlasts the flip.
        fadeInText();

    }

    @Override
    public void reset() {
        if (m_flipAnim != null) {
            AnimatorSet flipAnim = m_flipAnim;
            m_flipAnim = null;
            flipAnim.cancel();
        }
        m_likeBtn.setSelected(false);
        m_dislikeBtn.setAlpha(1);

        m_likeBtn.setEnabled(true);
        m_dislikeBtn.setEnabled(true);

        m_buttonBack.setVisibility(View.GONE);
        m_buttonFront.setVisibility(View.GONE);

        m_likeView.setVisibility(View.GONE);
        m_likeView.setSelected(false);
        // The first flip leaves the like view at 90 degrees and -h, so both are restored; the back
        // and front faces get their pivots and offsets set again at the start of each flip, so
        // hiding them is enough.
        m_likeView.setTranslationY(0);
        m_likeView.setRotationX(0);
        m_postLikeText.setVisibility(View.GONE);
    }
}
