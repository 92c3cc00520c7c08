/*
 * Describes one request for the voice-changer worker: a type code plus the paths, effect id and
 * four values it needs. The setter methods set the type and copy the effect's fields. TaskThread
 * reads these fields and, for saves and queries, calls postResult, which hands the VoiceStatus to
 * onResult for subclasses to override.
 */
package com.galreria.funny.audio.impl;

import app.recording.ListItem;

import util.ThreadUtils;

public class VoiceTask {

	public static final int TYPE_INIT = 1;
	public static final int TYPE_RELEASE = 2;
	public static final int TYPE_PAUSE = 3;
	public static final int TYPE_PLAY_RESUME = 4;	// resume the playing voice file
	public static final int TYPE_PLAY_PREVIEW = 6;	// play with the effect applied, without saving
	public static final int TYPE_SAVE_VOICE = 5;	// save to output file
	public static final int TYPE_RESUME_WITH_PARAMS = 11;
	public static final int TYPE_QUERY_STATUS = 7;
	public static final int TYPE_QUERY_DURATION = 8;
	public static final int TYPE_QUERY_POSITION = 9;
	public static final int TYPE_QUERY_STATUS_ALL = 10;
	
	public int type;
	public String inputPath;
	public String outputPath;
	public int effectId;
	
	public int paramOne;
	public int paramTwo;
	public int paramThree;
	public int paramFour;
	
	public VoiceTask() {
		// Type 0 matches no case in executeTask, so a task left unmarked is ignored.
		type = 0;
		effectId = 0;
	}
	
	public void markInit() {
		type = TYPE_INIT;
	}
	
	public void markRelease() {
		type = TYPE_RELEASE;
	}
	
	public void markPause() {
		type = TYPE_PAUSE;
	}
	
	public void playResume(String filePath, ListItem effect) {
		type = TYPE_PLAY_RESUME;
		inputPath = filePath;
		outputPath = null;
		applyParams(effect);
	}
	
	public void playPreview(String srcPath, ListItem effect) {
		type = TYPE_PLAY_PREVIEW;
		inputPath = srcPath;
		outputPath = null;
		applyParams(effect);
	}
	
	public void saveVoice(String srcPath, String dstPath, ListItem effect) {
		type = TYPE_SAVE_VOICE;
		inputPath = srcPath;
		outputPath = dstPath;
		applyParams(effect);
	}
	
	/**
	 * effect must not be null; its id and values A to D are copied at call time, so later changes
	 * to the item do not reach this task.
	 */
	public void applyParams(ListItem effect) {
		// The effect id reaches the native calls as their effect argument.
		effectId = effect.id;
		paramOne = effect.valueA;
		paramTwo = effect.valueB;
		paramThree = effect.valueC;
		paramFour = effect.valueD;
	}
	
	public void markQuery() {
		type = TYPE_QUERY_STATUS_ALL;
	}
	
	public void onResult(VoiceStatus status) {
	}
	
	public void postResult(final VoiceStatus status) {
		// onResult runs through ThreadUtils.post with MAIN rather than on the worker thread.
		ThreadUtils.post(ThreadUtils.MAIN, new Runnable() {

			@Override
			public void run() {
				onResult(status);
			}
		});
	}
}
