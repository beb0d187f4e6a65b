/*
 * Opens equalizer_presets.db at schema version 1 and creates its one table the first time the file
 * is created; SQLite assigns each row's _id.
 */
package can.hijab.music.player.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Stores the equalizer presets: a name and the settings serialized as JSON.
 */
public class PresetDatabaseHelper extends SQLiteOpenHelper {
    public PresetDatabaseHelper(Context context) {
        super(context, "equalizer_presets.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE equalizer_table (_id INTEGER PRIMARY KEY AUTOINCREMENT, equ_preset_name TEXT, equ_setting_string TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
