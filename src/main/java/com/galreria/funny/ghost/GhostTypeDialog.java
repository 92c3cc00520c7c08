/*
 * Builds a grid of four ghost cells and tags each cell with its drawable id. A tap records that id
 * in pickedGhost, marks only the tapped cell as picked and tries to start. Starting needs the
 * camera permission. When the permission is already granted, a SHOW_GHOST_PLAY message carrying
 * the id goes to the host through sendMessage. Otherwise the request is made and the dialog waits
 * for the PERMISSION_RESULT event it registered for in its constructor; a grant retries the start
 * and a refusal shows a toast.
 */
package com.galreria.funny.ghost;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;

import com.galreria.umeng.R;

import java.util.ArrayList;

import app.funny.IdConstants;
import base.BaseDialog;
import base.DialogHost;
import event.EventMessage;
import event.EventTypes;
import permission.PermissionCodes;
import permission.PermissionResult;
import permission.PermissionUtils;
import util.ToastUtils;

/**
 * The ghost type picker: a grid of GhostTypeLayout cells. Picking a ghost asks for the camera
 * when needed, then asks the handler to open the ghost photo window with that ghost.
 */
@SuppressLint("ViewConstructor")
public class GhostTypeDialog extends BaseDialog implements View.OnClickListener {
    /**
     * The drawable ids double as the ghost identity: each is stored as its cell's tag and later
     * sent as msg.obj.
     */
    public static final int[] GHOSTS = {R.drawable.ghost_1, R.drawable.ghost_2, R.drawable.ghost_3, R.drawable.ghost_4};

    public final ArrayList<GhostTypeLayout> cells = new ArrayList<>();
    /**
     * Drawable id of the last tapped cell; it stays 0 until the first tap, which lets the
     * permission handler ignore camera results that arrive before any pick.
     */
    public int pickedGhost;

    public GhostTypeDialog(Context context, DialogHost host) {
        super(context, host);
        setTitle(R.string.main_ghost);
        // Registering here makes the later, asynchronous permission answer reach onEventMessage.
        registerEvent(EventTypes.PERMISSION_RESULT);
        View root = View.inflate(context, R.layout.ghost_type_dialog, null);
        setContentView(root);

        ViewGroup grid = root.findViewById(R.id.ghost_type_grid_view);
        int margin = app.util.ResourceHelper.getDimensionPixelSize(R.dimen.space_8);
        for (int ghost : GHOSTS) {
            GhostTypeLayout cell = new GhostTypeLayout(context);
            cell.setIcon(ghost);
            cell.setTag(ghost);
            cell.setOnClickListener(this);
            android.widget.GridLayout.LayoutParams lp = new android.widget.GridLayout.LayoutParams();
            lp.setMargins(margin, margin, margin, margin);
            lp.width = lp.height = app.util.ResourceHelper.getDimensionPixelSize(R.dimen.space_120);
            grid.addView(cell, lp);
            cells.add(cell);
        }
    }

    @Override
    public void onClick(View view) {
        // The guard keeps the Integer cast of the tag below from running on any view other than a
        // ghost cell.
        if (!(view instanceof GhostTypeLayout)) {
            return;
        }
        pickedGhost = (Integer) view.getTag();
        for (GhostTypeLayout cell : cells) {
            // Reference comparison leaves exactly one cell shown as picked; this is redone on
            // every tap.
            cell.setPicked(cell == view);
        }
        startPlay();
    }

    public final void startPlay() {
        // Without the camera the result comes back as a permissionResult event.
        if (!PermissionUtils.checkOrRequest(PermissionCodes.CAMERA, true)) {
            return;
        }
        Message msg = Message.obtain();
        msg.what = IdConstants.SHOW_GHOST_PLAY;
        // The drawable id is autoboxed into an Integer for obj, so the receiver reads it back from
        // there.
        msg.obj = pickedGhost;
        sendMessage(msg);
    }

    @Override
    public void onEventMessage(EventMessage message) {
        super.onEventMessage(message);
        if (message.type == EventTypes.PERMISSION_RESULT && message.data instanceof PermissionResult) {
            PermissionResult result = (PermissionResult) message.data;
            // Ignores results of other permission requests, and camera results that come while no
            // ghost has been picked.
            if (result.requestCode != PermissionCodes.CAMERA || pickedGhost == 0) {
                return;
            }
            if (PermissionUtils.isGranted(result.grantResults)) {
                // Re-enters startPlay, which checks the permission again and this time sends the
                // message.
                startPlay();
            } else {
                ToastUtils.show(R.string.permission_camera);
            }
        }
    }
}
