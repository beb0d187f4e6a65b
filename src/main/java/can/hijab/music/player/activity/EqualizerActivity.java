/*
 * Builds one seek bar per equalizer band from the last saved levels. On every bar change it turns
 * all the levels into settings, applies them through the player's equalizer manager and saves them
 * as the last settings. The presets dialog swaps in a saved preset's levels and moves the bars to
 * match, while the save dialog stores the current levels under a typed name. The levels array is
 * the state that the bars, the presets and the save action share.
 */
package can.hijab.music.player.activity;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.SeekBar;

import androidx.appcompat.app.AlertDialog;

import butterknife.BindView;

import can.hijab.music.player.R;
import can.hijab.music.player.equalizer.EqualizerManager;
import can.hijab.music.player.equalizer.EqualizerSettings;
import can.hijab.music.player.service.PlayerService;

/**
 * One seek bar per band of the player's equalizer (16 is flat), saved presets, and the last
 * settings kept on every change.
 */
public class EqualizerActivity extends BaseActivity {
    @BindView(R.id.layout_bands)
    LinearLayout layoutBands;
    @BindView(R.id.btn_presets)
    Button btnPresets;
    @BindView(R.id.btn_save)
    Button btnSave;

    private EqualizerManager manager;
    /**
     * Holds one level per band in 0..32. The listeners read this field rather than a captured
     * array, so they follow a preset that replaces it.
     */
    private int[] levels;
    private SeekBar[] seekBars;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_equalizer);
        super.onCreate(savedInstanceState);
        manager = PlayerService.getEqualizerManager();
        EqualizerSettings last = manager.getLastSettings();
        // With no last settings, the levels come from a fresh default settings object.
        levels = EqualizerManager.levelsOf(last != null ? last : new EqualizerSettings());
        // Without an equalizer no bars are built. Otherwise the count is capped by the levels
        // length, so levels[i] below stays in range.
        int bands = manager.getEqualizer() != null ? Math.min(manager.getEqualizer().getNumberOfBands(), levels.length) : 0;
        seekBars = new SeekBar[bands];
        for (int i = 0; i < bands; i++) {
            // A final copy of i, so that each listener keeps its own band.
            final int band = i;
            seekBars[i] = new SeekBar(this);
            seekBars[i].setMax(32);
            // Progress is set before the listener is attached, so building the bars does not apply
            // or save anything.
            seekBars[i].setProgress(levels[i]);
            seekBars[i].setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                @Override
                public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                    // fromUser is ignored, so a programmatic setProgress that changes a bar also
                    // lands here.
                    levels[band] = progress;
                    applyLevels();
                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {
                }

                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {
                }
            });
            layoutBands.addView(seekBars[i]);
        }
        btnPresets.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showPresets();
            }
        });
        btnSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showSaveDialog();
            }
        });
    }

    /**
     * Applies the levels to the player and keeps them as the last settings.
     */
    private void applyLevels() {
        EqualizerSettings settings = EqualizerManager.settingsOf(levels);
        manager.applySettings(settings);
        manager.saveLastSettings(settings);
    }

    private void showPresets() {
        final String[] names = manager.getPresetNames();
        new AlertDialog.Builder(this, R.style.MyAlertDialog)
                .setTitle(R.string.presets)
                .setItems(names, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The preset's levels replace the array, then each bar is moved to show
                        // them before the whole set is applied once more.
                        levels = EqualizerManager.levelsOf(manager.loadPreset(names[which]));
                        for (int i = 0; i < seekBars.length; i++) {
                            seekBars[i].setProgress(levels[i]);
                        }
                        applyLevels();
                    }
                })
                .show();
    }

    private void showSaveDialog() {
        final EditText name = new EditText(this);
        name.setHint(R.string.preset_name);
        new AlertDialog.Builder(this, R.style.MyAlertDialog)
                .setTitle(R.string.save_preset)
                .setView(name)
                .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // An empty name saves nothing.
                        if (name.length() > 0) {
                            manager.savePreset(name.getText().toString(), EqualizerManager.settingsOf(levels));
                        }
                    }
                })
                .setNegativeButton(R.string.cancel, null)
                .show();
    }
}
