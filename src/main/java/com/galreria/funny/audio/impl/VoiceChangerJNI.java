package com.galreria.funny.audio.impl;

/** The engine calls; the work is done in plain Java by VoiceEngine (no libvoicechanger/FMOD). */
class VoiceChangerJNI {
	
	public static void init() { VoiceEngine.init(); }
	
	public static void pause() { VoiceEngine.pause(); }
	
	public static void resume(String path, int au) { VoiceEngine.resume(path, au); }
	
	public static void release() { VoiceEngine.release(); }
	
	public static int getPosition() { return VoiceEngine.getPosition(); }
	
	public static void voiceChange(String path, int pos, boolean save, String saveFile) { VoiceEngine.voiceChange(path, pos, save, saveFile); }
	
	public static int getDuration() { return VoiceEngine.getDuration(); }
	
	public static void setParams(int val1, int val2, int val3, int val4) { VoiceEngine.setParams(val1, val2, val3, val4); }
	
    public static boolean isPlaying() { return VoiceEngine.isPlaying(); }
    
    // Called by the engine (VoiceEngine) while saving
	static void notifySavePercent(int percent) {
    	// Read the field once so a concurrent setSaveCallback(null) cannot clear it between the
    	// null check and the call.
    	ProgressCallback callback = sSaveCallback;
    	if (callback != null) {
    		callback.onProgress(percent);
    	}
    }
    
    private static ProgressCallback sSaveCallback;
    
    /**
     * Passing null stops progress reports.
     */
    public static void setSaveCallback(ProgressCallback cb) {
    	sSaveCallback = cb;
    }
}
