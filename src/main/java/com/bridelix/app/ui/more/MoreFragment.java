/*
 * Builds a menu screen whose buttons are all wired in onCreateView to a navigation or outside
 * action. Three buttons open the same local-tracks screen with a different mode extra, several
 * start other screens, and the rest hand an intent to the system for mail, sharing, rating or a
 * web link. The binding is held only between onCreateView and onDestroyView.
 */
package com.bridelix.app.ui.more;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.bridelix.app.R;
import com.bridelix.app.databinding.FragmentMoreBinding;
import com.bridelix.app.ui.about.AboutActivity;
import com.bridelix.app.ui.artists.FollowedArtistsActivity;
import com.bridelix.app.ui.local.LocalTracksActivity;
import com.bridelix.app.ui.playlist.PlaylistFoldersActivity;
import com.bridelix.app.ui.settings.SettingsActivity;

public class MoreFragment extends Fragment {

    /**
     * Valid only between onCreateView and onDestroyView, and null otherwise, because the fragment
     * can outlive its view.
     */
    private FragmentMoreBinding binding;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = FragmentMoreBinding.inflate(inflater, container, false);
        // Downloads, favorites and history all reuse LocalTracksActivity and differ only by the
        // mode string passed through openLocal.
        binding.btnDownloads.setOnClickListener(v -> openLocal("downloads"));
        binding.btnFavorites.setOnClickListener(v -> openLocal("favorites"));
        binding.btnFollowedArtists.setOnClickListener(v -> startActivity(new Intent(requireContext(), FollowedArtistsActivity.class)));
        binding.btnHistory.setOnClickListener(v -> openLocal("history"));
        binding.btnPlaylist.setOnClickListener(v -> startActivity(new Intent(requireContext(), PlaylistFoldersActivity.class)));
        binding.btnSettings.setOnClickListener(v -> startActivity(new Intent(requireContext(), SettingsActivity.class)));
        binding.btnContact.setOnClickListener(v -> contact());
        binding.btnReleaseMusic.setOnClickListener(v -> openUrl("https://label.example/release-music/"));
        binding.btnRateApp.setOnClickListener(v -> rateAppInMarket());
        binding.btnShareApp.setOnClickListener(v -> shareApp());
        binding.btnTelegram.setOnClickListener(v -> openUrl("https://t.me/example_channel"));
        binding.btnAbout.setOnClickListener(v -> startActivity(new Intent(requireContext(), AboutActivity.class)));
        binding.adMore.loadAd();
        return binding.getRoot();
    }

    /**
     * Passes the mode under the extra key "mode", and the three callers use downloads, favorites
     * and history as its values.
     */
    private void openLocal(String mode) {
        Intent intent = new Intent(requireContext(), LocalTracksActivity.class);
        intent.putExtra("mode", mode);
        startActivity(intent);
    }

    /**
     * Reads the installed package's version name for the mail subject. Any lookup failure is
     * caught and returns an empty string instead of throwing, so the subject then has no version
     * after its label.
     */
    private String getVersionName() {
        try {
            return requireContext().getPackageManager().getPackageInfo(requireContext().getPackageName(), 0).versionName;
        } catch (Exception ignored) {
            return "";
        }
    }

    /**
     * Builds a mailto URI with the app name and version as a URI-encoded subject, so spaces and
     * non-Latin text survive in the query. ACTION_SENDTO with mailto data offers only apps that
     * handle that scheme.
     */
    private void contact() {
        String subject = getString(R.string.app_name) + " - نسخه " + getVersionName();
        String uriText = "mailto:support@app.example?&subject=" + Uri.encode(subject);
        Intent intent = new Intent(Intent.ACTION_SENDTO);
        intent.setData(Uri.parse(uriText));
        startActivity(Intent.createChooser(intent, getString(R.string.contact_us)));
    }

    /**
     * Tries the market app's own URI scheme first. If no app handles it, startActivity throws, and
     * the catch opens the same package's page over https instead.
     */
    private void rateAppInMarket() {
        String packageName = requireContext().getPackageName();

        try {
            String myketUrl = "myket://comment?id=" + packageName;
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(myketUrl));
            startActivity(intent);
        } catch (Exception e) {
            startActivity(new Intent(
                    Intent.ACTION_VIEW,
                    Uri.parse("https://myket.ir/app/" + packageName)
            ));
        }
    }
    /**
     * Formats the market web link into a string resource and shares it as plain text through a
     * chooser, so the user picks the target app.
     */
    private void shareApp() {
        String packageName = requireContext().getPackageName();
        String link = "https://myket.ir/app/" + packageName;
        String text = getString(R.string.share_app_message, link);

        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.app_name));
        intent.putExtra(Intent.EXTRA_TEXT, text);

        startActivity(Intent.createChooser(intent, getString(R.string.share_app)));
    }


    /**
     * Marks the intent browsable and swallows any failure to start it, so a tap with no handler
     * does nothing instead of crashing.
     */
    private void openUrl(String url) {
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            intent.addCategory(Intent.CATEGORY_BROWSABLE);
            startActivity(intent);
        } catch (Exception ignored) {
        }
    }

    @Override
    public void onDestroyView() {
        // Dropping the reference lets the destroyed view hierarchy be released while the fragment
        // itself lives on.
        binding = null;
        super.onDestroyView();
    }
}
