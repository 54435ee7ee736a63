package com.valdano.cnvideoapp.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.valdano.cnvideoapp.R;
import com.valdano.cnvideoapp.data.EpisodeItem;
import com.valdano.cnvideoapp.images.SmartImageView;
import com.valdano.cnvideoapp.utils.DataUtils;

import java.util.List;

/**
 * The Class VideoListViewAdapter.
 */
public class VideoListViewAdapter extends ArrayAdapter<EpisodeItem> {

	/** The Constant TAG. */
	private static final String TAG = "VideoListViewAdapter";

	/** The episode list from which information such as thumb image, title, description and duration can be retrieved. */
	private List<EpisodeItem> mEpisodeList;

	/** The context. */
	private Context mContext;

	/** Determines whether to display clips Only or not. If it is true, clips will be displayed otherwise it will display full episode. */
	private boolean mClipsOnly = false;

	/**
	 * Instantiates a new video list view adapter.
	 *
	 * @param context the context
	 * @param episodeList the container with Episode data
	 * @param clips the clip Only
	 */
	public VideoListViewAdapter(Context context, List<EpisodeItem> episodeList, boolean clips) {
		// The same list backs the base adapter, so its count matches the indexes used in getView.
		super(context, R.layout.video_list_item, episodeList);
		mContext = context;
		mEpisodeList = episodeList;
		mClipsOnly = clips;
	}

	/**
	 * Checks if is clips only.
	 *
	 * @return true, if is clips only
	 */
	public boolean isClipsOnly() {
		return mClipsOnly;
	}

	/* (non-Javadoc)
	 * @see android.widget.BaseAdapter#getView(int, android.view.View, android.view.ViewGroup)
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View toReturn = convertView;

		if (toReturn == null) {
			LayoutInflater inflater = (LayoutInflater) mContext
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

			toReturn = inflater.inflate(R.layout.video_list_item, parent, false);
		}

		EpisodeItem currentShow = mEpisodeList.get(position);

		SmartImageView thumbImageView = (SmartImageView) toReturn.findViewById(R.id.thumb_image);
		TextView titleTextView = (TextView) toReturn.findViewById(R.id.episode_title_text_view);
		TextView descriptionTextView = (TextView) toReturn.findViewById(R.id.episode_description_text_view);
		TextView durationTextView = (TextView) toReturn.findViewById(R.id.episode_duration_text_view);
		TextView seasonEpisodeTextView = (TextView) toReturn.findViewById(R.id.episode_season_episode_text_view);
		ImageView imgEpisodeBanner = (ImageView) toReturn.findViewById(R.id.img_episode_banner);

		if (currentShow != null) {
			if (currentShow.title != null) {
				titleTextView.setText(currentShow.title);
			}

			// The clip layout is used only in clips-only mode for items without
			// nonAuthFullEpiosde. Every other item shows the full episode details. The clip branch
			// reads segments[0], so segments must be non-null and non-empty there.
			if (mClipsOnly && !currentShow.nonAuthFullEpiosde) {
				//If Non authenticated full episode is not available, display clips

				imgEpisodeBanner.setVisibility(View.GONE);
				descriptionTextView.setVisibility(View.GONE);
				seasonEpisodeTextView.setVisibility(View.GONE);

				//Set thumb image
				if (currentShow.segments[0] != null && currentShow.segments[0].imageURL != null) {
					// In clip mode the thumbnail and the duration both come from the first segment
					// only.
					thumbImageView.setImageUrl(currentShow.segments[0].imageURL);
				}

				//set duration
				if (currentShow.segments[0] != null && currentShow.segments[0].duration != -1) {
					// A duration of -1 is not shown. Other values appear in parentheses, formatted
					// by DataUtils.
					durationTextView.setText("("
							+ DataUtils
									.convertSecondsToFormattedString(currentShow.segments[0].duration)
							+ ")");
				}
			} else {
				//Display full episode

				imgEpisodeBanner.setVisibility(View.VISIBLE);
				// The description and the season line are made visible only when their values are
				// present.
				if (currentShow.description != null) {
					descriptionTextView.setVisibility(View.VISIBLE);
					descriptionTextView.setText(currentShow.description);
				}

				if (currentShow.seasonNumber != null && currentShow.episodeNumber != null) {
					seasonEpisodeTextView.setVisibility(View.VISIBLE);
					// Reads, for example, Season 2 Episode 5.
					seasonEpisodeTextView.setText("Season " + currentShow.seasonNumber + " Episode "
							+ currentShow.episodeNumber);
				}

				//set thumb image
				if (currentShow.thumbnailImageURL != null) {
					thumbImageView.setImageUrl(currentShow.thumbnailImageURL);
				}

				//set duration
				if (currentShow.duration != -1) {
					durationTextView.setText("("
							+ DataUtils.convertSecondsToFormattedString(currentShow.duration) + ")");
				}
			}
		}

		return toReturn;
	}
}
