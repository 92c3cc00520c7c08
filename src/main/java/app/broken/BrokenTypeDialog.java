/*
 * Shows the five broken-screen types in a three-column grid with a banner ad, lets the user pick
 * one, and starts the effect from a button. Picking an unlocked type stores it and moves the
 * picked mark. Picking a locked one sends an unlock-ad request tagged with
 * BrokenSettings.unlockAdId. The AD_RESULT event that comes back is matched on that id in
 * onUnlockResult, which on success clears the lock for every type. The dialog keeps its own list
 * filled from getTypes, which the adapter reads and the handlers change before refreshing.
 */
package app.broken;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.galreria.ads.AdResult;
import com.galreria.ads.AdsManager;
import com.galreria.funny.broken.BrokenTypeLayout;
import com.galreria.umeng.R;

import base.BaseDialog;
import base.DialogHost;
import decoration.GridSpacingDecoration;
import event.EventMessage;
import event.EventTypes;
import message.MessageCodes;
import app.funny.IdConstants;
import message.FireMessage;
import util.ToastUtils;
import unlock.UnlockPrefs;
import app.util.ResourceHelper;

import java.util.ArrayList;

/**
 * 破屏类型选择对话框类实现。
 */
@SuppressLint({"NotifyDataSetChanged", "ViewConstructor"})
public class BrokenTypeDialog extends BaseDialog implements View.OnClickListener {
    // Backing list for the adapter; selection and unlocking change its entries in place and then
    // refresh the whole grid.
    public final ArrayList<BrokenType> types = new ArrayList<>();
    public final TypeAdapter adapter;
    public final FrameLayout adContainer;

    public BrokenTypeDialog(Context context, DialogHost host) {
        super(context, host, true);
        // Without this subscription onEventMessage never receives unlock results.
        registerEvent(EventTypes.AD_RESULT);
        types.addAll(BrokenSettings.getTypes(context));

        View container = View.inflate(context, R.layout.dialog_broken_type, null);
        setContentView(container);
        setTitleView(container.findViewById(R.id.dialog_title));
        //关闭
        container.findViewById(R.id.btn_close).setOnClickListener(this);
        //启动破屏
        container.findViewById(R.id.btn_set_lock).setOnClickListener(this);

        RecyclerView recyclerView = container.findViewById(R.id.gv_broken_types);
        recyclerView.setLayoutManager(new GridLayoutManager(context, 3));
        GridSpacingDecoration spacingDecoration = new GridSpacingDecoration(3);
        // Horizontal and vertical gaps both use the space_16 dimension, and the edge spacing value
        // is passed as given.
        int spacing = ResourceHelper.getDimensionPixelSize(R.dimen.space_16);
        spacingDecoration.setHorizontalSpacing(spacing);
        spacingDecoration.setVerticalSpacing(spacing);
        //设置左右外部留白
        spacingDecoration.setEdgeSpacing(29);
        recyclerView.addItemDecoration(spacingDecoration);
        adapter = new TypeAdapter();
        recyclerView.setAdapter(adapter);

        adContainer = container.findViewById(R.id.fl_adview);
        //加载Banner广告内容
        loadAdView();
    }

    @Override
    public void onStateChanged(int state) {
        super.onStateChanged(state);
        // On state 4, the settings cache is emptied so the next getTypes reflects the stored
        // choice and lock, and the ad view is attached to its container.
        if (state == 4) {
            BrokenSettings.clearTypes();
            AdsManager.getInstance().attachView(adContainer);
        }
    }

    // Wraps the BrokenTypeLayout that onCreateViewHolder creates, so the cast in the constructor
    // holds for this adapter.
    public static class TypeViewHolder extends RecyclerView.ViewHolder {
        public final BrokenTypeLayout layout;

        public TypeViewHolder(final View itemView) {
            super(itemView);
            this.layout = (BrokenTypeLayout) itemView;
        }

        public void bind(BrokenType brokenType, View.OnClickListener onClickListener) {
            // The tag carries the type to the adapter's onClick, so no position lookup is needed.
            layout.setTag(brokenType);
            layout.setOnClickListener(onClickListener);
            layout.setImageResource(brokenType.iconRes);
            layout.setPicked(brokenType.picked);
            layout.setLocked(brokenType.locked);
        }
    }

    public class TypeAdapter extends RecyclerView.Adapter<TypeViewHolder> implements View.OnClickListener {
        @Override
        public void onBindViewHolder(@NonNull TypeViewHolder holder, int position) {
            BrokenType type = types.get(position);
            holder.bind(type, this);
        }

        @NonNull
        @Override
        public TypeViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            BrokenTypeLayout layout = new BrokenTypeLayout(getContext());
            return new TypeViewHolder(layout);
        }

        @Override
        public int getItemCount() {
            return types.size();
        }

        /**
         * Views whose tag is not a BrokenType are ignored.
         */
        @Override
        public void onClick(View v) {
            Object tag = v.getTag();
            if (tag instanceof BrokenType) {
                BrokenType type = (BrokenType) tag;
                selectType(type);
            }
        }

    }

    /**
     * 收到了解锁更多破屏类型的结果，成功或失败。
     */
    public void onUnlockResult(AdResult result) {
        // Results for other ad ids are ignored, so other unlock flows do not unlock types here.
        if (result.adId != BrokenSettings.unlockAdId) {
            //非本提示框发出的广告，忽略结果
            return;
        }
        if (result.success) {
            UnlockPrefs.setUnlocked(true);
            //解锁成功
            ToastUtils.show(R.string.unlock_success);
            //解除锁定
            BrokenSettings.setLockEnabled(getContext(), false);
            for (BrokenType type : types) {
                type.locked = false;
            }
            adapter.notifyDataSetChanged();
        } else {
            //解锁失败
            ToastUtils.show(R.string.unlock_failed);
            UnlockPrefs.setUnlocked(false);
        }
    }

    public final void selectType(final BrokenType type) {
        // A locked type is not stored; the user must unlock first and tap again.
        if (type.locked) {
            //未解锁的类型，请求解锁
            requestUnlock();
        } else {
            //选定破屏类型
            BrokenSettings.setBrokenType(getContext(), type.typeId);
            // Exactly one entry ends up picked, and the choice is written to preferences before
            // the grid refreshes.
            for (BrokenType t : types) {
                t.picked = false;
            }
            type.picked = true;
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * 加载Banner广告内容。
     */
    public final void loadAdView() {
        // Old children are removed before a new banner is requested at full width and wrap-content
        // height.
        adContainer.removeAllViews();
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        AdsManager.getInstance().createBanner(adContainer,params);
    }

    /**
     * 请求解锁更多破屏类型。
     */
    public final void requestUnlock() {
        // The FireMessage carries unlockAdId so that the resulting event can be matched in
        // onUnlockResult.
        FireMessage fireMessage = new FireMessage();
        fireMessage.adId = BrokenSettings.unlockAdId;
        Message msg = Message.obtain();
        msg.what = MessageCodes.REQUEST_UNLOCK_AD;
        msg.obj = fireMessage;
        sendMessage(msg);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btn_close) {
            dismiss();
        } else if (id == R.id.btn_set_lock) {
            // START_BROKEN is the id BrokenHandler registers and answers with checkLockAndLaunch;
            // this click does not dismiss the dialog.
            sendMessage(IdConstants.START_BROKEN);
        }
    }


    @Override
    public void onEventMessage(EventMessage message) {
        // The base class sees every event first; only AD_RESULT with an AdResult payload reaches
        // the unlock logic.
        super.onEventMessage(message);
        if (message.type == EventTypes.AD_RESULT && message.data instanceof AdResult) {
            //处理广告解锁结果
            AdResult result = (AdResult) message.data;
            onUnlockResult(result);
        }
    }
}
