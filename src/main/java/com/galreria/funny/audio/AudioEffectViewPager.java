/*
 * Lays out voice effects as swipeable pages of up to twelve tiles each, in four columns, and
 * reports page changes and effect picks to a PageListener. setupViewPager appends the items and
 * sets the page count. The adapter then builds pages on demand through createPage and keeps each
 * live page in pageLayouts, keyed by position, so markSelected and refreshLocks only reach pages
 * that currently exist. Tapping a locked tile sends an unlock request over the message bus instead
 * of selecting it.
 */
package com.galreria.funny.audio;

import android.content.Context;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.galreria.funny.widget.FlowLayout;
import com.galreria.umeng.R;

import java.util.ArrayList;
import java.util.HashMap;

import message.MessageBus;
import message.MessageCodes;
import message.FireMessage;
import app.recording.ListItem;
import app.recording.RecordingManager;
import host.ColorLayoutHost;
import unlock.UnlockPrefs;

/**
 * ViewPager showing voice effects in pages of 4 columns.
 */

public class AudioEffectViewPager extends ViewPager implements ColorLayoutHost.ColorSelectCallback, View.OnClickListener {
	private static final int COLUMN_NUMBER = 4;

	/**
	 * Every effect in display order; page p shows indices p*12 through p*12+11.
	 */
	public final ArrayList<ListItem> voiceInfos = new ArrayList<>();
	public final HashMap<Integer, FlowLayout> pageLayouts = new HashMap<>();
	public final EffectPagerAdapter adapter;
	public int pageCount;
	public PageListener listener;

	public AudioEffectViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
		adapter = new EffectPagerAdapter();
		setAdapter(adapter);
		addOnPageChangeListener(new OnPageChangeListener() {
			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
				// do nothing
			}

			@Override
			public void onPageScrollStateChanged(int state) {

			}

			@Override
			public void onPageSelected(int position) {
				if (listener != null) {
					listener.onPageChanged(position);
				}
			}
		});
	}


	/**
	 * Needs at least one item, since it marks the item at index 0.
	 */
	private void selectFirst() {
		markSelected(voiceInfos.get(0));
	}

	public final FlowLayout createPage(int page) {
		// column count
		FlowLayout innerLayout = new FlowLayout(getContext());
		innerLayout.setColumnNumber(COLUMN_NUMBER);

		// Example: page 2 with 30 items gives startPos 24 and endPos 35, which is clamped to 29,
		// so the last page holds 6 tiles.
		int startPos = page * 12;
		int endPos = startPos + 12 - 1;
		int last = voiceInfos.size() - 1;

		if (endPos > last) {
			endPos = last;
		}

		for (int i = startPos; i <= endPos; i++) {
			ListItem voiceInfo = voiceInfos.get(i);
			AudioEffectItemLayout layout = (AudioEffectItemLayout) View.inflate(getContext(),
					R.layout.audio_effect_item, null);
			layout.setupLayout(voiceInfo);
			layout.setOnClickListener(this);
			innerLayout.addView(layout, new ViewGroup.MarginLayoutParams(
					ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		}
		return innerLayout;
	}

	/**
	 * The request carries RecordingManager.defaultFlags as its adId, and VoiceChangeView's unlock
	 * handler ignores results whose adId differs.
	 */
	public final void showUnlockDialog() {
		int pageFlag = RecordingManager.defaultFlags;
		FireMessage fireMessage = new FireMessage();
		fireMessage.adId = pageFlag;
		Message message = Message.obtain();
		message.what = MessageCodes.SHOW_UNLOCK;
		message.obj = fireMessage;
		MessageBus.getInstance().send(message);
		UnlockPrefs.setPending(false);
	}

	public final void markSelected(ListItem selectedItem) {
		for (FlowLayout pageLayout : pageLayouts.values()) {
			int count = pageLayout.getChildCount();
			for (int i = 0; i < count; i++) {
				AudioEffectItemLayout itemLayout = (AudioEffectItemLayout) pageLayout.getChildAt(i);
				// Compares by reference, so only the exact ListItem object bound to a tile counts
				// as selected; a tile on a page built later starts unselected.
				itemLayout.setEffectSelected(itemLayout.getVoiceInfo() == selectedItem);
			}
		}
	}

	public void refreshLocks() {
		for (FlowLayout pageLayout : pageLayouts.values()) {
			int count = pageLayout.getChildCount();
			for (int i = 0; i < count; i++) {
				AudioEffectItemLayout itemLayout = (AudioEffectItemLayout) pageLayout.getChildAt(i);
				ListItem info = itemLayout.getVoiceInfo();
				// Reapplies each bound item's current locked flag, so tiles only change if the
				// ListItem objects themselves changed.
				itemLayout.setLocked(info.locked);
			}
		}
	}

	public int getPageNumber() {
		return pageCount;
	}

	@Override
	public void onClick(View v) {
		if (!(v instanceof AudioEffectItemLayout)) {
			return;
		}

		AudioEffectItemLayout itemLayout = (AudioEffectItemLayout) v;
		ListItem selected = itemLayout.getVoiceInfo();

		// Locked tiles neither become selected nor reach the listener.
		if (selected.locked) {
			showUnlockDialog();
			return;
		}

		markSelected(selected);
		if (listener != null) {
			listener.onVoiceSelected(selected);
		}
	}

	@Override
	public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// The pager takes the height of its tallest page, each measured with unbounded height.
		// ViewPager adds its pages while it measures, so with none yet a first measure adds them.
		if (getChildCount() == 0) {
			super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		}
		int height = 0;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			child.measure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
			int layoutHeight = child.getMeasuredHeight();
			if (layoutHeight > height) {
				height = layoutHeight;
			}
		}
		heightMeasureSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

	public void setListener(PageListener listener) {
		this.listener = listener;
	}

	public void setupViewPager(ArrayList<ListItem> items) {
		voiceInfos.addAll(items);
		// Example: 13 items give ceil(13 / 12.0) = 2 pages.
		pageCount = (int) Math.ceil(voiceInfos.size() / 12.0);
		// After the adapter is notified, selectFirst runs 500 ms later, so pages created on the
		// following layout are in pageLayouts when it marks the first item.
		adapter.notifyDataSetChanged();

		// post on finished
		postDelayed(this::selectFirst, 500);
	}

	@Override
	public boolean isColorSelectable() {
		return false;
	}

	public interface PageListener {
		void onPageChanged(int page);

		void onVoiceSelected(ListItem info);
	}

	public class EffectPagerAdapter extends PagerAdapter {
		@NonNull
		@Override
		public Object instantiateItem(@NonNull ViewGroup container, int position) {
			FlowLayout pageLayout = createPage(position);
			container.addView(pageLayout, new ViewGroup.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
			// Registers the page so markSelected and refreshLocks can reach its tiles.
			pageLayouts.put(position, pageLayout);

			return pageLayout;
		}

		@Override
		public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
			return view == object;
		}

		@Override
		public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
			container.removeView((View) object);
			// Dropping the entry keeps the map to live pages; a page shown again is rebuilt by
			// createPage with fresh tiles.
			pageLayouts.remove(position);
		}

		@Override
		public int getCount() {
			// Set by setupViewPager; it stays 0 until then, so the pager shows no pages.
			return pageCount;
		}
	}
}
