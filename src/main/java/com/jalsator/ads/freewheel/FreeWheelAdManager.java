/*
 * Holds one FreeWheel ad manager and its config, both set up once by configure, and builds ad
 * request contexts from them. configure must succeed before createContext is called, because
 * createContext reads the manager and config without null checks. Site section names are mapped
 * through the config's siteSectionIDs table before the context is set up.
 */
package com.jalsator.ads.freewheel;

import android.app.Activity;
import android.content.Context;

import tv.freewheel.ad.AdManager;
import tv.freewheel.ad.interfaces.IAdContext;
import tv.freewheel.ad.interfaces.IAdManager;
import tv.freewheel.ad.interfaces.IConstants;

public class FreeWheelAdManager {

    private IAdManager m_adMgr;
    private FreeWheelConfig m_config;
    private boolean m_initialized = false;

    public IAdManager getManager() {
        return m_adMgr;
    }

    public FreeWheelConfig getConfig() {
        return m_config;
    }

    public boolean isEnabled() {
        return m_config != null && m_config.enabled;
    }

    public boolean isInitialized() {
        return m_initialized && m_config != null;
    }

    /**
     * Runs its setup only once: after a success, later calls return true and keep the first
     * config. Returns false for a null config or when no manager instance is obtained. In that
     * second case the config is still stored, so isEnabled can be true while isInitialized is
     * false, and a later call retries.
     */
    public boolean configure(Context p_appContext, FreeWheelConfig p_config) {
        boolean result = true;

        if (!m_initialized) {
            if (p_config == null) {
                result = false;
            } else {
                m_config = p_config;
                m_adMgr = AdManager.getInstance(p_appContext);

                if (m_adMgr == null) {
                    result = false;
                } else {
                    m_adMgr.setServer(m_config.server);
                    m_adMgr.setNetwork(m_config.networkID);
                    m_initialized = true;
                }
            }
        }

        return result;
    }

    public IAdContext createContext(Activity p_activity, String p_siteSection) {
        IAdContext context = m_adMgr.newContext();
        IConstants adConstants = context.getConstants();

        String siteSection;

        // Null uses the "default" entry, and a known key maps to its id, so "home" could become
        // "app_home". Any other name is sent unchanged.
        if (p_siteSection == null) {
            siteSection = m_config.siteSectionIDs.get("default");
        } else if (m_config.siteSectionIDs.containsKey(p_siteSection)) {
            siteSection = m_config.siteSectionIDs.get(p_siteSection);
        } else {
            siteSection = p_siteSection;
        }

        //set the advertising id
        if (m_config.advertiserID != null && !m_config.advertiserID.equalsIgnoreCase("")) {
            context.addKeyValue("_fw_did_google_advertising_id", m_config.advertiserID);
        }

        context.setActivity(p_activity);
        context.setProfile(m_config.profile, null, null, null);
        context.setCapability(adConstants.CAPABILITY_SLOT_TEMPLATE(), adConstants.CAPABILITY_STATUS_ON());
        context.setSiteSection(siteSection, (int) Math.random(), m_config.networkID, 0, 0);

        return context;
    }

}
