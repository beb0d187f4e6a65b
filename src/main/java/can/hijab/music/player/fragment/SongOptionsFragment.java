/*
 * Shows a pop-up menu of actions for one song and carries out whichever action the user taps. A
 * caller sets the song and, if needed, the list adapters, playlist, access listener and hidden
 * actions, then calls showPopup. onCreateDialog inflates the menu layout, and onShow fills in the
 * header and attaches one click listener to every visible action. Most actions run and then
 * dismiss the menu. Setting a ringtone and deleting may first send the user to a system permission
 * screen, so they keep the fragment open and finish in onActivityResult under request code 13 or
 * 14.
 */
package can.hijab.music.player.fragment;

import android.annotation.TargetApi;
import android.app.Dialog;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.provider.Settings;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.format.Formatter;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import common.util.time.DurationFormatter;

import can.hijab.music.player.MainApplication;
import can.hijab.music.player.R;
import can.hijab.music.player.model.Playlist;
import can.hijab.music.player.model.SongDetail;
import can.hijab.music.player.service.PlayerService;
import can.hijab.music.player.utils.PlayerNotificationManager;
import can.hijab.music.player.utils.PlaylistUtils;
import can.hijab.music.player.utils.SQLHelper;
import can.hijab.music.player.utils.SafUtils;
import can.hijab.music.player.utils.SpUtils;
import can.hijab.music.player.utils.ToastUtils;
import can.hijab.music.player.widget.SongAdapter;
import can.hijab.music.player.widget.SongInAlbumAdapter;
import can.hijab.music.player.widget.SongInGenreAdapter;

import com.bumptech.glide.Glide;
import com.google.android.material.textfield.TextInputLayout;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Implements OnShowListener because the menu's views are looked up and wired in onShow, once the
 * dialog's layout exists, rather than in onCreateDialog.
 */
public class SongOptionsFragment extends DialogFragment implements DialogInterface.OnShowListener {

    /**
     * Optional list adapters that are refreshed after a tag edit; null means that list is skipped,
     * and each one is also skipped while its isUpdateLocked() is true.
     */
    private SongAdapter songAdapter;
    private SongInAlbumAdapter albumSongAdapter;
    private SongInGenreAdapter genreSongAdapter;
    /**
     * Told just before the user is sent out to a system screen, either the write-settings page or
     * the document-tree picker.
     */
    private AccessListener accessListener;
    /**
     * Must be set before the dialog shows; onShow dismisses at once when it is null, and every
     * action reads it.
     */
    private SongDetail song;
    /**
     * Used only by the remove-from-playlist action; when null, that action just dismisses the
     * menu.
     */
    private Playlist playlist;

    /**
     * Ids passed to hideAction; onShow sets these views to GONE and gives them no click listener,
     * and ids missing from actionIds are ignored.
     */
    private List<Integer> hiddenActionIds = new ArrayList<>();
    /**
     * Every action view id in dialog_song_popup; each id must exist in that layout, because the
     * findViewById result is used without a null check.
     */
    private List<Integer> actionIds = new ArrayList<>();

    /**
     * Adding a new action needs both an id in this list and a case in the click switch in onShow.
     */
    public SongOptionsFragment() {
        actionIds.add(R.id.action_add_to_queue);
        actionIds.add(R.id.action_remove_from_queue);
        actionIds.add(R.id.action_add_to_playlist);
        actionIds.add(R.id.action_remove_from_playlist);
        actionIds.add(R.id.action_add_to_favorites);
        actionIds.add(R.id.action_remove_from_favorites);
        actionIds.add(R.id.action_set_ringtone);
        actionIds.add(R.id.action_delete);
        actionIds.add(R.id.action_details);
        actionIds.add(R.id.action_edit_tag);
        actionIds.add(R.id.action_share);
    }

    /**
     * Only takes effect when called before the dialog shows, since onShow reads the list once.
     */
    public void hideAction(final int actionId) {
        hiddenActionIds.add(actionId);
    }

    public void setAccessListener(final AccessListener accessListener) {
        this.accessListener = accessListener;
    }

    public void setPlaylist(final Playlist playlist) {
        this.playlist = playlist;
    }

    public void setSongAdapter(final SongAdapter songAdapter) {
        this.songAdapter = songAdapter;
    }

    public void setSong(final SongDetail song) {
        this.song = song;
    }

    public void setAlbumSongAdapter(final SongInAlbumAdapter songAdapter) {
        this.albumSongAdapter = songAdapter;
    }

    public void setGenreSongAdapter(final SongInGenreAdapter songAdapter) {
        this.genreSongAdapter = songAdapter;
    }

    /**
     * Asks SafUtils.checkFolder about the song's parent folder. A result of 0 or 1 returns true
     * and the caller goes on. A result of 2 shows the tutorial dialog and returns false; any other
     * value also returns false but shows nothing. From the tutorial, OK opens the folder picker,
     * and the deletion resumes in onActivityResult.
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private boolean ensureFolderAccess() {
        final int access = SafUtils.checkFolder(new File(song.getPath()).getParentFile());
        if (access == 2) {
            // Show small tutorial
            final ImageView imageView = new ImageView(getActivity());
            // Pads only the top and bottom, by default_margin, so the tutorial image keeps the
            // dialog's full width.
            imageView.setPadding(0, getResources().getDimensionPixelSize(R.dimen.default_margin), 0, getResources().getDimensionPixelSize(R.dimen.default_margin));
            imageView.setLayoutParams(new WindowManager.LayoutParams(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT));
            imageView.setImageResource(R.drawable.sd_operate_step);
            final AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), R.style.MyAlertDialog);
            builder.setTitle(R.string.needs_access_title)
                .setMessage(R.string.needs_access_msg)
                .setView(imageView)
                .setNegativeButton(R.string.cancel, null)
                .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (accessListener != null) {
                            accessListener.onAccessNeeded();
                        }
                        // Started from the fragment rather than the activity so that the result
                        // comes back to this fragment's onActivityResult as request 14.
                        final Intent intent = new Intent(Intent.ACTION_OPEN_DOCUMENT_TREE);
                        startActivityForResult(intent, 14);
                    }
                })
                .show();
            return false;
        }
        return (access == 0 || access == 1);
    }

    /**
     * The database row and MediaStore entry are removed only when the file itself was deleted.
     * dismiss() runs either way.
     */
    private void confirmDeleteSong() {
        final AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), R.style.MyAlertDialog);
        builder.setTitle(R.string.confirm)
            .setMessage(R.string.msg_confirm_delete_song);
        builder.setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Order matters: the file is deleted first through SafUtils, and only if that
                // succeeds are the database, the MediaStore row, the media scanner and the player
                // service updated. A failed delete leaves them all unchanged and shows the user
                // nothing.
                final File f = new File(song.getPath());
                if (SafUtils.deleteFile(f)) {
                    SQLHelper.getInstance().onSongDelete(song);
                    final ContentResolver resolver = getContext().getContentResolver();
                    final Uri uri = Uri.parse(song.getUri());
                    resolver.delete(uri, null, null);
                    // Rescans the deleted path with no MIME types and no callback, so the scan
                    // runs in the background with no reply.
                    MediaScannerConnection.scanFile(getContext(), new String[]{ song.getPath() }, null, null);
                    PlayerService.onSongDeleted(song);
                }
                dismiss();
            }
        });
        builder.setNegativeButton(R.string.no, null);
        builder.show();
    }

    /**
     * Builds a six-line text of tags, duration, size and path and shows it in its own AlertDialog
     * on the activity, so it outlives the dismiss() that follows in the click handler. The size is
     * read from disk when this runs, so a missing file reports a size of zero.
     */
    private void showSongDetails() {
        String info = getString(R.string.title) + ": " + song.getTitle() + "\n";
        info += getString(R.string.album) + ": " + song.getAlbum() + "\n";
        info += getString(R.string.artist) + ": " + song.getArtist() + "\n";
        info += getString(R.string.duration) + ": " + DurationFormatter.format(song.getDuration()) + "\n";
        info += getString(R.string.size) + ": " + Formatter.formatFileSize(getContext(), new File(song.getPath()).length()) + "\n";
        info += getString(R.string.path) + ": " + song.getPath() + "\n";
        final AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), R.style.MyAlertDialog);
        builder
                .setTitle(R.string.detail)
                .setMessage(info)
                .setPositiveButton(R.string.ok, null);
        builder.show();
    }

    /**
     * Takes the activity as its context because this fragment is dismissed right after the call,
     * while this dialog must stay up. The positive button gets no listener here. Its click is
     * replaced after show(), so that a save with empty fields leaves the dialog open instead of
     * AlertDialog closing it by default.
     */
    private void showEditTagDialog(final Context c) {
        final AlertDialog.Builder builder = new AlertDialog.Builder(c, R.style.MyAlertDialog);
        builder.setTitle(R.string.tag_edit)
            .setView(R.layout.dialog_edit_tag)
            .setPositiveButton(R.string.ok, null)
            .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int id) {
                    dialog.cancel();
                }
            });
        // show() must come before the findViewById and getButton calls, because the inflated views
        // and buttons exist only once the dialog is shown.
        final AlertDialog dialog = builder.show();

        final TextInputLayout d_song_title = dialog.findViewById(R.id.title_input_layout);
        final EditText edt_title = dialog.findViewById(R.id.edit_title);
        final TextInputLayout d_song_artist = dialog.findViewById(R.id.artist_input_layout);
        final EditText edt_artist = dialog.findViewById(R.id.edit_artist);
        final TextInputLayout d_album = dialog.findViewById(R.id.album_input_layout);
        final EditText edt_album = dialog.findViewById(R.id.edit_album);
        // The fields are filled before the watchers are added, so the prefilled text does not
        // trigger validation.
        edt_title.setText(song.getTitle());
        edt_artist.setText(song.getArtist());
        edt_album.setText(song.getAlbum());
        // The watchers only show or clear a live error under each field and check the raw text. A
        // field holding "   " therefore passes here but is rejected on save, where the text is
        // trimmed to "".
        edt_title.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(final CharSequence s, final int start, final int count, final int after) {

            }

            @Override
            public void onTextChanged(final CharSequence s, final int start, final int before, final int count) {
                validateTagField(c, d_song_title, s.toString());
            }

            @Override
            public void afterTextChanged(final Editable s) {

            }
        });
        edt_artist.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(final CharSequence s, final int start, final int count, final int after) {

            }

            @Override
            public void onTextChanged(final CharSequence s, final int start, final int before, final int count) {
                validateTagField(c, d_song_artist, s.toString());
            }

            @Override
            public void afterTextChanged(final Editable s) {

            }
        });
        edt_album.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(final CharSequence s, final int start, final int count, final int after) {

            }

            @Override
            public void onTextChanged(final CharSequence s, final int start, final int before, final int count) {
                validateTagField(c, d_album, s.toString());
            }

            @Override
            public void afterTextChanged(final Editable s) {

            }
        });
        // Overriding the button's own listener is what stops AlertDialog from closing the dialog
        // on every click.
        Button btn_save = dialog.getButton(DialogInterface.BUTTON_POSITIVE);
        btn_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View view) {
                String title = edt_title.getText().toString().trim();
                String artist = edt_artist.getText().toString().trim();
                String album = edt_album.getText().toString().trim();
                // Any one empty trimmed field blocks the save. For example, title "A", artist "B"
                // and album "  " shows the toast, and the dialog stays open for correction.
                if (title.isEmpty() || artist.isEmpty() || album.isEmpty()) {
                    ToastUtils.shortMsg(R.string.te_error_empty_field);
                } else {
                    // tagsChanged is a field, so its value is kept on this fragment instance
                    // across saves instead of being reset for each save.
                    if (!title.equals(song.getTitle()) || !artist.equals(song.getArtist()) || !album.equals(song.getAlbum())) {
                        tagsChanged = true;
                    }
                    if (tagsChanged) {
                        try {
                            final Uri sUri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
                            ContentValues cv = new ContentValues();
                            cv.put(MediaStore.Audio.AudioColumns.TITLE, title);
                            cv.put(MediaStore.Audio.AudioColumns.ARTIST, artist);
                            cv.put(MediaStore.Audio.AudioColumns.ALBUM, album);
                            // Updates only the MediaStore row whose _id matches the song; the
                            // audio file on disk is not written by this code.
                            c.getContentResolver().update(sUri, cv, "_id=?", new String[]{String.valueOf(song.getId())});
                            // The in-memory song is changed only after the update returns, so the
                            // adapters below show the values that MediaStore now holds.
                            song.setTitle(title);
                            song.setArtist(artist);
                            song.setAlbum(album);
                            if (songAdapter != null && !songAdapter.isUpdateLocked()) {
                                songAdapter.updateSong(song);
                                songAdapter.notifyDataSetChanged();
                            }
                            if (albumSongAdapter != null && !albumSongAdapter.isUpdateLocked()) {
                                albumSongAdapter.updateSong(song);
                                albumSongAdapter.notifyDataSetChanged();
                            }
                            if (genreSongAdapter != null && !genreSongAdapter.isUpdateLocked()) {
                                genreSongAdapter.updateSong(song);
                                genreSongAdapter.notifyDataSetChanged();
                            }
                        } catch (Exception e) {
                            // An exception from the update shows a toast and skips the adapter
                            // refresh. The dialog is still dismissed below, since that call sits
                            // outside the try.
                            e.printStackTrace();
                            ToastUtils.shortMsg(R.string.te_error_saving_tags);
                        }
                    }
                    dialog.dismiss();
                }
            }
        });
    }

    /**
     * An empty or null string sets the "must not be empty" error and returns false; any other text
     * clears the error and returns true.
     */
    private static boolean validateTagField(final Context context, final TextInputLayout inputLayout, final String str) {
        if (TextUtils.isEmpty(str)) {
            inputLayout.setError(context.getString(R.string.msg_not_be_empty));
            return false;
        } else {
            inputLayout.setError(null);
        }
        return true;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), R.style.MyAlertDialog);
        builder.setView(R.layout.dialog_song_popup);
        Dialog dialog = builder.create();
        dialog.setOnShowListener(this);
        return dialog;
    }

    /**
     * Removes any existing popup with the same tag in the same transaction, so at most one is on
     * screen. addToBackStack lets Back pop it, and show() adds this fragment and commits the
     * transaction.
     */
    public void showPopup(final FragmentManager manager) {
        final FragmentTransaction transaction = manager.beginTransaction();
        final Fragment fragment = manager.findFragmentByTag("SongPopupFragment");
        if (fragment != null) {
            transaction.remove(fragment);
        }
        transaction.addToBackStack(null);
        show(transaction, "SongPopupFragment");
    }

    @Override
    public void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        final int currentapiVersion = android.os.Build.VERSION.SDK_INT;
        super.onActivityResult(requestCode, resultCode, data);
        switch(requestCode) {
            // Write setting request
            case 13: {
                if (currentapiVersion >= Build.VERSION_CODES.M) {
                    if (Settings.System.canWrite(getContext())) {
                        SafUtils.SetRingtone(getActivity(), song.getPath(), song.getId());
                    }
                }
            } break;
            // Storage access
            case 14: {
                if (currentapiVersion >= Build.VERSION_CODES.LOLLIPOP) {
                    if (data != null) {
                        final Uri treeUri = data.getData();
                        if (treeUri != null) {
                            // Takes a persistable read and write grant so that the tree stays
                            // usable after restarts. The tree URI string is saved under
                            // micro_sd_uri.
                            getContext().getContentResolver().takePersistableUriPermission(treeUri, Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                            SpUtils.putString("micro_sd_uri", treeUri.toString());
                        }
                    }
                    if (ensureFolderAccess()) {
                        confirmDeleteSong();
                    }
                }
            } break;
        }
    }

    @Override
    public void onShow(final DialogInterface dialog) {
        // Without a song there is nothing to show, so dismiss() is called before any view is touched.
        if (song == null) {
            dismiss();
            return;
        }
        Glide.with(MainApplication.getInstance()).load(song.getCoverUri())
                .centerCrop().error(R.drawable.default_song_cover)
                .placeholder(R.drawable.default_song_cover)
                .into((ImageView) requireDialog().findViewById(R.id.img_song_thumb));
        ((TextView) requireDialog().findViewById(R.id.song_name)).setText(song.getTitle());
        ((TextView) requireDialog().findViewById(R.id.song_artist_and_duration)).setText(DurationFormatter.format(song.getDuration()) + " - " + song.getArtist());
        // Hidden ids that are not in actionIds are skipped, so hideAction with an unrelated id has
        // no effect.
        for (int actionId : hiddenActionIds) {
            if (actionIds.contains(actionId)) {
                requireDialog().findViewById(actionId).setVisibility(View.GONE);
            }
        }

        // One listener serves every visible action and dispatches on the view id. Cases that break
        // fall through to dismiss(); set-ringtone and delete return early to keep the fragment
        // alive for a pending result.
        View.OnClickListener clickListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                int currentapiVersion = android.os.Build.VERSION.SDK_INT;
                switch (view.getId()) {
                    case R.id.action_add_to_queue:
                        PlayerService.addToQueue(song);
                        break;
                    case R.id.action_remove_from_queue:
                        PlayerService.removeFromQueue(song);
                        break;
                    case R.id.action_add_to_playlist:
                        PlaylistUtils.addSongToPlaylist(getActivity(), Collections.singletonList(song));
                        break;
                    case R.id.action_remove_from_playlist:
                        if (playlist == null) {
                            dismiss();
                            break;
                        }
                        // contains and remove use SongDetail equality, and remove drops only the
                        // first match. The playlist is saved and listeners notified only when the
                        // song was present; otherwise nothing happens.
                        if (playlist.getSongDetails().contains(song)) {
                            playlist.getSongDetails().remove(song);
                            SQLHelper.getInstance().updatePlaylist(playlist);
                            PlayerNotificationManager.postNotificationName(PlayerNotificationManager.removeSongFromPlaylist, song);
                        }
                        break;
                    case R.id.action_add_to_favorites:
                        // Checked first so that a song already in favourites is not inserted twice
                        // or announced twice. The Boolean sent with toggleFavorite gives the new
                        // state.
                        if (!SQLHelper.getInstance().isFavoriteSong(song)) {
                            SQLHelper.getInstance().insertFavoriteSong(song);
                            PlayerNotificationManager.postNotificationName(PlayerNotificationManager.toggleFavorite, song, Boolean.TRUE);
                        }
                        break;
                    case R.id.action_remove_from_favorites:
                        if (SQLHelper.getInstance().isFavoriteSong(song)) {
                            SQLHelper.getInstance().removeFavoriteSong(song);
                            PlayerNotificationManager.postNotificationName(PlayerNotificationManager.toggleFavorite, song, Boolean.FALSE);
                        }
                        break ;
                    case R.id.action_edit_tag:
                        showEditTagDialog(getActivity());
                        break;
                    // The MediaStore row is marked as a ringtone before any permission check. From
                    // Android M on, system settings need write permission. Without it, the
                    // settings page for this package opens as request 13 and the ringtone is set
                    // in onActivityResult.
                    case R.id.action_set_ringtone: {
                        // Set ringtone
                        final ContentValues values = new ContentValues();
                        values.put(MediaStore.Audio.AudioColumns.IS_RINGTONE, true);
                        final Uri uri = ContentUris.withAppendedId(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, song.getId());
                        getContext().getContentResolver().update(uri, values, null, null);
                        if (currentapiVersion >= Build.VERSION_CODES.M) {
                            if (!Settings.System.canWrite(getContext())) {
                                if (accessListener != null) {
                                    accessListener.onAccessNeeded();
                                }
                                final Intent intent = new Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS, Uri.parse("package:" + getContext().getPackageName()));
                                startActivityForResult(intent, 13);
                            } else {
                                SafUtils.SetRingtone(getActivity(), song.getPath(), song.getId());
                            }
                        } else {
                            SafUtils.SetRingtone(getActivity(), song.getPath(), song.getId());
                        }
                    } return;
                    case R.id.action_delete:
                        // From Lollipop on, a song whose folder is on the external SD card goes
                        // through ensureFolderAccess first. Any other song goes straight to the
                        // confirmation dialog.
                        if (currentapiVersion >= Build.VERSION_CODES.LOLLIPOP) {
                            final File f = new File(song.getPath()).getParentFile();
                            if (SafUtils.isOnExtSdCard(f)) {
                                if (ensureFolderAccess()) {
                                    confirmDeleteSong();
                                }
                            } else {
                                confirmDeleteSong();
                            }
                        } else {
                            confirmDeleteSong();
                        }
                        // Returns so the dismiss() call is skipped. The confirmation dialog or the
                        // request 14 result still uses this fragment's song.
                        return;
                    case R.id.action_share:
                        final Intent sendIntent = new Intent(Intent.ACTION_SEND);
                        final Uri uri = Uri.parse(song.getUri());
                        sendIntent.putExtra(Intent.EXTRA_STREAM, uri);
                        sendIntent.setType("audio/*");
                        startActivity(Intent.createChooser(sendIntent, getString(R.string.share)));
                        break;
                    case R.id.action_details:
                        showSongDetails();
                        break;
                }
                // Reached by every case that breaks, including the null-playlist case, which
                // already called dismiss() itself, and any id without a case.
                dismiss();
            }
        };
        // Only visible actions get the listener, so a hidden action can never run even if its view
        // were made visible again.
        for (int actionId : actionIds) {
            if (!hiddenActionIds.contains(actionId)) {
                requireDialog().findViewById(actionId).setOnClickListener(clickListener);
            }
        }
    }

    /**
     * Implemented by the host to react before this fragment leaves the app for a permission
     * screen; it is called with no arguments and returns nothing.
     */
    public interface AccessListener {
        void onAccessNeeded();
    }

    /**
     * Set true by the save handler when any trimmed field differs from the song. The MediaStore
     * update runs only while it is true.
     */
    boolean tagsChanged = false;
}
