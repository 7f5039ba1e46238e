package cn.com.cytatro.interfaces;

/**
 * 信息选择弹出框回调方法
 *
 */
public interface DialogInterface {
	/**
	 * 确定时回调
	 */
	public void onOK();
	/**
	 * 取消时回调
	 */
	public void onCancel();
}
