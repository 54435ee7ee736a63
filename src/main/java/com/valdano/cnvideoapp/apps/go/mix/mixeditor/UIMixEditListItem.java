/*
 * Tile in the mix editor list that shows a show's character image and a thumb icon marking whether
 * the show is liked. setData() binds a Show, cancels any running animation and applies the static
 * liked or unliked look. A tap flips the bound Show's liked flag, plays the matching animation
 * through MixEditListItemAnimator and then calls the listener. The adapter builds the last tile
 * without a right margin.
 */
package com.valdano.cnvideoapp.apps.go.mix.mixeditor;

import android.content.Context;
import androidx.core.content.res.ResourcesCompat;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.jalsator.widget.UIComponent;
import com.jalsator.widget.UIRemoteImage;
import com.valdano.cnvideoapp.R;
import com.valdano.cnvideoapp.apps.go.common.GenericListener;
import com.valdano.cnvideoapp.shows.data.Show;

public class UIMixEditListItem extends UIComponent {

    protected GenericListener m_listener;
    protected View m_tile;
    protected ImageView m_thumb;
    protected View m_thumbMask;
    protected UIRemoteImage m_image;
    protected Show m_show;

    protected MixEditListItemAnimator m_animator;


    public UIMixEditListItem(Context p_context, GenericListener p_listener) {
        this(p_context, p_listener, false);
    }

    /**
     * m_tile is read here, so init() must already have set it during super(). m_listener is
     * assigned afterwards, but the click handler reads it only when tapped.
     */
    public UIMixEditListItem(Context p_context, GenericListener p_listener, boolean p_noRightPadding) {
        super(p_context);

        m_listener = p_listener;

        if (p_noRightPadding) {
            // The cast requires the tile's layout params to be FrameLayout params, which are
            // edited in place.
            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) m_tile.getLayoutParams();
            layoutParams.rightMargin = 0;
        }
    }


    /**
     * These constructors leave m_listener null, so a tap toggles and animates without notifying
     * anyone.
     */
    public UIMixEditListItem(Context p_context, AttributeSet p_attrs) {
        super(p_context, p_attrs);
    }

    public UIMixEditListItem(Context p_context, AttributeSet p_attrs, int p_defStyle) {
        super(p_context, p_attrs, p_defStyle);
    }

    public void setData(Show p_show, int p_color) {
        m_show = p_show;
        m_image.setURL(m_show.characterImageURL);

        m_image.setBackgroundColor(p_color);
        // A recycled tile may still be animating for its previous show; cancelling first keeps
        // that animation from overwriting the state set below.
        m_animator.cancel();
        setState(p_show.liked);
    }

    @Override
    protected void init() {
        super.init();

        this.setContentView(R.layout.mix_edit_list_item);

        m_image = (UIRemoteImage) findViewById(R.id.image);
        m_thumbMask = findViewById(R.id.thumb_white_mask);
        m_thumb = (ImageView) findViewById(R.id.thumb);
        m_tile = findViewById(R.id.edit_item);


        // Keep the thumb container as wide as the image container once it has been measured
        final View thumbContainer = findViewById(R.id.thumb_container);
        final View imageContainer = findViewById(R.id.image_container);

        // Deferred with post() because the measured width is 0 until a measure pass has run.
        post(new Runnable() {
            @Override
            public void run() {
                int width = imageContainer.getMeasuredWidth();
                thumbContainer.getLayoutParams().width = width;
                thumbContainer.requestLayout();
            }
        });


        this.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // The toggle runs before the callback so the listener sees the new liked value.
                toggle();

                if (m_listener != null) m_listener.callback();
            }
        });

        // Created last because its constructor looks up the child views that setContentView has
        // just inflated.
        m_animator = new MixEditListItemAnimator(this);
    }


    protected void toggle() {
        m_show.liked = !m_show.liked;
        m_animator.animate(m_show.liked);
    }


    protected void setState(boolean p_liked) {
        if (p_liked) {
            // Before layout the mask's height is 0, so it stays in place, but alpha 0 still hides
            // it.
            m_thumbMask.setTranslationY(m_thumbMask.getHeight());
            m_thumbMask.setAlpha(0);
            m_thumb.setImageDrawable(ResourcesCompat.getDrawable(this.getResources(),
                    R.drawable.thumbs_up_white_no_bg, null));
        } else {
            m_thumbMask.setTranslationY(0);
            m_thumbMask.setAlpha(1);
            m_thumb.setImageDrawable(ResourcesCompat.getDrawable(this.getResources(),
                    R.drawable.thumbs_up_b7b7b7_no_bg, null));
        }
    }
}
