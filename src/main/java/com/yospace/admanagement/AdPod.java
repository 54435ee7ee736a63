/*
 * Turns one JSON pod description into up to three PodItems (linear, nonlinear and display), each
 * built and checked by PodItem.createPodItem with the same session context. createPod keeps the
 * pod only if it has a non-empty yospaceId and at least one item that was created. Otherwise it
 * returns null. Callers then choose an item by break type through getPodItem, or build linear
 * adverts through the linear item.
 */
package com.yospace.admanagement;

import android.annotation.SuppressLint;
import android.text.TextUtils;

import java.util.List;
import java.util.Map;

import org.json.JSONObject;

import util.Logger2;

public class AdPod implements Validatable
{
    private PodItem displayItem = null;
    private PodItem linearItem = null;
    private PodItem nonLinearItem = null;
    private String yospaceId;

    /**
     * When jsonData is null every field stays null, so isValid returns false and createPod yields
     * null.
     */
    public AdPod(final JSONObject jsonData, final SessionContext properties) {
        if (jsonData == null) {
            return;
        }

        // optString returns an empty string when the key is absent, and isValid rejects that
        // through TextUtils.isEmpty.
        yospaceId = jsonData.optString("yospaceId");

        final JSONObject jsonLinear = jsonData.optJSONObject("linear");
        final JSONObject jsonNonLinear = jsonData.optJSONObject("nonlinear");
        final JSONObject jsonDisplay = jsonData.optJSONObject("display");

        if (jsonLinear != null) {
            // An item that fails is logged and left null. The pod is still valid if another item
            // was created.
            linearItem = PodItem.createPodItem(jsonLinear, properties);
            if (linearItem == null)
                Logger2.w(AdConstants.getLogTag(), "Unable to create linear PodItem from data");
        }

        if (jsonNonLinear != null) {
            nonLinearItem = PodItem.createPodItem(jsonNonLinear, properties);
            if (nonLinearItem == null)
                Logger2.w(AdConstants.getLogTag(), "Unable to create nonlinear PodItem from data");
        }

        if (jsonDisplay != null) {
            displayItem = PodItem.createPodItem(jsonDisplay, properties);
            if (displayItem == null)
                Logger2.w(AdConstants.getLogTag(), "Unable to create display PodItem from data");
        }
    }

    /**
     * Builds the pod and then checks it, so callers get null rather than an unusable pod.
     */
    public static AdPod createPod(final JSONObject jsonData, final SessionContext properties) {
        final AdPod pod = new AdPod(jsonData, properties);
        return pod.isValid() ? pod : null;
    }

    /**
     * Precondition: the pod has a linear item, because linearItem is used here without a null
     * check.
     */
    List<Advert> createLinearAdverts(final List<String> list, final long start,
        final Map<String, String> macroSubstitutions) {
        return linearItem.createLinearAdverts(list, start, macroSubstitutions);
    }

    /**
     * Returns null when this pod has no item of the requested type. The final return also covers
     * any enum value that has no case.
     */
    PodItem getPodItem(final AdBreak2.BreakType type) {
        switch (type) {
        case LINEAR:
            return linearItem;
        case NONLINEAR:
            return nonLinearItem;
        case DISPLAY:
            return displayItem;
        }
        return null;
    }

    String getYospaceId() {
        return yospaceId;
    }

    @Override
    public boolean isValid() {
        if (TextUtils.isEmpty(yospaceId)) {
            return false;
        }

        if (linearItem == null && nonLinearItem == null && displayItem == null) {
            return false;
        }

        return true;
    }

    @SuppressLint("DefaultLocale")
    @Override
    public String toString() {
        // Each count is 0 or 1. For example, a pod with linear and display items prints "1 linear,
        // 0 nonlinear, 1 display".
        final StringBuilder sb = new StringBuilder().append(String.format(
            "%n--- Pod ---%n yospaceId:%s PodItems: %d linear, %d nonlinear, %d display%n", yospaceId,
            linearItem == null ? 0 : 1,
            nonLinearItem == null ? 0 : 1,
            displayItem == null ? 0 : 1));

        sb.append(linearItem == null ? "" : linearItem.toString());
        sb.append(nonLinearItem == null ? "" : nonLinearItem.toString());
        sb.append(displayItem == null ? "" : displayItem.toString());

        return sb.toString();
    }
}
