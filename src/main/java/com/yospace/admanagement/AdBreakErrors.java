package com.yospace.admanagement;

import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * Container class to hold error messages with timestamps.
 */
public class AdBreakErrors extends TimestampedEventList
{

    /**
     * An AdBreakError.
     */
    public static class BreakError extends TimestampedEventList.TimestampedEvent {

        private final String message;
        private final String errorDetail;

        public BreakError(String breakId, String message) {
            // The public form uses the message as the detail too, so only the break id prefix
            // tells the two apart.
            this(breakId, message, message);
        }

        BreakError(String breakId, String message, String errorDetail) {
            this.message = message;
            // A null or empty break id appears as "none". For example, a null id with message "x"
            // gives the detail "(Break Id: none) x".
            final String id = ((breakId == null) || breakId.isEmpty()) ? "none" : breakId;
            this.errorDetail = "(Break Id: " + id + ") " + errorDetail;
        }

        /**
         * @return String representing the error detail, prepended with break-id.
         */
        public String getErrorDetail() {
            return errorDetail;
        }

        /**
         * @return String representing the error message, without the break-id.
         */
        public String getMessage() {
            return message;
        }

        /**
         * @return String representing this error as parseable JSON.
         */
        @Override
        public String toJsonString() {
            // The JSON has three keys, utcTimestamp, message and errorDetail, and errorDetail
            // carries the break id prefix.
            Map<String, String> map = new LinkedHashMap<String, String>();
            map.put("utcTimestamp", this.getUtcTimestamp());
            map.put("message", this.getMessage());
            map.put("errorDetail", this.getErrorDetail());
            JSONObject jsonObject = new JSONObject(map);
            return jsonObject.toString();
        }
    }
}
