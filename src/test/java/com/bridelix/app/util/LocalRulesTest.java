/*
 * Robolectric tests of the app's on-device state: LocalRepository favourites and history,
 * SettingsManager's theme, and CacheStore's offline copies. Repository reads reply through
 * callbacks, so answer turns each callback into a return value by waiting until it delivers a
 * value that is not null. Tracks are built from JSON holding only an id, which is the only field
 * the tests compare.
 */
package com.bridelix.app.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import androidx.appcompat.app.AppCompatDelegate;

import com.bridelix.app.TestHost;
import com.bridelix.app.data.local.LocalRepository;
import com.bridelix.app.data.model.Track;
import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.Consumer;

@RunWith(RobolectricTestRunner.class)
public class LocalRulesTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /** Favourites and history hold each track once, newest first, last beyond one repository, and are removed or cleared. */
    @Test
    public void favouritesAndHistoryRoundTrip() throws Exception {
        Track first = track(1), second = track(2);
        LocalRepository repository = new LocalRepository(app);
        repository.addFavorite(first, "128", () -> { });
        repository.addFavorite(second, "320", () -> { });
        repository.addHistory(first, "128");
        repository.addHistory(second, "128");
        // Track 1 is added to history again last, so history reads 1 then 2, with no second entry
        // for 1.
        repository.addHistory(first, "320");
        LocalRepository later = new LocalRepository(app);
        assertEquals(Arrays.asList(2L, 1L), ids(answer(later::loadFavorites)));
        assertEquals(Arrays.asList(1L, 2L), ids(answer(later::loadHistory)));
        later.removeFavorite(2, () -> { });
        // Boolean.FALSE is not null, so answer stops waiting as soon as the callback replies.
        assertFalse(answer(result -> later.isFavorite(2, result)));
        assertTrue(answer(result -> later.isFavorite(1, result)));
        later.clearHistory(() -> { });
        assertTrue(answer(later::loadHistory).isEmpty());
        assertEquals(Arrays.asList(1L), ids(answer(later::loadFavorites)));
    }

    /** The theme is dark, light or system, dark for any other value; the button toggles dark and light; each sets AppCompat's night mode. */
    @Test
    public void themeValues() {
        TestHost.forgetEarlierActivities();
        // No theme has been stored yet, so this checks the default.
        assertEquals("dark", SettingsManager.theme(app));
        SettingsManager.setTheme(app, "system");
        assertEquals(AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM, AppCompatDelegate.getDefaultNightMode());
        // Toggling from system goes to dark.
        SettingsManager.toggleTheme(app);
        assertEquals("dark", SettingsManager.theme(app));
        assertEquals(AppCompatDelegate.MODE_NIGHT_YES, AppCompatDelegate.getDefaultNightMode());
        // Toggling from dark goes to light, which is night mode NO.
        SettingsManager.toggleTheme(app);
        assertEquals(AppCompatDelegate.MODE_NIGHT_NO, AppCompatDelegate.getDefaultNightMode());
        SettingsManager.setTheme(app, "sepia");
        assertEquals("dark", SettingsManager.theme(app));
        assertEquals(AppCompatDelegate.MODE_NIGHT_YES, AppCompatDelegate.getDefaultNightMode());
    }

    /** An offline copy reads back as stored; a missing key or a copy of another shape reads as null. */
    @Test
    public void cacheRoundTrip() {
        CacheStore.put(app, "track_detail_7", track(7));
        // The second put on the same key replaces the first, so the read below gives id 8.
        CacheStore.put(app, "track_detail_7", track(8));
        CacheStore.put(app, "home", Arrays.asList(1, 2));
        assertEquals(8, CacheStore.get(app, "track_detail_7", Track.class).getId());
        // The "home" key holds a JSON list, which cannot be read as a Track, so get gives null.
        assertNull(CacheStore.get(app, "home", Track.class));
        assertNull(CacheStore.get(app, "missing", Track.class));
    }

    private static Track track(long id) {
        // Gson sets only the id, and every other field keeps its default.
        return new Gson().fromJson("{\"id\":" + id + "}", Track.class);
    }

    private static List<Long> ids(List<Track> tracks) {
        List<Long> ids = new ArrayList<>();
        for (Track track : tracks) ids.add(track.getId());
        return ids;
    }

    /**
     * The callback stores its result in an AtomicReference, so a reply on another thread is seen
     * here. A callback that delivers null looks the same as no reply yet.
     */
    private static <T> T answer(Consumer<LocalRepository.Result<T>> call) throws Exception {
        AtomicReference<T> value = new AtomicReference<>();
        call.accept(value::set);
        TestHost.waitFor(() -> value.get() != null);
        return value.get();
    }
}
