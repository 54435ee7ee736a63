/*
 * Shows a grid of primary providers with a view-all button and forwards taps to a
 * PrimaryListHandler. init inflates the layout and wires the listeners, and setData then fills the
 * grid through a new ProviderPrimaryAdapter.
 */
package com.valdano.cnvideoapp.apps.go.auth.providerlist;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.jalsator.app.ScreenType;
import com.jalsator.utils.AppUtil;
import com.jalsator.widget.UIComponent;
import com.jalsator.widget.UIText;
import com.valdano.android.adobe.Provider;
import com.valdano.cnvideoapp.R;

import java.util.ArrayList;

public class UIProviderPrimaryList extends UIComponent {
    public interface PrimaryListHandler {
        void onProviderSelected(Provider p_value);

        void onViewAllClicked();
    }

    protected UIComponent m_background;
    protected ArrayList<Provider> m_data;
    protected PrimaryListHandler m_handler;
    protected GridView m_uiList;
    protected UIText m_uiViewAllBtn;

    public UIProviderPrimaryList(Context p_context) {
        super(p_context);
    }

    public void setHandler(PrimaryListHandler p_value) {
        m_handler = p_value;
    }

    /**
     * Compares by reference. Passing the same list again keeps the current adapter, while a
     * different list with equal contents still rebuilds it.
     */
    public void setData(ArrayList<Provider> p_value) {
        if(p_value != m_data) {
            m_data = p_value;
            m_uiList.setAdapter(new ProviderPrimaryAdapter(getContext(), p_value));
        }
    }

    @Override
    protected void init() {
        super.init();

        setContentView(R.layout.auth_primary_list);

        // hide the tablet background on mobile devices
        m_background = (UIComponent) findViewById(R.id.background);
        m_background.setVisibility(AppUtil.getScreenType(getContext()) == ScreenType.PHONE ? View.GONE : View.VISIBLE);

        m_uiList = (GridView) findViewById(R.id.list);
        m_uiList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> p_parent, View p_view, int p_index, long p_ID) {
                // Positions past the end of m_data are ignored, so only indexes that map to a
                // provider are forwarded. This reads m_data, so setData must have run first.
                if(p_index < m_data.size()) {
                    Provider provider = m_data.get(p_index);
                    if(m_handler != null) {
                        m_handler.onProviderSelected(provider);
                    }
                }
            }
        });

        m_uiViewAllBtn = (UIText) findViewById(R.id.viewAllBtn);
        m_uiViewAllBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View p_target) {
                // The tap is dropped while no handler is set, and the owner decides what view
                // follows.
                if(m_handler != null) {
                    m_handler.onViewAllClicked();
                }
            }

        });

    }
}
