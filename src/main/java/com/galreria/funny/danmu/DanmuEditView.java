/*
 * Dialog that edits one danmu set: its title and its list of text lines. currentDanmu holds the
 * set being edited, and items wraps each of its DanmuText entries with a selection mark for the
 * RecyclerView, so both must change together. setupWindow picks the set, either a new default one
 * or a stored one by id. Each edit to the title or the lines changes currentDanmu and hands it to
 * DanmuStorage.upsertDanmu, which updates the cache and posts the database write. The add button
 * opens a delete prompt for stored sets.
 */
package com.galreria.funny.danmu;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.util.ResourceHelper;

import com.galreria.funny.danmu.bean.Danmu;
import com.galreria.funny.danmu.bean.DanmuText;
import com.galreria.umeng.R;

import java.util.ArrayList;

import base.BaseDialog;
import base.DialogHost;

import util.StringUtils;

import app.input.InputDialog;

import ui.dialog.CommonDialog;
import ui.dialog.TextDialog;

import app.widget.SpaceAboveItemDecoration;

@SuppressLint({"ViewConstructor", "NotifyDataSetChanged"})
public class DanmuEditView extends BaseDialog implements View.OnClickListener {

    // Same order as currentDanmu.textList, and each DanmuItem.text is the very object held in that
    // list.
    public final ArrayList<DanmuItem> items = new ArrayList<>();
    public final TextView titleView;
    public final DanmuTextAdapter adapter;
    public final RecyclerView recyclerView;
    // For a stored set this is the object in DanmuStorage.danmuCache itself, so edits change the
    // cache before upsertDanmu is even called.
    public Danmu currentDanmu;

    public DanmuEditView(Context context, DialogHost dialogHost) {
        super(context, dialogHost, true);
        View view = View.inflate(context, R.layout.view_danmu_edit, null);
        setContentView(view);
        setRootView(view.findViewById(R.id.layout_content));

        view.findViewById(R.id.button_close).setOnClickListener(this);
        view.findViewById(R.id.button_add).setOnClickListener(this);
        titleView = view.findViewById(R.id.text_title);
        titleView.setOnClickListener(this);
        view.findViewById(R.id.button_new_text).setOnClickListener(this);
        recyclerView = view.findViewById(R.id.list_view);

        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        int space = ResourceHelper.getDimensionPixelSize(R.dimen.space_12);
        recyclerView.addItemDecoration(new SpaceAboveItemDecoration(space));
        adapter = new DanmuTextAdapter(context);
        recyclerView.setAdapter(adapter);

        // Ensures currentDanmu is set before any click handler can run.
        resetToDefaultDanmu();
    }

    public static class DanmuItem {
        public DanmuText text;
        public boolean selected;
    }

    public static class DanmuTextHolder extends RecyclerView.ViewHolder {
        public final TextView textView;
        public final ImageView deleteButton;

        public DanmuTextHolder(@NonNull View itemView) {
            super(itemView);
            textView = itemView.findViewById(R.id.text_info);
            deleteButton = itemView.findViewById(R.id.button_delete);
        }

        /**
         * Holders are reused, so the selection state and both tags are set again on every bind;
         * the delete button is always left unselected.
         */
        public void bind(DanmuItem item, View.OnClickListener clickListener) {
            itemView.setTag(item);
            itemView.setOnClickListener(clickListener);
            itemView.setSelected(item.selected);

            deleteButton.setTag(item);
            deleteButton.setOnClickListener(clickListener);
            deleteButton.setSelected(false);
            textView.setText(item.text.text);
        }
    }

    public class DanmuTextAdapter extends RecyclerView.Adapter<DanmuTextHolder> implements View.OnClickListener {
        public final LayoutInflater inflater;

        public DanmuTextAdapter(Context context) {
            inflater = LayoutInflater.from(context);
        }

        @Override
        public void onBindViewHolder(@NonNull DanmuTextHolder holder, int position) {
            holder.bind(items.get(position), this);
        }

        @NonNull
        @Override
        public DanmuTextHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View itemView = inflater.inflate(R.layout.item_danmu_text, parent, false);
            return new DanmuTextHolder(itemView);
        }

        @Override
        public int getItemCount() {
            return items.size();
        }

        @Override
        public void onClick(View v) {
            // Root and delete button share this listener; a row click is recognised only while the
            // row root in item_danmu_type has the id text_layout.
            DanmuItem item = (DanmuItem) v.getTag();
            int id = v.getId();
            if (id == R.id.button_delete) {
                removeText(item);
            } else if (id == R.id.text_layout) {
                startEditText(item);
            }
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.button_close) {
            dismiss();
            return;
        }
        if (id == R.id.button_add) {
            // The add button leads to the delete prompt, or simply closes the dialog for a set
            // with id 0 or less.
            showModifyMenu();
            return;
        }
        if (id == R.id.text_title) {
            showTitleDialog();
            return;
        }
        if (id == R.id.button_new_text) {
            showAddTextDialog();
        }
    }

    // A danmuId of 0 or less starts a new default set, shown in the
    // title view and the list. If no stored set has the id, the current set and list stay
    // unchanged.
    public void setupWindow(int danmuId) {
        if (danmuId <= 0) {
            resetToDefaultDanmu();
        } else {
            // The callback receives the cache list, so the matched set is shared with the cache
            // and with other dialogs.
            DanmuStorage.loadDanmus(getContext(), (danmuList) -> {
                for (Danmu danmu : danmuList) {
                    if (danmu.id == danmuId) {
                        currentDanmu = danmu;
                        titleView.setText(danmu.title);
                        setupTextList(danmu.textList);
                        break;
                    }
                }
            });
        }
    }

    // Fresh DanmuItems start unselected, so opening a set clears any highlight.
    private void setupTextList(ArrayList<DanmuText> textList) {
        items.clear();
        for (DanmuText text : textList) {
            DanmuItem item = new DanmuItem();
            item.text = text;
            items.add(item);
        }
        adapter.notifyDataSetChanged();
    }

    // The new set is not yet in the cache; the first edit passes it to upsertDanmu, which adds it
    // when no cached set shares its id and then gives it an id of at least 10001.
    public final void resetToDefaultDanmu() {
        // 创建一个默认弹幕
        currentDanmu = new Danmu();
        currentDanmu.title = ResourceHelper.getString(R.string.default_text);
        currentDanmu.textList = new ArrayList<>();
        titleView.setText(currentDanmu.title);
        setupTextList(currentDanmu.textList);
    }

    public final void showTitleDialog() {
        InputDialog dialog = new InputDialog(getContext());
        // The input starts with the current title; updateTitle decides whether anything is stored.
        dialog.setOnConfirmListener(this::updateTitle);
        dialog.show(currentDanmu.title);
    }

    public final void showAddTextDialog() {
        InputDialog dialog = new InputDialog(getContext());
        dialog.setOnConfirmListener(this::addTextFromDialog);
        dialog.show("");
    }

    private void addTextFromDialog(String text) {
        // Input that StringUtils.isEmpty flags is dropped, so no empty line is ever stored.
        if (StringUtils.isEmpty(text)) return;
        appendText(text);
    }

    // The list row goes first, then the text with the same id is taken out of textList and the
    // whole set is stored again. Breaking right after the remove keeps the for-each from iterating
    // over a changed list.
    public final void removeText(DanmuItem item) {
        items.remove(item);
        adapter.notifyDataSetChanged();
        for (DanmuText text : currentDanmu.textList) {
            if (text.id == item.text.id) {
                currentDanmu.textList.remove(text);
                break;
            }
        }
        DanmuStorage.upsertDanmu(getContext(), currentDanmu);
    }

    public final void showModifyMenu() {
        if (currentDanmu.id <= 0) {
            dismiss();
            return;
        }
        TextDialog dialog = new TextDialog(getContext());
        dialog.setMessageRes(R.string.prompt_remove_danmu);
        dialog.addDefaultButtons();
        dialog.highlightButton(CommonDialog.negativeButtonId);
        dialog.setButtonClickListener(this::onDeleteConfirmed);
        dialog.show();
    }

    // The set is deleted from the cache and storage only on the positive button. The dialog closes
    // even when deleteDanmu refuses because only one set is left.
    private boolean onDeleteConfirmed(int buttonId) {
        if (buttonId == CommonDialog.positiveButtonId) {
            DanmuStorage.deleteDanmu(getContext(), currentDanmu);
            dismiss();
        }
        return false;
    }

    // Moves the highlight to the tapped line before the input opens, preloaded with its current
    // text.
    public final void startEditText(DanmuItem item) {
        for (DanmuItem danmuItem : items) {
            danmuItem.selected = false;
        }
        item.selected = true;
        adapter.notifyDataSetChanged();

        InputDialog dialog = new InputDialog(getContext());
        dialog.setOnConfirmListener((text) -> updateText(item, text));
        dialog.show(item.text.text);
    }

    private void updateText(DanmuItem item, String text) {
        if (StringUtils.isEmpty(text)) return;
        // The DanmuText is shared with currentDanmu.textList, so storing currentDanmu also stores
        // this change.
        item.text.text = text;
        DanmuStorage.upsertDanmu(getContext(), currentDanmu);
        adapter.notifyDataSetChanged();
    }

    private void updateTitle(String title) {
        if (StringUtils.isEmpty(title)) return;
        // An unchanged title causes no storage write.
        if (!currentDanmu.title.equals(title)) {
            currentDanmu.title = title;
            DanmuStorage.upsertDanmu(getContext(), currentDanmu);
            titleView.setText(title);
        }
    }

    // A new id is one more than the last text's id, which relies on textList being sorted
    // ascending as sortDanmus leaves it. For example, ids 1, 2, 5 give 6, and an empty list gives
    // 1.
    public final void appendText(String text) {
        ArrayList<DanmuText> textList = currentDanmu.textList;
        int id;
        if (textList.isEmpty()) {
            id = 1;
        } else {
            DanmuText item = textList.get(textList.size() - 1);
            id = item.id + 1;
        }
        DanmuText danmuText = new DanmuText();
        danmuText.id = id;
        danmuText.text = text;
        textList.add(danmuText);

        // Stored before the row is built; for a new set this is the call that adds it to the cache
        // and sets its id.
        DanmuStorage.upsertDanmu(getContext(), currentDanmu);

        DanmuItem item = new DanmuItem();
        item.text = danmuText;
        item.selected = true;
        // Only the new line stays highlighted, and the list then scrolls to it at the end.
        for (DanmuItem other : items) {
            other.selected = false;
        }
        items.add(item);
        adapter.notifyDataSetChanged();
        recyclerView.smoothScrollToPosition(items.size() - 1);
    }
}
