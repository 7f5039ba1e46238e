/*
 * Opens the banner's promoUrl in whatever app handles ACTION_VIEW when the "use now" button is
 * clicked.
 */
package cn.com.cytatro.view;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

/**
 * "立即使用" opens the promo URL outside, like the other external links.
 */
class UseClickListener implements View.OnClickListener {

	final AdBannerView owner;

	UseClickListener(AdBannerView adbannerview) {
		owner = adbannerview;
	}

	@Override
	public void onClick(View view) {
		String url = owner.promoUrl.startsWith("http") ? owner.promoUrl : "http://" + owner.promoUrl;
		try {
			// If no app can take the intent, the exception is only printed and the click has no
			// visible effect.
			owner.context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
