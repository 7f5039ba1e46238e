/*
 * Holds one ad record as plain fields filled through setters, with no parsing or checks, so null
 * or empty values are stored as given. Readers get back only what was set: a string getter returns
 * null until its setter is called, and viewMode stays 0 until setViewMode changes it.
 */
package cn.com.prinoto.model;

/**
 * 广告数据模型类
 */

public class AdData   {
	/**
	 * Only adId, thumbUrl, linkUrl and viewMode can be read back. The other fields are set but
	 * never read in this class.
	 */
	private String  downcodeUrl ;
	/**
	 * Like every string field here, this keeps the exact reference passed to its setter; a later
	 * call replaces it.
	 */
	private String  downcode ;
	private String  webviewHeight;
	private String  clickAsk;
	private String  succUrl;
	private String  clicklinkTarget;
	private String  banner1Width;
	private String  rankId;
	private String  bannerPos;
	private String  banner1Height;
	private String  webviewWidth;
	private String  extra;
	private String  adName;
	/**
	 * getAdId returns null until setAdId is called, so callers that key on it must handle a
	 * missing id.
	 */
	private String  adId;
	/**
	 * Banner and webview sizes are stored as the strings given and are never parsed here.
	 */
	private String  description;
	private String  content;
	private String  title;
	private String  thumbUrl;
	private String  tag;
	private String  linkUrl;
	private String  adType;
	private String  webviewUrl;
	/**
	 * Defaults to 0, which getViewMode returns for a record whose view mode was never set.
	 */
	private int viewMode = 0;

	public String getAdId() {
		return adId;
	}

	/**
	 * Any int is accepted; no range of view modes is enforced here.
	 */
	public void setViewMode(int viewMode) {
		this.viewMode = viewMode;
	}

	public void setDowncodeUrl(String downcodeUrl){  
		this.downcodeUrl = downcodeUrl;
	}

    /**
     * Returns null until setThumbUrl is called.
     */
    public String getThumbUrl() {
        return thumbUrl;
    }

    public void setDowncode(String downcode){  
		this.downcode = downcode;
	}

    /**
     * Returns null until setLinkUrl is called; the value is not checked to be a URL.
     */
    public String getLinkUrl() {
        return linkUrl;
    }

    public void setWebviewHeight(String webviewHeight){  
		this.webviewHeight = webviewHeight;
	}

	//默认展现方式
	public int getViewMode() {
		return viewMode;
	}

	public void setClickAsk(String clickAsk){
		this.clickAsk = clickAsk;
	}

	public void setSuccUrl(String succUrl){
		this.succUrl = succUrl;
	}

	public void setClicklinkTarget(String clicklinkTarget){
		this.clicklinkTarget = clicklinkTarget;
	}

	public void setBanner1Width(String banner1Width){
		this.banner1Width = banner1Width;
	}

	public void setRankId(String rankId){
		this.rankId = rankId;
	}

	public void setBannerPos(String bannerPos){
		this.bannerPos = bannerPos;
	}

	public void setBanner1Height(String banner1Height){
		this.banner1Height = banner1Height;
	}

	public void setWebviewWidth(String webviewWidth){
		this.webviewWidth = webviewWidth;
	}

	public void setExtra(String extra){
		this.extra = extra;
	}

	public void setAdName(String adName){
		this.adName = adName;
	}

	public void setAdId(String adId){
		this.adId = adId;
	}

	public void setDescription(String description){
		this.description = description;
	}

	public void setContent(String content){
		this.content = content;
	}

	public void setTitle(String title){
		this.title = title;
	}

	public void setThumbUrl(String thumbUrl){
		this.thumbUrl = thumbUrl;
	}

	public void setTag(String tag){
		this.tag = tag;
	}

	public void setLinkUrl(String linkUrl){
		this.linkUrl = linkUrl;
	}

	public void setAdType(String adType){
		this.adType = adType;
	}

	public void setWebviewUrl(String webviewUrl){
		this.webviewUrl = webviewUrl;
	}
}
