/*
 * Opens with an album's id and name, shows the name and the cover loaded by Picasso, and lists the
 * media store songs whose album id matches. Each song's options menu gets the album adapter
 * instead of the plain song adapter.
 */
package can.hijab.music.player.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.provider.MediaStore.Audio.AudioColumns;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import can.hijab.music.player.R;
import can.hijab.music.player.fragment.SongOptionsFragment;
import can.hijab.music.player.model.Album;
import can.hijab.music.player.widget.SongInAlbumAdapter;

import com.squareup.picasso.Picasso;

/**
 * The songs of one album, under its cover and name.
 */
public class AlbumActivity extends SongListActivity {
    @BindView(R.id.tv_album_title)
    TextView tvAlbumTitle;
    @BindView(R.id.iv_album_art)
    ImageView ivAlbumArt;

    /**
     * Only the id and name travel in the intent; onCreate rebuilds the Album from them.
     */
    public static void start(Activity activity, Album album) {
        activity.startActivity(new Intent(activity, AlbumActivity.class)
                .putExtra("id", album.getId()).putExtra("name", album.getName()));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_album);
        super.onCreate(savedInstanceState);
        Album album = new Album(getIntent().getLongExtra("id", 0), getIntent().getStringExtra("name"), null, 0);
        tvAlbumTitle.setText(album.getName());
        // The default cover shows while the image loads and stays if loading fails.
        Picasso.get().load(album.getCoverUri()).placeholder(R.drawable.default_song_cover)
                .error(R.drawable.default_song_cover).into(ivAlbumArt);
        loadSongs(new SongInAlbumAdapter(), AudioColumns.ALBUM_ID + "=?", String.valueOf(album.getId()));
    }

    @Override
    void setAdapter(SongOptionsFragment options) {
        // The cast holds because onCreate always installs a SongInAlbumAdapter.
        options.setAlbumSongAdapter((SongInAlbumAdapter) adapter);
    }
}
