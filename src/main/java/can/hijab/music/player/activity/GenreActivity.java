/*
 * Opens with a genre's id and name, puts the name in the album layout's title and lists the media
 * store songs whose genre id matches. Song options receive the genre adapter.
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
import can.hijab.music.player.model.Genre;
import can.hijab.music.player.widget.SongInGenreAdapter;

/**
 * The songs of one genre, under its name and the default cover. It shares the album layout.
 */
public class GenreActivity extends SongListActivity {
    /**
     * These ids come from the album layout, so both screens depend on them being there.
     */
    @BindView(R.id.tv_album_title)
    TextView tvAlbumTitle;
    @BindView(R.id.iv_album_art)
    ImageView imgGenre;

    public static void launch(Activity activity, Genre genre) {
        activity.startActivity(new Intent(activity, GenreActivity.class)
                .putExtra("id", genre.getId()).putExtra("name", genre.getName()));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_album);
        super.onCreate(savedInstanceState);
        tvAlbumTitle.setText(getIntent().getStringExtra("name"));
        // A missing id extra defaults to 0.
        loadSongs(new SongInGenreAdapter(), AudioColumns.GENRE_ID + "=?", String.valueOf(getIntent().getLongExtra("id", 0)));
    }

    @Override
    void setAdapter(SongOptionsFragment options) {
        // The cast holds because onCreate always installs a SongInGenreAdapter.
        options.setGenreSongAdapter((SongInGenreAdapter) adapter);
    }
}
