package can.hijab.music.player.utils;

import android.app.Activity;
import android.content.ContentUris;
import android.content.UriPermission;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.storage.StorageManager;
import android.os.storage.StorageVolume;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.widget.Toast;

import can.hijab.music.player.MainApplication;
import can.hijab.music.player.R;

import java.io.File;
import java.io.FileNotFoundException;

/**
 * Files on the external SD card, which the app may change only through a folder tree the user
 * granted (its uri kept as "micro_sd_uri"), and the ringtone.
 */
public class SafUtils {

    /**
     * 0 when the folder can be written as it is, 1 when it is on the SD card and the granted tree
     * serves, 2 when it is on the SD card and no tree is granted.
     */
    public static int checkFolder(File folder) {
        if (!isOnExtSdCard(folder) || folder.canWrite()) {
            return 0;
        }
        return grantedTree(folder) != null ? 1 : 2;
    }

    public static boolean isOnExtSdCard(File file) {
        return sdCardRoot(file) != null;
    }

    /**
     * The root of the storage volume, other than the primary one, that holds the file; else null.
     */
    private static File sdCardRoot(File file) {
        StorageVolume volume = MainApplication.getInstance().getSystemService(StorageManager.class).getStorageVolume(file);
        return volume == null || volume.isPrimary() ? null : volume.getDirectory();
    }

    /**
     * The kept tree uri while the app still holds write access to it and it is the root of the SD
     * card that holds the file, as deleteFile needs; else null.
     */
    private static Uri grantedTree(File file) {
        String uri = SpUtils.getString("micro_sd_uri");
        String root = MainApplication.getInstance().getSystemService(StorageManager.class).getStorageVolume(file).getUuid() + ":";
        for (UriPermission permission : MainApplication.getInstance().getContentResolver().getPersistedUriPermissions()) {
            if (permission.getUri().toString().equals(uri) && permission.isWritePermission()
                    && DocumentsContract.getTreeDocumentId(permission.getUri()).equals(root)) {
                return permission.getUri();
            }
        }
        return null;
    }

    /**
     * A file in a writable folder is deleted plainly; one on the SD card through the granted tree
     * (the card's root), where its document id is the tree's id followed by its path on the card.
     */
    public static boolean deleteFile(File file) {
        if (checkFolder(file.getParentFile()) == 0) {
            return file.delete();
        }
        Uri tree = grantedTree(file);
        if (tree == null) {
            return false;
        }
        String path = file.getAbsolutePath().substring(sdCardRoot(file).getAbsolutePath().length() + 1);
        try {
            return DocumentsContract.deleteDocument(MainApplication.getInstance().getContentResolver(),
                    DocumentsContract.buildDocumentUriUsingTree(tree, DocumentsContract.getTreeDocumentId(tree) + path));
        } catch (FileNotFoundException e) {
            return false;
        }
    }

    /**
     * Makes the song with this id the phone's ringtone and says so, naming its file.
     */
    public static void SetRingtone(Activity activity, String path, long id) {
        RingtoneManager.setActualDefaultRingtoneUri(activity, RingtoneManager.TYPE_RINGTONE,
                ContentUris.withAppendedId(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, id));
        Toast.makeText(activity, activity.getString(R.string.ringtone_set, new File(path).getName()), Toast.LENGTH_SHORT).show();
    }
}
