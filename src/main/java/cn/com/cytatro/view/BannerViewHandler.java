/*
 * Applies results that BannerView's loaders post. 1 shows the no-ad text; 3 and 201 record the
 * impression, notify the listener and show a bitmap or a started GIF with a click listener. 7
 * detaches the banner, 100 shows the distance label, 101 and 102 report the coupon download, and
 * 202 installs an APK. Other codes, such as 203 from BannerApkCallback, fall to default.
 */
package cn.com.cytatro.view;

import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import cn.com.cytatro.ads.AdManager;
import cn.com.cytatro.util.CommonUtils;

import java.util.HashMap;

/**
 * Handler of BannerView. Once destroy has dropped the container, every message only reports
 * onError(2) to the listener.
 */
class BannerViewHandler extends Handler {

	final BannerView owner;

	BannerViewHandler(BannerView bannerview) {
		owner = bannerview;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		// Checked before the switch, so after destroy even an install (202) or a coupon tip is
		// dropped.
		if (owner.container == null) {
			if (owner.listener != null) {
				owner.listener.onError(2);
			}
			return;
		}
		switch (msg.what) {
		case 1:
			owner.loadingBar.setVisibility(View.GONE);
			owner.adImage.setVisibility(View.GONE);
			owner.noAdText.setVisibility(View.VISIBLE);
			break;
		case 3:
			AdManager.getInstance().showAdAuthorized(owner.context, owner.adId, owner.zoneName, owner.adCode);
			if (owner.listener != null) {
				owner.listener.onSuccessed();
			}
			owner.loadingBar.setVisibility(View.GONE);
			owner.adImage.setVisibility(View.VISIBLE);
			owner.noAdText.setVisibility(View.GONE);
			owner.adImage.setImageBitmap((Bitmap) msg.obj);
			// A new listener is attached for each image message; static images get
			// ButtonClickListener rather than the GIF listener.
			owner.adImage.setOnClickListener(new ButtonClickListener(this));
			break;
		case 7:
			owner.rootLayout.removeView(owner.bannerContainer);
			break;
		case 100:
			try {
				HashMap result = (HashMap) msg.obj;
				// A missing key or a non-map obj throws into the empty catch, which leaves the
				// label hidden.
				if (Boolean.parseBoolean(result.get("msg").toString())) {
					owner.distanceText.setVisibility(View.VISIBLE);
					owner.distanceText.setText(result.get("Distance").toString());
					owner.distanceText.setOnClickListener(new LbsOpenClickListener(this, result));
				}
			} catch (Exception e) {
			}
			break;
		case 101:
			CommonUtils.copyToClipboard(owner.context, (String) msg.obj);
			// Hiding first leaves only the new tip; downcodeMsgTime is passed unchanged as the
			// duration.
			TipView.getInstance().hideTip();
			TipView.getInstance().showTipTimed(owner.context, owner.downcodeMsg, owner.downcodeMsgTime);
			break;
		case 102:
			TipView.getInstance().hideTip();
			// The tip reads 下载, then the message, then 失败, and lasts one second.
			TipView.getInstance().showTipTimed(owner.context, "下载" + owner.downcodeMsg + "失败", 1000);
			break;
		case 201:
			AdManager.getInstance().showAdAuthorized(owner.context, owner.adId, owner.zoneName, owner.adCode);
			if (owner.listener != null) {
				owner.listener.onSuccessed();
			}
			owner.animation = (AnimationDrawable) msg.obj;
			owner.loadingBar.setVisibility(View.GONE);
			owner.adImage.setVisibility(View.VISIBLE);
			owner.noAdText.setVisibility(View.GONE);
			owner.adImage.setImageDrawable(owner.animation);
			owner.adImage.setOnClickListener(new BannerGifClickListener(this));
			owner.animation.start();
			break;
		case 202:
			CommonUtils.installApk(owner.context, (String) msg.obj);
			break;
		default:
			break;
		}
	}
}
