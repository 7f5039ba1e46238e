package cn.com.prinoto.model;

/**
 * 广告数据模型类
 */

public class AdData   {
	/**
	 * Only imageUrl, thumbUrl, linkUrl and viewMode can be read back. The other fields are set but
	 * never read in this class.
	 */
	private String  adId ;
	private String  title ;
	private String  description;
	private String  category;
	private String  sender;
	private String  startTime;
	private String  endTime;
	private String  region;
	private String  price;
	private String  brand;
	private String  keyword;
	private String  extra;
	private String  source;
	private String  imageUrl;
	/**
	 * Height and width are stored as the strings given and are never parsed here.
	 */
	private String  height;
	private String  width;
	private String  type;
	private String  thumbUrl;
	private String  tag;
	private String  linkUrl;
	private String  remark;
	private String  version;
	/**
	 * Stays 0 until setViewMode is called.
	 */
	private int viewMode = 0;

	public String getImageUrl() {
		return imageUrl;
	}

	public void setViewMode(int viewMode) {
		this.viewMode = viewMode;
	}

	public void setAdId(String adId){  
		this.adId = adId;
	}

    public String getThumbUrl() {
        return thumbUrl;
    }

    public void setTitle(String title){  
		this.title = title;
	}

    public String getLinkUrl() {
        return linkUrl;
    }

    public void setDescription(String description){  
		this.description = description;
	}

	//默认展现方式
	public int getViewMode() {
		return viewMode;
	}

	public void setCategory(String category){
		this.category = category;
	}

	public void setSender(String sender){
		this.sender = sender;
	}

	public void setStartTime(String startTime){
		this.startTime = startTime;
	}

	public void setEndTime(String endTime){
		this.endTime = endTime;
	}

	public void setRegion(String region){
		this.region = region;
	}

	public void setPrice(String price){
		this.price = price;
	}

	public void setBrand(String brand){
		this.brand = brand;
	}

	public void setKeyword(String keyword){
		this.keyword = keyword;
	}

	public void setExtra(String extra){
		this.extra = extra;
	}

	public void setSource(String source){
		this.source = source;
	}

	public void setImageUrl(String imageUrl){
		this.imageUrl = imageUrl;
	}

	public void setHeight(String height){
		this.height = height;
	}

	public void setWidth(String width){
		this.width = width;
	}

	public void setType(String type){
		this.type = type;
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

	public void setRemark(String remark){
		this.remark = remark;
	}

	public void setVersion(String version){
		this.version = version;
	}
}
