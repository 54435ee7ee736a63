/*
 * Feeds a list of reward games into a RecyclerView for a rewards dialog. setData copies the games
 * and the star count and redraws every row. onBindViewHolder then pads each tile so the first and
 * last sit centered, fills in the texts and image, and wires two clicks: the image logs a tracking
 * event and opens the game's store link, while the button hands the game to the listener.
 * setGameTileToNoMorePromoCodesAvailable swaps one game for a copy without promo codes and redraws
 * just that row.
 */
package com.valdano.cnvideoapp.apps.go.rewards;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.jalsator.analytics.TrackingManager;
import com.jalsator.delegates.OnChangedListener;
import com.jalsator.utils.AppUtil;
import com.jalsator.utils.ViewUtil;
import com.jalsator.widget.UIButton;
import com.jalsator.widget.UIRemoteImage;
import com.jalsator.widget.UIText;
import com.valdano.cnvideoapp.R;
import com.valdano.cnvideoapp.apps.go.analytics.tracks.LoyaltyGameClickedTrack;
import com.valdano.cnvideoapp.rewards.entities.Game;

import java.util.ArrayList;
import java.util.List;

public class RewardsDialogListAdapter extends RecyclerView.Adapter<RewardsDialogListAdapter.RewardsDialogItemHolder>
{

    private Context m_context;

    /**
     * Receives a LoyaltyGameClickedTrack each time a game image is tapped.
     */
    TrackingManager m_trackingMgr;

    /**
     * Null until setData is called; getItemCount reports 0 in that case.
     */
    private ArrayList<Game> m_gamesList;
    /**
     * Given together with the games. It is sent with every click event, and at 10 it decides
     * whether a game without codes shows the no-more-codes notice.
     */
    private int m_starsCount;
    /**
     * Notified with the Game whose download button was pressed.
     */
    private OnChangedListener m_itemClickListener;


    public RewardsDialogListAdapter(OnChangedListener itemClickListener, TrackingManager p_trackingMgr)
    {
        m_itemClickListener = itemClickListener;
        m_trackingMgr = p_trackingMgr;
    }


    @Override
    public RewardsDialogItemHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.rewards_dialog_list_item, null);
        return new RewardsDialogItemHolder(view);
    }


    @Override
    public void onBindViewHolder(RewardsDialogItemHolder holder,
                                 int position)
    {
        final Game game = m_gamesList.get(position);

        // calculate the padding for each item
        Context context = holder.itemView.getContext();
        int parentWidth = 0;
        // On phones the tiles are centered in the window width; otherwise the dialog's fixed width
        // dimension is used.
        if (AppUtil.isPhone(context))
        {
            parentWidth = ViewUtil.getWindowSize(context).x;
        }
        else
        {
            parentWidth = ViewUtil.getDimenAsInt(R.dimen.rewards_dialog_width, context);
        }
        final int tileWidth = ViewUtil.getDimenAsInt(R.dimen.rewards_dialog_tile_width, context);
        // The side gap that centers one tile in the parent width. For example, a 1080 px window
        // and a 600 px tile give (1080 - 600) / 2 = 240 px.
        final int startPadding = (parentWidth - tileWidth) / 2;
        final int tilePadding = ViewUtil.getDimenAsInt(R.dimen.rewards_dialog_tile_padding, context);

        // apply the padding to the left most and right most items to keep
        // them centered
        if (position == 0)
        {
            holder.itemView.setPadding(startPadding, 0, tilePadding, 0);
        }
        else if (position == m_gamesList.size() - 1)
        {
            // With a single game, position 0 matches first, so that tile gets the wide left gap
            // but only tilePadding on the right.
            holder.itemView.setPadding(tilePadding, 0, startPadding, 0);
        }
        else
        {
            holder.itemView.setPadding(tilePadding, 0, tilePadding, 0);
        }

        // bind data to the views
        holder.m_titleImage.setImageURI(Uri.parse(game.androidIcon()));
        final String appStoreUrl = game.appStoreUrl();

        // Each bind sets a new listener, replacing the one left from a recycled holder's previous
        // game.
        holder.m_titleImage.setOnClickListener(view -> {

            // The star count current at click time is tracked along with the game.
            m_trackingMgr.track(new LoyaltyGameClickedTrack(game, m_starsCount));

            // The action string is the standard view action, so Android opens the store URL in an
            // app that handles it.
            Intent browserIntent = new Intent("android.intent.action.VIEW", Uri.parse(appStoreUrl));
            holder.itemView.getContext().startActivity(browserIntent);
        });

        holder.m_title.setText(game.title());
        holder.m_month.setText(game.month());
        holder.m_downloadBtn.setEnabled(game.isButtonEnabled());

        holder.m_downloadBtn.setOnClickListener(view -> {
            // The adapter only passes the game on; what happens next is up to the listener.
            m_itemClickListener.onChanged(game);
        });

        holder.m_downloadBtn.setText(game.buttonText());
        holder.m_subText.setText(game.subText());
        // game.subText() must not be null here, since equals is called on it.
        // with no sub text, hide the exclamation point icon as well (a recycled holder keeps the
        // last game's visibilities, so each one is set for this game)
        holder.m_subTextIcon.setVisibility(game.subText().equals("") ? View.GONE : View.VISIBLE);

        // if the game is already claimed, show the claimed icon on the tile
        holder.m_claimedIcon.setVisibility(game.isClaimed() ? View.VISIBLE : View.GONE);

        // with 10 stars and no promo codes left, show the no-more-codes notice instead of the button
        if (m_starsCount == 10 && !game.hasPromoCodesAvailable())
        {
            // The exclamation icon is hidden only here; the else branch leaves it as set above
            // from the sub text.
            holder.m_subTextIcon.setVisibility(View.GONE);
            holder.m_subText.setVisibility(View.GONE);
            holder.m_downloadBtn.setVisibility(View.GONE);

            holder.m_noMoresCodesText.setVisibility(View.VISIBLE);
        }
        else
        {
            // Set back to visible explicitly because a recycled holder may have been hidden by the
            // branch above for an earlier game.
            holder.m_subText.setVisibility(View.VISIBLE);
            holder.m_downloadBtn.setVisibility(View.VISIBLE);

            holder.m_noMoresCodesText.setVisibility(View.GONE);
        }
    }


    @Override
    public int getItemCount()
    {
        return m_gamesList != null ? m_gamesList.size() : 0;
    }


    public void setData(List<Game> p_games, int p_starsCount)
    {
        // Copied so that later changes to the caller's list do not reach the adapter, and so
        // entries can be replaced in place.
        m_gamesList = new ArrayList<>(p_games);
        m_starsCount = p_starsCount;

        // A full refresh, since both the games and the star count may have changed.
        notifyDataSetChanged();
    }


    public void setGameTileToNoMorePromoCodesAvailable(String p_gameId)
    {
        // Linear scan for the first game with a matching id; if none matches, nothing changes.
        // setData must have been called first, since the list starts null.
        for (int i = 0; i < m_gamesList.size(); i++)
        {
            Game g = m_gamesList.get(i);
            if (g.gameId().equals(p_gameId))
            {
                // A new Game is built from the old one with hasPromoCodesAvailable set to false
                // and stored in its slot.
                g = Game.Builder.from(g).hasPromoCodesAvailable(false).build();
                m_gamesList.set(i, g);
                // Redraws only this row; if the star count is 10, the tile then shows the
                // no-more-codes notice.
                notifyItemChanged(i);
                break;
            }
        }
    }


    /**
     * Looks up each tile's views once when the holder is created, so binding only sets their
     * content.
     */
    class RewardsDialogItemHolder extends RecyclerView.ViewHolder
    {
        protected UIText m_month;
        protected UIText m_title;
        protected UIButton m_downloadBtn;
        protected UIRemoteImage m_titleImage;
        protected UIText m_subText;

        protected ImageView m_subTextIcon;

        protected View m_claimedIcon;

        protected View m_noMoresCodesText;


        public RewardsDialogItemHolder(View itemView)
        {
            super(itemView);
            m_month = (UIText) itemView.findViewById(R.id.item_month);
            m_title = (UIText) itemView.findViewById(R.id.item_title);
            m_downloadBtn = (UIButton) itemView.findViewById(R.id.download_btn);
            m_titleImage = (UIRemoteImage) itemView.findViewById(R.id.item_image);
            m_subText = (UIText) itemView.findViewById(R.id.sub_txt);
            m_subTextIcon = (ImageView) itemView.findViewById(R.id.exclamation_icon);
            m_claimedIcon = itemView.findViewById(R.id.claimed_icon);
            m_noMoresCodesText = itemView.findViewById(R.id.no_more_codes);
        }
    }


}
