/*
 * Shows the uris of a PreviewRequest as screen-wide image pages in a horizontal scroller on a
 * black background. setupWindow must be called after construction to add the pages, and each call
 * appends more. Every page uses this dialog as its click listener, so tapping any page dismisses
 * it.
 */
package dialog;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.net.Uri;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import base.BaseDialog;
import base.DialogHost;
import image.ImageRequest;
import preview.PreviewRequest;

/**
 * Full-screen preview of the photos of a PreviewRequest (HandlerMessages.MSG_DIALOG), side by side
 * on black; a tap closes it.
 */
@SuppressLint("ViewConstructor")
public class DialogWindow extends BaseDialog implements View.OnClickListener {
    public final LinearLayout pages;

    public DialogWindow(Context context, DialogHost host) {
        super(context, host, true);
        setBackgroundColor(Color.BLACK);
        HorizontalScrollView scroller = new HorizontalScrollView(context);
        // Stretches the row of pages to at least the scroller's width when there are too few pages
        // to fill it.
        scroller.setFillViewport(true);
        pages = new LinearLayout(context);
        scroller.addView(pages, new HorizontalScrollView.LayoutParams(HorizontalScrollView.LayoutParams.WRAP_CONTENT, HorizontalScrollView.LayoutParams.MATCH_PARENT));
        setContentView(scroller);
    }

    public void setupWindow(PreviewRequest request) {
        int width = getResources().getDisplayMetrics().widthPixels;
        int height = getResources().getDisplayMetrics().heightPixels;
        for (Uri uri : request.uriList) {
            ImageView page = new ImageView(getContext());
            page.setScaleType(ImageView.ScaleType.FIT_CENTER);
            page.setOnClickListener(this);
            // Each page is exactly one screen wide, so scrolling moves from one photo to the next.
            pages.addView(page, new LinearLayout.LayoutParams(width, LinearLayout.LayoutParams.MATCH_PARENT));
            // Passes the uri, the screen size and setKeepAspectRatio(true) to ImageRequest, with
            // page as the target view.
            ImageRequest.ofSized(uri, width, height).setKeepAspectRatio(true).into(page);
        }
    }

    @Override
    public void onClick(View v) {
        dismiss();
    }
}
