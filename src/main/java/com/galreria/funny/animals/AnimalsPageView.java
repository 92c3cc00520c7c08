/*
 * Runs the animal list page as a dialog, where tapping an animal turns it on or off and a settings
 * tap opens a per-animal dialog. Turning an animal on is first checked in order: a locked animal
 * sends an unlock request instead, a tip is shown when AnimalRegistry.hasMinimumSelected() is
 * true, and overlay permission must be granted. Each accepted toggle flips the flag, starts the
 * animal service and redraws the list. AD_RESULT events carrying a matching ad id unlock the
 * animals, and STATE_CHANGED events with the flag set redraw the list.
 */
package com.galreria.funny.animals;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Message;
import android.view.View;

import com.galreria.umeng.R;

import animals.AnimalDialog;
import animals.AnimalInfo;
import animals.AnimalIntents;
import animals.AnimalPrefs;
import animals.AnimalRegistry;
import app.overlay.OverlayPermissions;

import com.galreria.ads.AdResult;

import base.BaseDialog;
import base.DialogHost;

import event.EventMessage;
import event.EventTypes;
import message.MessageCodes;

import unlock.UnlockPrefs;
import message.FireMessage;
import util.ToastUtils;
import ui.dialog.DialogCallback;

@SuppressLint("ViewConstructor")
public class AnimalsPageView extends BaseDialog implements View.OnClickListener, AnimalsRecyclerView.ItemListener {
	public AnimalsRecyclerView recyclerView;
	public AnimalDialog settingsDialog;
	/**
	 * Set by playItem and cleared by onStateChanged, so each service start reports ANIMAL_PLAYED
	 * at most once.
	 */
	public boolean playPending;

	public AnimalsPageView(Context context, DialogHost host) {
		super(context, host, true);
		playPending = false;
		// Only registered event types reach onEventMessage below.
		registerEvent(EventTypes.AD_RESULT);
		registerEvent(EventTypes.STATE_CHANGED);
		initViews(context);
	}

	@Override
	public void onItemSelected(AnimalInfo animal) {
		// The lock and tip checks run only when turning an animal on; turning one off skips
		// straight to the toggle.
		if (!animal.selected) {
			if (animal.locked) {
				sendUnlockMessage();
				return;
			}
			else if (AnimalRegistry.hasMinimumSelected()) {
				AnimalIntents.showTip();
				return;
			}
		}
		boolean selecting = !animal.selected;
		// Overlay permission is required only for selecting, so an animal can still be turned off
		// without it.
		if (selecting && !OverlayPermissions.hasOverlayPermission(getContext())) {
			OverlayPermissions.showOverlayPermissionDialog(getContext());
			return;
		}
		animal.selected = selecting;
		// Runs for both directions; the service's start handling schedules or hides the animal
		// according to its selected flag.
		playItem(animal);
		recyclerView.refresh();
	}

	@Override
	public void onItemSettings(AnimalInfo animal) {
		// One dialog is reused while open. onDismiss clears the field, so the next settings tap builds
		// a new one.
		if (settingsDialog == null) {
			settingsDialog = new AnimalDialog(getContext());
			settingsDialog.setCallback(new DialogCallback() {
				@Override
				public void onShow() {

				}

				@Override
				public void onDismiss() {
					settingsDialog = null;
				}
			});
		}
		settingsDialog.bind(animal);
		settingsDialog.show();
	}

	@Override
	public void onStateChanged(int focus) {
		super.onStateChanged(focus);
		// Once the window turns invisible after a service start, ANIMAL_PLAYED is reported once.
		if (focus == View.INVISIBLE && playPending) {
			playPending = false;
			sendMessage(MessageCodes.ANIMAL_PLAYED);
		}
	}

	public void onUnlockResult(AdResult result) {
		// Unlock requests are sent with adId set to AnimalPrefs.maxAnimals, so any other ad result
		// is ignored here.
		if (result.adId != AnimalPrefs.maxAnimals) {
			return;
		}
		if (!result.success) {
			ToastUtils.show(R.string.unlock_failed);
			UnlockPrefs.setUnlocked(false);
			return;
		}
		UnlockPrefs.setUnlocked(true);
		ToastUtils.show(R.string.unlock_success);
		// Lock preference is cleared before refresh so the lock icons disappear when the rows are
		// rebound.
		AnimalPrefs.setAnimalsLock(getContext(), false);
		AnimalPrefs.release();
		recyclerView.refresh();
	}

	public final void initViews(Context context) {
		View private_view = View.inflate(context, R.layout.animals_page, null);
		setContentView(private_view);
		setTitleView(private_view.findViewById(R.id.title));
		View backButton = private_view.findViewById(R.id.back);
		backButton.setOnClickListener(this);
		recyclerView = private_view.findViewById(R.id.list);
		recyclerView.setListener(this);
		// The registry list is copied into the recycler's own items list.
		recyclerView.setupRecyclerView(AnimalRegistry.getAnimals(context));
	}

	public final void playItem(AnimalInfo item) {
		playPending = true;
		AnimalIntents.startAnimalService(getContext(), item);
	}

	public final void sendUnlockMessage() {
		FireMessage firePayload = new FireMessage();
		// This id is what onUnlockResult later matches against the returned AdResult.
		firePayload.adId = AnimalPrefs.maxAnimals;
		Message msg = Message.obtain();
		msg.what = MessageCodes.REQUEST_UNLOCK;
		msg.obj = firePayload;
		sendMessage(msg);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.back) {
			dismiss();
		}
	}

	@Override
	public void onEventMessage(EventMessage event) {
		super.onEventMessage(event);
		if (event.type == EventTypes.AD_RESULT) {
			// The type check drops AD_RESULT events whose payload is not an AdResult.
			if (event.data instanceof AdResult) {
				AdResult data = (AdResult) event.data;
				onUnlockResult(data);
			}
		} else if (event.type == EventTypes.STATE_CHANGED) {
			// AnimalsService.shutdown sends STATE_CHANGED with flag true after resetting
			// selection, so the toggles redraw as off.
			if (event.flag) {
				recyclerView.refresh();
			}
		}
	}
}
