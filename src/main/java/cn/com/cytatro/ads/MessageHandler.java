package cn.com.cytatro.ads;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.widget.RelativeLayout;
import android.widget.Toast;

import cn.com.prinoto.view.AdController;
import cn.com.prinoto.view.AdListController;
import cn.com.prinoto.view.AdTabManager;
import cn.com.velnelin.view.PayWebView0;
import cn.com.velnelin.view.PayWebView1;
import cn.com.cytatro.interfaces.ADInfoInterface;
import cn.com.cytatro.util.CytatroUtils;
import cn.com.cytatro.view.AdFloatWindow;
import cn.com.cytatro.view.AdPopupView;
import cn.com.cytatro.view.AdWebView;
import cn.com.cytatro.view.BannerView;
import cn.com.cytatro.view.PopShow;
import cn.com.cytatro.view.TipView;

// 消息处理器，负责 handler 消息分发
class MessageHandler extends Handler {
	final AdManager manager;
	MessageHandler(AdManager manager) {
		this.manager = manager;
	}
	
	/**
	 * Each what code expects its own obj type. The handler is built without a looper, so it runs
	 * on the thread that created it, and every view here is created and shown there.
	 */
	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		// Any exception is caught below. That includes a failed cast, a missing "zoneLevel" or
		// "ad_type" key, or an "ad_type" that is not a number.
		try {
			if (msg.what == 1) {
				//创建广告视图
				BannerHolder holder = (BannerHolder) msg.obj;
				// text picks the placement. "custom" builds a BannerView and keeps no reference to
				// it. "top" and "bottom" each replace the single floating window for that edge.
				// Any other value does nothing.
				if (holder.text.equals("custom")) {
					new BannerView(holder.context, holder.params.get("zoneLevel")
							.toString(), holder.params, holder.linearLayout, holder.listener, manager.gpsEnabled, manager.locationEnabled);
				} else if (holder.text.equals("top")) {
					// Dismiss the old top window before replacing it, so at most one top window is
					// on screen.
					if (manager.adViewFirst != null) {
						manager.adViewFirst.dismissView();
						manager.adViewFirst = null;
					}
					manager.adViewFirst = new AdFloatWindow(holder.context, holder.params.get(
							"zoneLevel").toString(), holder.params, holder.listener,  manager.gpsEnabled, "top");
					manager.adViewFirst.showView();
				} else if (holder.text.equals("bottom")) {
					if (manager.adViewSecond != null) {
						manager.adViewSecond.dismissView();
						manager.adViewSecond = null;
					}
					manager.adViewSecond = new AdFloatWindow(holder.context,
							holder.params.get("zoneLevel").toString(), holder.params,
							holder.listener,  manager.gpsEnabled, "bottom");
					manager.adViewSecond.showView();
				}
			} else if (msg.what == 2) {
				InfoHolder holder = (InfoHolder) msg.obj;
				// An ad_type of 1 shows a web popup. Any other number shows a PopShow.
				if (Integer.parseInt(holder.params.get("ad_type").toString()) == 1) {
					if (manager.popupView != null) {
						manager.popupView.release();
					}
					manager.popupView = new AdWebView();
					manager.popupView.initWithData(holder.context, holder.params,
							holder.listener);
					// initWithData sets failed. On failure the view is released instead of shown,
					// and the reference stays in the manager.
					if (!manager.popupView.failed) {
						manager.popupView.show();
					} else {
						manager.popupView.release();
					}
				} else {
					if (manager.bannerView != null) {
						manager.bannerView.dismiss();
						manager.bannerView = null;
					}
					manager.bannerView = new PopShow();
					manager.bannerView.setup(holder.context, holder.params
							.get("zoneLevel").toString(), 0, holder.params, "2",
							holder.listener);
					if (!manager.bannerView.hasError) {
						manager.bannerView.show();
					} else {
						manager.bannerView.dismiss();
					}
				}
			} else if (msg.what == 3) {
				// Same as code 2, but the request also carries a container and a placement for
				// PopShow.
				AdRequest holder = (AdRequest) msg.obj;
				if (Integer.parseInt(holder.params.get("ad_type").toString()) == 1) {
					if (manager.popupView != null) {
						manager.popupView.release();
						manager.popupView = null;
					}
					manager.popupView = new AdWebView();
					manager.popupView.initWithData(holder.context, holder.params,
							holder.adCallback);
					if (!manager.popupView.failed) {
						manager.popupView.show();
					} else {
						manager.popupView.release();
					}
				} else {
					if (manager.bannerView != null) {
						manager.bannerView.dismiss();
						manager.bannerView = null;
					}
					manager.bannerView = new PopShow();
					manager.bannerView.initWithListener(holder.context,
							holder.container, holder.params.get("zoneLevel")
									.toString(), 0, holder.params, holder.placement,
							holder.adCallback);
					if (!manager.bannerView.hasError) {
						manager.bannerView.show();
					} else {
						manager.bannerView.dismiss();
					}
				}
			} else if (msg.what == 4) {
				// Both popup and banner are cleared before choosing, so after this message at most
				// one of them is live.
				AdRequest holder = (AdRequest) msg.obj;
				if (manager.popupView != null) {
					manager.popupView.release();
					manager.popupView = null;
				}
				if (manager.bannerView != null) {
					manager.bannerView.dismiss();
					manager.bannerView = null;
				}
				if (Integer.parseInt(holder.params.get("ad_type").toString()) == 1) {
					manager.popupView = new AdWebView();
					manager.popupView.showInContainer(holder.context,
							holder.params, holder.container, holder.adCallback,
							holder.achievementCallback);
					if (!manager.popupView.failed) {
						manager.popupView.show();
					} else {
						manager.popupView.release();
					}
				} else {
					manager.bannerView = new PopShow();
					manager.bannerView.initWithListener(holder.context,
							holder.container, holder.params.get("zoneLevel")
									.toString(), 0, holder.params, holder.placement,
							holder.adCallback);
					if (!manager.bannerView.hasError) {
						manager.bannerView.show();
					} else {
						manager.bannerView.dismiss();
					}
				}
			} else if (msg.what == 41) {
				AdRequest holder = (AdRequest) msg.obj;
				if (manager.popupView != null) {
					manager.popupView.release();
					manager.popupView = null;
				}
				if (manager.bannerView != null) {
					manager.bannerView.dismiss();
					manager.bannerView = null;
				}
				if (Integer.parseInt(holder.params.get("ad_type").toString()) == 1) {
					// The web ad takes the place of the banner placeholder.
					if (CytatroUtils.adBannerView != null)
						CytatroUtils.adBannerView.release();
					manager.popupView = new AdWebView();
					manager.popupView.showInContainer(holder.context,
							holder.params, holder.container, holder.adCallback,
							holder.achievementCallback);
					if (!manager.popupView.failed) {
						manager.popupView.show();
					} else {
						manager.popupView.release();
					}
				} else {
					// When a shared popup already exists it is reused with achievement info. In
					// that case no PopShow is built and manager.bannerView stays null.
					if (CytatroUtils.adBannerView != null) {
						CytatroUtils.adBannerView.bindAdData(holder.context,
								holder.params.get("zoneLevel").toString(), 0,
								holder.params, holder.placement,holder.source, holder.adCallback,
								holder.achievementCallback);
					} else {
						manager.bannerView = new PopShow();
						manager.bannerView
								.initWithAchievement(holder.context,
										holder.container,
										holder.params.get("zoneLevel").toString(),
										0, holder.params, holder.placement,holder.source,
										holder.adCallback, holder.achievementCallback);
						if (!manager.bannerView.hasError) {
							manager.bannerView.show();
						} else {
							manager.bannerView.dismiss();
						}
					}
				}
			} else if (msg.what == 42) {
				// obj must be a Context. The toast is followed by closing the shared popup.
				Toast.makeText((Context) msg.obj, "亲，奖品太火爆了，下次早点来",
						2000).show();
				CytatroUtils.adBannerView.release();
			} else if (msg.what == 43) {
				((ADInfoInterface) msg.obj).onError(3);
				// Code 43 comes from the invalid-key error callbacks. obj is their
				// ADInfoInterface, which gets code 3 before both shared ads close.
				if (CytatroUtils.adBannerView!=null) {
					CytatroUtils.adBannerView.release();
				}
				if (CytatroUtils.adPopupView!=null) {
					CytatroUtils.adPopupView.closeAd();
				}
			} else if (msg.what == 44) {
				((ADInfoInterface) msg.obj).onError(3);
				// Same caller notice as 43, but here only the reward web view is released.
				if (CytatroUtils.rewardWebView!=null) {
					CytatroUtils.rewardWebView.close();
				}
			} else if (msg.what == 45) {
				MapMessage holder = (MapMessage) msg.obj;
				// Creates the shared AdPopupView. Code 48 only fills it, so 48 does nothing until
				// 45 has run.
				CytatroUtils.adPopupView = new AdPopupView(holder.context,
						holder.params);
			} else if (msg.what == 48) {
				AdRequest holder = (AdRequest) msg.obj;
				if (CytatroUtils.adPopupView != null) {
					CytatroUtils.adPopupView.bindAdInfo(holder.context,
							holder.params.get("zoneLevel").toString(), 0,
							holder.params, holder.placement,holder.source, holder.adCallback);
				}
			} else if (msg.what == 10) {
				MapMessage holder = (MapMessage) msg.obj;
				if (holder != null) {
					// Codes 10 and 11 behave the same. wallType picks the target: 1 is
					// AdController, 2 is AdListController, 3 is AdTabManager. Any other value
					// ignores the data.
					if (CytatroUtils.wallType == 1) {
						AdController.getInstance().applyAdData(holder.params);
					} else if (CytatroUtils.wallType == 2) {
						AdListController.getInstance().applyAdData(
								holder.params);
					} else if (CytatroUtils.wallType == 3) {
						AdTabManager.getInstance()
								.applyAdData(holder.params);
					}
				}
			} else if (msg.what == 11) {
				MapMessage holder = (MapMessage) msg.obj;
				if (holder != null) {
					if (CytatroUtils.wallType == 1) {
						AdController.getInstance().applyAdData(holder.params);
					} else if (CytatroUtils.wallType == 2) {
						AdListController.getInstance().applyAdData(
								holder.params);
					} else if (CytatroUtils.wallType == 3) {
						AdTabManager.getInstance()
								.applyAdData(holder.params);
					}
				}
			} else if (msg.what == 13) {
				//弹出支付webview
				PayRequest holder = (PayRequest) msg.obj;
				if (holder != null) {
					String url = (String) holder.params.get("url");
					// Without a "url" nothing is shown and payCallback is never called.
					if (url != null) {
						// holder.context must be an Activity, because the view is added with
						// addContentView at full size.
						CytatroUtils.payWebView0 = new PayWebView0(
								holder.context);
						CytatroUtils.payWebView0.init(holder.context,
								url, holder.payCallback);
						RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
								RelativeLayout.LayoutParams.MATCH_PARENT,
								RelativeLayout.LayoutParams.MATCH_PARENT);
						((Activity) holder.context).addContentView(
								CytatroUtils.payWebView0, lp);
					}
				}
			} else if (msg.what == 14) {
				Context application = (Context) msg.obj;
				// Code 14 shows the debug tip and code 15 hides it.
				TipView.getInstance().showTip(application,
						"调试版本！正式的时候记得关闭调试版本。");
			} else if (msg.what == 15) {
				TipView.getInstance().hideTip();
			} else if (msg.what == 16) {
				YeePayHolder holder = (YeePayHolder) msg.obj;
				if (holder != null) {
					CytatroUtils.payWebView1 = new PayWebView1(
							holder.context);
					CytatroUtils.payWebView1.init(holder.items,
							holder.text, holder.listener);
					RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
							RelativeLayout.LayoutParams.MATCH_PARENT,
							RelativeLayout.LayoutParams.MATCH_PARENT);
					((Activity) holder.context).addContentView(
							CytatroUtils.payWebView1, lp);
				}
			} else if (msg.what == 17) {
				ListMessage holder = (ListMessage) msg.obj;
				if (CytatroUtils.rewardWebView != null) {
					CytatroUtils.rewardWebView.setData(holder.items,
							holder.listener);
				}
			}  else if(msg.what ==502){
				// Releases all three controller singletons and every shared view, then tells the
				// user to retry.
				Context act=(Context) msg.obj;
				AdController.getInstance().release();
				AdListController.getInstance().release();
				AdTabManager.getInstance().release();
				if (CytatroUtils.rewardWebView!=null) {
					CytatroUtils.rewardWebView.close();
				}
				if (CytatroUtils.adBannerView!=null) {
					CytatroUtils.adBannerView.release();
				}
				if (CytatroUtils.adPopupView!=null) {
					CytatroUtils.adPopupView.closeAd();
				}
				Toast.makeText(act, "系统正忙，请稍后再试！", 2000).show();
			}
		}

		catch (Exception e) {
			// Every failure logs "-20", but only codes 1, 2 and 3 notify a caller, with
			// onError(2). If the failure was the cast itself, the cast here throws again and
			// leaves handleMessage.
			CytatroUtils.logEvent(AdManager.logTag, "-20",
					4);
			if (msg.what == 1) {
				BannerHolder holder = (BannerHolder) msg.obj;
				if (holder.listener != null) {
					holder.listener.onError(2);
				}
			} else if (msg.what == 2) {
				InfoHolder holder = (InfoHolder) msg.obj;
				if (holder.listener != null) {
					holder.listener.onError(2);
				}
			} else if (msg.what == 3) {
				AdRequest holder = (AdRequest) msg.obj;
				if (holder.adCallback != null) {
					holder.adCallback
							.onError(2);
				}
			}
		}
	}
}
