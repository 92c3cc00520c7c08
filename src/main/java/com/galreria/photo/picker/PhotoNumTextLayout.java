/*
 * Shows the number of picked photos and the allowed range in two text views found in
 * onFinishInflate, so the setters work only after inflation.
 */
package com.galreria.photo.picker;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galreria.media.R;

public class PhotoNumTextLayout extends RelativeLayout
{
    public TextView pickedText;
    public TextView minMaxText;

    public PhotoNumTextLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PhotoNumTextLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setPickedNum(int num) {
        pickedText.setText(String.valueOf(num));
    }

    public void setNumRange(int min, int max)
    {
        // Joins the bounds with a hyphen, so min 1 and max 9 display "1-9".
        String range = min + "-" + max;
        minMaxText.setText(range);
    }

    @Override
    public void onFinishInflate()
    {
        super.onFinishInflate();
        pickedText = findViewById(R.id.photo_picker_num_text_picked);
        minMaxText = findViewById(R.id.photo_picker_num_text_min_max);
    }
}
