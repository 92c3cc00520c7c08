/*
 * Wraps a title-less Dialog: setContent installs the view at full width, and show styles the
 * window (transparent background, bottom gravity, dim) and then shows it. Set the dim amount
 * before show, because only show applies it.
 */
package panel;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

/**
 * A bottom panel: the content given to setContent slides in at the bottom of the screen over a
 * dimmed background; a tap outside or back closes it.
 */
public class BaseShareView {
    public final Context context;
    public final Dialog dialog;
    public View contentView;
    public float dimAmount = 0.5f;

    public BaseShareView(Context context) {
        this.context = context;
        dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Outside taps cancel the dialog, and back cancels it by Dialog's default.
        dialog.setCanceledOnTouchOutside(true);
    }

    public void setContent(View view) {
        contentView = view;
        // Full width and wrap height, so the panel is only as tall as its content.
        dialog.setContentView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    public void setDimAmount(float amount) {
        dimAmount = amount;
    }

    public void show() {
        Window window = dialog.getWindow();
        if (window != null) {
            // The transparent background removes the dialog's default frame, so only the content
            // view is drawn.
            window.setBackgroundDrawable(new ColorDrawable(0));
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
            // FLAG_DIM_BEHIND turns dimming on, and dimAmount sets its strength from 0 to 1.
            window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            window.setDimAmount(dimAmount);
        }
        // Window settings are applied again on every show, so a changed dimAmount takes effect at
        // the next show.
        dialog.show();
    }

    public boolean isShowing() {
        return dialog.isShowing();
    }

    public void dismiss() {
        dialog.dismiss();
    }
}
