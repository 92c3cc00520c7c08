/*
 * Dialog that lists the danmu sets in a two-column grid so the user can pick the one the overlay
 * plays. Sets come from DanmuStorage.loadDanmus when the dialog is built and again whenever it is
 * shown or resumed. Each set becomes a DanmuOptions in items, which the adapter renders directly,
 * and a trailing entry with id 0 leads to the editor. Choosing a locked entry sends an unlock
 * request; the answer comes back as an UNLOCK_RESULT event and, on success, clears the lock
 * preference and every lock mark. Edit and open-activity requests leave through sendMessage.
 */
package com.galreria.funny.danmu;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import app.danmu.DanmuOptions;

import app.funny.IdConstants;

import app.util.ResourceHelper;

import com.galreria.ads.AdResult;
import com.galreria.funny.danmu.bean.Danmu;
import com.galreria.umeng.R;

import java.util.ArrayList;

import base.BaseDialog;
import base.DialogHost;

import event.EventMessage;
import event.EventTypes;
import message.MessageCodes;

import unlock.UnlockPrefs;

import message.FireMessage;

import util.ToastUtils;

/**
 * 弹幕选择界面
 */
@SuppressLint("ViewConstructor")
public class DanmuChooserView extends BaseDialog implements View.OnClickListener {
    /**
     * Backed by the same items list, so every change to items must be followed by
     * notifyDataSetChanged.
     */
    public final DanmuTypeAdapter adapter;
    /**
     * One entry per danmu set: its id and title, selected marks the current set and loop a locked
     * one.
     */
    public final ArrayList<DanmuOptions> items = new ArrayList<>();

    public DanmuChooserView(Context context, DialogHost dialogHost) {
        super(context, dialogHost, true);
        // Needed so unlock results reach onEventMessage.
        registerEvent(EventTypes.UNLOCK_RESULT);

        View view = View.inflate(context, R.layout.view_danmu_chooser, null);
        setContentView(view);
        setRootView(view.findViewById(R.id.layout_content));

        view.findViewById(R.id.button_close).setOnClickListener(this);
        view.findViewById(R.id.button_edit).setOnClickListener(this);

        GridView gridView = view.findViewById(R.id.grid_view);
        adapter = new DanmuTypeAdapter(context, items);
        gridView.setNumColumns(2);
        gridView.setAdapter(adapter);

        // With a filled cache the callback runs before this returns; otherwise it runs once
        // DanmuStorage finishes its load.
        loadDanmuList(context);
    }

    /**
     * Rows are recycled through convertView. Each row and its edit button carry their DanmuOptions
     * as a tag, so one listener can tell which entry was hit.
     */
    public class DanmuTypeAdapter extends ArrayAdapter<DanmuOptions> implements View.OnClickListener {
        public final LayoutInflater inflater;

        public DanmuTypeAdapter(Context context, ArrayList<DanmuOptions> items) {
            super(context, 0, items);
            inflater = LayoutInflater.from(context);
        }

        @NonNull
        @Override
        public View getView(int position, View convertView, @NonNull ViewGroup parent) {
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.item_danmu_type, parent, false);
            }
            ImageView lock = convertView.findViewById(R.id.image_lock);
            ImageView icon = convertView.findViewById(R.id.image_icon);
            ImageView editButton = convertView.findViewById(R.id.button_type_edit);
            TextView message = convertView.findViewById(R.id.type_message);

            DanmuOptions item = getItem(position);
            convertView.setTag(item);
            convertView.setOnClickListener(this);

            message.setText(item.title);
            editButton.setTag(item);
            editButton.setOnClickListener(this);
            icon.setVisibility(item.selected ? View.VISIBLE : View.INVISIBLE);
            lock.setVisibility(item.loop ? View.VISIBLE : View.INVISIBLE);
            return convertView;
        }

        @Override
        public void onClick(View v) {
            // A row click arrives with the row view itself, so selection works only while the row
            // root in item_danmu_type has the id type_layout.
            int id = v.getId();
            DanmuOptions item = (DanmuOptions) v.getTag();
            if (id == R.id.type_layout) {
                onItemSelected(item);
            } else if (id == R.id.button_type_edit) {
                requestEdit(item);
            }
        }
    }

    /**
     * A locked entry triggers an unlock request instead. Otherwise the id is stored as the danmu
     * type, which DanmuLayout reads on its next load, and the in-memory selection marks move to
     * this entry.
     */
    public final void onItemSelected(DanmuOptions item) {
        // Only the trailing entry has id 0; it asks for the editor instead of being selected.
        if (item.id <= 0) {
            requestEdit(item);
            return;
        }
        if (item.loop) {
            requestUnlock();
            return;
        }
        DanmuStorage.setDanmuType(getContext(), item.id);
        for (DanmuOptions danmuOptions : items) {
            danmuOptions.selected = false;
        }
        item.selected = true;
        adapter.notifyDataSetChanged();
    }

    public final void requestEdit(DanmuOptions item) {
        Message msg = Message.obtain();
        msg.what = IdConstants.MSG_SHOW_DANMU_EDIT;
        // Carries the set id, which is 0 for the trailing entry.
        msg.arg1 = item.id;
        sendMessage(msg);
    }

    @Override
    public void onStateChanged(int state) {
        super.onStateChanged(state);
        if (state == STATE_HIDDEN) {
            // Clearing the shared cache makes the next loadDanmus read from the database again
            // instead of reusing the in-memory list.
            DanmuStorage.clearCache();
        } else if (state == STATE_RESUMED || state == STATE_SHOWN) {
            loadDanmuList(getContext());
        }
    }

    public final void loadDanmuList(Context context) {
        DanmuStorage.loadDanmus(context, (danmuList -> onDanmuListLoaded(context, danmuList)));
    }

    private void onDanmuListLoaded(Context context, ArrayList<Danmu> danmuList) {
        if (danmuList == null) {
            items.clear();
            addDefaultItem();
            adapter.notifyDataSetChanged();
            return;
        }
        populateList(context, danmuList);
    }

    /**
     * Rebuilds items from scratch, so repeated loads never duplicate entries.
     */
    public final void populateList(Context context, ArrayList<Danmu> danmuList) {
        items.clear();
        boolean locked = DanmuStorage.isDanmuLocked(context);
        int current = DanmuStorage.getDanmuType(context);
        // Only the first third of the sets is free while locked. For example, 7 sets give
        // freeCount 2, so positions 2 to 6 are marked loop; with 2 sets freeCount is 0 and all are
        // marked.
        int freeCount = danmuList.size() / 3;
        int selectedId = -1;
        for (int i = 0; i < danmuList.size(); i++) {
            Danmu danmu = danmuList.get(i);
            DanmuOptions danmuOptions = new DanmuOptions();
            danmuOptions.id = danmu.id;
            danmuOptions.title = danmu.title;
            danmuOptions.selected = current == danmu.id;
            if (danmuOptions.selected) {
                selectedId = danmu.id;
            }
            // isDanmuLocked is read once per rebuild, so an unlock takes effect in the list
            // through onUnlockResult rather than through a reload.
            danmuOptions.loop = locked && i >= freeCount;
            items.add(danmuOptions);
        }
        // If no set matches the stored type, the first set is selected and its id saved as the
        // type; with no sets at all only the trailing entry is listed.
        if (selectedId < 0 && !items.isEmpty()) {
            DanmuOptions first = items.get(0);
            first.selected = true;
            DanmuStorage.setDanmuType(context, first.id);
        }
        // Appended after the loop so the editor entry is always last and never counts toward
        // freeCount.
        addDefaultItem();
        adapter.notifyDataSetChanged();
    }

    public final void addDefaultItem() {
        DanmuOptions item = new DanmuOptions();
        item.id = 0;
        item.title = ResourceHelper.getString(R.string.prompt_default_type);
        items.add(item);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.button_close) {
            dismiss();
        } else if (id == R.id.button_edit) {
            // Unlike requestEdit, this sends only a code, with no set id.
            sendMessage(IdConstants.MSG_OPEN_DANMU_ACTIVITY);
        }
    }

    /**
     * Tags the request with DanmuStorage.unlockRequestCode so onUnlockResult can tell its own
     * result from others.
     */
    public final void requestUnlock() {
        FireMessage fire = new FireMessage();
        fire.adId = DanmuStorage.unlockRequestCode;
        Message msg = Message.obtain();
        msg.what = MessageCodes.REQUEST_UNLOCK;
        msg.obj = fire;
        sendMessage(msg);
    }

    @Override
    public void onEventMessage(EventMessage message) {
        super.onEventMessage(message);
        if (message.type == EventTypes.UNLOCK_RESULT) {
            // Anything other than an AdResult payload is ignored.
            if (message.data instanceof AdResult) {
                onUnlockResult((AdResult) message.data);
            }
        }
    }

    public void onUnlockResult(AdResult result) {
        // Results carrying another ad id belong to other requests and change nothing here.
        if (result.adId != DanmuStorage.unlockRequestCode) return;
        if (!result.success) {
            ToastUtils.show(R.string.unlock_failed);
            // A failed attempt also stores the unlocked state as false.
            UnlockPrefs.setUnlocked(false);
            return;
        }
        UnlockPrefs.setUnlocked(true);
        ToastUtils.show(R.string.unlock_success);
        // With the lock preference false, isDanmuLocked returns false, so later rebuilds mark no
        // set as loop.
        DanmuStorage.setDanmuLocked(getContext(), false);
        for (DanmuOptions item : items) {
            item.loop = false;
        }
        adapter.notifyDataSetChanged();
    }
}
