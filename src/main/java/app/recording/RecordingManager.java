/*
 * Lists the saved recordings in the record folder and manages the voice-lock preference that
 * decides whether the later voice effects in ItemList are locked. loadRecordings gathers
 * RecordingInfo entries sorted newest first and passes them to a callback. The lock methods either
 * store the preference or push it into ItemList's shared entries.
 */
package app.recording;

import android.content.Context;

import com.galreria.ads.AdsManager;

import java.io.File;
import java.io.FileFilter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

import record.AudioPaths;

import files.FileUtils;

import app.funny.ImageUtils;

import prefs.Prefs;

import util.ThreadUtils;

public class RecordingManager {
	
	public interface RecordingsCallback {
		void onRecordingsLoaded(ArrayList<RecordingInfo> recordings);
	}
	
	public static final int defaultFlags = AdsManager.nextId();
	
	public static boolean isVoiceLockEnabled(Context context) {
		// Locking needs both the preference, which defaults to true when never set, and
		// ImageUtils.hasPermission(). If either is false, the entries are unlocked.
		return Prefs.getBoolean(context, "voice_lock", true) && ImageUtils.hasPermission();
	}

	public static void loadRecordings(RecordingsCallback callback) {
		if (callback == null) {
			return;
		}
		// Created here and filled inside the first Runnable, so the second Runnable hands over
		// this same list. If the folder cannot be listed, the list stays empty.
		final ArrayList<RecordingInfo> recordings = new ArrayList<>();
		final String dir = AudioPaths.getRecordDirPath();
		// scan the folder in the background, then hand the list to the callback
		ThreadUtils.executeThen(new Runnable() {
			@Override
			public void run() {
				File[] files = new File(dir).listFiles(new FileFilter() {
					@Override
					public boolean accept(File file) {
						// Case-sensitive suffix test without a dot. Names ending in .MP3 are
						// skipped, while any name ending in mp3 is accepted.
						return file.getName().endsWith("mp3");
					}
				});
				// listFiles returns null when the path is missing or is not a directory.
				if (files == null) {
					return;
				}
				for (File file : files) {
					RecordingInfo info = new RecordingInfo();
					info.path = file.getPath();
					info.size = file.length();
					info.title = FileUtils.getFileName(info.path, false);
					info.modifiedTime = file.lastModified();
					recordings.add(info);
				}
				// newest first
				Comparator<RecordingInfo> comparator = new Comparator<RecordingInfo>() {

					@Override
					public int compare(RecordingInfo lhs, RecordingInfo rhs) {
						if (lhs.modifiedTime > rhs.modifiedTime) {
							return -1;
						} else if (lhs.modifiedTime < rhs.modifiedTime) {
							return 1;
						}
						return 0;
					}
				};
				// Equal timestamps compare as 0, and Collections.sort is stable, so such files
				// keep their listing order.
				Collections.sort(recordings, comparator);
			}
		}, new Runnable() {
			@Override
			public void run() {
				callback.onRecordingsLoaded(recordings);
			}
		});
	}
	
	/**
	 * Only stores the preference. Entries already built keep their locked flags until
	 * refreshVoiceLocks or getItems runs.
	 */
	public static void setVoiceLockEnabled(Context context, boolean enabled) {
		Prefs.putBoolean(context, "voice_lock", enabled);
	}

	public static void refreshVoiceLocks(Context context) {
		ItemList.updateVoiceLocks(context);
	}

	public static void resetVoiceLocks() {
		ItemList.clearLocks();
	}
}
