/*
 * Shows one cell per hacker mode and highlights the mode stored in HackerSettings; each cell is
 * built from three parallel arrays read by the same index. Tapping a cell saves that mode at once
 * and moves the highlight, so the choice is kept even when start is never pressed. The start
 * button sends START_HACKER to the host, with the current mode in arg1.
 */
package com.galreria.funny.hacker;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.galreria.umeng.R;

import java.util.ArrayList;

import a2.HackerSettings;
import app.funny.IdConstants;
import base.BaseDialog;
import base.DialogHost;

/**
 * The hacker type picker: one HackerTypeLayout cell per mode. A tap stores the mode for
 * HackerSettings.getMode; start asks the handler to open HackerActivity.
 */
@SuppressLint("ViewConstructor")
public class HackerTypeDialog extends BaseDialog implements View.OnClickListener {
    /**
     * MODES, NAMES and ICONS are read with the same index, so all three must keep the same length
     * and order.
     */
    public static final int[] MODES = {HackerSettings.MODE_NUMBER_RAIN, HackerSettings.MODE_BLUE_SCREEN,
            HackerSettings.MODE_SYSTEM_ERROR, HackerSettings.MODE_SYSTEM_UPDATE};
    public static final int[] NAMES = {R.string.hacker_number_rain, R.string.hacker_blue_screen,
            R.string.hacker_system_error, R.string.hacker_system_update};
    public static final int[] ICONS = {R.drawable.hacker_number_rain_icon, R.drawable.hacker_blue_screen_icon,
            R.drawable.hacker_system_error_icon, R.drawable.hacker_system_update_icon};

    public final ArrayList<HackerTypeLayout> cells = new ArrayList<>();
    /**
     * Mode of the highlighted cell; set only through selectMode, which the constructor calls with
     * the stored mode.
     */
    public int mode;

    public HackerTypeDialog(Context context, DialogHost host) {
        super(context, host);
        setTitle(R.string.main_hacker);
        View root = View.inflate(context, R.layout.hacker_type_dialog, null);
        setContentView(root);

        ViewGroup grid = root.findViewById(R.id.hacker_type_grid_view);
        LayoutInflater inflater = LayoutInflater.from(context);
        for (int i = 0; i < MODES.length; i++) {
            // Inflating with the grid as parent but without attaching it lets the item layout's
            // params apply; the cast requires the root of hacker_type_item to be a
            // HackerTypeLayout.
            HackerTypeLayout cell = (HackerTypeLayout) inflater.inflate(R.layout.hacker_type_item, grid, false);
            cell.setText(NAMES[i]);
            cell.setIcon(ICONS[i]);
            cell.setTag(MODES[i]);
            cell.setOnClickListener(this);
            grid.addView(cell);
            cells.add(cell);
        }
        root.findViewById(R.id.hacker_start_button).setOnClickListener(this);
        // If the stored mode matches no cell tag, no cell is checked, but mode still holds that
        // value and start sends it.
        selectMode(HackerSettings.getMode(context));
    }

    public final void selectMode(int mode) {
        this.mode = mode;
        for (HackerTypeLayout cell : cells) {
            // Tags are boxed ints from MODES; unboxing before == compares values, not references.
            cell.setTypeChecked((Integer) cell.getTag() == mode);
        }
    }

    @Override
    public void onClick(View view) {
        // The start button is recognised by its id first; cells are recognised by their type.
        if (view.getId() == R.id.hacker_start_button) {
            Message msg = Message.obtain();
            msg.what = IdConstants.START_HACKER;
            msg.arg1 = mode;
            sendMessage(msg);
        } else if (view instanceof HackerTypeLayout) {
            int picked = (Integer) view.getTag();
            // Saved before the view is updated, so the next dialog opens on this mode.
            HackerSettings.setMode(getContext(), picked);
            selectMode(picked);
        }
    }
}
