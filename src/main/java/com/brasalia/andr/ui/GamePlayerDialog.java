/*
 * Shows a dialog for ordering and then claiming a product. onCreate inflates the layout and shows
 * either the two order buttons or the claim button, depending on gamePlayer.isOrder(). It then
 * asks GamePlayerUtil for product info. Clicks call GamePlayerUtil's order or getGift with the
 * handler. Results return as messages whose what codes are the constants below, and the handler
 * fills the texts, switches buttons, hides the progress dialog and toasts the result. isFinish and
 * pd are shared between the click path and the handler.
 */
package com.brasalia.andr.ui;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.brasalia.andr.model.GamePlayer;
import com.brasalia.andr.model.GamePlayerProduct;
import com.brasalia.game.ddz116.R;
import com.brasalia.game.utils.GamePlayerUtil;

@SuppressLint("HandlerLeak")
public class GamePlayerDialog extends AlertDialog implements View.OnClickListener{

	private Context mAct;// 引用
	private GamePlayerUtil gamePlayerUtil;
	private GamePlayer gamePlayer;
	/**
	 * True when no order is outstanding. orderGamePlayer sets it false, and the ORDER, GET and
	 * ORDER_FAILED messages set it back to true.
	 */
	private boolean isFinish = true;
	/**
	 * Built lazily by the first order or claim, then reused with show() on later taps.
	 */
	ProgressDialog pd = null;
	private Resources mResource;

	/**
	 * 定购结果
	 */
	public static final int HANDLER_GAME_PLAYER_ORDER = 8022;
	/**
	 * 领取结果
	 */
	public static final int HANDLER_GAME_PLAYER_GET = 8023;
	/**
	 * 定购信息
	 */
	public static final int HANDLER_GAME_PLAYER_PRODUCTS = 8024;
	/**
	 * Sent when ordering fails. The handler toasts a fixed failure string instead of a status
	 * note.
	 */
	public static final int HANDLER_GAME_PLAYER_ORDER_FAILED = 8025;
	
	private ImageView ivCancel;
	private Button game_player_dingou;//绑定手机号定购活动
	private Button game_player_dingou1;//未绑定手机号定购活动
	private Button game_player_get;//领取活动
	private TextView game_player_title;
	private TextView game_player_price;
	private TextView game_player_info;
	
	/**
	 * Only stores references here. Views are looked up in onCreate, after setContentView, because
	 * findViewById needs the inflated layout.
	 */
	public GamePlayerDialog(Context context, GamePlayer gamePlayer) {
		super(context);
		this.mAct = context;
		gamePlayerUtil = new GamePlayerUtil(mAct);
		this.gamePlayer = gamePlayer;
		mResource = mAct.getResources();
		
	}
	
	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.game_player_dialog);
        init();
    }
	
	private void init(){

		ivCancel = (ImageView) findViewById(R.id.ivCancel);
		game_player_dingou = (Button) findViewById(R.id.game_player_dingou);
		game_player_dingou1 = (Button) findViewById(R.id.game_player_dingou1);
		game_player_get = (Button) findViewById(R.id.game_player_get);
		game_player_title = (TextView) findViewById(R.id.game_player_title);
		game_player_price = (TextView) findViewById(R.id.game_player_price);
		game_player_info = (TextView) findViewById(R.id.game_player_info);
		
		ivCancel.setOnClickListener(this);
		game_player_dingou.setOnClickListener(this);
		game_player_dingou1.setOnClickListener(this);
		game_player_get.setOnClickListener(this);
		
		// An already-ordered player sees only the claim button. Otherwise both order buttons show
		// and claim stays hidden until an order succeeds.
		if(gamePlayer.isOrder()){
			game_player_dingou.setVisibility(View.GONE);
			game_player_dingou1.setVisibility(View.GONE);
			game_player_get.setVisibility(View.VISIBLE);
		}else{
			game_player_dingou.setVisibility(View.VISIBLE);
			game_player_dingou1.setVisibility(View.VISIBLE);
			game_player_get.setVisibility(View.GONE);
		}
		
		// The result arrives as HANDLER_GAME_PLAYER_PRODUCTS and fills the title, price and info
		// texts.
		GamePlayerUtil.obtainProductInfo(handler, mAct);
	}
	
	
	@Override
	public void onClick(View v) {
		int viewId = v.getId();
		if (viewId == R.id.ivCancel) {// 关闭
			dismiss();
		} 
		else if (viewId == R.id.game_player_dingou) {// 定购
			orderGamePlayer();
		}
		else if (viewId == R.id.game_player_dingou1) {// 定购
			orderGamePlayer();
		}
		else if (viewId == R.id.game_player_get) {// 领取
			// Unlike ordering, claiming neither reads nor sets isFinish, so each tap sends a fresh
			// getGift request.
			if (pd == null) {
				pd = gamePlayerUtil.progressDialog();
			} else {
				pd.show();
			}
			GamePlayerUtil.getGift(handler, mAct);
		}
	}
	/**
	 * The no-argument Handler binds to the looper of the thread that builds the dialog, so the
	 * results from GamePlayerUtil update views on that thread.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			
			GamePlayerUtil.Popularize obj = null;
			
			switch (msg.what) {
			case HANDLER_GAME_PLAYER_ORDER: {// 定购结果
				obj = (GamePlayerUtil.Popularize) msg.obj;
				pd.dismiss();
				isFinish = true;
				// A status of "0" means success. The first order button is disabled, the second is
				// hidden and claim is shown. The status note is toasted whatever the outcome.
				if ("0".equals(obj.xmlStatus)) {// 定购成功介面变化
					game_player_dingou.setEnabled(false);
					game_player_dingou1.setVisibility(View.GONE);
					game_player_get.setVisibility(View.VISIBLE);
				}
				Toast.makeText(mAct, obj.xmlStatusNote, Toast.LENGTH_LONG).show();
				break;
			}
			case HANDLER_GAME_PLAYER_GET: {// 领取
				obj = (GamePlayerUtil.Popularize) msg.obj;
				// A successful claim disables the claim button, so the same gift cannot be
				// requested again from this dialog.
				if ("0".equals(obj.xmlStatus)) {// 领取成功介面变化
					game_player_get.setEnabled(false);
				}
				pd.dismiss();
				isFinish = true;
				Toast.makeText(mAct, obj.xmlStatusNote, Toast.LENGTH_LONG).show();
				break;
			}
			// Product info touches neither pd nor isFinish, since no progress dialog is shown for
			// it.
			case HANDLER_GAME_PLAYER_PRODUCTS: {// 商品信息
				GamePlayerProduct gamePlayerProduct = (GamePlayerProduct) msg.obj;
				game_player_title.setText(gamePlayerProduct.getName());
				game_player_price.setText(gamePlayerProduct.getPrice());
				game_player_info.setText(gamePlayerProduct.getInfo());
				break;
			}
			
			
			case HANDLER_GAME_PLAYER_ORDER_FAILED: {// 定购失败
				
				isFinish = true;
				pd.dismiss();
				Toast.makeText(mAct, mResource.getString(R.string.game_player_is_failed), Toast.LENGTH_LONG).show();
				break;
			}
			}
		}
	};
	
	/**
	 * 定购
	 */
	public void orderGamePlayer() {
		// While an order is outstanding, another tap only toasts a notice and sends no request.
		if (!isFinish) {
			Toast.makeText(mAct, mResource.getString(R.string.game_player_is_ordering), Toast.LENGTH_LONG).show();
		} else{
			// Cleared before the request is sent, so a tap that comes before the result is refused
			// until a result message resets it.
			isFinish = false;
			if (pd == null) {
				pd = gamePlayerUtil.progressDialog();
			} else {
				pd.show();
			}
			GamePlayerUtil.orderGamePlayer(handler, mAct);
		}
	}

}
