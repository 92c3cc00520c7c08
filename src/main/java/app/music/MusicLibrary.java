/*
 * Scans MediaStore for audio files that still exist on disk and keeps the result in musicList,
 * carrying any earlier selection over by file path into selectedList. loadOnce starts the scan
 * only on its first call and otherwise reports completion at once. The scan body is passed to
 * ThreadUtils.executeThen together with a second Runnable that notifies the callback. Readers take
 * copies of either list under that list's own monitor, while loadOnce synchronizes on the library
 * itself.
 */
package app.music;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import java.lang.ref.SoftReference;
import java.util.ArrayList;

import util.ThreadUtils;
import files.FileUtils;

public class MusicLibrary {

    /**
     * queryMusic reads the cursor by position, so index 0 is title, 1 the file path, 2 duration, 3
     * size and 4 artist.
     */
    public static final String[] COLUMNS = new String[]{
            MediaStore.Audio.Media.TITLE,
            MediaStore.Audio.Media.DATA,
            MediaStore.Audio.Media.DURATION,
            MediaStore.Audio.Media.SIZE,
            MediaStore.Audio.Media.ARTIST
    };

    public final ArrayList<SoftReference<Object>> listeners = new ArrayList<>();
    public final ArrayList<MusicItem> musicList = new ArrayList<>();
    public final ArrayList<MusicItem> selectedList = new ArrayList<>();

    public boolean loaded = false;

    public MusicLibrary() {
    }

    public ArrayList<MusicItem> getMusicListCopy() {
        synchronized (musicList) {
            // ArrayList.clone is shallow: the list is new but the MusicItem objects are shared, so
            // flags set through the copy show up in musicList.
            return (ArrayList<MusicItem>) musicList.clone();
        }
    }

    public ArrayList<MusicItem> getSelectedListCopy() {
        synchronized (selectedList) {
            return (ArrayList<MusicItem>) selectedList.clone();
        }
    }

    public synchronized void loadOnce(Context context, ScanCallback callback) {
        if (loaded) {
            if (callback != null) {
                callback.onFinished();
            }
        } else {
            scanAsync(context, callback);
            // loaded is set once the scan has been handed off, not when it ends.
            loaded = true;
        }
    }

    public final ArrayList<MusicItem> queryMusic(Context context) {
        ContentResolver resolver = context.getContentResolver();
        Uri uri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
        ArrayList<MusicItem> musicList = new ArrayList<>();
        // Any exception ends the scan and returns the items collected so far.
        try {
            Cursor cursor = resolver.query(uri, COLUMNS, null, null, MediaStore.Audio.Media.DEFAULT_SORT_ORDER);
            if (cursor == null) {
                return musicList;
            }
            while (cursor.moveToNext()) {
                MusicItem music = new MusicItem();
                music.path = cursor.getString(1);
                // The path is read first, so rows whose file fails FileUtils.exists are skipped
                // before the other columns are read.
                if (!FileUtils.exists(music.path)) {
                    continue;
                }
                music.title = cursor.getString(0);
                music.duration = cursor.getLong(2);
                music.size = cursor.getLong(3);
                music.artist = cursor.getString(4);
                musicList.add(music);
            }
            cursor.close();
        } catch (Exception e) {
        }
        return musicList;
    }

    public final void scanAsync(Context context, ScanCallback callback) {
        ThreadUtils.executeThen(new Runnable() {
            @Override
            public void run() {
                ArrayList<MusicItem> scannedList = queryMusic(context);
                // Selection is matched against the fresh scan before either list is swapped. Each
                // list is replaced under its own lock, so a reader may briefly see the new
                // musicList with the old selection.
                ArrayList<MusicItem> oldSelection = getSelectedListCopy();
                ArrayList<MusicItem> newSelection = matchSelected(scannedList, oldSelection);
                synchronized (musicList) {
                    musicList.clear();
                    musicList.addAll(scannedList);
                }
                synchronized (selectedList) {
                    selectedList.clear();
                    selectedList.addAll(newSelection);
                }
            }
        }, new Runnable() {
            @Override
            public void run() {
                if (callback != null) {
                    callback.onFinished();
                }
            }
        });
    }

    // Carries the previous selection over to the freshly scanned items, matched by path
    public final ArrayList<MusicItem> matchSelected(ArrayList<MusicItem> newMusicList, ArrayList<MusicItem> selectedList) {
        // An empty selection is returned as is. Otherwise, for an old selection [a.mp3, b.mp3] and
        // a scan holding a.mp3 and c.mp3, the result holds only the scanned a.mp3 item, now
        // flagged selected, and b.mp3 is dropped; result order follows the old selection.
        if (selectedList.isEmpty()) {
            return selectedList;
        } else {
            ArrayList<MusicItem> matchedList = new ArrayList<>();
            for (MusicItem selected : selectedList) {
                for (MusicItem music : newMusicList) {
                    if (selected.path.equals(music.path)) {
                        music.selected = true;
                        matchedList.add(music);
                        break;
                    }
                }
            }
            return matchedList;
        }
    }

    public interface ScanCallback {
        void onFinished();
    }
}
