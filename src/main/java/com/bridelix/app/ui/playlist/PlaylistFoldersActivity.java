/*
 * Lists playlist folders from PlaylistStore with their track counts and lets the user add new
 * ones. load rebuilds the whole list on every onResume, so counts changed on a folder's track
 * screen show up on return. Tapping a folder starts PlaylistTracksActivity with the folder name as
 * an extra. createFolder shows a name dialog that validates before it closes and reloads the list
 * on success.
 */
package com.bridelix.app.ui.playlist;

import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.view.View;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.bridelix.app.R;
import com.bridelix.app.databinding.ActivityPlaylistFoldersBinding;
import com.bridelix.app.ui.base.BasePlayerActivity;
import com.bridelix.app.util.EdgeToEdgeHelper;
import com.bridelix.app.util.PlaylistStore;

import java.util.ArrayList;
import java.util.List;

public class PlaylistFoldersActivity extends BasePlayerActivity {

    private ActivityPlaylistFoldersBinding binding;
    private PlaylistFolderAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityPlaylistFoldersBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        EdgeToEdgeHelper.enableMain(this, binding.getRoot());
        bindMiniPlayer(binding.getRoot());
        binding.toolbar.setNavigationOnClickListener(v -> getOnBackPressedDispatcher().onBackPressed());
        binding.btnAddFolder.setOnClickListener(v -> createFolder());
        // Taps on a folder row call openFolder with that folder's name.
        adapter = new PlaylistFolderAdapter(this::openFolder);
        binding.recyclerFolders.setLayoutManager(new LinearLayoutManager(this));
        binding.recyclerFolders.setAdapter(adapter);
    }

    @Override
    protected void onResume() {
        super.onResume();
        load();
    }

    /**
     * Builds one item per folder name, looking up each count separately, then replaces the adapter
     * contents. The empty-state text shows only when there are no folders.
     */
    private void load() {
        List<PlaylistFolderAdapter.Item> items = new ArrayList<>();
        for (String folder : PlaylistStore.folderNames(this)) {
            items.add(new PlaylistFolderAdapter.Item(folder, PlaylistStore.folderCount(this, folder)));
        }
        adapter.replace(items);
        binding.txtState.setVisibility(items.isEmpty() ? View.VISIBLE : View.GONE);
    }

    private void openFolder(String folder) {
        Intent intent = new Intent(this, PlaylistTracksActivity.class);
        // The key must match the one PlaylistTracksActivity reads, and that screen falls back to a
        // fixed default name when the extra is missing or blank.
        intent.putExtra("playlist_folder", folder);
        startActivity(intent);
    }

    private void createFolder() {
        EditText input = new EditText(this);
        input.setHint(R.string.playlist_folder_name);
        input.setSingleLine(true);
        input.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_SENTENCES);
        // Converts 20dp to pixels and uses half of that on top and bottom. At density 2.0 this
        // gives 40px on the sides and 20px vertically.
        int padding = Math.round(20 * getResources().getDisplayMetrics().density);
        int topPadding = padding / 2;
        input.setPadding(padding, topPadding, padding, topPadding);
        // The positive button gets a null listener here and is rewired in the show listener below.
        // The builder's own listener would always dismiss the dialog, even when validation fails.
        AlertDialog dialog = new AlertDialog.Builder(this)
                .setTitle(R.string.new_playlist_folder)
                .setView(input)
                .setPositiveButton(R.string.saved, null)
                .setNegativeButton(android.R.string.cancel, null)
                .create();
        // The positive button only exists once the dialog is shown, so its handler is attached in
        // onShowListener.
        dialog.setOnShowListener(d -> dialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(v -> {
            // Whitespace is trimmed first, so a name made only of spaces counts as empty.
            String name = input.getText() == null ? "" : input.getText().toString().trim();
            if (name.isEmpty()) {
                input.setError(getString(R.string.invalid_folder_name));
                return;
            }
            // A false result from createFolder is reported as an existing name and leaves the
            // dialog open for another try.
            if (!PlaylistStore.createFolder(this, name)) {
                input.setError(getString(R.string.folder_already_exists));
                return;
            }
            dialog.dismiss();
            // Reloads so the new folder appears with its count at once.
            load();
        }));
        dialog.show();
    }
}
