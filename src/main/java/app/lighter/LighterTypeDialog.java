/*
 * Shows the lighters in a two-column grid, lets the user pick one, and unlocks locked lighters
 * through an ad request. Tapping a locked item sends an unlock request. The reply arrives as an
 * UNLOCK_RESULT event tagged with LighterPrefs.APP_KEY, and on success it clears every lock. The
 * apply button sends the chosen LighterInfo as the show-lighter message and sets applyPending.
 * When the dialog is later hidden, it then also sends the applied message.
 */
package app.lighter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.GridView;

import androidx.annotation.NonNull;

import app.funny.IdConstants;

import base.BaseDialog;
import base.DialogHost;

import com.galreria.ads.AdResult;
import com.galreria.funny.lighter.LighterTypeLayout;
import com.galreria.umeng.R;

import util.ToastUtils;

import event.EventMessage;
import event.EventTypes;
import message.MessageCodes;

import java.util.ArrayList;

import message.FireMessage;

import unlock.UnlockPrefs;

@SuppressLint("ViewConstructor")
public class LighterTypeDialog extends BaseDialog implements View.OnClickListener {

   /**
    * This list is the adapter's backing list, so it is refilled in place with clear and addAll
    * rather than replaced.
    */
   public final ArrayList<LighterInfo> lighterList = new ArrayList<>();
   public final LighterTypeAdapter typeAdapter;
   public boolean applyPending; // - set after the selected lighter was sent

   public LighterTypeDialog(Context context, DialogHost host) {
      super(context, host, true);
      registerEvent(EventTypes.UNLOCK_RESULT); // receive ad's unlock result

      View view = View.inflate(context, R.layout.lighter_type_layout, null);
      setContentView(view);

      View rootView = view.findViewById(R.id.lighter_top_layout);
      setTitleView(rootView);

      View exitButton = view.findViewById(R.id.lighter_exit_button);
      exitButton.setOnClickListener(this);

      View applyButton = view.findViewById(R.id.lighter_apply_button);
      applyButton.setOnClickListener(this);

      GridView gridView = view.findViewById(R.id.gridview);
      typeAdapter = new LighterTypeAdapter(context, lighterList);
      gridView.setNumColumns(2);
      gridView.setAdapter(typeAdapter);

      int selected = LighterPrefs.getType(context);
      ArrayList<LighterInfo> list = LighterPrefs.loadLighters(context);
      boolean locked = LighterPrefs.isLocked(context);
      // With 8 lighters, unlockedNum is 2, so list positions 0 and 1 (lighters 1 and 2) stay free
      // and positions 2 to 7 are locked while the lock flag is on.
      int unlockedNum = list.size() / 4; // - the first quarter is free
      for (int ix = 0; ix < list.size(); ++ix) {
         LighterInfo info = list.get(ix);
         // Only the lighter whose index equals the stored type is marked. If no index matches,
         // nothing is marked and sendSelection falls back to the first item.
         info.selected = selected == info.index;
         info.locked = locked && ix >= unlockedNum;
      }
      lighterList.clear();
      lighterList.addAll(list);
      typeAdapter.notifyDataSetChanged();
   }

   @Override
   public void onStateChanged(int state) {
      super.onStateChanged(state);
      // The applied message goes out only for a hide that follows an apply; leaving through the
      // exit button alone sends nothing.
      if (state == STATE_HIDDEN && applyPending) {
         sendMessage(MessageCodes.MSG_LIGHTER_APPLIED);
      }
   }

   public void handleUnlockResult(AdResult result) {
      // Results for any other ad id are ignored.
      if (result.adId != LighterPrefs.APP_KEY) {
         return;
      }
      if (!result.success) {
         ToastUtils.show(R.string.unlock_failed);
         // On failure every lighter keeps its lock and the list is not redrawn.
         UnlockPrefs.setUnlocked(false);
      } else {
         UnlockPrefs.setUnlocked(true);
         ToastUtils.show(R.string.unlock_success);
         // Storing false makes LighterPrefs.isLocked return false on later opens, whatever the
         // permission check says.
         LighterPrefs.setLocked(getContext(), false);
         for (LighterInfo info : lighterList) {
            info.locked = false;
         }
         typeAdapter.notifyDataSetChanged();
      }
   }

   public final void selectLighter(LighterInfo info) {
      // A locked lighter is never selected or saved; tapping it only asks for an unlock.
      if (info.locked) {
         requestUnlock();
         return;
      }
      // The type is saved at the tap itself, before the apply button is pressed.
      LighterPrefs.setType(getContext(), info.index);
      for (LighterInfo item : lighterList) {
         item.selected = false;
      }
      info.selected = true;
      typeAdapter.notifyDataSetChanged();
   }

   public final void sendSelection() {
      applyPending = true;
      LighterInfo selected = null;
      for (LighterInfo info : lighterList) {
         if (info.selected) {
            selected = info;
            break;
         }
      }
      if (selected == null) {
         // The fallback is lighter 1, which is never locked because position 0 is below
         // unlockedNum.
         selected = lighterList.get(0);
      }
      Message msg = Message.obtain();
      msg.what = IdConstants.MSG_SHOW_LIGHTER;
      msg.obj = selected;
      sendMessage(msg);
   }

   public final void requestUnlock() {
      FireMessage msg = new FireMessage();
      // The ad id tags the request so that handleUnlockResult can recognise its reply.
      msg.adId = LighterPrefs.APP_KEY;
      Message httpMsg = Message.obtain();
      httpMsg.what = MessageCodes.MSG_REQUEST_UNLOCK;
      httpMsg.obj = msg;
      sendMessage(httpMsg);
   }

   @Override
   public void onClick(View v) {
      final int id = v.getId();
      if (id == R.id.lighter_exit_button) {
         dismiss();
      } else if (id == R.id.lighter_apply_button) {
         sendSelection();
      }
   }

   @Override
   public void onEventMessage(EventMessage msg) {
      super.onEventMessage(msg);
      if (msg.type == EventTypes.UNLOCK_RESULT) {
         // Event payloads that are not an AdResult are dropped.
         if (msg.data instanceof AdResult) {
            AdResult result = (AdResult) msg.data;
            handleUnlockResult(result);
         }
      }
   }

   /**
    * Binds each LighterInfo to a reused LighterTypeLayout. The view's tag carries the item, so a
    * single click listener can tell which lighter was tapped.
    */
   public class LighterTypeAdapter extends ArrayAdapter<LighterInfo> implements View.OnClickListener {

      public final LayoutInflater inflater;

      public LighterTypeAdapter(Context context, ArrayList<LighterInfo> list) {
         super(context, 0, list);
         inflater = LayoutInflater.from(context);
      }

      @Override
      @NonNull
      public View getView(int position, View convertView, @NonNull ViewGroup parent) {
         final LighterTypeLayout view;
         if (convertView == null) {
            // get a new view
            view = (LighterTypeLayout) inflater.inflate(R.layout.lighter_type_item, parent, false);
         } else {
            view = (LighterTypeLayout) convertView;
         }
         LighterInfo item = getItem(position);
         // The tag is set on every bind because a reused view may still hold an earlier item.
         view.setTag(item);
         view.setImageDrawable(item.skinRes);
         view.setTypeChecked(item.selected);
         view.setLock(item.locked);
         view.setOnClickListener(this);
         return view;
      }

      @Override
      public void onClick(View v) {
         LighterInfo item = (LighterInfo) v.getTag();
         selectLighter(item);
      }
   }
}
