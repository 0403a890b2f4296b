/*
 * One audio file of a track: its quality tag ("128" or "320", kbps), where it is served and its
 * MIME type, which the player passes on so the format need not be guessed.
 */
package com.bridelix.app.data.model;

import com.google.gson.annotations.SerializedName;

public class AudioFile {
    private String quality;
    private String url;
    @SerializedName("mime_type")
    private String mimeType;

    public String getQuality() {
        return quality;
    }

    public String getUrl() {
        return url;
    }

    public String getMimeType() {
        return mimeType;
    }
}
