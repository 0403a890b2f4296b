/*
 * Keeps a list of followed artists as one JSON string in a private SharedPreferences file. Each
 * public call is synchronized on the class and parses the stored string fresh, so every
 * read-modify-write sequence runs without another one interleaving. Entries are matched by id, and
 * ids of zero or below are never added or reported. Callers always receive new Term objects rather
 * than the parsed ones. A missing or unparsable value reads as an empty list.
 */
package com.bridelix.app.util;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.bridelix.app.data.model.Term;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/** Stores the user's followed artists as JSON in shared preferences. */
public final class FollowedArtistStore {

    private static final String PREFS = "shaba_followed_artists";
    private static final String KEY_ARTISTS = "artists";
    private static final Gson GSON = new Gson();
    private static final Type LIST_TYPE = new TypeToken<ArrayList<Term>>() {}.getType();

    private FollowedArtistStore() {
    }

    /**
     * Null entries and entries with a non-positive id are dropped. Changing the returned objects
     * has no effect on storage until they go through toggle or updateIfFollowed.
     */
    public static synchronized List<Term> getAll(Context context) {
        List<Term> stored = read(context);
        List<Term> copies = new ArrayList<>();
        for (Term artist : stored) {
            if (artist != null && artist.getId() > 0) copies.add(copyOf(artist));
        }
        return copies;
    }

    public static synchronized boolean isFollowed(Context context, long artistId) {
        if (artistId <= 0) return false;
        for (Term artist : read(context)) {
            if (artist != null && artist.getId() == artistId) return true;
        }
        return false;
    }

    /** Returns true when the artist is followed and false when the artist was unfollowed. */
    public static synchronized boolean toggle(Context context, Term artist) {
        // A null artist or a non-positive id returns false without writing, which is the same
        // result as an unfollow.
        if (artist == null || artist.getId() <= 0) return false;
        ArrayList<Term> artists = read(context);
        // The list is scanned from the end and only the first match found there is removed, so a
        // duplicate id earlier in the list would stay.
        for (int index = artists.size() - 1; index >= 0; index--) {
            Term existing = artists.get(index);
            if (existing != null && existing.getId() == artist.getId()) {
                artists.remove(index);
                write(context, artists);
                return false;
            }
        }
        // A newly followed artist goes to the front, so the stored order is newest first.
        artists.add(0, copyOf(artist));
        write(context, artists);
        return true;
    }

    /** Merges the non-empty fields of the given artist into the stored copy, if it is followed. */
    public static synchronized void updateIfFollowed(Context context, Term artist) {
        if (artist == null || artist.getId() <= 0) return;
        ArrayList<Term> artists = read(context);
        // Only the first entry with a matching id is merged. If the artist is not followed,
        // nothing is written.
        for (int index = 0; index < artists.size(); index++) {
            Term existing = artists.get(index);
            if (existing == null || existing.getId() != artist.getId()) continue;
            artists.set(index, merge(existing, artist));
            write(context, artists);
            return;
        }
    }

    /**
     * Text fields are replaced only by values with non-blank text, and count and parent only by
     * values above zero. For example, a latest name of "  " with count 12 keeps the stored name
     * and sets the count to 12.
     */
    private static Term merge(Term existing, Term latest) {
        Term merged = copyOf(existing);
        if (hasText(latest.getName())) merged.setName(latest.getName());
        if (hasText(latest.getSlug())) merged.setSlug(latest.getSlug());
        if (hasText(latest.getDescription())) merged.setDescription(latest.getDescription());
        if (latest.getCount() > 0) merged.setCount(latest.getCount());
        if (latest.getParent() > 0) merged.setParent(latest.getParent());
        if (hasText(latest.getUrl())) merged.setUrl(latest.getUrl());
        if (hasText(latest.getImage())) merged.setImage(latest.getImage());
        return merged;
    }

    private static boolean hasText(String value) {
        return value != null && !value.trim().isEmpty();
    }

    private static ArrayList<Term> read(Context context) {
        if (context == null) return new ArrayList<>();
        String json = context.getApplicationContext()
                .getSharedPreferences(PREFS, Context.MODE_PRIVATE)
                .getString(KEY_ARTISTS, "");
        // Missing, blank and malformed JSON all read as an empty list, so the next write replaces
        // the unreadable value with the current list.
        if (json == null || json.trim().isEmpty()) return new ArrayList<>();
        try {
            ArrayList<Term> parsed = GSON.fromJson(json, LIST_TYPE);
            return parsed == null ? new ArrayList<>() : parsed;
        } catch (Exception ignored) {
            return new ArrayList<>();
        }
    }

    private static void write(Context context, List<Term> artists) {
        if (context == null) return;
        // apply() updates the in-memory preferences at once and writes to disk in the background,
        // so a read right after this call already sees the new list.
        context.getApplicationContext()
                .getSharedPreferences(PREFS, Context.MODE_PRIVATE)
                .edit()
                .putString(KEY_ARTISTS, GSON.toJson(artists, LIST_TYPE))
                .apply();
    }

    private static Term copyOf(Term source) {
        Term copy = new Term();
        copy.setId(source.getId());
        copy.setName(source.getName());
        copy.setSlug(source.getSlug());
        copy.setDescription(source.getDescription());
        copy.setCount(source.getCount());
        copy.setParent(source.getParent());
        copy.setUrl(source.getUrl());
        copy.setImage(source.getImage());
        return copy;
    }
}
