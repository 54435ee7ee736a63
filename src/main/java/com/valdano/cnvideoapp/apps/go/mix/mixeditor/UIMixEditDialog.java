/*
 * Fullscreen dialog for choosing which shows are liked in the mix. onCreate() injects the model,
 * fills a recycler list with clones of the model's white-listed shows ordered by liked, and wires
 * the close and save buttons. Every item tap compares the clones with m_model.shows by ID again,
 * so save is enabled only while something differs. Save sends just the changed clones to the
 * OnChangedListener and swaps the content for a looping loader. Without a listener, both buttons
 * simply dismiss.
 */
package com.valdano.cnvideoapp.apps.go.mix.mixeditor;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.Window;

import com.jalsator.delegates.OnChangedListener;
import com.jalsator.utils.DependencyUtil;
import com.jalsator.utils.ViewUtil;
import com.jalsator.widget.UIRecyclerList;
import com.google.inject.Inject;
import com.valdano.cnvideoapp.R;
import com.valdano.cnvideoapp.apps.go.Model;
import com.valdano.cnvideoapp.apps.go.common.GenericListener;
import com.valdano.cnvideoapp.shows.data.Show;
import com.valdano.cnvideoapp.shows.utils.ShowUtil;

import java.util.ArrayList;

public class UIMixEditDialog extends Dialog {

    protected View m_uiSaveChangesBtn;
    @Inject
    protected Model m_model;
    protected OnChangedListener m_changedListener;
    protected View m_loader;
    protected AnimationDrawable m_loaderAnimation;
    protected UIMixEditAdapter m_adapter;
    protected UIRecyclerList m_list;
    protected View m_uiCloseBtn;
    protected View m_content;


    public UIMixEditDialog(Context p_context, OnChangedListener p_childChangedListener) {
        super(p_context, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
        m_changedListener = p_childChangedListener;
    }

    public static UIMixEditDialog create(Context p_context, OnChangedListener p_childChangedListener) {
        return new UIMixEditDialog(p_context, p_childChangedListener);
    }

    /**
     * This constructor leaves m_changedListener null, so both buttons only dismiss.
     */
    public UIMixEditDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    @Override
    public void onCreate(Bundle p_state) {

        // Window features must be requested before the content view is set.
        super.requestWindowFeature(Window.FEATURE_NO_TITLE);

        final Context p_context = this.getContext();
        // Injection runs before m_model is read below.
        DependencyUtil.inject(p_context, this);

        this.setContentView(R.layout.mix_edit_dialog);

        m_uiCloseBtn = findViewById(R.id.closeBtn);
        m_uiCloseBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // When a listener is present, close reports an empty change list instead of
                // dismissing the dialog itself.
                if (m_changedListener != null) {
                    m_changedListener.onChanged(new ArrayList<Show>());
                } else {
                    UIMixEditDialog.this.dismiss();
                }
            }
        });

        m_uiSaveChangesBtn = findViewById(R.id.save_changes_btn);
        m_uiSaveChangesBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (m_changedListener != null) {
                    // The dialog stays open: the content is hidden and the loader animation
                    // starts, and dismiss() later stops it.
                    m_changedListener.onChanged(getShowStateChanged(m_model.shows, m_adapter.getData()));

                    m_loader.setVisibility(View.VISIBLE);
                    m_content.setVisibility(View.GONE);
                    m_loaderAnimation.start();

                } else {
                    UIMixEditDialog.this.dismiss();
                }
            }
        });

        m_list = (UIRecyclerList) findViewById(R.id.mix_edit_list);

        // The list edits these copies; m_model.shows is only compared against and is not changed
        // in this dialog.
        final ArrayList<Show> clonedShows = cloneShowList(ShowUtil.getMixWhiteListShowsByLiked(m_model.shows));

        m_adapter = new UIMixEditAdapter(this.getContext(), clonedShows, new GenericListener() {
            @Override
            public void callback() {

                // Enable the save button only if a show's liked state differs from the model
                for (Show s : m_model.shows) {
                    for (Show show : clonedShows) {
                        // IDs are compared with equals(), and a clone with no model counterpart is
                        // ignored.
                        if (show.ID.equals(s.ID)) {
                            if (show.liked != s.liked) {
                                m_uiSaveChangesBtn.setEnabled(true);
                                return;
                            }
                        }
                    }
                }

                // Reached only when every matching pair agrees, for example after toggling a show
                // on and then off again.
                m_uiSaveChangesBtn.setEnabled(false);
            }
        });
        m_list.setAdapter(m_adapter);

        m_loader = findViewById(R.id.loader);
        m_content = findViewById(R.id.content);
        // The loader view's background must be an AnimationDrawable for this cast, and dismiss()
        // relies on this field being set here.
        m_loaderAnimation = (AnimationDrawable) findViewById(R.id.loader_animation).getBackground();
    }

    @Override
    public void dismiss() {
        // Stopped before dismissing so the frame animation started on save does not keep running.
        m_loaderAnimation.stop();
        super.dismiss();
    }

    protected ArrayList<Show> cloneShowList(ArrayList<Show> p_list) {
        ArrayList<Show> data = new ArrayList<Show>();
        for (Show show : p_list) {
            data.add((Show) show.clone());
        }

        return data;
    }

    /**
     * Returns the entries of p_new whose liked differs from the p_original entry with the same ID,
     * in p_original's order. Example: original A liked and B unliked, new A unliked and B unliked,
     * gives [A]. Duplicate IDs produce repeated entries.
     */
    protected ArrayList<Show> getShowStateChanged(ArrayList<Show> p_original, ArrayList<Show> p_new) {

        ArrayList<Show> data = new ArrayList<Show>();

        for (Show s : p_original) {
            for (Show show : p_new) {
                if (s.ID.equals(show.ID)) {

                    if (s.liked != show.liked) {
                        data.add(show);
                    }
                }
            }
        }

        return data;
    }

    @Override
    public void onAttachedToWindow() {
        // Each time the dialog attaches, the list slides in from one window width to the right
        // back to 0 over 500 ms.
        ObjectAnimator animatorX = ObjectAnimator.ofFloat(m_list, "translationX", ViewUtil.getWindowSize(this.getContext()).x, 0);

        AnimatorSet anim = new AnimatorSet();
        anim.setDuration(500);
        anim.play(animatorX);
        anim.start();
    }
}
