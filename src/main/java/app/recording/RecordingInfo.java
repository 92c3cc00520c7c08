/*
 * Holds one recording file's details and its selection flag.
 */
package app.recording;

public class RecordingInfo {

	public String path;
	public String title;

	public long size;
	public long modifiedTime;

	public boolean selected;

}
