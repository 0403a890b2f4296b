/*
 * Holds the string constants shared across the app: a preferences file name with one key and its
 * default, a set of mode values, two filter type values, and a set of extra keys. Every member is
 * a compile-time constant, so it is inlined wherever it is used.
 */
package com.bridelix.app;

public final class AppConstants {
    public static final String PREFS_NAME = "shaba_settings";
    public static final String PREF_QUALITY = "preferred_quality";
    /**
     * The default quality is stored as a string, not a number, so code reading it must parse it.
     */
    public static final String DEFAULT_QUALITY = "320";

    public static final String MODE_CATEGORIES = "categories";
    public static final String MODE_ARTISTS = "artists";
    public static final String MODE_FAVORITES = "favorites";
    public static final String MODE_HISTORY = "history";
    public static final String MODE_DOWNLOADS = "downloads";
    public static final String MODE_PLAYLIST = "playlist";

    public static final String FILTER_ARTIST = "artist";
    public static final String FILTER_CATEGORY = "category";

    public static final String EXTRA_MODE = "mode";
    public static final String EXTRA_TITLE = "page_title";
    public static final String EXTRA_PLAYLIST_FOLDER = "playlist_folder";
    public static final String EXTRA_FILTER_TYPE = "filter_type";
    public static final String EXTRA_FILTER_VALUE = "filter_value";
    public static final String EXTRA_TERM_ID = "term_id";
    public static final String EXTRA_TERM_SLUG = "term_slug";
    public static final String EXTRA_TERM_COUNT = "term_count";
    public static final String EXTRA_TERM_IMAGE = "term_image";
    public static final String EXTRA_RETURN_TO_HOME = "return_to_home_after_back";
    public static final String EXTRA_TRACK_ID = "track_id";
    public static final String EXTRA_TRACK_JSON = "track_json";
    public static final String EXTRA_QUEUE_JSON = "queue_json";
    public static final String EXTRA_QUEUE_INDEX = "queue_index";

    /**
     * The private constructor stops instantiation, since the class holds only static constants.
     */
    private AppConstants() {
    }
}
