/*
 * Loads the next list page on the handler thread, redraws the list and scrolls back to where the
 * user was.
 */
package cn.com.prinoto.view;

class LoadMoreRunnable implements Runnable {
	
	final AdListController owner;

	LoadMoreRunnable(AdListController controller) {
		this.owner = controller;
	}

	@Override
	public void run() {
		owner.loadNextPage();
		owner.adapter.notifyDataSetChanged();
		// For example, last visible row 10 with 6 rows visible selects row 5, the first row that
		// was on screen.
		owner.listView.setSelection(owner.lastVisibleItem
				- owner.visibleCount + 1); // 设置选中项 
	}
}
