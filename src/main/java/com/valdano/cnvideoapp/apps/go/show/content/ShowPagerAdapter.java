/*
 * Supplies the pager with one ShowController per show in the list, each created with the in-parent
 * flag, and moves the active state from page to page. An optional bundle of show arguments such as
 * section and subsection waits in the adapter until the next controller is created or selected,
 * and is then cleared. Pager state is never saved, and every page is reported as changed when the
 * data is refreshed.
 */
package com.valdano.cnvideoapp.apps.go.show.content;

import android.os.Bundle;
import android.os.Parcelable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.ViewGroup;

import com.jalsator.widget.ArrayListFragmentStatePagerAdapter;
import com.valdano.cnvideoapp.shows.data.Show;

import java.util.ArrayList;

public class ShowPagerAdapter extends ArrayListFragmentStatePagerAdapter<Show> {

    //***********************************************************
    // Fields
    //***********************************************************
    protected ShowController m_selectedItem;
    /**
     * Pending arguments, used by the next getItem or by setupShow once a controller is selected,
     * then cleared so they apply only once.
     */
    protected Bundle m_showArgs;

    protected RecyclerView.OnScrollListener m_onScrollListener;

    //***********************************************************
    // Constructor
    //***********************************************************

    public ShowPagerAdapter(FragmentManager p_fragmentMgr, ArrayList<Show> p_shows, RecyclerView.OnScrollListener p_onScrollListener) {
        super(p_fragmentMgr, p_shows);

        //on scroll listener
        m_onScrollListener = p_onScrollListener;
    }

    //***********************************************************
    // Public Methods
    //***********************************************************
    public void setupShow(Bundle p_bundle) {
        // Stored first so that, with nothing selected yet, setPrimaryItem applies it later. A null
        // bundle also clears any pending one.
        m_showArgs = p_bundle;

        if(m_selectedItem == null || p_bundle == null) return;

        //setup
        m_selectedItem.setup(p_bundle);
        m_selectedItem.setOnScrollListener(m_onScrollListener);

        //clear out show args
        m_showArgs = null;
    }

    //***********************************************************
    // Override Methods
    //***********************************************************
    @Override
    public Parcelable saveState() {
        //pager state is not saved
        return null;
    }

    @Override
    public Fragment getItem(int p_index) {
        //build show
        Fragment f = ShowController.newInstance(m_items.get(p_index), m_showArgs, true);

        //set scroll listener on fragment
        if(f != null && f instanceof ShowController) {
            ShowController controller = (ShowController)f;
            controller.setOnScrollListener(m_onScrollListener);
        }

        //clear out show args
        m_showArgs = null;

        //return fragment
        return f;
    }

    @Override
    public int getItemPosition(Object object) {
        // Every page is treated as changed, so refreshing the data rebuilds all pages.
        return ArrayListFragmentStatePagerAdapter.POSITION_NONE;
    }

    @Override
    public void setPrimaryItem(ViewGroup p_container, int p_index, Object p_object) {
        // The pager calls this again for the same page, so the early return stops the active state
        // from flipping. Otherwise the old controller is deactivated, pending arguments go to the
        // new one, and then it is activated.
        if(p_object == m_selectedItem) return;

        //deactivate
        if(m_selectedItem != null)
            m_selectedItem.setActive(false);

        //switch
        m_selectedItem = (ShowController)p_object;

        //setup
        setupShow(m_showArgs);

        //activate
        m_selectedItem.setActive(true);
    }
}
