/*
 * Handles taps on the rows of one AdController page. It finds the tapped AdData in the
 * controller's shared list. Ads with no APK name are dropped from both that list and the page. For
 * other ads it acts on the ad's view mode: report the click and start a download, install a
 * downloaded APK, or hide the button text.
 */
package cn.com.prinoto.view;

import android.os.Environment;
import android.view.View;
import android.widget.AdapterView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.com.prinoto.model.AdData;
import cn.com.cytatro.ads.AdManager;
import cn.com.cytatro.util.CommonUtils;

class AdItemClickListener implements AdapterView.OnItemClickListener {
	/**
	 * Page number this listener serves, used to index owner.adapters.
	 */
	private final int groupIndex;
	final AdController owner;

	AdItemClickListener(AdController controller, int groupIndex) {
		this.owner = controller;
		this.groupIndex = groupIndex;
	}

	@Override
	public void onItemClick(AdapterView parent, View view,
			int position, long id) {

		// 按本页显示的那条广告找它在 adInfos 里的位置
		int index = owner.adInfos.indexOf(parent.getItemAtPosition(position));
		AdData adBean;
		try {
			// indexOf returns -1 when the row's item is not in adInfos. get(-1) then throws, and
			// the catch ends the tap.
			adBean = (AdData) owner.adInfos.get(index);
		} catch (Exception e) {
			e.printStackTrace();
			return;
		}

		// Mode 3 is set when a download starts, so further taps during the download do nothing.
		if (adBean.getViewMode() == 3) {
			return;
		}
		RelativeLayout item = (RelativeLayout) view
				.findViewById(1);
		TextView btnTxt = (TextView) view
				.findViewById(3);
		System.out.println(adBean.getLinkUrl());
		String apkName = CommonUtils.extractApkName(adBean.getLinkUrl());
		String apkPath = Environment.getExternalStorageDirectory()
				+ "/examplesoft/apk/" + apkName;
		// With no APK name the ad cannot be downloaded, so it is removed from the shared list and
		// from this page's own items, and then the page is refreshed.
		if (apkName == null) {
			owner.adInfos.remove(index);
			((AdPageAdapter) owner.adapters.get(groupIndex)).items.remove(adBean);
			((AdPageAdapter) owner.adapters.get(groupIndex))
					.notifyDataSetChanged();
			return;
		}

		// Mode 0: report the click, relabel the button, set mode 3 and queue the download. The
		// callback gets groupIndex so it can refresh this page.
		if (adBean.getViewMode() == 0) {
			// parseInt throws NumberFormatException for a non-numeric ad id, and this happens
			// before any state changes.
			AdManager.getInstance().clickAdAuthorized(owner.context,
					Integer.parseInt(adBean.getAdId()), owner.getZoneName(),
					owner.getZoneLevel());
			btnTxt.setText("下载中...");
			adBean.setViewMode(3);
			owner.downloadApk(adBean, apkName, new ApkDownloadCallback(this,
					adBean, groupIndex));

		} else if (adBean.getViewMode() == 1) {
			// Mode 1 is set after a successful download, so this tap installs from the download
			// path.
			CommonUtils.installApk(owner.context, apkPath);
		} else if (adBean.getViewMode() == 2) {
			btnTxt.setVisibility(View.GONE);
		}

	}

}
