/*
 * Shows a dialog with a plain list of share targets, each row an icon and a label. The constructor
 * builds the list and its adapter over the targets field. setShareData refills that same list,
 * notifies the adapter, and stores the intent. On a tap, that intent and the tapped target go to
 * the listener, and then the dialog closes. ItemView draws one row, and ItemAdapter creates or
 * reuses rows.
 */
package app.share;

import app.util.ResourceHelper;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.galreria.framework.R;

import java.util.ArrayList;
import java.util.List;

import ui.dialog.CommonDialog;

/**
 * Share chooser listing the share targets
 */
public class ShareChooser extends CommonDialog {

    public Intent shareIntent;
    public ListView listView;
    public ItemAdapter adapter;
    public ShareTargetListener listener;
    
    /**
     * Backing list of the adapter. ArrayAdapter keeps the list it is given, not a copy, so changes
     * here show after notifyDataSetChanged.
     */
    public final ArrayList<ShareTarget> targets = new ArrayList<>();

    public ShareChooser(Context context) {
        super(context);
        buildLayout();
    }

    private void onItemClicked(AdapterView adapterView, View view, int position, long id) {
        final ShareTarget target = adapter.getItem(position);
        // With no listener or no target the callback is skipped, but the dialog still closes.
        if (target != null && listener != null) {
            listener.onShareTarget(target, shareIntent);
        }
        dismiss();
    }

    public final void createListView() {
        final ItemAdapter adapter = new ItemAdapter(context, targets);
        this.adapter = adapter;

        listView = new ListView(context);
        listView.setScrollingCacheEnabled(false);
        listView.setDivider(new ColorDrawable(ResourceHelper.getColor(R.color.divider_color_l)));
        listView.setSelector(ResourceHelper.getDrawable(R.drawable.default_listview_seletor));
        listView.setDividerHeight(ResourceHelper.getDimensionPixelSize(R.dimen.space_1_px));
        listView.setFadingEdgeLength(0);
        listView.setFocusable(true);
        listView.setAdapter(adapter);
        listView.setVerticalScrollBarEnabled(false);
        listView.setVerticalFadingEdgeEnabled(false);
        listView.setOnItemClickListener(this::onItemClicked);
    }

    /**
     * Runs from the constructor, so the adapter exists before setShareData is called.
     */
    public final void buildLayout() {
        setTitleRes(R.string.share);
        createListView();

        final LinearLayout container = new LinearLayout(context);
        container.setOrientation(LinearLayout.VERTICAL);
        final LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        container.addView(listView, layoutParams);
        setBodyView(container);

        addButton(CommonDialog.negativeButtonId, ResourceHelper.getString(R.string.cancel));
    }

    // set the listener for users' selection
    public void setListener(ShareTargetListener listener) {
        this.listener = listener;
    }

    public void setShareData(Intent intent, ArrayList<ShareTarget> otherShares) {
        shareIntent = intent;

        // Clearing first keeps a reused chooser from showing earlier targets; otherShares must not
        // be null, as addAll would throw.
        targets.clear();
        targets.addAll(otherShares);
        adapter.notifyDataSetChanged();
    }

    public static class ItemView extends LinearLayout {

        public ImageView iconView;
        public TextView labelView;

        public ItemView(Context context) {
            super(context);
            initViews();
        }

        public final void initViews() {
            setOrientation(LinearLayout.HORIZONTAL);
            iconView = new ImageView(getContext());

            final int iconSize = ResourceHelper.getDimensionPixelSize(R.dimen.space_36);
            final LayoutParams imgLp = new LayoutParams(iconSize, iconSize);
            imgLp.gravity = Gravity.CENTER_VERTICAL;
            addView(iconView, imgLp);

            labelView = new TextView(getContext());
            // The size is set in pixels from a dimension resource, so the user's font scale is not
            // applied on top.
            labelView.setTextSize(TypedValue.COMPLEX_UNIT_PX, ResourceHelper.getDimensionPixelSize(R.dimen.space_16));
            labelView.setTextColor(ResourceHelper.getColor(R.color.share_list_item_text_color));
            labelView.setGravity(Gravity.CENTER_VERTICAL);
            final LayoutParams txtLp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            txtLp.leftMargin = ResourceHelper.getDimensionPixelSize(R.dimen.space_14);
            txtLp.gravity = Gravity.CENTER_VERTICAL;
            addView(labelView, txtLp);

            setMinimumHeight(ResourceHelper.getDimensionPixelSize(R.dimen.space_48));
        }

        public void bind(ShareTarget target) {
            // A null target leaves a reused row showing its previous icon and label.
            if (target != null) {
                iconView.setImageDrawable(target.icon);
                labelView.setText(target.label);
            }
        }

    }

    public static class ItemAdapter extends ArrayAdapter<ShareTarget> {

        public ItemAdapter(Context context, List<ShareTarget> itemList) {
            // The layout and text view ids are 0 because getView builds its own rows.
            super(context, 0, 0, itemList);
        }

        @NonNull
        @Override
        public View getView(int position, View convertView, @NonNull ViewGroup parent) {
            ItemView view;
            if (convertView == null) {
                convertView = view = new ItemView(getContext());
            } else {
                // The cast holds because this adapter only ever creates ItemView rows.
                view = (ItemView) convertView;
            }
            view.bind(getItem(position));
            return convertView;
        }

    }

}
