package com.yospace.admanagement;

import android.annotation.SuppressLint;

import org.json.JSONObject;

import util.TimeUtils;

/**
 * An action applied to an ad break, parsed from JSON.
 */
public final class AdAction implements Validatable {

    public long getDuration() {
        return this.duration;
    }

    /**
     * An enumerated type containing permitted ad break actions.
     */
    enum ActionType {
        /**
         * Remove pod from timeline.
         */
        REMOVE_POD,
        /**
         * Truncate break.
         */
        TRUNCATE_BREAK,
        /**
         * Recalibrate break.
         */
        RECALIBRATE_BREAK,
        /**
         * Invalid action.
         */
        UNKNOWN_ACTION;

        static ActionType getActionType(String action) {

            // A null action would throw here. createAction passes optString's result, which is ""
            // when the key is absent and so maps to UNKNOWN_ACTION.
            switch (action) {
                case "truncateBreak":
                    return TRUNCATE_BREAK;

                case "removePod":
                    return REMOVE_POD;

                case "recalibrateBreak":
                    return RECALIBRATE_BREAK;

                default:
                    return UNKNOWN_ACTION;
            }
        }
    }

    /**
     * The action to perform.
     */
    final ActionType type;
    /**
     * A duration keyed to the action.
     */
    final long duration;
    /**
     * A YS identifier keyed to the action.
     */
    String yospaceId;
    /**
     * An offset from the start of the ad break.
     */
    long timeOffset = -1L;

    /**
     * Ctor.
     *
     * @param type A valid ActionType.
     * @param duration The time, in milliseconds, for the action duration.
     * @param id A YS identifier.
     */
    AdAction(ActionType type, long duration, String id) {

        this.type = type;
        this.duration = duration;
        this.yospaceId = id;
    }

    public static AdAction createAction(JSONObject json) {

        if (null == json) {
            return null;
        }

        String type = json.optString("type");
        String duration = json.optString("duration");
        String yospaceId = json.optString("yospaceId");

        // An invalid action is returned as null rather than thrown.
        AdAction action = new AdAction(ActionType.getActionType(type),
                TimeUtils.timeStringtoMillis(duration), yospaceId);

        return action.isValid() ? action : null;
    }

    long getTimeOffset() {
        return this.timeOffset;
    }

    ActionType getType() {
        return this.type;
    }

    String getYospaceId() {
        return this.yospaceId;
    }

    @Override
    public boolean isValid() {
        // Truncate and recalibrate need a positive duration. Remove-pod is valid with any
        // duration, and an unknown action is never valid.
        if (ActionType.TRUNCATE_BREAK.equals(this.type)
                || ActionType.RECALIBRATE_BREAK.equals(this.type)) {
            return this.duration > 0;
        }
        return !ActionType.UNKNOWN_ACTION.equals(this.type);
    }

    @Override
    @SuppressLint("DefaultLocale")
    public String toString() {

        StringBuilder sb = new StringBuilder();
        sb.append(String.format("%n--- Action ---%n Id:%s type:%s",
                new Object[]{this.yospaceId, this.type.toString()}));

        if (this.type != ActionType.REMOVE_POD) {
            sb.append(", duration:")
                    .append(this.duration);
        }

        // -1 marks an unset offset, the value actions built by createAction keep.
        if (this.timeOffset != -1L) {
            sb.append(", timeOffset:")
                    .append(this.timeOffset);
        }

        return sb.append("\n").toString();
    }

    /**
     * Always builds a truncate action, with a null yospaceId.
     */
    AdAction(long timeOffset, long duration) {
        this.timeOffset = timeOffset;
        this.duration = duration;
        this.type = ActionType.TRUNCATE_BREAK;
    }
}
