/*
 * Tests Track as Gson builds it from JSON literals, which use unquoted names and single quotes
 * that Gson's default reader accepts. The first test covers which post an item belongs to and when
 * it can play, also after a toJson and fromJson round trip; the second covers the fallbacks for
 * title, artist and cover.
 */
package com.bridelix.app.data.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TrackTest {
    /**
     * A plain Gson with no adapters, so the JSON names must match Track's serialized field names.
     */
    private static final Gson GSON = new Gson();

    private static Track track(String json) {
        return GSON.fromJson(json, Track.class);
    }

    /** A collection item's comments and details belong to its post; a track plays only with an audio URL, also after a Gson round trip. */
    @Test
    public void contentPostAndPlayable() {
        // The item's own id 9001 differs from source_post_id 163, so the expected value shows
        // which of the two wins.
        Track item = track("{id:9001,source_post_id:163,position:2,audio_files:[{quality:'320',url:'https://h/a.wav'}]}");
        assertEquals(163L, item.contentPostId());
        // With source_post_id 0 the track's own id, 101, is used instead.
        assertEquals(101L, track("{id:101,source_post_id:0}").contentPostId());
        assertTrue(item.isPlayable());
        assertFalse(track("{id:1}").isPlayable());
        assertFalse(track("{id:1,audio_files:[]}").isPlayable());
        // Neither entry has a usable URL: the first has none and the second only a blank one, so
        // blank counts as missing.
        assertFalse(track("{id:1,audio_files:[{quality:'128'},{quality:'320',url:' '}]}").isPlayable());
        // A null entry in the list is skipped and does not hide the playable one after it.
        assertTrue(track("{id:1,audio_files:[null,{quality:'128',url:'https://h/b.wav'}]}").isPlayable());

        // Serializing and parsing again must keep source_post_id and position, so the names Gson
        // writes are the names it reads.
        Track again = track(GSON.toJson(item));
        assertEquals(163L, again.contentPostId());
        assertEquals(2, again.getPosition());
        assertTrue(again.isPlayable());
    }

    /** Title, artist and cover fall back to a label, another credited artist, the artist's image or null. */
    @Test
    public void displayFallbacks() {
        Track full = track("{title:' شب من ',cover:'c.png',artist:{name:' آرش ',image:'a.png'}}");
        // Surrounding spaces are trimmed from title and artist name.
        assertEquals("شب من", full.displayTitle());
        assertEquals("آرش", full.artistName());
        assertEquals("c.png", full.coverUrl());

        // A title of only spaces reads as the untitled label, an empty cover falls back to the
        // artist's image, and an empty artist name falls through to the first credited artist with
        // a name, skipping the empty one.
        Track credited = track("{title:'  ',cover:'',artist:{name:'',image:'a.png'},artists:[{name:''},{name:'سینا'}]}");
        assertEquals("بدون عنوان", credited.displayTitle());
        assertEquals("سینا", credited.artistName());
        assertEquals("a.png", credited.coverUrl());

        Track bare = track("{id:5}");
        assertEquals("بدون عنوان", bare.displayTitle());
        assertEquals("خواننده نامشخص", bare.artistName());
        // With no cover and no artist there is no image to fall back on, so null is returned.
        assertNull(bare.coverUrl());
    }
}
