/*
 * Builds an untitled upgrade prompt. Callers fill in the description and size and attach the
 * confirm and cancel listeners. The layout is set in the constructor, so these setters work before
 * show().
 */
package com.brasalia.andr.ui;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brasalia.game.ddz116.R;

/**
 * 升级框
 *
 */
public class UpdateDialog extends Dialog{

	private Button btnCancel;
	private Button btnConfir;
	private TextView tvApkSize;
	private TextView tvTitle;
	private TextView tvUpdateContent;
	private Context mContext;
	private LinearLayout system_pop_ll_left;
	public UpdateDialog(Context context) {
		super(context);
		requestWindowFeature(Window.FEATURE_NO_TITLE);  
		setContentView(R.layout.update_dialog);
		mContext = context;
		initView();
	}
	
	private void initView(){
		tvTitle = (TextView) findViewById(R.id.tvTitle);
		// The app name is wrapped in 《》 and followed by the update title. For example, app name
		// "A" and title "B" give 《A》B.
		String title = "《"+mContext.getString(R.string.app_name)+"》"+mContext.getString(R.string.update_title);
		tvTitle.setText(title);
		tvUpdateContent = (TextView) findViewById(R.id.tvUpdateContent);
		tvApkSize = (TextView) findViewById(R.id.tvApkSize);
		btnCancel = (Button) findViewById(R.id.btnCancel);
		btnConfir = (Button) findViewById(R.id.btnConfir);
		system_pop_ll_left  = (LinearLayout) findViewById(R.id.system_pop_ll_left);
	}
	public void setUpgradeDesc(String content){
		tvUpdateContent.setText(content);
	}
	
	public void setApkSize(String apkSize){
		// The given size is shown after the fixed label "大小:".
		tvApkSize.setText("大小:"+apkSize);
	}
	
	public void setOnEnsureUpgradeListener(View.OnClickListener listener){
		btnConfir.setOnClickListener(listener);
	}
	public void setOnCancelUpgradeListener(View.OnClickListener listener){
		btnCancel.setOnClickListener(listener);
	}
	
	/**
	 * With isMustUpdate, the left container is hidden, confirm is relabelled with the Ensure
	 * string and setCancelable(false) blocks back-key dismissal. None of this is undone when the
	 * flag is false. The cancel listener is attached in both cases.
	 */
	public void setOnCancelUpgradeListener(boolean isMustUpdate,View.OnClickListener listener){
		if(isMustUpdate){
			system_pop_ll_left.setVisibility(View.GONE);
			btnConfir.setText(mContext.getString(R.string.Ensure));
			setCancelable(false);
		}
		btnCancel.setOnClickListener(listener);
	}
	
	

}
