/*
 * Runs every native voice-changer call on one worker thread fed by a task queue. Callers build a
 * VoiceTask and pass it to addTask. TaskThread.run takes the tasks in order, and executeTask maps
 * each type to VoiceChangerJNI calls, posting a VoiceStatus back for saves and queries. init must
 * run first: it starts FMOD, replaces any old thread and queues a native init ahead of other
 * tasks. release queues a native release that also ends the loop, then closes FMOD.
 */
package com.galreria.funny.audio.impl;

import android.content.Context;

import java.util.Iterator;
import java.util.LinkedList;

import org.fmod.FMOD;

public class VoiceChanger {

	/**
	 * Owns the task queue, which is also the monitor that enqueue notifies and run waits on.
	 */
	public static class TaskThread extends Thread {
		
		public final LinkedList<VoiceTask> queue = new LinkedList<VoiceTask>();
		
		/**
		 * Set by a release task; the run loop checks it after each task.
		 */
		public volatile boolean stopped = false;
		
		public final void executeTask(VoiceTask task) {
			// Types not listed, such as 0 from an unmarked VoiceTask, fall to default and do
			// nothing.
			switch (task.type) {
			case VoiceTask.TYPE_INIT:
				VoiceChangerJNI.init();
				break;
				
			case VoiceTask.TYPE_RELEASE:
				stopped = true;
				VoiceChangerJNI.release();
				break;
				
			case VoiceTask.TYPE_PAUSE:
				VoiceChangerJNI.pause();
				break;
				
			case VoiceTask.TYPE_PLAY_RESUME:
				VoiceChangerJNI.setParams(task.paramOne, task.paramTwo, task.paramThree, task.paramFour);
				VoiceChangerJNI.resume(task.inputPath, task.effectId);
				break;
				
			case VoiceTask.TYPE_SAVE_VOICE:
				VoiceChangerJNI.setParams(task.paramOne, task.paramTwo, task.paramThree, task.paramFour);
				// postResult(null) is sent after voiceChange returns, so onResult with null marks
				// the end of the save call.
				VoiceChangerJNI.voiceChange(task.inputPath, task.effectId, true, task.outputPath);
				task.postResult(null);
				break;
				
			case VoiceTask.TYPE_RESUME_WITH_PARAMS:
				// Makes the same two calls as TYPE_PLAY_RESUME.
				VoiceChangerJNI.setParams(task.paramOne, task.paramTwo, task.paramThree, task.paramFour);
				VoiceChangerJNI.resume(task.inputPath, task.effectId);
				break;
				
			case VoiceTask.TYPE_PLAY_PREVIEW:
				VoiceChangerJNI.setParams(task.paramOne, task.paramTwo, task.paramThree, task.paramFour);
				VoiceChangerJNI.voiceChange(task.inputPath, task.effectId, false, null);
				break;
				
			case VoiceTask.TYPE_QUERY_STATUS:	// call VoiceChangerJNI.isPlaying()
				// Each single query fills one VoiceStatus field; the others stay at false or 0.
				VoiceStatus status = new VoiceStatus();
				status.playing = VoiceChangerJNI.isPlaying();
				task.postResult(status);
				break;
				
			case VoiceTask.TYPE_QUERY_DURATION:
				status = new VoiceStatus();
				status.duration = VoiceChangerJNI.getDuration();
				task.postResult(status);
				break;
				
			case VoiceTask.TYPE_QUERY_POSITION:
				status = new VoiceStatus();
				status.position = VoiceChangerJNI.getPosition();
				task.postResult(status);
				break;
				
			case VoiceTask.TYPE_QUERY_STATUS_ALL:	// call VoiceChangerJNI.isPlaying()
				status = new VoiceStatus();
				status.duration = VoiceChangerJNI.getDuration();
				status.position = VoiceChangerJNI.getPosition();
				status.playing = VoiceChangerJNI.isPlaying();
				task.postResult(status);
				break;
				
			default:
				break;
			}
		}
		
		public void requestRelease() {
			VoiceTask task = new VoiceTask();
			task.markRelease();
			enqueue(task, true);
		}
		
		public void requestInit() {
			VoiceTask task = new VoiceTask();
			task.markInit();
			enqueue(task, true);
		}
		
		public void enqueueTask(VoiceTask task) {
			enqueue(task, false);
		}
		
		/**
		 * With clear set, pending tasks are dropped so the init or release runs next; notify wakes
		 * the worker if it is waiting.
		 */
		public void enqueue(VoiceTask task, boolean clear) {
			synchronized (queue) {
				if (clear) {
					queue.clear();
				}
				queue.add(task);
				queue.notify();
			}
		}
		
		@Override
		public void run() {
			VoiceTask task;
			while (!stopped) {
				synchronized (queue) {
					if (queue.isEmpty()) {
						try {
							// wait can return with no task queued, so poll may give null; the null
							// check below then skips it and the loop re-checks stopped.
							queue.wait();
						} catch (Exception e) {
							
						}
						task = queue.poll();
					} else {
						task = queue.poll();
					}
				}
				// Tasks run outside the lock, so callers can still enqueue while a native call is
				// in progress.
				if (task != null) {
					executeTask(task);
				}
			}
			// handle remaining
			synchronized (queue) {
				// After a release stops the loop, tasks queued behind it are run in order while
				// the lock is held.
				if (!queue.isEmpty()) {
					Iterator<VoiceTask> itor = queue.iterator();
					while (itor.hasNext()) {
						task = itor.next();
						itor.remove();
						executeTask(task);
					}
				}	
			}
		}
	}
	
	public static VoiceChanger instance;
	/**
	 * Creates the shared instance lazily on first call.
	 */
	public static VoiceChanger getInstance() {
		if (instance == null) {
			synchronized (VoiceChanger.class) {
				if (instance == null) {
					instance = new VoiceChanger();
				}
			}
		}
		return instance;
	}
	
	static {
		// Load failures are swallowed; the first native call then throws UnsatisfiedLinkError.
		// Each library is tried on its own: FMOD's stand-in has no libfmod, which must not keep
		// libvoicechanger from loading.
		try {
			System.loadLibrary("fmod");
		} catch(Throwable t) {
		}
		try {
			System.loadLibrary("voicechanger");
		} catch(Throwable t) {
			
		}
	}
	
	public TaskThread taskThread;
	
	public VoiceChanger() {
		super();
	}
	
	/**
	 * The old thread is told to stop and joined, so FMOD closes after its native release; with
	 * taskThread null, addTask drops tasks until init runs again.
	 */
	public void release() {
		if (taskThread != null) {
			taskThread.requestRelease();
			try {
				taskThread.join();
			} catch (InterruptedException e) {
			}
		}
		taskThread = null;
		FMOD.close();
	}
	
	/**
	 * Any running thread gets a release first and is joined, so its native release runs before
	 * the new init; init is queued before start so it runs before any added task.
	 */
	public void init(Context context) {
		FMOD.init(context);
		if (taskThread != null) {
			taskThread.requestRelease();
			try {
				taskThread.join();
			} catch (InterruptedException e) {
			}
		}
		taskThread = new TaskThread();
		taskThread.requestInit();
		taskThread.start();
	}
	
	public void addTask(VoiceTask task) {
		if (taskThread == null) {
			return;
		}
		taskThread.enqueueTask(task);
	}
	
	public void setSaveCallback(ProgressCallback cb) {
		// The callback is stored in VoiceChangerJNI, where native code reaches it during saves.
		VoiceChangerJNI.setSaveCallback(cb);
	}
}
