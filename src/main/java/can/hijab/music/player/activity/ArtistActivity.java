/*
 * Opens with an artist's id and name, shows the name as the title and lists the media store songs
 * whose artist id matches. Song options use the base class's adapter hand-off, because setAdapter
 * is not overridden here.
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
import can.hijab.music.player.model.Artist;
import can.hijab.music.player.widget.SongAdapter;

/**
 * The songs of one artist, under the artist's name. The art is the layout's default cover.
 */
public class ArtistActivity extends SongListActivity {
    @BindView(R.id.iv_artist_art)
    ImageView mArtistArt;
    @BindView(R.id.tv_artist_title)
    TextView tvArtistTitle;
    @BindView(R.id.iv_blur_bg)
    ImageView ivBlurBg;

    public static void start(Activity activity, Artist artist) {
        activity.startActivity(new Intent(activity, ArtistActivity.class)
                .putExtra("id", artist.getId()).putExtra("name", artist.getName()));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_artist);
        super.onCreate(savedInstanceState);
        tvArtistTitle.setText(getIntent().getStringExtra("name"));
        // A missing id extra falls back to 0, and the id is passed as text to fill the ?
        // placeholder.
        loadSongs(new SongAdapter(), AudioColumns.ARTIST_ID + "=?", String.valueOf(getIntent().getLongExtra("id", 0)));
    }
}
