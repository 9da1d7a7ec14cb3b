/*
 * Reports the outcome of a "transfer" request posted by a worker thread. A result of "0" shows a
 * success hint and finishes the Activity if one was given; any other result is shown as the hint
 * text.
 */
package com.beltatix.care.groupcare.handler;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.widget.BaseAdapter;

import com.beltatix.care.groupcare.util.ProgressDialogTool;
import com.beltatix.care.groupcare.util.ToastHintUtil;

public class GroupPointHandler extends Handler {

	private String type;
	private String result;
	Context ctx;
	BaseAdapter adapter;
	Activity act;
	

	public GroupPointHandler(Looper mainLooper) {
	}

	public GroupPointHandler(Context context) {
		this.ctx = context;
	}
	
	public GroupPointHandler(Activity context) {
		this.act = context;
	}

	public GroupPointHandler(BaseAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		Bundle b = msg.getData();
		type = b.getString("type");
		result = b.getString("result");
		// The progress dialog is stopped for every message, before the type is even checked.
		ProgressDialogTool.stopProgressDialog();
		if (type != null) {
			if (type.equals("transfer")) {
				// The plain Context is preferred; otherwise the Activity's application context
				// carries the hint, so one of the two must have been supplied.
				Context ctxGo = ctx;
				if (ctxGo == null) {
					ctxGo = act.getApplicationContext();
				}
				if("0".equals(result)){
					ToastHintUtil.showHints(ctxGo, "成功转赠");
					if(act!=null){
						act.finish();
					}
				}else{
					ToastHintUtil.showHints(ctxGo, result);
				}
			}
	}
	

}
}
