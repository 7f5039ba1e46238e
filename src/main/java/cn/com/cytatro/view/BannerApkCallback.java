/*
 * APK download result for BannerView. Success clears isLinkOpening and posts the path as 202,
 * which BannerViewHandler installs; failure posts 203.
 */
package cn.com.cytatro.view;

import android.os.Message;

import cn.com.cytatro.interfaces.ADApkInterface;

class BannerApkCallback implements ADApkInterface {

    final BannerView owner;

    BannerApkCallback(BannerView banneradview) {
        owner = banneradview;
    }

    @Override
    public void onError() {
        owner.handler.sendEmptyMessage(203);
    }

    @Override
    public void onSuccess(String apkPath) {
        System.out.println("apkPath = " + apkPath);
        // Cleared on success only; after onError the flag keeps its value.
        owner.isLinkOpening = false;
        Message message = new Message();
        message.what = 202;
        message.obj = apkPath;
        owner.handler.sendMessage(message);
    }
}
