/*
 * Applies load, download and location results to a PopShow's views on the handler's thread,
 * choosing the action by message code. Codes 2, 4 and 201 come from the banner callbacks. 5
 * dismisses. 202 and 203 come from the APK download. 100 carries location data, and 101 and 102
 * report the code download.
 */
package cn.com.cytatro.view;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import cn.com.cytatro.ads.AdManager;
import cn.com.cytatro.util.CommonUtils;

import java.util.HashMap;

class PopShowHandler extends Handler {
	final PopShow owner;

	PopShowHandler(PopShow owner) {
		this.owner = owner;
	}

	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		// contentLayout exists only after buildLayout. If setup failed, every message, the delayed
		// dismiss included, just reports error 2.
		if (this.owner.contentLayout == null) {
			if (this.owner.adListener != null) {
				this.owner.adListener.onError(2);
			}
			return;
		}

		switch (msg.what) {
		case 2:
			this.owner.progressBar.setVisibility(View.GONE);
			this.owner.bannerImage.setVisibility(View.GONE);
			this.owner.emptyText.setVisibility(View.VISIBLE);
			break;
		case 4:
			// Display is reported only once the bitmap actually arrives.
			AdManager.getInstance().showAdAuthorized(this.owner.context,
					this.owner.adId, this.owner.zoneName,
					this.owner.adPosition);
			if (this.owner.adListener != null) {
				this.owner.adListener.onSuccessed();
			}
			this.owner.showIconLayout.setVisibility(View.GONE);
			System.out.println("close_size = " + this.owner.closeSize);
			this.owner.progressBar.setVisibility(View.GONE);
			this.owner.bannerImage.setVisibility(View.VISIBLE);
			this.owner.emptyText.setVisibility(View.GONE);
			this.owner.bannerBitmap = ((Bitmap) msg.obj);
			this.owner.bannerImage.setImageBitmap(this.owner.bannerBitmap);
			// Static banners take taps through PopShowClickListener; animated ones use
			// ImageClickListener.
			this.owner.bannerImage.setOnClickListener(new PopShowClickListener(this));
			// Reveals the hidden content and container and plays the animation that show prepared,
			// if any.
			if(this.owner.container != null){
		   		this.owner.contentLayout.setVisibility(View.VISIBLE);
	   			owner.container.setVisibility(View.VISIBLE);
	   			if(owner.showAnimation != null){
	    			this.owner.container.startAnimation(this.owner.showAnimation);
		     	}
			}
			break;
		case 5:
			this.owner.dismiss();
			break;
		case 100:
			HashMap hash;
			// A payload with missing keys or of the wrong type is swallowed, leaving the distance
			// text hidden. Only a "msg" that parses to true shows it.
			try {
				hash = (HashMap) msg.obj;
				if (Boolean.parseBoolean(hash.get("msg").toString())) {
					this.owner.distanceText.setVisibility(View.VISIBLE);
					this.owner.distanceText.setText(hash.get("Distance")
							.toString());
					this.owner.distanceText.setOnClickListener(new PopShowLbsClickListener(this,
							hash));
				}
			} catch (Exception e) {
			}
			break;
		case 101:
			String code = (String) msg.obj;

			// The payload is the downloaded code, which is copied to the clipboard. Clearing
			// downloading then allows another download tap.
			CommonUtils.copyToClipboard(this.owner.context, code);
			
			this.owner.downloading = false;
			TipView.getInstance().showTipTimed(this.owner.context,this.owner.downloadMsg, 3000);

			break;
		case 102:
			TipView.getInstance().showTipTimed(this.owner.context,
					"下载成就奖品失败", 3000);
			break;
		case 201:
			// After dismiss, rootLayout is null, so a late animated result reports error 2 instead
			// of drawing.
			if (this.owner.rootLayout == null) {
				if (this.owner.adListener != null)
					this.owner.adListener.onError(2);
			} else {
				// Only animated banners get this white background with 8-pixel corners.
				GradientDrawable drawable = new GradientDrawable();
				drawable.setCornerRadius(8.0F);
				drawable.setColor(Color.parseColor("#ffffff"));
				this.owner.rootLayout.setBackgroundDrawable(drawable);

				AdManager.getInstance().showAdAuthorized(this.owner.context,
						this.owner.adId, this.owner.zoneName,
						this.owner.adPosition);
				if (this.owner.adListener != null) {
					this.owner.adListener.onSuccessed();
				}
				this.owner.animationDrawable = ((AnimationDrawable) msg.obj);
				this.owner.showIconLayout.setVisibility(View.VISIBLE);
				this.owner.progressBar.setVisibility(View.GONE);
				this.owner.bannerImage.setVisibility(View.VISIBLE);
				this.owner.emptyText.setVisibility(View.GONE);
				this.owner.bannerImage.setImageDrawable(this.owner.animationDrawable);
				this.owner.bannerImage.setOnClickListener(new ImageClickListener(this));
				// The animation starts only after it is set on the visible banner.
				this.owner.animationDrawable.start();
				// 容器中的广告加载前是隐藏的，与图片广告一样在此显示
				if (this.owner.container != null) {
					this.owner.contentLayout.setVisibility(View.VISIBLE);
					this.owner.container.setVisibility(View.VISIBLE);
					if (this.owner.showAnimation != null) {
						this.owner.container.startAnimation(this.owner.showAnimation);
					}
				}
			}
			break;
		case 202:
			String localPath = (String) msg.obj;
			// Case 202 falls through to 203's break, so installing is its only action; 203 changes
			// nothing.
			CommonUtils.installApk(this.owner.context, localPath);
		case 203:
			
			break;
		}
	}
}
