/*
 * Lists the manager devices held in PManagerInfo's "dealt" lists and lets the user cancel a
 * manager's supervision or change its permission. Each resume starts a worker thread that sends
 * request 1046 with this device's phone number, and myHandler rebuilds the list on the UI thread
 * when the result is "0". A long press on a row stores its index in pos, and the chosen menu item
 * opens a dialog whose confirm starts request 1044 or 1047 for that row. After either change
 * succeeds, the activity starts a fresh copy of itself and finishes, so the list reloads.
 */
package com.beltatix.care.studentcare.misandroid.appmanage;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.beltatix.care.R;
import com.beltatix.care.studentcare.groupadmin.AccountTemInfo;
import com.beltatix.care.studentcare.misandroid.activity.QuerySuperviseActivity;
import com.beltatix.care.studentcare.model.OrderModel;
import com.beltatix.care.studentcare.model.PManagerInfo;
import com.beltatix.care.studentcare.util.ApplicationUtil;
import com.beltatix.care.studentcare.util.PHttpUtil;
import com.beltatix.care.studentcare.util.Util;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ManagerInfoDealtActivity extends Activity implements View.OnClickListener{

	/**
	 * Assigned only inside the worker threads, so code on the UI thread that reads it depends on
	 * getManagerInfo having run first.
	 */
	SharedPreferences sp_account;
	SharedPreferences.Editor editor_sp_account;
	
	Button btnBack,btnSave;
	ListView lv;
	
	TextView tv_dealt,tv_undealt,tv_num,tvTitle;
	
	List<Map<String,String>> managerList = new ArrayList<Map<String,String>>();
	Map<String,String> map;
	
	SimpleAdapter sAdapter;
	MyAdapter myAdapter;
	
	/**
	 * Row index captured when a row's context menu opens; the dialogs and the request threads all
	 * read it later to pick the manager.
	 */
	int pos;
	/**
	 * Index into the permission choices: 0 means granted, 1 means not granted, and -1 means
	 * nothing has been picked yet. It is never reset, so a later dialog confirmed without a pick
	 * reuses the last choice.
	 */
	int positionPermission=-1;
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.manageinfo_dealt);
		tvTitle=(TextView)findViewById(R.id.NavigateTitle);
		tvTitle.setText("查询管理机");
		ApplicationUtil.getInstance().addActivity(this);
		iniViews();
		registerListeners();
		// Makes a long press on a row open a context menu, whose entries come from the per-row
		// listener set in MyAdapter.getView.
		registerForContextMenu(lv);
	}
	
	void iniViews()
	{
		lv = (ListView)findViewById(R.id.listView1);
		
		
		btnBack=(Button)findViewById(R.id.back);
		btnSave=(Button)findViewById(R.id.save);
		btnSave.setVisibility(View.INVISIBLE);
		tv_dealt = (TextView)findViewById(R.id.button1);
		tv_undealt = (TextView)findViewById(R.id.button2);
		
		tv_num = (TextView)findViewById(R.id.button3);
		// Shows how many managers sit in the "undealt" list, not the count of rows shown here.
		tv_num.setText(String.valueOf(PManagerInfo.managerMobileUnDealtList.size()));
	}
	void registerListeners()
	{
		btnBack.setOnClickListener(this);
		tv_dealt.setOnClickListener(this);
		tv_undealt.setOnClickListener(this);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Refreshes on every resume, including after returning from QuerySuperviseActivity or
		// after the self-restart that follows a change.
		getManagerInfo();
	}
	
	/**
	 * Copies row i of each of the four parallel dealt lists into one map, so every list must be at
	 * least as long as the mobile list.
	 */
	void iniData()
	{
		managerList.clear();
		for(int i=0;i<PManagerInfo.managerMobileDealtList.size();i++)
		{
			map = new HashMap<String,String>();
			map.put("managerMobile", PManagerInfo.managerMobileDealtList.get(i));
			map.put("managerNick", PManagerInfo.managerNickNameDealtList.get(i));
			map.put("managerStatus", PManagerInfo.managementStatusDealtList.get(i));
			map.put("managerPermission", PManagerInfo.managerPermissionDealtList.get(i));
			managerList.add(map);
		}
	}
	/**
	 * Creates a new adapter rather than notifying the old one, so the ListView rereads all the
	 * static lists. It also refreshes the undealt count.
	 */
	void iniListView(){
       myAdapter = new MyAdapter();
	lv.setAdapter(myAdapter);
	
	tv_num = (TextView)findViewById(R.id.button3);
	tv_num.setText(String.valueOf(PManagerInfo.managerMobileUnDealtList.size()));
	
	}

	@Override
	public boolean onMenuItemSelected(int featureId, MenuItem item) {
		// Dispatches on the item's order value, which matches the third argument of menu.add in
		// getView.
		switch(item.getOrder()){
		case 0:
			showDialogDesupervise();
			break;
		case 1:
			showDialogPermission();
			break;
		case 2:
			showDialogResponse();
			break;	
		default:
			break;

		}
		return true;
	}
	private void showDialogResponse() {
		AccountTemInfo.manageMobile=PManagerInfo.managerMobileDealtList.get(pos);		
		AccountTemInfo.manageNick = PManagerInfo.managerNickNameDealtList.get(pos);
		// Reads the saved phone number, falling back to "0" when none is stored. A leading 9
		// becomes 1, so "93800000000" becomes "13800000000".
		String mob1 = sp_account.getString("phone_s0", "0");
		if(!Util.isEmpty(mob1) && mob1.startsWith("9")){
			mob1 = mob1.replaceFirst("9", "1");
		}
		
		// These static fields are how QuerySuperviseActivity learns which manager and which
		// student number to show.
		AccountTemInfo.stuMobile=mob1;
		AccountTemInfo.groupId="";
		
		Intent intent = new Intent(ManagerInfoDealtActivity.this,QuerySuperviseActivity.class);
		startActivity(intent);
	}
	// Receives the results of the worker threads on the UI thread
Handler myHandler = new Handler(){
@Override
public void handleMessage(Message msg) {
	super.handleMessage(msg);
	// Every worker thread posts a Bundle with the raw "result" and a "flag" naming the request. A
	// non-success reading from PHttpUtil.getResult only shows its text and stops there.
	Bundle b = msg.getData();
	String result = b.getString("result");
	String flag = b.getString("flag");
	String show = PHttpUtil.getResult(result);
	if(!show.equalsIgnoreCase("success")){
		Toast.makeText(getBaseContext(), show, Toast.LENGTH_SHORT).show();
	}else{
			
	// For the list request, only a "0" result redraws the list. For the other two requests, a "1"
	// result shows the server message kept in OrderModel.
	if(flag.equalsIgnoreCase("getManagerInfo")){
		if(result.equalsIgnoreCase("0")){
			iniListView();
		}
	}else if(result.equalsIgnoreCase("1")){
		Toast.makeText(getBaseContext(), OrderModel.toast_msg, Toast.LENGTH_SHORT).show();
	}
	if(flag.equalsIgnoreCase("desuperviseManager")){
		if(result.equalsIgnoreCase("0")){
			Toast.makeText(getBaseContext(), "取消监护成功", Toast.LENGTH_SHORT).show();
			// Restarting the activity rebuilds the screen and its onResume fetches the list again.
			Intent intent = new Intent(ManagerInfoDealtActivity.this,ManagerInfoDealtActivity.class);
		    startActivity(intent); 
		    ManagerInfoDealtActivity.this.finish();
		}else if(result.equalsIgnoreCase("1")){
			Toast.makeText(getBaseContext(), OrderModel.toast_msg, Toast.LENGTH_SHORT).show();
		}
	}
	if(flag.equalsIgnoreCase("setPermission")){
		if(result.equalsIgnoreCase("0")){
			Toast.makeText(getBaseContext(), "权限设置成功", Toast.LENGTH_SHORT).show();
			Intent intent = new Intent(ManagerInfoDealtActivity.this,ManagerInfoDealtActivity.class);
		    startActivity(intent); 
		    ManagerInfoDealtActivity.this.finish();
		}else if(result.equalsIgnoreCase("1")){
			Toast.makeText(getBaseContext(), OrderModel.toast_msg, Toast.LENGTH_SHORT).show();
		}
		}
	}
}

};

	void getManagerInfo()
{
		new Thread(new Runnable()
	{
		@Override
		public void run() {
			// Runs off the UI thread because httGetMethod makes a blocking network call.
			sp_account = getBaseContext().getSharedPreferences("sp_njzx_care",MODE_PRIVATE);
			
			sp_account.getString("phone_s0", "0");
			// The stored server address wins; the literal is used only when none has been saved.
			String newUri = sp_account.getString("NEW_URI", "203.0.113.5:8082");

			String actType = "1046";
			String reqContent ="";
			String mob1 = sp_account.getString("phone_s0", "0");
			if(!Util.isEmpty(mob1) && mob1.startsWith("9")){
				mob1 = mob1.replaceFirst("9", "1");
			}
			
			reqContent=mob1;	
			// Action code 1046 with the normalized phone number as the whole request body.
			String result=PHttpUtil.httGetMethod(actType, reqContent, newUri);
			Message msg = new Message();
			Bundle b = new Bundle();
			b.putString("result", result);
			b.putString("flag","getManagerInfo");
			msg.setData(b);
			// Hands the result back to the UI thread, because views and Toasts must not be touched
			// from this thread.
			myHandler.sendMessage(msg);
		}
	}).start();
}

	@Override
	public void onClick(View v) {
		switch(v.getId()){
		
			case R.id.back:
				finish();
				break;
			// The "undealt" tab swaps to the sibling activity and closes this one, so the two
			// never stack.
			case R.id.button2:
				Intent intent = new Intent(ManagerInfoDealtActivity.this,ManagerInfoUnDealtActivity.class);
				startActivity(intent);
				finish();
				overridePendingTransition(0, 0);//方法实现Activity之间无动画切换
				break;
				
		}
	}
	void showDialogDesupervise()
	{
		AlertDialog.Builder builder = new AlertDialog.Builder(ManagerInfoDealtActivity.this);
		// The message names the manager at the row captured in pos.
		builder.setMessage("您确定取消管理机"+PManagerInfo.managerMobileDealtList.get(pos)+"对本学生机的监护吗？")
		.setTitle("取消监护")
		.setNegativeButton("取消", new DialogInterface.OnClickListener() {
			@Override
				public void onClick(DialogInterface dialog, int which) {
				dialog.cancel();
				
			}
		})
		.setPositiveButton("确定", new DialogInterface.OnClickListener() { 
        	public void onClick(DialogInterface dialog, int id) {

        		// Only the positive button sends the request; the negative button just closes the
        		// dialog.
        		desuperviseManager();
        		
            }

			
        });
        AlertDialog alert = builder.create();
        alert.show();
	}
	void showDialogPermission()
	{
		// The index picked here is stored in positionPermission, and setPermission sends the
		// matching label text to the server.
		final CharSequence[] items  = {"有权限","无权限"};
		AlertDialog.Builder builder = new AlertDialog.Builder(ManagerInfoDealtActivity.this);
		builder.setTitle("监护权限设置")
		.setSingleChoiceItems(items, -1, new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				switch(which){
				case 0:
					positionPermission=0;
					break;
				case 1:
					positionPermission=1;
					break;
				}
			}
		})
		.setNegativeButton("取消", new DialogInterface.OnClickListener() {
			@Override
				public void onClick(DialogInterface dialog, int which) {
				dialog.cancel();
				
			}
		})
		.setPositiveButton("确定", new DialogInterface.OnClickListener() { 
        	public void onClick(DialogInterface dialog, int id) {
        		// Refuses to send when nothing was ever picked, which also keeps items[-1] from
        		// being read.
        		if(positionPermission>=0) setPermission();
        		
            }

			
        });
        AlertDialog alert = builder.create();
        alert.show();
	}
	protected void setPermission() {
		new Thread(new Runnable()
		{
		@Override
		public void run() {
			lv.getSelectedItemPosition();
			sp_account = getBaseContext().getSharedPreferences("sp_njzx_care",MODE_PRIVATE);
			
			final CharSequence[] items  = {"有权限","无权限"};
			sp_account.getString("phone_s0", "0");
			String newUri = sp_account.getString("NEW_URI", "203.0.113.5:8082");

			String actType = "1047";
			String reqContent ="";
			String mob1 = sp_account.getString("phone_s0", "0");
			if(!Util.isEmpty(mob1) && mob1.startsWith("9")){
				mob1 = mob1.replaceFirst("9", "1");
			}
			
			// Request 1047 body is manager|student|label, for example
			// "13900000000|13800000000|有权限".
			reqContent=PManagerInfo.managerMobileDealtList.get(pos)+"|"+mob1+"|"+items[positionPermission];
			String result=PHttpUtil.httGetMethod(actType, reqContent, newUri);
			
			Message msg = new Message();
			Bundle b = new Bundle();
			b.putString("result", result);
			b.putString("flag","setPermission");
			msg.setData(b);
			myHandler.sendMessage(msg);
		}
	}).start();
		
	}
	protected void desuperviseManager() {
		new Thread(new Runnable()
	{
		@Override
		public void run() {
			lv.getSelectedItemPosition();
			sp_account = getBaseContext().getSharedPreferences("sp_njzx_care",MODE_PRIVATE);
			
			sp_account.getString("phone_s0", "0");
			String newUri = sp_account.getString("NEW_URI", "203.0.113.5:8082");

			String actType = "1044";
			String reqContent ="";
			String mob1 = sp_account.getString("phone_s0", "0");
			if(!Util.isEmpty(mob1) && mob1.startsWith("9")){
				mob1 = mob1.replaceFirst("9", "1");
			}
			
			// Request 1044 body is manager|student, with the student number normalized the same
			// way as elsewhere.
			reqContent=PManagerInfo.managerMobileDealtList.get(pos)+"|"+mob1;		
			String result=PHttpUtil.httGetMethod(actType, reqContent, newUri);
			Message msg = new Message();
			Bundle b = new Bundle();
			b.putString("result", result);
			b.putString("flag","desuperviseManager");
			msg.setData(b);
			myHandler.sendMessage(msg);
		}
	}).start();
		
	}
	/**
	 * Reads PManagerInfo's static dealt lists directly at draw time, so whatever they hold when
	 * the ListView asks is what appears.
	 */
	class MyAdapter extends BaseAdapter{

		
		@Override
		public int getCount() {
			// The mobile list alone sets the row count; the nickname, status and permission lists
			// are read at the same index.
			return PManagerInfo.managerMobileDealtList.size();
		}

		@Override
		public Object getItem(int position) {
			
			return null;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			// Inflates a new row view on every call instead of reusing convertView.
			View view = LayoutInflater.from(ManagerInfoDealtActivity.this.getBaseContext()).inflate(R.layout.managerinfo_one, null);
			TextView tvNick = (TextView)view.findViewById(R.id.textView1);
			TextView tvMobile = (TextView)view.findViewById(R.id.textView2);
			TextView tvStatus = (TextView)view.findViewById(R.id.textView3);
			TextView tvPermission = (TextView)view.findViewById(R.id.textView4);
			
			tvNick.setText(PManagerInfo.managerNickNameDealtList.get(position));
			tvMobile.setText(PManagerInfo.managerMobileDealtList.get(position));
			tvStatus.setText(PManagerInfo.managementStatusDealtList.get(position));
			tvPermission.setText(PManagerInfo.managerPermissionDealtList.get(position));
			
			view.setOnCreateContextMenuListener(new View.OnCreateContextMenuListener() {
				
				@Override
				public void onCreateContextMenu(ContextMenu menu, View v,
						ContextMenu.ContextMenuInfo menuInfo) {
					//需要将获取的对应列表中的数据的位置保存下来，以便在上下文菜单
					//被点击时传给相应的监听器（可以是内部类监听器，也可以是外部类监听器）
				    
					menu.add(0, 0, 0, "取消监护");
				    menu.add(0, 0, 1, "设置权限");
				    // Saves the row index so that onMenuItemSelected and the dialogs act on the
				    // row that was long-pressed.
				    pos=position;	
					
				}
			});
			return view;
		}

	
		
	}
	
	
}
