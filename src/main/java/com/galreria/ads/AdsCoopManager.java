/*
 * Adapts AdsCoopHelper to the AdsBaseManager interface used by AppAdsManager. showAd triggers a
 * throttled ad fetch, shows the stored ad in an AdsCoopPanel at most once per minute unless
 * forced, and posts a reward as soon as the panel opens. After loadAds it listens for activity
 * results, so an APK install blocked on the unknown-sources permission resumes when the user
 * returns from settings.
 */
package com.galreria.ads;

import android.content.Context;
import android.os.SystemClock;
import android.util.Log;
import android.view.ViewGroup;

import com.galreria.config.ConfigManager;
import com.galreria.bean.AdsBean;
import com.galreria.framework.EventBus;
import com.galreria.framework.EventData;
import com.galreria.framework.EventListener;
import com.galreria.framework.EventMessage;
import com.galreria.framework.constants.EventType;
import com.galreria.framework.constants.RequestCodes;

class AdsCoopManager extends AdsBaseManager implements EventListener {
	private AdsCoopHelper helper;

	/**
	 * Minimum gap between shows, in elapsed-realtime milliseconds.
	 */
	private static int timeLimitMs = 60 * 1000;

	public AdsCoopManager() {
		helper = new AdsCoopHelper();
	}

	@Override
	public boolean isTimeLimited() {
		return checkTimeLimit(false);
	}

	private long lastShowTime;

	/**
	 * With record false this only queries; with record true it also stamps the show time, but only
	 * when the check passes. Example: last show at 100,000 ms, a check at 130,000 gives 30,000 <
	 * 60,000 and returns true; at 170,000 it returns false and stores 170,000. Before any show
	 * lastShowTime is 0, so nothing is limited.
	 */
	private boolean checkTimeLimit(boolean record) {
		if (lastShowTime <= 0) {
			// 首次显示
			if (record) {
				lastShowTime = SystemClock.elapsedRealtime();
			}
		} else {
			long showTime = SystemClock.elapsedRealtime();
			long interval = Math.abs(showTime - lastShowTime);
			if (interval < timeLimitMs) {
				Log.i("AdsBaseManager", "skip ads because of time limit");
				return true;
			}
			if (record) {
				lastShowTime = showTime;
			}
		}
		return false;
	}

	@Override
	public void init(Context context, boolean autoLoad) {
		this.context = context;
	}

	@Override
	public void loadAds() {
		if (!enabled || context == null) {
			return;
		}
		helper.requestAds(context);
		EventBus bus = EventBus.getInstance();
		if (bus != null) {
			bus.register(this, EventType.ACTIVITY_RESULT);
		}
	}

	@Override
	public boolean isReady() {
		// Besides answering, this starts a fetch when the stored ad has expired; the fetch is
		// asynchronous, so the answer reflects the ad already in prefs.
		boolean enabled = ConfigManager.getInstance().isAdsEnabled();
		helper.requestAds(context);

		return enabled && helper.hasValidAd();
	}

	private void rewardUser(int reward) {
		AdsReward adsReward = new AdsReward();
		adsReward.completed = true;
		adsReward.success = true;
		adsReward.amount = reward;
		EventBus.getInstance().post(new EventMessage(EventType.ADS_REWARD, adsReward));
	}

	@Override
	public void loadAd(AppAdsInfo adsInfo) {
		showAd(adsInfo);
	}

	@Override
	public void showAd(final AppAdsInfo adsInfo) {
		if (!enabled || context == null) {
			return;
		}
		if (!ConfigManager.getInstance().isAdsEnabled()) {
			return;
		}
		helper.requestAds(context);

		final AdsBean bean = helper.getAdsBean();
		if (!bean.isValid()) {
			Log.i("AdsBaseManager", "ads coop in invalid!!");
			return;
		}

		// checkTimeLimit runs first even when force is set, so a normal show records its time,
		// while a forced show inside the window displays without moving the window.
		if (!checkTimeLimit(true) || adsInfo.force) {
			// 显示
			AdsCoopHelper.reportEvent(bean.product, "show");
			AdsCoopPanel coopPanel = new AdsCoopPanel(context);
			coopPanel.setBean(bean);
			coopPanel.setListener(new AdsCoopPanel.CoopPanelListener() {
				@Override
				public void onAdClick(AdsBean bean) {
					AdsCoopHelper.reportEvent(bean.product, "click");
					helper.openAd(context, bean.product, bean.url);
				}
			});
			coopPanel.show();
			// The reward is posted when the panel opens, whether or not the ad is clicked.
			rewardUser(adsInfo.rewardAmount);
		}
	}

	@Override
	public void release() {
		this.context = null;
		EventBus bus = EventBus.getInstance();
		if (bus != null) {
			bus.unregister(this, EventType.ACTIVITY_RESULT);
		}
	}

	private void handleEvent(EventData eventData) {
		if (eventData == null) return;
		// The result code is not examined; installPending itself checks whether the permission was
		// granted.
		if (eventData.requestCode == RequestCodes.REQUEST_INSTALL_PACKAGES) {
			helper.installPending(context);
		}
	}

	@Override
	public void onEvent(EventMessage message) {
		if (message.type == EventType.ACTIVITY_RESULT) {
			handleEvent((EventData) message.data);
		}
	}

	@Override
	public AppBannerAdsView createBannerView(ViewGroup parent, ViewGroup.LayoutParams lp) {
		return null;
	}

	@Override
	public void pause() {

	}

	@Override
	public void resume() {

	}

}
