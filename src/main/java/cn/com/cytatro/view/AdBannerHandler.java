/*
 * Turns results that AdBannerView's loader callbacks post into UI work on this handler's looper.
 * Message 2 hides the spinner, 4 and 201 record the impression and show a still or animated image,
 * 100 adds a distance label, 101 and 102 report the coupon download, and 202 installs an APK.
 * Other codes, such as 203, fall to default.
 */
package cn.com.cytatro.view;

import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.com.cytatro.ads.AdManager;
import cn.com.cytatro.util.CommonUtils;

import java.util.HashMap;

/**
 * Handler of AdBannerView. Banner and location results are shown only while the banner is up;
 * coupon and APK results still arrive after it has slid away.
 */
class AdBannerHandler extends Handler {

	final AdBannerView owner;

	AdBannerHandler(AdBannerView adbannerview) {
		owner = adbannerview;
	}

	@Override
	public void handleMessage(Message message) {
		super.handleMessage(message);
		switch (message.what) {
		case 2:
			// 加载失败，只留下占位和关闭按钮
			if (owner.progressLayout != null) {
				owner.progressLayout.setVisibility(View.GONE);
			}
			break;
		case 4:
			if (owner.bannerContainer != null) {
				// The impression and onSuccessed come before the image is laid out, in the same
				// order as case 201.
				AdManager.getInstance().showAdAuthorized(owner.context, owner.adId, owner.zoneName, owner.zoneCode);
				if (owner.adInfoListener != null) {
					owner.adInfoListener.onSuccessed();
				}
				owner.showBannerImage(message);
			}
			break;
		case 201:
			// The first frame lays the banner out like an image; the animation then replaces it.
			if (owner.bannerContainer != null) {
				AdManager.getInstance().showAdAuthorized(owner.context, owner.adId, owner.zoneName, owner.zoneCode);
				if (owner.adInfoListener != null) {
					owner.adInfoListener.onSuccessed();
				}
				owner.frameAnimation = (AnimationDrawable) message.obj;
				Message first = Message.obtain();
				// Only frame 0's bitmap travels in the new Message, matching the bitmap that case
				// 4 passes; frame 0 must be a BitmapDrawable for this cast.
				first.obj = ((BitmapDrawable) owner.frameAnimation.getFrame(0)).getBitmap();
				owner.showBannerImage(first);
				owner.imageView.setBackgroundDrawable(owner.frameAnimation);
				owner.frameAnimation.start();
			}
			break;
		case 100:
			try {
				HashMap result = (HashMap) message.obj;
				// A missing key, a non-map obj or a null field throws into the empty catch, so the
				// label is simply not added; only a "msg" of "true", in any letter case, shows it.
				if (owner.rootLayout != null && Boolean.parseBoolean(result.get("msg").toString())) {
					TextView distanceText = new TextView(owner.context);
					distanceText.setText(result.get("Distance").toString());
					distanceText.setTextColor(Color.WHITE);
					// Alpha 80 of 255 leaves the dark label background mostly see-through.
					distanceText.setBackgroundColor(Color.argb(80, 26, 37, 39));
					distanceText.setOnClickListener(new DistanceOpenListener(this, result));
					RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
					// directly under the banner container (id 4)
					params.addRule(RelativeLayout.BELOW, 4);
					owner.rootLayout.addView(distanceText, params);
				}
			} catch (Exception e) {
			}
			break;
		case 101:
			// 复制到剪贴板
			CommonUtils.copyToClipboard(owner.context, (String) message.obj);
			// downloadMsgTime is taken as seconds here, so 3 becomes a 3000 ms tip.
			TipView.getInstance().showTipTimed(owner.context, owner.downloadMsg, owner.downloadMsgTime * 1000);
			break;
		case 102:
			TipView.getInstance().showTipTimed(owner.context, "下载成就奖品失败", 3000);
			break;
		case 202:
			// The path comes from ClickLinkCallback; unlike cases 4 and 201, this case runs even
			// when bannerContainer is null.
			CommonUtils.installApk(owner.context, (String) message.obj);
			break;
		default:
			break;
		}
	}
}
