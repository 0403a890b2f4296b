/*
 * Hosts four bottom-navigation sections in one fragment container under a shared top bar with a
 * search field and a theme toggle. showSection is the one path that swaps the fragment, records
 * selectedItem, syncs the navigation bar and restyles the top bar; the back callback, the
 * navigation listener and a flagged new intent all go through it, while restored state mirrors it
 * without rebuilding. Searches go to the current fragment when it implements SearchableSection,
 * and to a separate search screen otherwise. Public open, play and download methods let hosted
 * fragments start track, category and artist screens or playback through the base activity.
 */
package com.bridelix.app.ui.main;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.EditorInfo;

import androidx.activity.OnBackPressedCallback;
import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import com.bridelix.app.R;
import com.bridelix.app.data.model.Term;
import com.bridelix.app.data.model.Track;
import com.bridelix.app.databinding.ActivityMainBinding;
import com.bridelix.app.ui.artists.ArtistsFragment;
import com.bridelix.app.ui.base.BasePlayerActivity;
import com.bridelix.app.ui.categories.CategoriesFragment;
import com.bridelix.app.ui.home.HomeFragment;
import com.bridelix.app.ui.more.MoreFragment;
import com.bridelix.app.ui.search.SearchActivity;
import com.bridelix.app.ui.tracks.FilteredTracksActivity;
import com.bridelix.app.util.AudioUtils;
import com.bridelix.app.util.EdgeToEdgeHelper;
import com.bridelix.app.util.SettingsManager;

import java.util.List;

public class MainActivity extends BasePlayerActivity {
    /**
     * Bundle key for selectedItem, written in onSaveInstanceState and read back in onCreate.
     */
    private static final String STATE_SELECTED_ITEM = "selected_item";

    private ActivityMainBinding binding;
    /**
     * Set while this code itself changes the selected navigation item, so the item-selected
     * listener that this triggers returns early and does not build a second fragment.
     */
    private boolean changingSection;
    /**
     * The section last shown; it starts at home, and back handling and saved state both read it.
     */
    private int selectedItem = R.id.navHome;

    private final OnBackPressedCallback backPressedCallback = new OnBackPressedCallback(true) {
        @Override
        public void handleOnBackPressed() {
            // Back from any other section returns to home first; only a back press on home asks
            // whether to leave.
            if (selectedItem != R.id.navHome) {
                showSection(R.id.navHome);
                return;
            }

            showExitDialog();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityMainBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        // Registered with this activity as lifecycle owner, so the dispatcher drops the callback
        // when the activity is destroyed.
        getOnBackPressedDispatcher().addCallback(this, backPressedCallback);
        EdgeToEdgeHelper.enableMain(this, binding.getRoot());
        bindMiniPlayer(binding.getRoot());

        binding.btnTheme.setOnClickListener(v -> SettingsManager.toggleTheme(MainActivity.this));
        binding.editSearch.setOnEditorActionListener((v, actionId, event) -> {
            // Accepts either the keyboard's search action or an Enter key event; any other action
            // returns false, so the field handles it as usual.
            if (actionId != EditorInfo.IME_ACTION_SEARCH
                    && (event == null || event.getKeyCode() != KeyEvent.KEYCODE_ENTER)) {
                return false;
            }
            submitSearch(binding.editSearch.getText().toString().trim());
            return true;
        });

        binding.bottomNavigation.setOnItemSelectedListener(item -> {
            if (changingSection) return true;
            showSection(item.getItemId());
            return true;
        });
        // Reselecting the current item does not rebuild the section; on home it only scrolls the
        // list back to the top.
        binding.bottomNavigation.setOnItemReselectedListener(item -> {
            Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.fragmentContainer);
            if (fragment instanceof HomeFragment) {
                ((HomeFragment) fragment).scrollToTop();
            }
        });

        updateThemeIcon();
        // A fresh start builds the home section; after recreation the fragment manager already
        // holds the earlier fragment, so only the saved id, the navigation highlight and the top
        // bar are restored, with the flag stopping a rebuild.
        if (savedInstanceState == null) {
            showSection(R.id.navHome);
        } else {
            selectedItem = savedInstanceState.getInt(STATE_SELECTED_ITEM, R.id.navHome);
            changingSection = true;
            binding.bottomNavigation.setSelectedItemId(selectedItem);
            changingSection = false;
            updateTopBar(selectedItem);
        }
    }

    private void showSection(int itemId) {
        Fragment fragment;
        if (itemId == R.id.navArtists) {
            fragment = new ArtistsFragment();
        } else if (itemId == R.id.navCategories) {
            fragment = new CategoriesFragment();
        } else if (itemId == R.id.navLibrary) {
            fragment = new MoreFragment();
        } else {
            // Any id not matched above, home included, falls back to home, so selectedItem always
            // names a section that exists.
            itemId = R.id.navHome;
            fragment = new HomeFragment();
        }
        selectedItem = itemId;
        // Touches the bar only when it is out of sync, as after back from the artists section; the
        // flag stops the listener call this causes from replacing the fragment a second time.
        if (binding.bottomNavigation.getSelectedItemId() != itemId) {
            changingSection = true;
            binding.bottomNavigation.setSelectedItemId(itemId);
            changingSection = false;
        }
        // Clears any query typed for the earlier section, since the hint and the search target
        // change with the switch.
        binding.editSearch.setText("");
        getSupportFragmentManager().beginTransaction().replace(R.id.fragmentContainer, fragment).commit();
        updateTopBar(itemId);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        // The extra brings an already running instance back to home; without it the current
        // section is kept.
        if (intent.getBooleanExtra("return_to_home_after_back", false)) {
            showSection(R.id.navHome);
        }
    }

    private void showExitDialog() {
        // Keeps a dialog window from being attached to an activity that is ending.
        if (isFinishing() || isDestroyed()) return;
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_exit, null, false);
        AlertDialog dialog = new MaterialAlertDialogBuilder(this)
                .setView(view)
                .create();
        view.findViewById(R.id.btnExitNo).setOnClickListener(v -> dialog.dismiss());
        view.findViewById(R.id.btnExitYes).setOnClickListener(v -> {
            dialog.dismiss();
            // finishAffinity closes this activity and the activities below it in the task that
            // share its affinity, not only this screen.
            finishAffinity();
        });
        view.findViewById(R.id.btnExitRate).setOnClickListener(v -> {
            dialog.dismiss();
            rateAppInMarket();
        });
        // Sizing waits for show, when the dialog window exists: a transparent background lets the
        // custom layout draw its own shape, and the width is 90% of the screen capped at 420dp,
        // e.g. at density 2.0 on a 1080 px screen 972 px is capped to 840 px.
        dialog.setOnShowListener(dialogInterface -> {
            Window window = dialog.getWindow();
            if (window == null) return;
            window.setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
            int maxPixels = (int) (420 * getResources().getDisplayMetrics().density);
            int width = Math.min((int) (getResources().getDisplayMetrics().widthPixels * 0.9f), maxPixels);
            window.setLayout(width, android.view.ViewGroup.LayoutParams.WRAP_CONTENT);
        });
        dialog.show();
    }

    private void rateAppInMarket() {
        String packageName = getPackageName();
        // Tries the store app's own URI scheme first; if no activity handles it, startActivity
        // throws and the catch opens the store's web page for the same package name.
        try {
            String marketUrl = "myket://comment?id=" + packageName;
            Intent myketIntent = new Intent();
            myketIntent.setAction(Intent.ACTION_VIEW);
            myketIntent.setData(Uri.parse(marketUrl));
            startActivity(myketIntent);
        } catch (Exception ignored) {
            startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("https://myket.ir/app/" + packageName)));
        }
    }

    private void updateThemeIcon() {
        // Shows the sun icon while the saved theme is "dark" and the moon icon for any other
        // value.
        binding.btnTheme.setImageResource("dark".equals(SettingsManager.theme(this))
                ? R.drawable.ic_sun
                : R.drawable.ic_moon);
    }

    private void updateTopBar(int itemId) {
        // The library section swaps the search card and the theme button for a plain title and a
        // different bar colour; every other section keeps search visible.
        boolean library = itemId == R.id.navLibrary;
        binding.topBar.setBackgroundResource(library
                ? R.color.top_bar_background
                : R.color.surface);
        binding.searchCard.setVisibility(library ? View.GONE : View.VISIBLE);
        binding.btnTheme.setVisibility(library ? View.GONE : View.VISIBLE);
        binding.txtLibraryTitle.setVisibility(library ? View.VISIBLE : View.GONE);

        if (itemId == R.id.navArtists) {
            binding.editSearch.setHint(R.string.search_artist);
        } else if (itemId == R.id.navCategories) {
            binding.editSearch.setHint(R.string.search_category);
        } else {
            binding.editSearch.setHint(R.string.search_hint);
        }
    }

    private void submitSearch(String query) {
        // Queries shorter than two characters after trimming are ignored, so an empty or
        // one-letter search does nothing.
        if (query.length() < 2) return;
        Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.fragmentContainer);
        // A section that implements SearchableSection handles the query in place; otherwise the
        // query goes to SearchActivity as the initial_query extra.
        if (fragment instanceof SearchableSection) {
            ((SearchableSection) fragment).submitSearch(query);
            return;
        }
        Intent intent = new Intent(this, SearchActivity.class);
        intent.putExtra("initial_query", query);
        startActivity(intent);
    }

    public void openTrack(Track track) {
        // A null track is ignored instead of opening details.
        if (track != null) openTrackDetails(track);
    }

    public void openTrack(List<Track> queue, int position) { openTrackDetails(queue, position); }

    public void playTrackList(List<Track> queue, int position) {
        playTracks(queue, position, AudioUtils.preferredQuality(this));
    }

    public void downloadTrack(Track track) {
        requestDownload(track, AudioUtils.findPreferred(track, AudioUtils.preferredQuality(this)));
    }

    public void openCategory(String slug, String title) {
        // The category screen is keyed by slug, with the title passed along for display.
        Intent intent = new Intent(this, FilteredTracksActivity.class);
        intent.putExtra("filter_type", "category");
        intent.putExtra("filter_value", slug);
        intent.putExtra("page_title", title);
        startActivity(intent);
    }

    public void openArtist(Term term) {
        // Artists without a positive id are ignored, since that id becomes the filter value.
        if (term == null || term.getId() <= 0) return;
        Intent intent = new Intent(this, FilteredTracksActivity.class);
        intent.putExtra("filter_type", "artist");
        // filter_value carries the id as text, while term_id repeats it as a long next to the
        // other term fields.
        intent.putExtra("filter_value", String.valueOf(term.getId()));
        intent.putExtra("page_title", term.getName());
        intent.putExtra("term_id", term.getId());
        intent.putExtra("term_slug", term.getSlug());
        intent.putExtra("term_image", term.getImage());
        intent.putExtra("term_count", term.getCount());
        startActivity(intent);
    }

    /**
     * Builds a Term holding only the id and name, so the other term extras carry whatever Term
     * holds by default; an id of 0 or less still ends without opening anything.
     */
    public void openArtist(long id, String name) {
        Term term = new Term();
        term.setId(id);
        term.setName(name);
        openArtist(term);
    }

    @Override
    protected void onSaveInstanceState(@NonNull Bundle outState) {
        // Written before super so the value is in the bundle the framework saves.
        outState.putInt(STATE_SELECTED_ITEM, selectedItem);
        super.onSaveInstanceState(outState);
    }
}
