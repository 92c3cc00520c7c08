/*
 * Draws a crack bitmap centred on each spot where a finger first lands, and plays a short sound
 * each time. onTouchEvent records a TouchPoint for each first or extra pointer down and
 * invalidates. onDraw then paints the bitmap at every stored point; points are only added, so
 * cracks pile up. The SoundPool is built on attach and released on detach, and the bitmap is
 * reloaded on attach if detach cleared it.
 */
package com.galreria.funny.broken;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.media.SoundPool;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.galreria.umeng.R;

import java.util.ArrayList;

import app.util.ResourceHelper;

public class BrokenTouchView extends View {

	public static class TouchPoint {
		
		public int x;
		
		public int y;
	}
	
	public final ArrayList<TouchPoint> touchPoints;
	public SoundPool soundPool;
	public int soundId;
	public Bitmap touchBitmap;
	
	public BrokenTouchView(Context context) {
		this(context, null);
	}
	
	public BrokenTouchView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}
	
	public BrokenTouchView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		touchPoints = new ArrayList<TouchPoint>();
		touchBitmap = ResourceHelper.getBitmap(R.drawable.broken_crack);
	}
	
	public final void playTouchSound() {
		// soundPool is null before attach and after detach, so touches at those times stay silent.
		if (soundPool != null) {
			soundPool.play(soundId, 1f, 1f, 1, 0, 1f);
		}
	}
	
	@Override
	public void onAttachedToWindow() {
		try {
			super.onAttachedToWindow();
		} catch (Throwable t) {
			
		}
		if (touchBitmap == null) {
			touchBitmap = ResourceHelper.getBitmap(R.drawable.broken_crack);
		}
		// With one stream, at most one touch sound plays at a time.
		soundPool = new SoundPool.Builder().setMaxStreams(1).build();
		soundId = soundPool.load(getContext(), R.raw.broken_sound, 1);
	}
	
	@Override
	public void onDetachedFromWindow() {
		try {
			super.onDetachedFromWindow();
		} catch (Throwable t) {
			
		}
		touchBitmap = null;
		if (soundPool != null) {
			soundPool.release();
		}
		soundPool = null;
	}
	
	@Override
	public void onDraw(Canvas canvas) {
		if (touchBitmap == null || touchBitmap.isRecycled()) {
			return;
		}
		// Subtracting half the size centres the bitmap: a 200 by 100 image touched at (500, 300)
		// is drawn from (400, 250).
		int left = touchBitmap.getWidth() / 2;
		int top = touchBitmap.getHeight() / 2;
		int x, y;
		for (TouchPoint point : touchPoints) {
			x = point.x - left;
			y = point.y - top;
			canvas.drawBitmap(touchBitmap, x, y, null);
		}
	}
	
	@SuppressLint("ClickableViewAccessibility")
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		TouchPoint point;
		int action = event.getActionMasked();
		if (action == MotionEvent.ACTION_DOWN) {
			int x = (int) event.getX();
			int y = (int) event.getY();
			point = new TouchPoint();
			point.x = x;
			point.y = y;
			touchPoints.add(point);
			invalidate();
			playTouchSound();
		} else if (action == MotionEvent.ACTION_POINTER_DOWN) {
			int index = event.getActionIndex();
			// The index is checked and the reads are guarded, so a bad pointer index adds no
			// point.
			if ((index >= 0) && (index < event.getPointerCount())) {
				try {
					int x = (int) event.getX(index);
					int y = (int) event.getY(index);
					
					point = new TouchPoint();
					point.x = x;
					point.y = y;
					touchPoints.add(point);
					invalidate();
					playTouchSound();
				} catch (Exception e) {
					
				}
			}
		}
		// Returning true keeps the gesture's later events coming to this view; moves and lifts are
		// ignored.
		return true;
	}
}
