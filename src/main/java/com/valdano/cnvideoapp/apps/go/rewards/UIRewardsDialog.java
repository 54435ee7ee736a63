/*
 * A dialog fragment that runs the loyalty rewards flow. It swaps between full-size screens through
 * setViewState, driven by the presenter's callbacks and by button taps. onViewCreated binds the
 * presenter, wires the views, and then either plays the intro video or asks the presenter for the
 * games list. The presenter answers through onLoading, onRewardStarsUpdated, onGamesListUpdated,
 * onError and onPromoCodeReceived. A valid promo URL is stored as the redirect and the dialog
 * dismisses itself; onDismiss then notifies the completed listener and unbinds the presenter.
 */
package com.valdano.cnvideoapp.apps.go.rewards;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.content.res.TypedArray;
import android.graphics.Point;
import android.graphics.drawable.AnimationDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;
import androidx.appcompat.app.AppCompatDialogFragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSnapHelper;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SnapHelper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.webkit.URLUtil;
import android.widget.TextView;

import com.jalsator.analytics.TrackingManager;
import com.jalsator.delegates.CompletedListener;
import com.jalsator.layout.ScaleMode;
import com.jalsator.utils.AppUtil;
import com.jalsator.utils.DependencyUtil;
import com.jalsator.widget.UIRemoteImage;
import com.jalsator.widget.UIVideo;
import com.jalsator.widget.UIVideoComponent;
import com.google.inject.Inject;
import com.helpshift.support.Support;
import com.valdano.cnvideoapp.R;
import com.valdano.cnvideoapp.apps.go.Model;
import com.valdano.cnvideoapp.apps.go.analytics.tracks.LoyaltyCheckMyStarsClickedTrack;
import com.valdano.cnvideoapp.apps.go.analytics.tracks.PageViewedTrack;
import com.valdano.cnvideoapp.apps.go.feedback.UIFeedbackDialog;
import com.valdano.cnvideoapp.branding.BrandingImagesUtil;
import com.valdano.cnvideoapp.branding.data.BrandingImage;
import com.valdano.cnvideoapp.rewards.entities.Game;
import com.valdano.cnvideoapp.rewards.entities.PromoCode;
import com.valdano.cnvideoapp.rewards.intermediates.dialog.RewardsPresenter;
import com.valdano.cnvideoapp.rewards.intermediates.dialog.RewardsPresenterCallback;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("ValidFragment")
public class UIRewardsDialog extends AppCompatDialogFragment implements RewardsPresenterCallback {

    /**
     * Argument key holding the layout resource id that onCreateView inflates.
     */
    private static final String PARAM_CONTENT_VIEW = "content_view";

    /**
     * Keeps the layout id in the fragment arguments rather than a field, so onCreateView can read
     * it from getArguments().
     */
    public static UIRewardsDialog create(int contentView){
        Bundle b = new Bundle();
        b.putInt(PARAM_CONTENT_VIEW, contentView);

        UIRewardsDialog f = new UIRewardsDialog();
        f.setArguments(b);

        return f;
    }

    /**
     * Each value matches one set of visible screens in setViewState.
     */
    public enum ViewState { LOADING, HELP, INTRO, INTRO_VIDEO, GAME, WIN, ERROR }

    /**
     * The injected fields are filled by DependencyUtil.inject in onCreate, so they can only be
     * used from onCreate onward.
     */
    @Inject
    TrackingManager m_trackingMgr;

    @Inject
    RewardsPresenter m_presenter;

    @Inject
    Model m_model;

    private RecyclerView m_list;
    private RewardsDialogListAdapter m_adapter;

    private View m_loadingScreen, m_header, m_screen1, m_screen1_2, m_screen2, m_screen3, m_errorScreen;
    private UIVideoComponent m_videoScreen;
    /**
     * Holds the ten star views in layout order; index i is star i+1, and onRewardStarsUpdated
     * relies on there being exactly ten.
     */
    private List<TextView> m_stars = new ArrayList<>();

    /**
     * Last star count reported by the presenter, or 0 if none has arrived yet; it is handed to the
     * adapter with each new games list.
     */
    private int m_starsCount;
    /**
     * Index of the tile to scroll to; set from the games list and 0 when no game is active.
     */
    private int m_activeTile = 0;
    private AnimationDrawable m_loadingAnimation;
    /**
     * Set only by openUrl, right before the dialog dismisses itself; it stays null if the dialog
     * closes any other way.
     */
    private Uri m_redirectUrl;
    private CompletedListener m_completedListener;
    /**
     * Computed in onViewCreated and applied in onResume, so onResume relies on onViewCreated
     * having run first.
     */
    private Point m_dialogSize;
    private View m_checkOutBtn;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater,container,savedInstanceState);

        // Expects the dialog to be built through create(), which is what puts this argument in
        // place.
        int contentView = this.getArguments().getInt(PARAM_CONTENT_VIEW);
        return inflater.inflate(contentView, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Phones fill the whole window with MATCH_PARENT on both axes.
        if (AppUtil.isPhone(getContext())) {
            m_dialogSize = new Point(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        } else {
            // On tablets the dialog size is read from the rewards_dialog style
            TypedArray ta  = getContext().obtainStyledAttributes(R.style.rewards_dialog, new int[] { android.R.attr.layout_width, android.R.attr.layout_height });
            // A dimension missing from the style falls back to MATCH_PARENT; for example, a style
            // with a width but no height gives a dialog of that width and full height.
            m_dialogSize = new Point(ta.getDimensionPixelSize(0, ViewGroup.LayoutParams.MATCH_PARENT), ta.getDimensionPixelSize(1, ViewGroup.LayoutParams.MATCH_PARENT));
            // The TypedArray is returned to the system once both values are read.
            ta.recycle();
        }

        // Bound before the presenter is asked for data at the end of this method, and unbound
        // again in onDismiss.
        m_presenter.bind(this);

        m_header = view.findViewById(R.id.header);

        m_list = (RecyclerView)view.findViewById(R.id.screen_3_tile_list);

        LinearLayoutManager llm = new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false);
        m_list.setLayoutManager(llm);
        SnapHelper snapHelper = new LinearSnapHelper();
        snapHelper.attachToRecyclerView(m_list);

        // A claimed game reopens its stored promo URL straight away; an unclaimed one asks the
        // presenter for a code, and the answer comes back in onPromoCodeReceived.
        m_adapter = new RewardsDialogListAdapter((game) -> {
            Game g = (Game) game;
            if(g.isClaimed())
            {
                openUrl(g.promocodeUrl());
            }
            else
            {
                m_presenter.getPromoCode(g.gameId());
            }
        }, m_trackingMgr);
        m_list.setAdapter(m_adapter);

        // The order of these adds sets the index-to-star mapping used by onRewardStarsUpdated.
        m_stars.add((TextView)view.findViewById(R.id.screen_3_star_1));
        m_stars.add((TextView)view.findViewById(R.id.screen_3_star_2));
        m_stars.add((TextView)view.findViewById(R.id.screen_3_star_3));
        m_stars.add((TextView)view.findViewById(R.id.screen_3_star_4));
        m_stars.add((TextView)view.findViewById(R.id.screen_3_star_5));
        m_stars.add((TextView)view.findViewById(R.id.screen_3_star_6));
        m_stars.add((TextView)view.findViewById(R.id.screen_3_star_7));
        m_stars.add((TextView)view.findViewById(R.id.screen_3_star_8));
        m_stars.add((TextView)view.findViewById(R.id.screen_3_star_9));
        m_stars.add((TextView)view.findViewById(R.id.screen_3_star_10));

        // init buttons
        view.findViewById(R.id.screen_2_back_btn).setOnClickListener(v -> setViewState(ViewState.GAME));
        // The question mark shows the HELP screens; the back button on that screen always goes to
        // GAME, whatever screen was showing before.
        view.findViewById(R.id.question_mark_btn).setOnClickListener(v -> setViewState(UIRewardsDialog.ViewState.HELP));
        view.findViewById(R.id.close_btn).setOnClickListener(v -> dismiss());

        m_checkOutBtn = view.findViewById(R.id.screen_1_check_out_btn);
        // The click is tracked first, then the games list is requested; the presenter's callbacks
        // then move the dialog through LOADING to GAME, WIN or ERROR.
        m_checkOutBtn.setOnClickListener(v -> {
            m_trackingMgr.track(new LoyaltyCheckMyStarsClickedTrack());
            m_presenter.getGamesList();
        });

        // Helpshift buttons
        view.findViewById(R.id.screen_2_faq_btn).setOnClickListener(v -> Support.showFAQSection(getActivity(), UIFeedbackDialog.HELPSHIFT_CLAIM_GAME_FAQ_ID, UIFeedbackDialog.HELPSHIFT_API_OPTIONS));
        view.findViewById(R.id.screen_2_report_btn).setOnClickListener(v -> Support.showConversation(getActivity(), UIFeedbackDialog.HELPSHIFT_API_OPTIONS));

        // init stuff
        m_loadingScreen = view.findViewById(R.id.loader);
        // The loader's background must be an AnimationDrawable; it runs only in the LOADING state.
        m_loadingAnimation = (AnimationDrawable)m_loadingScreen.getBackground();

        m_screen1 = view.findViewById(R.id.screen_1);
        m_screen1_2 = view.findViewById(R.id.screen_1_2);
        m_screen2 = view.findViewById(R.id.screen_2);
        m_screen3 = view.findViewById(R.id.screen_3);
        m_videoScreen = (UIVideoComponent)view.findViewById(R.id.introVideo);
        m_videoScreen.setScaleMode(ScaleMode.UNIFORM_FILL);
        m_errorScreen = view.findViewById(R.id.screen_error);

        // Init error screen actions
        view.findViewById(R.id.screen_error_help_btn).setOnClickListener(v -> Support.showConversation(getActivity(), UIFeedbackDialog.HELPSHIFT_API_OPTIONS));
        UIRemoteImage errorImage = (UIRemoteImage)view.findViewById(R.id.screen_error_image);
        // The error screen image comes from the model's branding images.
        BrandingImagesUtil.setBrandingImage(errorImage, BrandingImage.BrandingImageType.GENERIC_ERROR_PHONE, m_model.brandingImages);

        // First run: intro video, then the INTRO screen, whose check-out button requests the list.
        // Later runs fetch the list right away.
        if (m_presenter.showIntro()) {
            setViewState(ViewState.INTRO_VIDEO);
        } else {
            m_presenter.getGamesList();
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // Applies the size worked out in onViewCreated to the dialog window.
        this.getDialog().getWindow().setLayout(m_dialogSize.x, m_dialogSize.y);
    }

    /**
     * Schedules the fragment show, then records a loyalty home page view with the given tracker.
     */
    public void show(FragmentManager manager, String tag, TrackingManager trackingMgr) {
        super.show(manager,tag);

        trackingMgr.track(new PageViewedTrack("loyalty", "loyalty", "home", false));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Sets the no-title, full-screen style in onCreate, before the dialog is built.
        setStyle(STYLE_NO_TITLE, R.style.full_screen_dialog);
        // Fills the injected fields here so they are ready when onViewCreated uses them.
        DependencyUtil.inject(this.getContext(), this);
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // The listener fires at most once; it is cleared afterward so a later dismiss does not
        // call it again.
        if (m_completedListener != null) {
            m_completedListener.onCompleted();
        }
        m_completedListener = null;

        // Unbinding stops presenter callbacks from reaching this fragment once it is gone.
        m_presenter.unBind();
    }

    @Override
    public void onGamesListUpdated(List<Game> p_games, boolean showWin) {
        // Uses the star count from the latest onRewardStarsUpdated, or 0 if it has not been
        // called.
        m_adapter.setData(p_games, m_starsCount);
        m_activeTile = getActivePosition(p_games);

        // The scroll is scheduled before the state change; WIN scrolls again when its video ends.
        scrollToActiveTile();
        if (showWin) {
            setViewState(ViewState.WIN);
        } else {
            setViewState(ViewState.GAME);
        }
    }

    @Override
    public void onRewardStarsUpdated(int p_count) {
        m_starsCount = p_count;
        // Always walks ten stars. For p_count 3, stars 0 to 2 are enabled and 3 to 9 disabled; a
        // count above ten enables all, and zero or less disables all.
        for(int i = 0; i < 10; i++) {
            if (i < p_count)
                m_stars.get(i).setEnabled(true);
            else
                m_stars.get(i).setEnabled(false);
        }
    }

    @Override
    public void onError(String p_error) {
        // The message is not shown; only the error screen is displayed.
        setViewState(ViewState.ERROR);
    }

    @Override
    public void onLoading() {
        setViewState(ViewState.LOADING);
    }

    @Override
    public void onPromoCodeReceived(PromoCode p_code) {
        // A valid app URL redirects and dismisses through openUrl; otherwise the game list returns
        // and that game's tile is marked as out of codes.
        if (URLUtil.isValidUrl(p_code.appUrl())) {
            openUrl(p_code.appUrl());
        } else {
            // no usable app URL: go back to the game list and mark that game tile as having no more promo codes
            setViewState(ViewState.GAME);
            m_adapter.setGameTileToNoMorePromoCodesAvailable(p_code.gameId());
        }
    }

    public void setOnCompletedListener(CompletedListener p_listener) {
        m_completedListener = p_listener;
    }

    /**
     * Checks the URL again, so a claimed tile with a malformed URL ends on the ERROR screen
     * instead of dismissing.
     */
    private void openUrl(String url)
    {
        if (URLUtil.isValidUrl(url)) {
            m_redirectUrl = Uri.parse(url);
            this.dismiss();
        } else {
            onError("Invalid app URL");
        }
    }

    /**
     * Read by the caller after dismissal; it is null unless openUrl accepted a URL.
     */
    public Uri getRedirectUrl() {
        return m_redirectUrl;
    }

    /**
     * Posts the scroll 100 ms later on the current thread's looper, so it runs after the adapter
     * update queued just before it.
     */
    private void scrollToActiveTile() {
        // scroll to the active tile after a short delay
        new Handler().postDelayed(() -> m_list.smoothScrollToPosition(m_activeTile), 100);
    }

    /**
     * Every call first hides all screens and shows the header, then turns on only what the new
     * state needs, so states never stack. Every state except LOADING stops the loader animation.
     */
    private void setViewState(ViewState p_state) {
        m_screen1.setVisibility(View.GONE);
        m_screen1_2.setVisibility(View.GONE);
        m_screen2.setVisibility(View.GONE);
        m_screen3.setVisibility(View.GONE);
        m_loadingScreen.setVisibility(View.GONE);
        m_videoScreen.setVisibility(View.GONE);
        m_errorScreen.setVisibility(View.GONE);
        m_header.setVisibility(View.VISIBLE);

        switch(p_state) {
            case LOADING:
                m_loadingScreen.setVisibility(View.VISIBLE);
                // Checked so repeated LOADING calls do not restart the animation.
                if(!m_loadingAnimation.isRunning())
                    m_loadingAnimation.start();
                break;
            case HELP:
                m_loadingAnimation.stop();
                m_screen2.setVisibility(View.VISIBLE);
                m_screen1_2.setVisibility(View.VISIBLE);
                break;
            // Plays the intro full-screen without the header; when it ends, the intro is marked as
            // shown, the video is closed and INTRO follows.
            case INTRO_VIDEO:
                m_loadingAnimation.stop();
                m_header.setVisibility(View.GONE);
                m_videoScreen.setVisibility(View.VISIBLE);
                m_videoScreen.setDataSource(R.raw.loyalty_rewards_intro);
                m_videoScreen.play();
                m_videoScreen.setListener(new UIVideo.IVideoListener() {
                    @Override
                    public void onVideoEnded() {
                        m_presenter.setIntroHasShown();
                        m_videoScreen.close();
                        setViewState(ViewState.INTRO);
                    }

                    @Override
                    public void onVideoPrepared() {

                    }
                });
                break;
            case INTRO:
                m_loadingAnimation.stop();
                m_screen1.setVisibility(View.VISIBLE);
                m_screen1_2.setVisibility(View.VISIBLE);
                // The check-out button gets a scale-up animation each time INTRO is entered.
                doAnimateBtn();
                break;
            case GAME:
                m_loadingAnimation.stop();
                m_screen3.setVisibility(View.VISIBLE);
                break;
            // Plays the win video the same way as the intro; when it ends, the win is marked as
            // shown and the list returns to GAME, scrolled to the active tile.
            case WIN:
                m_loadingAnimation.stop();
                m_header.setVisibility(View.GONE);
                m_videoScreen.setVisibility(View.VISIBLE);
                m_videoScreen.setDataSource(R.raw.loyalty_rewards_win);
                m_videoScreen.play();
                m_videoScreen.setListener(new UIVideo.IVideoListener() {
                    @Override
                    public void onVideoEnded() {
                        m_presenter.setWinHasShown();
                        m_videoScreen.close();
                        setViewState(ViewState.GAME);
                        scrollToActiveTile();
                    }

                    @Override
                    public void onVideoPrepared() {

                    }
                });

                break;
            case ERROR:
                m_loadingAnimation.stop();
                m_errorScreen.setVisibility(View.VISIBLE);
                break;
        }
    }

    /**
     * Returns the index of the first active game, or 0 for an empty list or when none is active.
     * For games A, B (active), C (active) it returns 1.
     */
    private int getActivePosition(List<Game> p_games) {
        for(Game g : p_games)
        {
            if(g.isActive())
            {
                return p_games.indexOf(g);
            }
        }

        return 0;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Set here, once the dialog exists, so the window uses DialogAnimation when it shows and
        // hides.
        getDialog().getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
    }

    /**
     * Loads the scale-up animation fresh on every call and runs it on the check-out button.
     */
    private void doAnimateBtn() {
        Animation anim = AnimationUtils.loadAnimation(getContext(), R.anim.anim_scale_up_center);
        m_checkOutBtn.startAnimation(anim);
    }
}
