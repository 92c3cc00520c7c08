/*
 * Receives sketch state codes; SketchRenderer sends 4 and 5.
 */
package app.editor;

public interface SketchStateListener {
	void onSketchState(int state);
}
