/*
 * Shows the full provider list with a search box and two buttons, one for going back to the
 * primary grid and one for reporting a missing provider. It forwards these actions to a
 * SearchListHandler. init inflates the layout, picks the phone or tablet button texts and wires
 * the listeners, and setData then builds the adapter. Each text change is passed to that adapter's
 * filter, and clicked positions are resolved through the same adapter, so searching and selecting
 * stay consistent.
 */
package com.valdano.cnvideoapp.apps.go.auth.providerlist;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;

import com.jalsator.app.ScreenType;
import com.jalsator.utils.AppUtil;
import com.jalsator.widget.UIComponent;
import com.jalsator.widget.UIText;
import com.valdano.android.adobe.Provider;
import com.valdano.cnvideoapp.R;

import java.util.ArrayList;

public class UIProviderSearchList extends UIComponent {
    public interface SearchListHandler {
        void onNoProviderClicked();

        void onProviderSelected(Provider p_value);

        void onViewPrimaryClicked();
    }

    protected UIComponent m_background;
    protected ArrayList<Provider> m_data;
    protected SearchListHandler m_handler;
    /**
     * Kept so the text watcher and the item clicks reach the adapter built by the latest setData.
     */
    protected ProviderSearchAdapter m_listAdapter;
    protected ListView m_uiList;
    protected EditText m_uiSearchTxt;
    protected UIComponent m_uiViewMissingBtn;
    protected UIText m_uiViewMissingTxt;
    protected UIComponent m_uiViewPrimaryBtn;
    protected UIText m_uiViewPrimaryTxt;

    public UIProviderSearchList(Context p_context) {
        super(p_context);
    }

    public void setHandler(SearchListHandler p_value) {
        m_handler = p_value;
    }

    /**
     * Compares by reference. The same list keeps the adapter and its current filter, while any
     * other list gets a fresh adapter bound to the view.
     */
    public void setData(ArrayList<Provider> p_value) {
        if(p_value != m_data) {
            m_data = p_value;
            m_listAdapter = new ProviderSearchAdapter(getContext(), p_value);
            m_uiList.setAdapter(m_listAdapter);
        }
    }

    @Override
    protected void init() {
        super.init();

        setContentView(R.layout.auth_search_list);

        // hide the tablet background on mobile devices
        m_background = (UIComponent) findViewById(R.id.background);
        m_background.setVisibility(AppUtil.getScreenType(getContext()) == ScreenType.PHONE ? View.GONE : View.VISIBLE);

        m_uiSearchTxt = (EditText) findViewById(R.id.searchTxt);
        m_uiSearchTxt.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence p_value, int p_start, int p_before, int p_count) {
                // Filters with the whole current text on every change, not just the inserted
                // characters, so deleting text widens the results again.
                m_listAdapter.filter(p_value);
            }

            @Override
            public void beforeTextChanged(CharSequence p_value, int p_start, int p_count, int p_after) {

            }

            @Override
            public void afterTextChanged(Editable p_value) {

            }

        });

        m_uiList = (ListView) findViewById(R.id.list);
        m_uiList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> p_parent, View p_view, int p_index, long p_ID) {
                // The item is read through the adapter rather than from m_data, so the clicked
                // position is resolved against the rows the adapter currently shows after
                // filtering.
                Provider provider = (Provider) m_listAdapter.getItem(p_index);
                if(m_handler != null) {
                    m_handler.onProviderSelected(provider);
                }
            }
        });

        m_uiViewMissingTxt = (UIText) findViewById(R.id.viewMissingTxt);
        m_uiViewPrimaryTxt = (UIText) findViewById(R.id.viewPrimaryTxt);
        // use the shorter phone texts on mobile devices
        if(AppUtil.getScreenType(getContext()) == ScreenType.PHONE) {
            // Tablets and other non-phone screen types get the longer texts in the else branch.
            m_uiViewMissingTxt.setText(getContext().getResources().getString(R.string.auth_primary_list_dont_see_phone));
            m_uiViewPrimaryTxt.setText(getContext().getResources().getString(R.string.auth_primary_list_viewprimary_phone));
        } else {
            m_uiViewMissingTxt.setText(getContext().getResources().getString(R.string.auth_primary_list_dont_see));
            m_uiViewPrimaryTxt.setText(getContext().getResources().getString(R.string.auth_primary_list_viewprimary));
        }
        m_uiViewMissingBtn = (UIComponent) findViewById(R.id.viewMissingBtn);
        m_uiViewPrimaryBtn = (UIComponent) findViewById(R.id.viewPrimaryBtn);

        // Both buttons only forward to the handler, which decides the next view. In UIProviderList
        // they switch to the missing-provider panel or the primary grid. Taps are dropped while no
        // handler is set.
        m_uiViewMissingBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View p_target) {
                if(m_handler != null) {
                    m_handler.onNoProviderClicked();
                }
            }

        });

        m_uiViewPrimaryBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View p_target) {
                if(m_handler != null) {
                    m_handler.onViewPrimaryClicked();
                }
            }

        });

    }

}
