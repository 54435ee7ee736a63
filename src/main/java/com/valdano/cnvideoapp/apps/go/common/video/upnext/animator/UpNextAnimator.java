/*
 * Runs the up-next card's entry and exit animations on its view tree. animate scales the card from
 * half size to full around its parent's centre, then calls fadeInDetails. That step turns a cube:
 * the image container swings in from -90° while the background turns to 90° and slides right by
 * its width. Afterwards the text container is shown and slides in from the left. animateOff slides
 * the card left and hands its end to the caller's listener. Sizes are read when each step starts,
 * so the views need to be laid out by then.
 */
package com.valdano.cnvideoapp.apps.go.common.video.upnext.animator;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnticipateInterpolator;
import android.view.animation.OvershootInterpolator;

import com.jalsator.animation.AnimatorListener;
import com.valdano.cnvideoapp.R;

public class UpNextAnimator {

    protected View m_uiCubeBack;

    protected View m_uiImage;

    protected View m_uiLowerPanel;

    protected View m_uiTextContainer;

    protected View m_uiUpNext;

    public UpNextAnimator(View p_view) {

        m_uiUpNext = p_view;
        m_uiUpNext.setTranslationX(0);

        m_uiCubeBack = p_view.findViewById(R.id.imageBgrnd);
        m_uiImage = p_view.findViewById(R.id.imageContainer);

        m_uiLowerPanel = p_view.findViewById(R.id.upNextLowerPanel);
        m_uiTextContainer = p_view.findViewById(R.id.textContainer);

    }

    public void animate() {

        // Puts back a card left off-screen by animateOff before anything else runs.
        m_uiUpNext.setTranslationX(0);

        if (m_uiCubeBack == null || m_uiUpNext == null)
            return;

        // Both views stay hidden until the cube turn. The lower panel appears when fadeInDetails
        // starts, and the text when the cube set ends.
        m_uiTextContainer.setVisibility(View.INVISIBLE);
        m_uiLowerPanel.setVisibility(View.INVISIBLE);
        m_uiCubeBack.setRotationY(0);
        m_uiCubeBack.setTranslationX(0);
        // Pivoting on the left edge at mid-height makes the background swing about its left edge.
        m_uiCubeBack.setPivotX(0);
        m_uiCubeBack.setPivotY(m_uiCubeBack.getHeight() * 0.5f);

        // The pivot comes from the parent's size. For example, a 800x400 parent gives a pivot of
        // (400, 200) in the card's coordinates.
        ViewGroup l_grandParent = (ViewGroup)m_uiUpNext.getParent();

        // If the card has no parent, nothing scales and fadeInDetails never runs, so the text and
        // lower panel stay invisible.
        if (l_grandParent != null) {

            m_uiUpNext.setPivotX((l_grandParent.getWidth() * 0.5f));
            m_uiUpNext.setPivotY(l_grandParent.getHeight() * 0.5f);

            ObjectAnimator l_scaleX = ObjectAnimator.ofFloat(m_uiUpNext, "scaleX", 0.5f, 1f);
            ObjectAnimator l_scaleY = ObjectAnimator.ofFloat(m_uiUpNext, "scaleY", 0.5f, 1f);

            AnimatorSet l_animator = new AnimatorSet();
            l_animator.setInterpolator(new OvershootInterpolator());
            // The details animation starts only after this 400 ms overshooting scale-up ends.
            l_animator.setDuration(400);
            l_animator.playTogether(l_scaleX, l_scaleY);
            l_animator.addListener(new AnimatorListener() {

                @Override
                public void onAnimationEnd(Animator animator) {
                    fadeInDetails();
                }
            });
            l_animator.start();
        }
    }

    public void animateOff(AnimatorListener p_listener) {

        // The slide ends 1.5 widths to the left. For example, a 300-pixel-wide card ends at -450,
        // fully off-screen. The anticipate interpolator first pulls it slightly right.
        ObjectAnimator l_translateOff = ObjectAnimator.ofFloat(m_uiUpNext, "translationX", 0,
                -(m_uiUpNext.getWidth() * 1.5f));
        l_translateOff.setInterpolator(new AnticipateInterpolator());
        l_translateOff.setDuration(500);
        l_translateOff.addListener(p_listener);
        l_translateOff.start();
    }

    protected void fadeInDetails() {

        if (m_uiTextContainer == null || m_uiCubeBack == null || m_uiImage == null)
            return;

        m_uiTextContainer.setTranslationX(-m_uiTextContainer.getWidth());
        // With the pivot on the right edge, an offset of minus its width and a rotation of -90°,
        // the image starts edge-on to the left of its resting place.
        m_uiImage.setPivotX(m_uiImage.getWidth());
        m_uiImage.setPivotY(m_uiImage.getHeight() / 2);
        m_uiImage.setTranslationX(-(m_uiImage.getWidth()));
        m_uiImage.setRotationY(-90f);

        m_uiLowerPanel.setVisibility(View.VISIBLE);

        // slide in text
        ObjectAnimator l_textContainer = ObjectAnimator.ofFloat(m_uiTextContainer, "translationX",
                -m_uiTextContainer.getWidth(), 0);

        // rotate cube
        ObjectAnimator l_rotatePlayer = ObjectAnimator.ofFloat(m_uiImage, "rotationY", -90, 0);
        ObjectAnimator l_rotateTranslate = ObjectAnimator.ofFloat(m_uiImage, "translationX",
                -(m_uiImage.getWidth()), 0);

        // The background turns away while sliding right by its own width. Together with the
        // image's motion, this reads as a cube turning.
        ObjectAnimator l_rotateBgrnd = ObjectAnimator.ofFloat(m_uiCubeBack, "rotationY", 0, 90);
        ObjectAnimator l_rotateBgrndTrnsLte = ObjectAnimator.ofFloat(m_uiCubeBack, "translationX", 0,
                m_uiCubeBack.getWidth());

        AnimatorSet l_animator = new AnimatorSet();

        AnimatorSet l_cubsetAnimSet = new AnimatorSet();

        l_cubsetAnimSet.playTogether(l_rotatePlayer, l_rotateTranslate, l_rotateBgrnd, l_rotateBgrndTrnsLte);
        l_cubsetAnimSet.setDuration(400);
        l_cubsetAnimSet.addListener(new AnimatorListener() {

            @Override
            public void onAnimationEnd(Animator animator) {
                m_uiTextContainer.setVisibility(View.VISIBLE);

            }

        });

        l_textContainer.setInterpolator(new OvershootInterpolator());
        l_textContainer.setDuration(400);
        // The text slide starts only after the cube set ends. The set's end listener makes the
        // text visible just before that.
        l_animator.playSequentially(l_cubsetAnimSet, l_textContainer);
        l_animator.start();
    }
}
