/*
 * Dialog that lets the user pick the electric effect color from a four-column grid and saves the
 * choice through ElectricSettings. Grid items come from ElectricSettings.getColorItems, and each
 * item's picked flag is set from the stored index at construction. Tapping an unlocked tile stores
 * its index and moves the pick, while tapping a locked one sends a SHOW_AD message carrying the
 * unlock ad id. The page listens for AD_RESULT events, and a successful result with that id clears
 * the lock preference and every item's locked flag. A banner is created in the ad container on
 * init and attached again when the state becomes 4.
 */
package electric;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.GridView;

import androidx.annotation.NonNull;

import app.funny.IdConstants;
import app.util.ResourceHelper;

import com.galreria.ads.AdResult;
import com.galreria.ads.AdsManager;
import com.galreria.funny.widget.ImageLayout;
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

@SuppressLint("ViewConstructor")
public class ElectricPage extends BaseDialog implements View.OnClickListener {

    /**
     * Banner host; it is refilled by refreshAdContainer and handed to the ads manager when
     * onStateChanged sees state 4.
     */
    public FrameLayout adContainer;
    public ColorAdapter adapter;
    /**
     * The same list object backs the adapter, so changing item flags here and calling
     * notifyDataSetChanged redraws the grid.
     */
    public final ArrayList<ColorItem> colorItems = new ArrayList<>();

    /**
     * Views and the adapter are built before registering for AD_RESULT, so onUnlockResult can use
     * adapter.
     */
    public ElectricPage(Context context, DialogHost host) {
        super(context, host, true);
        initViews(context);
        registerEvent(EventTypes.AD_RESULT);
    }

    @Override
    public View createExtraView() {
        return null;
    }

    @Override
    public void onStateChanged(int state) {
        super.onStateChanged(state);
        // Only state 4 attaches the banner; every other state goes through the base handling
        // alone.
        if (state == 4) {
            AdsManager.getInstance().attachView(adContainer);
        }
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.ok) {
            dismiss();
        } else if (id == R.id.electric_signup) {
            // ElectricHandler answers START_ELECTRIC by closing tracked activities and opening the
            // electric screen.
            sendMessage(IdConstants.START_ELECTRIC);
        }
    }

    @Override
    public void onEventMessage(EventMessage msg) {
        super.onEventMessage(msg);
        if (msg.type == EventTypes.AD_RESULT) {
            // Events whose data is not an AdResult are ignored.
            if (msg.data instanceof AdResult) {
                AdResult result = (AdResult) msg.data;
                onUnlockResult(result);
            }
        }
    }

    public void onUnlockResult(AdResult result) {
        // Results for any other ad id are ignored, so only the id allocated in ElectricSettings
        // unlocks colors.
        if (result.adId != ElectricSettings.unlockAdId) {
            return;
        }
        if (result.success) {
            // Both the global unlock flag and the electric lock preference are cleared, so later
            // getColorItems calls also return unlocked tiles; the items in memory are updated in
            // place rather than reloaded.
            UnlockPrefs.setUnlocked(true);
            ToastUtils.show(R.string.unlock_success);
            ElectricSettings.setLocked(getContext(), false);
            for (ColorItem item : colorItems) {
                item.locked = false;
            }
            adapter.notifyDataSetChanged();
        } else {
            // 解锁失败
            ToastUtils.show(R.string.unlock_failed);
            // A failed result also resets the global unlock flag to false.
            UnlockPrefs.setUnlocked(false);
        }
    }

    public final void initViews(Context context) {
        @SuppressLint("InflateParams")
        View contentView = View.inflate(context,
                R.layout.electric_page, null);
        setContentView(contentView);
        setTitleView(contentView.findViewById(R.id.title));
        contentView.findViewById(R.id.ok).setOnClickListener(this);
        contentView.findViewById(R.id.electric_signup).setOnClickListener(this);

        // Items are copied into the field list so the adapter and the click handlers work on the
        // same objects.
        colorItems.addAll(ElectricSettings.getColorItems(context));
        adapter = new ColorAdapter(context, colorItems);
        GridView gridView = contentView.findViewById(R.id.gridView);
        // Four fixed-width columns with extra width spread as spacing; the eight palette items
        // fill two rows.
        gridView.setNumColumns(4);
        gridView.setColumnWidth(ResourceHelper.getDimensionPixelSize(R.dimen.space_70));
        gridView.setStretchMode(GridView.STRETCH_SPACING);
        gridView.setAdapter(adapter);

        // One item ends up picked when the stored index matches an index in the list (1 to 8),
        // e.g. the default 1 picks the first tile; any other stored value leaves none picked.
        int colorIndex = ElectricSettings.getColorIndex(context);
        for (ColorItem item : colorItems) {
            item.picked = (colorIndex == item.colorIndex);
        }
        adapter.notifyDataSetChanged();

        adContainer = contentView.findViewById(R.id.ad_container);
        refreshAdContainer();
    }

    /**
     * A locked tile never changes the stored color; it only triggers the unlock ad request.
     */
    public final void handleColorClick(ColorItem item) {
        if (item.locked) {
            requestUnlock();
            return;
        }
        ElectricSettings.setColorIndex(getContext(), item.colorIndex);
        // Clearing every flag before setting one leaves exactly one picked tile.
        for (ColorItem colorItem : colorItems) {
            colorItem.picked = false;
        }
        item.picked = true;
        adapter.notifyDataSetChanged();
    }

    public final void requestUnlock() {
        // 请求播放解锁广告
        FireMessage message = new FireMessage();
        message.adId = ElectricSettings.unlockAdId;

        // The ad request goes to the host as a SHOW_AD message with the FireMessage as obj; the
        // outcome comes back later as an AD_RESULT event.
        Message rootMsg = Message.obtain();
        rootMsg.what = MessageCodes.SHOW_AD;
        rootMsg.obj = message;
        sendMessage(rootMsg);
    }

    /**
     * Old views are removed first so repeated calls don't stack banners; the banner fills the
     * width and wraps its height.
     */
    public final void refreshAdContainer() {
        adContainer.removeAllViews();
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        AdsManager.getInstance().createBanner(adContainer, params);
    }

    /**
     * An inner class, so tile taps can reach the enclosing page's handleColorClick and colorItems.
     */
    public class ColorAdapter extends ArrayAdapter<ColorItem> implements View.OnClickListener {

        public ColorAdapter(Context context, ArrayList<ColorItem> items) {
            // Resource id 0 is passed because getView builds ImageLayout views itself instead of
            // inflating a layout.
            super(context, 0, items);
        }

        @NonNull
        @Override
        public View getView(int position, View convertView, @NonNull ViewGroup parent) {
            ImageLayout layout;
            // Recycled views are cast to ImageLayout, which holds because this adapter only ever
            // creates ImageLayout views.
            if (convertView == null) {
                layout = new ImageLayout(getContext());
            } else {
                layout = (ImageLayout) convertView;
            }
            ColorItem item = getItem(position);
            layout.setIcon(item.iconRes);
            layout.setPicked(item.picked);
            layout.setLocked(item.locked);
            // Storing the item as the tag lets onClick recover it without knowing the position.
            layout.setTag(item);
            layout.setOnClickListener(this);
            return layout;
        }

        @Override
        public void onClick(View view) {
            if (!(view instanceof ImageLayout)) {
                return;
            }
            ImageLayout item = (ImageLayout) view;
            handleColorClick((ColorItem) item.getTag());
        }
    }
}
