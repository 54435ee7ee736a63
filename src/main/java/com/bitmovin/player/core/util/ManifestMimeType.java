/*
 * Maps each manifest format to a MIME type string, and nested enums do the same for audio, video
 * and text. Every enum's toString returns that string, so printing or concatenating a constant
 * yields the MIME type, not the constant name.
 */
package com.bitmovin.player.core.util;

public enum ManifestMimeType {
    Json("application/json"),
    Dash("application/dash+xml"),
    Hls("application/x-mpegURL"),
    /**
     * name() and valueOf still use the constant names, such as SmoothStreaming, not the MIME
     * strings. Looking up a constant by MIME type therefore needs a search over values().
     */
    SmoothStreaming("application/vnd.ms-sstr+xml");

    private final String mimeType;

    public enum AudioMimeType {
        Mp4("audio/mp4"),
        Mpeg("audio/mpeg");

        private final String mimeType;

        AudioMimeType(String mimeType) {
            this.mimeType = mimeType;
        }

        public final String getMimeType() {
            return this.mimeType;
        }

        @Override
        public String toString() {
            return this.mimeType;
        }
    }

    public enum TextMimeType {
        WebVtt("text/vtt");

        private final String mimeType;

        TextMimeType(String mimeType) {
            this.mimeType = mimeType;
        }

        public final String getMimeType() {
            return this.mimeType;
        }

        @Override
        public String toString() {
            return this.mimeType;
        }
    }

    public enum VideoMimeType {
        Mp4("video/mp4"),
        WebM("video/webm"),
        /**
         * H263 maps to the container type video/3gpp, not to a codec-specific string.
         */
        H263("video/3gpp");

        private final String mimeType;

        VideoMimeType(String mimeType) {
            this.mimeType = mimeType;
        }

        public final String getMimeType() {
            return this.mimeType;
        }

        @Override
        public String toString() {
            return this.mimeType;
        }
    }

    ManifestMimeType(String mimeType) {
        this.mimeType = mimeType;
    }

    public final String getMimeType() {
        return this.mimeType;
    }

    @Override
    public String toString() {
        return this.mimeType;
    }
}
