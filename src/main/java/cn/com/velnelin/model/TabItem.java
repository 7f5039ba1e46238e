package cn.com.velnelin.model;

/**
 * 更多菜单里的一个标签,由 otherTabs 的 tab_name 和 url 构成.
 */
public class TabItem {
	private String name;
	private String url;

	public TabItem(String name, String url) {
		this.name = name;
		this.url = url;
	}

	public String getUrl() {
		return url;
	}

	/**
	 * 菜单列表显示的文字.
	 */
	@Override
	public String toString() {
		return name;
	}
}
