/*
 * Shows the animals in a three-column vertical grid and reports taps to an ItemListener. Each
 * AnimalInfo.type picks the row kind: type 2 becomes an animal card, and any other type becomes a
 * placeholder image, with type 1 spanning the full width. The view owns the items list and one
 * ItemAdapter, both set up in the constructor before setupRecyclerView fills the list. Card,
 * toggle and buy clicks share one adapter listener that recovers the animal from the view tag and
 * forwards it through notifySelected or notifySettings. Callers change AnimalInfo fields in place
 * and then call refresh to rebind every row.
 */
package com.galreria.funny.animals;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import animals.AnimalInfo;
import app.util.ResourceHelper;
import widget.GridSpacingDecoration;

@SuppressLint("NotifyDataSetChanged")
public class AnimalsRecyclerView extends RecyclerView {
	/**
	 * Implemented by the page that hosts this list; a null listener means clicks are dropped.
	 */
	public interface ItemListener {
		void onItemSelected(AnimalInfo animal);

		void onItemSettings(AnimalInfo animal);
	}

	/**
	 * Holds the plain ImageView built in onCreateViewHolder; onBindViewHolder never binds it.
	 */
	public static class PlaceholderViewHolder extends ViewHolder {
		public PlaceholderViewHolder(@NonNull View itemView) {
			super(itemView);
		}
	}

	public static class ItemViewHolder extends ViewHolder {
		public final ImageView icon;
		public final TextView titleView;
		public final ImageView buyButton;
		public final ImageView selectButton;
		public final ImageView lockIcon;

		public ItemViewHolder(View itemView) {
			super(itemView);
			icon = itemView.findViewById(R.id.icon);
			titleView = itemView.findViewById(R.id.item_title);
			selectButton = itemView.findViewById(R.id.select);
			buyButton = itemView.findViewById(R.id.buy);
			lockIcon = itemView.findViewById(R.id.lock);
		}

		/**
		 * The card, buy button and toggle all share one listener and carry the item as their tag,
		 * so onClick can tell which animal was hit; rebinding a recycled holder overwrites the
		 * tags.
		 */
		public void bind(AnimalInfo item, OnClickListener listener) {
			itemView.setOnClickListener(listener);
			itemView.setTag(item);
			icon.setImageResource(item.iconRes);
			titleView.setText(item.titleRes);
			buyButton.setOnClickListener(listener);
			buyButton.setTag(item);
			selectButton.setOnClickListener(listener);
			selectButton.setTag(item);
			if (item.selected) {
				selectButton.setImageResource(R.drawable.fun_ic_togle_on);
			} else {
				selectButton.setImageResource(R.drawable.fun_ic_togle_off);
			}
			// The card's selected state follows the same flag as the toggle image.
			itemView.setSelected(item.selected);
			// INVISIBLE keeps the icon's space in the layout, so locked and unlocked cards line
			// up.
			lockIcon.setVisibility(item.locked ? View.VISIBLE : View.INVISIBLE);
		}
	}

	/**
	 * Inner, not static, so it reads the outer items list and getContext().
	 */
	public class ItemAdapter extends RecyclerView.Adapter<ViewHolder> implements OnClickListener {
		public final LayoutInflater inflater;

		public ItemAdapter(Context context) {
			inflater = LayoutInflater.from(context);
		}

		@Override
		public int getItemCount() {
			return items.size();
		}

		@Override
		public int getItemViewType(int position) {
			// The view type is the item's own type value, which onCreateViewHolder maps to a card
			// or a placeholder.
			return items.get(position).type;
		}

		@Override
		public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
			AnimalInfo item = items.get(position);
			// The cast holds because onCreateViewHolder builds ItemViewHolder only for view type
			// 2, which is item.type.
			if (item.type == 2) {
				((ItemViewHolder) holder).bind(item, this);
			}
		}

		@Override
		public void onClick(View v) {
			Object data = v.getTag();
			int id = v.getId();
			// A tap on the whole card or on its toggle both mean select, while the buy button
			// opens settings; taps on other ids do nothing.
			if (id == R.id.item || id == R.id.select) {
				if (data instanceof AnimalInfo) {
					notifySelected((AnimalInfo) data);
				}
			} else if (id == R.id.buy) {
				if (data instanceof AnimalInfo) {
					notifySettings((AnimalInfo) data);
				}
			}
		}

		@NonNull
		@Override
		public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
			ViewHolder holder;
			if (viewType == 2) {
				// Inflated with no parent, so the item root's layout_ attributes are not applied
				// by the inflater.
				View itemView = inflater.inflate(R.layout.animals_item, null);
				holder = new ItemViewHolder(itemView);
			} else {
				ImageView placeHolder = new ImageView(getContext());
				placeHolder.setScaleType(ImageView.ScaleType.CENTER_CROP);
				placeHolder.setImageResource(R.drawable.fun_bg_placeholder);
				// Placeholder height comes from a dimension resource, and its width matches the
				// parent.
				int height = ResourceHelper.getDimensionPixelSize(R.dimen.fun_recycler_spacing_top);
				placeHolder.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
				holder = new PlaceholderViewHolder(placeHolder);
			}
			return holder;
		}
	}

	/**
	 * Final and filled in place by setupRecyclerView, so the adapter always reads this same list.
	 */
	public final ArrayList<AnimalInfo> items = new ArrayList<>();
	public ItemAdapter adapter;
	public ItemListener listener;

	public AnimalsRecyclerView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public AnimalsRecyclerView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	public final void notifySelected(AnimalInfo animal) {
		if (listener != null) {
			listener.onItemSelected(animal);
		}
	}

	public final void notifySettings(AnimalInfo animal) {
		if (listener != null) {
			listener.onItemSettings(animal);
		}
	}

	public final void init(Context context) {
		adapter = new ItemAdapter(context);
		// Three spans per row; the span lookup below decides how many each item takes.
		GridLayoutManager layoutManager = new GridLayoutManager(context, 3);
		layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
			@Override
			public int getSpanSize(int position) {
				// Placeholder rows take the whole grid width
				if (items.get(position).type == 1) {
					return 3;
				}
				// Every other item takes one column, so items of types 1, 2, 2, 2, 2 give a full
				// placeholder row, a row of three cards, and one card on the next row.
				return 1;
			}
		});
		layoutManager.setOrientation(RecyclerView.VERTICAL);
		setLayoutManager(layoutManager);
		GridSpacingDecoration itemDecoration = new GridSpacingDecoration(3);
		itemDecoration.setOrientation(RecyclerView.VERTICAL);
		// Spacing is applied at the left, right and bottom edges but not the top.
		itemDecoration.setEdgeFlags(GridSpacingDecoration.EDGE_LEFT | GridSpacingDecoration.EDGE_RIGHT
				| GridSpacingDecoration.EDGE_BOTTOM | GridSpacingDecoration.FLAG_SKIP_FULL_SPAN);
		int spacing = ResourceHelper.getDimensionPixelSize(R.dimen.fun_recycler_spacing);
		itemDecoration.setHorizontalSpacing(spacing);
		itemDecoration.setVerticalSpacing(spacing);
		addItemDecoration(itemDecoration);
		setAdapter(adapter);
	}

	/**
	 * Rebinds every row, which is how in-place changes to selected or locked become visible.
	 */
	public void refresh() {
		adapter.notifyDataSetChanged();
	}

	public void setListener(ItemListener l) {
		listener = l;
	}

	/**
	 * Copies the given elements, so later changes to the caller's list are not shown until this is
	 * called again.
	 */
	public void setupRecyclerView(ArrayList<AnimalInfo> list) {
		items.clear();
		items.addAll(list);
		adapter.notifyDataSetChanged();
	}
}
