package com.galreria.ads;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.galreria.ads.coop.R;
import com.galreria.bean.AdsBean;
import com.galreria.util.BitmapUtils;
import com.galreria.util.ResourceUtils;
import com.galreria.util.ScreenSize;
import com.galreria.util.file.FileUtils;
import com.galreria.widget.BaseDialog;

/**
 * Modal dialog showing one coop ad image with a close button; tapping the image reports the click
 * to the listener and then dismisses. The image comes from the file AdsCoopHelper caches for the
 * ad's image URL, with bundled drawables as fallback.
 */
public class AdsCoopPanel extends BaseDialog implements View.OnClickListener {

	private CoopPanelListener listener;
	private ImageView imageView;
	private AdsBean bean;

	public interface CoopPanelListener {
		void onAdClick(AdsBean adsBean);
	}

	public AdsCoopPanel(Context context) {
		super(context, false);
		setCancelable(false);
		setAnimationStyle(R.style.ScaleAnim);
		setDimAmount(0.8f);
		initView();
	}

	@Override
	protected View createContentView() {
		View v = View.inflate(context, R.layout.ads_coop_panel_layout, null);
		v.findViewById(R.id.ads_coop_panel_close).setOnClickListener(this);
		imageView = (ImageView) v.findViewById(R.id.ads_coop_panel_image);
		imageView.setOnClickListener(this);
		return v;
	}

	@Override
	protected FrameLayout.LayoutParams createLayoutParams() {
		FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		lp.leftMargin = lp.rightMargin = ResourceUtils.getDimen(R.dimen.space_30);
		lp.gravity = Gravity.CENTER;
		return lp;
	}

	/**
	 * Must run after createContentView, since it writes to imageView. A null imageUrl, or a cached
	 * file that cannot be decoded because the download has not finished, falls back to a bundled
	 * drawable; products containing "wzjp" get their own drawable. product must be non-null, which
	 * getAdsBean ensures by defaulting to "unknown".
	 */
	public void setBean(AdsBean adsBean) {
		this.bean = adsBean;
		String imageLink = adsBean.imageUrl;
		if (imageLink == null) {
			// 内置展示图片
			if (adsBean.product.contains("wzjp")) {
				imageView.setImageResource(R.drawable.ads_coop_wzjp_bg);
			} else {
				imageView.setImageResource(R.drawable.ads_default_bg);
			}
		} else {
			// The same file name AdsCoopHelper.applyAd downloads the image to.
			String fileName = FileUtils.getFileName(imageLink, true);
			Bitmap bitmap = BitmapUtils.decodeFile(AdsCoopHelper.getCacheDir() + fileName, ScreenSize.width, ScreenSize.height, true);
			if (bitmap == null) {
				if (adsBean.product.contains("wzjp")) {
					imageView.setImageResource(R.drawable.ads_coop_wzjp_bg);
				} else {
					imageView.setImageResource(R.drawable.ads_default_bg);
				}
			} else {
				imageView.setImageBitmap(bitmap);
			}
		}
	}

	public void setListener(CoopPanelListener listener) {
		this.listener = listener;
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.ads_coop_panel_close) {
			dismiss();
		} else if (id == R.id.ads_coop_panel_image) {
			// The dialog closes after a tap on the image even when no listener is set.
			if (listener != null) {
				listener.onAdClick(bean);
			}
			dismiss();
		}
	}
}
