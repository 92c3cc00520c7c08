/*
 * A picker dialog that shows the scan types from XrayConfig in a two-column grid. Tapping an
 * unlocked type saves and selects it; tapping a locked one asks for an ad-based unlock, and a
 * successful AdResult for the xray placement unlocks every type. Start scan checks the permission,
 * sets pendingCapture and sends START_XRAY with the selected type. Once the dialog is then hidden,
 * it also sends xrayCaptureStarted.
 */
package app.xray;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.GridView;

import androidx.annotation.NonNull;

import com.galreria.ads.AdResult;
import com.galreria.funny.xray.XrayTypeLayout;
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

import app.funny.IdConstants;

import permission.PermissionCodes;
import permission.PermissionResult;
import permission.PermissionUtils;

@SuppressLint("ViewConstructor")
public class XrayTypeDialog extends BaseDialog implements View.OnClickListener {
    /**
     * This is set once per class load; permission results carrying any other code are ignored.
     */
    public static final int permissionRequestCode = PermissionCodes.nextRequestCode();

    public class XrayTypeAdapter extends ArrayAdapter<XrayType> implements View.OnClickListener {
        public final LayoutInflater inflater;

        public XrayTypeAdapter(final Context context, final ArrayList<XrayType> data) {
            super(context, 0, data);
            inflater = LayoutInflater.from(context);
        }

        @Override
        public @NonNull View getView(int position, View convertView, @NonNull ViewGroup parent) {
            XrayTypeLayout typeLayout;
            if (convertView == null) {
                typeLayout = (XrayTypeLayout)inflater.inflate(R.layout.xray_type_item, parent, false);
            } else {
                typeLayout = (XrayTypeLayout)convertView;
            }

            final XrayType item = getItem(position);
            typeLayout.setTag(item);
            typeLayout.setImageDrawable(item.iconRes);
            typeLayout.setText(item.nameRes);
            typeLayout.setTypeChecked(item.selected);
            typeLayout.setLock(item.locked);
            typeLayout.setOnClickListener(this);

            return typeLayout;
        }

        @Override
        public void onClick(View v) {
            if (!(v instanceof XrayTypeLayout)) {
                return;
            }

            XrayType type = (XrayType)v.getTag();
            selectType(type);
        }
    }

    public final XrayTypeAdapter adapter;
    public final ArrayList<XrayType> types = new ArrayList<>();
    public boolean pendingCapture = false;

    public XrayTypeDialog(Context context, DialogHost host) {
        super(context, host, true);
        // Both events arrive through onEventMessage, which routes them by id.
        registerEvent(EventTypes.adResult);
        registerEvent(EventTypes.PERMISSION_RESULT);

        View root = View.inflate(context, R.layout.xray_type_dialog, null);
        setContentView(root);

        View view = root.findViewById(R.id.titleLayout);
        setTitleView(view);

        view = root.findViewById(R.id.close);
        view.setOnClickListener(this);
        view = root.findViewById(R.id.startScan);
        view.setOnClickListener(this);

        GridView gridView = root.findViewById(R.id.gridView);
        // The adapter is given the types list itself, so filling types and calling
        // notifyDataSetChanged below is what puts the items on screen.
        adapter = new XrayTypeAdapter(context, types);
        gridView.setNumColumns(2);
        gridView.setAdapter(adapter);

        int savedType = XrayConfig.getSavedType(context);
        // build type items
        ArrayList<XrayType> items = XrayConfig.buildTypes();
        boolean locked = XrayConfig.isLocked(context);
        int count = items.size();
        // While XrayConfig reports locked, types from index span onward lock. With six types span
        // is 2, so ids 1 and 2 stay free and ids 3 to 6 lock.
        int span = count / 3;
        // the default selected type
        for (int i = 0; i < items.size(); i ++) {
            XrayType item = items.get(i);
            // Only the type whose id matches the saved id is selected; if none matches,
            // startCapture falls back to the first type.
            item.selected = savedType == item.id;
            item.locked = locked && i >= span;
        }

        types.clear();
        types.addAll(items);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onStateChanged(int state) {
        super.onStateChanged(state);
        // The capture notice waits until the dialog is hidden, and it follows only a startCapture
        // call that got past the permission check.
        if (state == STATE_HIDDEN) {
            if (pendingCapture) {
                sendMessage(MessageCodes.xrayCaptureStarted);
            }
        }
    }

    public void onUnlockResult(AdResult result) {
        // Results for other ad placements are ignored.
        if (result.adId != XrayConfig.adPlacementId) {
            return;
        }

        // A failure records false and leaves the lock state alone. A success records true, clears
        // the stored lock and unlocks every item in place, so the grid redraws unlocked.
        if (!result.success) {
            ToastUtils.show(R.string.unlock_failed);
            UnlockPrefs.setUnlockResult(false);
            return;
        }
        UnlockPrefs.setUnlockResult(true);
        ToastUtils.show(R.string.unlock_success);
        XrayConfig.setLocked(getContext(), false);
        // update ui
        for (XrayType item : types) {
            item.locked = false;
        }
        adapter.notifyDataSetChanged();
    }

    public final void onPermissionResult(PermissionResult result) {
        if (result == null) {
            return;
        }
        if (result.requestCode != permissionRequestCode) {
            return;
        }
        // A grant re-enters startCapture, which checks the permission again before going on; a
        // denial only shows a toast.
        if (!PermissionUtils.isGranted(result.grantResults)) {
            ToastUtils.show(R.string.permission_camera);
        } else {
            startCapture();
        }
    }

    public final void startCapture() {
        // check permission
        if (!PermissionUtils.checkOrRequest(permissionRequestCode, true)) {
            return;
        }

        pendingCapture = true;
        XrayType selected = null;
        for (XrayType type : types) {
            if (type.selected) {
                selected =  type;
                break;
            }
        }
        if (selected == null) {
            selected = types.get(0);
        }
        Message msg = Message.obtain();
        msg.what = IdConstants.START_XRAY;
        msg.obj = selected;
        sendMessage(msg);
    }

    public final void selectType(XrayType item) {
        // A locked type never becomes selected: the tap only requests an unlock and leaves the
        // current selection and saved id as they were.
        if (item.locked) {
            requestUnlock();
            return;
        }
        // The id is saved first, and every other item is cleared so exactly one stays selected.
        XrayConfig.saveType(getContext(), item.id);
        // update other items
        for (XrayType type: types) type.selected = false;
        // update ui
        item.selected = true;
        adapter.notifyDataSetChanged();
    }

    public final void requestUnlock() {
        // The placement id goes into the FireMessage so that onUnlockResult can match an AdResult
        // carrying the same id.
        FireMessage msg = new FireMessage();
        msg.adId = XrayConfig.adPlacementId;
        Message message = Message.obtain();
        message.what = MessageCodes.requestUnlock;
        message.obj = msg;
        sendMessage(message);
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.close) {
            dismiss();
        } else if (id == R.id.startScan){
            startCapture();
        }
    }

    @Override
    public void onEventMessage(EventMessage message) {
        super.onEventMessage(message);
        if (message.type == EventTypes.adResult) {
            if (message.data instanceof AdResult) {
                onUnlockResult((AdResult)message.data);
            }
        } else if (message.type == EventTypes.PERMISSION_RESULT) {
            // Unlike the ad branch, there is no type check here: the data is cast directly, and a
            // null passes the cast and is dropped in onPermissionResult.
            onPermissionResult((PermissionResult)message.data);
        }
    }
}
