package cn.com.velnelin;

/**
 * 奖品详情浮层的类型,只作 RewardWebView.detailView 的声明之用.
 */
class DetailPopup {
}
