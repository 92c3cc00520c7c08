/*
 * Turns a press-and-hold gesture into recording events. A touch down starts a record, and sliding
 * vertically far enough from the down point flags it as cancelled. Lifting the finger finishes it
 * with that flag, while a system cancel always finishes as cancelled. The pressed and cancelled
 * fields carry the gesture's state between events, and cancelRecord lets callers end a record
 * early.
 */
package com.galreria.funny.audio;

import android.content.Context;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.MotionEvent;

import androidx.appcompat.widget.AppCompatImageView;

public class AudioRecordButton extends AppCompatImageView {
	public RecordListener listener;
	public int slideThreshold = 100;
	public int downY;
	public boolean cancelled = false;
	public boolean pressed = false;

	public AudioRecordButton(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public AudioRecordButton(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		initThreshold(context);
	}

	public final void initThreshold(Context context) {
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		// A fifth of the screen height; on a 1920-pixel-tall screen the finger must move 384
		// pixels up or down.
		slideThreshold = dm.heightPixels / 5;
	}

	public boolean isRecording() {
		return pressed;
	}

	public void resetState() {
		// Clears the pressed look as well as the flag, so later moves in the same gesture count as
		// cancelled.
		pressed = false;
		setPressed(false);
	}

	public void cancelRecord() {
		cancelled = true;
		resetState();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		int currentY = (int) event.getY();

		switch (event.getActionMasked()) {
			case MotionEvent.ACTION_DOWN:
				downY = currentY;
				pressed = true;
				cancelled = false;
				if (listener != null) {
					listener.onRecordStart();
				}
				setPressed(true);
				break;
			case MotionEvent.ACTION_MOVE:
				// sliding far enough from the down point marks the record as cancelled; a record
				// cancelled by cancelRecord stays cancelled
				cancelled = !pressed || Math.abs(downY - currentY) >= slideThreshold;
				if (listener != null) {
					listener.onCancelChanged(cancelled);
				}
				break;
			case MotionEvent.ACTION_UP:
				pressed = false;
				if (listener != null) {
					listener.onRecordFinish(cancelled);
				}
				setPressed(false);
				break;
			case MotionEvent.ACTION_CANCEL:
				pressed = false;
				if (listener != null) {
					listener.onRecordFinish(true);
				}
				setPressed(false);
				break;
		}

		// Consuming every event keeps the down, move and up of a gesture coming to this button.
		return true;
	}

	public void setListener(RecordListener listener) {
		this.listener = listener;
	}

	public interface RecordListener {
		void onRecordStart();

		void onCancelChanged(boolean isCancelled);

		void onRecordFinish(boolean isCancelled);
	}
}
