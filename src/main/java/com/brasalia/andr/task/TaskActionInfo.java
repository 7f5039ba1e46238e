/*
 * Holds one task action, an ID and a target count, read as two ints from a TDataInputStream, and
 * maps the ID to a display name taken from the app's string resources.
 */
package com.brasalia.andr.task;

import com.brasalia.comm.io.TDataInputStream;
import com.brasalia.game.ddz116.R;
import com.brasalia.game.utils.AppConfig;
import com.brasalia.game.utils.Log;

public class TaskActionInfo {

	private int ActionID;		//动作ID
	private int ActionCount;	//动作目标数
	
	/**
	 * A null stream leaves both fields at 0. Otherwise setFront(false) is called before any read,
	 * then the ID is read, then the count.
	 */
	public TaskActionInfo(TDataInputStream dis) {
		if (dis == null)return ;
		
		dis.setFront(false);
		ActionID = dis.readInt();		
		ActionCount = dis.readInt();
		Log.e("ActionCount", ActionCount+"<<");
	}

	public TaskActionInfo(byte[] data){
		this(new TDataInputStream(data));
	}
	
	/**
	 * Only ID 2 picks task_yin_jun. Every other ID, including 0 from a null stream, gets
	 * task_jun_shu. AppConfig.mContext must be set before this is called.
	 */
	public String getActionName(){
		String name = "";
		switch (ActionID) {
		case 2:
			name = AppConfig.mContext.getResources().getString(R.string.task_yin_jun);
			break;
		default:
			name = AppConfig.mContext.getResources().getString(R.string.task_jun_shu);
			break;
		}
		return name;
	}
	
	public int getActionID() {
		return ActionID;
	}

	public int getActionCount() {
		return ActionCount;
	}

	public void setActionID(int actionID) {
		ActionID = actionID;
	}

	public void setActionCount(int actionCount) {
		ActionCount = actionCount;
	}
}
