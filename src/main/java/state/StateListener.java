/*
 * Callback interface that is passed a ViewState object.
 */
package state;

public interface StateListener {
	public void onStateChanged(ViewState state);
}
