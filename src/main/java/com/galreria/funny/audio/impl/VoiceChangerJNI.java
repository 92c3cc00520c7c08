/*
 * Declares the native voice-changer entry points and holds the save progress callback that native
 * code reports through.
 */
package com.galreria.funny.audio.impl;

class VoiceChangerJNI {
	
	public static native void init();
	
	public static native void pause();
	
	public static native void resume(String path, int effect);
	
	public static native void release();
	
	public static native int getPosition();
	
	public static native void voiceChange(String path, int effect, boolean save, String saveFile);
	
	public static native int getDuration();
	
	public static native void setParams(int valueA, int valueB, int valueC, int valueD);
	
    public static native boolean isPlaying();
    
    // Called from native code while saving
    @SuppressWarnings("unused")
	private static void notifySavePercent(int percent) {
    	// Reading the field once into a local means a setSaveCallback(null) from another thread
    	// cannot null it between the check and the call.
    	ProgressCallback callback = sSaveCallback;
    	if (callback != null) {
    		callback.onProgress(percent);
    	}
    }
    
    private static ProgressCallback sSaveCallback;
    
    public static void setSaveCallback(ProgressCallback cb) {
    	sSaveCallback = cb;
    }
}
