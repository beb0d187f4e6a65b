/*
 * Robolectric tests for the equalizer screen and EqualizerManager. They check that there is one
 * seek bar per band, that a bar's change reaches the Equalizer and the last settings, that named
 * presets save and load, and that a new player's equalizer starts from what was set. The
 * DeviceEqualizer shadow is installed for every test here, so band levels have room to move.
 */
package can.hijab.music.player.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.media.audiofx.AudioEffect;
import android.media.audiofx.Equalizer;
import android.os.Looper;
import android.widget.EditText;
import android.widget.SeekBar;

import androidx.appcompat.app.AlertDialog;

import can.hijab.music.player.R;
import can.hijab.music.player.TestMedia;
import can.hijab.music.player.equalizer.EqualizerManager;
import can.hijab.music.player.service.PlayerService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEqualizer;
import org.robolectric.util.ReflectionHelpers;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.Optional;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = EqualizerActivityTest.DeviceEqualizer.class)
public class EqualizerActivityTest {
    /**
     * An equalizer whose band levels range over ±1500 mB and start flat, as a device's do;
     * Robolectric's range is [0, 0].
     */
    @Implements(Equalizer.class)
    public static class DeviceEqualizer extends ShadowEqualizer {
        /**
         * Reads the parameter id from the request's bytes. For the level range it answers min
         * -1500 at offset 0 and max 1500 at offset 2. For a band level it answers two zero bytes,
         * so every band starts at 0. Any other id goes to Robolectric's default.
         */
        @Override
        protected Optional<ByteBuffer> getDefaultParameter(ByteBuffer parameter) {
            int param = AudioEffect.byteArrayToInt(parameter.array());
            if (param == Equalizer.PARAM_LEVEL_RANGE) {
                // Native byte order matches the order AudioEffect's byte-array helpers use to read
                // the answer back.
                return Optional.of(ByteBuffer.allocate(4).order(ByteOrder.nativeOrder()).putShort(0, (short) -1500).putShort(2, (short) 1500));
            }
            return param == Equalizer.PARAM_BAND_LEVEL ? Optional.of(ByteBuffer.wrap(new byte[2])) : super.getDefaultParameter(parameter);
        }
    }

    @Test
    public void barsPresetsAndLastSettings() {
        TestMedia.install();
        EqualizerActivity activity = Robolectric.buildActivity(EqualizerActivity.class).setup().get();
        EqualizerManager manager = PlayerService.getEqualizerManager();
        int bands = manager.getEqualizer().getNumberOfBands();
        // The activity builds one child view in layoutBands for each band the equalizer reports.
        assertEquals(bands, activity.layoutBands.getChildCount());

        // A change is applied to its band and kept as the last settings.
        ((SeekBar) activity.layoutBands.getChildAt(0)).setProgress(32);
        // Progress 32 is expected to put band 0 at the top of the range, 1500 mB under
        // DeviceEqualizer.
        assertEquals(manager.getEqualizer().getBandLevelRange()[1], manager.getEqualizer().getBandLevel((short) 0));
        // The last settings keep the bar's progress, 32, not the level in millibels.
        assertEquals(32, manager.getLastSettings().getLevel1());

        // Saved under a name, listed, and loaded back with the same levels.
        activity.btnSave.performClick();
        // The save button opens an AlertDialog whose custom panel holds the name field as its
        // first child.
        AlertDialog save = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) ((android.view.ViewGroup) save.findViewById(R.id.custom)).getChildAt(0)).setText("Loud");
        save.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Lets the save handler's posted work finish before the preset list is read.
        shadowOf(Looper.getMainLooper()).idle();
        // Exactly one preset exists, the one just saved.
        assertArrayEquals(new String[] {"Loud"}, manager.getPresetNames());
        ((SeekBar) activity.layoutBands.getChildAt(0)).setProgress(16);
        activity.btnPresets.performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 0, 0);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(32, ((SeekBar) activity.layoutBands.getChildAt(0)).getProgress());
        // For a name with no saved preset, loadPreset is expected to return settings whose first
        // level is 16, the progress set before the preset was picked.
        assertEquals(16, manager.loadPreset("unknown").getLevel1());

        // The player's next equalizer starts from the last settings.
        ReflectionHelpers.setStaticField(PlayerService.class, "mediaPlayer", null);
        EqualizerManager next = PlayerService.getEqualizerManager();
        // Band 0 must start at the top of the range, not at DeviceEqualizer's flat 0, so the level
        // set earlier carries over.
        assertEquals(next.getEqualizer().getBandLevelRange()[1], next.getEqualizer().getBandLevel((short) 0));
    }

    @Test
    public void presetKeepsEveryLevelInItsPlace() {
        TestMedia.install();
        EqualizerManager manager = PlayerService.getEqualizerManager();
        // Eleven different values, so that any shift or swap between positions changes the array
        // that comes back.
        int[] levels = {1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11};
        manager.savePreset("Steps", EqualizerManager.settingsOf(levels));
        assertArrayEquals(levels, EqualizerManager.levelsOf(manager.loadPreset("Steps")));
    }
}
