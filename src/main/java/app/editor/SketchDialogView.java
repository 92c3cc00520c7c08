/*
 * Shows an animated sketch in a dialog. When the dialog reaches its shown state, the surface
 * starts and a countdown runs, and drawing is only enabled once that countdown reaches zero. When
 * the surface reports that drawing has finished, the result bitmap goes into the result view and
 * the surface is hidden 150 ms later. The store and share buttons both snapshot the result view
 * and save it through ImageUtils; only the share path then shares the saved image.
 */
package app.editor;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.TextView;

import com.galreria.funny.sketch.SketchResultView;
import com.galreria.funny.sketch.SketchSurfaceView;
import com.galreria.umeng.R;
import app.funny.ImageUtils;
import image.EdgeImage;
import app.image.save.StoreInfo;
import base.BaseDialog;
import base.DialogHost;

@SuppressLint("ViewConstructor")
public class SketchDialogView extends BaseDialog implements View.OnClickListener, SketchStateListener {
	public final SketchSurfaceView sketchSurface;
	public final SketchResultView resultView;
	public final View resultContainer;
	public final TextView countdownText;
	/**
	 * Seconds left before drawing is enabled. It is only decremented, never set back to 3 in the
	 * shown code.
	 */
	public int countdown = 3;

	/**
	 * Runs once per second. Starting from 3 the text shows 2, 1 and then 0, and on the tick that
	 * reaches 0 it hides the text and enables drawing, so drawing starts about three seconds after
	 * startCountdown.
	 */
	public final Runnable countdownRunnable = new Runnable() {
		@Override
		public void run() {
			countdown -= 1;
			countdownText.setText(String.valueOf(countdown));
			if (countdown <= 0) {
				countdownText.setVisibility(View.INVISIBLE);
				sketchSurface.setEnableDraw(true);
			} else {
				// Removing before reposting keeps at most one pending tick queued, so the
				// countdown cannot run at double speed.
				removeCallbacks(countdownRunnable);
				postDelayed(countdownRunnable, 1000);
			}
		}
	};

	public SketchDialogView(Context context, DialogHost host) {
		super(context, host, true);
		super.setEnableSwipeGesture(false);
		super.setEnablePopAnim(false);
		View container = View.inflate(context, R.layout.sketch_dialog_view, null);
		setContentView(container);

		resultContainer = container.findViewById(R.id.sketch_result_container);
		setTitleView(resultContainer);
		container.findViewById(R.id.sketch_dialog_close).setOnClickListener(this);
		container.findViewById(R.id.sketch_share).setOnClickListener(this);
		container.findViewById(R.id.sketch_store).setOnClickListener(this);

		resultContainer.setVisibility(View.INVISIBLE);
		sketchSurface = container.findViewById(R.id.sketch_surface);
		sketchSurface.setListener(this);
		// Drawing stays off until the countdown runnable turns it on.
		sketchSurface.setEnableDraw(false);

		resultView = container.findViewById(R.id.sketch_result_view);
		resultView.setVisibility(View.INVISIBLE);

		countdownText = container.findViewById(R.id.sketch_countdown_text);
		// The first value is set here while the text is still hidden; startCountdown makes it
		// visible.
		countdownText.setText(String.valueOf(countdown));
		countdownText.setVisibility(View.INVISIBLE);
	}

	@Override
	public void onStateChanged(int state) {
		super.onStateChanged(state);
		if (state == STATE_CREATED) {
			sketchSurface.prepare();
		} else if (state == STATE_SHOWN) {
			sketchSurface.start();
			startCountdown();
		} else if (state == STATE_LEAVING) {
			// Cancels any pending tick so the countdown does not enable drawing on a dialog that
			// is leaving.
			removeCallbacks(countdownRunnable);
		}
	}

	@Override
	public void onSketchState(int state) {
		// 4: drawing started, 5: drawing finished
		if (state == 4) {
			resultContainer.setVisibility(View.INVISIBLE);
			resultView.setVisibility(View.INVISIBLE);
		} else if (state == 5) {
			resultContainer.setVisibility(View.VISIBLE);
			resultView.setVisibility(View.VISIBLE);
			// The finished bitmap is copied into the result view, which is what saveSketch later
			// snapshots.
			resultView.setImageBitmap(sketchSurface.getResultBitmap());
			// hide the drawing surface shortly after the result is shown
			postDelayed(this::hideSketchSurface, 150);
		}
	}

	private void hideSketchSurface() {
		sketchSurface.setVisibility(View.GONE);
	}

	@Override
	public void onClick(View v) {
		final int id = v.getId();
		if (id == R.id.sketch_dialog_close) {
			dismiss();
		} else if (id == R.id.sketch_store) {
			saveSketch(true);
		} else if (id == R.id.sketch_share) {
			saveSketch(false);
		}
	}

	public final void saveSketch(final boolean inStorage) {
		// If the result view has nothing to snapshot, the click saves and shares nothing.
		final Bitmap bitmap = resultView.snapshot();
		if (bitmap == null) {
			return;
		}
		// The flag passed is the inverse of inStorage (store: gallery, share: temp file). Only the
		// share button shares, and shareImage returns early when the saved info has no uri.
		ImageUtils.saveBitmapAsync(getContext(), bitmap, !inStorage, info -> { if (!inStorage) shareImage(info); });
	}

	public final void startCountdown() {
		countdownText.setVisibility(View.VISIBLE);
		removeCallbacks(countdownRunnable);
		postDelayed(countdownRunnable, 1000);
	}

	/**
	 * SketchHandler calls this before pushing the dialog, so the edge data and pen settings are in
	 * place before the created and shown states arrive.
	 */
	public void setupWindow(EdgeImage info) {
		// set sobel data
		sketchSurface.setSobelInfo(info);
		// set random color to draw
		final boolean randomColor = SketchPreferences.isRandomColor(getContext());
		sketchSurface.setRandomColor(randomColor);
		final int penColor = SketchPreferences.getPenColor(getContext());
		sketchSurface.setPenColor(penColor);
	}

	public static void shareImage(StoreInfo info) {
		if (info.uri == null) {
			return;
		}
		ImageUtils.shareImage(info);
	}
}
