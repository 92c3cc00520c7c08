/*
 * Callback handed the percent values that native code reports while a voice is saved.
 */
package com.galreria.funny.audio.impl;

public interface ProgressCallback {
	
	public void onProgress(int progress);
}
