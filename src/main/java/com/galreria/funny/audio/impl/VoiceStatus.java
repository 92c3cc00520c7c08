/*
 * Holds the playing flag, position and duration that a query task posts back.
 */
package com.galreria.funny.audio.impl;

public class VoiceStatus {
	
	public boolean playing;
	
	public int position;
	
	public int duration;
	
}
