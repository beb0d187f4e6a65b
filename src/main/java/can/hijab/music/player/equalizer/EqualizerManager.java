/*
 * Creates the equalizer, virtualizer, bass boost, preset reverb and, on KitKat and later, loudness
 * enhancer effects for one audio session. It stores equalizer settings in two places: named
 * presets as JSON rows in equalizer_table, and the most recent setting as JSON in shared
 * preferences. Settings hold eleven levels on a 0 to 32 scale. levelsOf and settingsOf convert
 * them to and from arrays, and applySettings maps them onto the equalizer's bands. Callers should
 * check isInitialized, because a failure during construction leaves the later effects null.
 */
package can.hijab.music.player.equalizer;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.media.audiofx.BassBoost;
import android.media.audiofx.Equalizer;
import android.media.audiofx.LoudnessEnhancer;
import android.media.audiofx.PresetReverb;
import android.media.audiofx.Virtualizer;
import android.os.Build;

import can.hijab.music.player.MainApplication;
import can.hijab.music.player.database.PresetDatabaseHelper;

import com.google.gson.Gson;

public class EqualizerManager {
  /**
   * Starts true and is set false only when the constructor catches an exception; effects created
   * before the failure stay assigned.
   */
  private boolean initialized = true;
  private PresetDatabaseHelper dbHelper;
  private Equalizer equalizer;
  private Virtualizer virtualizer;
  private BassBoost bassBoost;
  private PresetReverb presetReverb;
  private LoudnessEnhancer loudnessEnhancer;

  public EqualizerManager(Context context, int sessionId, boolean enable) {
    // Construction stops at the first exception. For example, a failure creating the Virtualizer
    // leaves virtualizer, bassBoost, presetReverb and loudnessEnhancer null, while dbHelper and
    // equalizer are already set.
    try{
      dbHelper = new PresetDatabaseHelper(context);
      equalizer = new Equalizer(0,sessionId);
      equalizer.setEnabled(enable);
      virtualizer =  new Virtualizer(0,sessionId);
      virtualizer.setEnabled(enable);
      bassBoost = new BassBoost(0,sessionId);
      bassBoost.setEnabled(enable);
      presetReverb = new PresetReverb(0,sessionId);
      presetReverb.setEnabled(enable);
      // LoudnessEnhancer exists only from API 19, so on older devices loudnessEnhancer stays null
      // even when initialized is true.
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
        loudnessEnhancer = new LoudnessEnhancer(sessionId);
        loudnessEnhancer.setEnabled(enable);
      }
    } catch (Exception e){
      // The exception itself is dropped here; isInitialized is the only sign that construction
      // failed.
      initialized = false;
    }
  }

  public BassBoost getBassBoost() {
    return bassBoost;
  }

  public LoudnessEnhancer getLoudnessEnhancer() {
    return loudnessEnhancer;
  }

  public Equalizer getEqualizer() {
    return equalizer;
  }

  /**
   * Reads back the JSON that saveLastSettings writes under the same pref_last_equ_setting key.
   */
  public EqualizerSettings getLastSettings(){
    String serialized = MainApplication.getPreferences().getString("pref_last_equ_setting", "");
    Gson gson = new Gson();
    return gson.fromJson(serialized, EqualizerSettings.class);
  }

  public EqualizerSettings loadPreset(String name){
    // Single quotes in the name are doubled so they stay inside the SQL literal: the name Rock 'n'
    // Roll becomes equ_preset_name='Rock ''n'' Roll'.
    String selection = "equ_preset_name=" + "'" + name.replace("'", "''") + "'";
    String[] projection = new String[] { "equ_preset_name", "equ_setting_string"};

    Cursor cur = dbHelper.getReadableDatabase().query("equalizer_table", projection, selection, null, null, null, null);

    // Only the first matching row is read. savePreset inserts rather than updates, so a name saved
    // twice can have two rows, and whichever the cursor returns first is used.
    if(cur!=null && cur.getCount()>0){
      cur.moveToFirst();
      int columnIndex = cur.getColumnIndex("equ_setting_string");
      String serialized = cur.getString(columnIndex);

      Gson gson = new Gson();
      EqualizerSettings equalizerSettings  = gson.fromJson(serialized, EqualizerSettings.class);
      cur.close();
      return equalizerSettings;
    } else {
      if(cur!=null){
        cur.close();
      }
      // With no row for that name, the result is a flat setting with every level at 16, not null.
      return  new EqualizerSettings();
    }
  }

  public String[] getPresetNames(){
    Cursor cur = dbHelper.getReadableDatabase().rawQuery("select * from equalizer_table",null);
    // The array is sized from the row count before iterating, so it holds exactly one name per row
    // of equalizer_table, in cursor order.
    String[] result = new String[cur.getCount()];
    int i = 0;
    while (cur.moveToNext()){
      int columnIndex = cur.getColumnIndex("equ_preset_name");
      result[i] = cur.getString(columnIndex);
      i++;
    }
    cur.close();

    return result;
  }

  public PresetReverb getPresetReverb() {
    return presetReverb;
  }

  public Virtualizer getVirtualizer() {
    return virtualizer;
  }

  public void savePreset(String presetName, EqualizerSettings equalizerSettings){
    ContentValues contentValues = new ContentValues();
    contentValues.put("equ_preset_name", presetName);
    Gson gson = new Gson();
    String serialized = gson.toJson(equalizerSettings);
    contentValues.put("equ_setting_string", serialized);
    // The setting is stored as its Gson JSON beside the name; loadPreset turns it back into
    // EqualizerSettings with the same class.
    dbHelper.getWritableDatabase().insert("equalizer_table",null,contentValues);
  }

  /**
   * The eleven levels in order, level1 first.
   */
  public static int[] levelsOf(EqualizerSettings settings) {
    return new int[] {settings.getLevel1(), settings.getLevel2(), settings.getLevel3(), settings.getLevel4(),
        settings.getLevel5(), settings.getLevel6(), settings.getLevel7(), settings.getLevel8(),
        settings.getLevel9(), settings.getLevel10(), settings.getLevel11()};
  }

  /**
   * Expects at least eleven entries, with index 0 for level1. The constructor's tenth parameter is
   * level11, so levels[10] goes there and levels[9] is set afterwards as level10. For example, an
   * array ending 7, 9 gives level10 = 7 and level11 = 9.
   */
  public static EqualizerSettings settingsOf(int[] levels) {
    EqualizerSettings settings = new EqualizerSettings(levels[0], levels[1], levels[2], levels[3], levels[4],
        levels[5], levels[6], levels[7], levels[8], levels[10]);
    settings.setLevel10(levels[9]);
    return settings;
  }

  /**
   * Sets band n from level n+1: 16 is flat, 0 and 32 the ends of the band level range.
   */
  public void applySettings(EqualizerSettings settings) {
    // Does nothing when the Equalizer was never created.
    if (equalizer == null) {
      return;
    }
    int[] levels = levelsOf(settings);
    // Only the top of the band level range is read, so level 0 maps to minus that value and the
    // scale runs symmetrically around 0.
    short max = equalizer.getBandLevelRange()[1];
    // Stops at whichever is smaller, the device's band count or the eleven levels; with 5 bands
    // only level1 to level5 are applied.
    for (short band = 0; band < equalizer.getNumberOfBands() && band < levels.length; band++) {
      // Level 16 gives 0. With max 1500, level 24 gives 8*1500/16 = 750, level 32 gives 1500 and
      // level 0 gives -1500; the arithmetic is done in int before the cast to short.
      equalizer.setBandLevel(band, (short) ((levels[band] - 16) * max / 16));
    }
  }

  public boolean isInitialized() {
    return initialized;
  }

  public void saveLastSettings(EqualizerSettings equalizerSettings){
    Gson gson = new Gson();
    String serialized = gson.toJson(equalizerSettings);
    MainApplication.getPreferences().edit().putString("pref_last_equ_setting", serialized).apply();

  }
}
