/*
 * A tile that shows one episode's collection title, description, thumbnail and duration, and
 * launches FullScreenCVPActivity when tapped. setData stores the episode and two flags, then
 * loadData fills the inflated views and replaces the click listener. In clips-only mode with at
 * least one segment, the first segment supplies the thumbnail, duration and played video id, and
 * the episode banner is hidden. The listener reads the fields when it is tapped.
 */
package com.valdano.cnvideoapp.views;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.valdano.cnvideoapp.FullScreenCVPActivity;
import com.valdano.cnvideoapp.R;
import com.valdano.cnvideoapp.data.EpisodeItem;
import com.valdano.cnvideoapp.images.SmartImageView;
import com.valdano.cnvideoapp.utils.DataUtils;

public class HomeVideoItemView extends FrameLayout {

	private static final String TAG = "HomeVideoItem";
	
	private EpisodeItem mData;
	private SmartImageView mVideoThumb;
	private TextView mCollectionTextView;
	private TextView mDurationTextView;
	private TextView mDescriptionTextView;
	private boolean mTveAuthRequired;
	private View mEpisodeBannerView;
	/**
	 * When true and segments exist, the first segment replaces the whole episode as the source of
	 * thumbnail, duration and video id.
	 */
	private boolean mClipsOnly = false;
	
	public HomeVideoItemView(Context context) {
		super(context);
		initView();
	}
	
	public HomeVideoItemView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView();
	}

	public HomeVideoItemView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initView();
	}

	private void initView() {
		LayoutInflater inflater = (LayoutInflater)getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// attachToRoot is true, so the layout's children are added inside this view and the
		// findViewById calls below can find them.
		inflater.inflate(R.layout.home_video_item, this, true);
		
		mVideoThumb = (SmartImageView) findViewById(R.id.video_thumb);
		mCollectionTextView = (TextView) findViewById(R.id.video_collection_text_view);
		mDescriptionTextView = (TextView) findViewById(R.id.video_description_text_view);
		mDurationTextView = (TextView) findViewById(R.id.video_duration_text_view);
		mEpisodeBannerView = findViewById(R.id.img_episode_banner);
	}
	
	/**
	 * Each call replaces the data and both flags, then refreshes the labels and the click listener
	 * together.
	 */
	public void setData(boolean tveAuthRequired, EpisodeItem data, boolean clipsOnly) {
		mData = data;
		mTveAuthRequired = tveAuthRequired;
		mClipsOnly = clipsOnly;
		loadData();
	}
	
	private void loadData() {
		if (mData != null) {
			// Null fields are skipped, leaving whatever text the view already shows.
			if (mData.collectionTitle != null) {
				mCollectionTextView.setText(mData.collectionTitle);
			}
			
			if (mData.description != null) {
				mDescriptionTextView.setText(mData.description);
			}
			
			// Clip mode needs at least one segment; otherwise the whole episode is shown even when
			// clipsOnly is true.
			if (mClipsOnly && mData.segments != null && mData.segments.length > 0) {
				// Use segment data if it's the clips only episode
				mEpisodeBannerView.setVisibility(View.GONE);
				
				if (mData.segments[0] != null && mData.segments[0].imageURL != null) {
					mVideoThumb.setImageUrl(mData.segments[0].imageURL);
				}
				
				// A duration of -1 leaves the label unchanged; 125 seconds would display as
				// "(02:05)".
				if (mData.segments[0] != null && mData.segments[0].duration != -1) {
					mDurationTextView.setText("(" + DataUtils.convertSecondsToFormattedString(mData.segments[0].duration) + ")");
				}
			} else {
				// Use entire episode data
				mEpisodeBannerView.setVisibility(View.VISIBLE);
				
				if (mData.thumbnailImageURL != null) {
					mVideoThumb.setImageUrl(mData.thumbnailImageURL);
				}
				
				if (mData.duration != -1) {
					mDurationTextView.setText("(" + DataUtils.convertSecondsToFormattedString(mData.duration) + ")");
				}
			}
		}
		
		// Only an item with a non-empty ID gets a listener; otherwise any listener from an earlier
		// call is removed, so the tile no longer launches a previous video.
		if (mData != null && mData.ID != null && mData.ID.length() > 0) {
			
			setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					String videoId;
					if (mClipsOnly && mData.segments != null && mData.segments.length > 0) {
						// A null first segment falls back to the episode ID.
						videoId = mData.segments[0] != null ? mData.segments[0].ID : mData.ID;
					} else {
						videoId = mData.ID;
					}
					
					Intent cvpIntent = new Intent(getContext(), FullScreenCVPActivity.class);
					cvpIntent.putExtra("video_id", videoId);
					cvpIntent.putExtra("auth_required", mTveAuthRequired);
					cvpIntent.putExtra("video_title", mData.title);
					cvpIntent.putExtra("collection_title", mData.collectionTitle);
					// The three tracking values are fixed strings sent unchanged for every tile.
					cvpIntent.putExtra("omniture_page_name", "ctn:watchcn:/");
					cvpIntent.putExtra("omniture_site_section", "home");
					cvpIntent.putExtra("omniture_subsection", "ayakm|cartoon network|cartoon network|watch cn|home|home");
					getContext().startActivity(cvpIntent);
				}
			});
		} else {
			setOnClickListener(null);
		}
	}
	
}
