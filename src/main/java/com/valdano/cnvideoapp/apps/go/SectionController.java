/*
 * Keeps the app's sections on a fragment stack, each entry tagged with a Section name, and moves
 * between them. Each goto method first calls createSectionTree to reshape the stack for the target
 * section, then finds that section by name and moves to it. For live, shows and nav, it then also
 * passes the params or switches the view. The stacks built here keep mix at the bottom, which is
 * why back() can treat a depth of one as the mix screen. The injected Model supplies the show list
 * used to resolve show ids.
 */
package com.valdano.cnvideoapp.apps.go;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;

import com.jalsator.utils.DependencyUtil;
import com.jalsator.widget.FragmentStackDefaults;
import com.jalsator.widget.Transition;
import com.jalsator.widget.UIFragmentStack;
import com.google.inject.Inject;
import com.valdano.cnvideoapp.R;
import com.valdano.cnvideoapp.apps.go.constants.Section;
import com.valdano.cnvideoapp.apps.go.live.LiveVideoController;
import com.valdano.cnvideoapp.apps.go.mixAndNav.AbstractMixAndNavController;
import com.valdano.cnvideoapp.apps.go.mixAndNav.MixAndNavControllerFactory;
import com.valdano.cnvideoapp.apps.go.show.content.IShowController;
import com.valdano.cnvideoapp.apps.go.show.video.ShowVideoController;
import com.valdano.cnvideoapp.shows.utils.ShowUtil;

public class SectionController extends UIFragmentStack
{
	@Inject protected Model m_model;


	// ============================
	// Public
	// ============================

	public SectionController(Context p_context)
	{
		super(p_context);
	}

	public SectionController(Context p_context, AttributeSet p_attrs)
	{
		this(p_context, p_attrs, 0);
	}

	public SectionController(Context p_context, AttributeSet p_attrs, int p_defStyle)
	{
		super(p_context, p_attrs, p_defStyle);
	}

    public void gotoLive(Bundle p_params)
	{
		this.createSectionTree(Section.LIVE, p_params);

		int index = this.firstIndexOf(Section.LIVE.name());

		this.to(index);

		// The cast relies on createSectionTree having put a LiveVideoController under the LIVE
		// name. setup also runs when an existing live section was kept, so that section still gets
		// the new params.
		LiveVideoController live =(LiveVideoController) this.get(index);
		live.setup(p_params);
	}

	public void gotoToMix(Bundle p_params)
	{
		this.createSectionTree(Section.MIX, p_params);

		int index= this.firstIndexOf(Section.MIX.name());

		this.to(index, FragmentStackDefaults.noTransition);
	}

	/**
	 * As gotoToMix(Bundle); with p_force true the mix section is built anew, so the mix reloads.
	 */
	public void gotoToMix(Bundle p_params, boolean p_force)
	{
		// Removing mix here makes createSectionTree build a new one through the factory. With
		// p_force false, or with no mix present, this behaves the same as gotoToMix(p_params).
		if (p_force && this.has(Section.MIX.name())) this.remove(this.firstIndexOf(Section.MIX.name()), FragmentStackDefaults.noTransition);

		gotoToMix(p_params);
	}

	public void gotoNav(Bundle p_params)
	{
		this.createSectionTree(Section.MIX, p_params);

		int index= this.firstIndexOf(Section.MIX.name());

		this.to(index, FragmentStackDefaults.noTransition);

		// The stack change is the same as in gotoToMix; the mix controller is then switched to its
		// nav view.
		AbstractMixAndNavController mixAndNavController = (AbstractMixAndNavController) this.get(index);
		mixAndNavController.gotoNav(true);
	}

	public void gotoShows(Bundle p_params)
	{
		// A "show" id is resolved against the model's show list, and an unknown id returns with
		// the stack unchanged. Otherwise the params gain "showID", and the Show object replaces
		// the id under "show", so later readers of the bundle get the Show.
		if (p_params.containsKey("show"))
		{
			String showID = p_params.getString("show");
			int showIndex = ShowUtil.findShowByID(showID, m_model.shows);
			if (showIndex == -1) return;

			p_params.putString("showID", showID);
			p_params.putParcelable("show", m_model.shows.get(showIndex));
		}

		this.createSectionTree(Section.SHOWS, p_params);

		int index= this.firstIndexOf(Section.SHOWS.name());

		this.to(index);

		IShowController showController= (IShowController) this.get(index);
		showController.setup(p_params);
	}

	public void gotoShowVideos(Bundle p_params)
	{
		// This check runs before gotoShows because gotoShows rewrites "show" into a Show object
		// and returns silently on an unknown id. Without it, the videos section would still be
		// added.
		if (p_params.containsKey("show") && ShowUtil.findShowByID(p_params.getString("show"), m_model.shows) == -1) return;

		this.gotoShows(p_params);
		// gotoShows has already removed any old videos section, so this adds a new one built with
		// the params gotoShows filled in.
		this.createSectionTree(Section.SHOW_VIDEOS, p_params);

		int index= this.firstIndexOf(Section.SHOW_VIDEOS.name());

		this.to(index);
	}

	public boolean back()
	{
		/*
		 * This is important to let the view controller know when it is ok to go back or not
		 */
		int depth = this.length();

		// Example: [MIX, SHOWS, SHOW_VIDEOS] has depth 3, so the top is removed and false is
		// returned. MainController calls the default back handling only on true, so back leaves
		// the app only from the mix screen or an empty stack.
		switch (depth)
		{
			case 1:

				// Depth one is assumed to be the mix section. An open nav view is closed first;
				// otherwise mix is removed and true lets the activity handle back.
				AbstractMixAndNavController mixAndNavController = (AbstractMixAndNavController) this.get(0);

				if (mixAndNavController.isShowingNav())
				{
					mixAndNavController.gotoMix(true);
					return false;
				}
				else this.remove(0);

				return true;

			case 0:
				return true;

			default:
				this.remove();
				return false;
		}
	}

	// ============================
	// Protected
	// ============================

	protected void createSectionTree(Section p_section, Bundle p_params)
	{
        boolean showLive = (p_section == Section.LIVE);
		boolean showVideo= (p_section == Section.SHOW_VIDEOS);
		boolean showShow= (p_section == Section.SHOWS || showVideo);

		boolean hasMix= this.has(Section.MIX.name());
        boolean hasLive = this.has(Section.LIVE.name());
		boolean hasShows= this.has(Section.SHOWS.name());
		boolean hasVideo= this.has(Section.SHOW_VIDEOS.name());



        // Sections other than mix are torn down unless they belong to the target, and the videos
        // section is always removed. Example: going from [MIX, SHOWS, SHOW_VIDEOS] to LIVE removes
        // videos and shows and adds live, leaving mix plus a new live section.
        if (!showLive && hasLive) this.remove(this.firstIndexOf(Section.LIVE.name()), FragmentStackDefaults.noTransition);
		if (hasVideo) this.remove(this.firstIndexOf(Section.SHOW_VIDEOS.name()), FragmentStackDefaults.noTransition);
		if (!showShow && hasShows) this.remove(this.firstIndexOf(Section.SHOWS.name()), FragmentStackDefaults.noTransition);
		// Mix is added only when absent, so an existing mix keeps its state.
		if (!hasMix) this.add(MixAndNavControllerFactory.create(this.getContext()), Section.MIX.name());

        // These checks use the has flags read before the removals, so a section that was kept is
        // not added a second time.
        if (showLive && !hasLive) this.add(LiveVideoController.newInstance(p_params), Section.LIVE.name());
		if (showShow && !hasShows) this.add(SectionControllerUtil.createShowController(this.getContext(), p_params, m_model.shows), Section.SHOWS.name());
		if (showVideo && !hasVideo) this.add(ShowVideoController.newInstance(null, p_params), Section.SHOW_VIDEOS.name());
	}

	@Override
	protected void init()
	{
		super.init();

		// Fills m_model, which gotoShows and createSectionTree read for the show list.
		DependencyUtil.inject(this.getContext(), this);

		this.defaultPopTransition(new Transition(R.anim.slide_in_prev, R.anim.slide_out_next));
		this.defaultPushTransition(new Transition(R.anim.slide_in_next, R.anim.slide_out_prev));
	}



}
