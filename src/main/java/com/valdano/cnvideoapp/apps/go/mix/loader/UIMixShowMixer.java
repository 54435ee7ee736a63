/*
 * Loads up to three show images as hidden tiles and flips through them one at a time with the
 * animator, showing one of three pattern images between tiles. Counters track requests, completed
 * requests and successes. Failed tiles are removed, and the load-completed listener fires once
 * every request has reported. The loader calls next once per selection video pass. finish adds a
 * gray end face, flips to it and then fades the mixer out.
 */
package com.valdano.cnvideoapp.apps.go.mix.loader;

import android.animation.Animator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.jalsator.animation.AnimatorListener;
import com.jalsator.delegates.CompletedListener;
import com.jalsator.widget.UIComponent;
import com.jalsator.widget.UIImage;
import com.jalsator.widget.UIRemoteImage;
import com.valdano.cnvideoapp.R;
import com.valdano.cnvideoapp.apps.go.common.utils.ColorGenerator;
import com.valdano.cnvideoapp.shows.data.Show;

import java.util.ArrayList;

public class UIMixShowMixer extends UIComponent implements UIRemoteImage.IImageLoadListener {

	protected static final int k_MAX_SHOWS = 3;

	public UIMixShowMixer(Context context) {
		super(context);
	}

	public UIMixShowMixer(Context context, AttributeSet attrs) {
		super(context, attrs, 0);
	}

	public UIMixShowMixer(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	protected CompletedListener m_completedListener;
	protected ArrayList<UIMixShowItem> m_images;
	protected ArrayList<UIImage> m_patterns;
	protected int m_imageRequests;
	protected int m_imageRequestsCompleted;
	protected int m_imageShowing;
	protected int m_imagesLoaded;
	protected ArrayList<Show> m_shows;
	protected MixShowItemAnimator m_animator;
	protected UIMixShowItem m_uiImageShowing;
	protected boolean m_showingImages;

	public void setLoadCompletedListener(CompletedListener p_value) {

		m_completedListener = p_value;

	}

	/**
	 * Stepping waits for every request to report, since only then are failed tiles removed and the
	 * success count equal to the size of m_images, so the index stays valid.
	 */
	public boolean hasNext() {

		return (m_imageShowing < m_imagesLoaded && m_imageRequestsCompleted == m_imageRequests);

	}

	public void load(ArrayList<Show> p_value) {

		Context ctx = getContext();
		ColorGenerator colorGenerator = new ColorGenerator();
		int itemsAdded = 0;

		// Detaching the listeners keeps late callbacks from old tiles off the new counters.
		clearImages();

		m_imagesLoaded = 0;
		// All requests are counted before any load starts, so a callback during setURL still
		// sees the full total.
		m_imageRequests = Math.min(p_value.size(), k_MAX_SHOWS);
		m_imageRequestsCompleted = 0;
		m_imageShowing = 0;
		m_shows = p_value;
		m_showingImages = false;

		// An empty list makes no request, so checkIfReady never runs and the completed listener is
		// not called.
		for (Show show : p_value) {

			if (itemsAdded >= k_MAX_SHOWS) {

				break;

			}

			UIMixShowItem image = new UIMixShowItem(ctx);

			itemsAdded++;

			image.setImageLoadListener(this);
			image.setVisibility(View.INVISIBLE);
			image.setBackgroundColor(colorGenerator.getColor());

			m_images.add(image);

			addView(image);

			image.load(show.characterImageURL);

		}

	}

	public boolean next() {

		if (hasNext()) {

			UIMixShowItem lastView = m_uiImageShowing;

			// On the first call the previous tile is null, so the flip runs only its second stage.
			m_uiImageShowing = m_images.get(m_imageShowing);

			// Patterns cycle with the tile index: tiles 0, 1 and 2 use patterns 0, 1 and 2.
			View pattern = m_patterns.get(m_imageShowing % m_patterns.size());

			m_animator.flip(lastView, pattern, m_uiImageShowing);

			m_imageShowing++;

		} else {

			return false;

		}

		return true;

	}

	public void finish() {

		View square = new View(getContext());
		// Full-size gray face that becomes the final view of the mixer.
		square.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		square.setBackgroundColor(0xFFDDDDDD);
		addView(square);

		UIMixShowItem lastView = m_uiImageShowing;
		// After three tiles m_imageShowing is 3, so 3 % 3 picks pattern 0.
		View pattern = m_patterns.get(m_imageShowing % m_patterns.size());

		// Replaces any earlier listener; it is attached to the second stage of each later flip as
		// well.
		m_animator.setFlipCompleteListener(new AnimatorListener() {

			@Override
			public void onAnimationEnd(Animator animator) {

				super.onAnimationEnd(animator);

				m_animator.fadeMixer();

			}

		});

		m_animator.flip(lastView, pattern, square);

	}

	protected void checkIfReady() {

		// Both success and failure count as completion, so a failed image does not block
		// readiness.
		if (m_imageRequestsCompleted == m_imageRequests && m_completedListener != null) {

			m_completedListener.onCompleted();

		}

	}

	protected void clearImages() {

		for (UIMixShowItem image : m_images) {

			image.setImageLoadListener(null);
			image.remove();

		}

		m_uiImageShowing = null;
		m_images.clear();

	}

	@Override
	protected void init() {

		super.init();

		m_images = new ArrayList<UIMixShowItem>();
		m_patterns = new ArrayList<UIImage>();

		addPattern(R.drawable.mixer_pattern_01);
		addPattern(R.drawable.mixer_pattern_02);
		addPattern(R.drawable.mixer_pattern_03);

		m_animator = new MixShowItemAnimator(this);

		// Hidden until the loader shows it when the mix animations begin.
		setVisibility(View.GONE);

	}
	
	protected void addPattern(int p_id) {
		
		UIImage pattern = new UIImage(getContext());
		
		pattern.setImageResource(p_id);
		// Stays gone until the animator shows it as the middle view of a flip.
		pattern.setVisibility(View.GONE);
		
		addView(pattern);
		m_patterns.add(pattern);
		
	}

	@Override
	public void onImageLoadFailed(UIRemoteImage p_target) {

		// The failure still counts, so the completed total can still match the requests.
		m_imageRequestsCompleted++;

		// the failed image belongs to one of the show items; drop that item
		for (UIMixShowItem image : m_images) {

			if (image.m_uiImage == p_target) {

				m_images.remove(image);
				// Stopping right after the remove ends the loop before it steps over the changed
				// list.
				break;

			}

		}

		checkIfReady();

	}

	@Override
	public void onImageLoadStarted(UIRemoteImage p_target) {

	}

	@Override
	public void onImageLoadSucceeded(UIRemoteImage p_target) {

		m_imagesLoaded++;
		m_imageRequestsCompleted++;

		checkIfReady();

	}
}
