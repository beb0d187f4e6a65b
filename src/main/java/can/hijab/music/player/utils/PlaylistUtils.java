/*
 * Shows two dialogs backed by SQLHelper. One makes a new named playlist; the other adds the given
 * songs to a chosen stored playlist and rewrites it. Both end by posting the resulting Playlist,
 * whose id and songs come from the database.
 */
package can.hijab.music.player.utils;

import android.app.Activity;
import android.content.DialogInterface;
import android.view.View;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;

import can.hijab.music.player.R;
import can.hijab.music.player.model.Playlist;
import can.hijab.music.player.model.SongDetail;

import com.google.android.material.textfield.TextInputLayout;

import java.util.List;

/**
 * Creating a playlist and adding songs to one. Both post addSongsToPlaylist with the stored
 * playlist, so the playlists page shows it at once.
 */
public class PlaylistUtils {

    /**
     * Asks for a name, trimmed: not empty, not Favorite, not taken. The dialog stays open with the
     * error shown until the name is usable.
     */
    public static void showAddNewPlaylistDialog(final Activity activity) {
        // show() runs first because the dialog's views and buttons exist only once it is shown.
        // The click listener set below replaces the button's own handler, which would otherwise
        // dismiss the dialog on every tap.
        final AlertDialog dialog = new AlertDialog.Builder(activity, R.style.MyAlertDialog)
                .setTitle(R.string.new_playlist)
                .setView(R.layout.dialog_edit_text)
                .setPositiveButton(R.string.ok, null)
                .setNegativeButton(R.string.cancel, null)
                .show();
        final TextInputLayout inputLayout = dialog.findViewById(R.id.text_input_layout);
        final EditText text = dialog.findViewById(R.id.edit_text);
        // Taken names are read once when the dialog opens, and the check below compares against
        // that list.
        final List<String> names = SQLHelper.getInstance().getPlaylistNames();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String name = text.getText().toString().trim();
                if (name.isEmpty()) {
                    inputLayout.setError(activity.getString(R.string.msg_not_be_empty));
                } else if (name.equals(activity.getString(R.string.favorite)) || names.contains(name)) {
                    inputLayout.setError(activity.getString(R.string.msg_playlist_already_exists));
                } else {
                    dialog.dismiss();
                    // createPlaylist inserts the row and returns a Playlist with its new id and an
                    // empty song list.
                    PlayerNotificationManager.postNotificationName(PlayerNotificationManager.addSongsToPlaylist,
                            SQLHelper.getInstance().createPlaylist(name));
                }
            }
        });
    }

    /**
     * Lists the user's playlists; the one picked gets those of the songs it does not hold yet.
     */
    public static void addSongToPlaylist(Activity activity, final List<SongDetail> songs) {
        new AlertDialog.Builder(activity, R.style.MyAlertDialog)
                .setTitle(R.string.add_to_playlist)
                .setItems(SQLHelper.getInstance().getPlaylistNames().toArray(new String[0]), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Reloads the stored playlists with their current songs, so the new songs
                        // are appended after what the playlist already holds.
                        Playlist playlist = SQLHelper.getInstance().getPlaylists(PlaylistLoadTask.songsById()).get(which);
                        for (SongDetail song : songs) {
                            // contains relies on SongDetail equality by id, so a song already
                            // present, or listed twice in songs, is added only once.
                            if (!playlist.getSongDetails().contains(song)) {
                                playlist.getSongDetails().add(song);
                            }
                        }
                        SQLHelper.getInstance().updatePlaylist(playlist);
                        PlayerNotificationManager.postNotificationName(PlayerNotificationManager.addSongsToPlaylist, playlist);
                    }
                })
                .setNegativeButton(R.string.cancel, null)
                .show();
    }
}
