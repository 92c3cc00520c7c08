/*
 * Dialog with the fire settings: three type blocks, a continuous-fire checkbox, a four-swatch
 * color grid, a banner ad and a button that starts the full-screen fire. Each choice is written
 * straight to FireSettings, and the in-memory FireOption list drives the grid through
 * FireItemAdapter. Tapping a locked swatch sends an unlock request message. Its outcome comes back
 * as an adResult event, and onEventMessage hands it to onUnlockResult, which accepts only results
 * whose adId equals FireSettings.fireColorsAll and then unlocks every swatch.
 */
package fire;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.GridView;

import androidx.annotation.NonNull;

import com.galreria.ads.AdIds;
import com.galreria.ads.AdResult;
import com.galreria.funny.widget.BlockLayout;
import com.galreria.funny.widget.ImageLayout;
import com.galreria.umeng.R;

import java.util.ArrayList;

import base.BaseDialog;
import base.DialogHost;
import app.funny.IdConstants;
import event.EventMessage;
import event.EventTypes;
import message.MessageCodes;
import message.FireMessage;
import app.util.ResourceHelper;
import unlock.UnlockPrefs;
import util.ToastUtils;

@SuppressLint("ViewConstructor")
public class FireScreen extends BaseDialog implements View.OnClickListener {
  /**
   * Backing list of the adapter; changes to its options show only after notifyDataSetChanged.
   */
  public final ArrayList<FireOption> items;
  public final FireItemAdapter adapter;
  public final FrameLayout adContainer;
  public final BlockLayout typeOneBlock;
  public final BlockLayout typeTwoBlock;
  public final BlockLayout typeThreeBlock;

  public FireScreen(Context context, DialogHost host) {
    super(context, host, true);
    this.items = new ArrayList<>();
    // Unlock outcomes arrive as adResult events through onEventMessage.
    registerEvent(EventTypes.adResult);
    View view = View.inflate(context, R.layout.fire_screen, null);
    setContentView(view);
    setCloseView(view.findViewById(R.id.close));

    // events
    view.findViewById(R.id.go_back).setOnClickListener(this);
    typeTwoBlock = view.findViewById(R.id.block_type_two);
    typeTwoBlock.setOnClickListener(this);
    typeThreeBlock = view.findViewById(R.id.block_type_three);
    typeThreeBlock.setOnClickListener(this);
    typeOneBlock = view.findViewById(R.id.block_type_one);
    typeOneBlock.setOnClickListener(this);
    CheckBox fireContinue = view.findViewById(R.id.continue_fire);
    // The listener is set before setChecked, so restoring a stored true runs it once and writes
    // the same value back.
    fireContinue.setOnCheckedChangeListener((buttonView, isChecked) -> onContinueChanged(context, buttonView, isChecked));
    fireContinue.setChecked(FireSettings.isFireContinue(context));
    view.findViewById(R.id.landscape_fire).setOnClickListener(this);

    // color items
    items.addAll(FireSettings.buildFireOptions(context));
    adapter = new FireItemAdapter(context, items);
    GridView grid = view.findViewById(R.id.fire_colors);
    // Four columns fit the four options from buildFireOptions in one row.
    grid.setNumColumns(4);
    grid.setColumnWidth(ResourceHelper.getDimensionPixelSize(R.dimen.space_70));
    grid.setStretchMode(GridView.STRETCH_SPACING);
    grid.setAdapter(adapter);
    int color = FireSettings.getFireColor(context);
    // Marks as picked the option whose type matches the stored color; with the default 4 that is
    // the red swatch.
    for (FireOption option : items) {
      option.picked = option.type== color;
    }
    adapter.notifyDataSetChanged();

    // container of the banner ad
    adContainer = view.findViewById(R.id.ad_banner_container);
    // create the banner ad
    loadBannerAd();
    // Highlights the stored type block; the stored value defaults to 1.
    updateTypeSelection(FireSettings.getFireType(context));
  }

  public static void onContinueChanged(Context context, CompoundButton buttonView, boolean isChecked) {
    FireSettings.setFireContinue(context, isChecked);
  }

  @Override
  public void onStateChanged(int newState) {
    super.onStateChanged(newState);
    if (newState == 4) {
      AdIds.getInstance().attachView(adContainer);
    }
  }

  public void onUnlockResult(AdResult result) {
    if (result.adId != FireSettings.fireColorsAll) {
      return;
    }
    if (!result.success) {
      ToastUtils.show(R.string.unlock_failed);
      // A failed result changes only UnlockPrefs; the stored fire_lock flag and the swatches stay
      // as they were.
      UnlockPrefs.setUnlocked(false);
    } else {
      UnlockPrefs.setUnlocked(true);
      ToastUtils.show(R.string.unlock_success);
      // Clears the stored lock, so swatches built later start unlocked, and the loop below unlocks
      // the ones already shown.
      FireSettings.setFireLocked(getContext(), false);
      // unlock all color options
      for (FireOption option : items) {
        option.locked = false;
      }
      adapter.notifyDataSetChanged();
    }
  }

  public final void selectItem(FireOption option) {
    // A locked swatch does not change the color; it only asks for an unlock, and a later success
    // result unlocks every swatch rather than picking this one.
    if (option.locked) {
      requestUnlock();
    } else {
      FireSettings.setFireColor(getContext(), option.type);
      // Clears every other pick so exactly one swatch shows as picked.
      for (FireOption optionX : items) {
        optionX.picked = false;
      }
      option.picked = true;
      adapter.notifyDataSetChanged();
    }
  }

  public final void selectFireType(int type) {
    FireSettings.setFireType(getContext(), type);
    updateTypeSelection(type);
  }

  public final void loadBannerAd() {
    // Any earlier banner is removed first so repeated calls leave one banner in the container.
    adContainer.removeAllViews();
    FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    AdIds.getInstance().createBanner(adContainer, params);
  }

  public final void requestUnlock() {
    FireMessage request = new FireMessage();
    // Tags the request with the id that onUnlockResult later checks.
    request.adId = FireSettings.fireColorsAll;
    Message message = Message.obtain();
    message.what = MessageCodes.unlockRequest;
    message.obj = request;
    sendMessage(message);
  }

  public final void updateTypeSelection(int type) {
    // Types 1 to 3 select exactly one block; any other value leaves all three unselected.
    this.typeOneBlock.setSelected(type == 1);
    this.typeThreeBlock.setSelected(type == 3);
    this.typeTwoBlock.setSelected(type == 2);
  }

  @Override
  public void onClick(View v) {
    int id = v.getId();
    if (id == R.id.go_back) {
      dismiss();
    } else if (id == R.id.block_type_two) {
      selectFireType(2);
    } else if (id == R.id.block_type_three) {
      selectFireType(3);
    } else if (id == R.id.block_type_one) {
      selectFireType(1);
    } else if (id == R.id.landscape_fire) {
      // Sent to the handler that registers START_FIRE, which closes tracked activities and opens
      // the full-screen fire.
      sendMessage(IdConstants.START_FIRE);
    }

  }

  @Override
  public void onEventMessage(EventMessage event) {
    super.onEventMessage(event);
    if (event.type == EventTypes.adResult) {
      Object data = event.data;
      if (data instanceof AdResult) {
        this.onUnlockResult((AdResult) data);
      }
    }
  }

  public class FireItemAdapter extends ArrayAdapter<FireOption> implements View.OnClickListener {

    public FireItemAdapter(Context context, ArrayList<FireOption> options) {
      super(context, 0, options);
    }

    @Override
    @NonNull
    public View getView(int position, View convertView, @NonNull ViewGroup parent) {
      ImageLayout layout;
      // Reuses the recycled row view when GridView supplies one; otherwise builds a new
      // ImageLayout.
      if (convertView == null) {
        layout = new ImageLayout(this.getContext());
      } else {
        layout = (ImageLayout) convertView;
      }
      FireOption option = this.getItem(position);
      layout.setIcon(option.iconRes);
      layout.setPicked(option.picked);
      layout.setLocked(option.locked);
      // The tag carries the option so the shared click listener can find it without a position.
      layout.setTag(option);
      layout.setOnClickListener(this);
      return layout;
    }

    @Override
    public void onClick(View v) {
      // Clicks from any view other than an ImageLayout are ignored.
      if (!(v instanceof ImageLayout)) {
        return;
      }
      FireOption option = (FireOption) v.getTag();
      FireScreen.this.selectItem(option);
    }
  }
}
