/*
 * A music post of the site, or one item of a collection post (an album or a pack). Items of a
 * collection carry the id of the post they came from in sourcePostId, and that post holds their
 * lyrics, details and comments. The player stores tracks as JSON with Gson in the media items'
 * extras, so everything needed to play one again lives in its fields.
 */
package com.bridelix.app.data.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class Track {
    private long id;
    private String title;
    private String permalink;
    private String cover;
    /** The primary artist; artists lists every credited one, the primary first. */
    private Term artist;
    private List<Term> artists;
    @SerializedName("audio_files")
    private List<AudioFile> audioFiles;
    /** Set only in the detail answer, so list items arrive without lyrics. */
    @SerializedName("lyrics_html")
    private String lyricsHtml;
    /** The collection post this item belongs to, or 0 for a post of its own. */
    @SerializedName("source_post_id")
    private long sourcePostId;
    /** 1-based place inside its collection, or 0 when it has none. */
    private int position;
    @SerializedName("is_collection")
    private boolean collection;
    @SerializedName("embedded_tracks")
    private List<Track> embeddedTracks;

    public long getId() {
        return id;
    }

    public String getPermalink() {
        return permalink;
    }

    public Term getArtist() {
        return artist;
    }

    public List<Term> getArtists() {
        return artists;
    }

    public List<AudioFile> getAudioFiles() {
        return audioFiles;
    }

    public String getLyricsHtml() {
        return lyricsHtml;
    }

    public long getSourcePostId() {
        return sourcePostId;
    }

    public int getPosition() {
        return position;
    }

    public boolean isCollection() {
        return collection;
    }

    public List<Track> getEmbeddedTracks() {
        return embeddedTracks;
    }

    /** The post whose details and comments this track shows: its collection post, else itself. */
    public long contentPostId() {
        return sourcePostId > 0 ? sourcePostId : id;
    }

    /** True when at least one audio file has a URL, so the track can be queued. */
    public boolean isPlayable() {
        if (audioFiles == null) return false;
        for (AudioFile file : audioFiles) {
            if (file != null && hasText(file.getUrl())) return true;
        }
        return false;
    }

    public String displayTitle() {
        return hasText(title) ? title.trim() : "بدون عنوان";
    }

    /** The primary artist's name, else the first credited name, else a generic label. */
    public String artistName() {
        if (artist != null && hasText(artist.getName())) return artist.getName().trim();
        if (artists != null) {
            for (Term credited : artists) {
                if (credited != null && hasText(credited.getName())) return credited.getName().trim();
            }
        }
        return "خواننده نامشخص";
    }

    /** The post's cover, else the primary artist's image, else null for the placeholder. */
    public String coverUrl() {
        if (hasText(cover)) return cover;
        return artist != null && hasText(artist.getImage()) ? artist.getImage() : null;
    }

    private static boolean hasText(String value) {
        return value != null && !value.trim().isEmpty();
    }
}
