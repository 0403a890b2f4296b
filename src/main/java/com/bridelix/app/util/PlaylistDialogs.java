/*
 * The add-to-playlist dialog of the player: the user picks a folder, or names a new one, and the
 * track is added to it with a toast that says whether it was added or was there already.
 */
package com.bridelix.app.util;

import android.app.Activity;
import android.text.InputType;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;

import com.bridelix.app.R;
import com.bridelix.app.data.model.Track;

import java.util.List;

public final class PlaylistDialogs {

    private PlaylistDialogs() {
    }

    /** Lists the default folder first, then the user's folders, then a row for a new folder. */
    public static void show(Activity activity, Track track) {
        List<String> folders = PlaylistStore.folderNames(activity);
        folders.remove(PlaylistStore.DEFAULT_FOLDER);
        folders.add(0, PlaylistStore.DEFAULT_FOLDER);
        String[] rows = folders.toArray(new String[folders.size() + 1]);
        rows[folders.size()] = activity.getString(R.string.new_playlist_folder);
        new AlertDialog.Builder(activity)
                .setTitle(R.string.choose_playlist_folder)
                .setItems(rows, (dialog, which) -> {
                    if (which < folders.size()) add(activity, folders.get(which), track);
                    else showNewFolder(activity, track);
                })
                .setNegativeButton(android.R.string.cancel, null)
                .show();
    }

    /**
     * Checks the name as the folders screen does: a blank name or one in use keeps the dialog open
     * with an error; a good one makes the folder and adds the track to it.
     */
    private static void showNewFolder(Activity activity, Track track) {
        EditText input = new EditText(activity);
        input.setHint(R.string.playlist_folder_name);
        input.setSingleLine(true);
        input.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_SENTENCES);
        AlertDialog dialog = new AlertDialog.Builder(activity)
                .setTitle(R.string.new_playlist_folder)
                .setView(input)
                .setPositiveButton(R.string.saved, null)
                .setNegativeButton(android.R.string.cancel, null)
                .create();
        dialog.setOnShowListener(d -> dialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(v -> {
            String name = input.getText() == null ? "" : input.getText().toString().trim();
            if (name.isEmpty()) {
                input.setError(activity.getString(R.string.invalid_folder_name));
                return;
            }
            if (!PlaylistStore.createFolder(activity, name)) {
                input.setError(activity.getString(R.string.folder_already_exists));
                return;
            }
            dialog.dismiss();
            add(activity, name, track);
        }));
        dialog.show();
    }

    private static void add(Activity activity, String folder, Track track) {
        ToastUtils.showShort(activity, PlaylistStore.add(activity, folder, track)
                ? R.string.added_to_playlist : R.string.already_in_playlist);
    }
}
