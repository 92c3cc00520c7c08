/*
 * Holds one effect tile. After inflation it looks up its title, icon, selection mark and lock
 * views, and setupLayout binds a ListItem to them, showing the tile unselected and locked
 * according to the item's flag. The pager reads the bound item back through getVoiceInfo to
 * compare selections and refresh locks.
 */
package com.galreria.funny.audio;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galreria.umeng.R;

import app.recording.ListItem;

public class AudioEffectItemLayout extends LinearLayout {
	public ImageView iconView;
	public ImageView selectedView;
	public ImageView lockView;
	public TextView titleView;
	public ListItem voiceInfo;

	public AudioEffectItemLayout(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public AudioEffectItemLayout(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	public ListItem getVoiceInfo() {
		return voiceInfo;
	}

	@Override
	public void onFinishInflate() {
		super.onFinishInflate();
		titleView = findViewById(R.id.voice_item_title);
		iconView = findViewById(R.id.voice_icon);
		selectedView = findViewById(R.id.voice_selected);
		lockView = findViewById(R.id.voice_lock);
	}

	/**
	 * INVISIBLE rather than GONE keeps the mark's space, so toggling selection does not shift the
	 * tile's layout.
	 */
	public void setEffectSelected(boolean selected) {
		selectedView.setVisibility(selected ? VISIBLE : INVISIBLE);
	}

	public void setLocked(boolean locked) {
		lockView.setVisibility(locked ? VISIBLE : INVISIBLE);
	}


	public void setupLayout(ListItem info) {
		voiceInfo = info;

		titleView.setText(info.titleRes);
		iconView.setImageResource(info.iconRes);
		setEffectSelected(false);
		setLocked(info.locked);
	}
}
