/*
 * Entry activity: it stores the application context, reads the channel and server settings, sets
 * an empty RelativeLayout as the hall, starts GameService with the boot action, then sets up the
 * box SDK, requests the box config and places the box icon in that layout, only logging the
 * result.
 */
package com.brasalia.andr.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.RelativeLayout;

import cn.com.cytatro.interfaces.ADInfoInterface;

import com.brasalia.game.ddz116.R;
import com.brasalia.game.ddz116.api.CytaTroHelper;
import com.brasalia.game.service.GameService;
import com.brasalia.game.utils.AppConfig;
import com.brasalia.game.utils.Log;

/**
 * 游戏入口: 读配置, 启动消息通知服务, 初始化宝箱SDK, 向游戏服务器请求宝箱配置, 显示大厅的宝箱入口.
 */
public class CustomActivity extends Activity {
	private static final String TAG = "CustomActivity";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Config is stored and read before the service and box SDK start.
		AppConfig.mContext = getApplicationContext();
		AppConfig.readChannelId(this);
		AppConfig.readIpPortFormConfig();

		RelativeLayout hallLayout = new RelativeLayout(this);
		// The same layout is passed to initBox, so the box icon ends up inside the activity's
		// content.
		setContentView(hallLayout);

		Intent service = new Intent(this, GameService.class);
		service.setAction("mykj.game.service.BOOT_SERVICE");
		startService(service);

		CytaTroHelper.init(this);
		CytaTroHelper.reqCytaTroBoxConfig();
		// The callback only logs; a box error does not stop the activity.
		CytaTroHelper.initBox(this, R.drawable.btn_binguhezi_normal, hallLayout, new ADInfoInterface() {
			@Override
			public void onSuccessed() {
				Log.v(TAG, "box shown");
			}
			@Override
			public void onError(int code) {
				Log.e(TAG, "box error " + code);
			}
		});
	}
}
