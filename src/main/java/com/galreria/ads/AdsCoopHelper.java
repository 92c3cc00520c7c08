/*
 * Fetches a list of cross-promotion ads, keeps the first one targeted at the current market, and
 * persists its fields in SharedPrefs so later calls and new instances read the same ad. requestAds
 * throttles the fetch using the stored request time and expiry, applyAd caches the ad image, and
 * getAdsBean rebuilds the ad from prefs for display. A click goes through openAd, which routes to
 * a market link, an APK download and install, or a browser. The url and product kept by openAd let
 * installPending resume an install after the user returns from the unknown-sources settings
 * screen.
 */
package com.galreria.ads;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.support.v4.content.FileProvider;
import android.util.Log;

import com.galreria.config.ConfigManager;
import com.galreria.bean.AdsBean;
import com.galreria.bean.AdsListBean;
import com.galreria.framework.constants.RequestCodes;
import com.galreria.stats.Analytics;
import com.galreria.market.MarketUtil;
import com.galreria.util.IntentUtils;
import com.galreria.util.PathManager;
import com.galreria.util.SharedPrefs;
import com.galreria.util.StringUtils;
import com.galreria.util.file.FileUtils;
import com.galreria.network.DownloadCallback;
import com.galreria.network.HttpCallback;
import com.galreria.network.HttpClient;
import com.galreria.network.HttpMethod;

import java.io.File;
import java.util.ArrayList;

public class AdsCoopHelper {

	/**
	 * Last url passed to openAd; installPending derives the downloaded APK path from it.
	 */
	private String url;
	private AdsBean adsBean;
	/**
	 * URLs with a download in flight; every access synchronizes on the list itself because it is
	 * changed both by callers of download and by its callbacks.
	 */
	private final ArrayList<String> downloading = new ArrayList<>();

	public void requestAds(final Context context) {
		ConfigManager configManager = ConfigManager.getInstance();
		if (!configManager.isAdsRequestEnabled()) {
			return;
		}
		// The fetch runs only when the stored request time is missing or older than the stored
		// expiry, so the repeated calls from isReady and showAd do nothing between fetches.
		if (isExpired() && context != null) {
			Log.i("AdsBaseManager", "start adsList request");
			HttpClient.getInstance().request("http://www.mandgtech.com:7111/adsFirescreen", HttpMethod.GET, AdsListBean.class, new HttpCallback() {
				@Override
				public <T> void onSuccess(T response, String url) {
					if (response instanceof AdsListBean) {
						// The request time is saved for any parsed response, even one with no ad
						// for this market, so no refetch happens until the expiry passes; the
						// expiry from the previously applied ad, or the 60-minute default, still
						// governs that wait.
						SharedPrefs.putLong("ads_request_time", System.currentTimeMillis());
						selectMarketAd(context, ((AdsListBean) response).adsList);
					}
					Log.i("AdsBaseManager", "adsList request onSuccess:");
				}

				@Override
				public void onError(String url, int error_code) {
					Log.i("AdsBaseManager", "adsList request onError:" + url);

				}
			});
		}
	}

	private void selectMarketAd(Context context, ArrayList<AdsBean> adsList) {
		if (adsList == null) return;
		// Only the first matching ad in list order is applied; later matches are ignored.
		for (AdsBean bean : adsList) {
			if (bean.markets != null && bean.markets.contains(MarketUtil.getMarketName())) {
				applyAd(context, bean);
				break;
			}
		}
	}

	private void applyAd(Context context, AdsBean adsBean) {
		// Every field is also written to prefs because getAdsBean reads prefs, not this field,
		// when building the ad.
		this.adsBean = adsBean;

		SharedPrefs.putString("ads_product", adsBean.product);
		SharedPrefs.putString("ads_url", adsBean.url);
		SharedPrefs.putString("ads_image_url", adsBean.imageUrl);
		SharedPrefs.putInt("ads_expire", adsBean.expire);
		if (StringUtils.isNotEmpty(adsBean.imageUrl)) {
			String fileName = FileUtils.getFileName(adsBean.imageUrl, true);
			// The image is fetched into the cache dir under the name derived from its URL, the
			// same path AdsCoopPanel.setBean decodes; an existing file is reused, not refreshed.
			if (!FileUtils.exists(getCacheDir() + fileName)) {
				// 立即下载原文件
				download(context, null, adsBean.imageUrl, false);
			}
		}
	}

	public AdsBean getAdsBean() {
		// The cached object is reused, but product, url and imageUrl are always reloaded from
		// prefs, so the result reflects the last applied ad even across instances; product falls
		// back to "unknown" and the others to null.
		if (adsBean == null) {
			adsBean = new AdsBean();
		}
		adsBean.product = SharedPrefs.getString("ads_product", "unknown");
		adsBean.url = SharedPrefs.getString("ads_url", null);
		adsBean.imageUrl = SharedPrefs.getString("ads_image_url", null);
		return adsBean;
	}

	public boolean hasValidAd() {
		if (getAdsBean().isValid()) {
			return true;
		}
		return false;
	}

	/**
	 * 检测有效时间
	 * @return 是否失效
	 */
	private boolean isExpired() {
		long requestTimeStamp = SharedPrefs.getLong("ads_request_time", 0L);
		if (requestTimeStamp > 0) {
			// Expiry is stored in minutes and converted to milliseconds, so 30 becomes 1,800,000
			// ms. Math.abs keeps a clock set backwards from making the age negative: a request
			// time one hour in the future still counts as 3,600,000 ms elapsed.
			long expireTimeSpan = SharedPrefs.getInt("ads_expire", 60);
			expireTimeSpan *= 60 * 1000;
			boolean result = Math.abs(System.currentTimeMillis() - requestTimeStamp) >= expireTimeSpan;
			Log.i("AdsBaseManager", "isExpire:" + result);
			return result;
		}
		// No stored request time means no fetch has succeeded yet, so the ad counts as expired.
		Log.i("AdsBaseManager", "isExpire:" + true);
		return true;
	}

	public void openAd(Context context, String product, String url) {
		if (StringUtils.isEmpty(url) || context == null) return;
		//mark current url
		this.product = product;
		this.url = url;
		// The checks run in this order, so a market link ending in .apk goes to the market and an
		// http link ending in .apk is downloaded rather than opened in a browser; any other scheme
		// is ignored.
		if (url.startsWith("market")) {
			IntentUtils.openMarket(context, url);
		} else if (url.endsWith(".apk")) {
			installApk(context, product, url);
		} else if (url.startsWith("http")) {
			openUrl(context, url);
		}
	}
	
	private void installApk(Context context, String product, String url) {
		// The APK is looked up in the download dir under the name derived from its URL, where
		// download moves it, so a second click installs the saved file instead of downloading
		// again.
		String fileName = FileUtils.getFileName(url, true);
		String filePath = getStorageDir() + fileName;
		if (FileUtils.exists(filePath)) {
			if (Build.VERSION.SDK_INT >= 26) {
				// On API 26 and later installing needs the unknown-sources permission; when it is
				// missing the settings screen is opened and the install resumes in installPending
				// once the activity result arrives.
				if (!canRequestInstall(context)) {
					requestInstallPermission(context);
				} else {
					startInstall(context, product, filePath);
				}
			} else {
				startInstall(context, product, filePath);
			}
		} else {
			// 如果没有权限则使用浏览器打开
			if (!IntentUtils.checkPermissions((Activity)context, RequestCodes.REQUEST_STORAGE, new String[] {
					Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE})) {
				// Without storage permission the APK link is handed to the browser instead; the
				// cast in the check requires context to be an Activity.
				openUrl(context, url);
				return;
			}
			download(context, product, url, true);
		}
	}

	private void startInstall(Context context, String product, String localPath) {
		try {
			// "install" is reported before launching the installer and "install_success" right
			// after startActivity returns, so the latter records that the installer opened, not
			// that installation finished.
			if (product != null) {
				reportEvent(product, "install");
			}
			Intent intent = new Intent(Intent.ACTION_VIEW);
			File apkFile = new File(localPath);
			if (Build.VERSION.SDK_INT >= 24) {
				// 如果SDK版本>=24，即：Build.VERSION.SDK_INT >= 24
				// 使用FileProvider适配
				intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
				// From API 24 on, a file URI handed to another app is rejected, so the file is
				// exposed through a FileProvider whose authority is the package name plus
				// ".ads.provider"; a provider not declared under that authority makes
				// getUriForFile throw, and the catch below absorbs it.
				Uri contentUri = FileProvider.getUriForFile(context, context.getPackageName() + ".ads.provider", apkFile);
				intent.setDataAndType(contentUri, "application/vnd.android.package-archive");
			} else {
				intent.setDataAndType(Uri.fromFile(apkFile), "application/vnd.android.package-archive");
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			}
			context.startActivity(intent);
			if (product != null) {
				reportEvent(product, "install_success");
			}
		} catch (Exception e) {
			// Any failure is only printed, so callers get no signal.
			e.printStackTrace();
		}
	}

	public void installPending(Context context) {
		if (context == null) return;
		// Acts only when the permission was granted in settings and openAd has recorded a url; the
		// path is rebuilt the same way installApk built it.
		if (Build.VERSION.SDK_INT >= 26 && canRequestInstall(context) && url != null) {
			// 安装已下载到本地的apk
			startInstall(context, product, getStorageDir() + FileUtils.getFileName(url, true));
		}
	}

	@TargetApi(26)
	private boolean canRequestInstall(Context context) {
		if (context == null) return false;
		return context.getPackageManager().canRequestPackageInstalls();
	}

	@TargetApi(26)
	private void requestInstallPermission(Context context) {
		if (context == null) return;
		Intent intentWithPath = new Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES);
		Activity activity = (Activity) context;
		// The cast requires an Activity; the result comes back through that activity, and
		// AdsCoopManager forwards REQUEST_INSTALL_PACKAGES results to installPending.
		activity.startActivityForResult(intentWithPath, RequestCodes.REQUEST_INSTALL_PACKAGES);
	}

	private void openUrl(Context context, String url) {
		Intent i = new Intent();
		i.setAction(Intent.ACTION_VIEW);

		Uri contentUrl = Uri.parse(url);
		i.setData(contentUrl);
		try {
			context.startActivity(i);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Product of the last ad passed to openAd, reused by installPending for event reporting.
	 */
	private String product;
	private void download(final Context context, final String product, final String url, final boolean install) {
		// A URL already downloading is skipped silently, so a double click starts one transfer;
		// every callback removes the entry so a failed download can be retried.
		synchronized (downloading) {
			if (downloading.contains(url)) {
				return;
			}
			downloading.add(url);
		}
		// Download events are reported only for APK installs with a known product; image
		// prefetches pass null and false.
		if (product != null && install) {
			reportEvent(product, "download");
		}
		final String fileName = FileUtils.getFileName(url, true);
		// The file is written to a temp dir and moved into place only on completion, so the
		// existence checks in applyAd and installApk never see a partial file; APKs use the
		// download dirs, images the app data dirs.
		String tempDir = install ? getTempDir() : getCacheTempDir();
		HttpClient.getInstance().download(url, tempDir + fileName, new DownloadCallback() {
			@Override
			public void onComplete(String filePath) {
				if (product != null && install) {
					reportEvent(product, "download_success");
				}
				Log.i("AdsBaseManager", "onComplete:" + filePath);
				synchronized (downloading) {
					downloading.remove(url);
				}
				String targetFile = (install ? getStorageDir() : getCacheDir()) + fileName;
				// If the move fails, the install proceeds from the temp path.
				if (FileUtils.move(filePath, targetFile)) {
					// 移动到下载目录
					filePath = targetFile;
				}
				if (install) {
					startInstall(context, product, filePath);
				}
			}

			@Override
			public void onLoadFail(String filePath) {
				Log.i("AdsBaseManager", "onLoadFail:" + filePath);
				synchronized (downloading) {
					downloading.remove(url);
				}
			}

			@Override
			public void onFail(int errorCode, String filePath) {
				Log.i("AdsBaseManager", "onFail:" + filePath);
				synchronized (downloading) {
					downloading.remove(url);
				}
			}
		});

	}

	public static String getStorageDir() {
		return PathManager.getInstance().getDownloadDir();
	}

	public static String getTempDir() {
		return PathManager.getInstance().getDownloadDir() + "temp/";
	}

	public static String getCacheTempDir() {
		return PathManager.getInstance().getDataDir() + "/ads/temp/";
	}

	public static String getCacheDir() {
		return PathManager.getInstance().getDataDir() + "/ads/";
	}

	public static void reportEvent(String platform, String event) {
		// Events are logged under the "ads_coop" category with the ad's product as the second
		// argument.
		Analytics.logEvent("ads_coop", platform, event);
	}
}
