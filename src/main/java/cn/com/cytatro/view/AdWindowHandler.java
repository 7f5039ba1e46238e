/*
 * Applies ad-window updates on the owner's thread, chosen by message code: empty state, bitmap or
 * GIF display, collapse and exit animations, a location distance line, coupon results and APK
 * install. Every code runs only while the owner's root and content layouts exist; otherwise the
 * owner's listener receives error 2.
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

class AdWindowHandler extends Handler {
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		// After dismissView nulls rootLayout, every message falls through to the error branch.
		if (owner.rootLayout != null && owner.contentLayout != null) {
			switch (msg.what) {
			case 0:
				owner.progressBar.setVisibility(View.GONE);
				owner.adImage.setVisibility(View.GONE);
				owner.emptyText.setVisibility(View.VISIBLE);
				break;
			// Code 1, posted when a GIF fails, also removes the content area. The contentLayout
			// field stays set, so later messages still pass the check above.
			case 1:
				owner.progressBar.setVisibility(View.GONE);
				owner.adImage.setVisibility(View.GONE);
				owner.emptyText.setVisibility(View.VISIBLE);
				owner.rootLayout.removeView(owner.contentLayout);
				break;
			// Bitmap and GIF success both report the impression and notify the listener before
			// showing the image. Bitmaps get BannerClickListener, which honours the confirmation
			// setting.
			case 3:
				AdManager.getInstance().showAdAuthorized(owner.context, owner.adId, owner.zoneName, owner.sourceTag);
				if (owner.listener != null) {
					owner.listener.onSuccessed();
				}
				owner.progressBar.setVisibility(View.GONE);
				owner.adImage.setVisibility(View.VISIBLE);
				owner.emptyText.setVisibility(View.GONE);
				owner.adImage.setImageBitmap((Bitmap)msg.obj);
				owner.adImage.setOnClickListener(new BannerClickListener(this));
				break;
			case 5:
				owner.contentLayout.startAnimation(owner.collapseAnimation);
				break;
			case 7:
				owner.rootLayout.removeView(owner.contentLayout);
				break;
			case 9:
				owner.adImage.startAnimation(owner.exitAnimation);
				break;
			case 11:
				owner.emptyText.startAnimation(owner.exitAnimation);
				break;
			// Shows the distance only when the result's msg parses as true, case-insensitively. A
			// missing key or wrong type is swallowed and leaves the line hidden.
			case 100:
				try{
					HashMap result = (HashMap) msg.obj;
					boolean showDistance = Boolean.parseBoolean(result.get("msg").toString());
					if (showDistance) {
						owner.distanceText.setVisibility(View.VISIBLE);
						owner.distanceText.setText(result.get("Distance").toString());
						owner.distanceText.setOnClickListener(new LbsClickListener(this,result));
					}
				}catch(Exception e) {
				}
				break;
			// On coupon success the code is copied to the clipboard, and the progress tip is
			// replaced by a timed tip with the coupon message.
			case 101:
				String code = (String)msg.obj;
				CommonUtils.copyToClipboard(owner.context, code);
				TipView.getInstance().hideTip();
				TipView.getInstance().showTipTimed(owner.context, owner.downCodeMsg, 1000);
				break;
			case 102:
				TipView.getInstance().hideTip();
				TipView.getInstance().showTipTimed(owner.context, "下载" + owner.downCodeMsg + "失败", 1000);
				break;
			// GIF ads use ActionClickListener, which skips the confirmation dialog. The animation
			// starts only after the drawable is attached.
			case 201:
				AdManager.getInstance().showAdAuthorized(owner.context, owner.adId, owner.zoneName, owner.sourceTag);
				if (owner.listener != null) {
					owner.listener.onSuccessed();
				}
				owner.gifDrawable = (AnimationDrawable) msg.obj;

				owner.progressBar.setVisibility(View.GONE);
				owner.adImage.setVisibility(View.VISIBLE);
				owner.emptyText.setVisibility(View.GONE);
				owner.adImage.setImageDrawable(owner.gifDrawable);
				owner.adImage.setOnClickListener(new ActionClickListener(this));
				owner.gifDrawable.start();
				break;
			// The message object is the APK location handed to the installer.
			case 202:
				String uri = (String)msg.obj;
				CommonUtils.installApk(owner.context, uri);
				break;
			}
		} else if (owner.listener != null) {
			owner.listener.onError(2);
		}
	}
	final AdFloatWindow owner;

	AdWindowHandler(AdFloatWindow adfloatwindow) {
		super();
		owner = adfloatwindow;
	}
}
