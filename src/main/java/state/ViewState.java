/*
 * A mutable holder whose isInitial, isRunning and isFinished methods each test one value of mode.
 */
package state;

public class ViewState {
	public boolean changed;
	public int pendingValue;

	// 1: initial, 2: running, 3: finished
	public int mode = 1;
	public boolean enabled = true;

	public boolean isInitial() {
		return mode == 1;
	}

	public boolean isRunning() {
		return mode == 2;
	}

	public boolean isFinished() {
		return mode == 3;
	}
}
