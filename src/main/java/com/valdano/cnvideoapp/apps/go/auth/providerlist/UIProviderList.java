/*
 * Hosts a provider picker that shows at most one of four child views at a time: a dark-phase
 * notice, a full searchable list, a missing-provider panel or a short primary grid. Before data
 * arrives it shows a loader. init builds the children and routes their buttons and selections back
 * into setListType and onProviderSelected. setData must follow init and supplies the lists only
 * once. setListType swaps the visible child, remembers the previous mode for the dark-state close
 * button, logs a page view unless resetting, and tells the Handler.
 */
package com.valdano.cnvideoapp.apps.go.auth.providerlist;

import android.content.Context;
import android.view.View;

import com.jalsator.analytics.TrackingManager;
import com.jalsator.widget.UIComponent;
import com.google.inject.Inject;
import com.valdano.android.adobe.Provider;
import com.valdano.cnvideoapp.R;
import com.valdano.cnvideoapp.apps.go.analytics.tracks.PageViewedTrack;
import com.valdano.cnvideoapp.apps.go.analytics.tracks.TVEProviderSelectedTrack;
import com.valdano.tve.ProviderManifest;

public class UIProviderList extends UIComponent {
    /**
     * Each mode pairs a value with the label used in page-view tracking. SAVED has no child view
     * and only serves as the starting mode before data arrives.
     */
    public enum ListType {
        ALL("list", "list"),
        DARK_STATE("dark phase", "dark phase"),
        NONE("provider not available", "provider not available"),
        PRIMARY("icon", "icon"),
        SAVED("savedProvider", "savedprovider");

        public final String analyticsLabel;
        protected String m_value;

        ListType(String p_value, String p_analyticsLabel) {
            this.analyticsLabel = p_analyticsLabel;
            m_value = p_value;
        }

        public String value() {
            return m_value;
        }
    }

    /**
     * Receives mode changes and provider choices that are not in their dark phase. Both calls are
     * skipped while no handler is set.
     */
    public interface Handler {
        void onListTypeChanged(ListType p_type);

        void onProviderSelected(Provider p_value);
    }

    @Inject
    protected TrackingManager m_trackingMgr;
    protected UIProviderDarkState m_uiDarkState;
    protected UIComponent m_uiLoader;
    protected UIProviderMissing m_uiMissing;
    protected UIProviderPrimaryList m_uiPrimaryList;
    protected UIProviderSearchList m_uiSearchList;
    protected ProviderManifest m_data;
    protected Handler m_handler;
    /**
     * Current mode. init starts it as SAVED, so the first setData always counts as a change.
     */
    protected ListType m_listType;
    /**
     * Mode before the latest change, which the dark-state close button uses to go back. It stays
     * null until the first change.
     */
    protected ListType m_prevType;

    public UIProviderList(Context p_context) {
        super(p_context);
    }

    /**
     * Only the first manifest is applied, and later calls are ignored once m_data is set. If the
     * last used provider is in its dark phase, the picker opens on that provider's dark-state
     * message instead of the primary grid. Both opening switches pass resetting, so no page view
     * is tracked.
     */
    public void setData(ProviderManifest p_providers) {
        if(m_data == null) {
            m_data = p_providers;
            m_uiPrimaryList.setData(p_providers.primaryList);
            m_uiSearchList.setData(p_providers.sortedList);
            if(p_providers.lastUsedProvider != null && p_providers.lastUsedProvider.isInDarkPhase) {
                m_uiDarkState.setText(p_providers.lastUsedProvider.getDarkPhaseMessage());
                setListType(ListType.DARK_STATE, true);
            } else {
                setListType(ListType.PRIMARY, true);
            }
        }
    }

    public void setHandler(Handler p_listener) {
        m_handler = p_listener;
    }

    public ListType getListType() {
        return m_listType;
    }

    /**
     * The dark state and the missing-provider panel get a title, and every other mode returns an
     * empty string.
     */
    public String getTitle() {
        return m_listType == ListType.DARK_STATE || m_listType == ListType.NONE ? "OOPS!" : "";
    }

    /**
     * Returns to the primary grid without tracking a page view. If the picker is already on
     * PRIMARY, setListType does nothing.
     */
    public void reset() {
        setListType(ListType.PRIMARY, true);
    }

    @Override
    protected void init() {
        super.init();
        Context context = getContext();

        m_listType = ListType.SAVED;

        m_uiDarkState = new UIProviderDarkState(context);
        m_uiDarkState.setCloseClickHandler(new OnClickListener() {
            @Override
            public void onClick(View p_target) {
                // Goes back to the mode shown before the dark state. If there was none, or it was
                // SAVED because setData opened directly on the dark state, the full list is shown
                // instead. For example, PRIMARY, then a dark provider, then close returns to
                // PRIMARY.
                setListType((m_prevType == null || m_prevType == ListType.SAVED) ? ListType.ALL : m_prevType, false);
            }

        });

        // The loader is the only child added in init, so it shows until the first setListType
        // removes it. No mode adds it back.
        m_uiLoader = (UIComponent) m_inflater.inflate(R.layout.auth_loader, null);

        m_uiMissing = new UIProviderMissing(context);
        m_uiMissing.setCloseClickHandler(new OnClickListener() {
            @Override
            public void onClick(View p_target) {
                setListType(ListType.ALL, false);
            }

        });

        m_uiPrimaryList = new UIProviderPrimaryList(context);
        m_uiPrimaryList.setHandler(new UIProviderPrimaryList.PrimaryListHandler() {

            @Override
            public void onProviderSelected(Provider p_value) {
                UIProviderList.this.onProviderSelected(p_value);
            }

            @Override
            public void onViewAllClicked() {
                setListType(ListType.ALL, false);
            }

        });

        m_uiSearchList = new UIProviderSearchList(context);
        m_uiSearchList.setHandler(new UIProviderSearchList.SearchListHandler() {
            @Override
            public void onProviderSelected(Provider p_value) {
                UIProviderList.this.onProviderSelected(p_value);
            }

            @Override
            public void onViewPrimaryClicked() {
                setListType(ListType.PRIMARY, false);
            }

            @Override
            public void onNoProviderClicked() {
                setListType(ListType.NONE, false);
            }

        });

        addView(m_uiLoader);

    }

    /**
     * Does nothing when the mode is unchanged, so tracking and the handler call never repeat for
     * the same mode. Otherwise every child is detached before the one for the new mode is
     * attached, which keeps at most one visible; SAVED attaches none.
     */
    protected void setListType(ListType p_value, boolean p_reseting) {
        if(p_value != m_listType) {
            m_prevType = m_listType;
            m_listType = p_value;

            m_uiDarkState.remove();
            m_uiMissing.remove();
            m_uiSearchList.remove();
            m_uiPrimaryList.remove();
            m_uiLoader.remove();

            switch(p_value) {
                case DARK_STATE:
                    m_uiDarkState.addTo(this);
                    break;
                case ALL:
                    m_uiSearchList.addTo(this);
                    break;
                case NONE:
                    m_uiMissing.addTo(this);
                    break;
                case PRIMARY:
                    m_uiPrimaryList.addTo(this);
                    break;
                default:
                    break;
            }

            if(!p_reseting) {
                // The page name is the prefix plus the label, so PRIMARY tracks tve:picker:icon.
                m_trackingMgr.track(new PageViewedTrack("tve:picker:" + m_listType.analyticsLabel, "tve", "picker", m_listType.analyticsLabel));
            }

            if(m_handler != null) {
                m_handler.onListTypeChanged(p_value);
            }

        }

    }

    /**
     * Tracks every choice and flags whether the primary grid was attached when the choice was
     * made. A dark-phase provider is not passed to the handler. The picker switches to that
     * provider's dark-state message instead, without a page view.
     */
    protected void onProviderSelected(Provider p_value) {
        m_trackingMgr.track(new TVEProviderSelectedTrack(p_value, m_uiPrimaryList.getParent() != null));

        if(p_value.isInDarkPhase) {
            m_uiDarkState.setText(p_value.getDarkPhaseMessage());
            setListType(ListType.DARK_STATE, true);

        } else if(m_handler != null) {
            m_handler.onProviderSelected(p_value);
        }

    }

}
