/*
 * Dialog for choosing between the bulldog (type 1) and golden dog (type 2), persisting the choice
 * through DogSettings. Picking the golden dog while it is locked sends a REQUEST_UNLOCK message
 * tagged with DogSettings.FLAVOR; the answer comes back as an UNLOCK_RESULT event, is matched on
 * that id, and on success unlocks the option persistently. The custom-make button sends
 * START_DOGS, which DogHandler turns into a launch of DogsActivity. A banner ad is created in the
 * constructor and attached to its container on a later state change.
 */
package app.dog;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.galreria.ads.AdResult;
import com.galreria.ads.AdsManager;
import com.galreria.funny.widget.ImageLayout;
import com.galreria.umeng.R;

import app.funny.IdConstants;
import util.ToastUtils;
import event.EventMessage;
import event.EventTypes;
import message.MessageCodes;
import base.BaseDialog;
import base.DialogHost;
import message.FireMessage;
import unlock.UnlockPrefs;

@SuppressLint("ViewConstructor")
public class DogPanel extends BaseDialog implements View.OnClickListener {

    public final FrameLayout adContainer;
    public final ImageLayout bulldogOption;
    public final ImageLayout goldDogOption;

    public DogPanel(Context context, DialogHost host) {
        super(context, host, true);
        // Registration is needed for onEventMessage to receive unlock results.
        registerEvent(EventTypes.UNLOCK_RESULT);
        View mainPage = inflate(context, R.layout.activity_dogs, null);
        setContentView(mainPage);
        setTitleView(mainPage.findViewById(R.id.common_title_layout));

        mainPage.findViewById(R.id.common_title_back_image).setOnClickListener(this);
        mainPage.findViewById(R.id.btn_custom_make).setOnClickListener(this);

        bulldogOption = mainPage.findViewById(R.id.option_bulldog);
        bulldogOption.setOnClickListener(this);

        goldDogOption = mainPage.findViewById(R.id.move_to_toolbar);
        goldDogOption.setOnClickListener(this);
        // The golden dog may start locked; the bulldog is always available.
        goldDogOption.setLocked(DogSettings.isLocked(context));

        updatePicked(DogSettings.getDogType(context));

        adContainer = mainPage.findViewById(R.id.common_header_ad_layout);

        loadAd();
    }

    @Override
    public void onStateChanged(int state) {
        super.onStateChanged(state);
        // The banner created by loadAd is only attached to the container once the dialog reports
        // this state value.
        if (state == 4) {
            AdsManager.getInstance().attachView(adContainer);
        }
    }

    public void onUnlockResult(AdResult result) {
        // Results carrying another ad id belong to other unlock requests and are ignored.
        if (result.adId != DogSettings.FLAVOR) return;
        if (result.success) {
            UnlockPrefs.recordResult(true);
            ToastUtils.show(R.string.unlock_success);
            DogSettings.setLocked(getContext(), false);
            // Updating the widget as well as the preference means the next tap on the golden dog
            // selects it instead of requesting another unlock.
            goldDogOption.setLocked(false);
        } else {
            ToastUtils.show(R.string.unlock_failed);
            UnlockPrefs.recordResult(false);
        }
    }

    public final void onOptionSelected(int option) {
        // The stored type is only read when a DogRendererHolder is constructed, so a new choice
        // shows up with the next surface view.
        if (option == 2 && goldDogOption.isLocked()) {
            requestUnlock();
        } else {
            updatePicked(option);
            DogSettings.setDogType(getContext(), option);
        }
    }

    public final void loadAd() {
        // Clearing first keeps repeated calls from stacking banners in the container.
        adContainer.removeAllViews();
        FrameLayout.LayoutParams params1 = new FrameLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        AdsManager.getInstance().createBanner(adContainer, params1);
    }

    public final void requestUnlock() {
        FireMessage fm = new FireMessage();
        fm.adId = DogSettings.FLAVOR;
        Message message = Message.obtain();
        message.what = MessageCodes.REQUEST_UNLOCK;
        message.obj = fm;
        sendMessage(message);
    }

    /**
     * Highlights exactly one option for types 1 and 2; any other value leaves both unpicked.
     */
    public final void updatePicked(int type) {
        bulldogOption.setPicked(type == 1);
        goldDogOption.setPicked(type == 2);
    }

    @Override
    public void onClick(View v) {
        int vid = v.getId();
        if (vid == R.id.common_title_back_image) {
            dismiss();
        } else if (vid == R.id.btn_custom_make) {
            sendMessage(IdConstants.START_DOGS);
        } else if (vid == R.id.move_to_toolbar) {
            onOptionSelected(2);
        } else if (vid == R.id.option_bulldog) {
            onOptionSelected(1);
        }
    }

    @Override
    public void onEventMessage(EventMessage eventMessage) {
        super.onEventMessage(eventMessage);
        if (eventMessage.type == EventTypes.UNLOCK_RESULT) {
            if (eventMessage.data instanceof AdResult) {
                AdResult r = (AdResult) eventMessage.data;
                onUnlockResult(r);
            }
        }
    }

}
