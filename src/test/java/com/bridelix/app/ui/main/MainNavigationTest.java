/*
 * Checks MainActivity's section switching, back handling, exit dialog, search box and theme
 * toggle. The bottom tabs swap the fragment in fragmentContainer and either set the search hint or
 * hide the search card. Back leads from another section to Home, and from Home to the exit dialog.
 * section() and back() both call waitFor before reading state, so posted fragment and dialog work
 * is given the chance to run.
 */
package com.bridelix.app.ui.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageButton;

import androidx.fragment.app.Fragment;

import com.bridelix.app.R;
import com.bridelix.app.TestHost;
import com.bridelix.app.ui.artists.ArtistsFragment;
import com.bridelix.app.ui.categories.CategoriesFragment;
import com.bridelix.app.ui.home.HomeFragment;
import com.bridelix.app.ui.more.MoreFragment;
import com.bridelix.app.ui.search.SearchActivity;
import com.bridelix.app.util.SettingsManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class MainNavigationTest {
    @Before
    public void setUp() throws Exception {
        TestHost.stub();
        TestHost.bindPlaybackService();
    }

    @After
    public void tearDown() throws Exception {
        TestHost.endBackgroundWork();
    }

    private static Fragment section(MainActivity activity) throws Exception {
        // Waits on a condition that already holds, so whatever waitFor runs before checking
        // happens before the fragment is looked up.
        TestHost.waitFor(() -> true);
        return activity.getSupportFragmentManager().findFragmentById(R.id.fragmentContainer);
    }

    private static Dialog back(MainActivity activity) throws Exception {
        activity.getOnBackPressedDispatcher().onBackPressed();
        TestHost.waitFor(() -> true);
        // Returns the latest dialog shown, or null when none has been shown yet, as after the
        // first back from Library.
        return ShadowDialog.getLatestDialog();
    }

    /** The four sections, back to home then the exit dialog (rate, stay, exit), and the search box. */
    @Test
    public void sectionsBackExitDialogAndSearchBox() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        EditText search = activity.findViewById(R.id.editSearch);
        assertTrue(section(activity) instanceof HomeFragment);
        activity.findViewById(R.id.navArtists).performClick();
        assertTrue(section(activity) instanceof ArtistsFragment);
        // Artists and Categories each set their own hint on the shared search box.
        assertEquals(activity.getString(R.string.search_artist), search.getHint().toString());
        activity.findViewById(R.id.navCategories).performClick();
        assertTrue(section(activity) instanceof CategoriesFragment);
        assertEquals(activity.getString(R.string.search_category), search.getHint().toString());
        activity.findViewById(R.id.navLibrary).performClick();
        assertTrue(section(activity) instanceof MoreFragment);
        // The Library hides the search card and shows its own title instead.
        assertEquals(View.GONE, activity.findViewById(R.id.searchCard).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.txtLibraryTitle).getVisibility());

        // Back from Library returns to Home without any dialog.
        assertNull(back(activity));
        assertTrue(section(activity) instanceof HomeFragment);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.searchCard).getVisibility());

        search.setText(" د ");
        // A single letter padded with spaces starts nothing, while the two-letter query next
        // starts SearchActivity with the query in initial_query.
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertNull(shadowOf(activity).getNextStartedActivity());
        search.setText("دل");
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(SearchActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("دل", started.getStringExtra("initial_query"));

        Dialog dialog = back(activity);
        // Rate dismisses the dialog and opens the store's comment page.
        dialog.findViewById(R.id.btnExitRate).performClick();
        assertFalse(dialog.isShowing());
        assertEquals("myket://comment?id=com.bridelix.app", shadowOf(activity).getNextStartedActivity().getDataString());
        dialog = back(activity);
        // No dismisses the dialog and leaves the activity running; Yes, on a fresh dialog,
        // finishes it.
        dialog.findViewById(R.id.btnExitNo).performClick();
        assertFalse(dialog.isShowing() || activity.isFinishing());
        back(activity).findViewById(R.id.btnExitYes).performClick();
        assertTrue(activity.isFinishing());
    }

    /** The theme button switches dark to light; the recreated screen keeps its section and shows the moon. */
    @Test
    public void themeToggleRecreatesOnTheSameSection() throws Exception {
        TestHost.forgetEarlierActivities();
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity activity = controller.get();
        ImageButton theme = activity.findViewById(R.id.btnTheme);
        // The sun icon shows while the dark theme is on.
        assertEquals(R.drawable.ic_sun, shadowOf(theme.getDrawable()).getCreatedFromResId());
        activity.findViewById(R.id.navCategories).performClick();
        theme.performClick();
        // The theme click recreates the activity, and the controller then returns a new instance.
        TestHost.waitFor(() -> controller.get() != activity);
        MainActivity recreated = controller.get();
        assertEquals("light", SettingsManager.theme(recreated));
        // The recreated screen opens on Categories, the section shown before the switch, and keeps
        // that section's hint.
        assertTrue(section(recreated) instanceof CategoriesFragment);
        ImageButton newTheme = recreated.findViewById(R.id.btnTheme);
        assertEquals(R.drawable.ic_moon, shadowOf(newTheme.getDrawable()).getCreatedFromResId());
        assertEquals(recreated.getString(R.string.search_category), ((EditText) recreated.findViewById(R.id.editSearch)).getHint().toString());
        // Takes the recreated activity through to destroy.
        controller.pause().stop().destroy();
    }
}
